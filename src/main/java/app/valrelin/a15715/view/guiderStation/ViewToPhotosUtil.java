/*
 * Fills an on-screen layout with one guider post (avatar, QR code, text, goods, pictures and
 * comments), captures its scroll view as a bitmap, saves it to external storage and hands the file
 * path to a share listener. setDynamicInfo or refresh starts loadComments, whose callback always
 * reaches bindData. bindData starts a delayed capture, either straight away when there are no
 * pictures or from PicAdapter when the last picture finishes loading. SaveBitmapTask writes the
 * file and sets bitmapReady. A share request from the dialog polls that flag on a background
 * thread and then calls finishShare on the thread that made the request.
 */
package app.valrelin.a15715.view.guiderStation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.guiderStation.CommentListBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.a15715.model.javabean.store.GoodsBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.androidframe.common.file.image.ImageSaveUtil;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.androidframe.customView.ExactlyListView;
import com.sylarix.androidframe.customView.roundImage.RoundedImageViewExcircle;
import com.sylarix.businessframe.Component.ZXingScanner.QrCodeManager;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import welrevio.umengcenter.share.Platform;
import welrevio.umengcenter.share.ShareContent;
import welrevio.umengcenter.share.ViewToBitmapCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the share content's view-to-bitmap callback and as the listener for the share
 * dialog's two choices, so one instance drives both the rendering and the share.
 */
public class ViewToPhotosUtil extends ViewToBitmapCallback implements ViewToBitmapShareDialog.ShareSelectionListener {

	private final static String TAG = "ViewToPhotosUtil";

	private LayoutInflater layoutInflater;

	private ScrollView scrollView;

	private RoundedImageViewExcircle avatarView;

	private ImageView qrCodeView;

	private TextView nameView;

	private TextView contentView;

	private TextView signatureView;

	private ExactlyGridView picGrid;

	private ExactlyGridView multiGoodsGrid;

	private ExactlyListView commentListView;
	private View oneGoodsLayout;
	private RoundedImageViewExcircle oneGoodsImageView;
	private TextView oneGoodsTitleView, onePriceView;
	private TextView commentTitleView;
	private TextView goodsCountView;
	private ImageView arrowsView;
	private View goodsLayout;

	private List<CommentListBean> commentList;

	private ShoppersDynamicBean.DynamicInfoBean dynamicInfo;

	private BaseActivity activity;
	/**
	 * Goods options serve the single-goods image and every picture in PicAdapter; the guider
	 * options serve only the avatar.
	 */
	private DisplayImageOptions goodsDefaultOption = ImageOptionsFactory.create(R.drawable.list_loading_goods);
	private DisplayImageOptions guiderDefaultOption = ImageOptionsFactory.create(R.drawable.img_default_guider);

	/**
	 * Written by SaveBitmapTask.onPostExecute on the main thread and read by the polling thread,
	 * so volatile makes the update visible across threads.
	 */
	private volatile boolean bitmapReady = false;

	/**
	 * Blocks a second share while one is waiting; each share entry point sets it first and resets
	 * it when the wait ends.
	 */
	private boolean sharing = false;

	/**
	 * Binds every view reference at once, so this must be built after the activity's layout is
	 * set.
	 */
	public ViewToPhotosUtil(BaseActivity activity) {
		this.activity = activity;
		findViews(activity);
	}

	private ShareContent shareContent;
	private ViewToBitmapShareDialog shareDialog;

	/**
	 * The share methods read shareContent's listener, so this must be called before either share
	 * path runs.
	 */
	public void setShareContent(@NonNull ShareContent shareContent) {
		this.shareContent = shareContent;
		shareContent.setViewToBitmapCallback(this);
	}

	/**
	 * Reloads comments for the last post set, which also redraws and recaptures the image; nothing
	 * happens until setDynamicInfo has supplied a post.
	 */
	public void refresh() {
		loadComments(dynamicInfo);
	}

