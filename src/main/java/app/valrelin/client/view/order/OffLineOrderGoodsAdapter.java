/*
 * Binds an array of OrderGoodsBean to order-goods rows: each getView reuses or inflates
 * item_order_goodsinfo, sets the background from a color string, loads the sized product image,
 * and fills in the title, SKU, discount tag, prices and quantity. The setters supply the array,
 * the background color and the return mode; return mode switches the quantity from getNum to
 * getReturnNum. Every visibility a row can change is set on each bind, because recycled rows keep
 * the previous item's state.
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
import com.sylarix.module.util.ViewHolder;

import java.text.DecimalFormat;

public class OffLineOrderGoodsAdapter extends U1CityAdapter {

    private OrderGoodsBean[] orderGoodsBeen; // 数据源

    private Context context;

    private boolean isReturnGoodsOrder = false; // 是否是退货订单

    /**
     * Parsed with Color.parseColor on every bind, so it must be in a format that method accepts,
     * such as #fafafa, or getView throws.
     */
    private String backgroundColor = "#fafafa";

    private int integralOrderNum;

    /**
     * Without an array, getCount reports 0 until setOrderGoodsBeen is called.
     */
    public OffLineOrderGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * 用于积分订单的一些数据业务
     */
    public void setIntegralOrderNum(int integralOrderNum) {
        this.integralOrderNum = integralOrderNum;
    }
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor=backgroundColor;
    }
    private DecimalFormat df = new DecimalFormat("0.00");
    public void setOrderGoodsBeen(OrderGoodsBean[] orderGoodsBeen) {
        this.orderGoodsBeen = orderGoodsBeen;
    }
    public void setIsReturnGoodsOrder(boolean value){
        isReturnGoodsOrder = value;

    }

    public OffLineOrderGoodsAdapter(Context context, OrderGoodsBean[] orderGoodsBeen) {
        super(context);
        this.context = context;
        this.orderGoodsBeen = orderGoodsBeen;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so a list that stays within getCount never reaches getItem
        // on a null array.
        return orderGoodsBeen == null ? 0 : orderGoodsBeen.length;
    }

    @Override
    public OrderGoodsBean getItem(int index) {
        return orderGoodsBeen[index];
    }

    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods);

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        OrderGoodsBean orderGoods = getItem(index);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goodsinfo, null);
        }
        convertView.setBackgroundColor(Color.parseColor(backgroundColor));

        ImageView iconIv = ViewHolder.get(convertView, R.id.order_goods_info_iv);
        String iconUrl = orderGoods.getPicPath();
        iconUrl = ImageUrlUtil.getSizedUrl(getContext(), iconUrl, 300);
        ImageLoader.getInstance().displayImage(iconUrl, iconIv, options);

        TextView titleTv = ViewHolder.get(convertView, R.id.order_goods_info_title_tv);
        String title = orderGoods.getTitle();
        StringUtils2.setText(titleTv, title);

        TextView skuTv = ViewHolder.get(convertView, R.id.order_goods_info_sku_tv);
        StringUtils2.setText(skuTv, orderGoods.getProductSKU());

        TextView originalTv = ViewHolder.get(convertView, R.id.order_goods_info_original_tv);
        TextView priceTv = ViewHolder.get(convertView, R.id.order_goods_info_price_tv);
        TextView integrateTv = ViewHolder.get(convertView, R.id.order_goods_info_integrate_tv);
        TextView numTv = ViewHolder.get(convertView, R.id.order_goods_info_num_tv);
        TextView memberNoticeTv = ViewHolder.get(convertView, R.id.item_order_detail_goods_member_notice_tv);

        if (StringUtils2.isEmpty(orderGoods.getDiscountTag())) {
            memberNoticeTv.setVisibility(View.GONE);
        } else {
            memberNoticeTv.setVisibility(View.VISIBLE);
            memberNoticeTv.setText(orderGoods.getDiscountTag());
        }

        priceTv.setVisibility(View.VISIBLE);
        originalTv.setVisibility(View.VISIBLE);
        integrateTv.setVisibility(View.GONE);
        numTv.setVisibility(View.VISIBLE);

        double price = orderGoods.getProductPrice();
        double originalPrice = orderGoods.getOriginalPrice();

        String strPrice = "¥" + df.format(price);
        String strOriginalPrice = "¥" + df.format(originalPrice);

        // The original price shows, struck through, only when it is above the selling price: 79
        // against 99 gives ¥79.00 and a struck ¥99.00, while equal prices hide the original.
        if (originalPrice > price) {
            priceTv.setText(strPrice);
            originalTv.setText(strOriginalPrice);
            //原价加删除线
            originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalTv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setText(strPrice);
            originalTv.setText("");
            originalTv.setVisibility(View.GONE);
        }

        // Return orders show the returned quantity and all others the bought quantity, both after
        // a ×.
        if (!isReturnGoodsOrder) {
            numTv.setText("×" + orderGoods.getNum());
        } else {
            numTv.setText("×" + orderGoods.getReturnNum());
        }

        return convertView;
    }
}
