/*
 * Feeds a pinned-header list of orders grouped into sections, one per two-character day field of
 * each order's creation date, numbered in the order the days first appear. initSectionMap fills
 * two maps: days maps a day string to its section index, and map maps a section index to its
 * orders; the count, row and header methods all read from map. Each row shows either sales or
 * commission, depending on orderDetaiType. It also shows a return or refund tag, and either one
 * product with its title or up to three product images. Tapping a row opens
 * MyCommissionDetailActivity for that order.
 */
package app.valrelin.client.view.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.order.OrderBean;
import app.valrelin.client.model.javabean.order.OrderGoodsBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.util.ListUtils;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.pinnedheaderlistview.SectionedBaseAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 业绩详情
 */

public class OrderSectionAdapter extends SectionedBaseAdapter {
    /**
     * Formats amounts with two decimals: 3.5 becomes "3.50" and 12 becomes "12.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Maps each section index to its orders; initSectionMap assigns indexes from 0 upward without
     * gaps.
     */
    private Map<Integer, List<OrderBean>> map = new HashMap<>();
    /**
     * Maps a day string taken from the creation date to the section index that holds that day's
     * orders.
     */
    private Map<String, Integer> days = new HashMap<>();
    /**
     * A value of 1 shows only the sales line; any other value shows commission and income status.
     * The value is also forwarded to the detail screen.
     */
    private int orderDetaiType = 1;
    /**
     * Next section index to assign; it is reset only when a refresh clears the maps.
     */
    int sectionIndex = 0;
    private Context context;

