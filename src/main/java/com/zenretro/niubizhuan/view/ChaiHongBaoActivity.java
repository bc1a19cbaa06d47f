/*
 * Shows a screen that only its close button can dismiss, because the back key is swallowed. It
 * hides or shows the qq view depending on whether the user record holds a qq value, and it starts
 * a ParentInviteRequest.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;

public class ChaiHongBaoActivity extends BaseActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// While AppState.hongBaoOpened is set, the screen opens at most once; a later launch
		// finishes right away.
		if (AppState.hongBaoOpened) {
			finish();
			return;
		} else {
			AppState.hongBaoOpened = true;
		}
		boolean hasQq = true;
		// A missing key, a null value and an empty string all count as having no qq.
		if (!getUserMap().containsKey("qq")
				|| getUserMap().get("qq") == null
				|| String.valueOf(getUserMap().get("qq")).equals("")) {
			hasQq = false;
		}

		if (hasQq) {
			setGone(new int[] { R.id.qq });
		} else {
			setVisibility(new int[] { R.id.qq });
		}
		findViewById(R.id.chaihongbao)
				.setOnClickListener(new ChaiHongBaoContactClickListener(this, hasQq));
		findViewById(R.id.close).setOnClickListener(new ChaiHongBaoCloseListener(this));
		new ParentInviteRequest(this);
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.chaihongbao);
	}
}
