/*
 * Shows the paged list of users who praised one dynamic, whose id comes from the "DynamicId" extra
 * (0 when absent). Paging, pull-to-refresh and the adapter come from BaseAbsActivity.
 * onDataPrepare asks GuiderApi for page indexPage with 20 rows. The callback parses the
 * "praiseList" array into PraiseBean objects and hands them with the total to
 * executeOnLoadDataSuccess, and onGetView renders each row. Rows of praise type 0 are customers:
 * they show a VIP level and open the customer profile when tapped, while other rows show the
 * guider alias instead.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.client.model.javabean.guiderStation.PraiseBean;
import app.valrelin.client.view.customer.CustomerInfoNewActivity;
import app.valrelin.core.AppConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends BaseAbsActivity<PullToRefreshListView> {
    private static final String TAG = PraiseListActivity.class.getSimpleName();
    private int DynamicId;
    private List<String> list = new ArrayList<>();
    /**
     * Holds the flag from the latest onDataPrepare call, so the shared callback can pass it on to
     * executeOnLoadDataSuccess.
     */
    private boolean isFirstLoading = true;
    /**
     * Image options built from the default customer drawable and used for every avatar.
     */
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.img_default_customer);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_praise_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((ImageView)findViewById(R.id.image_nogoods)).setImageResource(R.drawable.none_customer);
        TextView noneData = (TextView)findViewById(R.id.textNoneData);
        noneData.setText("目前还没有喜欢用户");
        noneData.setTextSize(16);
        noneData.setTextColor(Color.parseColor(""));
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAnimation();

            }
        });
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("");

        DynamicId = getIntent().getIntExtra("DynamicId",0);

        // Removes the list dividers and routes row taps to this activity's onItemClick.
        pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
        pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
        setFooterViewBgColor(R.color.background_color);
        initAdapter();


    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // List positions are one higher than data indexes, so position 3 reads item 2. The count
        // check stops a tap past the last item from reading the list.
        if(adapter.getCount() > position - 1){
            PraiseBean praiseBean = (PraiseBean) adapter.getData().get(position - 1);
            if(praiseBean != null){
                // Only customer entries (type 0) open a profile; the praise id is narrowed to int
                // for the "customerId" extra.
                if(praiseBean.getPraiseType() == 0) {
                    Intent intent = new Intent(PraiseListActivity.this, CustomerInfoNewActivity.class);
                    intent.putExtra("nickName",praiseBean.getPraiseName());
                    intent.putExtra("customerId",(int)praiseBean.getPraiseId());
                    startActivity(intent,false);
                }
            }
        }
    }

    @Override
    public View onGetView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(PraiseListActivity.this).inflate(R.layout.item_praise, null);
        }
        TextView nameTv = ViewFinder.findView(convertView,R.id.tv_name);
        TextView dateTv = ViewFinder.findView(convertView,R.id.tv_date);
        TextView levelTv = ViewFinder.findView(convertView,R.id.level);
        ImageView customIv = ViewFinder.findView(convertView,R.id.iv_custom);
        RoundedImageView avatarIv = ViewFinder.findView(convertView,R.id.iv_portrait);
        TextView guiderAliasTv = ViewFinder.findView(convertView,R.id.item_praise_guider_tv);

        // A null entry leaves the recycled view showing whatever it held before.
        PraiseBean item = (PraiseBean) getModels().get(position);
        if(item != null) {
            String avatarUrl = item.getPraiseLogo();
            avatarIv.setTag(avatarUrl);
            //加载头像
            ImageLoader.getInstance().displayImage(avatarUrl, avatarIv, options);

            //加载昵称
            if (StringUtils2.isEmpty(item.getPraiseName())) {
                StringUtils2.setText(nameTv, "");
            } else {
                StringUtils2.setText(nameTv, item.getPraiseName());
            }
            StringUtils2.setText(dateTv, item.getPraiseTimeInfo());
            // Customer rows show the level badge only when a VIP level is present, and hide the
            // guider alias. Other rows hide the level and the customer icon and show the alias
            // read from AppConfig.
            if(item.getPraiseType() == 0){
                levelTv.setVisibility(View.VISIBLE);
                if(StringUtils2.isEmpty(item.getVipLevel())){
                    levelTv.setVisibility(View.GONE);
                }else {
                    levelTv.setText(item.getVipLevel() + "");
                }
                guiderAliasTv .setVisibility(View.GONE);
                customIv.setVisibility(View.VISIBLE);
            }else{
                levelTv.setVisibility(View.GONE);
                guiderAliasTv .setVisibility(View.VISIBLE);
                String alias = AppConfig.getGuiderAlias(PraiseListActivity.this);
                guiderAliasTv.setText(alias);
                customIv.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
        // Reads the guider id from AppConfig.guider, which onResume reloads when it is null.
        GuiderApi.getInstance().getDynamicPraises(AppConfig.guider.getGuiderId(),DynamicId,indexPage,20,callback);
    }

    private ResultCallback callback = new ResultCallback(PraiseListActivity.this){
        @Override
        public void onResult(ApiResult result) throws Exception {
            JsonBeanParser parserPersonal = new JsonBeanParser();
            // A result that is not a success is ignored here.
            if (result.isSuccess()) {
                List<PraiseBean> beanList = parserPersonal.parseList(result.getString("praiseList"),PraiseBean.class);
                executeOnLoadDataSuccess(beanList, result.getTotal(), isFirstLoading);
            }
        }

        @Override
        public void onError(int error) {
            // On error only the pull-to-refresh state is ended, and the current rows stay.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(PraiseListActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics session resumes here and is paused again in onPause.
        MobclickAgent.onResume(this);
        // Reloads the guider when it is null, since onDataPrepare reads its id.
        if (AppConfig.guider == null){
            AppConfig.loadGuider(PraiseListActivity.this);
        }
    }
}
