/*
 * Shows the shop's goods in a RecyclerView and handles the taps on each row. setData appends to
 * the list rather than replacing it, so callers that want a fresh list call clear first.
 * onBindViewHolder fills a recycled row and tags its three clickable views, with the position on
 * one and the bean on the others. The adapter is the listener for all three, and onClick reads
 * those tags back. A recommend tap sends a request through GuiderApi; only the response callback
 * changes the bean's flag, redraws the list and tells the host through
 * ShopItemEvent.updateAdapter.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.a15715.model.javabean.store.MyShopBean.ShopGoodsBean;
import app.valrelin.a15715.model.modelWork.store.GoodsTagWork;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.businessframe.framework.model.image.util.ImageUrlUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ViewFinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyShopRcyAdapter extends RecyclerView.Adapter<MyShopRcyAdapter.ShopViewHolder>
        implements View.OnClickListener {
    private static final String TAG = "";
    private Context                  context;
    /**
     * Starts non-null and is changed only by clear and setData. getItemCount and every bind read
     * it directly.
     */
    private List<ShopGoodsBean>      shopGoodsBeanList     = new ArrayList<>();
    /**
     * Shared image-loader options with a default goods drawable, applied only to the main product
     * picture and not to the tag icons.
     */
    private DisplayImageOptions      options               = ImageOptionsFactory.getOptions(R.drawable.store_goods_default);
    DecimalFormat                    df                    = new DecimalFormat("");
    /**
     * Host callbacks: shareProduct is called for a share tap, and updateAdapter is called after a
     * successful recommend toggle.
     */
    private ShopItemEvent            itemEvent;
    /**
     * Supplies the bonded and direct-mail icon URLs and their layout sizes used in
     * onBindViewHolder.
     */
    private GoodsTagWork goodsTagModelWork;

    public interface ShopItemEvent {
        void shareProduct(ShopGoodsBean bean);

        void updateAdapter();
    }

    /**
     * The context is later cast to BaseActivity, for the pre-sale title and the recommend
     * callback, so it must be a BaseActivity or those paths throw ClassCastException.
     */
    MyShopRcyAdapter(Context context, ShopItemEvent itemEvent) {
        this.context = context;
        this.itemEvent = itemEvent;
        goodsTagModelWork = new GoodsTagWork(context);
    }

    /**
     * Empties the list in place, so the adapter keeps the same list object, then refreshes every
     * row.
     */
    public void clear() {
        if (shopGoodsBeanList != null) {
            shopGoodsBeanList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to whatever is already shown. For example, two calls with 10 items each give 20 rows. A
     * null list only triggers a refresh.
     */
    public void setData(List<ShopGoodsBean> list) {
        if (list != null) {
            shopGoodsBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyShopRcyAdapter.ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managerstore, null));
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // The row's bean is looked up by adapter position. The same index is stored on
        // recommendedRl below for recommendedTop.
        ShopGoodsBean goods = shopGoodsBeanList.get(position);
        //图片
        String    picUrl       = goods.getPicUrl();
        // A pre-sale flag of 1 lets GoodsDetailHelper build the decorated title text. Any other
        // value sets the plain title.
        if (goods.getIsPreSale() == 1) {
            GoodsDetailHelper.applyPreSaleIcon((BaseActivity)context, holder.goodsNameTv, "" + goods.getTitle(),  0, 2);
        } else {
            holder.goodsNameTv.setText(goods.getTitle());
        }
        String bondedIconUrl = goodsTagModelWork.getBondedIconUrl();
        String directMailIconUrl = goodsTagModelWork.getDirectMailIconUrl();
        // Trade type 1 shows the bonded icon and 2 shows the direct-mail icon, each only when its
        // URL is non-empty. Every other case sets GONE explicitly, because a recycled holder would
        // otherwise keep the icon from the row it showed before.
        switch (goods.getItemTradeType()) {
            case 1:
                if (!StringUtils2.isEmpty(bondedIconUrl)) {
                    holder.ivCrossBorderProduct.setVisibility(View.VISIBLE);
                    goodsTagModelWork.applyBondedIconSize(holder.ivCrossBorderProduct.getLayoutParams());
                    ImageLoader.getInstance().displayImage(bondedIconUrl, holder.ivCrossBorderProduct);
                } else {
                    holder.ivCrossBorderProduct.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!StringUtils2.isEmpty(directMailIconUrl)) {
                    holder.ivCrossBorderProduct.setVisibility(View.VISIBLE);
                    goodsTagModelWork.applyDirectMailIconSize(holder.ivCrossBorderProduct.getLayoutParams());
                    ImageLoader.getInstance().displayImage(directMailIconUrl, holder.ivCrossBorderProduct);
                } else {
                    holder.ivCrossBorderProduct.setVisibility(View.GONE);
                }
                break;
            default:
                holder.ivCrossBorderProduct.setVisibility(View.GONE);
                break;
        }
        // A recommend flag of 0 shows the grey icon, and any other value shows the red one. Both
        // branches set the image so recycled rows do not keep a stale state.
        if (goods.getIsRecommend() == 0) {
            holder.recommendTv.setText("");
            holder.recommendIv.setImageResource(R.drawable.ic_praise_grey);
        } else {
            holder.recommendTv.setText("");
            holder.recommendIv.setImageResource(R.drawable.ic_product_red);
        }

        holder.salesTv.setText("" + goods.getSaleNum());

        holder.priceTv.setText("" + df.format(goods.getPrice()));
        holder.dividedMoneyTv.setText("" + df.format(goods.getCommission()));

        // Asks ImageUrlUtil for a size-300 variant of the picture URL before loading it.
        String url = ImageUrlUtil.getImageUrl(context, picUrl, 300);
        ImageLoader.getInstance().displayImage(url, holder.goodsIv,
                options);

        // recommendedRl carries the Integer position and the other two carry the bean itself.
        // onClick and recommendedTop cast these tags back to those types.
        holder.recommendedRl.setTag(position);
        holder.recommendedRl.setOnClickListener(this);
        holder.shareRl.setTag(goods);
        holder.shareRl.setOnClickListener(this);
        holder.goodsInfoLl.setTag(goods);
        holder.goodsInfoLl.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return shopGoodsBeanList.size();
    }

    /**
     * Looks up all row views once at creation, so binds only set content.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        private final ImageView      goodsIv;
        private final TextView       salesTv;
        private final TextView       goodsNameTv;
        private final ImageView      recommendIv;
        private final TextView       priceTv;
        private final TextView       recommendTv;
        private final TextView       dividedMoneyTv;
        private final RelativeLayout recommendedRl;
        private final RelativeLayout shareRl;
        private final RelativeLayout goodsInfoLl;
        private final ImageView      ivCrossBorderProduct;

        public ShopViewHolder(View itemView) {
            super(itemView);
            goodsIv = (ImageView) ViewFinder.findView(itemView, R.id.img_goods_darensm);
            recommendIv = (ImageView) ViewFinder.findView(itemView, R.id.img_recommended_darensm);
            goodsNameTv = (TextView) ViewFinder.findView(itemView, R.id.tv_goodsname_darensm);
            priceTv = (TextView) ViewFinder.findView(itemView, R.id.tv_price_darensm);
            recommendTv = (TextView) ViewFinder.findView(itemView, R.id.tv_recommended_darensm);
            dividedMoneyTv = (TextView) ViewFinder.findView(itemView, R.id.tv_dividedmoney_darensm);
            salesTv = (TextView) ViewFinder.findView(itemView, R.id.tv_sales_darensm);
            recommendedRl = (RelativeLayout) ViewFinder.findView(itemView, R.id.rl_recommended_darensm);
            shareRl = (RelativeLayout) ViewFinder.findView(itemView, R.id.rl_share_darensm);
            goodsInfoLl = (RelativeLayout) ViewFinder.findView(itemView, R.id.ll_goodsinfo_darensm);
            ivCrossBorderProduct = (ImageView) ViewFinder.findView(itemView, R.id.ivCrossBorderProduct);


        }
    }

    /**
     * 推荐顶置
     */
    private void recommendedTop(View v) {

        // The position comes from the tag set at bind time and is resolved against the current
        // list.
        final int        position   = (Integer) v.getTag();
        final ShopGoodsBean bean       = shopGoodsBeanList.get(position);
        String           guiderId   = "" + AppConfig.guider.getGuiderId();
        String           localItemId   = bean.getLocalItemId();
        // The action sent depends on the bean's current recommend flag (1 or not). The callback
        // uses the same value to decide which flag to store.
        final String    doWhat      = bean.getIsRecommend() == 1 ? "" : "";

        final String    productType = "" + bean.getItemType();
        // On success the bean is updated in memory, the whole list is redrawn and the host is
        // notified. On error only a toast is shown, and the bean keeps its old flag.
        ResultCallback callback     = new ResultCallback((BaseActivity) context) {

            @Override
            public void onResult(ApiResult result) {
                if (doWhat == "") {
                    ToastUtil.show(context, "");
                    bean.setIsRecommend("");
                } else {
                    ToastUtil.show(context, "");
                    bean.setIsRecommend("");
                }
                notifyDataSetChanged();
                itemEvent.updateAdapter();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.show(context, "");
            }
        };

        // The request is asynchronous. Nothing on screen changes until the callback runs.
        GuiderApi.getInstance()
                .updateNewProductRecomm(guiderId, localItemId, doWhat, productType, callback);

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id, since one listener serves all three tagged views of every row.
        switch (v.getId()) {
            case R.id.rl_recommended_darensm://推荐置顶
                recommendedTop(v);
                break;
            case R.id.rl_share_darensm://分享商品
                ShopGoodsBean bean = (ShopGoodsBean) v.getTag();
                itemEvent.shareProduct(bean);
                break;
            case R.id.ll_goodsinfo_darensm:
                ShopGoodsBean facetelGoodsBean = (ShopGoodsBean) v.getTag();
                // A row whose tag is missing does nothing. Otherwise the goods detail page opens
                // by local item id.
                if (facetelGoodsBean != null) {
                    app.valrelin.a15715.helper.GoodsDetailHelper.openH5WithLocation(context, facetelGoodsBean.getLocalItemId(), false);
                }
                break;

            default:
                break;
        }
    }

}
