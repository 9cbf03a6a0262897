/*
 * Parses the shipping-address reply into AddressModle beans, one for each object in the top-level
 * "serviceResponse" array. A shared instance from instance(Context) keeps the context of its first
 * caller.
 */
package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.AddressModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 收货地址列表
 * 
 */
public class AddressListJson extends JsonPacket {

	public static AddressListJson mAddressListJson;
	
	public AddressListJson(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Later calls get the same object, and their context argument is ignored.
	 */
	public static AddressListJson instance(Context context) {
		if (mAddressListJson == null)
			mAddressListJson = new AddressListJson(context);
		return mAddressListJson;
	}
	
	/**
	 * 解析返回的收货地址列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 地址列表，never null (empty for an empty or bad body)
	 */
	public ArrayList<AddressModle> readJson2Modle(String body) {
		ArrayList<AddressModle> mList=new ArrayList<AddressModle>();
		if (StringUtils.isEmpty(body)) {
			return mList;
		}
		try {
			JSONObject json = new JSONObject(body);
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new AddressModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a parse error this still returns the addresses read before it: a bad third element
		// leaves two in the list.
		return mList;
	}

}
