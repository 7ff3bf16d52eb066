/*
 * Declares find, save and delete for a service price bean, keyed by a string code.
 */
package app.dao;

import com.solvabex.besttravel.module.bean.dbbean.MgnServicePriceBean;

/**
 * 服务价格逻辑接口
 * 
 */

public interface MgnServicePriceDao {
    MgnServicePriceBean findByCode(String code);

    void save(MgnServicePriceBean priceBean);

    void deleteByCode(String code);
}
