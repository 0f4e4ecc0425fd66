/*
 * Base class for screens that fixes the order of setup in onCreate: inflate the layout from
 * getLayoutId, apply fullscreen or a translucent status bar, register with EventBus if asked,
 * create the loading helper, add the screen to the ActivityUtils stack, wire the back button, then
 * call initView, initData and initListener in that order. Subclasses change the behaviour by
 * setting the protected flags, which onCreate reads, so they must be set before super.onCreate
 * runs, for example in field initializers. onDestroy undoes the EventBus registration, dismisses
 * loading and removes the screen from the stack. Both the title back button and the hardware back
 * key go through clickBackPage.
 */
package com.obrerex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerex.app.R;
import com.obrerex.app.util.ActivityUtils;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 加载xml资源文件
     *
     * @return id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * Only takes effect when the screen is not fullscreen; it switches the status bar to dark
     * icons.
     */
    protected boolean mIsDarkMode = true;
    /**
     * On a home page, back asks for a second press instead of closing the screen.
     */
    protected boolean isHomePage = false;
    protected boolean isGamePage = false;
    /**
     * When true, the window is made fullscreen and the status bar settings are skipped.
     */
    protected boolean isRequestedOrientation = false;
    protected boolean isRegisterEventBus = false;

    public LoadingUtil loadingUtil;

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setTitleBack and the subclass init methods, which look up views in this
        // layout.
        setContentView(getLayoutId());
        if (isRequestedOrientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            StatusBarCompat.translucentStatusBar(this, true);
            if (mIsDarkMode) {
                StatusBarCompat.changeToLightStatusBar(this);
            }
        }
        mContext=this;
        // The isRegistered check keeps EventBus from throwing when the same subscriber would be
        // registered twice.
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingUtil = new LoadingUtil(this);
        ActivityUtils.getInstance().addActivity(this);
        setTitleBack();

        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked whatever isRegisterEventBus says, so a subclass that registered itself is also
        // unregistered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        loadingUtil.dismissLoading();
        // Removes this screen from the shared activity stack that finishAllActivity walks to exit
        // the app.
        ActivityUtils.getInstance().finishActivity(this);
    }

    /**
     * 设置标题返回按钮
     */
    public void setTitleBack() {

        // Layouts without a back_page view simply get no back handler.
        if (findViewById(R.id.back_page) == null) return;
        findViewById(R.id.back_page).setOnClickListener(v -> clickBackPage());
    }

    public void setTitle(String title) {
        if (findViewById(R.id.tv_title) == null) return;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 点击返回/主页返回按钮的类型
     */
    public void clickBackPage() {
        // Home page: a second press within 2000 ms finishes all activities, otherwise a toast asks
        // for another press; game page: nothing happens; any other page is finished.
        if (isHomePage) {
            if (RepeatClickUtil.isDoubleClick(2000)) {
                ActivityUtils.getInstance().finishAllActivity();
            } else {
                ToastHelper.showToast("再按一次退出APP");
            }
        } else if (isGamePage){

        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true without calling super keeps the default back handling from also closing
        // the screen, so clickBackPage decides alone.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clickBackPage();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
