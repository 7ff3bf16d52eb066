/*
 * Declares storage for trip service media beans that are scoped by a cover page number as well as
 * an id.
 */
package app.dao.tripservice;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import java.util.ArrayList;
import java.util.List;

public interface TripServiceMediaStoreDao {

    /**
     * Lookups take both an id and a coverPage, so the same id can refer to different records on
     * different pages.
     */
    ArrayList<TripServiceMediaBean> findByServicePage(int id, int coverPage);

    void deleteById(int id);

    void deleteByName(int id, String name);

    void updateStatusByName(int id, String name, int status);

    /**
     * Unlike the other name-based methods, this one locates rows by an int type rather than an id.
     */
    void updateByName(int type, String name, String imgUrl);

    void save(TripServiceMediaBean storeBean);

    void saveAll(List<TripServiceMediaBean> list);

    TripServiceMediaBean findById(int id, int coverPage);

    void updateStatusByNameAndType(int id, String name, int status);

    void updateContentByName(int id, String name, String value);

    /**
     * Takes a list id and a page.
     */
    void updateOrder(int listId, int page);
}
