/*
 * Shows the current guider's comment and praise messages in a pull-to-refresh list, fetched page
 * by page through GuiderApi. Each response is split by status into two lists. After a pull-down
 * refresh, the first list is shown with its own count and a special footer, and tapping that
 * footer either appends the second list or loads the next page. One broadcast action is
 * registered; it is sent after clearing all messages and when leaving, and receiving it calls
 * getData(true). Leaving by the back button or back key first asks the server to update message
 * status, then broadcasts and finishes.
 */
package app.valrelin.client.view.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.comment.CommentMessageListBean;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.view.guiderStation.DynamicDetailActivity;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.Component.emojimaster.EmojiconTextView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ListUtils;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activity calls onDataPrepare to load and onGetView to render rows, and this class is
 * registered as the list's item click listener in initView.
 */
public class CommentMessageActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
    /**
     * Holds the most recent parsed response. The footer click handler reads its counts and
     * dereferences it without a null check, so it relies on a response having arrived.
     */
    private CommentMessageListBean datas;
    private TextView tv_rightBtn;

    /**
     * Thumbnail options use the goods placeholder, and avatar options use the customer
     * placeholder.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods);
    private DisplayImageOptions options2 = ImageOptionsFactory.create(R.drawable.img_default_customer);

    /**
     * Both lists are cleared and refilled on every successful response, so they only ever hold the
     * latest page.
     */
    List<CommentMessageListBean.CommentPraise> noReadCommentList = new ArrayList<>();
    List<CommentMessageListBean.CommentPraise> alreadyReadCommentList = new ArrayList<>();
    /**
     * Set true only by a response to a pull-down refresh and cleared after any footer tap, so the
     * footer's expand action works once per refresh.
     */
    private boolean footViewClickAble = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注册广播
        IntentFilter filter = new IntentFilter();
        // This is the same action string this activity broadcasts; onReceiveBroadCast reloads when
        // it arrives.
        filter.addAction("ACTION_REFRESH_COMMENT_MESSAGE");
        setIntentFilter(filter);
        super.onCreate(savedInstanceState, R.layout.activity_comment_message, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        this.initTopBar();
        this.initAdapter();
        pullToRefreshAdapterViewBase.setOnItemClickListener(this);
        getFooterLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer tap example, with page size 10, 13 unread and 20 total: both lists are
                // non-empty and the flag is set, 13 % 10 = 3 is not 0, so the read messages are
                // appended with total 20 and the footer switches to the no-more-data layout.
                if (!ListUtils.isEmpty(noReadCommentList) && !ListUtils.isEmpty(alreadyReadCommentList) && footViewClickAble) {
                    if(datas.getNoReadCommentMessageCount() % getPageSize() != 0) {
                        executeOnLoadDataSuccess(alreadyReadCommentList, datas.getTotal(), false);
                        setFooter(R.layout.footer_adapterview_none_data);
                    }
                }
                // Separately, when the unread count exactly fills the pages loaded so far, the
                // next page is fetched without a refresh. For example, 10 unread with page size 10
                // on index page 1 gives 10 == 10 * 1.
                if(datas.getNoReadCommentMessageCount() % getPageSize() == 0 && datas.getNoReadCommentMessageCount() == getPageSize() * getIndexPage()) {
                    getData(false);
                }
                footViewClickAble = false;
            }
        });

        setFooterViewBgColor(R.color.background_color);
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("消息列表");
        findViewById(R.id.ibt_back).setOnClickListener(this);

        tv_rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        tv_rightBtn.setVisibility(View.VISIBLE);
        tv_rightBtn.setText("清空");
        tv_rightBtn.setOnClickListener(this);
    }

    @Override
    protected void onDataPrepare(boolean recordCount) {
        // Requests the page at the current index with the current page size; standerCallBack
        // handles the reply.
        GuiderApi.getInstance().getCommentPraiseMessages(AppConfig.guider.getGuiderId(), getIndexPage(), getPageSize(), standerCallBack);
    }

    private ResultCallback standerCallBack = new ResultCallback(this)
     {

        @Override
        public void onResult(ApiResult result) throws Exception {
            JsonBeanParser parser = new JsonBeanParser<CommentMessageListBean>();
            datas = (CommentMessageListBean) parser.parse(result.getResult(), CommentMessageListBean.class);

            if (datas != null) {
                // Only a pull-down load arms the footer. Later-page loads leave the flag as it
                // was.
                if(isDrawDown()) {
                    footViewClickAble = true;
                }

                noReadCommentList.clear();
                alreadyReadCommentList.clear();
                for (CommentMessageListBean.CommentPraise commentList : datas.getCommentPraiseList()) {
                    // Status 0 goes to the first list and every other status goes to the second.
                    if(commentList.getStatus() == 0) {
                        noReadCommentList.add(commentList);
                    } else {
                        alreadyReadCommentList.add(commentList);
                    }
                }

                // The first list is shown with the unread count only when it has entries and the
                // footer is armed. Otherwise the second list is shown with the overall total.
                if(!ListUtils.isEmpty(noReadCommentList) && footViewClickAble) {
                    executeOnLoadDataSuccess(noReadCommentList, datas.getNoReadCommentMessageCount(), isDrawDown());
                } else {
                    executeOnLoadDataSuccess(alreadyReadCommentList, datas.getTotal(), isDrawDown());
                }

                // The expandable footer appears only when some, but not all, messages are in the
                // unread count; for example, 5 unread of 20 qualifies, while 0 of 20 or 20 of 20
                // shows the no-more-data footer.
                if(datas.getNoReadCommentMessageCount() > 0 && datas.getNoReadCommentMessageCount() < datas.getTotal() && footViewClickAble) {
                    setFooter(R.layout.layout_comment_msg_foot_view);
                } else {
                    setFooter(R.layout.footer_adapterview_none_data);
                }
            }
        }

        @Override
        public void onError(int statusCode) {
            ToastUtil.showError(CommentMessageActivity.this);
        }
    };

    @Override
    protected void viewHandler() {
        super.viewHandler();

        // Once the adapter is empty the clear button is hidden, and no code here makes it visible
        // again.
        if (adapter.getCount() == 0) {
            tv_rightBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onGetView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old view contents, so the fields below are reset or overwritten
        // where needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_comment_message_list, null);
        }
        CommentMessageListBean.CommentPraise commentList = (CommentMessageListBean.CommentPraise) adapter.getModels().get(position);

        CircularImageView userAvatar = ViewFinder.findView(convertView, R.id.user_avatar);
        TextView nickName = ViewFinder.findView(convertView, R.id.nick_name);
        TextView level = ViewFinder.findView(convertView, R.id.level);
        ImageView like = ViewFinder.findView(convertView, R.id.like);
        EmojiconTextView comment_content = ViewFinder.findView(convertView, R.id.comment_content);
        TextView timeInfo = ViewFinder.findView(convertView, R.id.time);
        RoundedImageView customer_logo = ViewFinder.findView(convertView, R.id.customer_logo);

        ImageLoader.getInstance().displayImage(commentList.getCustomerLogo(),userAvatar,options2);
        // The placeholder is set first so a recycled row without a picture URL does not keep the
        // previous row's picture.
        customer_logo.setImageResource(R.drawable.list_loading_goods);

        if(!StringUtils2.isEmpty(commentList.getPicUrl())) {
            ImageLoader.getInstance().displayImage(commentList.getPicUrl(),customer_logo,options);
        }
        if (!StringUtils2.isEmpty(commentList.getCustomerName())) {
            nickName.setText(commentList.getCustomerName());
        }
        // The level badge shows only for a nonzero VIP level; level 3, for example, is shown as
        // "LV.3".
        if (StringUtils2.isEmpty("" + commentList.getVipLevel()) || commentList.getVipLevel() == 0) {
            level.setVisibility(View.GONE);
        } else {
            level.setText("LV." + commentList.getVipLevel());
            level.setVisibility(View.VISIBLE);
        }

        // The like icon is visible only for message type 1.
        if (StringUtils2.isEmpty("" + commentList.getMessageType()) || commentList.getMessageType() != 1) {
            like.setVisibility(View.GONE);
        } else {
            like.setVisibility(View.VISIBLE);
        }

        if (!StringUtils2.isEmpty(commentList.getTitle())) {
            comment_content.setText(commentList.getTitle());
        } else {
            // Clears text left in a recycled row when the title is empty.
            comment_content.setText("");
        }

        if (!StringUtils2.isEmpty(commentList.getTimeInfo())) {
            timeInfo.setText(commentList.getTimeInfo());
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // The back button and the back key both mark messages through
                // updateCommentMsgStatus before broadcasting and finishing.
                updateCommentMsgStatus();
                finishWithSendBroadcast("ACTION_REFRESH_COMMENT_MESSAGE");
                break;
            case R.id.tv_rightBtn:
                showDeleteAllMsgDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteAllMsgDialog() {
        // The custom layout is placed on the dialog window after show(), because an AlertDialog
        // builds its own content while showing and would otherwise replace it.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_and_cancel);
        TextView confirmBtn = (TextView) window.findViewById(R.id.confirm);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes; its result arrives later
                // through the callback.
                delAllMsg();
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }

        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    private void delAllMsg() {
        // On success, the refresh broadcast is also received by this activity, which reloads the
        // list.
        GuiderApi.getInstance().deleteCommentMessage(AppConfig.guider.getGuiderId(), 0, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if(result.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_REFRESH_COMMENT_MESSAGE");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(int statusCode) {
                ToastUtil.showError(CommentMessageActivity.this);
            }
        });
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

        // Only the registered refresh action triggers a reload.
        if (intent.getAction().equals("ACTION_REFRESH_COMMENT_MESSAGE")) {
            getData(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs before super.onKeyDown, so the status update and the broadcast are issued
            // before the default back handling.
            updateCommentMsgStatus();
            finishWithSendBroadcast("ACTION_REFRESH_COMMENT_MESSAGE");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateCommentMsgStatus() {
        // The guider id is passed as a string here, unlike the numeric id used by the other calls.
        GuiderApi.getInstance().updateCommentMessage("" + AppConfig.guider.getGuiderId(), new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {

            }

            @Override
            public void onError(int statusCode) {
                ToastUtil.showError(CommentMessageActivity.this);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter-view position is reduced by one before indexing the models, so position 1
        // maps to the first model.
        CommentMessageListBean.CommentPraise commentList = (CommentMessageListBean.CommentPraise) adapter.getModels().get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("dynamicId","" + commentList.getDynamicId());
        intent.setClass(CommentMessageActivity.this, DynamicDetailActivity.class);
        startActivity(intent,false);
    }

    public void finishWithSendBroadcast(String finishCode) {
        // An empty action returns without broadcasting or finishing.
        if (StringUtils2.isEmpty(finishCode)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(finishCode);
        sendBroadcast(intent);
        // Finishing goes through the base class's animated finish rather than a plain finish().
        finishAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the Umeng analytics session alongside the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // AppConfig.guider is dereferenced by the API calls above, so it is reloaded here if it is
        // null when the activity resumes.
        if(AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }
}
