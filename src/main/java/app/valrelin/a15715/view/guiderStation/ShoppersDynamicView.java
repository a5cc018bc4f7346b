/*
 * Shows a guider's dynamic posts in a RecyclerView whose adapter is wrapped with a header and a
 * shared footer, and handles every action on a post. setHeaderView creates the adapters, so it
 * must run before setData2 or getDynamicCount. setData2 replaces or appends posts and then
 * switches the footer between a full-height empty placeholder and an end-of-list view. Each click
 * on a post stores its bean in currentBean, which the more menu, sharing, pinning and the delete
 * dialog all read afterwards. Pinning reloads through the activity, while deleting removes the row
 * locally by the position saved when it was bound.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;
import app.valrelin.client.view.ValreLinDailog;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.util.ViewFinder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;

public class ShoppersDynamicView implements BottomDynamicMenu.MenuClickCallback {
	private static final String TAG = "ShoppersDynamicView";
	private BottomDynamicMenu bottomMenu = null;
	private ShoppersSaidActivity activity;
	private RecyclerView recyclerView;
	private ViewToPhotosUtil photosUtil;
	private DynamicAdapter dynamicAdapter;
	/**
	 * The post whose view was clicked last, kept here because the menu callback and the delete
	 * dialog run later and have no bean of their own.
	 */
	private ShoppersDynamicBean.DynamicInfoBean currentBean;
	private String guiderSignature;
	private WrapAdapter wrapAdapter;
	private View headerView;
	private View footerView;
	private View emptyFooterView;
	private View shoppersFooterView;
	/**
	 * Total number of posts reported to setData2, compared with the loaded count to decide whether
	 * the end-of-list footer shows.
	 */
	private int totalCount;

	public ShoppersDynamicView(ShoppersSaidActivity activity, RecyclerView recyclerView, ViewToPhotosUtil photosUtil) {
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.photosUtil = photosUtil;
		// The footer is inflated here so that setHeaderView can attach it to the wrapper.
		initFooterView();
	}

	private void initFooterView() {
		//空白页footerView
		footerView = LayoutInflater.from(activity).inflate(R.layout.footer_dynamic_all, null);
		// Both children sit in the one footer view, and updateEmptyState shows at most one of
		// them.
		emptyFooterView = footerView.findViewById(R.id.empty_footer_dynamic);
		shoppersFooterView = footerView.findViewById(R.id.shoppers_footer_dynamic);
	}

	/**
	 * Adapters are built only on the first call, so a later call keeps the first header inside the
	 * wrapper but still updates the headerView field whose height sizes the empty placeholder.
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		if (dynamicAdapter == null) {
			dynamicAdapter = new DynamicAdapter();
		}
		if (wrapAdapter == null) {
			wrapAdapter = new WrapAdapter<>(dynamicAdapter);
			wrapAdapter.addHeaderView(headerView);
			wrapAdapter.addFooterView(footerView);
		}
		recyclerView.setAdapter(wrapAdapter);
	}


	/**
	 * 更新列表空状态
	 */
	private void updateEmptyState() {
		int count = dynamicAdapter.getItemCount();
		// Both are hidden first, so while some posts are loaded and more remain (for example 10 of
		// 20), neither footer shows.
		emptyFooterView.setVisibility(View.GONE);
		shoppersFooterView.setVisibility(View.GONE);

		if (count == 0) {
			// The placeholder fills the screen below the header: a 1920 px screen with a 600 px
			// header gives 1320 px. A header that has not been laid out yet reports a height of 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(activity) - headerView.getHeight());
			emptyFooterView.setLayoutParams(lp);
			emptyFooterView.setVisibility(View.VISIBLE);
			shoppersFooterView.setVisibility(View.GONE);
		} else if (count >= totalCount) {
			emptyFooterView.setVisibility(View.GONE);
			shoppersFooterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A refresh clears the old posts before appending. A null list adds nothing but still
	 * refreshes the footer state.
	 */
	public void setData2(List<ShoppersDynamicBean.DynamicInfoBean> datas, boolean isRefresh, int totalCount) {
		this.totalCount = totalCount;
		if (isRefresh) {
			dynamicAdapter.clearData();
		}
		dynamicAdapter.addData(datas);

		updateEmptyState();
	}

	public int getDynamicCount() {
		return dynamicAdapter.getItemCount();
	}

	/**
	 * 条目点击监听
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the bean set on each clickable view in setDataAdapter.
			currentBean = (ShoppersDynamicBean.DynamicInfoBean) v.getTag();
			Logger.debug(TAG, "dynamicTotal------刷新--getPosition---4->" + currentBean.getPosition());
			if (currentBean != null) {
				switch (v.getId()) {
					case R.id.gv_pic:
						openDetail(currentBean, 0);
						break;
					case R.id.tv_share:
						//更多
						showMoreMenu(currentBean);
						break;
					case R.id.llyt_content:
						openDetail(currentBean, 0);
						break;
					case R.id.tv_current_share:
						//分享
						shareDynamic();
						break;
					case R.id.tv_praiseCount:
						//点赞列表
						onPraiseClick();
						break;
					case R.id.tv_reviewCount:
						//评论列表
						openDetail(currentBean, 2);
						break;
					case R.id.tv_first_comment:
						//第一条评论
						openDetail(currentBean, 1);
						break;
				}
			}
		}
	};

	/**
	 * which chooses the extra flag for the detail screen: 1 marks the first comment, 2 marks the
	 * comment count, and 0 or any other value adds no flag. The result comes back under request
	 * code 7.
	 */
	public void openDetail(ShoppersDynamicBean.DynamicInfoBean info, int which) {
		Intent intent = new Intent();
		switch (which) {
			case 0:
				break;
			case 1:
				intent.putExtra("isFirstEvaluate", true);
				break;
			case 2:
				intent.putExtra("isEvaluateNum", true);
				break;
		}
		intent.putExtra("dynamicId", "" + info.getThemeId());
		intent.putExtra("info", info);
		intent.setClass(activity, DynamicDetailActivity.class);
		activity.startActivityForResult(intent, 7, false);
	}

	/**
	 * 点赞列表
	 */
	private void onPraiseClick() {
		if (currentBean != null) {
			// With zero praises, the detail screen opens instead of an empty praise list.
			if (currentBean.getPraiseNum() == 0) {
				//去评论详情
				openDetail(currentBean, 0);
			} else {
				Intent intent = new Intent(activity, PraiseListActivity.class);
				intent.putExtra("DynamicId", Integer.valueOf(currentBean.getThemeId()));
				activity.startActivity(intent, false);
			}
		} else if (!ConnectionUtil.isConnected(activity)) {
			ToastUtil.showNetworkError(activity);
		}
	}

	private void showMoreMenu(ShoppersDynamicBean.DynamicInfoBean bean) {
		if (bottomMenu == null) {
			bottomMenu = new BottomDynamicMenu(activity);
		}
		// The listener is set on every show because the menu object is created once and then
		// reused.
		bottomMenu.setBottomClickListener(this);
		String oneName = bean.getIsTop() == 0 ? "置顶" : "取消置顶";
		bottomMenu.setFirstName(oneName).setTwoName("删除").show();
	}

	@Override
	public void onMClick(int which) {
		switch (which) {
			case 1:
				MobclickAgent.onEvent(activity, "EachMoreDynamicShareEvent");
				if (bottomMenu != null) bottomMenu.dismiss();
				shareDynamic();
				break;
			case 2:
				if (currentBean != null) {
					// An unpinned post (isTop 0) asks for 1, which pins it. Any other value asks
					// for 0. Only pinning records the analytics event.
					if (currentBean.getIsTop() == 0) {
						MobclickAgent.onEvent(activity, "EachMoreDynamicTopOrCancelTopEvent");
						updateTopState(1);
					} else {
						updateTopState(0);
					}
					if (bottomMenu != null) bottomMenu.dismiss();
				}
				break;
			case 3:
				MobclickAgent.onEvent(activity, "EachMoreDynamicDeleteEvent");
				if (bottomMenu != null) bottomMenu.dismiss();
				ValreLinDailog dailog = new ValreLinDailog(activity);
				dailog.setDialogDynamic();
				dailog.setValreLinOnclik(dialogCallback);
				dailog.show();
				break;
		}


	}


	public void setGuiderSignature(String guiderSignature) {
		this.guiderSignature = guiderSignature;
	}

	private void shareDynamic() {
		if (currentBean != null) {
			/**分享*/
			String title = currentBean.getDynamicTitle();
			ShareContent shareContent = new ShareContent();
			// The signature is copied onto the bean before the bean goes to photosUtil, so the two
			// are set in that order ahead of the share sheet.
			currentBean.setGuiderSignature(guiderSignature);
			photosUtil.setDynamicInfo(currentBean);
			String shopName = AppConfig.guider.getStoreName();
			if (StringUtils2.isEmpty(shopName)) {
				shopName = "导购";
			}
			shareContent.setTitle("快来看看专属" + shopName + "的推荐吧~");
			shareContent.setText(title);
			// The share image is the half-size URL of the first picture, or an empty string when
			// the post has no pictures.
			shareContent.setImageUrl(currentBean.getPicUrlList() != null && currentBean.getPicUrlList().size() >= 1 ? currentBean.getPicUrlList().get(0).getHalfUrl() : "");
			// For theme 12 and guider 34, the link is the H5 base plus
			// "/dynamicDetail?id=12&guideId=34", which is then passed through appendParams.
			shareContent.setTargetUrl(ShareUrlBuilder.appendParams(AppConfig.getH5Url() + "/dynamicDetail?id=" + currentBean.getThemeId() + "&guideId=" + AppConfig.guider.getGuiderId(), false));
			shareContent.setEnabled(true);
			ShareCenter.getInstance().showShareUi(activity, shareContent, DefaultPlatforms.getPlatforms(), null, null);
		} else if (!ConnectionUtil.isConnected(activity)) {
			ToastUtil.showNetworkError(activity);
		}
	}

	/**
	 * 更新置顶状态
	 */
	private void updateTopState(final int which) {
		// which is the new isTop value sent to the server. On success the activity is told to
		// clear and reload its posts rather than patching the row. A failed result or an error
		// gives no feedback.
		int guiderId = AppConfig.guider.getGuiderId();
		if (currentBean != null) {
			GuiderApi.getInstance().updateDynamicTop(guiderId, currentBean.getThemeId(), which, new ResultCallback(activity) {
				@Override
				public void onResult(ApiResult result) throws Exception {
					if (result.isSuccess()) {
						if (which == 1) {
							ToastUtil.showToast(activity, "置顶成功！");
							activity.isClearDynamic(true);
							activity.refreshDynamicLoad();
						} else {
							ToastUtil.showToast(activity, "取消成功！");
							activity.isClearDynamic(true);
							activity.refreshDynamicLoad();
						}
					}
				}

				@Override
				public void onError(int i) {
				}
			});
		}
	}

	ValreLinDailog.ValreLinOnclik dialogCallback = new ValreLinDailog.ValreLinOnclik() {
		@Override
		public void yes(ValreLinDailog dialog) {
			// This deletes currentBean, the post whose more button opened the menu.
			deleteDynamic(currentBean);
			dialog.dismiss();
		}

		@Override
		public void no(ValreLinDailog dialog) {
		}
	};

	/**
	 * 删除动态
	 */

	public void deleteDynamic(final ShoppersDynamicBean.DynamicInfoBean bean) {
		if (bean != null) {
			GuiderApi.getInstance().deleteGuiderDynamic("" + bean.getThemeId(), new ResultCallback(activity) {
				@Override
				public void onResult(ApiResult result) throws Exception {
					if (result.isSuccess()) {
						ToastUtil.showToast(activity, "删除成功！");
						// The row is removed at the index saved on the bean during its last bind.
						dynamicAdapter.removeList(bean.getPosition());
					} else {
						ToastUtil.showToast(activity, "操作失败！");
					}
				}

				@Override
				public void onError(int i) {
				}
			});
		}
	}

	/**
	 * Owns the list of posts. Every change goes through notifyCation, so both this adapter and the
	 * wrapper refresh.
	 */
	class DynamicAdapter extends RecyclerView.Adapter<MyViewHolder> {

		private List<ShoppersDynamicBean.DynamicInfoBean> beanList = new ArrayList<>();

		public void addData(List<ShoppersDynamicBean.DynamicInfoBean> dynamicBeenList) {
			if (dynamicBeenList != null) {
				beanList.addAll(dynamicBeenList);
			}
			notifyCation();
		}

		public void clearData() {
			if (beanList != null) {
				beanList.clear();
			}
			notifyCation();
		}

		public void removeList(int position) {
			// A position past the end of the list removes nothing.
			if (beanList.size() > position) {
				beanList.remove(position);
			}
			// The footer is recalculated only when the last post is removed, which shows the empty
			// placeholder.
			if (beanList.size() == 0) {
				updateEmptyState();
			}
			notifyCation();
		}

		public void notifyCation() {
			notifyDataSetChanged();
			// The RecyclerView holds the wrapper, so the wrapper is notified as well as the inner
			// adapter.
			wrapAdapter.notifyDataSetChanged();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_daren_dynamic_new, null));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			setDataAdapter(holder, position);
		}

		@Override
		public int getItemCount() {
			return beanList.size();
		}

		private void setDataAdapter(MyViewHolder holder, int position) {
			ShoppersDynamicBean.DynamicInfoBean bean = beanList.get(position);
			if (bean != null) {
				// The index is saved so that deleteDynamic can remove this row later.
				bean.setPosition(position);
				holder.viewCountTv.setText("" + bean.getViewCount());
				String title = bean.getDynamicTitle();
				// An 80-character title becomes its first 65 characters followed by "...".
				if (title.length() >= 65) {
					title = title.substring(0, 65) + "...";
				}
				holder.titleTv.setText(title);
				// The divider is hidden above the first row only.
				if (position == 0) {
					holder.viewV.setVisibility(View.GONE);
				} else {
					holder.viewV.setVisibility(View.VISIBLE);
				}

				if (bean.getIsTop() == 1) {
					holder.topTv.setVisibility(View.VISIBLE);
				} else {
					holder.topTv.setVisibility(View.GONE);

				}
				// Each holder creates its grid adapter once and reuses it whenever the holder is
				// recycled.
				if (holder.picGv.getAdapter() == null) {
					PicAdapter picAdapter = new PicAdapter(activity);
					holder.picGv.setAdapter(picAdapter);
				}
				ViewGroup.LayoutParams vGVPararm = holder.picGv.getLayoutParams();
				// A single picture is shown in the large image view, sized to the screen width,
				// and the grid is hidden.
				if (bean.getPicUrlList() != null && bean.getPicUrlList().size() == 1) {
					holder.picIv.setVisibility(View.VISIBLE);
					holder.picGv.setVisibility(View.GONE);
					ShoppersDynamicBean.PicUrlList picUrlList = bean.getPicUrlList().get(0);
					holder.picIv.setTag(picUrlList);
					holder.twoImageLl.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(activity, picUrlList.getUrl(), DisplayUtil.getScreenWidth(activity)), holder.picIv, activity.options);
				} else {
					holder.picIv.setVisibility(View.GONE);
					holder.picGv.setVisibility(View.VISIBLE);
					List<ShoppersDynamicBean.PicUrlList> gridPicList = bean.getPicUrlList();
					// With five pictures, the first two go into separate image views and the grid
					// shows the last three (indices 2 to 4) in three columns.
					if (bean.getPicUrlList() != null && bean.getPicUrlList().size() == 5) {
						List<ShoppersDynamicBean.PicUrlList> picUrlListBeen = bean.getPicUrlList();
						holder.twoImageLl.setVisibility(View.VISIBLE);
						//前两张图显示在单独的ImageView上
						ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(activity, picUrlListBeen.get(0).getUrl(),400), holder.twoImageaIv, activity.options);
						ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(activity, picUrlListBeen.get(1).getUrl(),400), holder.twoImagebIv, activity.options);
						// The grid gets the remaining three pictures from a copy, so the bean
						// keeps all five pictures.
						gridPicList = new ArrayList<>(picUrlListBeen.subList(2, 5));
						vGVPararm.width = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 44) + DisplayUtil.dip2pxFloat(activity, 20.0F);
						holder.picGv.setNumColumns(3);
					} else if (bean.getPicUrlList() != null && bean.getPicUrlList().size() == 2) {
						holder.twoImageLl.setVisibility(View.GONE);
						vGVPararm.width = DisplayUtil.getScreenWidth(activity);
						holder.picGv.setNumColumns(2);
					} else if (bean.getPicUrlList() != null && bean.getPicUrlList().size() == 4) {
						holder.twoImageLl.setVisibility(View.GONE);
						vGVPararm.width = ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 44)) * 2) / 3
								+ DisplayUtil.dip2pxFloat(activity, 130.0F);
						holder.picGv.setNumColumns(2);
					} else {
						holder.twoImageLl.setVisibility(View.GONE);
						holder.picGv.setNumColumns(3);
						vGVPararm.width = DisplayUtil
								.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 44) + DisplayUtil.dip2pxFloat(activity, 20.0F);
					}
					// The grid's own press and click handling is turned off.
					holder.picGv.setEnabled(false);
					holder.picGv.setFocusable(false);
					holder.picGv.setPressed(false);
					holder.picGv.setClickable(false);
					holder.picGv.setLayoutParams(vGVPararm);
					((PicAdapter) (holder.picGv.getAdapter())).setData(gridPicList);
				}

				if (!StringUtils2.isEmpty(bean.getCreated())) {
					// Only the first ten characters of the creation text are shown.
					holder.createdTv.setText(bean.getCreated().substring(0, 10));
				}
				// 评论数量
				holder.reviewCountTv.setTag(bean);
				holder.reviewCountTv.setOnClickListener(itemClickListener);
				// With zero comments, the label text appears instead of the number 0.
				if (bean.getCommentTotal() == 0) {
					holder.reviewCountTv.setText("评论");
				} else {
					holder.reviewCountTv.setText("" + bean.getCommentTotal());
				}
				// 点赞数量
				holder.praiseCountTv.setText("" + bean.getPraiseNum());
				holder.praiseCountTv.setTag(bean);
				holder.praiseCountTv.setOnClickListener(itemClickListener);
				holder.curentShareTv.setTag(bean);
				holder.curentShareTv.setOnClickListener(itemClickListener);

				// 更多
				holder.shareTv.setTag(bean);
				holder.shareTv.setOnClickListener(itemClickListener);

				holder.contentLl.setTag(bean);
				holder.contentLl.setOnClickListener(itemClickListener);
			}
		}

	}

	/**
	 * Looks up each view of a post row once, when the holder is created.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		private final View viewV;
		private final TextView viewCountTv;
		private final TextView topTv;
		private final ImageView shareTv;
		private final TextView titleTv;
		private final ImageView picIv;
		private final ExactlyGridView picGv;
		private final TextView createdTv;
		private final ImageView curentShareTv;
		private final TextView reviewCountTv;
		private final TextView praiseCountTv;
		private final LinearLayout contentLl;
		private final View twoImageLl;
		private final ImageView twoImageaIv;
		private final ImageView twoImagebIv;

		public MyViewHolder(View item) {
			super(item);
			viewV = item.findViewById(R.id.persional_item_line);
			viewCountTv = (TextView) item.findViewById(R.id.tv_viewCount);
			topTv = (TextView) item.findViewById(R.id.tv_top);
			shareTv = (ImageView) item.findViewById(R.id.tv_share);
			titleTv = (TextView) item.findViewById(R.id.tv_title);
			picIv = (ImageView) item.findViewById(R.id.iv_pic);
			picGv = (ExactlyGridView) item.findViewById(R.id.gv_pic);
			createdTv = (TextView) item.findViewById(R.id.tv_created);
			curentShareTv = (ImageView) item.findViewById(R.id.tv_current_share);
			reviewCountTv = (TextView) item.findViewById(R.id.tv_reviewCount);
			praiseCountTv = (TextView) item.findViewById(R.id.tv_praiseCount);
			contentLl = (LinearLayout) item.findViewById(R.id.llyt_content);
			twoImageLl = item.findViewById(R.id.item_shop_guide_two_image_layout);
			twoImageaIv = (ImageView) item.findViewById(R.id.item_shop_guide_two_image_a_iv);
			twoImagebIv = (ImageView) item.findViewById(R.id.item_shop_guide_two_image_b_iv);
		}
	}

	/**
	 * Fills the picture grid of a post, with one cell per picture.
	 */
	class PicAdapter extends U1CityAdapter<ShoppersDynamicBean.PicUrlList> {

		public PicAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShoppersDynamicBean.PicUrlList picUrlList = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_daren_dynamic_pic, null);
			}
			ImageView imageView = ViewFinder.findView(convertView, R.id.iv_pic);
			ViewGroup.LayoutParams vParam = imageView.getLayoutParams();
			// With several pictures, the cell height is (screen - 44 dp) / 3, for example (1080 -
			// 132) / 3 = 316 px. A single picture gets a half-screen square.
			if (getCount() != 1) {
				vParam.height = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 44)) / 3;
			} else {
				vParam.width = DisplayUtil.getScreenWidth(getContext()) / 2;
				vParam.height = DisplayUtil.getScreenWidth(getContext()) / 2;
			}
			imageView.setLayoutParams(vParam);
			// Grid images are requested at size 300, smaller than the screen-width size used for a
			// single picture.
			ImageLoader.getInstance().displayImage(ImageUrlUtil.getSizedUrl(activity, picUrlList.getUrl(),300), imageView, activity.options);
			return convertView;
		}
	}
}
