/*
 * A dialog fragment that shows log lists in tabs, using a sliding tab strip bound to a ViewPager
 * of child fragments. Each constructor copies its values into the arguments bundle, and onCreate
 * reads them back, so the dialog still works when the framework rebuilds it through the empty
 * constructor. show_page picks one of two forms. The first uses the vertical layout, four tabs
 * including the JP logs, and a 600dp bottom panel across the full width. The second uses two tabs
 * and a full-height side panel, placed on the right or left by set_layout.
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
import com.quarevex.GameJPLogFragment;
import com.quarevex.GameUpperLogFragment;
import com.obrerex.app.R;
import com.obrerex.app.util.ScreenUtil;

import java.util.ArrayList;

public class GameUpperLogDialog extends DialogFragment {
    private NewSlidingTabLayout tl_title;
    private ViewPager view_content;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private boolean show_page = false;
    private String group_id;
    private Context mContext;
    private boolean set_layout;

    /**
     * Needed by the framework to rebuild the fragment; the values then come from the arguments.
     */
    public GameUpperLogDialog() {
    }

    /**
     * Sets show_page only, so set_layout reads back as false and the side panel would go left.
     */
    public GameUpperLogDialog(Context context, String group_id, boolean show_page) {
        this.mContext = context;
        this.group_id = group_id;
        this.show_page = show_page;
        Bundle args = new Bundle();
        args.putString("group_id", group_id);
        args.putBoolean("show_page", show_page);
        setArguments(args);
    }

    /**
     * Sets set_layout only, so show_page reads back as false and the two-tab side panel is used.
     */
    public GameUpperLogDialog(Context context, boolean set_layout, String group_id) {
        this.mContext = context;
        this.set_layout = set_layout;
        this.group_id = group_id;
        Bundle args = new Bundle();
        args.putBoolean("set_layout", set_layout);
        args.putString("group_id", group_id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the constructor's values when the system rebuilds the dialog.
        Bundle args = getArguments();
        // The constructor's context is gone after a rebuild, so it is replaced by the attached
        // context. Missing keys read as false.
        if (args != null) {
            mContext = getContext();
            group_id = args.getString("group_id");
            show_page = args.getBoolean("show_page");
            set_layout = args.getBoolean("set_layout");
        }
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.LoadingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The vertical layout goes with the four-tab form and the plain layout with the two-tab
        // form.
        View rootView = inflater.inflate(show_page ? com.activity.R.layout.dialog_game_gift_barrage_vertical : com.activity.R.layout.dialog_game_gift_barrage, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Side placement comes from set_layout, but in the show_page form the gravity is
            // overridden to bottom below.
            window.setGravity(set_layout ? Gravity.RIGHT : Gravity.LEFT);
            window.getDecorView().setPadding(0, 0, 0, 0);

            if (show_page) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = ScreenUtil.dip2px(600);
                window.setGravity(Gravity.BOTTOM);
            } else {
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }

        // Back and outside taps do not close it; only iv_close dismisses the dialog.
        setCancelable(false);
    }

    public void initView(View view) {
        View iv_close = view.findViewById(com.activity.R.id.iv_close);
        iv_close.setOnClickListener(v -> this.dismiss());

        view_content = view.findViewById(com.activity.R.id.view_content);
        tl_title = view.findViewById(com.activity.R.id.tl_title);

        // The titles and mFragmentList must keep the same length and order, since tab i shows
        // fragment i. Both forms start with the same two upper-log fragments (0 and 1), and
        // show_page adds the JP-log fragments 1 and 2.
        String[] list_title = show_page ? new String[]{"全部上机", "我的上机", "全部JP奖", "我的JP奖"} : new String[]{"全部上机", "我的上机"};
        mFragmentList.add(GameUpperLogFragment.getInstance(0, group_id));
        mFragmentList.add(GameUpperLogFragment.getInstance(1, group_id));
        if (show_page) {
            mFragmentList.add(GameJPLogFragment.getInstance(1, group_id));
            mFragmentList.add(GameJPLogFragment.getInstance(2, group_id));
        }

        tl_title.setViewPager(view_content, list_title, getChildFragmentManager(), mFragmentList);
    }
}
