/*
 * Shows a guide's photos in a RecyclerView, one row per album date with a photo count and an inner
 * grid of thumbnails. The owner calls setHeaderView first: it creates the row adapter, wraps it
 * with the header and the footer inflated in the constructor, and installs it. addPhotos then
 * fills or appends rows and switches the footer between its empty and photos states. Each grid
 * adapter rebuilds the shared flat list allPhotos, which the delete and enlarge click handlers use
 * to map a tapped thumbnail to a photo. A delete goes through the guide API, removes the photo
 * locally and asks the activity to reload.
 */
package app.valrelin.a15715.view.guiderStation;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.guiderStation.ShoppersPhotosBean;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ExactlyGridView;
import com.sylarix.businessframe.Component.pictureSaver.MagnifyImageSaveTool;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.businessframe.framework.model.javabean.BaseModel;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ShoppersPhotosView {

    private static final String classTag = "ShoppersPhotosView";
    /**
     * Supplies the inflation context, the image loader options and the reload callbacks used after
     * a delete.
     */
    private ShoppersSaidActivity activity;
    private MagnifyImageSaveTool magnifyTool;
    /**
     * RecycleView的头布局
     */
    private View headerView;
    private RecyclerView recyclerView;
    private PhotosAdapter photosAdapter;
    private WrapAdapter wrapAdapter;
    /**
     * RecycleView的foot布局
     */
    private View footerView;
    /**
     * 没有发布文章，照片时的空布局
     */
    private View emptyFooterPhotos;
    /**
     * 有照片时的foot布局
     */
    private View shoppersFooterPhotosLayout;

    /**
     * Each grid adapter created during row binding is appended here so a delete can refresh every
     * grid; the list grows with each bind.
     */
    private ArrayList<StickyGridAdapter> gridAdapters = new ArrayList<>();
    /**
     * Minimum row count, from the last addPhotos call, at which the photos footer is shown.
     */
    private int threshold;
    /**
     * Every photo across all rows in row order, rebuilt by each StickyGridAdapter constructor;
     * delete tags and the enlarge index are positions in this list.
     */
    private List<ShoppersPhotosBean.PhotoInfoBean> allPhotos = new ArrayList<>();

    /**
     * setHeaderView must run before addPhotos or getPhotoCount, because the row adapter is only
     * created there.
     */
    public ShoppersPhotosView(ShoppersSaidActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        magnifyTool = new MagnifyImageSaveTool();

        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the RecyclerView supplies its layout params when the footer
        // is attached.
        footerView = LayoutInflater.from(activity).inflate(R.layout.footer_photos_all, null);
        emptyFooterPhotos = footerView.findViewById(R.id.empty_footer_photos);
        shoppersFooterPhotosLayout = footerView.findViewById(R.id.shoppers_footer_photos_rl);
    }


    /**
     * The adapters are built once, so a second call keeps the first wrapper with its original
     * header and only reinstalls it. The stored headerView is still used for the empty view
     * height.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (photosAdapter == null) {
            photosAdapter = new PhotosAdapter();
        }
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(photosAdapter);
            wrapAdapter.addHeaderView(headerView);
            wrapAdapter.addFooterView(footerView);
        }
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * Both footer parts are hidden first. With zero rows the empty view is shown. With rows, the
     * photos footer appears only when count ≥ threshold, e.g. 3 rows with threshold 5 leave both
     * parts hidden.
     */
    private void updateEmptyState() {
        int itemCount = photosAdapter.getItemCount();
        emptyFooterPhotos.setVisibility(View.GONE);
        shoppersFooterPhotosLayout.setVisibility(View.GONE);
        if (itemCount == 0) {
            // Fills the screen below the header, e.g. a 1920 px screen with a 600 px header gives
            // 1320 px. The header height is 0 before layout, which gives the full screen height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(activity) - headerView.getHeight());
            emptyFooterPhotos.setLayoutParams(params);
            emptyFooterPhotos.setVisibility(View.VISIBLE);
            shoppersFooterPhotosLayout.setVisibility(View.GONE);
        } else {
            if (itemCount >= threshold) {
                emptyFooterPhotos.setVisibility(View.GONE);
                shoppersFooterPhotosLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 添加照片
     *
     * @param beans
     * @param isRefresh
     */
    public void addPhotos(List<ShoppersPhotosBean.PhotosBean> beans, boolean isRefresh, int threshold) {
        // Stored before updateEmptyState reads it.
        this.threshold = threshold;
        // A refresh replaces all rows; otherwise the new page is appended after the existing rows.
        if (isRefresh) {
            photosAdapter.clearData();
        }
        photosAdapter.addData(beans);
        updateEmptyState();
    }

    public int getPhotoCount() {
        return photosAdapter.getItemCount();
    }

    /**
     * 刷新界面
     */
    public void refreshAdapters() {
        photosAdapter.notifyCation();
    }

    /**
     * Outer adapter holding one PhotosBean per row; the wrapper adds the header and footer around
     * these rows.
     */
    class PhotosAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public List<ShoppersPhotosBean.PhotosBean> beanList = new ArrayList<>();

        public void addData(List<ShoppersPhotosBean.PhotosBean> beans) {
            if (beans != null) {
                beanList.addAll(beans);
            }
            // Notifies both this adapter and the wrapper, since the RecyclerView observes the
            // wrapper; wrapAdapter must already exist.
            this.notifyCation();
        }

        public void clearData() {
            if (beanList != null) {
                beanList.clear();
            }
            this.notifyCation();
        }

        public void notifyCation() {
            notifyDataSetChanged();
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_newphotos_myphotos, null));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            ShoppersPhotosBean.PhotosBean photoBean = beanList.get(i);
            holder.tvNumber.setText(photoBean.getTotal() + "");
            holder.tvDate.setText(photoBean.getAlbumDate());
            // A fresh grid adapter on every bind; its constructor rebuilds allPhotos from all
            // current rows, so flat indexes track the latest data.
            StickyGridAdapter gridAdapter = new StickyGridAdapter(photoBean.getAlbumList(), beanList);
            gridAdapters.add(gridAdapter);
            holder.gvPhotos.setAdapter(gridAdapter);
            // The last row and the other rows take different branches, but the divider is made
            // visible in both.
            if (getItemCount() - 1 == i) {
                holder.phoIntervalV.setBackgroundColor(Color.parseColor(""));
                holder.phoIntervalV.setVisibility(View.VISIBLE);
            } else {
                holder.phoIntervalV.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ExactlyGridView gvPhotos;
        private final TextView tvDate;
        private final TextView tvNumber;
        private final View phoIntervalV;

        public MyViewHolder(View itemView) {
            super(itemView);
            gvPhotos = (ExactlyGridView) itemView.findViewById(R.id.gv_data);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date_newphotos);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_num_shopguidenew);
            phoIntervalV = itemView.findViewById(R.id.shop_guide_pho_interval_v);
        }
    }

    /**
     * Inner grid adapter for one date's photos; its positions are local to the grid, while tags
     * use positions in allPhotos.
     */
    public class StickyGridAdapter extends BaseAdapter {
        private List<ShoppersPhotosBean.PhotoInfoBean> list;

        public StickyGridAdapter(List<ShoppersPhotosBean.PhotoInfoBean> photoInfoBeans, List<ShoppersPhotosBean.PhotosBean> beans) {
            // Clearing first keeps repeated construction from duplicating photos in the flat list.
            if (allPhotos.isEmpty() == false) {
                allPhotos.clear();
            }
            for (ShoppersPhotosBean.PhotosBean bean : beans) {
                allPhotos.addAll(bean.getAlbumList());
            }
            this.list = photoInfoBeans;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ShoppersPhotosBean.PhotoInfoBean getItem(int i) {
            return this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ShoppersPhotosBean.PhotoInfoBean itemBean = getItem(i);
            String picUrl = itemBean.getHalfUrl();

            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_photos_grida, viewGroup, false);
            }
            ImageView imageView = ViewFinder.findView(view, R.id.item_grida_image);
            ImageView delImage = ViewFinder.findView(view, R.id.iv_deleter);
            // The tag is the photo's position in allPhotos, not in this grid, so the delete
            // handler can look it up across all dates.
            delImage.setTag(allPhotos.indexOf(itemBean));
            // The delete icon appears only while the activity's static isVisible flag is true.
            // INVISIBLE keeps the icon's space, so the cell layout does not shift.
            if (ShoppersSaidActivity.isVisible == true) {
                delImage.setVisibility(View.VISIBLE);
                delImage.setOnClickListener(deleteClickListener);
            } else {
                delImage.setVisibility(View.INVISIBLE);
            }
            imageView.setTag(itemBean);

            // Requests a URL sized for a 200-pixel width rather than the full image.
            int deviceWidth = 200;
            picUrl = ImageUrlUtil.getSizedUrl(activity, picUrl, deviceWidth);
            ImageLoader.getInstance().displayImage(picUrl, imageView, activity.options);
            imageView.setOnClickListener(photoClickListener);

            return view;
        }
    }

    /**
     * Reads the flat index from the tag, finds that photo's id in allPhotos and sends the delete
     * request.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int positon = (int) v.getTag();
            ShoppersPhotosBean.PhotoInfoBean itemBean = allPhotos.get(positon);
            String albumPicId = itemBean.getAlbumPicId();
            //删除
            deletePhoto(albumPicId);
        }
    };

    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Builds one BaseModel per photo in allPhotos order from its half URL, so the viewer
            // can page across all dates starting at the tapped photo's index.
            List<BaseModel> tempPhotoBeanList = new ArrayList<BaseModel>();

            ShoppersPhotosBean.PhotoInfoBean photoinfoBean = (ShoppersPhotosBean.PhotoInfoBean) v.getTag();
            int index = allPhotos.indexOf(photoinfoBean);
            BaseModel bean;
            for (ShoppersPhotosBean.PhotoInfoBean infoBean : allPhotos) {
                bean = new BaseModel();
                bean.setPicUrl(infoBean.getHalfUrl());
                tempPhotoBeanList.add(bean);
            }
            magnifyTool.setDatas(activity, tempPhotoBeanList, index);
            magnifyTool.setShowDown(v);
        }
    };


    /**
     * Runs the server delete for the current guide; local data changes only in the success
     * callback.
     */
    private void deletePhoto(final String picId) {
        GuiderApi.getInstance().deleteAlbumPics(AppConfig.guider.getGuiderId(), picId, new ResultCallback(activity) {

            @Override
            public void onResult(ApiResult apiResult) throws Exception {

                // Scans every row's album list for the id. On a match it removes the photo,
                // refreshes every grid and triggers a reload.
                if (apiResult.isSuccess()) {
                    ToastUtil.showToast(context, "");
                    List<ShoppersPhotosBean.PhotosBean> beanList = photosAdapter.beanList;
                    for (int i = 0; i < beanList.size(); i++) {
                        for (int j = 0; j < beanList.get(i).getAlbumList().size(); j++) {
                            String delPotoId = beanList.get(i).getAlbumList().get(j).getAlbumPicId();
                            if (picId.equals(delPotoId)) {
                                beanList.get(i).getAlbumList().remove(j);
                                for (StickyGridAdapter adapter : gridAdapters) {
                                    if (adapter != null) adapter.notifyDataSetChanged();

                                }
                                // Counts rows, not photos, so emptying one date's album leaves its
                                // row. Only when no rows remain is edit mode turned off and the
                                // empty footer shown.
                                if (photosAdapter.getItemCount() == 0) {
                                    ShoppersSaidActivity.isVisible = false;
                                    updateEmptyState();
                                }
                                // Asks the activity to clear its photos and load them again from
                                // the server.
                                activity.isClearPhotos(true);
                                activity.refreshPhotosLoad();

                                refreshAdapters();
                            }
                        }
                    }
                }
            }

            // A failed request is ignored, so the list keeps the photo.
            @Override
            public void onError(int statusCode) {
            }
        });
    }
}
