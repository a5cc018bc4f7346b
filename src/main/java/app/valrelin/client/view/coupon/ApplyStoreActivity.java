/*
 * Lists the stores where one coupon applies, for the couponId and customerId passed in the intent,
 * and shows each store's distance from the device. initView reads the extras, binds views, adds a
 * list header and seeds the coordinates before the adapter is set up, so a load started by the
 * base list already has ids and a location to send. onDataPrepare sends those values to GuiderApi,
 * and mStandardCallback parses the "storeList" array into SubbranchInfoBean rows for onGetView to
 * draw. Tapping a row opens BasicMapActivity with that store.
 */
package app.valrelin.client.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.App;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.coupon.SubbranchInfoBean;
import app.valrelin.client.view.BasicMapActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.common.time.TimeTextFormatter;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import welrevio.amapcenter.LocationCenter;
import welrevio.amapcenter.LocationInfo;
import welrevio.amapcenter.OnceLocationBusiness;

import rx.functions.Action1;

public class ApplyStoreActivity extends BaseAbsActivity<PullToRefreshListView> {
    @Bind(R.id.tv_title)
    TextView mToolbarTitle;
    private String couponId;
    private String customerId;
    private boolean isDrawDown = true;
    private double latitude;
    private double longitude;

    /**
     * Turns the "storeList" JSON string into beans and hands them, the server total and the
     * isDrawDown flag to the base list; isDrawDown is never changed from true in this class.
     */
    private ResultCallback mStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult json) throws Exception {
            List<SubbranchInfoBean> items = new JsonBeanParser<SubbranchInfoBean>().parseList(json.getString("storeList"), SubbranchInfoBean.class);
            executeOnLoadDataSuccess(items, json.getTotal(), ApplyStoreActivity.this.isDrawDown);
        }

        @Override
        public void onError(int errCode) {
            // On a failed request only the loading state is ended; rows already shown stay.
            executeOnLoadFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_apply_store, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before initToolBar, because mToolbarTitle is null until ButterKnife fills it.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null != intent) {
            couponId = intent.getStringExtra("couponId");
            customerId = intent.getStringExtra("customerId");
        }
        initToolBar();
        initHeadView();
        initLocation();
        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
        bindEvent();
    }

    private void bindEvent() {
        // throttleFirst passes only the first back click in each one-second window, so a quick
        // double tap runs finishAnimation once.
        RxView.clicks(this.findViewById(R.id.ibt_back))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finishFromBackClick(aVoid);
                    }

                    void finishFromBackClick(Void aVoid) {
                        finishAnimation();
                    }

                });
    }

    @Override
    protected void onDataPrepare(boolean isReload) {
        // Ids and coordinates go as strings by concatenation, so a guider id of 42 and an unknown
        // location are sent as "42", "0.0" and "0.0".
        GuiderApi.getInstance().getStoreListByCoupon(couponId, customerId, AppConfig.guider.getGuiderId() + "",longitude+"",latitude+"", mStandardCallback);
    }

    private void initToolBar() {
        mToolbarTitle.setText("适用门店");
    }

    private void initHeadView() {
        // Inflated without a parent; the header adds a row ahead of the stores, which onItemClick
        // has to skip.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_apply_store_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        SubbranchInfoBean subbranchInfo = (SubbranchInfoBean) adapter.getItem(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_voucher_apply_store, null);
        }
        TextView tv_storeName = ViewFinder.findView(convertView, R.id.tv_storeName);
        TextView tv_distance = ViewFinder.findView(convertView, R.id.tv_distance);
        TextView tv_address = ViewFinder.findView(convertView, R.id.tv_address);
        // Both coordinates exactly 0 are read as no known location, so the distance is hidden
        // rather than shown from a wrong origin.
        if (latitude == 0d && longitude == 0d) {
            tv_distance.setVisibility(View.GONE);
        } else {
            tv_distance.setText(TimeTextFormatter.format(subbranchInfo.getDistance()));
            tv_distance.setVisibility(View.VISIBLE);
        }
        StringUtils2.setText(tv_storeName, subbranchInfo.getStoreName());
        StringUtils2.setText(tv_address, subbranchInfo.getAddress());
        return convertView;
    }

    private void initLocation() {
        // Starts from the coordinates stored on the App context, then the one-shot request
        // overwrites them when a fix arrives; requests and rows drawn before that use the stored
        // values.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        LocationCenter.getInstance().requestOnceLocation(this, new OnceLocationBusiness.LocationInfoListener() {
            @Override
            public void getLocation(LocationInfo info) {
                latitude = info.getLatitude();
                longitude = info.getLongitude();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the ViewBinder's unbind, which nulls mToolbarTitle.
        ButterKnife.unbind(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Item positions count header rows, so the model index is position - 2; positions below 2
        // or past the model list are ignored, e.g. position 2 opens the first store.
        if (position - 2 < 0 || position - 2 >= adapter.getModels().size()) {
            return;
        }
        SubbranchInfoBean clickititem = (SubbranchInfoBean) adapter.getModels().get(position - 2);
        Intent intent = new Intent();
        intent.putExtra("SUBBRANCH_INFO", clickititem);
        intent.setClass(ApplyStoreActivity.this,BasicMapActivity.class);
        startActivity(intent,false);
    }
}
