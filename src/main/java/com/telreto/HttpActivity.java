/*
 * Extends the base screen with HTTP posting and two broadcast receivers. initParameter, run inside
 * the base onCreate, records whether a network is available and creates the FinalHttp client.
 * onCreate then either calls the subclass's onRequest or shows a no-network hint, and registers
 * the receivers, which onDestroy unregisters. The download receiver forwards the download and
 * install broadcasts to the AdServiceListener, and the network receiver tracks connectivity,
 * refreshes on reconnect and reports the network type. The post overloads put a JSON body under
 * one form key and pass results to the subclass's onSuccess and onFailure.
 */
package com.telreto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.telreto.net.tsz.afinal.FinalHttp;
import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.telreto.net.tsz.afinal.http.AjaxParams;
import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;

import org.json.JSONObject;

/**
 * 提供Http请求接口的基类
 *
 */
public abstract class HttpActivity extends BaseActivity {

    /**
     * Form field name under which post sends the JSON body as a string.
     */
    protected static final String KEY_PARAM = "requestParams";

    protected static final String KEY_FILE_PARAM = "file";

    protected FinalHttp finalHttp;

    /**
     * Cleared after the first successful response, so refresh does nothing once data has loaded;
     * nothing in this class sets it back to true.
     */
    protected boolean isOpenRefresh = true;

    /**
     * Starts from the check in initParameter, then NetworkReceiver updates it. onCreate and
     * refresh request only while it is true.
     */
    protected boolean isConnect = true;

    AdServiceListener adServiceListener;
    OnNetworkListener onNetworkListener;

    private AdServiceReceiver adServiceReceiver;
    private NetworkReceiver networkReceiver;

    public void setOnNetworkListener(OnNetworkListener onNetworkListener) {
        this.onNetworkListener = onNetworkListener;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Requests again only while no response has succeeded yet and the device is online, hiding
        // any error hint first.
        if (isOpenRefresh && isConnect) {
            hideErrorHint();
            onRequest();
        }
    }

    public HttpActivity() {
        super();
    }

    protected abstract void onRequest();

    protected abstract void onSuccess(String json, int requestCode);

    protected abstract void onFailure();

    public void setOnAdServiceListener(AdServiceListener adServiceListener) {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (adServiceListener == null)
            return;
        this.adServiceListener = adServiceListener;
    }

    private void registerAdServiceReceiver() {
        adServiceReceiver = new AdServiceReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DOWNLOADED);
        intentFilter.addAction(ACTION_INSTALLED);
        intentFilter.addAction(ACTION_DOWNLOADING);
        intentFilter.addAction(ACTION_UNINSTALLED);
        intentFilter.addAction(ACTION_DOWNLOAD_ERROR);
        intentFilter.addAction(ACTION_START);
        intentFilter.addAction(ACTION_ONGOINGTASK);
        // Registered at runtime, so the listener hears these actions only between onCreate and
        // onDestroy.
        registerReceiver(adServiceReceiver, intentFilter);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void registerReceivers() {
        registerAdServiceReceiver();
        registerNetworkReceiver();
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        // This runs within the base onCreate, before onCreate here reads isConnect, so the first
        // request decision uses this value.
        isConnect = HttpUtil.isNetworkAvailable(this);
        finalHttp = new FinalHttp(HttpActivity.this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isConnect)
            onRequest();
        else
            showErrorHint("暂无网络，请链接网络");
        // Registered after the first request has started, so broadcasts sent before this point are
        // not seen.
        registerReceivers();
    }

