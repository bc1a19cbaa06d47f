/*
 * The display states that LoadingLayout.setState turns into hint text, the progress bar and arrow
 * motion.
 */
package com.zenretro.niubizhuan.pulltorefresh;

/**
 * State of the header (pull down) or footer (pull up) of a PullToRefreshBase.
 */
public enum State {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA, NETWORK_ERROR
}
