/*
 * Sends one HTTP POST per call and wraps the outcome in a Response. RequestDoPost builds a fresh
 * client from the request's timeout setting and packs the request's action, method and data into
 * form fields. doPost executes the request and sets status 1 with the body, or -1 with an error
 * text. The client's connection manager is shut down afterwards, so no client outlives a call.
 */
package com.zalvivan.android.frameworks.net.http;

import com.zalvivan.android.frameworks.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/** 
 * 功能模块：处理HTTP请求
 **/
public class HttpCommunication 
{
	private static final String TAG = HttpCommunication.class.getSimpleName();
	private static final boolean DEBUG = true;
	private static final String NET_EXCEPTION_NET_ERROR = "网络异常！";
	
	/**
	 * Each call yields status 1 only when the server answered 200; every other outcome yields -1
	 * with a readable message.
	 */
	public static Response RequestDoPost(Request request) 
	{
		// 获取HttpClient（每个请求用自己的，不共用静态变量）
		HttpClient httpClient = getHttpClient(request);
		
		Response response = new Response();
		
		try{
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

			// The server receives exactly three form fields named action, method and content,
			// taken in that order from the request.
			params.add(new BasicNameValuePair("action", request.getRequestAction()));
	    	params.add(new BasicNameValuePair("method", request.getRequestMethod()));
			params.add(new BasicNameValuePair("content", request.getRequestData()));
			
			// 执行，返回结果
			response = doPost(httpClient, request.getRequestUrl(), params);
				
		}catch (Exception e) {
			// This outer catch only sees failures raised outside doPost's own handlers, such as
			// while building the parameter list. It replaces the whole result with a
			// connection-failure message.
			response.setStatus(-1); 
			response.setMessage("无法连接到服务器,请确保网络畅通");
			e.printStackTrace();
		} finally {
			// 释放连接
			httpClient.getConnectionManager().shutdown();
		}
		
		return response;
	}
	
	/**
	 * @Description 根据请求的超时设置创建HttpClient
	 * @param request
	 * @return HttpClient 
	 */
	public static HttpClient getHttpClient(Request request)
	{
		// 设置连接超时和Socket超时
		HttpParams httpParams = new BasicHttpParams();
		// When isTimeout() is true, both timeouts are set to 0, which Apache HttpClient treats as
		// waiting indefinitely. Otherwise the request's timeout value, in milliseconds, is used
		// for both connecting and reading.
		if(request.isTimeout()){
			Logger.i(TAG, "没有设置超时");
			HttpConnectionParams.setConnectionTimeout(httpParams, 0);
			HttpConnectionParams.setSoTimeout(httpParams, 0);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		}else{
			Logger.i(TAG, "设置超时,timeout = " + request.getTimeout());
			HttpConnectionParams.setConnectionTimeout(httpParams, request.getTimeout());
			HttpConnectionParams.setSoTimeout(httpParams, request.getTimeout());
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpConnectionParams.isStaleCheckingEnabled(httpParams);
		}
		// 设置重定向
		HttpClientParams.setRedirecting(httpParams, true);
		// 设置user agent
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		// 创建一个实例并返回
		return new DefaultHttpClient(httpParams);
	}
	
	/**
	 * @Description 执行httpPost
	 * @param url
	 * @param params
	 * @return Response 执行结果
	 */
	private static Response doPost(HttpClient httpClient, String url,List<BasicNameValuePair> params) 
	{
		String strResult;
		Response response = new Response();
		try {
			Logger.i(TAG, "doPost(url) " + url);
			
			HttpPost httpRequest = new HttpPost(url);
			// Form fields are URL-encoded as UTF-8 so that non-ASCII content survives the trip.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			
			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 200 表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// On status 200 the full response body becomes the message. Any other status
				// leaves the body unread and puts the status line into the message instead.
				response.setStatus(1);
			}else{
				strResult = "Error Response: "+httpResponse.getStatusLine().toString();
				response.setStatus(-1);
			}
			
		} catch (ClientProtocolException e) {
			// The three catch branches differ only in their log text; the caller always gets the
			// same fixed network-error message with status -1.
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络协议异常" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络IO异常" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络异常" + e.getMessage());
			e.printStackTrace();
		}
		// Every path above has assigned strResult before this point, so the message is never left
		// unset.
		response.setMessage(strResult);
		Logger.i(TAG, "doPost(result) " + strResult);
		return response;
	}

}
