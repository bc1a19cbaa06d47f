/*
 * Click handler for the dialog's confirm button. On the first click on API 21 or later it opens
 * the system usage-access settings and relabels the button. Any later click, or any click below
 * API 21, dismisses the dialog.
 */
package com.telreto.view;

import android.content.Intent;
import android.os.Build;
import android.view.View;

// 打开访问使用情况的系统设置页面
class OpenSettingCompetence implements View.OnClickListener {
    final SettingCompetenceDialog owner;
    private SettingCompetenceDialog dialog;
    public OpenSettingCompetence(SettingCompetenceDialog owner, SettingCompetenceDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // API>=21，打开，否则隐藏dialog
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !dialog.isComplete()){
            try{
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                owner.context.startActivity(intent);
                owner.confirmButton.setText("完成设置");
            }catch (Exception e){
                owner.confirmButton.setText("设置失败， 正在努力解决中");
            }
            // The flag is set even when the launch fails, so the next click dismisses the dialog.
            dialog.setComplete(true);
        }else{
            dialog.dismiss();
        }
    }
}
