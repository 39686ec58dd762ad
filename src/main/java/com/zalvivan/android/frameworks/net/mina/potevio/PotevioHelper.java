/*
 * Provides the static helpers the decoder uses: reading a JSON message's type field and turning a
 * byte list into an array.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 报文帮助类
 */
public class PotevioHelper {
	
	public static List<Byte> DATAS = new ArrayList<Byte>();
	
	/**
	 * @描述  解析出每一条JSON的数据类型
	 * @param jsonStr
	 * @return
	 */
	public static String readJsonDataType(String jsonStr){
		
		// An empty result means the text is not a JSON object or has no type field. The decoder
		// uses that to decide whether a message is complete.
		String type = "";
		
		try { 
			JSONObject json = new JSONObject(jsonStr);
			if(json.has("type")) type = json.getString("type");
		} catch (JSONException e) {
			
		}
		
		return type;
	}
	
	/**
	 * @描述 list 字节集转数组
	 * @param datas
	 * @return
	 */
	public static byte[] convert2BytesArray(List<Byte> datas) {
		// The array matches the list's size, so an empty list gives an empty array.
		byte[] buf = new byte[datas.size()];
		for(int i = 0; i < buf.length; i++){
			buf[i] = datas.get(i).byteValue();
		}
		return buf;
	}
}