    public OrderSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces only map; days and sectionIndex keep their values, so a later initSectionMap call
     * without refresh continues numbering from them.
     */
    public void setMap(Map<Integer, List<OrderBean>> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    public void setOrderDetaiType(int type) {
        this.orderDetaiType = type;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return map == null ? 0 : map.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Relies on every index below getSectionCount being a key in map, which the gapless
        // numbering in initSectionMap keeps.
        return map.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        OrderBean orderBean = map.get(section).get(position);
        // A new row view is inflated on every call, so each visibility below is set explicitly for
        // that fresh view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performance_detail, null);

        view.setOnClickListener(new OrderDetailClickListener(orderBean));

        TextView tv_commission = ViewFinder.findView(view, R.id.tv_commission);
        if (!StringUtils2.isEmpty(orderBean.getMoneyId())) {
            tv_commission.setText(String.format("佣金：¥%s", df.format(orderBean.getCommission())));
        } else {
            tv_commission.setText(String.format("佣金：¥%s", df.format(orderBean.getCommission())));
        }
        TextView tv_receivedCommission = ViewFinder.findView(view, R.id.tv_receivedCommission);
        tv_receivedCommission.setText(String.format(" (%s)", orderBean.getIncomeStatus()));
        TextView tv_sales = ViewFinder.findView(view, R.id.tv_sales);
        // With a moneyId the sales value is shown plain; without one it gets a "+ " prefix, for
        // example 业绩：+ 3.50.
        if (!StringUtils2.isEmpty(orderBean.getMoneyId())) {
            tv_sales.setText(String.format("业绩：%s", df.format(orderBean.getArchiveMent())));
        } else {
            tv_sales.setText(String.format("业绩：+ %s", df.format(orderBean.getArchiveMent())));
        }
        if (orderDetaiType == 1) {
            tv_sales.setVisibility(View.VISIBLE);
            tv_receivedCommission.setVisibility(View.GONE);
            tv_commission.setVisibility(View.GONE);
        } else {
            tv_sales.setVisibility(View.GONE);
            tv_commission.setVisibility(View.VISIBLE);
            tv_receivedCommission.setVisibility(View.VISIBLE);
        }
        View line = ViewFinder.findView(view, R.id.line2);
        // The divider is hidden under the last row of each section.
        if (position == map.get(section).size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        //单条订单商品
        View singleOrderLayout = ViewFinder.findView(view, R.id.single_ll);
        TextView singleNameText = ViewFinder.findView(view, R.id.single_title_tv);
        ImageView singleView = ViewFinder.findView(view, R.id.single_iv);

        View moreOrderLayout = ViewFinder.findView(view, R.id.more_ll);
        ImageView moreFirstImgView = ViewFinder.findView(view, R.id.more_first_pic_iv);
        ImageView moreSecondImgView = ViewFinder.findView(view, R.id.more_second_pic_iv);
        ImageView moreThirdImgView = ViewFinder.findView(view, R.id.more_third_pic_iv);
        View moreEllipsizeLayout = ViewFinder.findView(view, R.id.more_ellipsize_ll);
        //获取订单商品信息
        OrderGoodsBean[] bean = orderBean.getItemList();
        // More than one product switches to the multi-image layout; zero products, one product or
        // a null list uses the single layout.
        if (bean != null && bean.length > 1) {
            singleOrderLayout.setVisibility(View.GONE);
            moreOrderLayout.setVisibility(View.VISIBLE);
        } else {
            singleOrderLayout.setVisibility(View.VISIBLE);
            moreOrderLayout.setVisibility(View.GONE);
        }
        TextView tv_state = ViewFinder.findView(view, R.id.state);
        // goodsId takes precedence: a non-empty goodsId tags the row 退货单; otherwise a non-empty
        // moneyId tags it 退款单; with neither, the tag is hidden.
        if (!StringUtils2.isEmpty(orderBean.getGoodsId())) {
            tv_state.setText("退货单");
            tv_state.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isEmpty(orderBean.getGoodsId()) && !StringUtils2.isEmpty(orderBean.getMoneyId())) {
            tv_state.setText("退款单");
            tv_state.setVisibility(View.VISIBLE);
        } else {
            tv_state.setVisibility(View.GONE);
        }
        // The third image and the ellipsis start invisible and are shown only for three or more
        // products; INVISIBLE keeps their space in the row.
        moreThirdImgView.setVisibility(View.INVISIBLE);
        moreEllipsizeLayout.setVisibility(View.INVISIBLE);
        if (bean != null && bean.length > 1) {
            if (bean.length == 2) {
                String imgUrl1 = ImageUrlUtil.getImageUrl(context, bean[0].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl1, moreFirstImgView);

                String imgUrl2 = ImageUrlUtil.getImageUrl(context, bean[1].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl2, moreSecondImgView);

            } else if (bean.length == 3) {
                String imgUrl1 = ImageUrlUtil.getImageUrl(context, bean[0].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl1, moreFirstImgView);

                String imgUrl2 = ImageUrlUtil.getImageUrl(context, bean[1].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl2, moreSecondImgView);

                String imgUrl3 = ImageUrlUtil.getImageUrl(context, bean[2].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl3, moreThirdImgView);

                moreThirdImgView.setVisibility(View.VISIBLE);
            } else {
                // Four or more products: only the first three images are loaded, and the ellipsis
                // marks that more exist.
                String imgUrl1 = ImageUrlUtil.getImageUrl(context, bean[0].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl1, moreFirstImgView);

                String imgUrl2 = ImageUrlUtil.getImageUrl(context, bean[1].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl2, moreSecondImgView);

                String imgUrl3 = ImageUrlUtil.getImageUrl(context, bean[2].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl3, moreThirdImgView);

                moreThirdImgView.setVisibility(View.VISIBLE);
                moreEllipsizeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Single layout: the first product's image and title are shown; with no usable product
            // the title is cleared and the image stays as inflated.
            if (bean != null && bean.length > 0 && bean[0] != null) {
                String imgUrl1 = ImageUrlUtil.getImageUrl(context, bean[0].getPicPath(), 200);
                ImageLoader.getInstance().displayImage(imgUrl1, singleView);
                singleNameText.setText(bean[0].getTitle());
            } else {
                singleNameText.setText("");
            }
        }
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        // A header view that is handed in is reused; otherwise a new one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_performance_detail_head, null);
        }

        LinearLayout linearLayout = (LinearLayout) convertView;
        TextView timeText = (TextView) linearLayout.findViewById(R.id.tv_month);
        // The header date comes from the first order in the section; an empty section leaves the
        // text unchanged.
        if (!ListUtils.isEmpty(map.get(section))) {
            parseTime(map.get(section).get(0).getCreateDate(), timeText);
        }
        return linearLayout;
    }

    /**
     * 初始化分区数据，按创建日期分组
     */
    public void initSectionMap(boolean isDrawDown, List<OrderBean> orderEntityList) {
        // A refresh clears both maps and restarts numbering; otherwise the new page is added to
        // the existing sections.
        if (isDrawDown) {
            this.map.clear();
            this.days.clear();
            sectionIndex = 0;
        }
        // An empty page keeps the sections already shown; a refresh cleared them above.
        for (int i = 0; i < orderEntityList.size(); i++) {
            OrderBean entity = orderEntityList.get(i);
            // Orders whose creation date has fewer than ten characters are skipped and never
            // appear.
            if (entity.getCreateDate().length() >= 10) {
                // Characters 8 and 9 of a date laid out as yyyy-MM-dd give dd, so a date ending in
                // -15 has the key "15".
                String day = entity.getCreateDate().substring(8, 10);
                // A new day gets the next index and an empty list; a day already seen, even on an
                // earlier page, adds to its existing section.
                if (days.get(day) == null) {
                    days.put(day, sectionIndex);
                    map.put(sectionIndex, new ArrayList<OrderBean>());
                    sectionIndex++;
                }
                map.get(days.get(day)).add(entity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 将时间转成对应的格式
     *
     * @param day      时间
     */
    private void parseTime(String day, TextView timeText) {

        if (!StringUtils2.isEmpty(day)) {
            // Only dates of ten or more characters are relabelled; shorter or empty ones leave the
            // text unchanged.
            if (day.length() > 9) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                String currentYear = simpleDateFormat.format(new Date());
                // For a date whose month part is 03 and day part is 15, the label is 03月15日 in the
                // current year; in other years it is prefixed with the four-digit year and 年.
                if (currentYear.equals(day.substring(0, 4))) {
                    day = day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
                } else {
                    day = day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
                }
                timeText.setText(day);
            }
        }
    }

    /**
     * Holds one order and opens its detail screen through the context given to the adapter.
     */
    public class OrderDetailClickListener implements View.OnClickListener {
        private OrderBean orderBean;

        public OrderDetailClickListener(OrderBean orderBean) {
            this.orderBean = orderBean;
        }

        @Override
        public void onClick(View view) {

            // The order goes into a Bundle as a Serializable, and the adapter's orderDetaiType
            // goes in as a separate extra.
            Intent intent = new Intent();
            intent.setClass(context, MyCommissionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", orderBean);
            intent.putExtra("orderDetaiType", orderDetaiType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
