/*
 * Callback contract between a directory watcher and the code that handles its results.
 */
package com.telreto.service;

/**
 * What a ScreenshotObserver reports to: a new file while the task app runs, or a failure.
 */
public interface ScreenshotImpl {
	void success(String path);

	void failed(int code);

	boolean isTaskApplication();
}
