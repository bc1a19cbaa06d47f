package com.telreto.service;

import com.telreto.BaseActivity;

public enum AdService$AppState {
	STATE_INSTALLED(BaseActivity.STATE_INSTALLED);

	private final int value;

	AdService$AppState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
