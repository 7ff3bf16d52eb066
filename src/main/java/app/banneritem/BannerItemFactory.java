package app.banneritem;

/**
 * BannerItem 工厂接口
 * 
 * @param <T>
 *            BannerItem的实现类
 */
public interface BannerItemFactory<T extends BannerItem> {
	/**
	 * 新建 BannerItem
	 * 
	 * @return 用于呈现数据的 BannerItem
	 */
	T createItem();
}
