package com.stx.chinasight.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its view once and reuses it: initView returns the cached view,
 * initData runs once per instance before the first onResume, refreshData on each later view.
 */
public abstract class LazyBaseFragment extends Fragment {

    private boolean dataLoaded;

    public abstract View initView();

    public abstract void initData();

    public abstract void refreshData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        // A cached view may still hang in the container of an earlier onCreateView.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        } else {
            refreshData();
        }
    }
}
