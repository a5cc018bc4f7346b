/*
 * Lets a guide write a dynamic post: text checked against a 1000-character limit, up to nine
 * images in a grid, and a list of linked products, which are then passed to
 * PublishedStateActivity. Images live in BitmapLoader's static lists (paths, bitmaps,
 * compressedBitmaps), which PicActivity and the camera fill. On return, GridAdapter.loading
 * decodes the paths on a background thread and posts message 1 to handler, which refreshes the
 * grid on the main thread. Products come back from GuiderGoodsAddActivity and are shown by
 * ShoppingAdapter, and clicks from both grids and the title bar go through one id-keyed
 * clickListener.
 */
package app.valrelin.a15715.view.guiderStation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.ProductInfoBean;
import app.valrelin.client.model.javabean.guiderStation.GuiderDynamicItemInfoBean;
import app.valrelin.guider.presenter.guiderStation.BitmapLoader;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 编辑导购动态
 */
@SuppressLint("SimpleDateFormat")
public class EditingCompilerActivity extends ValrelinBaseActivity{

	private GridAdapter adapter; // 九宫格适配器
	private ExactlyGridView noScrollgridview; // 九宫格布局
	private ImageView showiconIv; // 添加导购图标
	/**
	 * Set by the title's TextWatcher and read by the publish button, so publishing is refused
	 * while it is true.
	 */
	private boolean isWolder; // 判断是动态信息是否超过1000以字的标记
	/**
	 * Output file of the last camera capture, set by photo() and read when the TAKE_PICTURE result
	 * arrives.
	 */
	private String path = "";
	private LayoutInflater inflater; // 填充器
	private EditText inputTitleEt; // 输入动态信息
	private TextView rightBtnTv, numshoppingTv; // 发布动态按钮 关联商品展示
	/**
	 * Holds the text as it was before the latest edit, because it is captured in
	 * beforeTextChanged.
	 */
	private CharSequence temp = ""; // 监听文字框改变的参数,缓存输入信息
	/**
	 * Maps each source path to the bitmap decoded from it, so deleting a bitmap can find and
	 * remove its path from BitmapLoader.paths.
	 */
	private LinkedHashMap<String, Bitmap> comparisonMap = new LinkedHashMap<String, Bitmap>(); // 存储image对比容器
	private ArrayList<ProductInfoBean> ductInfoList = new ArrayList<ProductInfoBean>(); // 商品容器
	private ShoppingAdapter shoppingAdapter; // 显示关联商品适配器
	private ExactlyGridView shopingGv; // 显示关联商品布局
	private ProgressDialog progressDialog; // 照片请求框
	private static final String TAG = "NewCompilerActivity";