	/**
	 * A null post stops here, so neither binding nor capture runs.
	 */
	private void loadComments(final ShoppersDynamicBean.DynamicInfoBean info) {
		if (info == null)
			return;
		// Clears readiness so a share waits for the new capture rather than taking the file left
		// by an earlier one.
		bitmapReady = false;
		// Requests comments for this post's theme id under the current guider, passing the fixed
		// arguments 5 and 1.
		GuiderApi.getInstance().getDynamicComments(AppConfig.guider.getGuiderId(), 5, 1, info.getThemeId() + "",
				new ResultCallback(activity) {
					@Override
					public void onResult(ApiResult result) throws Exception {
						// Only a successful result replaces commentList; the other branch keeps
						// the previous list and still binds, so the image is still produced.
						if (result.isSuccess()) {
							JSONObject jsonObject = new JSONObject(result.getResponse());
							JSONArray jsonArray = jsonObject.getJSONArray("commentList");
							JsonBeanParser jsonBeanParser = new JsonBeanParser();
							commentList = jsonBeanParser.parseArray(jsonArray.toString(), CommentListBean.class);
							bindData(info);
							Logger.d(TAG, "bitmapSize1 info if=" + info);
						} else {
							Logger.d(TAG, "bitmapSize1 info else=" + info);
							bindData(info);
						}
					}

					// A network failure binds too, so a capture still happens without fresh
					// comments.
					@Override
					public void onError(int rsultCode) {
						Logger.d(TAG, "bitmapSize1 error=" + info);
						bindData(info);
					}
				});
	}

