/*
 * Mutable set of parameters for one HTTP request: URL, action, method, body text and a timeout in
 * milliseconds. The timeout check is its only logic.
 */
package com.zalvivan.android.frameworks.net.http;

/**
 * 功能模块：HTTP请求参数
 **/
public class Request {
	private String requestUrl;
	private String requestAction;
	private String requestMethod;
	private String requestData;
	// 毫秒；0 表示没有设置超时
	private int timeout;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestAction() {
		return requestAction;
	}

	public void setRequestAction(String requestAction) {
		this.requestAction = requestAction;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * true when no timeout is set.
	 */
	public boolean isTimeout() {
		// Uses <= so negative values count as unset as well: -5 and 0 give true, and 1 gives
		// false.
		return timeout <= 0;
	}
}
