/*
 * Binds product rows for GuiderGoodsAddActivity: image, title, two-decimal price, commission, an
 * offline marker and a selection checkbox. Each row's clickable views are tagged with their
 * ProductInfoBean, so a single shared listener of each kind can find the product. Tapping the logo
 * or the row opens the product's H5 page. Toggling the checkbox writes "1" or "0" into the bean's
 * isSelect and refreshes the list. The checked state shown is read back from the bean on every
 * bind, so recycled rows match their product.
 */
package app.valrelin.a15715.view.guiderStation;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.ProductInfoBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.util.ViewFinder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导购站-动态推荐商品
 */
public class DarenDynamicGoodsAddAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity because the constructor reads its total field.
     */
    private GuiderGoodsAddActivity context;
    private LayoutInflater inflater;
    private List<ProductInfoBean> datas;
    private int total;

    /**
     * Makes SetTotal build the map only once per adapter instance.
     */
    private boolean isLoad = false;

    public DarenDynamicGoodsAddAdapter(GuiderGoodsAddActivity context, List<ProductInfoBean> datas, int total) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.total = context.total;
    }

    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.list_loading_rectangle);
    private Map<Integer, Boolean> selectCb;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ProductInfoBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductInfoBean productInfoBean = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_insertshopping, null);
        }

        // The tag lets itemListener recover the product; the logo and the item area open the same
        // page.
        View layoutLogo = ViewFinder.findView(convertView, R.id.layout_logo);
        layoutLogo.setOnClickListener(itemListener);
        layoutLogo.setTag(productInfoBean);

        View layoutItem = ViewFinder.findView(convertView, R.id.layout_item);
        layoutItem.setTag(productInfoBean);
        layoutItem.setOnClickListener(itemListener);

        ImageView ivLogo = ViewFinder.findView(convertView, R.id.iv_logo);
        TextView tvTitle = ViewFinder.findView(convertView, R.id.tv_title);
        TextView tvPromotionPrice = ViewFinder.findView(convertView, R.id.tv_promotion_price);
        TextView tvRetailPrice = ViewFinder.findView(convertView, R.id.tv_retail_price);
        tvRetailPrice.setVisibility(View.GONE);
        TextView tvIncome = ViewFinder.findView(convertView, R.id.tv_income);
        CheckBox checkBox = ViewFinder.findView(convertView, R.id.my_select_cb_pro);
        ImageView ivOffLine = ViewFinder.findView(convertView, R.id.iv_offline);

        String imgUrl = productInfoBean.getPicUrl();
        ivLogo.setTag(imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl, ivLogo, options);

        tvTitle.setText(productInfoBean.getTitle());

        // Mode 4 is BigDecimal.ROUND_HALF_UP. Scale 2 keeps exactly two digits, so a price of 9.9
        // shows as ¥9.90.
        BigDecimal promotionPriceDecimal = new BigDecimal(productInfoBean.getPrice());
        promotionPriceDecimal = promotionPriceDecimal.setScale(2, 4);
        tvPromotionPrice.setText("¥" + promotionPriceDecimal);


        promotionPriceDecimal.setScale(2, 4);
        // The pattern "0.00" always prints two decimals and at least one integer digit, so 0.5
        // becomes 0.50. DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.00");
        tvIncome.setText("佣金：¥" + df.format(productInfoBean.getCommission()) + "");

        checkBox.setTag(productInfoBean);
        // Detaching the listener first stops setChecked on a recycled row from firing
        // onCheckedChanged, which would call notifyDataSetChanged while the row is still being
        // bound.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(productInfoBean.getIsSelect() == 1);
//        1、选中；0、未选中
        if (productInfoBean.getIsSelect() == 1) {
            checkBox.setBackgroundResource(R.drawable.comment_del);
        } else {
            checkBox.setBackgroundResource(R.drawable.comment_cancel);
        }
        // The listener is set after the background so only user changes go through it; the
        // checked value is synced from the bean above.
        checkBox.setOnCheckedChangeListener(OnCheckedChangeListener);
        // Only the offline marker depends on getIsPreSale(); the commission line is visible in
        // both branches.
        if (productInfoBean.getIsPreSale() == 1) {//线下产品
            ivOffLine.setVisibility(View.VISIBLE);
            tvIncome.setVisibility(View.VISIBLE);
        } else {
            ivOffLine.setVisibility(View.GONE);
            tvIncome.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * The new total is stored even when the method returns early. The map is built once and only
     * for a positive total. If the list is longer than total, every index maps to false; otherwise
     * each index mirrors its bean's isSelect, and null beans get no entry. Example: total 3 with
     * five products gives five false entries.
     */
    @SuppressLint("UseSparseArrays")
    public void SetTotal(int total_size, List<ProductInfoBean> list) {
        this.total = total_size;
        if (isLoad || this.total <= 0) {
            return;
        }
        selectCb = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.size() > total) {
                selectCb.put(i, false);
            } else {
                ProductInfoBean entity = list.get(i);
                if (entity != null) {
                    if (entity.getIsSelect() == 1) {
                        selectCb.put(i, true);
                    } else {
                        selectCb.put(i, false);
                    }
                }
            }

        }
        isLoad = true;
    }

    public void setSelectCb(Map<Integer, Boolean> selectCb) {
        this.selectCb = selectCb;
    }

    /**
     * The bean comes from the tag set in getView. notifyDataSetChanged rebinds the rows so the
     * checkbox background follows the new isSelect.
     */
    CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ProductInfoBean entity;
            entity = (ProductInfoBean) buttonView.getTag();
            buttonView.setChecked(isChecked);
            if (isChecked) {
                entity.setIsSelect("1");
            } else {
                entity.setIsSelect("0");
            }
            notifyDataSetChanged();
        }
    };


    /**
     * Callbacks keyed by row position, one for deleting content and one for toggling its delete
     * selection.
     */
    public interface ContentsDeleteListener {
        public void contentDelete(int position);

        public void contentsDeleteSelect(int position, boolean isDelect);
    }

    ;

    /**
     * Opens the tagged product's H5 page by its local item id; views without a product tag are
     * ignored.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ProductInfoBean productInfoBean = (ProductInfoBean) view.getTag();
            if (productInfoBean != null) {
                GoodsDetailHelper.openH5WithLocation(context, productInfoBean.getLocalItemId() + "", false);
            }
        }
    };
}
