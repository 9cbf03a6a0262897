/*
 * Turns a JSON response body into a list of StudentModle objects, one per element of its
 * "serviceResponse" array, through one cached instance from instance().
 */
package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.StudentModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 校验验证码
 * 
 */
public class CheckCodeJson extends JsonPacket {

	public static CheckCodeJson mCheckCodeJson;
	
	public CheckCodeJson(Context mContext) {
		super(mContext);
	}
	
	public static CheckCodeJson instance(Context context) {
		// The first call builds and caches the instance, and later calls return it and ignore
		// their context argument.
		if (mCheckCodeJson == null)
			mCheckCodeJson = new CheckCodeJson(context);
		return mCheckCodeJson;
	}
	
	/**
	 * 解析返回的学生列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 学生列表，body 为空时返回 null
	 */
	public List<StudentModle> getChildMessage(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		List<StudentModle> mList=new ArrayList<StudentModle>();
		try {
			JSONObject json = new JSONObject(body);
			// A missing or non-array "serviceResponse" gives an empty list, not null.
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new StudentModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			// The list built so far is still returned, so if element 1 of 3 is not an object, only
			// element 0 is kept.
			e.printStackTrace();
		}
		return mList;
	}
}
