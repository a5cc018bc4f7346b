/*
 * Turns an array of order goods into list rows. Each row shows a picture, title, SKU, optional
 * discount and pre-sale labels, and either a price block or a points value. Callers configure the
 * adapter through setters (goods array, points value, return flag, pre-sale flag, row background),
 * and getView reads these on each bind. As a result, a setter affects rows drawn after it, since
 * no setter here calls notifyDataSetChanged.
 */
package app.valrelin.client.view.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;

public class OrderGoodsAdapter extends U1CityAdapter {

    /**
     * Backing array; it may be null, which getCount reports as zero rows.
     */
    private OrderGoodsBean[] orderGoodsBeen;
    /**
     * When above zero, this value is shown on every row in place of prices and counts; zero or
     * less selects the price layout.
     */
    private int integralOrderNum;
    private Context context;
    /**
     * When true, the count shows getReturnNum instead of getNum.
     */
    private boolean isReturnGoodsOrder = false;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a color string that method
     * accepts, such as "#fafafa"; an invalid string throws.
     */
    private String backgroundColor = "#fafafa";
    private DecimalFormat df = new DecimalFormat("0.00");

    //占位图配置
    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods);
    /**
     * When true, every row shows the pre-sale label.
     */
    private boolean isPerSaleOrder = false;


    public OrderGoodsAdapter(Context context, OrderGoodsBean[] orderGoodsBeen) {
        super(context);
        this.context = context;
        this.orderGoodsBeen = orderGoodsBeen;
    }

    /**
     * The array stays null until setOrderGoodsBeen is called, so the list is empty until then.
     */
    public OrderGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setIntegralOrderNum(int integralOrderNum) {
        this.integralOrderNum = integralOrderNum;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setOrderGoodsBeen(OrderGoodsBean[] orderGoodsBeen) {
        this.orderGoodsBeen = orderGoodsBeen;
    }

    public void setIsReturnGoodsOrder(boolean isReturnGoodsOrder) {
        this.isReturnGoodsOrder = isReturnGoodsOrder;
    }

    public void setIsPerSaleOrder(boolean isPerSaleOrder) {
        this.isPerSaleOrder = isPerSaleOrder;
    }

    @Override
    public int getCount() {
        return orderGoodsBeen == null ? 0 : orderGoodsBeen.length;
    }

    @Override
    public OrderGoodsBean getItem(int position) {
        // No bounds or null check; callers must stay within getCount.
        return orderGoodsBeen[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderGoodsBean itemEntity = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goodsinfo, null);
        }

        convertView.setBackgroundColor(Color.parseColor(backgroundColor));

        // 商品图片
        final ImageView goodsImg = ViewFinder.findView(convertView, R.id.order_goods_info_iv);


        String picPath = itemEntity.getPicPath();

        // Builds the image address with ImageUrlUtil.getSizedUrl and size 300, then loads it with
        // the shared placeholder options.
        String imgUrl = ImageUrlUtil.getSizedUrl(getContext(), picPath, 300);
        ImageLoader.getInstance().displayImage(imgUrl, goodsImg, options);


        // 商品名称
        final TextView itemNameTv = ViewFinder.findView(convertView, R.id.order_goods_info_title_tv);
        StringUtils2.setText(itemNameTv, itemEntity.getTitle());


        final TextView skutv = ViewFinder.findView(convertView, R.id.order_goods_info_sku_tv);
        StringUtils2.setText(skutv, itemEntity.getProductSKU());


        // 商品价格
        final TextView itemPriceTv = ViewFinder.findView(convertView, R.id.order_goods_info_price_tv);
        final TextView itemOriginTv = ViewFinder.findView(convertView, R.id.order_goods_info_original_tv);
        final TextView integrateTv = ViewFinder.findView(convertView, R.id.order_goods_info_integrate_tv);
        final TextView numberTv = ViewFinder.findView(convertView, R.id.order_goods_info_num_tv);
        // 会员价标签
        final TextView memberLabelTv = ViewFinder.findView(convertView, R.id.item_order_detail_goods_member_notice_tv);

        // The discount tag drives the member label: an empty tag hides it, otherwise the tag text
        // is shown.
        if (StringUtils2.isEmpty(itemEntity.getDiscountTag())) {
            memberLabelTv.setVisibility(View.GONE);
        } else {
            memberLabelTv.setVisibility(View.VISIBLE);
            memberLabelTv.setText(itemEntity.getDiscountTag());
        }

        final TextView persaleLabelTv = ViewFinder.findView(convertView, R.id.item_order_detail_goods_persale_notice_tv);
        if (isPerSaleOrder) {
            persaleLabelTv.setVisibility(View.VISIBLE);
        } else {
            persaleLabelTv.setVisibility(View.GONE);
        }

        // Points layout: price, original price and count are hidden, and a value of 200 shows
        // "200积分". Every row shows the same value.
        if (integralOrderNum > 0) {
            itemPriceTv.setVisibility(View.GONE);
            itemOriginTv.setVisibility(View.GONE);
            integrateTv.setVisibility(View.VISIBLE);
            integrateTv.setText(integralOrderNum + "积分");
            numberTv.setVisibility(View.GONE);
        } else {
            itemPriceTv.setVisibility(View.VISIBLE);
            itemOriginTv.setVisibility(View.VISIBLE);
            integrateTv.setVisibility(View.GONE);
            numberTv.setVisibility(View.VISIBLE);

            double itemPrice = itemEntity.getProductPrice();
            double itemOrigin = itemEntity.getOriginalPrice();
            String strPrice = "¥" + df.format(itemPrice);
            String strOrigin = "¥" + df.format(itemOrigin);
            // The original price is struck through only when it is above the actual price, e.g.
            // 99.5 and 120 show "¥99.50" and a struck "¥120.00". An equal or lower original price
            // is hidden.
            if (itemOrigin > itemPrice) {
                itemPriceTv.setText(strPrice);
                itemOriginTv.setText(strOrigin);
                itemOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                itemOriginTv.setVisibility(View.VISIBLE);
            } else {
                itemPriceTv.setText(strPrice);
                itemOriginTv.setText("");
                itemOriginTv.setVisibility(View.GONE);
            }


            // 商品数量

            if (!isReturnGoodsOrder) {
                // Return orders show the returned count and others the bought count, e.g. "×2".
                numberTv.setText("×" + itemEntity.getNum());
            } else {
                numberTv.setText("×" + itemEntity.getReturnNum());
            }

        }
        return convertView;
    }
}
