package clicklistener;

/**
 * 推荐店主点击监听
 *
 * @param <T> 店主数据类型
 */
public interface OwnerClickListener<T> {

    void onItemClick(int position, T item);
}
