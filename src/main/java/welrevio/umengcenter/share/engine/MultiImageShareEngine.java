/*
 * Downloads the images listed in a share's ShareImages extra, saves each to a local file and
 * passes the saved paths, with the extra's title, to MultiImageSharer in the calling Activity.
 * Each share call cancels the previous batch and restarts a 180000 ms timeout. The batch sends
 * once every index is accounted for; the timeout instead cancels the batch and reports failure.
 * The fields hold one request at a time and are cleared on send or timeout.
 */
package welrevio.umengcenter.share.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.androidframe.common.collection.CollectionUtils;
import com.sylarix.androidframe.common.file.FileUtil;
import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.share.MultiImageSharer;
import com.sylarix.androidframe.framework.model.file.config.FileConfig;
import com.sylarix.module.common.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welrevio.umengcenter.share.ShareCallback;
import welrevio.umengcenter.share.ShareContent;

public class MultiImageShareEngine implements IShareEngine {
	private static final int TIMEOUT_MS = 180000;

	private Context context;
	private ShareContent params;
	private ShareCallback callback;

	@Override
	public void share(Context context, ShareContent shareParam,
			ShareCallback shareCallback) {
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("多图分享的context必须为activity");
		}
		// A timeout posted by an earlier call is removed before the new one is posted.
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
		this.callback = shareCallback;
		this.context = context;
		this.params = shareParam;
		// Cancelling only sets a flag, so the old batch's loads keep running but can no longer
		// trigger a send with the new request's state.
		if (batch != null) {
			batch.cancel();
		}
		batch = new ImageLoadBatch();
		batch.load(context, extractImages(shareParam).imageUrls);
	}

	/**
	 * Marking the batch cancelled stops a late download from sending; the caller then gets failure
	 * code 1 with a null platform.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			batch.cancel();
			batch = null;
			context = null;
			params = null;
			if (callback != null) {
				Logger.debug(MultiImageShareEngine.class.getSimpleName(),
						"下载图片超时");
				callback.onShareComplete(1, null);
			}
			callback = null;
		}

	};

	private Handler handler = new Handler(Looper.getMainLooper());

	// 本地分享的图片未必是有序的，下载的图片也可能有重复的地方，所以这里要有ordering，要去重
	// 这个类非线程安全
	private ImageLoadBatch batch;

	/**
	 * Returns the first ShareImages among the extras, or a new empty one when the list is empty or
	 * holds none.
	 */
	private ShareImages extractImages(ShareContent shareParam) {
		List<Object> commonExtra = shareParam.getExtras();
		ShareImages shareImages = new ShareImages();
		if (!CollectionUtils.isEmpty(commonExtra)) {
			for (int i = 0; i < commonExtra.size(); i++) {
				Object extra = commonExtra.get(i);
				if (extra instanceof ShareImages) {
					return (ShareImages) extra;
				}
			}
		}
		return shareImages;
	}

	/**
	 * The file name is the hash of the whole URL followed by its last segment, so "x/y.jpg" gives
	 * "wechat/<hash>_y.jpg". URLs that end the same way get different files.
	 */
	private String saveBitmap(Context context, Bitmap bitmap, String imageURL) {
		// A URL without any slash is used whole as the file-name part.
		String filename = imageURL;
		int lastIndex = imageURL.lastIndexOf("/");
		if (lastIndex != -1) {
			filename = imageURL.substring(lastIndex + 1);
		}
		FileConfig config = new FileConfig();
		config.setAutoCreate(true);
		config.setDirectoryType(6);
		String childFolderPath = String.format("wechat/%s_%s",
				Integer.toHexString(imageURL.hashCode()), filename);
		config.setChildPath(childFolderPath);
		File file = FileUtil.getFile(context, config);
		ImageSaveUtil.saveBitmap(bitmap, file);
		return file.getAbsolutePath();
	}

	/**
	 * Failed or cancelled downloads leave null slots, which are dropped here, so the sender only
	 * gets saved files. The fields are cleared only after extractImages(params) has read the
	 * title.
	 */
	private void shareImages(String[] resultPaths) {
		List<String> results = new ArrayList<String>(resultPaths.length);
		for (String string : resultPaths) {
			if (!TextUtils.isEmpty(string)) {
				results.add(string);
			}
		}
		handler.removeCallbacks(timeoutRunnable);
		MultiImageSharer sender = new MultiImageSharer((Activity) context);
		sender.share(extractImages(params).title, results);
		batch = null;
		context = null;
		params = null;
		callback = null;
	}

	private class ImageLoadBatch {

		private int loadedCount;
		private int totalCount;
		private String[] resultPaths;
		private boolean cancelled;
		private Context context;

		/**
		 * Maps each distinct URL to every index it occupies, so a repeated URL is loaded once and
		 * its file fills all its slots.
		 */
		private Map<String, List<Integer>> pendingByUrl = new HashMap<String, List<Integer>>();

		public void cancel() {
			cancelled = true;
		}

		public void load(Context context, String[] imageURLs) {
			// A null list or an already cancelled batch starts no load; so does an empty list.
			// Then no completion check ever runs, and only the timeout ends the request.
			if ((imageURLs == null || cancelled)) {
				return;
			}
			this.context = context;
			totalCount = imageURLs.length;
			resultPaths = new String[imageURLs.length];
			for (int index = 0; index < imageURLs.length; index++) {
				String imageURL = imageURLs[index];
				List<Integer> pending = pendingByUrl.get(imageURL);
				if (pending == null) {
					pending = new ArrayList<Integer>(imageURLs.length);
					pendingByUrl.put(imageURL, pending);
					pending.add(index);
					ImageLoader.getInstance().loadImage(imageURL, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String url, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							List<Integer> pending = pendingByUrl
									.remove(imageUri);
							if (pending != null) {
								// A failure still counts all indices of that URL as finished, so
								// one bad image does not hold back the others.
								loadedCount += pending.size();
							}
							if (isComplete() && !cancelled) {
								shareImages(resultPaths);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Example: URLs [a, b, a] give pending {a: [0, 2], b: [1]} and total
							// 3. When a finishes, the count rises by 2 and slots 0 and 2 are
							// filled. When b then fails, the count reaches 3, so the sender gets
							// a's path twice. The finally block keeps the completion check running
							// even if saving throws.
							try {
								List<Integer> pending = pendingByUrl
										.remove(imageUri);
								if (pending != null) {
									loadedCount += pending.size();
									String resultPath = saveBitmap(ImageLoadBatch.this.context,
											loadedImage, imageUri);
									for (int index : pending) {
										resultPaths[index] = resultPath;
									}
								}
							} finally {
								if (isComplete() && !cancelled) {
									shareImages(resultPaths);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							List<Integer> pending = pendingByUrl
									.remove(imageUri);
							if (pending != null) {
								loadedCount += pending.size();
							}
							if (isComplete() && !cancelled) {
								shareImages(resultPaths);
							}
						}
					});
				} else {
					pending.add(index);
				}
			}
		}

		/**
		 * Counts indices, not distinct URLs, so a repeated URL counts once per slot.
		 */
		private boolean isComplete() {
			return loadedCount == totalCount;
		}
	}
}
