package app.listener;

/**
 * 封装触发（可产生类似于单击事件的）事件接口
 */
public interface OnEventListener {
    /**
     * 响应事件
     */
    void onEvent();
}
