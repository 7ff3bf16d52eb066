/*
 * Declares access to service type beans grouped by parent id and paged by type.
 */
package app.dao;

import com.solvabex.besttravel.db.bean.mgn.ServiceTypeBean;

import java.util.List;

/**
 * 服务类型 逻辑接口
 *
 */

public interface ServiceTypeDao {

    ServiceTypeBean findByTypeAndPage(int type, int page);

    List<ServiceTypeBean> findByParentId(int parentId);

    /**
     * Updates by row id with a new name and count, so the caller must already hold that id.
     */
    void update(int id, String name, int count);

    void saveAll(List<ServiceTypeBean> list);

    void deleteById(int id);
}
