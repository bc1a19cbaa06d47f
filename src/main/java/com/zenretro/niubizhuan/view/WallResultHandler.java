/*
 * Switches WallActivity's screen by message code. Code 0 shows wall_loading. Code 1 hides error
 * and loading and shows the list. Code 2 hides list and loading and shows the error view. Unknown
 * codes change nothing before the call reaches the base Handler.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

class WallResultHandler extends Handler {
    final WallActivity wallActivity;

    WallResultHandler(WallActivity wallActivity) {
        this.wallActivity = wallActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            wallActivity.setVisibility(new int[] { R.id.wall_loading });
            break;
        case 1:
            wallActivity.setGoneVisibility(new int[] { R.id.error,
                            R.id.wall_loading }, new int[] { R.id.wall_list });
            break;
        case 2:
            wallActivity.setGoneVisibility(new int[] { R.id.wall_list,
                            R.id.wall_loading }, new int[] { R.id.error });
            break;
        }
        super.handleMessage(msg);
    }
}
