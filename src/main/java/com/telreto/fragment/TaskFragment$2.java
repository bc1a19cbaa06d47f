package com.telreto.fragment;

import com.telreto.bean.NotifyParam;
import com.telreto.notify.PointNotifier;

/**
 * Reports exposure of the wall on a worker thread. It reads pointWall when it runs, not when it
 * was queued.
 */
class TaskFragment$2 implements Runnable {
    final TaskFragment fragment;

    TaskFragment$2(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NotifyParam param = new NotifyParam(fragment.getActivity(), fragment.pointWall.getId());
        PointNotifier notifier = new PointNotifier(fragment.getActivity(), param);
        notifier.notifyServer(fragment.pointWall.getExposeURL());
    }
}
