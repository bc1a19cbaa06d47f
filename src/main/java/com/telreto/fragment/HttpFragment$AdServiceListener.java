package com.telreto.fragment;

/**
 * HttpFragment's AdServiceReceiver calls these with each broadcast's "url" extra (the file URL).
 */
public interface HttpFragment$AdServiceListener {
	void onDownloadFinish(String url);

	void onInstalledFinish(String url);

	void onUninstalledFinish(String url);

	void onDownloading(String url, float percent);

	void onError(String url);
}
