package app.valrelin.client.view.comment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.helper.AppConstants;
import app.valrelin.a15715.model.javabean.comment.BlackListCustomerBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;

import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论黑名单: the customers who may not comment on the guider's dynamics, shown as a grid. The
 * grid's add slot opens BlackListCustomerAddActivity; its manage slot lets the guider remove
 * customers, which are sent to the server when "完成" is tapped.
 */
public class CommentBlackListActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /** Type of SubmitCommentBlackListByCustomerId that takes customers off the blacklist. */
    static final String TYPE_REMOVE = "0";
    /** Type of SubmitCommentBlackListByCustomerId that puts customers on the blacklist. */
    static final String TYPE_ADD = "1";

    /**
     * Only page 1 is ever requested, so at most 200 blacklisted customers are shown and any beyond
     * that never appear.
     */
    private static final int PAGE_SIZE = 200;

    private GridView gridView;
    private TextView completeTv;
    private BlackListCustomerAdapter adapter;
    /**
     * Set while a removal request is in flight so further taps on "完成" are ignored; both callbacks
     * clear it so the button works again after success or error.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which registers the filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_REFRESH_BLACKLIST);
        setIntentFilter(intentFilter);
        super.onCreate(savedInstanceState, R.layout.activity_comment_blacklist, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("评论黑名单");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        completeTv = (TextView) findViewById(R.id.tv_rightBtn);
        completeTv.setText("完成");
        completeTv.setVisibility(View.GONE);
        completeTv.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv_comment_blacklist);
        adapter = new BlackListCustomerAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadBlackList();
    }

    private void loadBlackList() {
        // Called on first load, after a removal, on the refresh broadcast and on back in manage
        // mode. Each call replaces the adapter through showBlackList.
        GuiderApi.getInstance().getCommentBlackList(AppConfig.guider.getGuiderId(), 1, PAGE_SIZE, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                stopLoading();
                List<BlackListCustomerBean> list = new JsonBeanParser<BlackListCustomerBean>()
                        .parseList(result.getValue("blackList"), BlackListCustomerBean.class);
                showBlackList(list);
            }

            @Override
            public void onError(int code) {
                stopLoading();
            }
        });
    }

    /**
     * A fresh adapter each time, so removals picked in an earlier manage session are forgotten.
     */
    private void showBlackList(List<BlackListCustomerBean> list) {
        adapter = new BlackListCustomerAdapter(this);
        // A missing "blackList" shows as an empty grid instead of keeping the old entries.
        adapter.setData(list != null ? list : new ArrayList<BlackListCustomerBean>());
        gridView.setAdapter(adapter);
        // 完成 is hidden whenever a new list is shown, so back closes the screen again.
        toggleCompleteBtn(false);
    }

    /**
     * Called by the adapter when it enters or leaves manage mode.
     */
    public void toggleCompleteBtn(boolean isManage) {
        completeTv.setVisibility(isManage ? View.VISIBLE : View.GONE);
    }

    private void submitRemovals() {
        // With an empty list there is nothing to send, so "完成" only leaves manage mode without a
        // request.
        if (adapter.isBlackListEmpty()) {
            adapter.toggleManage(false);
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        GuiderApi.getInstance().submitCommentBlackList(AppConfig.guider.getGuiderId(), adapter.getBlackListIds(),
                TYPE_REMOVE, new ResultCallback(this, true) {
                    @Override
                    public void onResult(ApiResult result) throws Exception {
                        submitting = false;
                        ToastUtil.show(CommentBlackListActivity.this, "已移出黑名单");
                        // Reloading replaces the adapter, which drops the removed customers from
                        // the grid and hides 完成.
                        loadBlackList();
                    }

                    @Override
                    public void onError(int code) {
                        submitting = false;
                    }
                });
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Any change to the blacklist announced elsewhere reloads it, which also discards removals
        // picked so far.
        if (AppConstants.ACTION_REFRESH_BLACKLIST.equals(intent.getAction())) {
            loadBlackList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibt_back) {
            // The visibility of 完成 is the only manage-mode flag read here, so it must stay in step
            // with the adapter's toggleCompleteBtn calls.
            if (completeTv.getVisibility() == View.VISIBLE) {
                // Leaving manage mode without "完成" drops the removals picked so far.
                loadBlackList();
            } else {
                finishAnimation();
            }
        } else if (id == R.id.tv_rightBtn) {
            submitRemovals();
        }
    }
}
