package com.telreto.fragment;

import com.telreto.view.LoadmoreListview;

class TaskFragment$1 implements LoadmoreListview.OnRefreshListener {
    final TaskFragment fragment;

    TaskFragment$1(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.canLoad) {
            fragment.canLoad = false;
            fragment.currentPage = 1;
            fragment.apps.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.onRequest();
        }
    }
}
