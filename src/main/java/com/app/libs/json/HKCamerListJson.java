package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.HKCameraModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 摄像头列表
 * 
 */
public class HKCamerListJson extends JsonPacket {

	public static HKCamerListJson mHKCamerListJson;
	
	public HKCamerListJson(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Returns the shared instance, which is created on the first call with that call's context.
	 */
	public static HKCamerListJson instance(Context context) {
		if (mHKCamerListJson == null)
			mHKCamerListJson = new HKCamerListJson(context);
		return mHKCamerListJson;
	}
	
	/**
	 * 解析返回的摄像头列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 摄像头列表，body 为空时返回 null
	 */
	public List<HKCameraModle> readJson2HKCamerModle(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		List<HKCameraModle> mList=new ArrayList<HKCameraModle>();
		try {
			JSONObject json = new JSONObject(body);
			// A missing or non-array "serviceResponse" (e.g. an error reply) gives an empty list.
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new HKCameraModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
