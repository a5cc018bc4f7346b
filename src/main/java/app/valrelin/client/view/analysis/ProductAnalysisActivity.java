/*
 * Shows per-product order, visitor and favourite counts for the current guider in a
 * pull-to-refresh list, sorted by one of three header columns and limited to the last seven days
 * or a chosen month. Header taps run defaultSort, salesSort or recommendSorting. Each restyles the
 * three headers, sets OrderType, flips OrderTypeIndex, resets paging to 1 and calls onDataPrepare.
 * The date popup and MonthPicker set DATETYPE, YEARINDEX and MONTHINDEX in the same way.
 * onDataPrepare sends all five values with the page to GuiderApi and hands the parsed rows to the
 * base class, which draws each row through onGetView.
 */
package app.valrelin.client.view.analysis;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.analysis.ProducAnalyisBean;
import app.valrelin.client.view.MonthPicker;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.businessframe.framework.model.media.image.ImageHelper;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 商品数据
 */
public class ProductAnalysisActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{
    private TextView tvSales;
    private TextView tvViews;
    private TextView tvCollection;
    private TextView tvRecently;
    private View indicator01, indicator02, indicator03;
    /**
     * Direction toggles for the three headers: each sort method flips its own flag to pick
     * OrderTypeIndex 1 or 0 and resets the other two to true. isSales starts false, so the first
     * tap on the sales header sends 1, while a first tap on either other header sends 0.
     */
    private boolean isCollection =true;
    private boolean isViews =true;
    private boolean isSales =false;

    /**
     * Sort column sent to the server: 0 from the sales header, 1 from the views header, 2 from the
     * collection header.
     */
    private int OrderType = 0;
    private int OrderTypeIndex = 0;

    /**
     * 1 selects the month held in YEARINDEX and MONTHINDEX; both indices are sent on every
     * request, including in the seven-day mode.
     */
    private int DATETYPE = 0;//0 最近7天
    private String TAG = "ProductAnalysisActivity";

    private int MONTHINDEX = 0;
    private int YEARINDEX = 0;

    private boolean isRecently = true;

