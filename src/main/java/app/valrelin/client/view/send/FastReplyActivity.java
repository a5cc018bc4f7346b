/*
 * Lists a guider's fast-reply messages in a paged, drag-sortable list and lets the user either
 * send one or manage them. A title button flips isModifying. That changes the header notice, shows
 * the per-row delete buttons, enables dragging and changes what a row tap opens: the send dialog
 * or the edit dialog. Reorders, edits, deletes of one or all messages, and adds through
 * FastReplyAddActivity end by calling initData, so the list is reloaded from the server rather
 * than patched by hand. Sending goes to the first IM contact or, when opened for group sending, to
 * the tags or group passed in the intent.
 */
package app.valrelin.client.view.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.send.FastReplyBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.a15715.view.customView.ConfirmDialog;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.customer.sdk.IM.IMMessageConverter;
import app.valrelin.customer.sdk.IM.IMMessageHelper;
import app.valrelin.customer.sdk.IM.IMSessionManager;

import com.alibaba.fastjson.JSONObject;
import com.mobeta.android.dslv.DragSortListView;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.text.InputCharFilter;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshDragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The base activity supplies the pull-to-refresh list, adapter, models and paging helpers used
 * here; this class fills in onDataPrepare, onGetView and viewHandler.
 */
public class FastReplyActivity extends BaseAbsActivity<PullToRefreshDragSortListView> implements View.OnClickListener {
    private TextView noticeTv;

    private TextView rightBtnTv;

    private LinearLayout cleanLl;

    private LinearLayout addLl;

    private Button addBtn;

    /**
     * True while the list is in edit mode; read by onGetView, onItemClick and toggleModifyStatus,
     * and reset to false when the list turns out empty or after clearing all.
     */
    private boolean isModifying = false;

    /**
     * True only when the screen was opened for group sending; set from the intent in initView.
     */
    private boolean fromSendGroup = false;

    /**
     * Group-send targets taken from the intent; sendFastReplyToGroup uses tagIds when it is
     * present and groupId otherwise.
     */
    private String tagIds, groupId;

    private LayoutInflater inflater;

    /**
     * 删除所有消息
     */
    private static final String DELETE_ALL_FAST_REPLY = "0";

    private ConfirmDialog cleanConfirmDialog;

    /**
     * Dialog that sends a message; it is prefilled from the tapped row outside edit mode.
     */
    private ConfirmDialog fastReplyDialog;

    private EditText fastReplyEt;

    /**
     * Dialog that edits a message; it works on replyModel rather than on the list's bean.
     */
    private ConfirmDialog fastReplyModifyDialog;

    private EditText fastReplyModifyEt;

    /**
     * Set while a reorder request is in flight; drops made meanwhile are ignored, so only one
     * reorder request runs at a time.
     */
    private boolean isReOrdering = false;

