package com.app.libs.json;

import com.app.libs.bean.ProductModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 网络协议 商城商品列表, filled by fastjson from the whole reply.
 * 
 */
public class ProductListJson extends JsonPacket {

	/**
	 * Empty (not null) when the reply has no serviceResponse, e.g. an error reply.
	 */
	private List<ProductModle> serviceResponse = new ArrayList<ProductModle>();

	public ProductListJson() {
		super();
	}

	public List<ProductModle> getServiceResponse() {
		return serviceResponse;
	}

	public void setServiceResponse(List<ProductModle> serviceResponse) {
		this.serviceResponse = serviceResponse == null ? new ArrayList<ProductModle>() : serviceResponse;
	}

}