    private DateChoosePopup popwindows;
    private MonthPicker monthPicker;
    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods);

    /**
     * Two fixed decimals for prices: 12.5 is shown as "12.50" and 3 as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_product_analysis, R.layout.title_shopdata);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("商品数据");
        title.setTextSize(20);
        ImageButton restoreBtn = (ImageButton) findViewById(R.id.ibt_back);
        restoreBtn.setOnClickListener(this);

        tvRecently = (TextView) findViewById(R.id.tv_recently);
        tvRecently.setOnClickListener(this);
        tvRecently.setText("最近7天");


        RelativeLayout rlSales = (RelativeLayout) findViewById(R.id.rl_sales_productanalysis);
        RelativeLayout rlViews = (RelativeLayout) findViewById(R.id.rl_views_productanalysis);
        RelativeLayout rlCollection = (RelativeLayout) findViewById(R.id.rl_collection_productanalysis);
        rlSales.setOnClickListener(this);
        rlViews.setOnClickListener(this);
        rlCollection.setOnClickListener(this);

        tvSales = (TextView) findViewById(R.id.tv_sales_productanalysis);
        tvViews = (TextView) findViewById(R.id.tv_views_productanalysis);
        tvCollection = (TextView) findViewById(R.id.tv_collection_productanalysis);
        indicator01 = findViewById(R.id.indicator01);
        indicator02 = findViewById(R.id.indicator02);
        indicator03 = findViewById(R.id.indicator03);

        popwindows = new DateChoosePopup(this);

        // Initial header state: the sales header is highlighted with a red arrow.
        // setIndicatorSelectColor skips the arrow for index 1, so the arrow is set separately
        // first.
        addCollectDrawable(tvSales, R.drawable.ic_manage_arrows_red);
        setIndicatorSelectColor(indicator01,tvSales,1);

        initAdapter();
        setFooterViewBgColor(R.color.default_app_bg);
        // Replaces the picture in the base class's custom empty view.
        ImageView emptyPic = (ImageView) getCustomEmptyView().findViewById(R.id.image_nogoods);
        emptyPic.setImageResource(R.drawable.ic_no_order);

      final Calendar ca = Calendar.getInstance();

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        ProducAnalyisBean bean = (ProducAnalyisBean) this.getModels().get(position);
        // A recycled row is reused when given. Inflating with a null parent leaves attaching the
        // row to the ListView.
        if (convertView == null){
            convertView = LayoutInflater.from(this).inflate(R.layout.item_product_analysis,null);
        }
        ImageView imgProductPic = ViewFinder.findView(convertView,R.id.img_pic_productanalysis);
        TextView tvProductPrice = ViewFinder.findView(convertView,R.id.tv_price_productanalysis);
        TextView tvProductTitle = ViewFinder.findView(convertView,R.id.tv_title_productanalysis);
        // These locals shadow the header fields of the same names, so only the row's own views are
        // written.
        TextView tvSales = ViewFinder.findView(convertView,R.id.tv_salses_productanalysis);
        TextView tvViews = ViewFinder.findView(convertView,R.id.tv_views_productanalysis);
        TextView tvCollction = ViewFinder.findView(convertView,R.id.tv_collection_productanalysis);
        ImageHelper.formatImageUrl(this, bean.getPicUrl(), 200);
        ImageLoader.getInstance().displayImage(bean.getPicUrl(), imgProductPic, options);
        // Price goes through df, e.g. 19.9 becomes "¥ 19.90"; the three counts are printed with %d
        // as plain integers.
        tvProductPrice.setText(String.format("¥ %s",df.format(bean.getPromotionPrice())));
        tvProductTitle.setText(String.format("%s",bean.getTitle()));
        tvSales.setText(String.format("%d",bean.getTotalOrderCount()));
        tvViews.setText(String.format("%d",bean.getTotalVisitorCount()));
        tvCollction.setText(String.format("%d",bean.getTotalFavorCount()));
        return convertView;
    }

    @Override
    protected void onDataPrepare(final boolean refresh) {

        Logger.e(TAG,"OrderType:"+OrderType+" OrderTypeIndex:"+OrderTypeIndex+" DateType:"+DATETYPE+" YearIndex:"+YEARINDEX+" DateIndex:"+MONTHINDEX);
        // Guider id and every filter are sent as strings. indexPage is the base class page
        // counter, which each sort method resets to 1, and 20 is the page size. AppConfig.guider
        // must be non-null here, which onResume ensures.
        GuiderApi.getInstance().getGuiderItemAnalysis(AppConfig.guider.getGuiderId()+"", OrderType+"", OrderTypeIndex+"", DATETYPE+"", YEARINDEX+"", MONTHINDEX+"", indexPage, 20, new ResultCallback(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                JsonBeanParser parser = new JsonBeanParser();
                // The server total and the parsed itemList go to the base class with the refresh
                // flag, so the base class owns the list state.
                int total = result.getInt("total");
                List<ProducAnalyisBean> list = parser.parseList(result.getString("itemList"), ProducAnalyisBean.class);
                executeOnLoadDataSuccess(list, total, refresh);
            }

            @Override
            public void onError(int APICode) {
                // On an API error only executeOnLoadFinish runs and no rows are added.
                executeOnLoadFinish();
            }
        });


    }

    /**
     * Collection header, OrderType 2. Taps alternate OrderTypeIndex 0 with a red arrow and 1 with
     * a grey arrow, starting with 0 because isCollection starts true.
     */
    private void recommendSorting() {
        startLoading();
        setIndicatorIdoleColor(indicator01, tvSales, 1);
        setIndicatorIdoleColor(indicator02, tvViews, 2);
        setIndicatorSelectColor(indicator03, tvCollection, 3);
        isViews =true;
        isSales = true;
        setIndexPage(1);
        OrderType = 2;
        if (!isCollection)
        {
            isCollection = true;
            OrderTypeIndex = 1;
            addCollectDrawable(tvCollection,R.drawable.ic_manage_arrows_grey);
        }else{
            isCollection = false;
            OrderTypeIndex = 0;
            addCollectDrawable(tvCollection,R.drawable.ic_manage_arrows_red);
        }
        // Both unselected headers get the grey down arrow. For the views header this overrides the
        // grey arrow that setIndicatorIdoleColor has just set.
        addCollectDrawable(tvViews,R.drawable.ic_manage_arrows_grey_down);
        addCollectDrawable(tvSales,R.drawable.ic_manage_arrows_grey_down);

        onDataPrepare(true);
    }

    /**
     * Views header, OrderType 1. isViews is flipped the same way; it starts true, so the first tap
     * sends index 0.
     */
    private void salesSort()
    {
        startLoading();
        setIndicatorIdoleColor(indicator01, tvSales,1);
        setIndicatorSelectColor(indicator02, tvViews, 2);
        setIndicatorIdoleColor(indicator03, tvCollection, 3);
        isCollection =true;
        isSales =true;
        setIndexPage(1);
        OrderType = 1;
        if (!isViews)
        {
            isViews =true;
            OrderTypeIndex = 1;
            addCollectDrawable(tvViews,R.drawable.ic_manage_arrows_grey);
        }else{
            isViews =false;
            OrderTypeIndex = 0;
            addCollectDrawable(tvViews,R.drawable.ic_manage_arrows_red);
        }

        addCollectDrawable(tvCollection,R.drawable.ic_manage_arrows_grey_down);
        addCollectDrawable(tvSales,R.drawable.ic_manage_arrows_grey_down);
        onDataPrepare(true);
    }

    /**
     * Sales header, OrderType 0. The very first tap sends OrderTypeIndex 1 with a grey arrow, even
     * though initView showed a red one. A tap right after another header sends 0, because that
     * header's method reset isSales to true.
     */
    private void defaultSort()
    {
        startLoading();
        setIndicatorSelectColor(indicator01, tvSales, 1);
        setIndicatorIdoleColor(indicator02, tvViews, 2);
        setIndicatorIdoleColor(indicator03, tvCollection, 3);
        isCollection =true;
        isViews =true;
        setIndexPage(1);
        OrderType = 0;

        if (!isSales)
        {
            isSales =true;
            OrderTypeIndex = 1;
            addCollectDrawable(tvSales,R.drawable.ic_manage_arrows_grey);
        }else{
            isSales =false;
            OrderTypeIndex = 0;
            addCollectDrawable(tvSales,R.drawable.ic_manage_arrows_red);
        }
        addCollectDrawable(tvCollection,R.drawable.ic_manage_arrows_grey_down);
        addCollectDrawable(tvViews,R.drawable.ic_manage_arrows_grey_down);

        onDataPrepare(true);

    }

    /**
     * Marks a header selected by showing its underline and tinting its text. Index 1, the sales
     * header, gets no arrow change here, so callers set its arrow themselves.
     */
    private void setIndicatorSelectColor(View indicator, TextView textView, int index)
    {

        indicator.setVisibility(View.VISIBLE);
        indicator.setBackgroundColor(Color.parseColor("#f25d56"));
        textView.setTextColor(Color.parseColor("#f45d56"));
        if (index!=1)
        {
            addCollectDrawable(textView, R.drawable.ic_manage_arrows_red);
        }
    }

    private void setIndicatorIdoleColor(View indicator, TextView textView,int index)
    {
        // INVISIBLE keeps the underline's space, so the header row does not shift when the
        // selection moves.
        indicator.setVisibility(View.INVISIBLE);
        textView.setTextColor(Color.parseColor("#848484"));
        if (index!=1)
        {
            addCollectDrawable(textView, R.drawable.ic_manage_arrows_grey);
        }
    }

    //给textview的右侧添加图标
    private void addCollectDrawable(TextView textView,int drawableId){
        Drawable drawableRight = getResources().getDrawable(drawableId);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // Replaces all four compound drawables with only the right one, so any left, top or bottom
        // drawable is cleared.
        textView.setCompoundDrawables(null, null, drawableRight, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.rl_sales_productanalysis:
                defaultSort();
                break;
            case R.id.rl_views_productanalysis:
                salesSort();
                break;
            case R.id.rl_collection_productanalysis:
                recommendSorting();
                break;
            case R.id.tv_recently:
                // The popup's seven-day and month items call back into listener below.
                popwindows.showDropDown(tvRecently, listener);
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 最近7天
                case R.id.tv_sevenday:
                    // DATETYPE goes back to 0, but YEARINDEX and MONTHINDEX keep the last picked
                    // values and are still sent.
                    startLoading();
                    isRecently = true;
                    tvRecently.setText("最近7天");
                    DATETYPE = 0;
                    onDataPrepare(true);
                    popwindows.dismiss();
                    break;

                case R.id.tv_mothdata:// 月份选择
                    // The popup closes as soon as the picker opens; the picker's own callback
                    // applies the chosen month.
                    showMonthPicker();
                    popwindows.dismiss();
                    break;
            }
        }

    };

    /**
     * 显示选择月份窗体
     */
    private void showMonthPicker() {
        // The picker is built once and cached, so the second constructor argument is fixed at the
        // first opening. Time.month is 0-based, hence the +1: in March, month is 2 and 3 is
        // passed.
        if (monthPicker == null) {
            if (isRecently) {
                Time t = new Time();
                t.setToNow();
                monthPicker = new MonthPicker(this, t.month + 1);
            } else {
                monthPicker = new MonthPicker(this, 12);
            }
            // 点击月份的监听器
            monthPicker.setListener(new MonthPicker.OnMonthSeletedListener() {

                @Override
                public void onMonthSelected(String result, String mStime) {
                    tvRecently.setText(mStime);
                    // The month number is read from the first one or two characters of mStime,
                    // chosen by a length of two or three. Any other length returns early, leaving
                    // the label showing the raw mStime and every filter unchanged.
                    if (mStime.length() == 2) {
                        MONTHINDEX = NumberUtil.toInt(mStime.substring(0, 1));
                    } else if (mStime.length() == 3) {
                        MONTHINDEX = NumberUtil.toInt(mStime.substring(0, 2));
                    } else {
                        return;
                    }
                    DATETYPE = 1;
                    // The label is then rewritten from the parsed number, e.g. 11 gives "11月".
                    tvRecently.setText(MONTHINDEX+"月");
                    popwindows.dismiss();
                    // The year comes from the first four characters of result. Integer.parseInt
                    // throws if they are not digits, and substring throws if result is shorter
                    // than four.
                    YEARINDEX = Integer.parseInt(result.substring(0,4));
                    startLoading();
                    onDataPrepare(true);
                }

            });
        }
        monthPicker.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuiderApi.getInstance().bindView(this);
        // Clears the date filter back to the seven-day state.
        DATETYPE = 0;
        MONTHINDEX = 0;
        YEARINDEX = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking is paired: onPause here and onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onDataPrepare calls AppConfig.guider.getGuiderId(), so the guider is reloaded here if it
        // is null.
        if (AppConfig.guider == null) {
            AppConfig.loadGuider(this);
        }
    }
}
