/*
 * Builds view backgrounds with BackgroundBuilder: each method creates a fresh builder, sets a
 * corner radius, a solid fill or a stroke of width 1, picks a colour and applies the result to the
 * given view. The class holds no state, so its single instance can be shared freely. Methods with
 * no radius argument convert the 5 dp default to pixels for the view's screen, while the overloads
 * that take a radius hand it to the builder as given.
 */
package app.valrelin.a15715.helper;

import android.view.View;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.androidframe.framework.model.background.BackgroundBuilder;

/**
 * 通用的背景样式（圆角、填充、边框）
 *
 */
public class BrandPrefectureStyler {

    private static final int DEFAULT_STROKE_WIDTH = 1;

    private static final int DEFAULT_RADIUS_DP = 5;

    private BrandPrefectureStyler() {
    }

    /**
     * Holder-class singleton: INSTANCE is created when getInstance first touches Holder, and JVM
     * class initialisation ensures this happens once even with concurrent callers.
     */
    private static class Holder {
        private static BrandPrefectureStyler INSTANCE = new BrandPrefectureStyler();
    }

    public static BrandPrefectureStyler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 主题色填充，以及默认的{@link #DEFAULT_RADIUS_DP}dp的圆角
     */
    public void roundedMainFill(View bgView) {
        BackgroundBuilder builder = new BackgroundBuilder();
        // The conversion uses the view's own context, so the radius follows that screen's density.
        builder.setCornerRadius(DisplayUtil.dip2px(bgView.getContext(), DEFAULT_RADIUS_DP));
        builder.setSolidColorRes(R.color.main_color);
        builder.applyTo(bgView);
    }

    /**
     * 主题色边框，以及默认的{@link #DEFAULT_RADIUS_DP}dp的圆角
     */
    public void roundedMainStroke(View bgView) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(DisplayUtil.dip2px(bgView.getContext(), DEFAULT_RADIUS_DP));
        builder.setStrokeColorRes(R.color.main_color);
        builder.setStrokeWidth(1);
        builder.applyTo(bgView);
    }

    /**
     * 普通边框色的直角边框
     */
    public void plainOrdinaryBorder(View bgView) {
        BackgroundBuilder builder = new BackgroundBuilder();
        // A radius of 0 gives square corners.
        builder.setCornerRadius(0);
        builder.setStrokeColorRes(R.color.ordinary_border_color);
        builder.setStrokeWidth(1);
        builder.applyTo(bgView);
    }

    /**
     * 主题色的直角边框
     */
    public void plainMainBorder(View bgView){
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(0);
        builder.setStrokeColorRes(R.color.main_color);
        builder.setStrokeWidth(1);
        builder.applyTo(bgView);
    }
    /**
     * 白色填充，以及指定圆角
     */
    public void roundedWhiteFill(View bgView, int radius) {
        BackgroundBuilder builder = new BackgroundBuilder();
        // radius is passed through with no dp conversion, unlike roundedMainFill(View); a caller
        // holding a dp value must convert it first, as the no-radius methods do with
        // DisplayUtil.dip2px.
        builder.setCornerRadius(radius);
        builder.setSolidColorRes(android.R.color.white);
        builder.applyTo(bgView);
    }
    /**
     * 主题色填充，以及指定圆角
     */
    public void roundedMainFill(View bgView, int radius) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(radius);
        builder.setSolidColorRes(R.color.main_color);
        builder.applyTo(bgView);
    }

    /**
     * 主题色边框，以及指定圆角
     */
    public void roundedMainStroke(View bgView, int radius) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(radius);
        builder.setStrokeWidth(1);
        builder.setStrokeColorRes(R.color.main_color);
        builder.applyTo(bgView);
    }

    /**
     * disable_gray_color填充，以及指定圆角
     */
    public void roundedDisabledFill(View bgView, int radius) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(radius);
        builder.setSolidColorRes(R.color.disable_gray_color);
        builder.applyTo(bgView);
    }
    /**
     * 浅色字体色的圆角边框
     */
    public void roundedLightTextStroke(View bgView){
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(DisplayUtil.dip2px(bgView.getContext(), DEFAULT_RADIUS_DP));
        builder.setStrokeColorRes(R.color.light_text_color);
        builder.setStrokeWidth(1);
        builder.applyTo(bgView);
    }

    /** 纯实心 */
    public void roundedSolid(View view, int colorValue, int cornerRadius) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(cornerRadius);
        // colorValue is a colour value, not a resource id as in the ...Res setters used elsewhere,
        // so passing an R.color id here would treat the id number as a colour.
        builder.setSolidColor(colorValue);
        builder.applyTo(view);
    }

    /**
     * 商品内边框色的直角边框
     */
    public void plainInnerBorder(View bgView) {
        BackgroundBuilder builder = new BackgroundBuilder();
        builder.setCornerRadius(0);
        builder.setStrokeColorRes(R.color.inner_border_goods_color);
        builder.setStrokeWidth(1);
        builder.applyTo(bgView);
    }
}
