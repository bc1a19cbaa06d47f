/*
 * Holds an operator name and an integer network state, set through setters only; no getter reads
 * them back.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * Operator name and HttpUtil network state; not android.net.NetworkInfo.
 */
public class NetworkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String operatorName;
	private int state;

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public void setState(int state) {
		this.state = state;
	}
}
