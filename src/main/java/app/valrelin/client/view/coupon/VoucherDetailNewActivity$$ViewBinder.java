/*
 * Copies views from the activity's inflated layout into its fifteen view fields, and clears them
 * again. bind looks up each id through the finder, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same fields back to null. The activity calls
 * ButterKnife.bind in initView and ButterKnife.unbind in onDestroy, so the fields are usable only
 * between those two calls.
 */
package app.valrelin.client.view.coupon;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.valrelin.client.R;

import butterknife.ButterKnife;

/**
 * The bound type T lets one binder fill the activity or any subclass of it. The fields it writes
 * are package-private in the activity, so this class has to stay in the same package.
 */
public class VoucherDetailNewActivity$$ViewBinder<T extends app.valrelin.client.view.coupon.VoucherDetailNewActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The assignments run top to bottom. findRequiredView throws when an id is missing from the
     * layout, so one missing view stops the rest and leaves the later fields null. The quoted
     * string only names the field in that error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder,
            final T target, Object source) {
        target.mVoucherExplain =
                finder.castView(finder.<View>findRequiredView(source, R.id.voucher_explain, "field 'mVoucherExplain'"),
                        R.id.voucher_explain, "field 'mVoucherExplain'");
        target.mCouponValueTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.coupon_value, "field 'mCouponValueTv'"),
                        R.id.coupon_value, "field 'mCouponValueTv'");
        target.mHeadImageIv =
                finder.castView(finder.<View>findRequiredView(source, R.id.head_image_iv, "field 'mHeadImageIv'"),
                        R.id.head_image_iv, "field 'mHeadImageIv'");
        target.mBackBtn =
                finder.castView(finder.<View>findRequiredView(source, R.id.ibt_back, "field 'mBackBtn'"), R.id.ibt_back,
                        "field 'mBackBtn'");
        target.mUseCouponTerminalTipsTv =
                finder.castView(
                        finder.<View>findRequiredView(source, R.id.useCouponTerminalTips, "field 'mUseCouponTerminalTipsTv'"),
                        R.id.useCouponTerminalTips, "field 'mUseCouponTerminalTipsTv'");
        target.mLimitTimeTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.limit_time, "field 'mLimitTimeTv'"),
                        R.id.limit_time, "field 'mLimitTimeTv'");
        target.mCouponFromTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.coupon_from, "field 'mCouponFromTv'"),
                        R.id.coupon_from, "field 'mCouponFromTv'");
        target.mLimitRangeTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.limit_range, "field 'mLimitRangeTv'"),
                        R.id.limit_range, "field 'mLimitRangeTv'");
        target.mDistanceTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.distance_tv, "field 'mDistanceTv'"),
                        R.id.distance_tv, "field 'mDistanceTv'");
        target.mRemarkTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.ramark_tv, "field 'mRemarkTv'"), R.id.ramark_tv,
                        "field 'mRemarkTv'");
        target.mRemarkLabelTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.ramark_label, "field 'mRemarkLabelTv'"),
                        R.id.ramark_label, "field 'mRemarkLabelTv'");
        target.mReceiveInfoRl =
                finder.castView(finder.<View>findRequiredView(source, R.id.receive_info_rl, "field 'mReceiveInfoRl'"),
                        R.id.receive_info_rl, "field 'mReceiveInfoRl'");
        target.mReceiveInfoTv =
                finder.castView(finder.<View>findRequiredView(source, R.id.receive_info, "field 'mReceiveInfoTv'"),
                        R.id.receive_info, "field 'mReceiveInfoTv'");
        target.mLimitStoreRl =
                finder.castView(finder.<View>findRequiredView(source, R.id.limit_store_rl, "field 'mLimitStoreRl'"),
                        R.id.limit_store_rl, "field 'mLimitStoreRl'");
        // castView turns the found View into the field's type. A layout id that points at a
        // different widget class therefore fails here, at bind time, rather than at first use.
        target.mLimitRangeRightArrowIv = finder.castView(
                finder.<View>findRequiredView(source, R.id.limit_range_right_arrow_iv, "field 'mLimitRangeRightArrowIv'"),
                R.id.limit_range_right_arrow_iv, "field 'mLimitRangeRightArrowIv'");
    }

    /**
     * This must list exactly the fields that bind sets. A field left out would keep holding a view
     * from the destroyed layout after the activity is gone.
     */
    @Override
    public void unbind(T target) {
        target.mVoucherExplain = null;
        target.mCouponValueTv = null;
        target.mHeadImageIv = null;
        target.mBackBtn = null;
        target.mUseCouponTerminalTipsTv = null;
        target.mLimitTimeTv = null;
        target.mCouponFromTv = null;
        target.mLimitRangeTv = null;
        target.mDistanceTv = null;
        target.mRemarkTv = null;
        target.mRemarkLabelTv = null;
        target.mReceiveInfoRl = null;
        target.mReceiveInfoTv = null;
        target.mLimitStoreRl = null;
        target.mLimitRangeRightArrowIv = null;
    }
}
