/*
 * Reacts to system package broadcasts, but only for apps already recorded in the local app table,
 * which it looks up by package name. On an install it rebroadcasts the stored file URL under
 * ACTION_INSTALLED, reports the install through PointNotifier, and saves the row with the
 * installed state and the current time. On a removal that is not a replace, it rebroadcasts under
 * ACTION_UNINSTALLED, reports the removal and deletes the saved package file, leaving the row
 * unchanged. Packages with no row are ignored, and a replace is only logged.
 */
package com.telreto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telreto.bean.DbApp;
import com.telreto.bean.NotifyParam;
import com.telreto.dao.DbAppDao;
import com.telreto.notify.PointNotifier;
import com.telreto.service.AdService;
import com.telreto.util.MyLogger;
import com.telreto.util.StringUtils;

import java.io.File;
import java.util.Date;

/**
 * 广播接收者
 *
 * 主要是接收安装/卸载/覆盖安装/卸载广播
 *
 *
 */
public class AdReceiver extends BroadcastReceiver {

    /**
     * 用户安装成功 回告数据
     * 
     * @param context
     * @param dbapp
     */
    private void notifyInstalled(Context context, DbApp dbapp) {
        // Builds its parameters the same way as notifyUninstalled; only the target URL taken from
        // the row differs.
        NotifyParam np = new NotifyParam(context, dbapp.getTradeId());
        np.setRequestId(dbapp.getRequestId());
        PointNotifier notifier = new PointNotifier(context, np);
        notifier.notifyServer(dbapp.getInstalledURL());
    }

    /**
     * HttpActivity.AdServiceReceiver reads the "url" extra back, so the key must match on both
     * sides.
     */
    private void broadcastFileUrl(Context context, String fileUrl, String broadcastAction) {
        Intent broadcast_intent = new Intent(broadcastAction);
        broadcast_intent.putExtra("url", fileUrl);
        context.sendBroadcast(broadcast_intent);
    }

    /**
     * Removes only a regular file. An empty path, a missing file or a directory is left alone, and
     * the result of delete is not checked.
     */
    private void deleteInstallFile(String installPath) {
        if (!StringUtils.isEmpty(installPath)) {
            File installedFile = new File(installPath);
            if (installedFile.exists() && installedFile.isFile()) {
                installedFile.delete();
            }
        }
    }

    /**
     * 用户卸载 回告数据
     * 
     * @param context
     * @param dbapp
     */
    private void notifyUninstalled(Context context, DbApp dbapp) {
        NotifyParam np = new NotifyParam(context, dbapp.getTradeId());
        np.setRequestId(dbapp.getRequestId());
        PointNotifier notifier = new PointNotifier(context, np);
        notifier.notifyServer(dbapp.getUninstalledURL());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each intent carries one action, so at most one of the blocks below runs, even though
        // they are separate ifs rather than else-ifs.
        String action = intent.getAction();
        if (!StringUtils.isEmpty(action)) {
            DbAppDao dbappDao = new DbAppDao(context);

            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                MyLogger.jLog().d("<<-接收到安装广播->>");
                String packName = intent.getData().getSchemeSpecificPart();
                MyLogger.jLog().d(new StringBuilder("安装了:").append(packName).append("\u5305\u540d\u7684\u7a0b\u5e8f").toString());
                // An install of any package that is not in the table returns here, with nothing
                // broadcast or reported.
                DbApp dbapp = dbappDao.findAppByPackageName(packName);
                if (dbapp == null) {
                    return;
                } else {
                    // Listeners hear of the install first, then the server report is sent, and
                    // only then is the row saved with STATE_INSTALLED and the install date.
                    broadcastFileUrl(context, dbapp.getFileURL(), BaseActivity.ACTION_INSTALLED);
                    notifyInstalled(context, dbapp);
                    dbapp.setState(AdService.AppState.STATE_INSTALLED.value());
                    dbapp.setInstalledDate(new Date());
                    dbappDao.update(dbapp);
                }
            }
            // A removal flagged as replacing is an update in place: the app stays installed.
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                MyLogger.jLog().d("<<-接收到卸载广播->>");
                String packName = intent.getData().getSchemeSpecificPart();
                MyLogger.jLog().d(new StringBuilder("卸载了:").append(packName).append("\u5305\u540d\u7684\u7a0b\u5e8f").toString());
                DbApp dbapp = dbappDao.findAppByPackageName(packName);
                if (dbapp == null) {
                    return;
                } else {
                    broadcastFileUrl(context, dbapp.getFileURL(), BaseActivity.ACTION_UNINSTALLED);
                    notifyUninstalled(context, dbapp);
                    // Unlike the install branch, this one leaves the row's state unchanged and
                    // only removes the package file at the stored install path.
                    deleteInstallFile(dbapp.getInstallPath());
                }
            }
            // This branch only logs. ACTION_PACKAGE_ADDED above has no replacing check, so it is
            // that block that handles the rest of an update to a tracked app.
            if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                MyLogger.jLog().d("<<-接受到覆盖安装->>");
                String pkgName = intent.getData().getSchemeSpecificPart();
                MyLogger.jLog().d(new StringBuilder("覆盖安装了:").append(pkgName).append("\u5305\u540d\u7684\u7a0b\u5e8f").toString());
            }
        }
    }

}
