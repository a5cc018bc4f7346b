/*
 * Holds one item's analysis figures: its local item id, promotion price, and order, visitor and
 * favorite totals. Every value is stored as the raw string the setter receives. Numbers are
 * produced only when a getter runs, through NumberUtil, so any parsing or defaulting happens on
 * every read rather than once on assignment.
 */
package app.valrelin.a15715.model.javabean.analysis;

import app.valrelin.a15715.model.javabean.BaseBean;

import com.sylarix.androidframe.common.number.NumberUtil;

/**
 * 商品分析返回 bean
 * 
 * @Title ProducAnalyisBean.java
 */
public class ProducAnalyisBean extends BaseBean {

	private static final long serialVersionUID = 2488461562136482470L;

	/**
	 * The item id is the one field passed through as text; the other four fields are converted on
	 * read.
	 */
	private String localItemId;
	/** * 销售价 */
	private String promotionPrice;
	/** 总订单个数 */
	private String totalOrderCount;
	/** 总访客数 */
	private String totalVisitorCount;
	/** 总收藏数 */
	private String totalFavorCount;

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}

	public double getPromotionPrice() {
		return NumberUtil.toDouble(promotionPrice);
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	/**
	 * This and the other two count getters parse with NumberUtil.toInt on each call, returning int
	 * while the setters accept String.
	 */
	public int getTotalOrderCount() {
		return NumberUtil.toInt(totalOrderCount);
	}

	public void setTotalOrderCount(String totalOrderCount) {
		this.totalOrderCount = totalOrderCount;
	}

	public int getTotalVisitorCount() {
		return NumberUtil.toInt(totalVisitorCount);
	}

	public void setTotalVisitorCount(String totalVisitorCount) {
		this.totalVisitorCount = totalVisitorCount;
	}

	public int getTotalFavorCount() {
		return NumberUtil.toInt(totalFavorCount);
	}

	public void setTotalFavorCount(String totalFavorCount) {
		this.totalFavorCount = totalFavorCount;
	}

	@Override
	public String toString() {
		// Prints the stored strings rather than the parsed numbers, so the output shows exactly
		// what was set.
		return "ProducAnalyisBean [localItemId=" + localItemId + ", promotionPrice=" + promotionPrice
				+ ", totalOrderCount=" + totalOrderCount + ", totalVisitorCount=" + totalVisitorCount
				+ ", totalFavorCount=" + totalFavorCount + "]";
	}

}
