package com.app.libs.json;

import android.content.Context;

/**
 * 
 * Description: 网络协议解析的基类, keeps the context given by the subclass.
 * 
 */
public class JsonPacket {

	protected Context mContext;

	/**
	 * For parsers that fastjson creates (no context).
	 */
	public JsonPacket() {
	}

	public JsonPacket(Context mContext) {
		this.mContext = mContext;
	}

}
