package app.transfer;

/**
 * 进度监听器
 */
public interface ProgressListener {
	/**
	 * 进度数据回调
	 * 
	 * @param bytes
	 *            当前的总字节数
	 * @param speed
	 *            实时上传/下载速度
	 * @param percent
	 *            进度百分比
	 */
	public void onProgress(long bytes, long speed,int percent);
}
