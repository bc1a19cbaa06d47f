package com.telreto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;

class HttpActivity$NetworkReceiver extends BroadcastReceiver {
    final HttpActivity activity;
    
    HttpActivity$NetworkReceiver(HttpActivity httpactivity) {
        super();
        activity = httpactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These codes come from HttpUtil.getCurrentNetType, matching the logs: -1 none, 2 wifi,
        // 4/5/6 2g/3g/4g. Any other code changes nothing.
        switch(HttpUtil.getCurrentNetType(context)){
        case -1:
            MyLogger.jLog().d("无网络");
            // Losing the network only clears isConnect; requests already sent are left running.
            activity.isConnect=false;
            if(activity.onNetworkListener!=null)
                activity.onNetworkListener.OnChange(activity.NET_INVALID);
            break;
        case 2:
            MyLogger.jLog().d("wifi网络");
            // Refresh runs only when coming back from offline, so switching between networks does
            // not re-request. refresh still does nothing once a load has succeeded.
            if(!activity.isConnect){
                activity.isConnect=true;
                activity.refresh();
            }
            if(activity.onNetworkListener!=null)
                activity.onNetworkListener.OnChange(activity.NET_WIFI);
            break;
        case 4:
            MyLogger.jLog().d("2g网络");
            if(!activity.isConnect){
                activity.isConnect=true;
                activity.refresh();
            }
            if(activity.onNetworkListener!=null)
                activity.onNetworkListener.OnChange(activity.NET_2G);
            break;
        case 5:
            MyLogger.jLog().d("3g网络");
            if(!activity.isConnect){
                activity.isConnect=true;
                activity.refresh();
            }
            if(activity.onNetworkListener!=null)
                activity.onNetworkListener.OnChange(activity.NET_3G);
            break;
        case 6:
            MyLogger.jLog().d("4g网络");
            if(!activity.isConnect){
                activity.isConnect=true;
                activity.refresh();
            }
            if(activity.onNetworkListener!=null)
                activity.onNetworkListener.OnChange(activity.NET_4G);
            break;
        default:
            break;
        }
        
    
    }
}
