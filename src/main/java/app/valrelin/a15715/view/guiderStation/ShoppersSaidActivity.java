/*
 * Shows a guider's profile header above one shared pull-to-refresh list that serves a dynamic tab
 * and a photos tab, loading each tab in pages of six through ShoppersSaidPresenter. The presenter
 * reports back through loadObjectData, loadListDynamicData and loadListPhotoData, which hand the
 * results to the header view, and the header is built from both tab views. This class keeps the
 * page counters, totals and clear flags for each tab. recPullUp, set by setPullUpState, picks
 * which tab a pull-up or a returning child screen acts on. The bottom buttons open the editor,
 * open a photo-source dialog, or toggle photo edit mode.
 */
package app.valrelin.a15715.view.guiderStation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.guider.MyInfoBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersPhotosBean;
import app.valrelin.guider.presenter.guiderStation.ShoppersSaidPresenter;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.comment.CommentMessageActivity;
import app.valrelin.client.view.coupon.VoucherDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShoppersSaidActivity extends ValrelinBaseActivity implements VoucherDialog.OnVoucherDialogClick, BottomDynamicMenu.MenuClickCallback, IShoppersSaidView<ShoppersDynamicBean, ShoppersPhotosBean, MyInfoBean> {

    private static final int TAB_DYNAMIC = 0;

    private static final String TAG = "ShoppersSaidActivity";

    /**
     * Both tabs use a page size of 6. A pull-up keeps loading while page times size is below the
     * total returned by the server.
     */
    private static final int photosPageSize = 6;
    private static final int dynamicPageSize = 6;

    public DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    @Bind(R.id.main_act_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private RecyclerView mRecyclerView;
    @Bind(R.id.activity_shoppers_said_top)
    View mToolbar;

    @Bind(R.id.iv_setting)
    ImageView backIv;
    @Bind(R.id.iv_share)
    ImageView toastIv;

    @Bind(R.id.activity_shoppers_said_dynamic_rl)
    View sendDynamic;
    @Bind(R.id.activity_shoppers_said_photo_ll)
    View sendPhotos;
    @Bind(R.id.activity_shoppers_said_add_photo_rl)
    View addPhotos;
    @Bind(R.id.activity_shoppers_said_edit_photo_rl)
    View editPhotos;
    @Bind(R.id.activity_shoppers_said_photo_done_rl)
    View doneEditPhotos;

    @Bind(R.id.tv_title)
    TextView titleTv;

    /**
     * Running sum of vertical scroll deltas, used to fade the toolbar in. It grows on downward
     * scrolls and shrinks on upward ones.
     */
    private int mDistanceY;
    private ValreLinWayGuide wayDialog;

    private ShoppersSaidPresenter presenter;

    private ShoppersCenterHeaderView headerView;
    private ShoppersDynamicView dynamicView;
    private ShoppersPhotosView photosView;

    private ViewToPhotosUtil viewToPhotosUtil;

    /**
     * Pages are 1-based. Totals stay 0 until the first response sets them, so a pull-up before any
     * response only completes the refresh.
     */
    private int dynamicIndexPage = 1;
    private int dynamicTotal = 0;

    private int photosIndexPage = 1;
    private int photosTotal = 0;

    private LinearLayoutManager linearLayoutManager;


    /**
     * Photo edit-mode flag, read by setPullUpState and editingPhotos. Because it is static, its
     * value is shared by every instance and is kept after this activity is destroyed.
     */
    public static boolean isVisible = false;
    /**
     * Request code used by both photo-source screens. Its result reloads the photo tab from page
     * 1.
     */
    public  static final int  SUCSSER = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_shoppers_said, 0);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to happen first, because every line below uses the bound fields.
        ButterKnife.bind(this);

        viewToPhotosUtil = new ViewToPhotosUtil(this);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mPullToRefreshRecyclerView.setFooterLayout(new ShoppersFooterLayout(this));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The null checks keep the existing presenter and views if initView runs again.
        if (presenter == null) {
            presenter = new ShoppersSaidPresenter(this);
        }
        presenter.loadGuiderPrivateInfo();

        if (dynamicView == null) {
            // Both tab views draw into the same RecyclerView, and the header view receives both of
            // them.
            dynamicView = new ShoppersDynamicView(this, mRecyclerView, viewToPhotosUtil);
        }

        if (photosView == null) {
            photosView = new ShoppersPhotosView(this, mRecyclerView);
        }

        if (headerView == null) {
            headerView = new ShoppersCenterHeaderView(this, dynamicView, photosView);
        }
        headerView.initView();
        headerView.openDynamic();
        setTitleAlpha();
        initRefreshListener();
    }

    private void initRefreshListener() {
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A recPullUp of 0 means the dynamic tab, and any other value means photos.
                // Example with 14 records: on page 1, 6 < 14, so page 2 loads; then 12 < 14, so
                // page 3 loads; then 18 < 14 fails and the refresh just completes.
                if (recPullUp == 0) {
                    // A paged load never clears the list, so the flag is reset before the next
                    // page is requested. loadListDynamicData passes the flag on to the header.
                    isClear = false;
                    if (dynamicIndexPage * dynamicPageSize < dynamicTotal) {
                        dynamicIndexPage++;
                        startLoadings();
                        presenter.loadGuiderDynamicList(dynamicIndexPage, dynamicPageSize);
                    } else {
                        // onRefreshComplete is still needed here to end the pull-up state when no
                        // request is sent.
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                    Logger.info(TAG, "dynamicTotal" + " " + "dynamic" + "上拉加载indexPage=" + dynamicIndexPage + ";total=" + dynamicTotal);
                } else {
                    isPhotoClear = false;
                    if (photosIndexPage * photosPageSize < photosTotal) {
                        photosIndexPage++;
                        startLoadings();
                        presenter.loadGuiderPhotoList(photosIndexPage, photosPageSize);
                    } else {
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                    Logger.info(TAG, "dynamicTotal" + " " + "photos" + "上拉加载indexPage=" + photosIndexPage + ";total=" + photosTotal);
                }
            }
        });
    }

    private int recPullUp;

    /**
     * Type 0 selects the dynamic tab and shows only its send button. Any other type shows the
     * photo controls: the done button while isVisible is set, otherwise the photo buttons.
     */
    public void setPullUpState(int tableType) {
        recPullUp = tableType;
        if (tableType == 0) {
            sendPhotos.setVisibility(View.GONE);
            doneEditPhotos.setVisibility(View.GONE);
            sendDynamic.setVisibility(View.VISIBLE);
        } else {
            if (isVisible) {
                doneEditPhotos.setVisibility(View.VISIBLE);
                sendDynamic.setVisibility(View.GONE);
                sendPhotos.setVisibility(View.GONE);
            } else {
                doneEditPhotos.setVisibility(View.GONE);
                sendDynamic.setVisibility(View.GONE);
                sendPhotos.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTitleAlpha() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is the change since the last callback, so the sum tracks the offset from the
                // top.
                mDistanceY += dy;
                int toolbarHeight = mToolbar.getBottom();
                // Example: toolbar bottom 200 and offset 50 give scale 0.25 and alpha 63.75, which
                // the cast turns into 63, a faint tint. Past the bottom, the solid main colour is
                // set instead.
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = (255 * scale);
                    mToolbar.setBackgroundColor(Color.argb((int) alpha, 128, 0, 0));
                } else {
                    mToolbar.setBackgroundResource(R.color.main_color);
                    // This message is sent on every scroll step past the toolbar, and each one
                    // sets the title again.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The message content is ignored, so any message sets the title to white text with the guider
     * alias.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            titleTv.setTextColor(Color.parseColor("#ffffff"));  //设置字体颜色
            titleTv.setText(AppConfig.getGuiderAlias(ShoppersSaidActivity.this) + "说");
        }
    };


    /**
     * Page 1 is loaded only when the list is empty or a clear was requested. Otherwise the call
     * does nothing and the current list stays.
     */
    public void refreshDynamicLoad() {
        if (dynamicView.getDynamicCount() == 0 || isClear) {
            dynamicIndexPage = 1;
            startLoadings();
            presenter.loadGuiderDynamicList(dynamicIndexPage, dynamicPageSize);
        }
    }

    private boolean isClear;

    public void isClearDynamic(boolean isClear) {
        this.isClear = isClear;
    }

    /**
     * Same rule as refreshDynamicLoad, applied to the photo list and its isPhotoClear flag.
     */
    public void refreshPhotosLoad() {
        if (photosView.getPhotoCount() == 0 || isPhotoClear) {
            photosIndexPage = 1;
            startLoadings();
            presenter.loadGuiderPhotoList(photosIndexPage, photosPageSize);
        }
    }

    private boolean isPhotoClear;

    public void isClearPhotos(boolean isClear) {
        this.isPhotoClear = isClear;
    }

    @Override
    public void loadListData(List dataList, int actionCommond) {
    }

    @Override
    public void loadListDynamicData(ShoppersDynamicBean shoppersDynamicBean) {
        // The refresh state and the loading indicator end before the null check, so a null
        // response still stops them.
        mPullToRefreshRecyclerView.onRefreshComplete();
        stopLoadings();
        if (shoppersDynamicBean != null) {
            // The stored total drives the next pull-up decision. The clear flag passed on below is
            // whatever value it holds when the response arrives.
            dynamicTotal = shoppersDynamicBean.getTotal();
            headerView.updateNewMessageCount(shoppersDynamicBean.getNoReadCommentMessageCount());
            List<ShoppersDynamicBean.DynamicInfoBean> datas = shoppersDynamicBean.getRecords();
            headerView.setDynamicList(datas, isClear,shoppersDynamicBean.getTotal());
        }
    }

    @Override
    public void loadListPhotoData(ShoppersPhotosBean shoppersPhotosBean) {
        mPullToRefreshRecyclerView.onRefreshComplete();
        stopLoadings();
        if (shoppersPhotosBean != null) {
            photosTotal = shoppersPhotosBean.getTotal();
            List<ShoppersPhotosBean.PhotosBean> data = shoppersPhotosBean.getGuiderAlbumList();
            headerView.setPhotosList(data, isPhotoClear,shoppersPhotosBean.getTotal());
        }
    }

    @Override
    public void loadObjectData(MyInfoBean myInfoBean, int actionCommond) {
        // Null info is ignored, so the header and signature stay as they were.
        if (myInfoBean != null) {
            headerView.bindGuiderInfo(myInfoBean);
            dynamicView.setGuiderSignature(myInfoBean.getGuiderSignature());
        }
    }

    @Override
    public void loadFailure(int actionCommond) {

    }

    private void startLoadings() {
        // Posting through titleTv runs startLoading later on the main thread's queue, whichever
        // thread calls this method.
        titleTv.post(new Runnable() {
            @Override
            public void run() {
                startLoading();
            }
        });
    }

    private void stopLoadings() {
        titleTv.post(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onMClick(int clickType) {
        switch (clickType) {
            default:
                break;
        }
    }


    /**
     * Request code 7 is shared with the comment message screen. Its result reloads the current tab
     * from page 1.
     */
    private void addDynamic() {
        Intent intent = new Intent(ShoppersSaidActivity.this, EditingCompilerActivity.class);
        startActivityForResult(intent, 7, false);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens PicActivity with the photo extra under SUCSSER, so its result reloads the photo tab.
     * The dialog is dismissed after the screen starts.
     */
    @Override
    public void toMian(VoucherDialog dialog) {
        Intent intent = new Intent(ShoppersSaidActivity.this, PicActivity.class);
        intent.putExtra("photo", "photo");
        startActivityForResult(intent, SUCSSER, false);
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * The camera screen opens only when read-storage permission is granted, and only then is the
     * dialog closed. A denial leaves the dialog open.
     */
    @Override
    public void toConstomser(final VoucherDialog dialog) {
        PermissionManager.getInstance().requestPermission(ShoppersSaidActivity.this, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {
                Intent intent = new Intent(ShoppersSaidActivity.this, CustomerCameraActivity.class);
                intent.putExtra("WayStationState", "photo");
                startActivityForResult(intent, SUCSSER, false);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onfail(String permission) {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Toggles photo edit mode. Entering it shows only the done button. Leaving it logs an
     * analytics event and shows the photo buttons again, without touching sendDynamic. The photo
     * adapter is refreshed in both cases, so its items redraw for the new mode.
     */
    private void editingPhotos() {
        if (!isVisible) {//在这改是否为编辑模式
            isVisible = true;
            doneEditPhotos.setVisibility(View.VISIBLE);
            sendDynamic.setVisibility(View.GONE);
            sendPhotos.setVisibility(View.GONE);
        } else {
            MobclickAgent.onEvent(this, "DynamicEditPictureEvent");//点击编辑
            isVisible = false;
            doneEditPhotos.setVisibility(View.GONE);
            sendPhotos.setVisibility(View.VISIBLE);
        }
        photosView.refreshAdapters();//刷新当前状态
    }

    @OnClick({R.id.iv_share, R.id.iv_setting, R.id.activity_shoppers_said_add_photo_rl, R.id.activity_shoppers_said_edit_photo_rl,
            R.id.activity_shoppers_said_dynamic_rl, R.id.activity_shoppers_said_photo_done_rl})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                MobclickAgent.onEvent(this, "IntroductionGuideStationEvent");
                Intent intent = new Intent(ShoppersSaidActivity.this, CommentMessageActivity.class);
                startActivityForResult(intent, 7, false);
                break;
            case R.id.iv_setting:
                finishAnimation();
                break;
            case R.id.activity_shoppers_said_add_photo_rl:
                // The dialog reports the user's choice back to this activity through toMian or
                // toConstomser.
                VoucherDialog dialog = new VoucherDialog(this);
                dialog.setTextViewIssueCostomer("拍照");
                dialog.setTextViewIssueMainText("从相册上传");
                dialog.setOnVoucherDialogListener(ShoppersSaidActivity.this);
                dialog.show();
                break;
            case R.id.activity_shoppers_said_edit_photo_rl://编辑状态
                editingPhotos();
                break;
            case R.id.activity_shoppers_said_dynamic_rl:
                addDynamic();
                break;
            case R.id.activity_shoppers_said_photo_done_rl:
                editingPhotos();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Codes 0 and 1 reload guider info, and 1 also hides the
        // new-message marker. Code 7 reloads the current tab from page 1, and SUCSSER always
        // reloads the photo tab. Setting the clear flag first is what makes the refresh methods
        // fetch even when the list is not empty.
        switch (requestCode) {
            case 0:
                presenter.loadGuiderPrivateInfo();
                break;
            case 1:
                headerView.hideNewMessage();
                presenter.loadGuiderPrivateInfo();
                break;
            case 7:
                if (recPullUp == 0){
                    isClear = true;
                    refreshDynamicLoad();
                    linearLayoutManager.scrollToPosition(0);
                }else {
                    isPhotoClear = true;
                    refreshPhotosLoad();
                    linearLayoutManager.scrollToPosition(0);
                }
                break;
            case SUCSSER:
                isPhotoClear = true;
                refreshPhotosLoad();
                linearLayoutManager.scrollToPosition(0);//滑动到指定位置
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