	/**
	 * All lookups go through the activity's layout; finishShare calls this again when a share ends
	 * without a saved file.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void findViews(BaseActivity activity) {
		layoutInflater = LayoutInflater.from(activity);
		scrollView = (ScrollView) activity.findViewById(R.id.scrollView);
		avatarView = (RoundedImageViewExcircle) activity.findViewById(R.id.roundedImageView);
		qrCodeView = (ImageView) activity.findViewById(R.id.activity_dynamic_two_code_iv);
		nameView = (TextView) activity.findViewById(R.id.tvGuiderName);
		signatureView = (TextView) activity.findViewById(R.id.view_to_bitmap_content_tv);
		contentView = (TextView) activity.findViewById(R.id.tvGuiderContent);
		oneGoodsLayout = activity.findViewById(R.id.activity_dynamic_share_one_goods_rl);
		oneGoodsImageView = (RoundedImageViewExcircle) activity.findViewById(R.id.activity_dynamic_share_roundedImageView);
		oneGoodsTitleView = (TextView) activity.findViewById(R.id.activity_dynamic_share_one_title_tv);
		onePriceView = (TextView) activity.findViewById(R.id.activity_dynamic_share_one_price_tv);
		multiGoodsGrid = (ExactlyGridView) activity.findViewById(R.id.activity_dynamic_share_goods_egv);
		picGrid = (ExactlyGridView) activity.findViewById(R.id.gv_pic);
		goodsCountView = (TextView) activity.findViewById(R.id.activity_dynamic_share_goods_number_tv);
		arrowsView = (ImageView) activity.findViewById(R.id.activity_dynamic_share_arrows_goods_rl);
		goodsLayout = activity.findViewById(R.id.activity_dynamic_share_goods_rl);
		commentTitleView = (TextView) activity.findViewById(R.id.activity_dynamic_share_comment_tv);
		commentListView = (ExactlyListView) activity.findViewById(R.id.activity_dynamic_share_comment_elv);
	}

	/**
	 * Pushes the post into the views, hides sections that have no data and installs each adapter
	 * only once, reusing it on later binds.
	 */
	protected void bindData(ShoppersDynamicBean.DynamicInfoBean info) {
		Logger.d(TAG, "bitmapSize1 info1=" + info);
		if (info == null) {
			return;
		}
		List<GoodsBean> localItemList = info.getLocalItemList();

		String guiderLogoUrl = "";
		if (!StringUtils2.isEmpty(AppConfig.guider.getGuiderLogo())) {
			guiderLogoUrl = AppConfig.guider.getGuiderLogo();
		}
		Logger.d(TAG, "bitmapSize1 imageViewExcircle" + avatarView);
		ImageLoader.getInstance().displayImage(guiderLogoUrl, avatarView, guiderDefaultOption);

		// The QR code encodes the post's detail page link, built from the H5 base URL with the
		// theme id and the guider id.
		String dynamicDetailUrl = AppConfig.getH5Url() + "/dynamicDetail?id="
				+ info.getThemeId() + "&guideId=" + AppConfig.guider.getGuiderId();
		QrCodeManager manager = new QrCodeManager();
		manager.createQrCode(dynamicDetailUrl, qrCodeView);

		// The nickname wins when present; otherwise the real name is shown.
		String guiderName = "";
		if (!StringUtils2.isEmpty(AppConfig.guider.getGuiderNick())) {
			guiderName = AppConfig.guider.getGuiderNick();
		} else {
			guiderName = AppConfig.guider.getGuiderRealName();
		}
		StringUtils2.setText(nameView, guiderName);
		StringUtils2.setText(contentView, info.getDynamicTitle());
		// An empty signature leaves the signature view with whatever text it held before.
		if (!StringUtils2.isEmpty(info.getGuiderSignature())) {
			StringUtils2.setText(signatureView, info.getGuiderSignature());
		}
		// No goods hides both the goods block and its arrow; one item uses the single-goods row,
		// more than one uses the grid.
		if (localItemList == null || localItemList.size() == 0) {
			arrowsView.setVisibility(View.GONE);
			goodsLayout.setVisibility(View.GONE);
		} else {
			arrowsView.setVisibility(View.VISIBLE);
			goodsLayout.setVisibility(View.VISIBLE);
			if (localItemList != null && localItemList.size() == 1) {
				oneGoodsLayout.setVisibility(View.VISIBLE);
				multiGoodsGrid.setVisibility(View.GONE);
				GoodsBean goodsBean = localItemList.get(0);
				ImageLoader.getInstance().displayImage(goodsBean.getPicUrl(), oneGoodsImageView, goodsDefaultOption);
				StringUtils2.setText(oneGoodsTitleView, goodsBean.getTitle());
				// Prices above zero show two decimals, e.g. 12.5 becomes "¥12.50"; zero or below
				// shows an empty price.
				DecimalFormat df = new DecimalFormat("0.00");
				double price = NumberUtil.toDouble(goodsBean.getPrice() + "");
				if (price > 0) {
					StringUtils2.setText(onePriceView, "¥" + df.format(price));
				} else {
					StringUtils2.setText(onePriceView, "");
				}

			} else {
				// With four or more goods the count text is coloured from position 1 to length −
				// 1: for "共12件", length 4, that is 1 to 3, which covers the digits.
				if (localItemList != null && localItemList.size() >= 4) {
					String text = "共" + localItemList.size() + "件";
					goodsCountView.setText(SpannableUtil.getColorText(text, "#ff5252", 1, text.length() - 1));
				}
				oneGoodsLayout.setVisibility(View.GONE);
				multiGoodsGrid.setVisibility(View.VISIBLE);
			}

		}

		// The grid adapter is always created and set even when goods are hidden, so the cast below
		// never sees null.
		ShopGuideGoodsAdapter goodsAdapter = null;
		if (multiGoodsGrid.getAdapter() == null) {
			goodsAdapter = new ShopGuideGoodsAdapter(activity);
			multiGoodsGrid.setAdapter(goodsAdapter);
		}

		goodsAdapter = (ShopGuideGoodsAdapter) multiGoodsGrid.getAdapter();
		goodsAdapter.setData(localItemList);

		// The comment list and its title are shown only when the last load left at least one
		// comment.
		if (commentListView.getAdapter() == null) {
			CommentAdapter commentAdapter = new CommentAdapter(activity);
			commentListView.setAdapter(commentAdapter);
		}

		CommentAdapter commentAdapter = (CommentAdapter) commentListView.getAdapter();
		if (null != commentList && commentList.size() > 0) {
			commentAdapter.setData(commentList);
			commentListView.setVisibility(View.VISIBLE);
			commentTitleView.setVisibility(View.VISIBLE);
		} else {
			commentListView.setVisibility(View.GONE);
			commentTitleView.setVisibility(View.GONE);
		}

		// Pictures decide when the capture starts: with none it starts here, otherwise PicAdapter
		// starts it when the last picture finishes loading.
		if (picGrid.getAdapter() == null) {
			PicAdapter picAdapter = new PicAdapter(activity);
			picGrid.setAdapter(picAdapter);
		}
		PicAdapter picAdapter = (PicAdapter) picGrid.getAdapter();
		picAdapter.setData(info.getPicUrlList());
		if (picAdapter.getCount() == 0) {
			captureAfterDelay(scrollView);
		}
	}

