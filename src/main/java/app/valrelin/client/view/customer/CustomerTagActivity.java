/*
 * Screen where a guider sorts a customer's tags into a selected and an unselected flow layout and
 * can delete the guider's own tags. initData requests tag info for the guider and the customer id
 * from the intent, and the callback passes it to setTagListData. setTagListData fills two
 * LinkedLists that back two TagAdapters, and the click listeners move tags between those lists and
 * then notify both adapters. A sentinel tag at the end of the unselected list switches the screen
 * into delete mode, where the add-tag label sends the queued mDeleteList instead. Leaving through
 * back submits the selected tags as a comma-joined id string.
 */
package app.valrelin.client.view.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.customer.NewCustomerTagBean;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.a15715.view.customView.UnsavedChangesDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.ClearEditText;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.util.ListUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CustomerTagActivity extends ValrelinBaseActivity {

    @Bind(R.id.tv_title)
    TextView mToolbarTitle;
    @Bind(R.id.already_select_tag_view)
    TagFlowLayout mHasSelectTagView;
    /**
     * Adapter over mHasSelectList, created anew each time setTagListData runs.
     */
    private TagAdapter<NewCustomerTagBean.Tag> mHasSelectAdapter;
    @Bind(R.id.un_select_tag_view)
    TagFlowLayout mNOSelectTagView;
    private TagAdapter<NewCustomerTagBean.Tag> mNoSelectAdapter;
    /**
     * Customer whose tags are edited; 0 when the intent carries no customerId extra.
     */
    private int customerId;
    /**
     * Latest tag-input dialog, kept so inputDialogDismiss and the submit callback can close it;
     * null until showInputDialog first runs.
     */
    private AlertDialog mInputDialog;
    @Bind(R.id.add_tag)
    TextView mAddTagTv;

    /**
     * Unselected tags; outside delete mode a non-empty list ends with the sentinel tag, which is
     * why a LinkedList with addFirst and addLast is used.
     */
    private LinkedList<NewCustomerTagBean.Tag> mNoSelectList = new LinkedList<>();
    /**
     * Selected tags; newly chosen ones go to the front, and the whole list is submitted when
     * leaving.
     */
    private LinkedList<NewCustomerTagBean.Tag> mHasSelectList = new LinkedList<>();
    /**
     * Tags removed in delete mode that have a shop tag id and a type other than 1; deleteTag sends
     * them, and only setTagListData clears the list.
     */
    private List<NewCustomerTagBean.Tag> mDeleteList = new ArrayList<>();
    /**
     * True from tapping the sentinel until a delete response arrives; it switches both click
     * handlers, the delete icons, the add-tag label and the back-button behaviour.
     */
    private boolean isTagDelete = false;
    //未选列表末尾用于进入删除模式的标签名
    private String deleteTagName = "───";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The filter listens for the same refresh action this screen broadcasts after creating or
        // submitting tags, so onReceiveBroadCast can reload the lists. It is handed to the base
        // class before super.onCreate, which receives the content and title layouts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_CUSTOMER_TAG_LIST");
        setIntentFilter(intentFilter);
        super.onCreate(savedInstanceState, R.layout.activity_customer_tag, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        // Binding must come before initToolBar and bindEvent, which both use the bound views.
        ButterKnife.bind(this);
        initToolBar();
        customerId = getIntent().getIntExtra("customerId", 0);
        bindEvent();
    }

    /**
     * Also run on every refresh broadcast. The response lands in mTagStandardCallback, which
     * rebuilds all list state through setTagListData.
     */
    @Override
    public void initData() {
        super.initData();
        //客户标签信息
        GuiderApi.getInstance().getGuiderTagInfo(AppConfig.guider.getGuiderId(), customerId, mTagStandardCallback);
    }

    /**
     * Replaces all list state from a server response: it clears the three lists, copies both tag
     * lists, adds the sentinel, then builds fresh adapters and click listeners. A null response
     * leaves the screen as it was.
     */
    private void setTagListData(NewCustomerTagBean tagInfo) {

        if (tagInfo != null) {
            mNoSelectList.clear();
            mHasSelectList.clear();
            mDeleteList.clear();
            mNoSelectList.addAll(tagInfo.getNoHasTagList());
            mHasSelectList.addAll(tagInfo.getHasTagList());
            // The sentinel goes last only if the list is non-empty, e.g. [A, B] becomes [A, B,
            // sentinel] while an empty list stays empty.
            createDeleteTag(mNoSelectList);

            // The adapters hold the live LinkedLists, so the click handlers change them in place
            // and only need to call notifyDataChanged.
            mHasSelectAdapter = new TagAdapter<NewCustomerTagBean.Tag>(mHasSelectList) {
                @Override
                public View getView(FlowLayout parent, int position, NewCustomerTagBean.Tag tag) {
                    return createTagView(parent, position, tag);
                }

                // Every position reports true, so the whole top layout renders in its selected
                // state.
                @Override
                public boolean setSelected(int position, NewCustomerTagBean.Tag tag) {
                    return isTagSelected(position, tag);
                }

                public View createTagView(FlowLayout parent, int position, NewCustomerTagBean.Tag tag) {

                    View convertView = LayoutInflater.from(CustomerTagActivity.this).inflate(R.layout.item_customer_tag, mHasSelectTagView, false);
                    TextView tagName = (TextView) convertView.findViewById(R.id.tag_name);
                    tagName.setText(tag.getTagName());
                    // Selected tags all get the select colour and filled background, whatever
                    // their type.
                    tagName.setTextColor(getResources().getColor(R.color.tag_select));
                    tagName.setBackgroundResource(R.drawable.bg_solid_fde7e6_corners_3);

                    return convertView;
                }

                public boolean isTagSelected(int position, NewCustomerTagBean.Tag tag) {

                    return true;
                }
            };

            mHasSelectTagView.setAdapter(mHasSelectAdapter);

            //未选中
            mNoSelectAdapter = new TagAdapter<NewCustomerTagBean.Tag>(mNoSelectList) {
                @Override
                public View getView(FlowLayout parent, int position, NewCustomerTagBean.Tag tag) {
                    return createTagView(parent, position, tag);
                }

                public View createTagView(FlowLayout parent, int position, NewCustomerTagBean.Tag tag) {

                    View convertView = LayoutInflater.from(CustomerTagActivity.this).inflate(R.layout.item_customer_tag, mNOSelectTagView, false);
                    TextView tagName = (TextView) convertView.findViewById(R.id.tag_name);
                    tagName.setText(tag.getTagName());
                    ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);

                    // The sentinel is recognised only as the last item of a list with more than
                    // one entry whose name matches deleteTagName; it then gets an outlined style.
                    if (!ListUtils.isEmpty(mNoSelectList) && mNoSelectList.size() > 1 && mNoSelectList.size() == position + 1 && tag.getTagName().equals(deleteTagName)) {
                        tagName.setBackgroundResource(R.drawable.bg_stroke_666666_corners_3);
                        tagName.setTextColor(Color.parseColor(""));
                    }

                    // In delete mode the delete icon appears on each tag whose type is not 1,
                    // matching the click handler, which keeps type-1 tags in place.
                    if (isTagDelete) {
                        if (NumberUtil.toInt(tag.getTagType()) != 1)
                            deleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        // Outside delete mode the sentinel is appended during drawing if it is
                        // absent. This restores it after mDeleteTagStandCallBack leaves delete
                        // mode and notifies this adapter.
                        deleteIcon.setVisibility(View.GONE);
                        if (!ListUtils.isEmpty(mNoSelectList)) {
                            boolean deleteTag = false;
                            for (NewCustomerTagBean.Tag tag1 : mNoSelectList) {
                                if (tag1.getTagName().equals(deleteTagName)) {
                                    deleteTag = true;
                                }
                            }
                            if (!deleteTag) {
                                createDeleteTag(mNoSelectList);
                            }
                        }
                    }


                    return convertView;
                }
            };
            mNOSelectTagView.setAdapter(mNoSelectAdapter);

            //已经选择的标签
            mHasSelectTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // A deselected tag goes to the front of the unselected list, so the sentinel
                    // stays last.
                    NewCustomerTagBean.Tag tag = mHasSelectList.get(position);
                    mHasSelectList.remove(position);
                    mNoSelectList.addFirst(tag);

                    // Size 1 means the list was empty before and so had no sentinel. One is
                    // appended, e.g. [] becomes [A] and then [A, sentinel]; in delete mode none is
                    // added.
                    if (!ListUtils.isEmpty(mNoSelectList) && mNoSelectList.size() == 1) {
                        if (!isTagDelete) {
                            createDeleteTag(mNoSelectList);
                        }
                    }
                    // Both adapters are notified because every move changes both lists.
                    mHasSelectAdapter.notifyDataChanged();
                    mNoSelectAdapter.notifyDataChanged();
                    return false;
                }
            });

            //未选择的标签
            mNOSelectTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    NewCustomerTagBean.Tag tag = mNoSelectList.get(position);

                    // Tapping the sentinel enters delete mode: the sentinel is removed and the
                    // add-tag label changes, so that control now sends deletions.
                    if (!ListUtils.isEmpty(mNoSelectList) && mNoSelectList.size() > 1 && mNoSelectList.size() == position + 1 && mNoSelectList.get(position).getTagName().equals(deleteTagName)) {
                        isTagDelete = true;
                        mAddTagTv.setText("");
                        mNoSelectList.remove(position);
                    } else {
                        // Outside delete mode every tapped tag leaves the list. In delete mode
                        // only tags whose type is not 1 are removed, so type-1 tags stay where
                        // they are.
                        if (!isTagDelete || NumberUtil.toInt(tag.getTagType()) != 1) {
                            mNoSelectList.remove(position);
                        }
                        if (!isTagDelete) {
                            mHasSelectList.addFirst(tag);
                            // If only the sentinel remains it is dropped too, e.g. [A, sentinel]
                            // minus A leaves [sentinel], which becomes [].
                            if (!ListUtils.isEmpty(mNoSelectList) && mNoSelectList.size() == 1) {
                                mNoSelectList.clear();
                            }
                        }
                    }
                    // In delete mode a removed tag is queued for server deletion only when it has
                    // a shop tag id; others vanish from the screen without being queued.
                    if (isTagDelete && !StringUtils2.isEmpty(tag.getShopTagId()) && NumberUtil.toInt(tag.getTagType()) != 1) {
                        mDeleteList.add(tag);
                    }
                    mHasSelectAdapter.notifyDataChanged();
                    mNoSelectAdapter.notifyDataChanged();
                    return false;
                }
            });
        }
    }

    /**
     * 创建删除标签
     */
    private void createDeleteTag(LinkedList<NewCustomerTagBean.Tag> mNoSelectList) {
        // An empty list gets no sentinel, so an empty unselected area shows nothing.
        if (!ListUtils.isEmpty(mNoSelectList)) {
            // Tag is a non-static inner class of NewCustomerTagBean, so an outer instance is made
            // just to build the sentinel. Only its name is set.
            NewCustomerTagBean t = new NewCustomerTagBean();
            NewCustomerTagBean.Tag tag = t.new Tag();
            tag.setTagName(deleteTagName);
            mNoSelectList.addLast(tag);
        }
    }

    /**
     * 给顾客添加标签
     */
    private void addTag(List<NewCustomerTagBean.Tag> mHasSelectList) {
        // Submits the full selected set for the customer; an empty selection is sent as "0" by
        // buildTagId.
        String tagIds = buildTagId(mHasSelectList);
        GuiderApi.getInstance().submitCustomerTag(customerId, tagIds, mTagToCustomerStandardCallback);
    }

    private void deleteTag() {
        // Sends the ids queued in mDeleteList under the guider's id; the response ends delete
        // mode.
        String tagIds = buildTagId(mDeleteList);
        GuiderApi.getInstance().deleteGuiderTag(AppConfig.guider.getGuiderId(), tagIds, mDeleteTagStandCallBack);
    }

    private void bindEvent() {
        // Back is throttled to one click per second. In delete mode it asks before leaving;
        // otherwise it submits the selection and finishes without waiting for the response.
        RxView.clicks(findViewById(R.id.ibt_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isTagDelete) {
                    showCheckQuiteDialog();
                } else {
                    addTag(mHasSelectList);
                    finishAnimation();
                }
            }
        });

        //添加标签
        RxView.clicks(mAddTagTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The same label is confirm-delete in delete mode and add-tag otherwise; its text
                // is switched wherever isTagDelete changes.
                if (isTagDelete) {
                    deleteTag();
                } else {
                    showInputDialog();
                }
            }
        });
    }

    private void initToolBar() {
        mToolbarTitle.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields after the base teardown.
        ButterKnife.unbind(this);
    }

    /**
     * 显示输入标签dialog
     */
    public void showInputDialog() {
        // A fresh dialog is built on each call and replaces mInputDialog. Its views exist only
        // after show and setContentView, so the lookups come after them.
        mInputDialog = new AlertDialog.Builder(this).create();
        mInputDialog.show();
        // Clearing these flags lets the soft keyboard open for the text field inside an
        // AlertDialog that has custom content.
        mInputDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mInputDialog.setContentView(R.layout.dialog_customer_tag);
        mInputDialog.setCanceledOnTouchOutside(true);
        mInputDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) (mInputDialog.getWindow().findViewById(R.id.dialog_title));

        title.setText("");
        final ClearEditText inputText = (ClearEditText) mInputDialog.getWindow().findViewById(R.id.input_text);

        RxView.clicks(mInputDialog.getWindow().findViewById(R.id.ok_btn)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Trimmed so that whitespace-only input counts as empty in setCustomerTag.
                String msg = inputText.getText().toString().trim();
                setCustomerTag(msg);
            }
        });

        RxView.clicks(mInputDialog.getWindow().findViewById(R.id.cancel_btn)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                inputDialogDismiss();
            }
        });

    }

    /**
     * 在顾导设置标签
     */
    private void setCustomerTag(final String msg) {

        // Empty input only shows a toast and leaves the dialog open. Otherwise the tag is created
        // for the guider, and its callback closes the dialog and broadcasts a refresh.
        if (StringUtils2.isEmpty(msg)) {
            ToastUtil.showMessage(CustomerTagActivity.this, "");
        } else {
            GuiderApi.getInstance().submitGuiderTag(AppConfig.guider.getGuiderId(), msg, mCustomerTagStandardCallback);
        }

    }

    private void inputDialogDismiss() {
        // Covers a dialog that was never created or is already closed.
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }

    /**
     * 将list转成，,tagId
     */

    private String buildTagId(List<NewCustomerTagBean.Tag> list) {
        String tagsId;
        // Joins shop tag ids with commas and cuts the trailing one, e.g. ids 3 and 7 give "3,7,"
        // and then "3,7"; an empty list yields "0".
        if (!ListUtils.isEmpty(list)) {
            StringBuffer tagIds = new StringBuffer();

            for (NewCustomerTagBean.Tag tag : list) {
                tagIds.append(tag.getShopTagId() + ",");
            }
            Logger.e("buildTagId:" + tagIds.toString().substring(0, tagIds.length() - 1));
            tagsId = tagIds.toString().substring(0, tagIds.length() - 1);
        } else {
            tagsId = "0";
        }

        return tagsId;
    }

    private void showCheckQuiteDialog() {
        // Cancel keeps the screen open and stays in delete mode. OK submits the selected tags and
        // finishes without sending mDeleteList.
        final UnsavedChangesDialog editCheckQuiteDialog = new UnsavedChangesDialog(this);
        editCheckQuiteDialog.show();
        editCheckQuiteDialog.getTitleView().setText("放弃对未选标签的修改?");
        editCheckQuiteDialog.getCancelButton().setText("");
        editCheckQuiteDialog.getOkButton().setText("");

        editCheckQuiteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCheckQuiteDialog.dismiss();
            }
        });
        editCheckQuiteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCheckQuiteDialog.dismiss();
                addTag(mHasSelectList);
                finishAnimation();
            }
        });
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // On the refresh action, such as after creating or submitting tags here, both lists are
        // fetched again.
        if ("ACTION_REFRESH_CUSTOMER_TAG_LIST".equals(intent.getAction())) {
            initData();
            Logger.e("customer tag list");

        }
    }

    //客户标签信息
    ResultCallback mTagStandardCallback = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // The response data is parsed into one NewCustomerTagBean and passed to
            // setTagListData, which ignores a null result.
            JsonBeanParser<NewCustomerTagBean> parser = new JsonBeanParser<>();
            NewCustomerTagBean tagInfo = parser.parse(apiResult.getData(), NewCustomerTagBean.class);

            setTagListData(tagInfo);

        }

        @Override
        public void onError(int i) {
            ToastUtil.showNetworkError(CustomerTagActivity.this);
        }
    };

    //添加顾客标签
    ResultCallback mTagToCustomerStandardCallback = new ResultCallback(this) {

        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // On success, the refresh broadcast lets receivers registered for it reload and the
            // activity finishes; a failure only shows a toast.
            if (apiResult.isSuccess()) {
                sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_TAG_LIST"));
                finishAnimation();
            } else {
                ToastUtil.showMessage(CustomerTagActivity.this, "");
            }
        }

        @Override
        public void onError(int i) {
            ToastUtil.showNetworkError(CustomerTagActivity.this);
        }
    };

    ResultCallback mDeleteTagStandCallBack = new ResultCallback(this) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // Any result, with no isSuccess check, leaves delete mode. The redraw then hides the
            // delete icons and appends the sentinel again.
            isTagDelete = false;
            mAddTagTv.setText("");
            mNoSelectAdapter.notifyDataChanged();

        }

        @Override
        public void onError(int i) {
            ToastUtil.showNetworkError(CustomerTagActivity.this);

        }
    };

    ResultCallback mCustomerTagStandardCallback = new ResultCallback(this, true, true) {
        @Override
        public void onResult(ApiResult apiResult) throws Exception {
            // The broadcast reaches onReceiveBroadCast, which fetches the lists again so the new
            // tag appears.
            sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_TAG_LIST"));
            inputDialogDismiss();
        }

        @Override
        public void onError(int i) {

        }
    };


}
