/*
 * Shows one customer's remarks as a paged pull-to-refresh list and lets the user add, edit or
 * delete them. onDataPrepare requests a page using getIndexPage and getPageSize.
 * mRemarkListStandardCallback parses the reply into RemarkBean and hands its list and total to the
 * base list handling. Tapping a row opens an edit/delete menu: add and edit open
 * RemarkEditActivity, and delete asks for confirmation first. A saved edit and a successful delete
 * both broadcast ACTION_REFRESH_REMARK_MESSAGE, which this activity receives and answers by
 * calling initData to reload.
 */
package app.valrelin.client.view.customer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.customer.RemarkBean;
import app.valrelin.a15715.view.customView.UnsavedChangesDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

//备注详情
public class RemarkMessageActivity extends BaseAbsActivity<PullToRefreshListView> {
    @Bind(R.id.tv_title)
    TextView              mToolbarTitle;
    @Bind(R.id.root_view)
    LinearLayout          mRootView;
    /**
     * Remembers the flag of the latest onDataPrepare call so the asynchronous list callback can
     * pass it to executeOnLoadDataSuccess.
     */
    private boolean       isDrawDown;
    /**
     * Taken from the intent, or 0 if absent; it is sent with every list, add, edit and delete
     * request.
     */
    private int           customerId;              //客户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the one refresh action broadcast after a remark is saved or deleted. The
        // filter is handed over before super.onCreate runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_REMARK_MESSAGE");
        setIntentFilter(intentFilter);
        super.onCreate(savedInstanceState, R.layout.activity_remark_message, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if(null != intent) {
            customerId = intent.getIntExtra("customerId",0);
        }
        initToolBar();
        initAdapter();
        bindEvent();
        // Row taps are routed to this activity's onItemClick.
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
        setFooter(new TextView(this));
    }

    //请求数据
    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // The reply arrives in mRemarkListStandardCallback, which adds the page or, on error, ends
        // the loading state.
        GuiderApi.getInstance().getCustomerRemarks(customerId,getIndexPage(),getPageSize(),mRemarkListStandardCallback);
    }

    //事件绑定
    private void bindEvent() {
            RxView.clicks(findViewById(R.id.ibt_back))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            finishAnimation();
                        }
                    });

        RxView.clicks(findViewById(R.id.add_remark))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passing "0" as remarkId and no customerRemark makes RemarkEditActivity
                        // start with an empty editor and send "0" as the remark id when saving.
                        Intent intent = new Intent();
                        intent.setClass(RemarkMessageActivity.this, RemarkEditActivity.class);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("remarkId", "0");
                        startActivity(intent, false);
                    }
                });
    }

    //编辑/删除菜单弹出框
    private void showRemarkOptionsDialog(final String remarkId,final String customerRemark) {
        // The menu is anchored to the bottom centre of the root view, and each menu action
        // dismisses it first if it is still showing.
        final MenuListDialog menuDialog = new MenuListDialog(this, getWindow());
        menuDialog.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menuDialog.setOnMenuClickListener(new MenuListDialog.OnMenuClickListener() {
            @Override
            public void editClick(View v) {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(RemarkMessageActivity.this, RemarkEditActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("remarkId", remarkId);
                // Passing the current text lets the editor prefill it; that prefill does not count
                // as an edit there.
                intent.putExtra("customerRemark", customerRemark);
                startActivity(intent, false);
            }

            @Override
            public void deleteClick(View v) {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
                // Deleting is not immediate: the confirm dialog's right button calls deleteRemark.
                showCheckDeleteDialog(remarkId);
            }

        });
    }
    //删除客户备注
    private void deleteRemark(String remarkId) {
        // The callback is cast to ActivityJsonListener, so this throws ClassCastException unless
        // ResultCallback is of that type. On success the callback broadcasts the refresh action,
        // which reloads this list.
        GuiderApi.getInstance().deleteCustomerRemark(""+customerId,remarkId, (ActivityJsonListener) mDeleteRemarkStandardCallback);
    }
    private void initToolBar() {
        mToolbarTitle.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so a new view is inflated only when no convertView is offered. Both
        // text fields are then filled from the model at the same position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_remark_message, null);
        }
        RemarkBean.Remark remark = (RemarkBean.Remark)adapter.getModels().get(position);
        TextView created = ViewFinder.findView(convertView, R.id.created);
        TextView customerRemark = ViewFinder.findView(convertView, R.id.customerRemak);
        if(!StringUtils2.isEmpty(remark.getCustomerRemark())) {
            customerRemark.setText(remark.getCustomerRemark());
        }
        if(!StringUtils2.isEmpty(remark.getCreated())) {
            created.setText(remark.getCreated());
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The model index is one less than the list position, so the row at position 1 opens the
        // first model; for example, tapping position 3 opens model index 2.
        RemarkBean.Remark remark = (RemarkBean.Remark)adapter.getModels().get(position-1);
        showRemarkOptionsDialog(remark.getRemarkId(),remark.getCustomerRemark());
    }

    //删除确认框
    private void showCheckDeleteDialog(final String memberTagId) {
        final UnsavedChangesDialog dialog = new UnsavedChangesDialog(this);
        dialog.build();
        dialog.getTitleView().setText("");
        dialog.getLeftButton().setText("");
        dialog.getRightButton().setText("");
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteRemark(memberTagId);
            }
        });
    }

    ResultCallback mRemarkListStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // Parses the raw result into RemarkBean, then passes the page's list,
            // result.getTotal() and the stored isDrawDown to executeOnLoadDataSuccess.
            RemarkBean remarkBean = new JsonBeanParser<RemarkBean>().parse(result.getResult(),RemarkBean.class);
            Logger.print(remarkBean.toString());
            executeOnLoadDataSuccess(remarkBean.getRemarkList(), result.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int statusCode) {
            // Ends the loading state without adding data when the request fails.
            executeOnLoadFinish();
        }
    };

    ResultCallback mDeleteRemarkStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            if(result.isSuccess()) {
                sendBroadcast(new Intent("ACTION_REFRESH_REMARK_MESSAGE"));
            }
        }

        @Override
        public void onError(int statusCode) {

        }
    };

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // Other actions get only the base handling; this one triggers a full reload through
        // initData.
        if("ACTION_REFRESH_REMARK_MESSAGE".equals(action)) {
            initData();
        }
    }
}
