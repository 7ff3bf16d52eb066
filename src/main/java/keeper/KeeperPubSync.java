/*
 * Forwards a draft's upload-finished flag to a PubServiceImpl made once from the given Context; no
 * other state is kept.
 */
package keeper;

import android.content.Context;

import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;

/**
 * Keeps a keeper (管家) service draft's progress row (pub_mgn) in step with the image upload
 * screen.
 */
public class KeeperPubSync {
    private PubServiceImpl pubServiceImpl;

    public KeeperPubSync(Context context) {
        pubServiceImpl = new PubServiceImpl(context);
    }

    /**
     * Writes the title and picture upload flag (ser_upload_finished) of the draft pubMgnId.
     */
    public void updateStatus(int pubMgnId, int isFinished) {
        // Goes through the helper's updateCover, not an updateStatus method.
        pubServiceImpl.updateCover(pubMgnId, isFinished);
    }
}
