/*
 * Declares lookup, existence check, delete and name-based update for trip service type beans keyed
 * by integer id.
 */
package app.dao.tripservice;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceTypeBean;

/**
 * 旅游服务类型 逻辑接口
 * 
 *
 */

public interface TripServiceTypeDao {

    void deleteById(int id);

    void updateByName(int typeCode, String typeName, String typeId);

    boolean exists(int id);

    TripServiceTypeBean findById(int id);
}
