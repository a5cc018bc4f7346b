/*
 * Shows a customer feature analysis for the current guide's selected customer tags, and lets the
 * user pick those tags in the shared TagEditPopup. initView binds the views, builds the presenter
 * and the selected-tag adapter, wires the clicks and registers for events. initData then asks the
 * presenter for the full tag list, which showTagList hands to the popup. When the popup's confirm
 * button posts its selected list, onEvent copies it, toggles the tag and no-tag layouts and
 * requests the analysis, which comes back through showCustomerFeatureInfo to fill in the figures
 * and the avatar row.
 */
package app.valrelin.a15715.view.customerAnalysis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.customerAnalysis.CustomerFeatureAnalysisBean;
import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;
import app.valrelin.a15715.presenter.customeranalysis.CustomerFeaturePresenter;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.client.view.customerGroup.CustomerNameListActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ListUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import app.valrelin.core.AppConfig;

/**
 * Acts as the view the presenter calls back into: the loading indicator, the tag list and the
 * analysis results all arrive through the interface methods below.
 */
public class NewCustomerFeatureAnalysisActivity extends ValrelinBaseActivity implements CustomerFeatureAnalysisView {
    @Bind(R.id.tv_title)
    TextView mTitleTv;
    @Bind(R.id.to_do_btn)
    TextView mTodoBtn;

    @Bind(R.id.root_view)
    LinearLayout mRootView;
    @Bind(R.id.has_tag_root_view)
    LinearLayout mHasTagRootView;
    @Bind(R.id.no_tag_root_view)
    RelativeLayout mNoTagRootView;
    @Bind(R.id.already_select_tag_view)
    TagFlowLayout mHasSelectTagView;

    @Bind(R.id.consume_percent_tv)
    TextView mConsumePercentTv;
    @Bind(R.id.consume_money_tv)
    TextView mConsumeMoneyTv;
    @Bind(R.id.customer_num_tips_tv)
    TextView mCustomerNumTipsTv;
    @Bind(R.id.avatar_list_rl)
    FrameLayout mAvatarListRl;
    @Bind(R.id.has_customer_ll)
    LinearLayout mHasCustomerLl;
    @Bind(R.id.no_customer_ll)
    LinearLayout mNoCustomerLl;

    /**
     * Created in initView with this activity as its view; initData and onEvent both call it, so
     * they depend on initView having run first.
     */
    private CustomerFeaturePresenter mPresenter;

    //已选标签
    private List<LabelBean> mHasSelectList = new ArrayList<>();
    /**
     * Renders mHasSelectList into mHasSelectTagView and keeps that list instance, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private TagAdapter<LabelBean> mHasSelectAdapter;
    /**
     * Decides what the bottom button does: true opens the customer list for the selected tags,
     * false opens the tag popup. Only hasTag writes it.
     */
    private boolean mHasTag = false;