    /**
     * Core overload; the others fill in request code 0 and no spinner. requestCode is handed back
     * unchanged to onSuccess, which lets a subclass tell its requests apart.
     */
    protected void post(String url, AjaxParams ap, final int requestCode,
            final boolean showProgressbar) {
        finalHttp.post(url, ap, new AjaxCallBack() {

            private void hideProgressBar() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            private void handleSuccess(String json) {
                MyLogger.jLog().d("data = " + json);
                // Cleared before the subclass handler runs, so refresh is already disabled inside
                // onSuccess. The spinner and hint are hidden only after the handler returns.
                isOpenRefresh = false;
                HttpActivity.this.onSuccess(json, requestCode);
                hideProgressBar();
                hideErrorHint();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // isOpenRefresh is left as it was, so a later refresh or reconnect can request
                // again. No error hint is shown here; that is left to the subclass.
                HttpActivity.this.onFailure();
                hideProgressBar();
            }

            @Override
            public void onStart() {
                // The spinner appears only on request, but both outcomes hide it either way.
                if (showProgressbar) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object t) {
                // Relies on the client delivering the body as a String; any other type would fail
                // the cast.
                handleSuccess((String) t);
            }
        });
    }

    protected void post(String url, JSONObject jsonParam, int requestCode,
            boolean showProgressbar) {
        AjaxParams ap = new AjaxParams();
        // A null JSON object sends the request with no parameters at all.
        if (jsonParam != null)
            ap.put(KEY_PARAM, jsonParam.toString());
        post(url, ap, requestCode, showProgressbar);
    }

    protected void post(String url, JSONObject jsonParam, boolean showProgressbar) {
        post(url, jsonParam, 0, showProgressbar);
    }

    protected void post(String url, JSONObject jsonParam, int requestCode) {
        post(url, jsonParam, requestCode, false);
    }

    protected void post(String url, JSONObject jsonParam) {
        post(url, jsonParam, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before onCreate reached registerReceivers.
        if (adServiceReceiver != null)
            unregisterReceiver(adServiceReceiver);
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }

    /**
     * Holds the activity explicitly because the class is static. With no listener set, every
     * broadcast is dropped.
     */
    static class AdServiceReceiver extends BroadcastReceiver {
        final HttpActivity activity;
    
        AdServiceReceiver(HttpActivity httpactivity) {
            super();
            activity = httpactivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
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

    static class NetworkReceiver extends BroadcastReceiver {
        final HttpActivity activity;
    
        NetworkReceiver(HttpActivity httpactivity) {
            super();
            activity = httpactivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A network type not handled below changes nothing.
            switch(HttpUtil.getCurrentNetType(context)){
            case HttpUtil.STATE_INVALID_NETWORK:
                MyLogger.jLog().d("无网络");
                // Going offline only clears the flag: no hint is shown and a request already sent
                // is left alone.
                activity.isConnect=false;
                if(activity.onNetworkListener!=null)
                    activity.onNetworkListener.OnChange(activity.NET_INVALID);
                break;
            case HttpUtil.STATE_WIFI_NETWORK:
                MyLogger.jLog().d("wifi网络");
                // Only a reconnect from offline calls refresh, and refresh reloads only if no
                // response has succeeded yet. Moving between connected types, for example from
                // wifi to 4g, only reports the new label.
                if(!activity.isConnect){
                    activity.isConnect=true;
                    activity.refresh();
                }
                if(activity.onNetworkListener!=null)
                    activity.onNetworkListener.OnChange(activity.NET_WIFI);
                break;
            case HttpUtil.STATE_2G_NETWORK:
                MyLogger.jLog().d("2g网络");
                if(!activity.isConnect){
                    activity.isConnect=true;
                    activity.refresh();
                }
                if(activity.onNetworkListener!=null)
                    activity.onNetworkListener.OnChange(activity.NET_2G);
                break;
            case HttpUtil.STATE_3G_NETWORK:
                MyLogger.jLog().d("3g网络");
                if(!activity.isConnect){
                    activity.isConnect=true;
                    activity.refresh();
                }
                if(activity.onNetworkListener!=null)
                    activity.onNetworkListener.OnChange(activity.NET_3G);
                break;
            case HttpUtil.STATE_4G_NETWORK:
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
}
