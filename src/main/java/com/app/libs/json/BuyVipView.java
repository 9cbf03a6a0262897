package com.app.libs.json;

/**
 * 
 * Description: 网络协议 开通VIP的下单结果 (the signed Alipay order string), filled by fastjson.
 * 
 */
public class BuyVipView {

	private String alipayParams;

	public String getAlipayParams() {
		return alipayParams;
	}

	public void setAlipayParams(String alipayParams) {
		this.alipayParams = alipayParams;
	}

}
