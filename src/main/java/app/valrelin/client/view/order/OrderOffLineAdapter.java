/*
 * Draws each offline order as a header, one center row per goods item, and a footer, with the
 * number of center rows coming from getCenterItemsCount. Each of the three view getters reuses
 * convertView only when its TYPE_KEY tag matches the wanted type. Otherwise the getter passes the
 * view to releaseItem and takes one from that type's cache or inflates a new one. Headers, center
 * rows and footers, plus the footer button when shown, store the order index under tag_position
 * and share actionListener, so a tap anywhere opens that order's detail screen.
 */
package app.valrelin.client.view.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;
import app.valrelin.client.model.javabean.order.OrderOffLineBean;
import app.valrelin.client.view.MultiViewTypeAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.common.text.SpannableUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;

public class OrderOffLineAdapter extends MultiViewTypeAdapter<OrderOffLineBean> {

    /**
     * Kept as BaseActivity so the detail screen is started with its two-argument startActivity.
     */
    private BaseActivity activity;

    /**
     * 15dp converted to pixels once, used to inset the header border.
     */
    private int marginFifteen;

    private DisplayImageOptions options = ImageOptionsFactory.create(R.drawable.list_loading_goods2);

    public OrderOffLineAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        marginFifteen = DisplayUtil.dpToPx(activity, 15.0F);
    }


    @Override
    public int getCenterItemsCount(int position) {
        // The number of center rows is the order's goods count, or 0 when the order or its goods
        // array is null.
        OrderOffLineBean orderOffLineBean = (OrderOffLineBean) getModels().get(position);
        return orderOffLineBean == null || orderOffLineBean.getItemList() == null ? 0 : orderOffLineBean.getItemList().length;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        OrderOffLineBean orderOffLineBean = (OrderOffLineBean) getModels().get(position);
        // Reuse check: a view without the header type goes back to the cache, and a cached or
        // newly inflated header is used instead.
        if (convertView == null || ((Integer) convertView.getTag(TYPE_KEY)) != VIEW_HEADER) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_HEADER);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_offline_head, null);
            }
        }

        // actionListener reads this order index back on tap.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(actionListener);

        TextView storeName = ViewFinder.findView(convertView, R.id.item_order_offline_store_tv);
        StringUtils2.setText(storeName, orderOffLineBean.getCustomerName());

        // Only the text before the first space of getTime is shown, which is the date part of a
        // "yyyy-MM-dd HH:mm:ss" value; a value without a space shows in full.
        TextView dateTime = ViewFinder.findView(convertView, R.id.item_order_offline_date_tv);
        // "2016-04-04 00:00:00";
        StringUtils2.setText(dateTime, orderOffLineBean.getTime().split(" ")[0]);

        // 如果没有中间项，则底部看起来是一个单独的item
        View borderView = ViewFinder.findView(convertView, R.id.item_order_offline_head_border_view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) borderView.getLayoutParams();

        // With goods below it, the border runs the full width; without goods, it is inset by
        // marginFifteen on both sides.
        if (getCenterItemsCount(position) > 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = marginFifteen;
            layoutParams.rightMargin = marginFifteen;
        }

        return convertView;
    }

    @Override
    public View getCenterItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        OrderOffLineBean orderOffLineBean = (OrderOffLineBean) getModels().get(groupPosition);
        // Same reuse check as the header, using the center type.
        if (convertView == null || ((Integer) convertView.getTag(TYPE_KEY)) != VIEW_CENTER_ITEM) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_CENTER_ITEM);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_offline_center, null);
            }
        }

        // Tagged with the group (order) index rather than the child index, so a tap on any goods
        // row opens its order.
        convertView.setTag(R.id.tag_position, groupPosition);
        convertView.setOnClickListener(actionListener);

        // childPosition indexes the order's goods array and stays below the length that
        // getCenterItemsCount reports.
        OrderGoodsBean goodsBean = orderOffLineBean.getItemList()[childPosition];

        ImageView goodsImage = ViewFinder.findView(convertView, R.id.item_order_offline_goods_iv);
        ImageLoader.getInstance().displayImage(goodsBean.getPicPath(), goodsImage, options);

        TextView description = ViewFinder.findView(convertView, R.id.item_order_offline_goods_description_tv);
        StringUtils2.setText(description, goodsBean.getTitle());

        TextView sku = ViewFinder.findView(convertView, R.id.item_order_offline_goods_sku_tv);
        StringUtils2.setText(sku, goodsBean.getProductSKU());

        TextView price = ViewFinder.findView(convertView, R.id.item_order_offline_goods_price_tv);
        // Price with two decimals, e.g. 5 becomes "¥5.00"; a new formatter is built per row.
        StringUtils2.setText(price, String.format("¥%s", new DecimalFormat("0.00").format(goodsBean.getProductPrice())));

        TextView num = ViewFinder.findView(convertView, R.id.item_order_offline_goods_num_tv);
        StringUtils2.setText(num, "x" + goodsBean.getNum());

        return convertView;
    }

    @Override
    public View getFooterView(int position, View convertView, ViewGroup parent) {
        OrderOffLineBean orderOffLineBean = (OrderOffLineBean) getModels().get(position);
        if (convertView == null || ((Integer) convertView.getTag(TYPE_KEY)) != VIEW_FOOTER) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_FOOTER);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_offline_foot, null);
            }
        }

        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(actionListener);

        Button actionBtn = ViewFinder.findView(convertView, R.id.item_order_offline_action_btn);
        TextView consumeMoney = ViewFinder.findView(convertView, R.id.item_order_offline_price_tv);

        TextView tvGoodsNumber = ViewFinder.findView(convertView, R.id.tv_pos_gnum_price);

        Logger.debug("debug", "orderBean======" + orderOffLineBean);

        // Orders with goods show the count and paid amount, e.g. 2 items give "共2件商品，实付款：¥"
        // followed by getConsumpMoney inserted through %s without reformatting. Orders without
        // goods show the action button and the consumption amount instead.
        if (orderOffLineBean.getItemList() != null && orderOffLineBean.getItemList().length > 0) {
            actionBtn.setVisibility(View.GONE);
            consumeMoney.setVisibility(View.GONE);
            tvGoodsNumber.setVisibility(View.VISIBLE);
            tvGoodsNumber.setText(String.format("共%s件商品，实付款：¥%s", orderOffLineBean.getItemList().length,
                    orderOffLineBean.getConsumpMoney()));
        } else {
            tvGoodsNumber.setVisibility(View.GONE);
            actionBtn.setVisibility(View.VISIBLE);
            consumeMoney.setVisibility(View.VISIBLE);
            String moneyStr = "消费金额：¥" + orderOffLineBean.getConsumpMoney();
            // Start 5 is the index of "¥" after the five-character label. colorText gets color
            // #ff6464 with that start, and emphasizeRange covers index 5 through the end of the
            // string.
            consumeMoney.setText(SpannableUtil.emphasizeRange(SpannableUtil.colorText(moneyStr, "#ff6464", 5), 5, moneyStr.length()));
            // The button carries the index too, so its tap goes through actionListener just like
            // the row's.
            actionBtn.setTag(R.id.tag_position, position);
            actionBtn.setOnClickListener(actionListener);
        }

        // The last order's footer has no bottom padding; every other footer gets 10dp to space
        // orders apart.
        if (position == getModels().size() - 1) {
            convertView.setPadding(0, 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 10.0F));
        }

        return convertView;
    }

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Index from tag_position, which each getter above sets.
            int position = (Integer) v.getTag(R.id.tag_position);
            OrderOffLineBean orderOffLineBean = (OrderOffLineBean) getModels().get(position);
            Intent intent = new Intent(activity, OffLineOrderDetailActivity.class);
            // Order type 1 goes with an order that has no goods (null or empty array), and 2 with
            // one that has goods; the detail screen also gets the record id.
            if (orderOffLineBean.getItemList() == null) {
                intent.putExtra("key_order_type", 1);
            } else {
                intent.putExtra("key_order_type", orderOffLineBean.getItemList().length > 0 ? 2 : 1);
            }
            intent.putExtra("key_record_id", orderOffLineBean.getRecordId());
            activity.startActivity(intent, false);
        }
    };
}
