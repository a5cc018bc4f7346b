/*
 * Lets the user write or change one customer remark and submit it. initView reads customerId,
 * remarkId and an optional existing text from the launching intent, wires the back button, the
 * character counter and the save button, then fills the editor. onPostCreate focuses the editor
 * and opens the keyboard. Saving trims the text and, if it is non-empty, sends it through
 * GuiderApi; a successful result broadcasts ACTION_REFRESH_REMARK_MESSAGE so the remark list
 * reloads, then closes the screen. hasEdit decides whether leaving asks for confirmation first.
 */
package app.valrelin.client.view.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.UnsavedChangesDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

public class RemarkEditActivity extends ValrelinBaseActivity {
    @Bind(R.id.tv_title)
    TextView              mToolbarTitle;
    @Bind(R.id.tv_rightBtn)
    TextView              mRightBtn;
    @Bind(R.id.remark)
    EditText              mRemarkEt;
    @Bind(R.id.remark_char_num)
    TextView              mRemarkNumTv;
    @Bind(R.id.root_view)
    LinearLayout          mRootView;
    /**
     * Defaults to 0 when the intent carries no customerId; saveRemark sends it as text.
     */
    private int           customerId;              //客户id
    /**
     * It is "0" when the list's add button opens this screen, otherwise the id of the remark being
     * edited; it is null if the extra is absent.
     */
    private String        remarkId;                //备注id
    private String        customerRemark;
    /**
     * Used only for the remaining-characters counter; for example, 40 typed characters show 110.
     */
    private int           maxRemarkNum     = 150;  //备注最大字数
    private boolean       hasEdit          = false;//是否编辑过
    /**
     * Until initData sets this flag, text changes do not mark the remark as edited.
     */
    private boolean       firstLoadComplete= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_remark_edit, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setFirstLoading(false);
        Intent intent = getIntent();
        if(null != intent) {
            customerId = intent.getIntExtra("customerId",0);
            remarkId = intent.getStringExtra("remarkId");
            customerRemark = intent.getStringExtra("customerRemark");
        }
        initToolBar();
        bindEvent();
        // The text is set after bindEvent has subscribed to changes, so the counter reflects the
        // existing remark. hasEdit stays false as long as firstLoadComplete is still false at this
        // point.
        if(!StringUtils2.isEmpty(customerRemark)) {
            mRemarkEt.setText(customerRemark);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once the views are bound so the editor exists. SHOW_FORCED keeps the keyboard up
        // until it is explicitly hidden.
        showSoftKeyword();
    }

    @Override
    public void initData() {
        super.initData();
        firstLoadComplete = true;
    }
    //事件绑定
    private void bindEvent() {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a quick double tap opens at most one dialog or one finish.
        RxView.clicks(findViewById(R.id.ibt_back))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if(hasEdit) {
                        showCheckQuiteDialog();
                    } else {
                        finishAnimation();
                    }
                }
            });

        // textChanges emits the current text on subscribe and again on every change. Each value
        // becomes maxRemarkNum minus the length; for example, 150 - 23 = 127 is shown.
        RxTextView.textChanges(mRemarkEt)
                .map(new Func1<CharSequence, Integer>() {
                    @Override
                    public Integer call(CharSequence charSequence) {
                        if(firstLoadComplete) {
                            hasEdit = true;
                        }
                        return charSequence.length();
                    }
                })
            .map(new Func1<Integer, Integer>() {
                @Override
                public Integer call(Integer integer) {
                    return maxRemarkNum - integer;
                }
            })
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    mRemarkNumTv.setText(""+integer);
                }
            });
        // Throttled the same way, so a double tap does not submit the remark twice within a
        // second.
        RxView.clicks(mRightBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        saveRemark();
                    }
                });

    }

    //是否退出确认框
    private void showCheckQuiteDialog() {
        // The left button only closes the dialog and keeps the edits; the right button closes it
        // and leaves the screen, discarding them.
        final UnsavedChangesDialog dialog = new UnsavedChangesDialog(this);
        dialog.build();
        dialog.getTitleView().setText("放弃对备注信息的编辑？");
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
                finishAnimation();
            }
        });
    }
    //保存备注
    private void saveRemark() {
        // The text is trimmed before the check, so a remark of only spaces counts as empty: a
        // toast is shown and nothing is sent.
        String remark = mRemarkEt.getText().toString().trim();
        if(StringUtils2.isEmpty(remark)) {
            ToastUtil.show(this,"");
        } else {
            // remarkId is passed on as received; for a new remark started from the list screen it
            // is "0".
            GuiderApi.getInstance().submitCustomerRemark(""+customerId, remark,remarkId,mStandardCallback);
        }
    }

    ResultCallback mStandardCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult result) throws Exception {
            // Only a successful result broadcasts the refresh action that RemarkMessageActivity
            // listens for and closes the screen; otherwise the editor stays open.
            if(result.isSuccess()) {
                sendBroadcast(new Intent("ACTION_REFRESH_REMARK_MESSAGE"));
                finishAnimation();
            }
        }

        @Override
        public void onError(int statusCode) {

        }
    };
    //初始化toolbar
    private void initToolBar() {
        mToolbarTitle.setText("");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base teardown.
        ButterKnife.unbind(this);
    }

    //弹出软键盘
    public void showSoftKeyword() {
        mRemarkEt.requestFocus();
        mRemarkEt.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mRootView, InputMethodManager.SHOW_FORCED);
    }
}