    //头像
    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.ic_gktz_tx);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_new_customer_feature_analysis, R.layout
                .title_default);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mPresenter = new CustomerFeaturePresenter(this);
        initToolbar();
        // Starts in the no-tag state, so the empty layout shows and the button acts as a tag
        // picker until a non-empty selection arrives.
        hasTag(false);

        //初始化已选标签
        mHasSelectAdapter = new TagAdapter<LabelBean>(mHasSelectList) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                return createTagView(parent, position, labelBean);
            }

            @Override
            public boolean setSelected(int position, LabelBean labelBean) {
                return isSelectable(position, labelBean);
            }

            public View createTagView(FlowLayout parent, int position, LabelBean labelBean) {
                // attachToRoot is false, so the flow layout only supplies layout params and the
                // returned view is not yet attached.
                View view = LayoutInflater.from(NewCustomerFeatureAnalysisActivity.this).inflate(R.layout.item_customer_feature_analysis_tag, mHasSelectTagView, false);
                TextView tagTv = ButterKnife.findById(view, R.id.tag_ctv);
                // The label is the tag name followed by its customer count in parentheses: a tag
                // named VIP with 12 customers reads "VIP(12)".
                tagTv.setText(labelBean.getTagName() + "(" + labelBean.getTagCustNum() + ")");
                tagTv.setTextColor(getResources().getColor(R.color.tag_select));
                tagTv.setBackgroundResource(R.drawable.bg_solid_fde7e6_corners_3);
                return view;
            }

            public boolean isSelectable(int position, LabelBean labelBean) {
                return true;
            }
        };

        mHasSelectTagView.setAdapter(mHasSelectAdapter);

        bindEvent();
        // Registered last: a sticky tag list is delivered at once and needs the presenter and adapter.
        EventBus.getDefault().register(this);
    }

    private void bindEvent() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap cannot start two screens or open the popup twice.
        RxView.clicks(mTodoBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        if (mHasTag) {
                            //启动顾客名单
                            Intent intent = new Intent();
                            intent.setClass(NewCustomerFeatureAnalysisActivity.this, CustomerNameListActivity.class);
                            // The extra is the comma-separated id string from generateLabelIds;
                            // this branch runs only while mHasTag is true.
                            intent.putExtra("tagIds", generateLabelIds());
                            startActivity(intent);
                        } else {
                            TagEditPopup.getInstance().show2(NewCustomerFeatureAnalysisActivity.this, mRootView);
                        }
                    }
                });

        RxView.clicks(findViewById(R.id.edit_tag_rl))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        TagEditPopup.getInstance().show2(NewCustomerFeatureAnalysisActivity.this, mRootView);
                    }
                });

        RxView.clicks(findViewById(R.id.ibt_back))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Leaving through the title bar's back button empties the popup's
                        // selection, because the popup instance outlives this activity and would
                        // otherwise keep it for the next visit.
                        TagEditPopup.getInstance().clearSelectList();
                        finishAnimation();
                    }
                });

        RxView.clicks(findViewById(R.id.see_all_customer_tv))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //查看全部顾客
                        Intent intent = new Intent();
                        intent.setClass(NewCustomerFeatureAnalysisActivity.this, CustomerNameListActivity.class);
                        // Same extra as the bottom button, but here it is sent whatever mHasTag
                        // is, so the string may be empty.
                        intent.putExtra("tagIds", generateLabelIds());
                        startActivity(intent);
                    }
                });
    }

    /**
     * Joins the ids of mHasSelectList in list order with commas and no trailing separator: ids 3,
     * 7 and 9 give "3,7,9", a single id 5 gives "5", and a null or empty list gives "".
     */
    private String generateLabelIds(){
        //拿到所有的标签信息
        String tagIds = "";
        StringBuffer sb = new StringBuffer();
        if (mHasSelectList == null) {
            tagIds = "";
        }else {
            final int labelSize = mHasSelectList.size();
            for (int i = 0; i < labelSize; i++) {
                if(i + 1 == labelSize){
                    sb.append(""+mHasSelectList.get(i).getTagId());
                }else {
                    sb.append(mHasSelectList.get(i).getTagId()+",");
                }
            }
            tagIds = sb.toString();
        }
        return tagIds;
    }

    private void initToolbar() {
        mTitleTv.setText("顾客特征分析");
    }

    @Override
    public void initData() {
        super.initData();

        //加载标签列表
        mPresenter.loadTagList(AppConfig.guider.getGuiderId() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public BaseActivity getAppContext() {
        return this;
    }


    @Override
    public void showLoading() {
        startLoading();
    }

    @Override
    public void hideLoading() {
        stopLoading();
    }


    @Override
    public void showTagList(List<LabelBean> tagList) {
        // A null result is ignored and the popup keeps its earlier list; otherwise the popup takes
        // this very list object as its source of unselected tags.
        if (tagList != null) {
            TagEditPopup.getInstance().setUnSelectList(tagList);
        }
    }

    @Override
    public void showCustomerFeatureInfo(CustomerFeatureAnalysisBean analysisBean) {
        //顾客特征信息与标签
        if (analysisBean != null) {
            // Any non-null result switches to the tag layout. Each figure below is written only
            // when its string is non-empty, so an empty field leaves the previous text in place.
            hasTag(true);

            String consumePercent = analysisBean.getConsumePercent();//消费金额占总收入比例
            String consumeMoney = analysisBean.getConsumeMoney();//成交金额
            String custNumPercent = analysisBean.getCustNumPercent();//顾客标签选中人数占总人数比例
            String tagNum = analysisBean.getTagNum();//顾客标签选中人数
            List<CustomerFeatureAnalysisBean.CustomerFeature> customerList = analysisBean.getCustomerList();//导购下对应顾客标签的顾客信息


            //总消费金额占比
            if(!StringUtils2.isEmpty(consumePercent)){
                mConsumePercentTv.setText(consumePercent+"%");
            }

            //成交多少钱
            if(!StringUtils2.isEmpty(consumeMoney)){
                mConsumeMoneyTv.setText(consumeMoney);
            }

            //顾客标签信息
            if(!StringUtils2.isEmpty(custNumPercent) && !StringUtils2.isEmpty(tagNum)){
                // Both values are required: with tagNum "8" and custNumPercent "20" the text reads
                // 顾客标签8人，占总人数20%.
                mCustomerNumTipsTv.setText("顾客标签"+tagNum+"人，占总人数"+custNumPercent+"%");
            }

            if(!ListUtils.isEmpty(customerList)){
                hasCustomer(true);
                // Old avatars are removed before the row is rebuilt, so repeated results do not
                // stack up.
                mAvatarListRl.removeAllViews();

                //动态设置头像显示
                final int customerSize = customerList.size();
                int aviMarginRight = 0;
                // Walks the list from last to first. The first view added is the last customer,
                // pinned to the right with no margin. Each following view sits half an avatar
                // further left, so neighbours overlap by half, and views added later (the earlier
                // customers) draw on top in the FrameLayout.
                for(int i = customerSize; i > 0; i--){
                    String customerLogo = customerList.get(i - 1).getCustomerLogo();

                    CircularImageView commonIv = new CircularImageView(this);
                    commonIv.setId(i);
                    commonIv.setBorderColor(Color.parseColor("#60ffffff"));
                    commonIv.setBorderWidth(DisplayUtil.dpToPx(this,1));

                    int size = DisplayUtil.dpToPx(this, 56);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size,size);
                    // With 56dp equal to 168px, three customers get right margins of 0, 84 and
                    // 168, which places the first customer leftmost.
                    if(i != customerSize){
                        aviMarginRight += size / 2;
                    }
                    flp.rightMargin = aviMarginRight;
                    flp.gravity = Gravity.RIGHT;
                    commonIv.setLayoutParams(flp);
                    mAvatarListRl.addView(commonIv);

                    ImageLoader.getInstance().displayImage(customerLogo, commonIv,options);
                }

            }else {
                hasCustomer(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the popup is open only closes the popup and consumes the key. Any other key,
        // or back with no popup open, clears the popup's selection before normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && TagEditPopup.getInstance().isShowing()) {
            TagEditPopup.getInstance().dismiss();
            return true;
        } else {
            TagEditPopup.getInstance().clearSelectList();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sticky and on the main thread: a list posted by the popup's confirm button reaches this
     * method even if it was posted before registration, and the view changes here run on the UI
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(List<LabelBean> list) {
        if (list != null) {
            // The posted list is copied rather than kept, so further edits in the popup do not
            // reach this screen until the next confirm.
            mHasSelectList.clear();
            if (!ListUtils.isEmpty(list)) {
                hasTag(true);
                mHasSelectList.addAll(list);
                mHasSelectAdapter.notifyDataChanged();
            }else {
                hasTag(false);
            }

            //只要标签信息有变化就重新拉取数据
            if(!ListUtils.isEmpty(mHasSelectList)){
                // Reloads only for a non-empty selection; an empty one just switches to the no-tag
                // layout and leaves the last analysis untouched.
                mPresenter.loadFeatureAnalysis(AppConfig.guider.getGuiderId() + "", generateLabelIds());
            }
        }
    }

    /**
     * Keeps mHasTag, the two root layouts and the button label in step; change them through this
     * method rather than one at a time.
     */
    public void hasTag(boolean hasTag) {
        this.mHasTag = hasTag;
        if (hasTag) {
            mHasTagRootView.setVisibility(View.VISIBLE);
            mNoTagRootView.setVisibility(View.GONE);
            mTodoBtn.setText("顾客营销");
        }else {
            mTodoBtn.setText("选择顾客标签");
            mHasTagRootView.setVisibility(View.GONE);
            mNoTagRootView.setVisibility(View.VISIBLE);
        }
    }

    public void hasCustomer(boolean hasCustomer){
        if(hasCustomer){
            mHasCustomerLl.setVisibility(View.VISIBLE);
            mNoCustomerLl.setVisibility(View.GONE);
        }else {
            mHasCustomerLl.setVisibility(View.GONE);
            mNoCustomerLl.setVisibility(View.VISIBLE);
        }
    }
}
