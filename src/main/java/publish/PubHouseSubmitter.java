/*
 * Forwards a draft's status flag in pub_base to a PubBaseImpl made once from the given Context.
 */
package publish;

import android.content.Context;

import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;

/**
 * Marks a publishing draft in pub_base, as every step screen does once it has saved its part, so
 * the draft is listed among the unsubmitted products.
 */
public class PubHouseSubmitter {
    private PubBaseImpl pubBaseImpl;

    public PubHouseSubmitter(Context context) {
        pubBaseImpl = new PubBaseImpl(context);
    }

    /**
     * flag is written unchanged; its meaning rests with PubBaseImpl.
     */
    public void updateStatus(int pubId, int flag) {
        pubBaseImpl.updateStatus(pubId, flag);
    }
}
