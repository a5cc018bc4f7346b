/*
 * Renders goods rows for a two-column grid used by several screens. Each row is sized from the
 * screen width and filled from a GoodsBean with the image, title, prices, discount badge, status
 * label and trade-type tag. goodsType and isBrandPrefecture then restyle it. The items live in the
 * base class's datas, and one shared click listener serves all rows, finding the item through a
 * position tag that each bind rewrites. Image options and the tag helper are created once per
 * adapter in initOption, which every constructor calls.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.a15715.helper.BrandPrefectureStyler;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.store.GoodsBean;
import app.valrelin.a15715.model.modelWork.store.GoodsTagWork;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsListAdapter extends U1CityAdapter<GoodsBean> {
    private static final String TAG = GoodsListAdapter.class.getName();
    private Context context;
    private GoodsTagWork goodsTagModelWork;
    private boolean isFavorList = false;
    private boolean isBrandPrefecture = false;
    /**
     * Two-decimal price format, e.g. 12.5 shows as 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private int storeId = 0;


    private DisplayImageOptions displayImageOptions;
    /**
     * Picks per-screen styling in getView. 1 shows sales counts, 2 greys the row, and 3 to 7 set
     * backgrounds and like visibility. 0 and any other value add nothing.
     */
    private int goodsType = 0;

    public GoodsListAdapter() {
        initOption();
    }

    public GoodsListAdapter(Context context) {
        super(context);
        this.context = context;
        initOption();
    }

    public GoodsListAdapter(Context context, List<GoodsBean> datas) {
        super(context, datas);
        this.context = context;
        initOption();
    }

    public GoodsListAdapter(Context context, boolean isBrandPrefecture, int storeId) {
        super(context);
        this.context = context;
        this.isBrandPrefecture = isBrandPrefecture;
        this.storeId = storeId;
        initOption();
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    private void initOption() {
        this.displayImageOptions = ImageOptionsFactory.createOptions(R.drawable.store_goods_default);
        // In the context-taking constructors this runs after context is assigned, so the tag
        // helper receives that context.
        goodsTagModelWork = new GoodsTagWork(context);
    }

    public void setIsFavorList(boolean isFavor) {
        this.isFavorList = isFavor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view's text and visibility must be set again below, or a
        // reused row keeps the previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list, null);
        }

        final ImageView img = ViewFinder.findView(convertView, R.id.item_goods_iv);

        TextView title = ViewFinder.findView(convertView, R.id.item_goods_title_tv);

        TextView price = ViewFinder.findView(convertView, R.id.item_goods_price_tv);

        TextView oldPrice = ViewFinder.findView(convertView, R.id.item_goods_old_price_tv);

        TextView like = ViewFinder.findView(convertView, R.id.item_goods_like_tv);

        TextView stockOut = ViewFinder.findView(convertView, R.id.item_goods_toast_tv);

        TextView discountTv = ViewFinder.findView(convertView, R.id.item_goods_discount_tv);

        ImageView nationalTag = ViewFinder.findView(convertView, R.id.item_national_tag);//保税进口或直邮

        View leftV = ViewFinder.findView(convertView, R.id.item_goods_left_v);
        View rightV = ViewFinder.findView(convertView, R.id.item_goods_right_v);

        RelativeLayout rl = ViewFinder.findView(convertView, R.id.item_goods_rl);
        RelativeLayout bgRl = ViewFinder.findView(convertView, R.id.item_goods_background_rl);

        ViewGroup.LayoutParams rlLp = rl.getLayoutParams();
        // Two columns with 30dp of total margin. On a 1080px-wide screen at 3x density this gives
        // (1080 - 90) / 2 = 495px square images. The row is 85dp taller than the image to fit the
        // text below it.
        int imgWidth = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 30.0F)) / 2;
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.height = imgWidth;
        lp.width = imgWidth;
        img.setLayoutParams(lp);
        rlLp.height = imgWidth + DisplayUtil.dip2px(getContext(), 85.0F);
        rlLp.width = imgWidth;
        rl.setLayoutParams(rlLp);


        // A null entry leaves the recycled row showing whatever it held before.
        GoodsBean data = datas.get(position);

        if (data != null) {
            String smallPicUrl = data.getPicUrl();

            // Asks ImageUrlUtil for a 400-sized variant of the picture URL instead of the full
            // image.
            String imgUrl = ImageUrlUtil.getSizedUrl(App.getContext(), smallPicUrl, 400);

            ImageLoader.getInstance().displayImage(imgUrl, img, displayImageOptions);

            TextView saleNum = ViewFinder.findView(convertView, R.id.item_goods_sale_num_tv);
            // The sales count shows only for goodsType 1 with a positive count; every other case
            // hides it.
            if (goodsType == 1) {
                if (data.getSaleNum() > 0) {
                    setItemBackGroundColor(bgRl, R.color.background_color);
                    saleNum.setVisibility(View.VISIBLE);
                    saleNum.setText("销量" + data.getSaleNum());
                } else {
                    saleNum.setVisibility(View.GONE);
                }

            } else {
                saleNum.setVisibility(View.GONE);
            }

            double memberPrice = data.getMemberPrice();
            // The strike-through flag is set on every bind, so a recycled row keeps it too.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            double way2Price = data.getPrice();
            Logger.info(TAG, "" + way2Price);

            // The base price falls back to the promotion price when price is 0; a formatted double
            // is never an empty string, so zero is what triggers the fallback. For example, price
            // 0, promotion 59.9 and member price 0 show ¥59.90.
            setMemberPrice(price, oldPrice, memberPrice, StringUtils2.isEmpty("" + way2Price) || way2Price == 0 ? Double.valueOf(data.getPromotionPrice()) : way2Price);

            like.setText("" + data.getLikeNum());

            // Brand-prefecture rows get a 1px padded inner border, side spacers, stretched images
            // and no struck-through price, and they never get the pre-sale badge.
            if (isBrandPrefecture) {
                rl.setPadding(1, 1, 1, 1);

                BrandPrefectureStyler.getInstance().plainInnerBorder(rl);

                leftV.setVisibility(View.VISIBLE);
                rightV.setVisibility(View.VISIBLE);

                img.setScaleType(ImageView.ScaleType.FIT_XY);
                oldPrice.setVisibility(View.GONE);
                StringUtils2.setText(title, data.getTitle());

            } else {
                leftV.setVisibility(View.GONE);
                rightV.setVisibility(View.GONE);

                // The pre-sale prefix is two characters, so setTextFrame's span 0 to 2 replaces it
                // with the badge image.
                if (1 == data.getIsPreSale()) {
                    setTextFrame(title, "预售" + data.getTitle(), 0, 2);
                } else {
                    StringUtils2.setText(title, data.getTitle());
                }
            }

            // Types 3 and 5 use the grey background and 4, 6 and 7 use white; types 5 to 7 also
            // hide the like counter.
            switch (goodsType) {
                case 3:
                    setItemBackGroundColor(bgRl, R.color.background_color);
                    break;
                case 4:
                    setItemBackGroundColor(bgRl, android.R.color.white);
                    break;
                case 5:
                    setItemBackGroundColor(bgRl, R.color.background_color);
                    like.setVisibility(View.GONE);
                    break;
                case 6:
                    like.setVisibility(View.GONE);
                    setItemBackGroundColor(bgRl, android.R.color.white);
                    break;
                case 7:
                    setItemBackGroundColor(bgRl, R.color.white);
                    like.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            if (this.goodsType == 2) {
                like.setVisibility(View.GONE);
                setItemBackGroundColor(bgRl, R.color.background_color);
            } else {
                stockOut.setVisibility(View.GONE);
            }

            // itemStatus 1 shows the delisted label and 2 the sold-out label; any other value
            // hides it, whatever the goodsType branch did above.
            if (data.getItemStatus() == 1) {
                stockOut.setVisibility(View.VISIBLE);
                stockOut.setText("已下架");
            } else if (data.getItemStatus() == 2) {
                stockOut.setVisibility(View.VISIBLE);
                stockOut.setText("已售罄");
            } else {
                stockOut.setVisibility(View.GONE);
            }

            // A null or empty discount is passed on as an empty string.
            setDiscount(discountTv, data, memberPrice, !StringUtils2.isEmpty(data.getDiscount()) ? data.getDiscount() : "");

            String blondUrl = goodsTagModelWork.getBondedIconUrl();//保税标签
            String directMailUrl = goodsTagModelWork.getDirectMailIconUrl();
            // Trade type 1 shows the bonded icon and 2 the direct-mail icon, each only when its
            // URL is configured. Otherwise the tag is hidden so a recycled row drops it.
            if (1 == data.getItemTradeType()
                    && !StringUtils2.isEmpty(blondUrl)) {
                nationalTag.setVisibility(View.VISIBLE);
                goodsTagModelWork.applyBondedIconSize(nationalTag.getLayoutParams());
                ImageLoader.getInstance().displayImage(blondUrl, nationalTag);
            } else if(2==data.getItemTradeType()
                    && !StringUtils2.isEmpty(directMailUrl)){
                nationalTag.setVisibility(View.VISIBLE);
                goodsTagModelWork.applyDirectMailIconSize(nationalTag.getLayoutParams());
                ImageLoader.getInstance().displayImage(directMailUrl, nationalTag);
            }else {
                nationalTag.setVisibility(View.GONE);
            }

            // In a favourites list every item is marked as liked, which changes the bean itself
            // and not only the row.
            if (this.isFavorList) {
                data.setHasLike("1");
            } //是否关注

            if (data.getHasLike() == 1) {
                like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_ic_selected, 0, 0, 0);
            } else {
                like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_ic_unchecked, 0, 0, 0);
            }

            // The like counter is hidden on every row after it is styled, so the like listener
            // below sits on an invisible view.
            like.setVisibility(View.GONE);
            rl.setOnClickListener(onClickListener);
            // The shared listeners find their bean through this tag, so it must be rewritten on
            // each bind for recycled rows.
            rl.setTag(R.id.tag_position, position);

            like.setOnClickListener(likeOnClickListener);
            like.setTag(R.id.tag_position, position);
        }

        return convertView;
    }

    private void setDiscount(TextView discountTv,GoodsBean data,double memberPrice, String discount) {
        // The badge shows only when price differs from memberPrice and the discount parses to a
        // value strictly between 0 and 10. For example, "8.0" shows 8折 and "8.5" shows 8.5折.
        if(data.getPrice() != memberPrice &&
                !StringUtils2.isEmpty(discount) && NumberUtil.toDouble(discount) > 0 && NumberUtil.toDouble(discount) < 10){
                discountTv.setText(formatDiscount(discount) + "折" +"\n特惠");
                discountTv.setVisibility(View.VISIBLE);
        }else {
            discountTv.setVisibility(View.GONE);
        }
    }

    private void setItemBackGroundColor(RelativeLayout bgRl, int resId) {
        bgRl.setBackgroundColor(getContext().getResources().getColor(
                resId));
    }

    private void setMemberPrice(TextView price, TextView oldPrice, double memberPrice, double way2Price) {
        // With a member price, that price is shown as the main price, and the base price is struck
        // through only when it is higher; member 80 and base 100 show ¥80.00 over ¥100.00. Without
        // a member price, the base price is shown and the old-price text is cleared, but its
        // visibility is not touched.
        if (memberPrice > 0) {
            price.setText("¥" + df.format(memberPrice));
            // When the two prices are equal, oldPrice keeps its earlier text, but the next check
            // hides it.
            if (memberPrice != way2Price)
                oldPrice.setText("¥" + df.format(way2Price));
            if (memberPrice < way2Price) {
                oldPrice.setVisibility(View.VISIBLE);
            }else {
                oldPrice.setVisibility(View.GONE);
            }
        } else {
            price.setText("¥" + df.format(way2Price));
            oldPrice.setText("");
        }
    }

    private void setTextFrame(TextView title, String text, int start, int end) {
        SpannableString ss = new SpannableString(text);
        Drawable drawable = getContext().getResources()
                .getDrawable(R.drawable.ic_pre_sale_xxh);
        // Shrinks the badge to five-sixths of its natural size, e.g. 60x36 becomes 50x30.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth()
                - drawable.getIntrinsicWidth() / 6, drawable.getIntrinsicHeight()
                - drawable.getIntrinsicHeight() / 6);
        ImageSpan imageSpan = new ImageSpan(drawable);
        ss.setSpan(imageSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(ss);
        title.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    private String getDiscount(double levelPrice,double memberPrice){
        return levelPrice == 0 ? "10" : new DecimalFormat("0.0").format((memberPrice / levelPrice) * 10);
    }

    /**
     * Drops the decimals when the first digit after the dot is 0, e.g. "8.0" and "8.05" both give
     * "8". A value that is not above 0 gives an empty string.
     */
    private String formatDiscount(String discount){
        if(NumberUtil.toDouble(discount) > 0){
            int dot = discount.indexOf(".");
            if(String.valueOf(discount.charAt(dot + 1)).equals("0")){
                discount = discount.substring(0,dot);
            }
        }else {
            discount = "";
        }

        return discount;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView, and the bean is looked up in the
            // current datas when the click happens.
            int position = (Integer) v.getTag(R.id.tag_position);

            Logger.debug(TAG, "position=" + position);

            GoodsBean goodsBean = datas.get(position);
            // Tapping a row whose item has no local item id does nothing.
            if (goodsBean != null && !StringUtils2.isEmpty(goodsBean.getLocalItemId()))
                GoodsDetailHelper.openH5WithLocation(context, goodsBean.getLocalItemId(), false);
        }
    };

    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {//关注接口


        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_position);
            GoodsBean goodsBean = datas.get(position);
            if (goodsBean != null && !StringUtils2.isEmpty(goodsBean.getLocalItemId())) {
                // The analytics event is chosen from the item's current like state.
                if (goodsBean.getHasLike() ==1)
                    MobclickAgent.onEvent(context, "goodsLikeEvent");
                else
                    MobclickAgent.onEvent(context, "goodsCancelLikeEvent");

                if (goodsBean.getItemType() > 0) {
                }
            }
        }
    };
}
