/*
 * Forwards the upload-finished status of a house draft to a PubHouseImpl, created once per
 * instance from the given Context; no other state is kept.
 */
package house;

import android.content.Context;

import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;

/**
 * Keeps a house draft's progress row (pub_house) in step with the image upload screen.
 */
public class HotelPubSync {
    private PubHouseImpl pubHouseImpl;

    public HotelPubSync(Context context) {
        pubHouseImpl = new PubHouseImpl(context);
    }

    /**
     * Writes the upload-finished flag (is_upload_finished) of the house draft pubHouseId.
     */
    public void updateStatus(int pubHouseId, int isFinished) {
        pubHouseImpl.updateStatus(pubHouseId, isFinished);
    }
}
