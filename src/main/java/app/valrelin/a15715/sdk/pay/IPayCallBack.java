package app.valrelin.a15715.sdk.pay;

/**
 * 
 * 类名 IPayCallBack.java
 * 
 * 功能 支付结果回调接口
 * 
 */
public interface IPayCallBack {
	/**
	 * 支付结果回调
	 * @param payStatus 支付状态 -2是取消支付，-1是支付失败或确认中，0是支付成功
	 */
	public void payCallBack(int payStatus) ;

}
