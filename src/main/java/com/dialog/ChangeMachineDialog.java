/*
 * Shows a fragment dialog that loads the user's machine categories from the server and pages
 * through one GameMachineListFragment per category under a sliding tab strip. The constructor
 * stores its options in the arguments bundle, and onCreate reads them back. onCreateView inflates
 * one of two layouts chosen by show_page and starts the request. onActivityCreated sizes the
 * window: a bottom sheet three quarters of the screen tall when show_page is true, otherwise a
 * full-height panel at the side. The request callback fills the fragment list that the pager
 * adapter also holds.
 */
package com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.NewSlidingTabLayout;
import com.quarevex.GameMachineListFragment;
import com.obrerex.app.R;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.bean.GameLogBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeMachineDialog extends DialogFragment {
    private Context mContext;
    private ViewPager view_content;
    private NewSlidingTabLayout tl_title;
    private MyPagerAdapter mAdapter;
    /**
     * Shared by mAdapter and tl_title. It starts empty and gains one fragment per category only
     * when the request succeeds.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private boolean show_page;
    private String group_id;
    /**
     * Read only when show_page is false: true docks the panel right, false docks it left.
     */
    private boolean set_layout;

    public ChangeMachineDialog() {
    }

    public ChangeMachineDialog(Context context, boolean show_page, String group_id) {
        this(context, show_page, group_id, true);
    }

    /**
     * The values go into both the fields and the arguments bundle, so they survive the framework
     * recreating the fragment through the empty constructor.
     */
    public ChangeMachineDialog(Context context, boolean show_page, String group_id, boolean set_layout) {
        this.mContext = context;
        this.show_page = show_page;
        this.group_id = group_id;
        this.set_layout = set_layout;
        Bundle args = new Bundle();
        args.putBoolean("show_page", show_page);
        args.putString("group_id", group_id);
        args.putBoolean("set_layout", set_layout);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the constructor's values when the system rebuilds the dialog.
        Bundle args = getArguments();
        if (args != null) {
            mContext = getContext();
            show_page = args.getBoolean("show_page");
            group_id = args.getString("group_id");
            set_layout = args.getBoolean("set_layout");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(show_page ? com.activity.R.layout.dialog_change_machine_tbj : com.activity.R.layout.dialog_change_machine, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (show_page) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The multiplication happens first in integer math, so a 1920-pixel height gives
                // 1920 * 3 / 4 = 1440.
                params.height = ScreenUtil.getHeight(mContext) * 3 / 4;
                window.setGravity(Gravity.BOTTOM);
            } else {
                window.setGravity(set_layout ? Gravity.RIGHT : Gravity.LEFT);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ScreenUtil.getHeight(getContext());
            }
        }
        // Back press and outside touches no longer close the dialog; the dismiss on iv_close is
        // the exit shown here.
        setCancelable(false);
    }

    public void initView(View view) {
        view.findViewById(com.activity.R.id.iv_close).setOnClickListener(view1 -> dismiss());
        view_content = view.findViewById(com.activity.R.id.view_content);
        tl_title = view.findViewById(com.activity.R.id.tl_title);
        // The response is handled in the callback, and the adapter attached at the end of this
        // method is already in place when category fragments arrive.
        OkHttpUtils.post().url("https://game-server.example/PiPiGua_Web/mine_getUserMachineGame.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String message) {
                GameLogBean.GameLogListGroup logMessage = GsonUtils.fromJson(result, GameLogBean.GameLogListGroup.class);
                // Each category adds one fragment and one tab title at the same index, so titles
                // and pages stay aligned. An empty list leaves both empty.
                List<GameLogBean.GameLogGroup> information_list = logMessage.getClass_list();
                String[] list = new String[information_list.size()];
                for (int i = 0, size = information_list.size(); i < size; i++){
                    // The fragment receives the screen width in bottom mode and
                    // ScreenUtil.getHeight in side mode, the same value the window width is given
                    // in each mode.
                    mFragmentList.add(GameMachineListFragment.getInstance(information_list.get(i).getClass_id(), show_page ? ScreenUtil.getWidth(getContext()) : ScreenUtil.getHeight(getContext())));
                    list[i] = information_list.get(i).getClass_name();
                }
                tl_title.setViewPager(view_content, list, getChildFragmentManager(), mFragmentList);
                // Keeps up to four pages on each side of the current one alive, so switching tabs
                // does not rebuild their fragments.
                view_content.setOffscreenPageLimit(4);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
        // Created with mFragmentList while it is still empty; the callback later adds to this same
        // list object.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList);
        view_content.setAdapter(mAdapter);
    }

}
