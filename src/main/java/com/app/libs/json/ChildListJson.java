/*
 * Parses a JSON response body into a list of StudentModle objects, one per element of its
 * "serviceResponse" array, using one cached instance from instance().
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
 * Description: 网络协议 子女列表
 * 
 */
public class ChildListJson extends JsonPacket {

	public static ChildListJson mChildListJson;
	
	public ChildListJson(Context mContext) {
		super(mContext);
	}
	
	public static ChildListJson instance(Context context) {
		// Only the first call's context is passed to the superclass, and later calls reuse that
		// object.
		if (mChildListJson == null)
			mChildListJson = new ChildListJson(context);
		return mChildListJson;
	}
	
	/**
	 * 解析返回的子女列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 子女列表，body 为空时返回 null
	 */
	public List<StudentModle> getChildMessage(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		List<StudentModle> mList=new ArrayList<StudentModle>();
		try {
			JSONObject json = new JSONObject(body);
			// If the key is absent or not an array, the loop is skipped and an empty list is
			// returned.
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new StudentModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			// A parse failure keeps the entries added before it, for example two entries when
			// element 2 of a five-element array fails.
			e.printStackTrace();
		}
		return mList;
	}

}
