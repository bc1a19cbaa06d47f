package com.telreto.fragment;

import com.telreto.bean.NotifyParam;
import com.telreto.bean.PointApp;
import com.telreto.notify.PointNotifier;

/**
 * Reports a click on one app from a worker thread. The app is captured at click time, so later
 * list changes don't alter the trade id or click URL sent.
 */
class TaskFragment$3 implements Runnable {
    final TaskFragment fragment;
    private final PointApp pointApp;

    TaskFragment$3(TaskFragment fragment, PointApp pointApp) {
        this.fragment = fragment;
        this.pointApp = pointApp;
    }

    @Override
    public void run() {
        NotifyParam param = new NotifyParam(fragment.getActivity(), pointApp.getTradeId());
        PointNotifier notifier = new PointNotifier(fragment.getActivity(), param);
        notifier.notifyServer(pointApp.getClickUrl());
    }
}
