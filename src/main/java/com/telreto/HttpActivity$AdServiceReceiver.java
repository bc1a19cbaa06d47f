package com.telreto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This relays SDK broadcasts to the activity's AdServiceListener. With no listener set, every
 * broadcast is dropped.
 */
class HttpActivity$AdServiceReceiver extends BroadcastReceiver {
    final HttpActivity activity;
    
    HttpActivity$AdServiceReceiver(HttpActivity httpactivity) {
        super();
        activity = httpactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
         // The filter admits only the seven SDK actions, and each one is matched by its own
         // branch.
         String action=intent.getAction();
         
         if(action.equals(HttpActivity.ACTION_DOWNLOADED) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onDownloadFinish(url);
         }      
         if(action.equals(HttpActivity.ACTION_INSTALLED) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onInstalledFinish(url);
         }   
         if(action.equals(HttpActivity.ACTION_UNINSTALLED) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onUninstalledFinish(url);
         }  
         if(action.equals(HttpActivity.ACTION_DOWNLOADING) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             // When the extra is missing, percent is 0.
             float percent=intent.getFloatExtra("percent", 0);
             activity.adServiceListener.onDownloading(url, percent);
         }  
         if(action.equals(HttpActivity.ACTION_DOWNLOAD_ERROR) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onError(url);
         }  
         if(action.equals(HttpActivity.ACTION_START) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onBeginDownload(url);
         }  
         if(action.equals(HttpActivity.ACTION_ONGOINGTASK) && activity.adServiceListener != null){
             String url=intent.getStringExtra("url");  
             activity.adServiceListener.onGoingTask(url);
         }  
        
    }
}
