package app.pageindicator;

/**
 * 带泛型的选择监听器
 * 
 * @param <T>
 *            对应的列表类型
 */
public interface ItemSelectListener<T> {
	/**
	 * 选择项变化
	 * 
	 * @param position
	 *            选择项位置
	 * @param data
	 *            选择项数据
	 */
	void onItemSelected(int position, T data);
}
