/*
 * Turns the login reply's "serviceResponse" object into a LoginUserModle. instance(Context) hands
 * out one shared parser that keeps its first caller's context.
 */
package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.LoginUserModle;
import com.app.libs.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 登录信息
 * 
 */
public class LoginInfoJson extends JsonPacket {

	public static LoginInfoJson mLoginInfoJson;
	
	public LoginInfoJson(Context mContext) {
		super(mContext);
	}
	
	public static LoginInfoJson instance(Context context) {
		if (mLoginInfoJson == null)
			mLoginInfoJson = new LoginInfoJson(context);
		return mLoginInfoJson;
	}
	
	/**
	 * 解析登录返回的用户信息
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 登录用户，body 为空、JSON 非法或没有 serviceResponse 对象时返回 null
	 */
	public LoginUserModle getLoginUserModle(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			// optJSONObject gives null when the key is missing or its value is not an object (an
			// array, for example), so neither case throws; the caller gets null instead.
			JSONObject response = json.optJSONObject("serviceResponse");
			if (response == null) {
				return null;
			}
			return new LoginUserModle(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
