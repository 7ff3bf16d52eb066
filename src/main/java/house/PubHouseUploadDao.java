/*
 * Thin layer over one PubHouseUploadImpl built from the Context: every method forwards straight to
 * it, and the pair pubId and isTitle chooses the rows that query and delete touch.
 */
package house;

import android.content.Context;

import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;

import java.util.List;

/**
 * The pictures of a publishing draft in pub_house_upload, split by isTitle: 1 for the title
 * picture, 0 for the others.
 */
public class PubHouseUploadDao {
    private PubHouseUploadImpl uploadImpl;

    public PubHouseUploadDao(Context context) {
        uploadImpl = new PubHouseUploadImpl(context);
    }

    public List<PubHouseUploadBean> query(int pubId, int isTitle) {
        return uploadImpl.findByHouseAndTitle(pubId, isTitle);
    }

    public void insert(PubHouseUploadBean bean) {
        uploadImpl.save(bean);
    }

    /**
     * Saves the whole list through the helper's saveAll rather than one save per bean.
     */
    public void insertAll(List<PubHouseUploadBean> beans) {
        uploadImpl.saveAll(beans);
    }

    /**
     * Removes the draft's pictures of one kind (isTitle 1 or 0).
     */
    public void delete(int pubId, int isTitle) {
        uploadImpl.deleteByHouseAndTitle(pubId, isTitle);
    }
}
