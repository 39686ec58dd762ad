/*
 * Turns JSON strings into Gson models, either one object or a list, and turns objects back into
 * JSON. The overloads that take a note first call getNoteJsonString to pull the value under that
 * top-level key and serialize it back to text. That text then goes through the plain overload, so
 * it is parsed twice. Every precondition failure throws a RuntimeException with a message.
 */
package com.zalvivan.android.frameworks.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: GsonUtil 
* @Description: Gson解析JSON工具类

*/
public class GsonUtil {

	private GsonUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * For note "data" and json {"data":[1,2]}, this returns "[1,2]". If the top level is not an
	 * object, getAsJsonObject throws IllegalStateException.
	 */
	public static String getNoteJsonString(String note, String jsonString) {
		if(TextUtils.isEmpty(jsonString)){
			throw new RuntimeException("json字符串");
		}
		if(TextUtils.isEmpty(note)){
			throw new RuntimeException("note标签不能为空");
		}
		JsonElement element = new JsonParser().parse(jsonString);
		if(element.isJsonNull()){
			throw new RuntimeException("得到的jsonElement对象为空");
		}
		if(!element.getAsJsonObject().has(note)){
			throw new RuntimeException("json中没有" + note + "标签");
		}
		// toString gives JSON text, so a string value keeps its surrounding quotes.
		return element.getAsJsonObject().get(note).toString();
	}
	
	public static <T> List<T> parserJsonToList(Class<T> clazz, String note, String jsonString){
		String noteJsonString = getNoteJsonString(note, jsonString);
		// The extracted value must itself be a JSON array, or the next parse step throws.
		return parserJsonToList(clazz, noteJsonString);
	}
	
	/**
	 * 解析Json为List集合
	 * @param beanClazz
	 * @param jsonString
	 * @return
	 */
	public static <T> List<T> parserJsonToList(Class<T> beanClazz, String jsonString) {
		if(TextUtils.isEmpty(jsonString)){
			throw new RuntimeException("json字符串为空");
		}
		JsonElement jsonElement = new JsonParser().parse(jsonString);
		if(jsonElement.isJsonNull()){
			throw new RuntimeException("得到的jsonElement对象为空");
		}
		if(!jsonElement.isJsonArray()){
			throw new RuntimeException("json字符不是一个数组对象集合");
		}
		JsonArray jsonArray = jsonElement.getAsJsonArray();
		List<T> beans = new ArrayList<T>();
		// Each element is converted separately to beanClazz, so an empty array gives an empty
		// list.
		for (JsonElement element : jsonArray) {
			T bean = new Gson().fromJson(element, beanClazz);
			beans.add(bean);
		}
		return beans;  
	}
	
	/**
	 * 解析JSON数据为Model
	 * @param clazz
	 * @param jsonString
	 * @return
	 */
	public static <T> T parserJsonToModel(Class<T> clazz, String jsonString){
		if(TextUtils.isEmpty(jsonString)){
			throw new RuntimeException("json字符串为空");
		}
		JsonElement jsonElement = new JsonParser().parse(jsonString);
		if(jsonElement.isJsonNull()){
			throw new RuntimeException("json字符串为空");
		}
		// Arrays and primitives are rejected here; the list parser is needed for arrays.
		if(!jsonElement.isJsonObject()){
			throw new RuntimeException("json不是一个对象");
		}
		return new Gson().fromJson(jsonElement, clazz);
	}
	
	/**
	 * 解析JSON数据为Model
	 * @param clazz
	 * @param note
	 * @param jsonString
	 * @return
	 */
	public static <T> T parserJsonToModel(Class<T> clazz, String note, String jsonString){
		String noteJsonString = getNoteJsonString(note, jsonString);
		return parserJsonToModel(clazz, noteJsonString);
	}
	
	/**
	 * 对象转JSON字符串
	 * @param obj
	 * @return String
	 */
	public static String toJsonString(Object obj){
		// A null object is rejected with an exception instead of being serialized.
		if(obj == null){
			throw new RuntimeException("对象不能为空");
		}
		return new Gson().toJson(obj);
	}
	
}
