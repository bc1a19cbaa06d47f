/*
 * Opens WallActivity on click, but first checks usage access. On Lollipop and later, where a
 * usage-access settings screen resolves, it queries usage stats and shows the notice dialog
 * instead when none come back.
 */
package com.zenretro.niubizhuan.view;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.util.List;

class CheckUsageAccessClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;

    CheckUsageAccessClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        // UsageStatsManager exists only from API 21, so older devices go straight to the wall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activity.isActivityAvailable(Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
                UsageStatsManager usm = (UsageStatsManager) activity.mContext.getSystemService(Context.USAGE_STATS_SERVICE);
                // Queries from time 0 to now. The returned list is empty when usage access has not
                // been granted, so a null or empty list leads to the notice dialog instead of the
                // wall.
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
                if (appList == null || appList.isEmpty()) {
                    activity.showNoticeDialog();
                } else {
                    activity.startActivityForResult(WallActivity.class, 0);
                }
            } else {
                activity.startActivityForResult(WallActivity.class, 0);
            }
        } else {
            activity.startActivityForResult(WallActivity.class, 0);
        }
    }
}
