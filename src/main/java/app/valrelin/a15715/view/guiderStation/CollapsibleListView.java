/*
 * Shows a list of replies that can be collapsed to the first two replies or expanded to all of
 * them, with a text toggle below the list. setDesc must run first. It stores the replies, context
 * and count, fills the shared adapterList and installs a new CommentAdapter. Each tap on the
 * toggle then calls update, which refills adapterList from the stored list and notifies the
 * adapter. Every row renders "name : content" as two clickable spans: the name opens the sender's
 * customer info, and the rest broadcasts a reply or delete request carrying the parent and reply
 * positions.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.guiderStation.ReplyBean;

import com.sylarix.androidframe.customView.ExactlyListView;
import com.sylarix.businessframe.Component.emojimaster.EmojiconTextView;
import com.sylarix.module.util.ViewFinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可折叠的ListView
 */
public class CollapsibleListView extends LinearLayout implements View.OnClickListener {
    /**
     * Number of replies kept in the list while it is collapsed.
     */
    private static final int DEFAULT_MAX_LINE_COUNT = 2;
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    private static final int COLLAPSIBLE_STATE_SHRINK = 1;
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;
    /**
     * Stays -1 until setDesc picks NONE or SHRINK; after that, update flips the state between
     * SHRINK and SPREAD.
     */
    private int mState = -1;
    private CommentAdapter baseAdapter;
    private ExactlyListView exactlyListView;
    private Context context;
    private TextView descOp;
    /**
     * Toggle texts: shrink shows while the list is expanded. spread is rebuilt in setDesc to
     * include the reply count, and update reuses it when collapsing.
     */
    private String shrink = "收起";
    private String spread = "显示全部";
    private List<ReplyBean> list;
    /**
     * The same instance is handed to CommentAdapter, so clearing and refilling it changes the rows
     * shown. notifyDataSetChanged must follow each refill.
     */
    private CopyOnWriteArrayList<ReplyBean> adapterList = new CopyOnWriteArrayList<>();
    private int totalItems;

    public CollapsibleListView(Context context) {
        this(context, null);
    }

