package com.brarolix.meisi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of a ViewPager or of show/hide tabs: onLazyLoadOnce runs the first time it is seen, onVisibleToUser each
 * time it comes into view and onInvisibleToUser each time it leaves it.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected Context mContext;
    private Unbinder unbinder;
    private boolean visible;
    private boolean loadedOnce;

    protected abstract int getRootLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getRootLayoutResID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
        initData();
        return view;
    }

    protected void onLazyLoadOnce() {
    }

    protected void onVisibleToUser() {
    }

    protected void onInvisibleToUser() {
    }

    private void checkVisible() {
        boolean now = isResumed() && getUserVisibleHint() && !isHidden() && getView() != null;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            if (!loadedOnce) {
                loadedOnce = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            visible = false;
            onInvisibleToUser();
        }
    }

    public void showToast(String msg) {
        mActivity.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
