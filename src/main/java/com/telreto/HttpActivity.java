package com.telreto;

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

    protected static final String KEY_PARAM = "requestParams";

    protected static final String KEY_FILE_PARAM = "file";

    protected FinalHttp finalHttp;

    /**
     * This is cleared after the first successful response, so refresh sends nothing more once data
     * has loaded.
     */
    protected boolean isOpenRefresh = true;

    /**
     * initParameter replaces this starting value, and the network receiver keeps it current
     * afterwards.
     */
    protected boolean isConnect = true;

    AdServiceListener adServiceListener;
    OnNetworkListener onNetworkListener;

    private HttpActivity$AdServiceReceiver adServiceReceiver;
    private HttpActivity$NetworkReceiver networkReceiver;

    public void setOnNetworkListener(OnNetworkListener onNetworkListener) {
        this.onNetworkListener = onNetworkListener;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // refresh does nothing while offline or after a successful load.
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
        // Null is ignored, so a listener that has been set cannot be cleared through this method.
        if (adServiceListener == null)
            return;
        this.adServiceListener = adServiceListener;
    }

    private void registerAdServiceReceiver() {
        adServiceReceiver = new HttpActivity$AdServiceReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DOWNLOADED);
        intentFilter.addAction(ACTION_INSTALLED);
        intentFilter.addAction(ACTION_DOWNLOADING);
        intentFilter.addAction(ACTION_UNINSTALLED);
        intentFilter.addAction(ACTION_DOWNLOAD_ERROR);
        intentFilter.addAction(ACTION_START);
        intentFilter.addAction(ACTION_ONGOINGTASK);
        // Both receivers are registered on every onCreate and unregistered in onDestroy.
        registerReceiver(adServiceReceiver, intentFilter);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new HttpActivity$NetworkReceiver(this);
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
        // super.onCreate calls initParameter, so isConnect is already set when
        // HttpActivity.onCreate checks it.
        isConnect = HttpUtil.isNetworkAvailable(this);
        finalHttp = new FinalHttp(HttpActivity.this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, a hint is shown instead. The network receiver calls refresh once a
        // connection appears.
        if (isConnect)
            onRequest();
        else
            showErrorHint("暂无网络，请链接网络");
        registerReceivers();
    }

    protected void post(String url, AjaxParams ap, final int requestCode,
            final boolean showProgressbar) {
        // onStart shows the progress bar only if asked. Both success and failure hide it again.
        finalHttp.post(url, ap, new AjaxCallBack() {

            private void hideProgressBar() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            private void handleSuccess(String json) {
                MyLogger.jLog().d("data = " + json);
                // The flag is cleared before the subclass handles the data.
                isOpenRefresh = false;
                HttpActivity.this.onSuccess(json, requestCode);
                hideProgressBar();
                hideErrorHint();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                HttpActivity.this.onFailure();
                hideProgressBar();
            }

            @Override
            public void onStart() {
                if (showProgressbar) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object t) {
                // The response is cast to String.
                handleSuccess((String) t);
            }
        });
    }

    protected void post(String url, JSONObject jsonParam, int requestCode,
            boolean showProgressbar) {
        AjaxParams ap = new AjaxParams();
        if (jsonParam != null)
            ap.put(KEY_PARAM, jsonParam.toString());
        post(url, ap, requestCode, showProgressbar);
    }

    protected void post(String url, JSONObject jsonParam, boolean showProgressbar) {
        // When omitted, the request code is 0 and the progress bar is off.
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
        if (adServiceReceiver != null)
            unregisterReceiver(adServiceReceiver);
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }
}
