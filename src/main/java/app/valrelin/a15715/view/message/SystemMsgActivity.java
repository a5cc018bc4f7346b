/*
 * Shows the current guider's system messages as a paged pull-to-refresh list, opens a message's
 * detail screen on tap, and offers a confirm dialog that clears the messages. The base activity
 * calls onDataPrepare for each page. mStandardCallback parses the "shopMessages" array into
 * GuiderMessageBean items and passes them, with the total and the refresh direction kept in
 * isDrawDown, to executeOnLoadDataSuccess. onGetView renders each row. goDetail marks a message
 * read before opening it, and onActivityResult redraws the list so the unread marker disappears.
 */
package app.valrelin.a15715.view.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.message.GuiderMessageBean;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ConnectionUtil;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

/**
 * 系统消息
 */
public class SystemMsgActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    private static final String TAG = "SystemMsgActivity";
    private TextView clearUp;
    /**
     * Holds the direction of the latest request, set in onDataPrepare and read later by the
     * asynchronous callback. Only the most recent call's value is kept.
     */
    private boolean isDrawDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands both the list layout and the title bar layout to the base class.
        super.onCreate(savedInstanceState, R.layout.activity_msg_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("系统消息");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        // The title bar's right-hand button is reused as the clear action. It shares this activity
        // as click listener with the back button, and onClick tells the two apart by view id.
        clearUp = (TextView) findViewById(R.id.tv_rightBtn);
        clearUp.setText("清空");
        clearUp.setTextSize(15);
        clearUp.setTextColor(Color.parseColor("#FFFFFF"));
        clearUp.setVisibility(View.VISIBLE);
        clearUp.setOnClickListener(this);
        initAdapter();
        // The item listener reads adapter, so initAdapter has to run first.
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(SysMsgItemClickListener);
        pullToRefreshAdapterViewBase.getRefreshableView().setOverscrollFooter(null);
        // 设置数据加载完成时显示再底部的控件背景颜色
        setFooterViewBgColor(R.color.background_color);


    }

    /**
     * One callback is shared by every page request. onDataPrepare passes it to the API cast to
     * ActivityJsonListener.
     */
    private ResultCallback mStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) {
            try {
                JsonBeanParser<GuiderMessageBean> parser = new JsonBeanParser<GuiderMessageBean>();
                // When the data payload is empty, no items are added, but viewHandler below still
                // runs.
                if (!StringUtils2.isEmpty(result.getData())) {
                    List<GuiderMessageBean> list = parser.parseList(result.getValue("shopMessages"), GuiderMessageBean.class);
                    executeOnLoadDataSuccess(list, result.getTotal(), isDrawDown);
                }
                viewHandler();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure is routed to onError, which runs viewHandler and shows the
                // request-failed toast.
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
            viewHandler();
            ToastUtil.showRequestFailed(SystemMsgActivity.this);
        }
    };

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // With no connection only a toast is shown and no request is sent, so the callback does
        // not run for this call.
        if (!ConnectionUtil.isConnected(SystemMsgActivity.this))// 无网络
        {
            ToastUtil.showNoNetwork(SystemMsgActivity.this);
        } else {
            // Messages are requested for the guider held in AppConfig, using the page index and
            // page size kept by the base class.
            int guiderId = AppConfig.guider.getGuiderId();
            GuiderApi.getInstance().
                    getGuiderMessages(guiderId, getIndexPage(), getPageSize(), (ActivityJsonListener) mStandardCallback);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                // Returns RESULT_OK with an empty intent to the caller, then closes with the exit
                // animation.
                setResult(Activity.RESULT_OK, new Intent());
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // The analytics event is recorded on every press of the clear button, before the
                // user confirms or cancels.
                MobclickAgent.onEvent(this, "GuiderSystemMessageEvent");
                showConfirmationDialog();
                break;
        }
    }

    private void showConfirmationDialog() {
        // show() runs first, so the dialog's window exists before its input-method flag is cleared
        // and its custom layout is applied.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_modify_confirm);
        // In this dialog layout the view with id confirmBtn performs the deletion and keepBtn only
        // dismisses the dialog.
        final View cancelBtn = window.findViewById(R.id.confirmBtn);
        View keepBtn = window.findViewById(R.id.keepBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the delete for the current guider with 0 as the second argument. On
                // success the list reloads from the first page through getData(true) and the
                // dialog closes. On failure nothing happens and the dialog stays open.
                GuiderApi.getInstance().deleteGuiderMessage(AppConfig.guider.getGuiderId(), 0, new ActivityJsonListener(SystemMsgActivity.this) {

                    @Override
                    public void onSuccess(JSONObject content) {
                        getData(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }
                });
            }
        });

        keepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * List positions count one header row, so the model index is position minus one. The check
     * against getCount stops a position past the last model.
     */
    private AdapterView.OnItemClickListener SysMsgItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // headerView占一个位置,所以实际的adapter的position要减1
            if (position <= adapter.getCount()) {
                GuiderMessageBean bean = (GuiderMessageBean) adapter.getModels().get(position - 1);
                if (bean != null) {
                    goDetail(bean);
                }
            }

        }
    };

    @Override
    public View onGetView(int position, View view, ViewGroup parent) {
        // The row's model is read at the same position the adapter asks for. A recycled view is
        // reused when one is passed in.
        GuiderMessageBean bean = (GuiderMessageBean) adapter.getModels().get(position);
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.list_mymessage, null);
        }
        ImageView picIv = ViewFinder.findView(view, R.id.imageMsgPic);
        TextView titleTv = ViewFinder.findView(view, R.id.textTitle);
        TextView dateTv = ViewFinder.findView(view, R.id.textDate);
        LinearLayout llyt_message = ViewFinder.findView(view, R.id.llyt_message);
        ImageView read_tv = ViewFinder.findView(view, R.id.msg_is_read_iv);
        // 时间格式化
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 设置类型
        if (bean.getType() == 1) {
            picIv.setImageResource(R.drawable.gysxx);
            titleTv.setText("您反馈的消息有回复");
        }
        else if (bean.getType() == 6) {
            picIv.setImageResource(R.drawable.ic_quan);
            titleTv.setText(bean.getTitle());
        } else {
            picIv.setImageResource(R.drawable.gysxx);
            titleTv.setText(bean.getTitle());
        }

        // "0" shows the unread marker; any other value hides it.
        if(bean.getReaded().equals("0")){
            read_tv.setVisibility(View.VISIBLE);
        }else {
            read_tv.setVisibility(View.GONE);
        }

        try {
            dateTv.setText(format.format(format.parse(bean.getCreated())));
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 进入明细页
     */
    private void goDetail(GuiderMessageBean bean) {
        // The read flag is changed only on the local bean. onActivityResult then redraws the list
        // so the row updates.
        bean.setReaded("1");
        Intent intent = new Intent();
        // The message id is sent as a string and the type as an int.
        intent.putExtra("messageId", "" + bean.getMessageId());
        intent.putExtra("messageType", bean.getType());
        intent.setClass(this, MymessageDetailActivity.class);
        startActivityForResult(intent, 1, false);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is redrawn whatever the request or result code.
        adapter.notifyDataSetChanged();
    }
}