    public CollapsibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.collapsible_listview, this);
        view.setPadding(0, -1, 0, 0);

        exactlyListView = (ExactlyListView) view.findViewById(R.id.collapsible_list_view);
        descOp = (TextView) view.findViewById(R.id.desc_op_tv);
        descOp.setOnClickListener(this);

    }

    /**
     * 设置是否收起
     *
     * @param context    当前上下文
     */
    public void setDesc(int totalItems, List<ReplyBean> list, Context context, int parentPosition) {
        // The context stored here is used by update and by both span click handlers.
        // parentPosition is passed through to every row's reply span, and each call replaces the
        // previous adapter.
        this.list = list;
        this.context = context;
        this.totalItems = totalItems;
        adapterList.clear();
        // With fewer than three total replies, everything is shown and the toggle is hidden.
        // Otherwise only the first DEFAULT_MAX_LINE_COUNT replies are listed, and for totalItems 5
        // the toggle reads "显示全部5条回复".
        if (totalItems < 3) {
            descOp.setVisibility(View.GONE);
            adapterList.addAll(this.list);
            mState = COLLAPSIBLE_STATE_NONE;
        } else {
            adapterList.addAll(this.list.subList(0, DEFAULT_MAX_LINE_COUNT));
            mState = COLLAPSIBLE_STATE_SHRINK;
            descOp.setVisibility(View.VISIBLE);
            spread = "显示全部" + this.totalItems + "条回复";
            descOp.setText(spread);
        }
        // Each call creates a fresh adapter bound to adapterList and to this call's
        // parentPosition.
        baseAdapter = new CommentAdapter(context, adapterList, parentPosition);
        exactlyListView.setAdapter(baseAdapter);
    }

    /**
     * 更新描述信息
     */
    private void update() {
        // Trace with five replies after setDesc: the state is SHRINK, so the else branch runs. It
        // shows all five rows with "收起" and an up arrow, and sets SPREAD. The next tap takes the
        // SPREAD branch, which goes back to two rows with the count text and a down arrow.
        adapterList.clear();
        // This check uses the stored list's size, not the totalItems passed to setDesc. With two
        // or fewer replies the toggle is hidden and all replies are listed.
        if (list.size() <= DEFAULT_MAX_LINE_COUNT) {
            mState = COLLAPSIBLE_STATE_NONE;
            descOp.setVisibility(View.GONE);
            adapterList.addAll(list);
            baseAdapter.notifyDataSetChanged();
        } else {
            descOp.setVisibility(View.VISIBLE);

            if (mState == COLLAPSIBLE_STATE_SPREAD) {
                descOp.setText(spread);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_drop_down_yel);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                descOp.setCompoundDrawablePadding(8);
                mState = COLLAPSIBLE_STATE_SHRINK;
                adapterList.addAll(list.subList(0, DEFAULT_MAX_LINE_COUNT));
            } else {
                descOp.setText(shrink);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_drop_up_yel);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                descOp.setCompoundDrawablePadding(8);
                mState = COLLAPSIBLE_STATE_SPREAD;
                adapterList.addAll(list);
            }
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        update();
    }

    /**
     * Renders the rows of adapterList. getItem returns null and getItemId returns 0, so rows are
     * read from listStr only inside getView.
     */
    class CommentAdapter extends BaseAdapter {
        private Context context;
        private List<ReplyBean> listStr;
        private int parentPosition;

        public CommentAdapter(Context ctx, List<ReplyBean> listStr, int parentPosition) {
            this.context = ctx;
            this.listStr = listStr;
            this.parentPosition = parentPosition;
        }

        @Override
        public int getCount() {
            return listStr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            }
            EmojiconTextView tv = ViewFinder.findView(convertView, R.id.item_reply_content_tv);
            tv.setUseSystemDefault(false);

            // LinkMovementMethod lets the TextView route taps to the ClickableSpans set below.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            ReplyBean re = listStr.get(position);
            SpannableString spannableString;
            ClickableSpan clickableSpan1, clickableSpan2;
            if (re != null) {
                String string = re.getFromName() + " : " + re.getReplyContent();
                spannableString = new SpannableString(string);
                clickableSpan1 = new UserClickSpan(re);
                clickableSpan2 = new ReplyClickSpan(re, parentPosition, position);
                // Example: fromName "Amy" and content "hi" give "Amy : hi". The name span covers
                // indices 0–3 and the reply span covers 3–8, so the " : " separator belongs to the
                // reply span. Both boundaries use the trimmed name length.
                spannableString.setSpan(clickableSpan1, 0, re.getFromName().trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan2, re.getFromName().trim().length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            }

            return convertView;
        }
    }

    /**
     * Gray, non-underlined span over the sender's name. A tap opens the sender's customer info
     * using the context stored by setDesc, unless the sender id equals the current guider's id.
     */
    class UserClickSpan extends ClickableSpan implements View.OnClickListener {
        private ReplyBean re;

        public UserClickSpan(ReplyBean re) {
            this.re = re;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#666666"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (re.getFromId() != AppConfig.guider.getGuiderId()) {
                GoodsDetailHelper.openCustomerInfo(context, re.getFromId(), re.getFromName());
            }
        }
    }

    /**
     * Lighter gray, non-underlined span over the reply text. A tap broadcasts the reply bean
     * together with its parentPosition and replyPosition.
     */
    class ReplyClickSpan extends ClickableSpan implements View.OnClickListener {
        private ReplyBean re;
        private int parentPosition;
        private int replyPosition;

        public ReplyClickSpan(ReplyBean re, int parentPosition, int replyPosition) {
            this.re = re;
            this.parentPosition = parentPosition;
            this.replyPosition = replyPosition;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#999999"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent i = new Intent();
            // The sender is tested first, so a reply the guider sent gets DETELE_DYNAMIC_REPLY
            // even when it is also addressed to the guider. A reply from someone else addressed to
            // the guider gets REPLY_DYNAMIC.
            if (AppConfig.guider.getGuiderId() == re.getFromId()) {
                i.setAction("DETELE_DYNAMIC_REPLY");
            } else if (AppConfig.guider.getGuiderId() == re.getToId()) {
                i.setAction("REPLY_DYNAMIC");
            }

            // replyPosition is the row index in adapterList. Both the collapsed and expanded views
            // fill from the start of the list, so it matches the index in the stored list.
            i.putExtra("parentPosition", parentPosition);
            i.putExtra("replyPosition", replyPosition);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("model", re);
            context.sendBroadcast(i);
        }
    }
}
