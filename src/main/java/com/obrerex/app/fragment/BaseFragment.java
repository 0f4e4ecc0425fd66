/*
 * Drives a fragment's setup through four abstract hooks. onCreateView inflates getLayoutId and
 * creates the LoadingUtil. onActivityCreated then calls initView, optionally registers with
 * EventBus, loads data and calls initListener last. In lazy mode, chosen by overriding isLazyLoad,
 * initData waits until the fragment is both visible and view-initiated, whichever comes later.
 * onDestroyView unregisters from EventBus and dismisses the loading indicator.
 */
package com.obrerex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obrerex.app.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisibleToUser;

    protected boolean isViewInitiated;
    /**
     * Never reset here, so in lazy mode initData runs once per fragment instance even if its view
     * is recreated.
     */
    protected boolean isDataInitiated = false;
    public View ftView=null;
    /**
     * Subclasses must set this before onActivityCreated checks it, for example in initView, which
     * runs first.
     */
    protected boolean isRegisterEventBus = false;
    public LoadingUtil loadingUtil;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isLazyLoad()) {
            isViewInitiated = true;
            prepareFetchData();
        } else {
            initData();
        }
        initListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // Visibility can arrive before the view exists; prepareFetchData then does nothing, and
        // onActivityCreated retries it.
        if (this.isVisibleToUser && isLazyLoad()) {
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        loadingUtil.dismissLoading();
    }

    protected boolean isLazyLoad(){
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingUtil = new LoadingUtil(getContext());
        if (getLayoutId() > 0) {
            // With a null parent, the root layout params in the XML are not applied.
            ftView=inflater.inflate(getLayoutId(), null, false);

            return ftView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void prepareFetchData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            initData();
            isDataInitiated = true;
        }
    }


    /**
     * @return 视图布局文件 id
     */
    public abstract int getLayoutId();
    /**
     * 加载界面
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 加载监听事件
     */
    public abstract void initListener();


}