    /**
     * Both outcomes clear the flag and reload the page, so the local move made in drop is replaced
     * by the server's order whether or not the request succeeded.
     */
    private ResultCallback reOrderCallback = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            isReOrdering = false;
            initData();
        }

        @Override
        public void onError(int i) {
            isReOrdering = false;
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fast_reply, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle();

        pullToRefreshAdapterViewBase.getRefreshableView().setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // Both beans are read before the guard; from and to are model indexes given by the
                // drag-sort list, not list positions.
                final FastReplyBean fromBean = (FastReplyBean) getModels().get(from);
                FastReplyBean toBean = (FastReplyBean) getModels().get(to);
                if (isReOrdering) {
                    return;
                }
                // Moves the row locally first, so the list shows the new order before the server
                // answers.
                adapter.removeItem(fromBean);
                adapter.addItem(to, fromBean);
                // The server position is one-based: dragging a row to index 2 sends toIndex 3,
                // along with the record id that sat at index 2 before the move.
                reOrderFastReply(fromBean.getRecordId(), to + 1, toBean.getRecordId());
            }
        });

        pullToRefreshAdapterViewBase.setOnItemClickListener(this);

        initHeader();

        initAdapter();

        initOperationView();

        initDialog();

        setFooter(new View(this));

        // The extra defaults to true, so fromSendGroup is true only when the caller explicitly
        // passes false.
        fromSendGroup = !getIntent().getBooleanExtra("FASTREPLY_SENSINGLE", true);

        tagIds = getIntent().getStringExtra("tagIds");
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The first two list positions are not data rows, and the model index is the position
        // minus 2. For example, position 5 reads model 3, and with 4 models position 6 is ignored.
        if (position >= 2 && position - 2 < getCount()) {
            final FastReplyBean bean = (FastReplyBean) getModels().get(position - 2);
            // In edit mode the dialog is filled from a copy, and the cursor is put at the end of
            // the text.
            if (isModifying) {
                cloneFastReplyModel(bean);
                fastReplyModifyEt.setText(replyModel.getFastReplyMessageContent());
                fastReplyModifyEt.setSelection(fastReplyModifyEt.getText().length());
                fastReplyModifyDialog.show();
            }
            else {
                // Outside edit mode the stored text goes into the send dialog, where it can still
                // be changed before sending.
                fastReplyEt.setText(bean.getFastReplyMessageContent());
                fastReplyEt.setSelection(fastReplyEt.getText().length());
                fastReplyDialog.show();
            }
        }
    }

    /**
     * 重排序
     */
    private void reOrderFastReply(String sourceRecordId, int toIndex, String targetRecordId) {
        // With incomplete guider data no request is made and isReOrdering stays false.
        if (AppConfig.isGuiderIncomplete(this)) {
            return;
        }
        isReOrdering = true;
        // Message and error toasts are switched off for this callback; the result shows only
        // through the reloaded list.
        reOrderCallback.setEnableMsgToast(false);
        reOrderCallback.setEnableToastError(false);
        GuiderApi.getInstance().reorderFastReply(AppConfig.guider.getGuiderId(), sourceRecordId, toIndex, targetRecordId, reOrderCallback);
    }

    /**
     * Builds the clear-all confirmation and the send dialog, then the edit dialog. Each dialog
     * button is forced to 45 dp, converted to pixels for this screen.
     */
    private void initDialog() {

        int dialogButtonHeight = DisplayUtil.dpToPx(this, 45.0F);

        cleanConfirmDialog = new ConfirmDialog(this);
        TextView titleView = cleanConfirmDialog.getTitleView();
        titleView.setText("确定要清空所有消息吗？");
        titleView.setTextColor(getResources().getColor(R.color.dark_text_color));

        TextView leftBtn = cleanConfirmDialog.getLeftButton();
        TextView rightBtn = cleanConfirmDialog.getRightButton();

        leftBtn.setTextColor(getResources().getColor(R.color.dark_text_color));
        leftBtn.setText("");
        leftBtn.getLayoutParams().height = dialogButtonHeight;
        leftBtn.invalidate();
        rightBtn.setTextColor(getResources().getColor(R.color.dark_text_color));
        rightBtn.setText("");
        rightBtn.getLayoutParams().height = dialogButtonHeight;
        rightBtn.invalidate();

        cleanConfirmDialog.setLeftButtonListener(cleanClickListener);
        cleanConfirmDialog.setRightButtonListener(cleanClickListener);

        // The send dialog is five sixths of the screen wide; for example, a 1080 px screen gives
        // 900 px.
        fastReplyDialog = new ConfirmDialog(this, DisplayUtil.getScreenWidth(this) * 5 / 6);
        View customView = fastReplyDialog.getCustomView();
        fastReplyEt = (EditText) customView.findViewById(R.id.confirm_dialog_et);
        // Input passes InputCharFilter and is capped at 140 characters, the same number the
        // counter below counts down from.
        fastReplyEt.setFilters(new InputFilter[] {
                new InputCharFilter(), new InputFilter.LengthFilter(140)
        });
        fastReplyEt.setVisibility(View.VISIBLE);
        final TextView countTv = (TextView) customView.findViewById(R.id.confirm_dialog_count_tv);
        countTv.setVisibility(View.VISIBLE);
        fastReplyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left: 25 typed leaves 115.
                countTv.setText("" + (140 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fastReplyDialog.getTitleView().setVisibility(View.GONE);
        TextView fastReplyDialogLeftButton = fastReplyDialog.getLeftButton();
        TextView fastReplyDialogRightButton = fastReplyDialog.getRightButton();

        fastReplyDialogLeftButton.setTextColor(getResources().getColor(R.color.dark_text_color));
        fastReplyDialogLeftButton.setText("");
        fastReplyDialogLeftButton.getLayoutParams().height = dialogButtonHeight;
        fastReplyDialogLeftButton.invalidate();
        fastReplyDialogRightButton.setTextColor(getResources().getColor(R.color.shape_rectangle_red));
        fastReplyDialogRightButton.setText("");
        fastReplyDialogRightButton.getLayoutParams().height = dialogButtonHeight;
        fastReplyDialogRightButton.invalidate();

        fastReplyDialog.setLeftButtonListener(fastReplyClickListener);
        fastReplyDialog.setRightButtonListener(fastReplyClickListener);

        initFastReplyModifyDialog();
    }

    /**
     * Uses the same layout as the send dialog. Its input has only InputCharFilter, with no
     * 140-character LengthFilter, while its counter still counts down from 140.
     */
    private void initFastReplyModifyDialog() {
        int dialogButtonHeight = DisplayUtil.dpToPx(this, 45.0F);

        fastReplyModifyDialog = new ConfirmDialog(this, DisplayUtil.getScreenWidth(this) * 5 / 6);
        View customView = fastReplyModifyDialog.getCustomView();
        fastReplyModifyEt = (EditText) customView.findViewById(R.id.confirm_dialog_et);
        fastReplyModifyEt.setFilters(new InputFilter[] {
            new InputCharFilter()
        });
        fastReplyModifyEt.setVisibility(View.VISIBLE);
        final TextView countTv = (TextView) customView.findViewById(R.id.confirm_dialog_count_tv);
        countTv.setVisibility(View.VISIBLE);
        fastReplyModifyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countTv.setText("" + (140 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fastReplyModifyDialog.getTitleView().setVisibility(View.GONE);
        TextView fastReplyModifyLeftButton = fastReplyModifyDialog.getLeftButton();
        TextView fastReplyModifyRightButton = fastReplyModifyDialog.getRightButton();

        fastReplyModifyLeftButton.setTextColor(getResources().getColor(R.color.dark_text_color));
        fastReplyModifyLeftButton.setText("");
        fastReplyModifyLeftButton.getLayoutParams().height = dialogButtonHeight;
        fastReplyModifyLeftButton.invalidate();
        fastReplyModifyRightButton.setTextColor(getResources().getColor(R.color.shape_rectangle_red));
        fastReplyModifyRightButton.setText("");
        fastReplyModifyRightButton.getLayoutParams().height = dialogButtonHeight;
        fastReplyModifyRightButton.invalidate();

        fastReplyModifyDialog.setLeftButtonListener(fastReplyModifyListener);
        fastReplyModifyDialog.setRightButtonListener(fastReplyModifyListener);
    }

    /**
     * For the edit dialog, btn_cancel checks the text and saves it. btn_ok only closes the dialog.
     */
    private View.OnClickListener fastReplyModifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    final String inputText = fastReplyModifyEt.getText().toString();
                    // Empty text keeps the dialog open and shows a toast instead.
                    if (StringUtils2.isEmpty(inputText)) {
                        ToastUtil.show(FastReplyActivity.this, "修改内容不能为空");
                        return;
                    }
                    // Unchanged text just closes the dialog with no request; changed text is
                    // written into the copy before modifyFastReply reads it.
                    if (!inputText.equals(replyModel.getFastReplyMessageContent())) {
                        replyModel.setFastReplyMessageContent(inputText);
                        modifyFastReply();
                    }
                    fastReplyModifyDialog.dismiss();
                    break;

                case R.id.btn_ok:
                    fastReplyModifyDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Copy of the bean being edited. cloneFastReplyModel sets it from onItemClick before the edit
     * dialog opens, and the modify listener and modifyFastReply read it.
     */
    private FastReplyBean replyModel;

    /**
     * Copies the content, creation time and record id into a new bean, so typing in the dialog
     * leaves the list's bean untouched until initData reloads.
     */
    private void cloneFastReplyModel(final FastReplyBean bean) {
        replyModel = new FastReplyBean();
        replyModel.setFastReplyMessageContent(bean.getFastReplyMessageContent());
        replyModel.setCreated(bean.getCreated());
        replyModel.setRecordId(bean.getRecordId());
    }

    private View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    cleanConfirmDialog.dismiss();
                    break;
                case R.id.btn_ok:
                    // Clears everything through the single-delete call, passing the all-messages
                    // marker as the record id, and leaves edit mode.
                    deleteFastReply(DELETE_ALL_FAST_REPLY);
                    isModifying = false;
                    cleanConfirmDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Guards the send button against double taps; fastClickAvoider separately guards the row
     * delete buttons.
     */
    private FastClickAvoider fastReplyAvoider = new FastClickAvoider();

    private View.OnClickListener fastReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // For the send dialog, btn_cancel sends the text once per guarded tap. btn_ok
                    // only closes the dialog.
                    if (!fastReplyAvoider.isFastClick()) {
                        final String inputText = fastReplyEt.getText().toString();
                        if (StringUtils2.isEmpty(inputText)) {
                            ToastUtil.show(FastReplyActivity.this, "发送的内容不能为空");
                            return;
                        }
                        if (fromSendGroup) {
                            sendFastReplyToGroup(inputText);
                        }
                        else {
                            final IMMessageBean message = IMMessageConverter.createTextMessage(inputText);
                            // A single-chat send goes to the contact at index 0 of the IM session
                            // manager. If none is found nothing is sent, but the screen still
                            // closes.
                            ContactInfoBean contactInfoBean = IMSessionManager.getContactInfo(0);
                            if (contactInfoBean != null) {
                                IMMessageHelper.sendMessageToContact(contactInfoBean.getUserId(), message);
                            }
                            finishAnimation();
                        }
                        fastReplyDialog.dismiss();
                    }
                    break;

                case R.id.btn_ok:
                    fastReplyDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Sends the text as a type-4 payload to the tags or group from the intent, and closes both
     * send screens on success.
     */
    private void sendFastReplyToGroup(final String inputText) {
        if (AppConfig.isGuiderIncomplete(this)) { return; }

        JSONObject dataJsonObject = new JSONObject();
        dataJsonObject.put("title", inputText);
        dataJsonObject.put("url", "");
        dataJsonObject.put("", "");
        dataJsonObject.put("type", Integer.valueOf(4));
        dataJsonObject.put("", "");
        // The guider and store ids are passed through Integer.valueOf, so the payload carries them
        // as numbers.
        dataJsonObject.put("guiderId", Integer.valueOf(AppConfig.guider.getGuiderId()));
        dataJsonObject.put("storeId", Integer.valueOf(AppConfig.guider.getStoreId()));

        String tagIdList = null;
        String sendType = null;
        // tagIds is checked first, so sendType is "0" for tags and "1" for a group; with neither
        // set, both stay null.
        if (tagIds != null) {
            tagIdList = tagIds;
            sendType = "0";
        }
        else if (groupId != null) {
            tagIdList = groupId;
            sendType = "1";
        }

        GuiderApi.getInstance().sendTagGroupMsg(AppConfig.guider.getGuiderId(), "", "给你发送了一条新消息", "", dataJsonObject.toJSONString(), 0, 0, tagIdList, AppConfig.guider.getTargetAppKey(), sendType, new ResultCallback(this, true, true) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                finishAnimation();
                // On success this screen and the group-send screen close, the latter through its
                // static instance.
                SendAllMessageActivity.instance.finish();
                ToastUtil.showText(FastReplyActivity.this, "");
            }

            @Override
            public void onError(int code) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The clear-all dialog is dismissed before the activity is torn down, so its window is not
        // left attached to a destroyed activity.
        cleanConfirmDialog.dismiss();

        super.onDestroy();

        GuiderApi.getInstance().bindView(this);
    }

    /**
     * Double-tap guard for the per-row delete buttons.
     */
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();

    private void initOperationView() {
        cleanLl = (LinearLayout) findViewById(R.id.fast_reply_clean_ll);
        cleanLl.setOnClickListener(this);
        addLl = (LinearLayout) findViewById(R.id.fast_reply_add_ll);
        addLl.setOnClickListener(this);
        addBtn = (Button) findViewById(R.id.empty_view_btn);
        addBtn.setOnClickListener(this);
    }

    /**
     * Deletes one record, or all of them when given the all-messages marker. Empty ids and
     * incomplete guider data return with no request, and success reloads the list.
     */
    private void deleteFastReply(String recordId) {
        if (StringUtils2.isEmpty(recordId)) { return; }
        if (AppConfig.isGuiderIncomplete(this)) { return; }

        GuiderApi.getInstance().deleteFastReply(AppConfig.guider.getGuiderId(), recordId, new ResultCallback(this, true) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                ToastUtil.show(FastReplyActivity.this, "");
                initData();
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the guider into AppConfig when it is null, because the requests on this screen
        // read it.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }

    /**
     * Sends the copy's new text with its record id; the same API call adds a message in
     * FastReplyAddActivity. The list is reloaded only on success.
     */
    private void modifyFastReply() {
        GuiderApi.getInstance().addOrEditFastReply(AppConfig.guider.getGuiderId(), replyModel.getFastReplyMessageContent(), replyModel.getRecordId(), new ResultCallback(this, false, false) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {
                initData();
            }

            @Override
            public void onError(int statusCode) {
            }
        });
    }

    /**
     * Creates the inflater that onGetView reuses, which is why initView calls this before
     * initAdapter, and adds the notice header whose text toggleModifyStatus sets.
     */
    private void initHeader() {
        inflater = LayoutInflater.from(this);

        View headerView = inflater.inflate(R.layout.head_simple_text, null);
        noticeTv = (TextView) headerView.findViewById(R.id.simple_text_tv);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headerView);
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("");

        rightBtnTv = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtnTv.setOnClickListener(this);

        View backBtn = findViewById(R.id.ibt_back);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        if (AppConfig.isGuiderIncomplete(this)) { return; }

        // Requests one page. The parsed messageList and the server total go to
        // executeOnLoadDataSuccess together with isRefresh, so the base class can replace or
        // append.
        GuiderApi.getInstance().getFastReplyMessages(AppConfig.guider.getGuiderId(), getIndexPage(), getPageSize(), new ResultCallback(this) {
            @Override
            public void onResult(ApiResult apiResult) throws Exception {

                List<FastReplyBean> fastReplyBeanList = new JsonBeanParser<FastReplyBean>().parseList(apiResult.getData("messageList"), FastReplyBean.class);
                executeOnLoadDataSuccess(fastReplyBeanList, apiResult.getTotal(), isRefresh);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fast_reply, null);
        }

        // Here position is already a model index, unlike the list position in onItemClick.
        FastReplyBean bean = (FastReplyBean) getModels().get(position);
        TextView fastReplyMessageTv = ViewFinder.findView(convertView, R.id.fast_reply_message_tv);

        StringUtils2.setText(fastReplyMessageTv, bean.getFastReplyMessageContent());

        ImageButton deleteBtn = ViewFinder.findView(convertView, R.id.fast_reply_remove_ibt);
        // Delete buttons appear only in edit mode; tapping the title button calls
        // notifyDataSetChanged to rebind them.
        if (isModifying) {
            deleteBtn.setVisibility(View.VISIBLE);
        }
        else {
            deleteBtn.setVisibility(View.GONE);
        }

        // 删除按钮携带对应的消息，点击时按其记录ID删除
        deleteBtn.setTag(R.id.tag_position, bean);
        // The tag and listener are reset on every bind, so a recycled row always deletes the bean
        // it currently shows.
        deleteBtn.setOnClickListener(this);

        return convertView;
    }

    /**
     * After the base handling, a non-empty total refreshes the edit-mode controls; an empty list
     * leaves edit mode and hides the title button and both bottom actions.
     */
    @Override
    protected void viewHandler() {
        super.viewHandler();
        if (getTotalCount() > 0) {
            toggleModifyStatus();
        }
        else {
            isModifying = false;

            rightBtnTv.setVisibility(View.GONE);

            addLl.setVisibility(View.GONE);
            cleanLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // Flips edit mode, updates the controls, enables dragging only while editing, and
                // rebinds rows to show or hide delete buttons.
                isModifying = !isModifying;
                toggleModifyStatus();
                pullToRefreshAdapterViewBase.getRefreshableView().setDragEnabled(isModifying);
                adapter.notifyDataSetChanged();
                break;
            case R.id.fast_reply_clean_ll:
                cleanConfirmDialog.show();
                break;
            case R.id.fast_reply_remove_ibt:
                // Repeated taps within the guard window are dropped, so a row is not deleted
                // twice.
                if (fastClickAvoider.isFastClick()) return;

                final FastReplyBean fastReplyBean = (FastReplyBean) view.getTag(R.id.tag_position);
                deleteFastReply(fastReplyBean.getRecordId());
                break;
            case R.id.fast_reply_add_ll:
            case R.id.empty_view_btn:
                // Request code 2 pairs with onActivityResult, which reloads only when the add
                // screen returns result 1.
                startActivityForResult(new Intent(this, FastReplyAddActivity.class), 2, false);
                break;
        }
    }

    /**
     * In edit mode the clear-all action replaces the add action and the notice explains editing
     * and sorting; otherwise the reverse. The title button is always made visible.
     */
    private void toggleModifyStatus() {
        rightBtnTv.setVisibility(View.VISIBLE);
        if (isModifying) {
            rightBtnTv.setText("");

            noticeTv.setText("你可以点击消息进行编辑，长按消息可上下移动进行排序");
            addLl.setVisibility(View.GONE);
            cleanLl.setVisibility(View.VISIBLE);
        }
        else {
            rightBtnTv.setText("");

            noticeTv.setText("你可以点击消息进行快速回复顾客的操作");
            addLl.setVisibility(View.VISIBLE);
            cleanLl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the request is the add screen (2) and it reported a saved message (1).
        if (requestCode == 2) {
            if (resultCode == 1) {
                initData();
            }
        }
    }
}
