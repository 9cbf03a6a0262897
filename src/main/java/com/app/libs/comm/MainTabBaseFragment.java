/*
 * Gives each main tab a fixed lifecycle, split into hooks, plus helpers to open other screens. A
 * subclass supplies the layout id and binds its views in the hooks. onPreInitFragment runs once
 * per instance, but onLoadContentView and onPostLoadContentView run again each time the view is
 * rebuilt. Nothing here calls the two public hooks; they are for the hosting screen to report tab
 * and pager state changes.
 */
package com.app.libs.comm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.libs.http.HttpUtil;

/**
 * Base of the main tabs. Flow: onCreate -> onPreInitFragment; onCreateView inflates
 * onPreLoadContentView() and calls onLoadContentView; onViewCreated -> onPostLoadContentView.
 */
public abstract class MainTabBaseFragment extends Fragment {

    /**
     * 内容布局 id
     */
    protected abstract int onPreLoadContentView();

    /**
     * Runs in onCreate, before the view exists.
     */
    protected abstract void onPreInitFragment();

    /**
     * Binds the freshly inflated content view.
     */
    protected abstract void onLoadContentView(View view);

    protected abstract void onPostLoadContentView(View view, Bundle savedInstanceState);

    public abstract void onHostTabChanged(int position);

    public abstract void onHostPageScrollStateChanged(int state);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreInitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself; attaching here would add it twice.
        View view = inflater.inflate(onPreLoadContentView(), container, false);
        onLoadContentView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPostLoadContentView(view, savedInstanceState);
    }

    public boolean hasNetWork() {
        // Call only while attached, because getActivity() returns null before attach and after
        // detach.
        return HttpUtil.isNetworkAvailable(getActivity());
    }

    /**
     * Same as loadNextActivity(Class): starts the given activity with no extras.
     */
    protected void loadNext(Class<?> next) {
        startActivity(new Intent(getActivity(), next));
    }

    protected void loadNextActivity(Class<?> next) {
        startActivity(new Intent(getActivity(), next));
    }

    protected void loadNextActivity(Class<?> next, String url) {
        Intent intent = new Intent(getActivity(), next);
        // The opened screen must read the exact keys "Url" and, below, "Title".
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    protected void loadNextActivity(Class<?> next, String title, String url) {
        Intent intent = new Intent(getActivity(), next);
        intent.putExtra("Title", title);
        intent.putExtra("Url", url);
        startActivity(intent);
    }
}
