/*
 * Holds one offline sale record: record id, ticket, amount spent, time, store name, coupon info
 * and mobile number, all kept and returned as plain Strings with no parsing or checks.
 */
package app.valrelin.a15715.model.javabean.achievement;

public class OffLinePerformanceBean {

	/**
	 * None of these getters converts its text to a number, so the amount and time reach callers
	 * exactly as they were set.
	 */
	private String recordId;
	private String smallTicket;
	private String consumpMoney;
	private String time;
	private String storeName;
	private String useCouponInfo;
	private String mobile;//手机号


	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getSmallTicket() {
		return smallTicket;
	}

	public void setSmallTicket(String smallTicket) {
		this.smallTicket = smallTicket;
	}

	public String getConsumpMoney() {
		return consumpMoney;
	}

	public void setConsumpMoney(String consumpMoney) {
		this.consumpMoney = consumpMoney;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getUseCouponInfo() {
		return useCouponInfo;
	}

	public void setUseCouponInfo(String useCouponInfo) {
		this.useCouponInfo = useCouponInfo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
