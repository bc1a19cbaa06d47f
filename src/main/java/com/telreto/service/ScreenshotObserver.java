/*
 * Turns file-system events in one directory into screenshot reports. Update reads the attached
 * subject's state to start or stop watching. onEvent asks the ScreenshotImpl whether the task app
 * is running, then reports either the full path as a success or the raw event mask as a failure.
 * Both setters should run before use, and Update needs a subject.
 */
package com.telreto.service;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches one directory for new entries. The subject's state 0 starts watching, 1 stops it. A new
 * entry counts as a screenshot only while the task app is running.
 */
public class ScreenshotObserver extends FileObserver {
	private final String dir;
	private ScreenshotImpl screenshotImpl;
	private ScreenshotSubject screenshotSubject;

	public ScreenshotObserver(String dir) {
		// Only creations and moves into dir reach onEvent.
		super(dir, FileObserver.CREATE | FileObserver.MOVED_TO);
		this.dir = dir;
	}

	public void setScreenshotImpl(ScreenshotImpl screenshotImpl) {
		this.screenshotImpl = screenshotImpl;
	}

	public void setScreenshotSubject(ScreenshotSubject screenshotSubject) {
		this.screenshotSubject = screenshotSubject;
	}

	public void Update() {
		// Any state other than 0 stops watching, and a null subject throws here.
		if (screenshotSubject.getSubjectState() == 0)
			startWatching();
		else
			stopWatching();
	}

	@Override
	public void onEvent(int event, String path) {
		// Events can arrive with a null path, and nothing is reported before an impl is set.
		if (path == null || screenshotImpl == null)
			return;
		if (screenshotImpl.isTaskApplication())
			screenshotImpl.success(dir + File.separator + path);
		else
			screenshotImpl.failed(event);
	}
}
