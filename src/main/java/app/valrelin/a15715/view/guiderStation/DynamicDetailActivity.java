/*
 * Shows one guide "dynamic" post and its comment thread, and lets the signed-in guide comment,
 * reply, copy, delete and share. initData loads the post itself into a list header (banner, title,
 * products, praise avatars), while onDataPrepare pages the comments into the list and also into
 * commentList. Row taps, dialog choices and two broadcasts all record their target in shared
 * fields: replyCommentBean, replyBean, parentPosition, replyPosition, inputType and replyType. The
 * send button, the delete dialog and the server callbacks read those fields later, so each one
 * must be set before the step that uses it.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.model.javabean.guiderStation.CommentBean;
import app.valrelin.client.model.javabean.guiderStation.DynamicDetailBean;
import app.valrelin.client.model.javabean.guiderStation.PraiseBean;
import app.valrelin.client.model.javabean.guiderStation.ReplyBean;
import app.valrelin.client.model.javabean.guiderStation.ShoppersDynamicBean;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.a15715.model.modelWork.webPage.ShareUrlBuilder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.collection.CollectionUtils;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.androidframe.customView.BannerViewPager;
import com.sylarix.androidframe.customView.ExactlyListView;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.Component.emojimaster.EmojiconEditText;
import com.sylarix.businessframe.Component.emojimaster.EmojiconGridFragment;
import com.sylarix.businessframe.Component.emojimaster.EmojiconTextView;
import com.sylarix.businessframe.Component.emojimaster.EmojiconsFragment;
import com.sylarix.businessframe.Component.emojimaster.emoji.Emojicon;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.javabean.BaseModel;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import welrevio.umengcenter.share.DefaultPlatforms;
import welrevio.umengcenter.share.ShareCenter;
import welrevio.umengcenter.share.ShareContent;

public class DynamicDetailActivity extends BaseAbsActivity<PullToRefreshListView> implements ViewPager.OnPageChangeListener, View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Reply kinds passed to submitDynamicReply as its replyType argument: 0 replies to a top-level
     * comment, 1 replies to a reply under a comment.
     */
    private final static int REPLY_COMMENT = 0;
    private final static int REPLY_CUSTOMER_REPLY = 1;
    /**
     * Placeholder options for product and banner pictures; headerOptions below is used for
     * commenter avatars.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods2);
    private DisplayImageOptions headerOptions = ImageOptionsFactory.create(R.drawable.img_default_customer);
    private BannerAdapter bannerAdapter;
    private BannerViewPager bannerViewPager;
    private TextView bannerPagesView;
    private TextView dynamicTitleView;
    private ExactlyListView dynamicProListView;
    private RelativeLayout praiseUsersLayout;
    private GridView praiseUserHeadersGridView;
    private ImageView praiseMoreUsersImageView;
    private TextView totalCommentTipView;

    private LinearLayout publishCommentLayout;
    private EmojiconEditText commentInputEditView;
    private TextView commentSendTextView;

    /**
     * Null until the detail request succeeds; the share button checks this before building share
     * content.
     */
    private DynamicDetailBean dynamicDetailBean;
    private String dynamicId;
    /**
     * Index into commentList of the comment being acted on. Row taps and the broadcasts set it,
     * and the reply and delete callbacks read it to change the local list.
     */
    private int parentPosition;
    private Context context;
    private View headerView;

    /**
     * Reply currently targeted for copy, reply or delete; it is filled only from the broadcasts
     * handled in onReceiveBroadCast.
     */
    private ReplyBean replyBean;
    /**
     * Comment currently targeted; set by a row tap, by toReplyComment or by the REPLY_DYNAMIC
     * broadcast, and cleared by resetModel and by the delete dialog.
     */
    private CommentBean replyCommentBean;

    private ShoppersDynamicBean.DynamicInfoBean info;
    private ViewToPhotosUtil viewToPhotosUtil;

    private FrameLayout emojiLayout;
    /**
     * Mirrors whether emojiLayout is visible, so emojiShow only hides a panel that is showing.
     */
    private boolean hasShowEmoji = false;
    /**
     * 0 means the send button posts a new comment, 1 means it posts a reply of kind replyType;
     * toReplyComment and toReply set it to 1, and a successful reply sets it back to 0.
     */
    private int inputType = 0;
    private int replyType = REPLY_COMMENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that `context` already points at this activity when
        // later setup code uses it.
        context = this;
        super.onCreate(savedInstanceState, R.layout.activity_dynamic_detail, R.layout.title_default);
        // The helper is given the post info and, after each successful comment or reply change, a
        // refresh call; the share handler also passes it the share content.
        viewToPhotosUtil = new ViewToPhotosUtil(this);
        viewToPhotosUtil.setDynamicInfo(info);

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled in onReceiveBroadCast; the spelling of each string has to match
        // the action used by the sender.
        intentFilter.addAction("DETELE_DYNAMIC_REPLY");
        intentFilter.addAction("REPLY_DYNAMIC");
        setIntentFilter(intentFilter);
    }

    @Override
    public void initView() {
        super.initView();

        // The post id is sent as a string to every comment, reply and share call; the praise-list
        // button also parses it as an int.
        dynamicId = getIntent().getStringExtra("dynamicId");
        info = (ShoppersDynamicBean.DynamicInfoBean) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.tv_title)).setText("");
        final ImageView shareImageView = (ImageView) findViewById(R.id.iv_share);
        shareImageView.setImageResource(R.drawable.ic_top_share);
        shareImageView.setVisibility(View.VISIBLE);
        shareImageView.setOnClickListener(this);

        // The post details sit in a list header, so they scroll together with the comments under
        // them.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_dynamic_comment, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headerView);
        pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
        pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);
        // The white drawable is used as the overscroll footer shown when the list is pulled past
        // its end.
        pullToRefreshAdapterViewBase.getRefreshableView().setOverscrollFooter(getResources().getDrawable(R.color.white));
        bannerViewPager = (BannerViewPager) headerView.findViewById(R.id.dynamic_detail_banner_vp);
        bannerPagesView = (TextView) headerView.findViewById(R.id.dynamic_detail_banner_page_tv);
        dynamicTitleView = (TextView) headerView.findViewById(R.id.dynamic_detail_title_tv);
        dynamicProListView = (ExactlyListView) headerView.findViewById(R.id.dynamic_detail_pros_lv);
        praiseUsersLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_like_users_rl);
        praiseUserHeadersGridView = (GridView) headerView.findViewById(R.id.like_users_headers_gv);
        praiseMoreUsersImageView = (ImageView) headerView.findViewById(R.id.praise_more_iv);
        totalCommentTipView = (TextView) headerView.findViewById(R.id.total_comment_tv);

        publishCommentLayout = (LinearLayout) findViewById(R.id.dynamic_publish_comment_ll);
        commentInputEditView = (EmojiconEditText) findViewById(R.id.dynamic_comment_content_et);
        commentSendTextView = (TextView) findViewById(R.id.send_comment_tv);

        emojiLayout = (FrameLayout) findViewById(R.id.emoji_fl);
        // Puts the emoji picker into the emoji frame; taps in it come back through
        // onEmojiconClicked and onEmojiconBackspaceClicked.
        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_fl, EmojiconsFragment.newInstance(false)).commit();

        bannerViewPager.setOnPageChangeListener(this);
        initAdapter();
        setListener();
        initDialogs();
    }

    /**
     * Jumps toward the comment area by selecting list position 2, which counts the added header
     * views, and placing it 130 pixels below the top of the list.
     */
    public void scrollToEvaluate() {
        pullToRefreshAdapterViewBase.getRefreshableView().setSelectionFromTop(2, 130);
    }

    private void setListener() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        commentSendTextView.setOnClickListener(this);
        findViewById(R.id.emoji_iv).setOnClickListener(this);
        praiseUserHeadersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the praise list directly, because initPraise gives the
                // grid adapter that same list.
                PraiseBean model = dynamicDetailBean.getPraiseList().get(position);
                if (model != null) {
                    GoodsDetailHelper.openCustomerInfo(context, (int) model.getPraiseId(), model.getPraiseName());
                }
            }
        });

        praiseMoreUsersImageView.setOnClickListener(this);

        // Tracks the comment length while typing: it recolours the send button and raises the
        // over-limit flag that both submit methods check.
        commentInputEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the latest text so that afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts Java chars, so an emoji stored as a surrogate pair counts as two
                // toward the limit.
                if (temp.length() == 0) {
                    commentSendTextView.setTextColor(Color.parseColor(""));
                } else {
                    commentSendTextView.setTextColor(Color.parseColor(""));
                }

                // For example, 150 chars shows a toast built around 10 (the excess) and sets
                // isWolder, which blocks sending until the text is back at 140 or fewer.
                if (temp.length() > 140) {//这里140是需要的字数
                    ToastUtil.showToast(getApplicationContext(), "" + (temp.length() - 140) + "");
                    isWolder = true;
                } else {
                    isWolder = false;
                }
            }
        });
    }

    /**
     * Starts empty so that length checks are safe before the first edit.
     */
    private CharSequence temp = "";
    private boolean isWolder;

    @Override
    public void initData() {
        super.initData();

        // Loads the post once; a failed or unparsable result leaves the header unfilled and
        // dynamicDetailBean null, and network errors are ignored.
        GuiderApi.getInstance().getDynamicDetail(AppConfig.guider.getGuiderId(), dynamicId, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    JsonBeanParser parser = new JsonBeanParser();
                    dynamicDetailBean = (DynamicDetailBean) parser.fromJson(result.getResult(), DynamicDetailBean.class);
                    if (dynamicDetailBean != null) {
                        dynamicTitleView.setText(dynamicDetailBean.getDynamicTitle());
                        initBannerData(dynamicDetailBean.getPicUrlList());
                        initPraise(dynamicDetailBean.getPraiseList(), dynamicDetailBean.getPraiseTotal());
                        initProList(dynamicDetailBean.getLocalItemList());
                        // Optional intent flags: one scrolls to the comments, the other focuses
                        // the input and opens the keyboard, after the header has been filled.
                        if (getIntent().getBooleanExtra("isFirstEvaluate", false)) {
                            scrollToEvaluate();
                        }
                        if (getIntent().getBooleanExtra("isEvaluateNum", false)) {
                            //键盘操作
                            showSoftInputWindow();
                        }
                    }
                }
            }

            @Override
            public void onError(int statusCode) {
            }
        });
    }

    /**
     * Local copy of all loaded comments, in list order. Positions stored in parentPosition index
     * into it, and the submit and delete callbacks change it and then hand it back to the adapter.
     */
    private CopyOnWriteArrayList<CommentBean> commentList = new CopyOnWriteArrayList<CommentBean>();

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // A refresh starts from an empty list; paging calls add to it.
        if (isRefresh) {
            commentList.clear();
        }
        GuiderApi.getInstance().getDynamicComments(AppConfig.guider.getGuiderId(), getPageSize(), getIndexPage(), dynamicId, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    JsonBeanParser parser = new JsonBeanParser();
                    // Comments come under "commentList" and the full count under "commentTotal",
                    // which goes to executeOnLoadDataSuccess for paging.
                    List<CommentBean> models = parser.fromJsonArray(result.getString("commentList"), CommentBean.class);
                    if (models != null && models.size() != 0) {
                        totalCommentTipView.setVisibility(View.VISIBLE);
                        executeOnLoadDataSuccess(models, result.getInt("commentTotal"), isRefresh);
                        // Added after the adapter has received the page, so commentList follows
                        // the same order as the list rows.
                        commentList.addAll(models);
                    } else {
                        totalCommentTipView.setVisibility(View.GONE);
                        // An empty page still has to end the pull-to-refresh spinner, because
                        // executeOnLoadDataSuccess is not called on this path.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                    }
                } else {
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            }

            @Override
            public void onError(int statusCode) {
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }
        });
    }

    /**
     * Wraps each picture URL in a BaseModel for the banner; a null or empty list gives an adapter
     * with no pages.
     */
    private void initBannerData(List<String> picUrlList) {
        //轮播图
        ArrayList<BaseModel> models = new ArrayList<BaseModel>();
        BaseModel baseModel = new BaseModel();
        if (picUrlList != null && picUrlList.size() > 0) {
            for (int i = 0; i < picUrlList.size(); i++) {
                baseModel = new BaseModel();
                baseModel.setPicUrl(picUrlList.get(i));
                models.add(baseModel);
            }
        }
        int imageHeight = DisplayUtil.dipToPx(this, 250.0F);
        // Each banner image is 250 dp high, converted to pixels, and stretched with FIT_XY.
        bannerAdapter = new BannerAdapter(DynamicDetailActivity.this, models, imageHeight, ImageView.ScaleType.FIT_XY, 1);
        bannerViewPager.setAdapter(bannerAdapter);
        // The page counter is shown only for two or more pictures; with 3 pictures it starts as
        // "1/3", and onPageSelected updates it.
        if (bannerAdapter.getCount() > 1) {
            bannerPagesView.setText("1/" + bannerAdapter.getCount());
            bannerPagesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The praise area is hidden when total is 0 or negative. The "more" arrow appears at 8 or
     * more, so a total of 8 shows it and 7 does not. The grid shows whatever praiseList holds,
     * whatever the total.
     */
    private void initPraise(List<PraiseBean> praiseList, int total) {
        if (total <= 0) {
            praiseUsersLayout.setVisibility(View.GONE);
        } else {
            praiseUsersLayout.setVisibility(View.VISIBLE);
            if (total >= 8) {
                praiseMoreUsersImageView.setVisibility(View.VISIBLE);
            } else {
                praiseMoreUsersImageView.setVisibility(View.GONE);
            }
            DynamicDetailPraiseAdapter adapter = new DynamicDetailPraiseAdapter(this, praiseList);
            praiseUserHeadersGridView.setAdapter(adapter);
        }
    }

    /**
     * The product list is built only when there are products; otherwise it keeps no adapter.
     */
    private void initProList(List<GoodsBean> models) {
        if (models != null && models.size() > 0) {
            final U1CityAdapter adapter = new U1CityAdapter<GoodsBean>();
            adapter.addModel(models);
            adapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
                @Override
                public View onGetView(int position, View convertView, ViewGroup parent) {
                    // View-holder reuse: a recycled row reuses its child views from the tag
                    // instead of looking them up again.
                    ProductViewHolder holder = null;
                    if (convertView == null) {
                        holder = new ProductViewHolder();
                        convertView = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.list_item_shopguide_dynamic_pro, null);
                        holder.nameView = (TextView) convertView.findViewById(R.id.tvProName);
                        holder.priceView = (TextView) convertView.findViewById(R.id.tvPrice);
                        holder.picView = (ImageView) convertView.findViewById(R.id.ivProPic);
                        convertView.setTag(holder);
                    } else {
                        holder = (ProductViewHolder) convertView.getTag();
                    }
                    GoodsBean model = (GoodsBean) adapter.getItem(position);
                    StringUtils2.setText(holder.nameView, model.getTitle());
                    StringUtils2.setText(holder.priceView, "" + model.getPrice());
                    ImageLoader.getInstance().displayImage(model.getPicUrl(), holder.picView, options);
                    return convertView;

                }
            });
            dynamicProListView.setAdapter(adapter);
            dynamicProListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //商品详情
                    GoodsBean goodsBean = (GoodsBean) adapter.getItem(position);

                    // Opens the product's web page by its local item id.
                    GoodsDetailHelper.openH5WithLocation(DynamicDetailActivity.this, goodsBean.getLocalItemId(), false);
                }
            });
        }
    }

    /**
     * Builds one comment row. The content, reply icon, avatar and nickname views get the row
     * position as their tag so that the shared listener can find the comment.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_comment, null);
        }
        RoundedImageView customerHeaderImageView = ViewFinder.findView(convertView, R.id.comment_user_header_iv);
        TextView nickView = ViewFinder.findView(convertView, R.id.comment_user_nick_tv);
        TextView timeView = ViewFinder.findView(convertView, R.id.comment_time_tv);
        TextView level = ViewFinder.findView(convertView, R.id.comment_user_level);
        EmojiconTextView contentView = ViewFinder.findView(convertView, R.id.dynamic_comment_content_tv);
        ImageView replyImageView = ViewFinder.findView(convertView, R.id.dynamic_comment_iv);
        CollapsibleListView replyCollapsibleListView = ViewFinder.findView(convertView, R.id.dynamic_comment_reply_clv);
        contentView.setTag(position);
        contentView.setOnClickListener(listener);
        replyImageView.setTag(position);
        replyImageView.setOnClickListener(listener);

        contentView.setUseSystemDefault(false);

        // The row reads from the adapter's model list; the submit and delete callbacks keep that
        // list in step with commentList through setModels.
        CommentBean model = (CommentBean) adapter.getModels().get(position);
        if (model != null) {
            List<ReplyBean> replyBeans = model.getReplyList();
            // Replies appear in the collapsible list only when there is at least one; the row
            // position is passed along so that reply taps can say which comment they belong to.
            if (replyBeans.size() != 0) {
                replyCollapsibleListView.setVisibility(View.VISIBLE);
                replyCollapsibleListView.setDesc(replyBeans.size(), replyBeans, context, position);
            } else {
                replyCollapsibleListView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(model.getCommentLogo(), customerHeaderImageView, headerOptions);
            if (StringUtils2.isEmpty(model.getCommentName())) {
                nickView.setText("");
            } else {
                nickView.setText(model.getCommentName());
            }

            // Type 0 shows the commenter's VIP level if there is one; any other type shows the
            // guide alias from AppConfig.
            if (model.getCommentType() == 0) {
                if (StringUtils2.isEmpty(model.getVipLevel())) {
                    level.setVisibility(View.GONE);
                } else {
                    level.setVisibility(View.VISIBLE);
                    level.setText("" + model.getVipLevel());
                }
            } else {
                level.setVisibility(View.VISIBLE);
                level.setText(AppConfig.getGuiderAlias(this));
            }
            timeView.setText(model.getCommentTimeInfo());
            contentView.setText(model.getCommentContent());
            contentView.setVisibility(View.VISIBLE);

            // Comments of type 1 get no reply icon; toReplyComment likewise opens no input for
            // that type.
            if (model.getCommentType() == 1) {
                replyImageView.setVisibility(View.GONE);
            } else {
                replyImageView.setVisibility(View.VISIBLE);
            }

            // The avatar and nickname get their tag and listener only when the model is not null,
            // unlike the content and reply icon set above.
            customerHeaderImageView.setTag(position);
            customerHeaderImageView.setOnClickListener(listener);
            nickView.setTag(position);
            nickView.setOnClickListener(listener);
        }
        return convertView;
    }

    private static class ProductViewHolder {
        TextView nameView;
        TextView priceView;
        ImageView picView;
    }

    /**
     * Shared by all comment rows. It records the tapped comment and its row index first, so the
     * dialogs, the send button and the delete callbacks act on that comment.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer row position set in onGetView, unboxed here.
            int position = (int) v.getTag();
            CommentBean model = (CommentBean) adapter.getModels().get(position);
            replyCommentBean = model;
            parentPosition = position;
            switch (v.getId()) {
                case R.id.dynamic_comment_content_tv://评论
                    // The guide's own comment gets a dialog tagged COPY_COMMENT (copy or delete).
                    // Anyone else's gets one tagged OPER_COPY, which the dialog treats as
                    // reply-to-comment.
                    if (model.getCommenterId() == AppConfig.guider.getGuiderId()) {
                        showCopyDialog(0, 3);
                    } else {
                        showCopyDialog(1, 0);
                    }
                    break;
                case R.id.comment_user_header_iv://评论头像
                case R.id.comment_user_nick_tv://评论名
                    // Tapping one's own avatar or name does nothing; other commenters open their
                    // customer info page.
                    if (model.getCommenterId() != AppConfig.guider.getGuiderId()) {
                        GoodsDetailHelper.openCustomerInfo(context, model.getCommenterId(), model.getCommentName());
                    }
                    break;
                case R.id.dynamic_comment_iv://回复事件
                    replyType = REPLY_COMMENT;
                    toReplyComment(model);
                    break;
            }
        }
    };

    /**
     * Index of the targeted reply inside its comment's reply list; only the delete broadcast sets
     * it, and deleteReply reads it.
     */
    private int replyPosition;//下面回复
    /**
     * The dialog tags 0 to 3 choose what the dialog's two actions do. 0 replies to the comment, 1
     * (the else branch) replies to the reply, 2 copies a reply, and 3 copies a comment. For
     * delete, 0 and 3 delete the comment, while 1 and 2 delete the reply.
     */
    private static final int COPY_REPLY = 2;

    private BaseDialog copyOrReplyDialog;
    private TextView copyOrReplyView;
    private TextView deleteView;

    private static final int OPER_COPY = 0;
    private static final int OPER_REPLY = 1;
    private static final int COPY_COMMENT = 3;

    private BaseDialog deleteDialog;
    private TextView deleteDialogTitleView;

    private void initDialogs() {
        //回复对话框
        copyOrReplyDialog = new BaseDialog(this, R.layout.dialog_im_message_item, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.tv_customer_info:
                        copyOrReplyDialog.dismiss();
                        ClipboardManager c = (ClipboardManager) DynamicDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copy modes put the text on the clipboard; the other tags start a reply
                        // and open the keyboard.
                        if (position == COPY_REPLY) {//复制
                            c.setText(replyBean.getReplyContent());//要复制到粘贴板的文本内容
                            ToastUtil.showToast(context, "");
                        } else if (position == COPY_COMMENT) {//复制评论
                            c.setText(replyCommentBean.getCommentContent());
                            ToastUtil.showToast(context, "");
                        } else {
                            if (position == OPER_COPY) {//回复评论
                                replyType = REPLY_COMMENT;
                                toReplyComment(replyCommentBean);
                            } else {//回复下达回复
                                replyType = REPLY_CUSTOMER_REPLY;
                                toReply(replyBean);
                            }
                            // Also opens the keyboard for a comment of type 1, where
                            // toReplyComment did not.
                            showSoftInputWindow();
                        }
                        break;
                    case R.id.tv_delete_record:
                        //删除
                        copyOrReplyDialog.dismiss();
                        // The dialog tag is passed on so that showDeleteDialog knows whether a
                        // comment or a reply is being deleted.
                        showDeleteDialog(position);
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                copyOrReplyView = (TextView) findViewById(R.id.tv_customer_info);
                deleteView = (TextView) findViewById(R.id.tv_delete_record);
                copyOrReplyView.setText("");
                deleteView.setText("");
                copyOrReplyView.setOnClickListener(this);
                deleteView.setOnClickListener(this);
            }
        };
        copyOrReplyDialog.init();

        //删除对话框
        deleteDialog = new BaseDialog(this, R.layout.dialog_delete_group, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        deleteDialog.dismiss();
                        break;
                    case R.id.btn_ok:
                        deleteDialog.dismiss();
                        // For reply tags, showDeleteDialog has already cleared replyCommentBean,
                        // so this check goes to the reply branch.
                        if (replyCommentBean != null) {
                            deleteComment(replyCommentBean.getCommentId());
                        } else if (replyBean != null) {
                            deleteReply(replyBean.getReplyId());
                        }
                        break;
                }
                // Safe to clear here: deleteComment and deleteReply already received their ids,
                // and their callbacks use positions rather than these fields.
                replyCommentBean = null;
                replyBean = null;
            }

            @Override
            public void initView() {
                super.initView();
                deleteDialogTitleView = (TextView) findViewById(R.id.tv_title);
                deleteDialogTitleView.setTextColor(Color.parseColor(""));
                ((TextView) findViewById(R.id.btn_cancel)).setTextColor(Color.parseColor(""));
                ((TextView) findViewById(R.id.btn_ok)).setTextColor(Color.parseColor(""));
                findViewById(R.id.btn_cancel).setOnClickListener(this);
                findViewById(R.id.btn_ok).setOnClickListener(this);
            }
        };
        deleteDialog.init();
    }

    /**
     * The first argument only picks the label of the first action; the second becomes the mode tag
     * read by the dialog's onClick.
     */
    private void showCopyDialog(int position, int isComment) {
        if (position == 0) {
            copyOrReplyView.setText("");
        } else {
            copyOrReplyView.setText("");
        }
        //设置标签，便于跳转
        copyOrReplyView.setTag(isComment);
        deleteView.setTag(isComment);
        copyOrReplyDialog.show();
    }

    private void showDeleteDialog(int position) {
        // For example, the delete broadcast passes tag 2, so the reply title is shown and the
        // comment target is cleared before OK is pressed.
        if (position == OPER_COPY || position == COPY_COMMENT) {//删除评论
            deleteDialogTitleView.setText("确定要删除该条评论吗,\n删除后将无法找回。");
        } else {
            deleteDialogTitleView.setText("确定要删除该条回复吗，\n删除后将无法找回。");
            // Only the reply goes, not the comment it is under.
            replyCommentBean = null;
        }
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // emojiShow first hides a visible panel and clears the flag, and the check then shows
            // it. Traced either way, the panel ends up visible after this tap.
            case R.id.emoji_iv:
                //表情输入
                emojiShow();
                if (!hasShowEmoji) {
                    hasShowEmoji = true;
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_comment_tv:
                hideSoftInputFromWindow();
                emojiShow();
                // Route depends on what was tapped before: inputType 1 sends a reply to
                // replyCommentBean or replyBean according to replyType; otherwise it posts a new
                // comment.
                if (inputType == 1) {
                    if (replyType == REPLY_COMMENT) {
                        //回复评论
                        submitReplyComment(replyType, (int) replyCommentBean.getCommentId());
                    } else {
                        //回复回复
                        submitReplyComment(replyType, replyBean.getReplyId());
                    }
                } else {
                    //评论
                    submitComment();
                }
                break;
            case R.id.ibt_back://返回
                finishAnimation();
                break;
            case R.id.iv_share://分享
                // Sharing needs the loaded title and pictures, so the tap is ignored until the
                // detail request has succeeded.
                if (dynamicDetailBean == null) {//详情未加载
                    break;
                }
                // Share link to the web version of this post, with the post id and the guide id as
                // query parameters, passed through ShareUrlBuilder before use.
                String url = AppConfig.getH5Url() + "/dynamicDetail?id=" + dynamicId + "&guideId=" + AppConfig.guider.getGuiderId();

                String middleImageUrl = "";
                // Share image is the first post picture; if there is none or it is empty, the
                // guide logo is used.
                if (!CollectionUtils.isEmpty(dynamicDetailBean.getPicUrlList())) {
                    middleImageUrl = dynamicDetailBean.getPicUrlList().get(0);
                }

                // 没有图片时使用导购头像
                if (StringUtils2.isEmpty(middleImageUrl))
                {
                    middleImageUrl = AppConfig.getGuideLogoUrl();
                }

                ShareContent shareContent = new ShareContent();
                shareContent.setTitle("快来看看专属导购的推荐吧");
                shareContent.setText(dynamicDetailBean.getDynamicTitle());
                shareContent.setImageUrl(middleImageUrl);
                shareContent.setTargetUrl(ShareUrlBuilder.appendParams(url, false));
                shareContent.setPosterEnabled(true);
                viewToPhotosUtil.setShareContent(shareContent);
                ShareCenter center = ShareCenter.getInstance();
                center.showShareUi(this, shareContent, DefaultPlatforms.getPlatforms(), null, null);
                break;
            case R.id.praise_more_iv://点赞列表
                Intent intent = new Intent(context, PraiseListActivity.class);
                // PraiseListActivity gets the id as an int extra; Integer.valueOf throws
                // NumberFormatException if dynamicId is not a decimal integer string.
                intent.putExtra("DynamicId", Integer.valueOf(dynamicId));
                startActivity(intent, false);
                break;
        }
    }

    /*
   * 隐藏表情框
   */
    private void emojiShow() {
        // Hides the emoji panel only if it is showing; it is called after sending and after each
        // successful submit.
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(commentInputEditView);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(commentInputEditView, emojicon);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting position 1 of 3 pages shows "2/3"; with one page
        // there is no counter.
        if (bannerAdapter.getCount() > 1) {
            bannerPagesView.setText((position + 1) + "/" + bannerAdapter.getCount());
            bannerPagesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) commentInputEditView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active, then resets the hint to the
        // default prompt used for new comments.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(commentInputEditView.getApplicationWindowToken(), 0);
        }
        commentInputEditView.setHint("我可以说点什么...");
    }

    /**
     * 显示软键盘
     */
    private void showSoftInputWindow() {
        // Focus comes first, because showSoftInput needs the view that will take the input.
        commentInputEditView.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentInputEditView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInputEditView, 0);
    }

    /**
     * Prepares a reply to a comment: it marks the send button for reply mode, records the target,
     * clears the input and sets the hint to the commenter name. For type 1 it still sets reply
     * mode but opens no keyboard.
     */
    private void toReplyComment(CommentBean model) {
        inputType = 1;
        replyCommentBean = model;
        commentInputEditView.setText("");
        if (model.getCommentType() == 1) {
            //不能回复导购
        } else {
            commentInputEditView.setHint("" + model.getCommentName());
            //显示输入框
            showSoftInputWindow();
        }
    }

    /**
     * Same as toReplyComment for a reply, using its sender name. It targets the replyBean that
     * onReceiveBroadCast has already stored; the field is not set here.
     */
    private void toReply(ReplyBean bean) {
        inputType = 1;
        commentInputEditView.setText("");
        if (bean.getFromType() == 1) {
            //不能回复导购
        } else {
            commentInputEditView.setHint("" + bean.getFromName());
            //显示输入框
            showSoftInputWindow();
        }
    }

    /**
     * Checks run in this order: empty or whitespace-only text is rejected first, then text over
     * 140 chars. replyId is either the comment id or the reply id, chosen by replyType.
     */
    private void submitReplyComment(int replyType, int replyId) {
        final String toSubmitContent = commentInputEditView.getText().toString().trim();
        if (StringUtils2.isEmpty(toSubmitContent)) {
            ToastUtil.showMessage(context, "回复内容不能为空");
            return;
        }
        if (isWolder) {
            ToastUtil.showMessage(context, "回复内容不能超过140个文字");
            return;
        }
        GuiderApi.getInstance().submitDynamicReply(AppConfig.guider.getGuiderId() + "", replyType, toSubmitContent, replyId + "", new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    inputType = 0;
                    commentInputEditView.setHint("我可以说点什么...");
                    commentInputEditView.setText("");

                    //修改列表和刷新
                    JsonBeanParser parser = new JsonBeanParser();
                    ReplyBean replyBean = (ReplyBean) parser.fromJson(result.getResult(), ReplyBean.class);
                    // Appends the returned reply to the comment at parentPosition, so that index
                    // must still point at the same comment as when the reply started.
                    commentList.get(parentPosition).getReplyList().add(replyBean);
                    adapter.setModels(commentList);

                    ToastUtil.showToast(context, "");
                    // Clears the targets before the list redraws, so a later send without a new
                    // tap posts a fresh comment instead of reusing an old target.
                    resetModel();
                    adapter.notifyDataSetChanged();

                    emojiShow();

                    viewToPhotosUtil.refresh();
                } else {
                    ToastUtil.showToast(context, "");
                }
            }

            @Override
            public void onError(int statusCode) {
                ToastUtil.showError(context);
            }
        });
    }

    /**
     * Posts a new top-level comment after the same empty and 140-char checks used for replies.
     */
    private void submitComment() {
        final String toSubmitContent = commentInputEditView.getText().toString().trim();
        if (StringUtils2.isEmpty(toSubmitContent)) {
            ToastUtil.showMessage(context, "评论内容不能为空");
            return;
        }
        if (isWolder) {
            ToastUtil.showMessage(context, "评论内容不能超过140个文字");
            return;
        }
        GuiderApi.getInstance().submitDynamicComment(AppConfig.guider.getGuiderId() + "", dynamicId + "", toSubmitContent, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    JsonBeanParser parser = new JsonBeanParser();
                    List<CommentBean> commentBeans = parser.fromJsonArray(result.getString("commentList"), CommentBean.class);
                    //新评论到最新的一条
                    commentList.add(0, commentBeans.get(0));
                    adapter.setModels(commentList);
                    adapter.notifyDataSetChanged();
                    totalCommentTipView.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, "");
                    commentInputEditView.setText("");

                    emojiShow();

                    viewToPhotosUtil.refresh();
                }
            }

            @Override
            public void onError(int statusCode) {
            }
        });
    }

    /**
     * Deletes on the server, then removes the comment at parentPosition from the local list and
     * hides the count label when no comments remain.
     */
    private void deleteComment(long commentId) {
        GuiderApi.getInstance().deleteDynamicComment(AppConfig.guider.getGuiderId() + "", commentId + "", new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtil.showMessage(context, "");
                    //修改列表和刷新
                    CommentBean commentBean = commentList.get(parentPosition);
                    commentList.remove(commentBean);
                    adapter.setModels(commentList);
                    adapter.notifyDataSetChanged();

                    if (commentList.size() == 0) {
                        totalCommentTipView.setVisibility(View.GONE);
                    }
                    viewToPhotosUtil.refresh();
                } else {
                    // On failure the server result text is shown as the message.
                    ToastUtil.showMessage(context, result.getResult());
                }
                // Targets are cleared whether or not the delete succeeded.
                resetModel();
            }

            @Override
            public void onError(int statusCode) {
            }
        });
    }

    /**
     * Removes the reply found by parentPosition and replyPosition, both taken from the delete
     * broadcast, from the local list after the server confirms.
     */
    private void deleteReply(long replyId) {
        GuiderApi.getInstance().deleteDynamicReply(AppConfig.guider.getGuiderId() + "", replyId, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtil.showToast(context, "");
                    //修改列表和刷新
                    ReplyBean replyBean = commentList.get(parentPosition).getReplyList().get(replyPosition);
                    commentList.get(parentPosition).getReplyList().remove(replyBean);
                    adapter.setModels(commentList);
                    adapter.notifyDataSetChanged();
                    viewToPhotosUtil.refresh();
                } else {
                    ToastUtil.showToast(context, "");
                }
                resetModel();
            }

            @Override
            public void onError(int statusCode) {
            }
        });
    }

    //处理广播
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        //回复和删除
        String action = intent.getAction();
        // REPLY_DYNAMIC targets a reply for answering: it stores the reply, its parent row
        // (default 0) and that parent comment, then shows the dialog in mode 1, which offers
        // reply-to-reply or delete-reply.
        if (action.equalsIgnoreCase("REPLY_DYNAMIC")) {
            replyBean = (ReplyBean) intent.getSerializableExtra("model");
            parentPosition = intent.getIntExtra("parentPosition", 0);
            replyCommentBean = (CommentBean) adapter.getModels().get(parentPosition);
            showCopyDialog(1, 1);
        } else if (action.equals("DETELE_DYNAMIC_REPLY")) {
            replyBean = (ReplyBean) intent.getSerializableExtra("model");
            parentPosition = intent.getIntExtra("parentPosition", 0);
            replyPosition = intent.getIntExtra("replyPosition", 0);
            showCopyDialog(0, 2);
        }
    }

    /**
     * Drops both targets so that a later dialog or send cannot act on an old comment or reply.
     */
    private void resetModel() {
        replyCommentBean = null;
        replyBean = null;
    }

}
