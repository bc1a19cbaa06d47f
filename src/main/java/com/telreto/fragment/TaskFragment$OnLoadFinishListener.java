package com.telreto.fragment;

import com.telreto.bean.PointWallStyle;

/**
 * The activity hosting a TaskFragment gets the wall's style after each successful page.
 */
public interface TaskFragment$OnLoadFinishListener {
	void onLoadFinish(PointWallStyle style);
}
