/*
 * Keeps one lazily created, shared list of screenshot observers and calls Update on each of them
 * when notified; observers can read the state integer during that call.
 */
package com.telreto.service;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotSubject implements Subject<ScreenshotObserver> {
	int subjectState;
	List<ScreenshotObserver> observers = new ArrayList<ScreenshotObserver>();
	static ScreenshotSubject sInstance = null;

	public static ScreenshotSubject getScreenshotSubject() {
		if (sInstance == null)
			sInstance = new ScreenshotSubject();
		return sInstance;
	}

	@Override
	public void Attach(ScreenshotObserver o) {
		observers.add(o);
	}

	@Override
	public void Detach(ScreenshotObserver o) {
		observers.remove(o);
	}

	@Override
	public void Notify() {
		for (ScreenshotObserver o : observers) {
			o.Update();
		}
	}
	/**
	 * The state is set to 1 before the loop so every observer sees it during Update, and the list
	 * is cleared only afterwards; nothing here resets the state.
	 */
	public void RemoveAll(){
		// state 1 tells the observers that everything is being removed
		setSubjectState(1);
		for (ScreenshotObserver o : observers) {
			o.Update();
		}
		observers.clear();
	}
	public int getSubjectState() {
		return subjectState;
	}

	public void setSubjectState(int subjectState) {
		this.subjectState = subjectState;
	}
}
