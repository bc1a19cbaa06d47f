/*
 * Filled through setters and read through isSuccess, getMsg and getData. Code and adType can be
 * set but not read back, and success stays false until set.
 */
package com.telreto.bean;

/**
 * A server reply as ResultUtil reads it: code, message, the raw "data" and the ad type in it.
 */
public class ResultBean {

	private int code;
	private boolean success;
	private String msg;
	private String data;
	private String adType;

	public boolean isSuccess() {
		return success;
	}
	public String getMsg() {
		return msg;
	}
	public String getData() {
		return data;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
}
