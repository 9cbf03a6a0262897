package com.app.libs.json;

import android.content.Context;

import com.app.libs.bean.RecipientModle;
import com.app.libs.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 网络协议 发布对象(班级/机构)列表
 * 
 */
public class RecipientListJson extends JsonPacket {

	public static RecipientListJson mRecipientListJson;
	
	public RecipientListJson(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Returns the shared instance, which is created on the first call with that call's context.
	 */
	public static RecipientListJson instance(Context context) {
		if (mRecipientListJson == null)
			mRecipientListJson = new RecipientListJson(context);
		return mRecipientListJson;
	}
	
	/**
	 * 解析返回的发布对象列表. The caller checks no status, so an error reply gives an empty list.
	 * 
	 * @param body 返回的 JSON 文本
	 * @return 发布对象列表，never null
	 */
	public ArrayList<RecipientModle> getRecipientList(String body) {
		ArrayList<RecipientModle> mList=new ArrayList<RecipientModle>();
		if (StringUtils.isEmpty(body)) {
			return mList;
		}
		try {
			JSONObject json = new JSONObject(body);
			JSONArray mJSONArray = json.optJSONArray("serviceResponse");
			if (mJSONArray != null) {
				for (int j = 0; j < mJSONArray.length(); j++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(j);
					RecipientModle modle = new RecipientModle(mJSONObject);
					// The bean's constructor does not read the type, which getNetId needs.
					modle.setTargetOrgType(mJSONObject.optInt("targetOrgType"));
					mList.add(modle);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
