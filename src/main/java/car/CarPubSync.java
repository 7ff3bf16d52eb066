package car;

import android.content.Context;

import com.solvabex.besttravel.db.dao.car.PubCarHomePage;

/**
 * Keeps a car draft's progress row (pub_car_house) in step with the image upload screen.
 */
public class CarPubSync {
    private PubCarHomePage pubCarHomePage;

    public CarPubSync(Context context) {
        pubCarHomePage = new PubCarHomePage(context);
    }

    /**
     * Writes the upload-finished flag (is_upload_finished) of the car draft pubCarId.
     */
    public void updateStatus(int pubCarId, int isFinished) {
        pubCarHomePage.updateUploadFinished(pubCarId, isFinished);
    }
}
