package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.PublishModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 通知/作业列表
 * 
 */
public class PublishListJson extends JsonPacket {

	public static PublishListJson mPublishListJson;
	
	public PublishListJson(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Returns the shared instance, which is created on the first call with that call's context.
	 */
	public static PublishListJson instance(Context context) {
		if (mPublishListJson == null)
			mPublishListJson = new PublishListJson(context);
		return mPublishListJson;
	}
	
	/**
	 * 解析返回的通知/作业列表
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 通知/作业列表，body 为空时返回 null
	 */
	public List<PublishModle> readJson2PublishModle(String body) {
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		List<PublishModle> mList=new ArrayList<PublishModle>();
		try {
			JSONObject json = new JSONObject(body);
			// A missing or non-array "serviceResponse" (e.g. an error reply) gives an empty list.
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					mList.add(new PublishModle(mJSONObject));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
