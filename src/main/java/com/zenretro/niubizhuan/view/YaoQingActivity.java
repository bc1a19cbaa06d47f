/*
 * Invite screen that wires about twenty buttons to their own listener classes and opens the tab
 * chosen by the selTab extra. onLoad also starts UserInfoLoader and ConfigLoader and clears
 * yq_show for MainRedDotTask. openUserDetail and showRuleDialog are helpers called from those
 * listeners.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

// 邀请好友：第一页邀请方式，第二页我的邀请（selTab "1"/"2"）
public class YaoQingActivity extends BaseActivity {
	/**
	 * UserCache key read by YaoQingParentListener; when that entry is absent, the listener starts
	 * ParentInviteLoader instead of opening a profile.
	 */
	String parentCacheKey = "parent_invite";

	/**
	 * Opens FUserActivity for one user map. It copies each listed key as a string extra, sends
	 * figureurl_qq under the name figureurl, and always sets isLxsj to "1".
	 */
	void openUserDetail(HashMap<String, Object> user) {
		Intent intent = new Intent(mContext, FUserActivity.class);
		intent.putExtra("isLxsj", "1");
		intent.putExtra("figureurl", JsonUtils.str(user, "figureurl_qq"));
		for (String key : new String[] { "username", "weixin", "qq", "leiji_jifenbao", "renwu_jifenbao", "yaoqing_count_1" }) {
			intent.putExtra(key, JsonUtils.str(user, key));
		}
		startActivity(intent);
	}

	void showRuleDialog() {
		try {
			AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_yaoqing);
			// Each button receives the dialog it acts on. Any failure while building the dialog is
			// swallowed, and nothing appears.
			window.findViewById(R.id.yq_dialog_phb).setOnClickListener(new YaoQingRankingDismissListener(this, dialog));
			window.findViewById(R.id.yq_dialog_ok).setOnClickListener(new YaoQingDialogOkListener(this, dialog));
			window.findViewById(R.id.yq_dialog_close).setOnClickListener(new DialogCancelListener(this, dialog));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_OK instead of the default cancelled result.
			setResultFinish(RESULT_OK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		findViewById(R.id.yq_close).setOnClickListener(new YaoQingCloseListener(this));
		findViewById(R.id.yq_rule).setOnClickListener(new YaoQingRuleListener(this));
		findViewById(R.id.yaoqing_first_tab_text).setOnClickListener(new YaoQingFirstTabListener(this));
		findViewById(R.id.yaoqing_second_tab_text).setOnClickListener(new YaoQingSecondTabListener(this));
		findViewById(R.id.yq_share).setOnClickListener(new YaoQingDoShareListener(this));
		findViewById(R.id.yq_card).setOnClickListener(new YaoQingBusinessCardListener(this));
		findViewById(R.id.yq_link).setOnClickListener(new YaoQingShareLinkListener(this));
		findViewById(R.id.yq_level1).setOnClickListener(new YaoQingLevel1Listener(this));
		findViewById(R.id.yq_level2).setOnClickListener(new YaoQingLevel2Listener(this));
		findViewById(R.id.yq_level3).setOnClickListener(new YaoQingLevel3Listener(this));
		findViewById(R.id.yq_level4).setOnClickListener(new YaoQingLevel4Listener(this));
		findViewById(R.id.yq_level5).setOnClickListener(new YaoQingLevel5Listener(this));
		findViewById(R.id.yq_fencheng).setOnClickListener(new YaoQingFenchengListener(this));
		findViewById(R.id.yq_hongbao).setOnClickListener(new YaoQingHongbaoListener(this));
		findViewById(R.id.yq_parent).setOnClickListener(new YaoQingParentListener(this));
		findViewById(R.id.yq_goto_invite).setOnClickListener(new YaoQingGotoInviteListener(this));
		findViewById(R.id.yq_share2).setOnClickListener(new YaoQingShareToFriendsListener(this));
		// The tab listeners are reused with a null view, so they must not read the clicked view.
		// Any value other than "2", including a missing extra, opens the first tab.
		if ("2".equals(getIntent().getStringExtra("selTab"))) {
			new YaoQingSecondTabListener(this).onClick(null);
		} else {
			new YaoQingFirstTabListener(this).onClick(null);
		}
		// Both loaders are created for their side effects; neither instance is kept.
		new UserInfoLoader(this);
		new ConfigLoader(this);
		// 已看过，去掉小红点
		ConfigsDBHelper.getInstance(mContext).setConfig("yq_show", "0");
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_yaoqing);
	}
}
