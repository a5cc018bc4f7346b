/*
 * Shows the courier tracking for one order. initView reads the order id from the intent, and
 * initData asks GuiderApi for that order's tracking list. The callback fills in the courier name
 * and waybill number, and passes the tracking steps to a list adapter. The adapter draws each step
 * as a timeline row: the first row gets its own icon and the last row gets extra bottom padding.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.client.model.javabean.order.ExpressInfoBean;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView numTv;
    private TextView sourceTv;
    private ListView infoLv;
    private ExpressAdapter expressAdapter;
    private String orderId;
    /**
     * Parses the reply only when its result text is non-empty. The steps come from the expressList
     * field. On a JSONException the stack trace is printed and the views stay as they were.
     */
    private ResultCallback getExpressCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) {

            try {
                JsonBeanParser<ExpressInfoBean> resultPaser = new JsonBeanParser<ExpressInfoBean>();
                if (!StringUtils2.isEmpty(result.getResult())) {
                    List<ExpressInfoBean> list = new ArrayList<ExpressInfoBean>();
                    list = resultPaser.parseList(result.getString("expressList"), ExpressInfoBean.class);
                    String sourceStr = result.getString("expressCompany");
                    // The company and the waybill number are set only when present, so an absent
                    // field keeps whatever text the layout already shows.
                    if (!StringUtils2.isEmpty(sourceStr)) {
                        sourceTv.setText("信息来源：" + sourceStr);
                    }
                    String num = result.getString("expressNo");
                    if (!StringUtils2.isEmpty(num)) {
                        numTv.setText("运单编号：" + num);
                    }
                    expressAdapter.setModels(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(int errorCode) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_logistics, R.layout.title_default);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        numTv = (TextView) findViewById(R.id.activity_logistics_num_tv);
        sourceTv = (TextView) findViewById(R.id.activity_logistics_source_tv);
        infoLv = (ListView) findViewById(R.id.activity_logistics_lv);
        expressAdapter = new ExpressAdapter(this);
        infoLv.setAdapter(expressAdapter);

        // Read here and used in initData. Without this extra, no tracking request is made.
        orderId = getIntent().getStringExtra("order_id");
        getExpressCallback.setEnableMsgToast(true);
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("物流详情");
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        int guiderId = AppConfig.guider.getGuiderId();
        // With no order id the request is skipped and the list stays empty.
        if (!StringUtils2.isEmpty(orderId)) {
            GuiderApi.getInstance().getExpressInfoList(guiderId, orderId, getExpressCallback);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * Turns each ExpressInfoBean into a timeline row. The paddings are converted from dp to pixels
     * once, at construction: 15 dp on the right for every row and 20 dp at the bottom of the last
     * row, about 45 and 60 px on a 3.0-density screen.
     */
    private class ExpressAdapter extends U1CityAdapter<ExpressInfoBean> {

        private int paddingRight;
        private int paddingBottom;

        /**
         * 构造一个新的 U1CityAdapter.
         *
         * @param context 上下文对象
         */
        public ExpressAdapter(Context context) {
            super(context);
            paddingRight = DisplayUtil.dip2px(context, 15f);
            paddingBottom = DisplayUtil.dip2px(context, 20f);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressInfoBean expressInfoBean = getModels().get(position);
            View view = convertView;
            if (view == null) {
                // Inflates without a parent; recycled rows skip this step and reuse the old view.
                view = inflater.inflate(R.layout.layout_logistics_item, null);
            }

            // For a null bean the view is returned unchanged, so a recycled row keeps its earlier
            // content.
            if (expressInfoBean != null) {
                // Only the final row gets bottom padding. With four steps, position 3 gets 20 dp
                // below it and positions 0 to 2 get none.
                if (position >= 0 && position == getCount() - 1) {
                    view.setPadding(0, 0, paddingRight, paddingBottom);
                } else {
                    view.setPadding(0, 0, paddingRight, 0);
                }
                ImageView pictureIv = ViewFinder.findView(view,
                        R.id.layout_logistics_item_iv);
                TextView contentTv = ViewFinder.findView(view,
                        R.id.layout_logistics_item_des_tv);
                TextView timeTv = ViewFinder.findView(view,
                        R.id.layout_logistics_item_time_tv);
                ImageView arrowIv = ViewFinder.findView(view,
                        R.id.layout_logistics_item_arrow_iv);
                // Position 0, the first step in the returned list, gets the time-axis icon; every
                // other row gets the plain state icon.
                if (position != 0) {
                    pictureIv.setImageResource(R.drawable.img_state1);
                } else {
                    pictureIv.setImageResource(R.drawable.ic_time_axis);
                }
                arrowIv.setVisibility(View.GONE);
                StringUtils2.setText(contentTv, expressInfoBean.getExpressInfo());
                StringUtils2.setText(timeTv, expressInfoBean.getExpressTime());
            }
            return view;
        }

    }

}
