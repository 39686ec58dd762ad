/*
 * Holds the outcome of an HTTP request as a status code and a message, which stay 0 and null until
 * set.
 */
package com.zalvivan.android.frameworks.net.http;

/**
 * 功能模块：HTTP请求结果，status 1 成功，-1 失败
 **/
public class Response {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
