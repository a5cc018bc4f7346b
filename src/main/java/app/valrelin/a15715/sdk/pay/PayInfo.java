/*
 * Mutable holder for one payment's parameters, all kept as strings. setPrice normalises the price
 * as it is stored. The amount is stored as text, and getAmountValue converts it with
 * NumberUtil.toInt each time it is read.
 */
package app.valrelin.a15715.sdk.pay;

import com.sylarix.androidframe.common.number.NumberUtil;

public class PayInfo
{
	private String partner;
	private String seller;
	private String privateKey;
	private String publicKey;
	private String subject;
	private String price;
	private String orderId;
	private String amount;
	private String notifyUrl;
	
	public void setPartner(String partner)
	{
		this.partner = partner;
	}
	
	public String getPartner()
	{
		return partner;
	}
	
	public void setSeller(String seller)
	{
		this.seller = seller;
	}
	
	public String getSeller()
	{
		return seller;
	}
	
	public void setPrivateKey(String privateKey)
	{
		this.privateKey = privateKey;
	}
	
	public String getPrivateKey()
	{
		return privateKey;
	}
	
	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}
	
	public String getPublicKey()
	{
		return publicKey;
	}
	
	public void setSubject(String subject)
	{
		this.subject = subject;
	}
	
	public String getSubject()
	{
		return subject;
	}
	
	public void setPrice(String price)
	{
        // strip trailing zeros and a trailing decimal point
        this.price = price.indexOf(".") > 0 ? price.replaceAll("0+?$", "").replaceAll("[.]$", "") : price;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	
	public String getOrderId()
	{
		return orderId;
	}
	
	/**
	 * Converts the stored text on every call rather than caching an int.
	 */
	public int getAmountValue()
	{
		return NumberUtil.toInt(amount);
	}
	
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	
	public String getNotifyUrl()
	{
		return notifyUrl;
	}
	
	public void setNotifyUrl(String notifyUrl)
	{
		this.notifyUrl = notifyUrl;
	}
	
}
