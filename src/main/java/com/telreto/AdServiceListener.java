package com.telreto;

/**
 * HttpActivity.AdServiceReceiver calls these with each broadcast's "url" extra. onDownloading gets
 * the "percent" extra, which is 0 when absent.
 */
public interface AdServiceListener {

    /**
     * 下载开始
     * 
     * @param url
     */
    void onBeginDownload(String url);

    /**
     * 下载完成
     * 
     * @param url
     */
    void onDownloadFinish(String url);

    /**
     * 下载中
     * 
     * @param url
     * @param percent
     */
    void onDownloading(String url, float percent);

    /**
     * 进行中的任务
     * 
     * @param url
     */
    void onGoingTask(String url);

    /**
     * 安装完成
     * 
     * @param url
     */
    void onInstalledFinish(String url);

    /**
     * 下载错误
     * 
     * @param url
     */
    void onError(String url);

    /**
     * 卸载完成
     * 
     * @param url
     */
    void onUninstalledFinish(String url);
}
