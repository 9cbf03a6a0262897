/*
 * Parses a JSON response body into a list of ClassModle objects, one per element of its
 * "serviceResponse" array, through one cached instance from instance().
 */
package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.ClassModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 班级列表
 * 
 */
public class ClassListJson extends JsonPacket {

	public static ClassListJson mClassListJson;
	
	public ClassListJson(Context mContext) {
		super(mContext);
	}
	
	public static ClassListJson instance(Context context) {
		// The object is created once, on the first call, and every later call returns it
		// regardless of its context.
		if (mClassListJson == null)
			mClassListJson = new ClassListJson(context);
		return mClassListJson;
	}
	
	/**
	 * 解析返回的班级列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 班级列表，body 为空时返回 null
	 */
	public List<ClassModle> getClassMessage(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		List<ClassModle> mList=new ArrayList<ClassModle>();
		try {
			JSONObject json = new JSONObject(body);
			// A missing or non-array key leaves the list empty, which differs from the null
			// returned for an empty body.
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new ClassModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			// Entries parsed before the exception stay in the returned list, so the result can be
			// partial.
			e.printStackTrace();
		}
		return mList;
	}
}
