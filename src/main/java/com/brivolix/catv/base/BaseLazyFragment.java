/*
 * Subclasses supply the layout id and two hooks. initData runs once the view exists. loadLazyData
 * runs through prepareFetchData when the fragment becomes visible, either on resume while not
 * hidden or when it is shown after being hidden, as the tab switching does. isDataInitiated stops
 * repeat loads and is cleared in onDestroyView, so a rebuilt view loads again.
 */
package com.brivolix.catv.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivolix.catv.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds it, runs initData(), and runs loadLazyData() the first time the fragment is
 * shown (prepareFetchData(true) runs it every time).
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected Dialog loadingDialog;
    private Unbinder unbinder;
    private boolean isDataInitiated;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void loadLazyData();

    /**
     * A subclass returns true here to be registered with EventBus from view creation until the
     * view is destroyed.
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check stops a second registration, which EventBus rejects.
        if (isRegisteredEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment added while hidden skips this and loads when onHiddenChanged reports it
        // shown.
        if (!isHidden()) prepareFetchData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) prepareFetchData(false);
    }

    public void prepareFetchData(boolean forceUpdate) {
        if (!isDataInitiated || forceUpdate) {
            // On the first show the flag is false, so the data loads; later shows are skipped
            // unless forceUpdate is true.
            isDataInitiated = true;
            loadLazyData();
        }
    }

    public Dialog getLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(mContext);
        return loadingDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Cleared so the next time the view is created and shown, the data is loaded again.
        isDataInitiated = false;
    }
}