	private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_nopic);

	/**
	 * Value 0, used both as a request code for the camera and as the unused first argument of
	 * showDialog.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	public static final int ADD_SHOPPING = 2; // 添加关联商品
	public static final int ADD_ICON = 3; // 添加图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_newdynamic, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		inflater = LayoutInflater.from(getApplicationContext());
		findViewById(R.id.ll_addshop).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_title)).setText("新增动态");
		numshoppingTv = (TextView) findViewById(R.id.tv_numshopping);
		// The count is coloured red up to length minus 2: "0 件" has length 3, so only "0" is red.
		String str = ductInfoList.size() + " 件";
		SpannableStringBuilder style = setTVColor(0, str, str.length() - 2);
		numshoppingTv.setText(style);
		rightBtnTv = (TextView) findViewById(R.id.tv_rightBtn);
		rightBtnTv.setVisibility(View.VISIBLE);
		rightBtnTv.setText("发布");
		inputTitleEt = (EditText) findViewById(R.id.et_inputTitle);
		showiconIv = (ImageView) findViewById(R.id.iv_showicon);
		noScrollgridview = (ExactlyGridView) findViewById(R.id.gv_data);
		shopingGv = (ExactlyGridView) findViewById(R.id.gv_shoping);
		inputTitleEt.addTextChangedListener(new TextWatcher() {
			private int selectionStart = 0;
			private int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Because this runs before the edit is applied, the length checked in
				// afterTextChanged is the pre-edit length.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = inputTitleEt.getSelectionStart();
				selectionEnd = inputTitleEt.getSelectionEnd();
				Logger.info("main", "selectionStart" + selectionStart);
				// For example, 1003 characters give a toast saying 3 over and set isWolder to
				// true.
				if (temp.length() > 1000) {
					ToastUtil.show(getApplicationContext(), "输入的字数已满,已超出" + (temp.length() - 1000) + "字");
					isWolder = true;
				} else {
					isWolder = false;
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// Closes the loading indicator one second after data setup, whether or not images have
		// finished decoding.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopLoading();
			}
		}, 1000);
		setListener();
	}

	public void setListener() {
		Logger.error(TAG, "--------开始=" + BitmapLoader.bitmaps.size());
		showiconIv.setOnClickListener(clickListener);
		// 加载九宫格
		adapter = new GridAdapter(this);
		// Starts the background decode of any paths already in BitmapLoader, so a reopened screen
		// shows earlier picks.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the last cell, the add tile, reacts. The image list is cleared here, but
				// paths and compressedBitmaps remain, so loading rebuilds it on return. Since each
				// path's old bitmap is no longer in bitmaps, each path is decoded again.
				if (arg2 == BitmapLoader.bitmaps.size()) {
					BitmapLoader.bitmaps.clear();
					Intent intent = new Intent(EditingCompilerActivity.this, PicActivity.class);
					intent.putExtra("photo", "editing");
					startActivityForResult(intent, ADD_ICON, false);
				}
			}
		});

		rightBtnTv.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(EditingCompilerActivity.this, "DynamicAddViewEvent");
				Intent intent = new Intent(EditingCompilerActivity.this, PublishedStateActivity.class);
				intent.putExtra("photos", "nophoto");
				String title = inputTitleEt.getText().toString().trim();
				GuiderDynamicItemInfoBean dynamicItemInfoBean = new GuiderDynamicItemInfoBean();
				// Length of the trimmed text, which feeds the over-limit toast, so surrounding
				// spaces do not count.
				int length = title.length();
				// Checks run in order: empty text, over the limit, no image, no product (asks via
				// dialog), and otherwise publish with request code 7.
				if (!StringUtils2.isEmpty(title)) {
					dynamicItemInfoBean.setContent(title);
					if (isWolder) {
						ToastUtil.show(EditingCompilerActivity.this, "输入的字数已满,已超出" + (length - 1000) + "字");
					} else if (BitmapLoader.bitmaps.size() == 0) {
						ToastUtil.show(EditingCompilerActivity.this, "至少上传一张图片！");
					} else if (ductInfoList.isEmpty()) {//判断是否填写了商品
						showDialog(TAKE_PICTURE,"您未添加关联商品，是否要发布？"); 
					} else {
						intent.putExtra("info", dynamicItemInfoBean);
						intent.putExtra("ductInfoList", ductInfoList);
						startActivityForResult(intent, 7, true);
					}
				} else {
					ToastUtil.show(EditingCompilerActivity.this, "动态信息不能为空！");
				}
			}
		});
	}

	// 点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_showicon: // 添加发布动态图标
				// Dismissed in onActivityResult under ADD_ICON, after the picker returns.
				progressDialog = ProgressDialog.show(EditingCompilerActivity.this, null, "正在加载图片...");
				Intent intent = new Intent(EditingCompilerActivity.this, PicActivity.class);
				intent.putExtra("photo", "editing");
				startActivityForResult(intent, ADD_ICON, false);
				break;

			case R.id.ibt_back: // 返回键
				// Empties the static image lists on leaving, so the next opening of this screen
				// starts without images.
				finishAnimation();
				clearImage();
				break;

			case R.id.ll_addshop:// 添加关联商品按钮
				MobclickAgent.onEvent(EditingCompilerActivity.this, "DynamicAddProductEvent");
				Intent intent2 = new Intent(EditingCompilerActivity.this, GuiderGoodsAddActivity.class);
				intent2.putExtra("selectProducts", ductInfoList);
				startActivityForResult(intent2, ADD_SHOPPING, false);
				break;

			case R.id.iv_deleter: // 删除选中图片
				// The tag is the grid position set in GridAdapter.getView, which matches the index
				// in BitmapLoader.bitmaps.
				int pos = (Integer) v.getTag();
				String filePath;
				if (BitmapLoader.bitmaps.size() > 0) {
					Bitmap bitmap = BitmapLoader.bitmaps.get(pos);

					BitmapLoader.bitmaps.remove(pos);
					// Compares by bitmap equality, so every path whose mapped bitmap is the one
					// removed is dropped from paths.
					for (String key : comparisonMap.keySet()) { // 筛选原图
						if (comparisonMap.get(key).equals(bitmap) && BitmapLoader.paths.contains(key)) { // 判断路径所对应的原图是否存在
							filePath = key;
							BitmapLoader.paths.remove(filePath);
						}
					}
					if (BitmapLoader.compressedBitmaps.contains(bitmap)) {
						BitmapLoader.compressedBitmaps.remove(bitmap);
					}
				}
				adapter.notifyDataSetChanged();
				// Once the last image is gone, the large add icon replaces the grid.
				if (BitmapLoader.bitmaps.size() == 0) { // 判断图片容器是否为空
					showiconIv.setVisibility(View.VISIBLE);
					noScrollgridview.setVisibility(View.GONE);
				}
				break;

			case R.id.iv_delshopping: // 删除关联商品按钮
				// Position tag set by ShoppingAdapter.getView. This handler runs only after
				// onActivityResult has created shoppingAdapter, because only that adapter's rows
				// carry this button.
				int position = (Integer) v.getTag();
				shoppingAdapter.clear();
				ductInfoList.remove(position);
				shoppingAdapter.addData(ductInfoList);
				shoppingAdapter.notifyDataSetChanged();
				String str = ductInfoList.size() + "件";
				// Here the label has no space, so length minus 1 colours the digits, for example
				// "12" in "12件".
				SpannableStringBuilder style = setTVColor(0, str, str.length() - 1);
				numshoppingTv.setText(style);
				break;
			}
		}
	};

	/**
	 * Resets the static BitmapLoader lists and the path map, so no picks carry over into a later
	 * session.
	 */
	private void clearImage() {
		if (BitmapLoader.bitmaps.size() > 0) {
			BitmapLoader.bitmaps.clear();
		}
		if (BitmapLoader.paths.size() > 0) {
			BitmapLoader.paths.clear();
		}
		if (BitmapLoader.compressedBitmaps.size() > 0) {
			BitmapLoader.compressedBitmaps.clear();
		}
		if (comparisonMap.size() > 0) {
			comparisonMap.clear();
		}
	}

	// 从末尾向前遍历字符串; 为null时返回空串, 否则返回null
	public String getString(String s) {
		String res;
		if (s == null) {
			res = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
			res = null;
		}
		return res;
	}

	@SuppressLint("HandlerLeak")
	private class GridAdapter extends BaseAdapter {
		/**
		 * Kept only through its setter and getter and never read by getView.
		 */
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private void update() {
			loading();
		}

		public int getCount() {
			// One cell per image plus one trailing add tile.
			return (BitmapLoader.bitmaps.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView imageView = ViewFinder.findView(convertView, R.id.item_grida_image);
			final ImageView shanchuIv = ViewFinder.findView(convertView, R.id.iv_deleter);
			shanchuIv.setTag(position);
			shanchuIv.setOnClickListener(clickListener);

			imageView.setVisibility(View.VISIBLE);
			// The cell after the last image is the add tile, which has no delete icon.
			if (position == BitmapLoader.bitmaps.size()) {
				shanchuIv.setVisibility(View.INVISIBLE);
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_addicon));
				// With nine images the add tile sits at position 9 and is hidden, which caps the
				// grid at nine pictures.
				if (position == 9) {
					imageView.setVisibility(View.GONE);
				}
			} else {
				shanchuIv.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(BitmapLoader.bitmaps.get(position));
			}
			return convertView;
		}

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread because loadSampledBitmap decodes from files and
					// can throw IOException. An exception ends the path loop early, but the
					// compressed merge and the refresh message still run.
					if (BitmapLoader.paths.size() > 0) {
						try {
							for (int i = 0; i < BitmapLoader.paths.size(); i++) {
								String path = BitmapLoader.paths.get(i);
								Bitmap bm = BitmapLoader.loadSampledBitmap(path);
								// Skips a path whose earlier bitmap is still in the list. A path
								// never seen before maps to null, and null is not in the list, so
								// the path is added.
								if (!BitmapLoader.bitmaps.contains(comparisonMap.get(path))) {
									BitmapLoader.bitmaps.add(bm); // 加入新的图片
									comparisonMap.put(path, bm); // 添加对应关系
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					for (int i = 0; i < BitmapLoader.compressedBitmaps.size(); i++) { // 把压缩容器中的图片添加到bitmaps中
						if (!BitmapLoader.bitmaps.contains(BitmapLoader.compressedBitmaps.get(i))) {

							// Adds the whole compressed list each time a missing element is found
							// in it.
							BitmapLoader.bitmaps.addAll(BitmapLoader.compressedBitmaps);
						}
					}
					Message message = new Message();
					message.what = 1;
					// The grid must be updated on the main thread, so the handler field is told to
					// do it.
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name comes from the current time in milliseconds, under a myimage folder on
		// external storage.
		File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath(); // 图片路径
		openCameraIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The camera writes to the file given as EXTRA_OUTPUT, and the TAKE_PICTURE result then
		// appends this path.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}


	// 未添加关联商品时提示继续发布或添加关联商品
	private void showDialog(int shoppingTwo,String str) {
		// The positive button publishes with the current empty product list. The negative button
		// opens product selection with request code 2, which equals ADD_SHOPPING, so the same
		// result branch handles it.
		new AlertDialog.Builder(EditingCompilerActivity.this).setTitle("提示").setMessage(str).setPositiveButton("继续发布", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(EditingCompilerActivity.this, "DynamicNoAddProductContinuePostEvent");
				Intent intent = new Intent(EditingCompilerActivity.this, PublishedStateActivity.class);
				String title = inputTitleEt.getText().toString().trim();
				GuiderDynamicItemInfoBean info = new GuiderDynamicItemInfoBean();
				info.setContent(title);
				intent.putExtra("info", info);
				intent.putExtra("ductInfoList", ductInfoList);
				intent.putExtra("photos","nophoto");
				startActivityForResult(intent, 7,true);
			}
		}).setNegativeButton("添加关联商品", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(EditingCompilerActivity.this, "DynamicNoAddProductClickAddEvent");
				Intent intent2 = new Intent(EditingCompilerActivity.this,GuiderGoodsAddActivity.class);
				intent2.putExtra("selectProducts", ductInfoList);
				startActivityForResult(intent2, 2,false);
			}
		}).show();
	}

	// TextView局部字体设置
	private SpannableStringBuilder setTVColor(int start, String str, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置颜色,start包含
		return style;
	}
	
	// 展示关联商品适配器
	private class ShoppingAdapter extends U1CityAdapter<ProductInfoBean> {

		public ShoppingAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductInfoBean info = getItem(position);
			Logger.error(TAG,"------ductInfoList==getview------"+ductInfoList.size());
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_shopping, null);
			}
			ImageView showShoppingIv = ViewFinder.findView(convertView, R.id.iv_shopping);
			ImageView deleteShoppingIv = ViewFinder.findView(convertView, R.id.iv_delshopping);
			// The position tag tells the delete handler which entry of ductInfoList to remove.
			deleteShoppingIv.setTag(position);
			deleteShoppingIv.setOnClickListener(clickListener);
			// Loads the product image by URL through Universal Image Loader, showing the
			// list_nopic placeholder from options.
			ImageLoader.getInstance().displayImage(info.getPicUrl(), showShoppingIv, options);
			return convertView;
		}
	}

	/**
	 * Back clears the shared image state just as the title-bar back button does, then returns
	 * false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAnimation();
			clearImage();
		}
		return false;
		
	}

	/**
	 * Created as a field when the activity is built on the main thread, so its messages are
	 * handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Logger.error(TAG, "--------Bimp.drr.size()="+ BitmapLoader.paths.size());
				// Swaps the add icon for the grid only when at least one image was loaded.
				if (BitmapLoader.bitmaps.size() > 0) {
					showiconIv.setVisibility(View.GONE);
					noScrollgridview.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error(TAG, "--------requestCode="+requestCode+";resultCode="+resultCode);
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is RESULT_OK. The path is added only for a completed capture while fewer than
			// nine paths are stored.
			if (BitmapLoader.paths.size() < 9 && resultCode == -1) {
				BitmapLoader.paths.add(path);
			}
			break;
		case ADD_SHOPPING: // 添加关联商品
			// A null intent means no selection came back, so the current products are kept.
			if (data == null) {
				break;
			}
			if (ductInfoList != null) {
				ductInfoList.clear();
			}
            shoppingAdapter = new ShoppingAdapter(getApplicationContext());
            shoppingAdapter.clear();
			// Replaces the list with the selection returned under the "shoppingdetels" key, so the
			// count reflects only what the picker returned.
			ductInfoList = (ArrayList<ProductInfoBean>) data.getSerializableExtra("shoppingdetels");
			shoppingAdapter.addData(ductInfoList);
			if (shopingGv != null) {
				shopingGv.setAdapter(shoppingAdapter);
			}
			String str = ductInfoList.size() + "件";
			SpannableStringBuilder style = setTVColor(0, str, str.length() - 1);
			numshoppingTv.setText(style);
			break;

		case ADD_ICON:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (adapter != null) {
				// Starts another decode pass over BitmapLoader.paths; the grid switch below uses
				// whatever bitmaps already exist, and handler updates it again when decoding ends.
				adapter.update();
			}
			if (BitmapLoader.bitmaps.size() > 0) {
				showiconIv.setVisibility(View.GONE);
				noScrollgridview.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
