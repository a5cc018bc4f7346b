/*
 * Lets a client render a view to an image before a share: prepare starts the rendering, and the
 * client reports its outcome through the end callback that ShareCenter attaches.
 */
package welrevio.umengcenter.share;

public abstract class ViewToBitmapCallback {

	//客户端需要将视图转图片的，在这个方法中调用图片生成方法，生成成功后调用callback中的onEnd，并传递生成的图片路径过去。
	public abstract void prepare(Platform platform);


	public interface ViewToBitmapEndCallback {
		//图片片转换完成（失败：图片路径是空的，需要将ShareContent的图片路径等填上去，然后继续分享；成功：将ShareContent中的图片路劲等清空，然后进行分享）
		public abstract void onEnd(boolean isSuccess, String bitmapPath);
	}

	private ViewToBitmapEndCallback endCallback;

	public ViewToBitmapEndCallback getEndCallback() {
		return endCallback;
	}

	public void setEndCallback(ViewToBitmapEndCallback endCallback) {
		this.endCallback = endCallback;
	}
}
