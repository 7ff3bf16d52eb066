package app.pageindicator;

/**
 * 定位监听
 */
public interface PositionListener {
	/**
	 * 定位改变
	 */
	void onPositionChanged(int position);
}