	/**
	 * Waits 2500 ms on the given view's message queue before capturing; the view only supplies the
	 * queue, and the capture always draws the scrollView field.
	 */
	private void captureAfterDelay(View view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap b = captureScrollView(scrollView);
				Logger.d(TAG, "bitmapSize1 width=" + b.getWidth() + ";height=" + b.getHeight());
				Bitmap expectBitmap = scaleBitmap(b);
				new SaveBitmapTask().execute(expectBitmap);
				Logger.d("viewToBitmap", "onViewToBitmapShare onLoadingComplete");
			}
		}, 2500);
	}

	/**
	 * Stores the post so refresh can reload it, then starts the load, bind and capture chain.
	 */
	public void setDynamicInfo(ShoppersDynamicBean.DynamicInfoBean dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
		loadComments(dynamicInfo);
	}

	/**
	 * Creates the share dialog on first use and shows the same instance afterwards.
	 */
	@Override
	public void prepare(Platform platform) {
		if (shareDialog == null) {
			shareDialog = new ViewToBitmapShareDialog(activity, this);
		}
		shareDialog.show();
	}

	@Override
	public void onViewToBitmapShare() {
		// A share already running only gets the waiting toast again and returns.
		if (sharing) {
			ToastUtil.show(activity, "正在分享，请稍等...");
			return;
		}
		Logger.d("viewToBitmap", "onViewToBitmapShare");
		sharing = true;
		// Created on the calling thread, which needs a Looper, so finishShare later runs on that
		// same thread.
		final Handler handler = new Handler();
		ToastUtil.show(activity, "正在分享，请稍等...");
		Logger.d(TAG, "bitmapSize1 info 正在分享=" + dynamicInfo);
		// For example, if the save completes after 1200 ms the loop ends after about 24 sleeps; if
		// it never completes the loop ends at 2500 ms and finishShare finds bitmapReady false.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				// Polls in 50 ms steps until the saved image is ready, giving up after 2500 ms of
				// accumulated sleep (50 iterations). The loop runs on a background thread, so the
				// calling thread is not blocked during the wait.
				while (!bitmapReady && count < 2500) {
					SystemClock.sleep(50);
					count += 50;
				}
				// Reached either when bitmapReady became true or when the 2500 ms budget ran out;
				// finishShare decides by bitmapReady and whether the file exists on disk.
				handler.post(new Runnable() {
					@Override
					public void run() {
						finishShare();
					}
				});
			}
		}).start();
	}

	/**
	 * Shares without an image: the listener gets false and an empty path, then the flag is cleared
	 * and the dialog closed in the same call.
	 */
	@Override
	public void onNormalShare() {
		if (sharing) {
			ToastUtil.show(activity, "正在分享，请稍等...");
			return;
		}
		sharing = true;
		Logger.d("viewToBitmap", "onNormalShare");
		shareContent.getShareInfo().getShareListener().onEnd(false, "");
		sharing = false;
		shareDialog.dismiss();
	}

	/**
	 * Sizes the bitmap to the scroll view's width and the summed height of its children, so the
	 * full scrolled content fits rather than just the visible part. Each child gets a background
	 * drawable before drawing so the image has a filled background. A width or summed height of
	 * zero makes Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap captureScrollView(ScrollView scrollView) {

		int h = 0;

		Bitmap bitmap = null;

		for (int i = 0; i < scrollView.getChildCount(); i++) {

			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(R.drawable.shape_rectangle);

		}

		// 创建对应大小的bitmap

		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

		// Draws the whole view tree into the bitmap through the canvas.
		scrollView.draw(new Canvas(bitmap));

		return bitmap;

	}

	/**
	 * Returns a matrix-transformed copy of the whole bitmap using the scale factors computed
	 * below.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int expectWidth = bitmapWidth;
		float scaleX = expectWidth / (float) bitmapWidth;
		// Both factors come out as 1 because expectWidth equals bitmapWidth: a 720-pixel-wide
		// capture gives 720 / 720 = 1.0, so the copy keeps the source size.
		float scaleY = (float) expectWidth / (float) bitmapWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);

		Bitmap expectBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		Logger.d(TAG, "bitmapSize2 width=" + expectBitmap.getWidth() + ";height=" + expectBitmap.getHeight());
		return expectBitmap;
	}

	/**
	 * Writes the bitmap to a fixed file under external storage, then broadcasts a media scan for
	 * that file.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap) {
		// mkdir creates only this one level, directly under the external storage root.
		File appDir = new File(Environment.getExternalStorageDirectory(), "TwoDimension");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The name is fixed, so each save overwrites the previous image and finishShare can find
		// it by the same path.
		String fileName = "iconshares.jpg";
		File file = new File(appDir, fileName);
		try {
			file.createNewFile();
			ImageSaveUtil.save(file, bitmap);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the disk write off the main thread; onPostExecute runs on the main thread and is what
	 * releases the polling loop.
	 */
	public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap bitmap = params[0];
			saveBitmap(activity, bitmap);
			return bitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			bitmapReady = true;
		}
	}

	/**
	 * Rebuilds the same fixed path saveBitmap writes to, and clears sharing first so a new share
	 * can start whatever the outcome.
	 */
	private void finishShare() {
		sharing = false;
		File appDir = new File(Environment.getExternalStorageDirectory(), "TwoDimension");
		String fileName = "iconshares.jpg";
		File file = new File(appDir, fileName);
		// Without a freshly saved file the share listener is never called and the dialog stays
		// open; only the view references are looked up again.
		if (!bitmapReady || !file.exists()) {
			findViews(activity);
		} else {
			shareContent.getShareInfo().getShareListener().onEnd(true, file.getAbsolutePath());
			shareDialog.dismiss();
		}
	}

	/**
	 * Shows at most four goods even when the post lists more.
	 */
	public class ShopGuideGoodsAdapter extends U1CityAdapter<GoodsBean> {
		private DisplayImageOptions imagesOption = ImageOptionsFactory.create(R.drawable.list_loading_goods2);

		public ShopGuideGoodsAdapter(Context context) {
			super(context);
		}

		/**
		 * Caps the grid at four cells, e.g. six goods give 4.
		 */
		@Override
		public int getCount() {
			int size = super.getCount();
			return size > 4 ? 4 : size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_shop_guide_goods, null);
			}

			ImageView bmImageView = ViewFinder.findView(convertView, R.id.item_home_shop_guide_goods_iv);
			bmImageView.setVisibility(View.GONE);
			RoundedImageViewExcircle consImageView = ViewFinder.findView(convertView,
					R.id.activity_dynamic_share_roundedImageView);
			consImageView.setVisibility(View.VISIBLE);
			GoodsBean goodsBean = datas.get(position);
			if (goodsBean != null) {
				// The fourth cell shows a "more" icon instead of that item's picture, so at most
				// three goods pictures appear.
				if (position == 3) {
					consImageView.setImageResource(R.drawable.way_stathion_ic_more);
				} else {
					String picUrl = goodsBean.getPicUrl();
					// Requests the picture through ImageUrlUtil with the value 100 rather than
					// using the raw URL.
					String goodsPicUrl = ImageUrlUtil.getImageUrl(activity, picUrl, 100);

					ImageLoader.getInstance().displayImage(goodsPicUrl, consImageView, imagesOption);
				}

			}
			return convertView;
		}
	}

	/**
	 * Each picture cell reports back when its image settles, and the last cell's report starts the
	 * page capture.
	 */
	class PicAdapter extends U1CityAdapter {
		public PicAdapter(Context context) {
			super(context);
		}

		@SuppressLint({ "NewApi", "SimpleDateFormat" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ShoppersDynamicBean.PicUrlList picUrlList = (ShoppersDynamicBean.PicUrlList) getItem(position);
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_daren_dynamic_pic, null);
			}

			RoundedImageViewExcircle consImageView = ViewFinder.findView(convertView,
					R.id.long_iv_pic);
			consImageView.setVisibility(View.VISIBLE);
			View imageView = convertView.findViewById(R.id.iv_pic);
			imageView.setVisibility(View.GONE);
			// The listener holds position, so only the cell bound to the last index can start the
			// capture.
			ImageLoader.getInstance().displayImage(picUrlList.getUrl(), consImageView, goodsDefaultOption, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				// A failed picture is handled like a loaded one, so a failure on the last picture
				// still starts the capture.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					onLoadingComplete(imageUri, view, null);
				}

				@Override
				public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
					// once the last picture has loaded, capture the whole page and save it
					if (position == getCount() - 1) {
						captureAfterDelay(view);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			return convertView;
		}
	}

	/**
	 * Binds each comment's author, label, time and text from CommentListBean items.
	 */
	class CommentAdapter extends U1CityAdapter {

		public CommentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentListBean commentListBean = (CommentListBean) getItem(position);
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.comment_list, null);
			}
			TextView commentName = ViewFinder.findView(convertView, R.id.comment_list_user_tv); // 评论人姓名
			TextView commentType = ViewFinder.findView(convertView, R.id.comment_list_level_tv); // 评论人的等级
			TextView commentTimer = ViewFinder.findView(convertView, R.id.comment_list_timer_tv); // 评论的日期
			TextView commentContent = ViewFinder.findView(convertView, R.id.comment_list_content_tv); // 评论内容

			String name = commentListBean.getCommentName();
			// For a name PhoneUtils treats as mobile, keeps characters 0–2 and 7–10 and masks the
			// middle: "12345678901" becomes "123****8901". This assumes such a name has at least
			// 11 characters.
			if (PhoneUtils.isMobile(name)) {
				name = name.substring(0, 3) + "****" + name.substring(7, 11);
			}
			StringUtils2.setText(commentName, name);
			// Type 1 gets a red guider label; type 0 with a VIP level gets an orange "Lv." label;
			// any other case leaves the label unchanged.
			if (commentListBean.getCommentType() == 1) {
				StringUtils2.setText(commentType, "导购");// 0是会员,1是导购
				commentType.setTextColor(Color.parseColor("#f25d56"));
				commentType.setBackgroundResource(R.drawable.shape_level_way_red);
			} else {
				if (commentListBean.getCommentType() == 0) {
					if (!StringUtils2.isEmpty(commentListBean.getVipLevel())) {
						StringUtils2.setText(commentType, "Lv." + commentListBean.getVipLevel());
						commentType.setTextColor(Color.parseColor("#ffa72d"));
						commentType.setBackgroundResource(R.drawable.shape_level_way);
					}
				}
			}
			StringUtils2.setText(commentTimer, commentListBean.getCommentTime());
			StringUtils2.setText(commentContent, commentListBean.getCommentContent());
			return convertView;
		}
	}
}
