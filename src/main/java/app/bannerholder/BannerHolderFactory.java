/*
 * Supplies the BannerHolder that a page uses.
 */
package app.bannerholder;

/**
 * BannerHolder 工厂接口
 *
 * @param <T> BannerHolder的实现类
 */
public interface BannerHolderFactory<T extends BannerHolder> {

    T createHolder();
}
