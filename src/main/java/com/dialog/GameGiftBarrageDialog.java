/*
 * Shows a dialog fragment with gift and barrage tabs for one game group, paged by a ViewPager and
 * switched by a sliding tab layout. The constructor keeps its values in fields and also in the
 * arguments Bundle, with the group turned into JSON. onCreate reads them back, so a fragment
 * rebuilt through the no-argument constructor gets the same state. onCreateView picks a vertical
 * or side layout from show_page, and onActivityCreated then places and sizes the window.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.NewSlidingTabLayout;
import com.quarevex.GameBarrageFragment;
import com.quarevex.GameGiftFragment;
import com.obrerex.app.R;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;

import java.util.ArrayList;

public class GameGiftBarrageDialog extends DialogFragment {

    /**
     * Index of the first page shown; mTitles order makes 0 the gift tab and 1 the barrage tab.
     */
    private int data_type;
    /**
     * true anchors the dialog to the right and false to the left, used only when show_page is
     * false.
     */
    private boolean set_layout;
    /**
     * true turns the dialog into a full-width bottom panel two thirds of the screen high.
     */
    private boolean show_page = false;

    private GameMachineBean.GameGroupData groupData;

    private Context mContext;

    private ViewPager view_content;
    private NewSlidingTabLayout tl_title;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] mTitles = new String[]{"礼物", "弹幕"};

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; onCreate
     * then restores state from the arguments.
     */
    public GameGiftBarrageDialog() {
    }

    public GameGiftBarrageDialog(Context context, int dataType, boolean layout, GameMachineBean.GameGroupData group) {
        this(context, dataType, layout, group, false);
    }

    public GameGiftBarrageDialog(Context context, int dataType, boolean layout, GameMachineBean.GameGroupData group, boolean page) {
        this.mContext = context;
        this.data_type = dataType;
        this.set_layout = layout;
        this.groupData = group;
        this.show_page = page;
        Bundle args = new Bundle();
        args.putInt("data_type", dataType);
        args.putBoolean("set_layout", layout);
        args.putString("groupData", GsonUtils.toJson(group));
        args.putBoolean("show_page", page);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the constructor's values when the system rebuilds the dialog.
        Bundle args = getArguments();
        if (args != null) {
            // After recreation the constructor's context is absent, so the attached fragment's
            // context replaces it.
            mContext = getContext();
            data_type = args.getInt("data_type");
            set_layout = args.getBoolean("set_layout");
            // The group is rebuilt from JSON, giving a new object rather than the caller's
            // instance.
            groupData = GsonUtils.fromJson(args.getString("groupData"), GameMachineBean.GameGroupData.class);
            show_page = args.getBoolean("show_page");
        }
        // The style must be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(show_page ? com.activity.R.layout.dialog_game_gift_barrage_vertical : com.activity.R.layout.dialog_game_gift_barrage, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // In the show_page branch this gravity is replaced by BOTTOM, so set_layout only
            // affects the side layout.
            window.setGravity(set_layout ? Gravity.RIGHT : Gravity.LEFT);
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距

            if (show_page) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                // A 1920 px screen gives a panel 1280 px high.
                attributes.height = ScreenUtil.getHeight(mContext) * 2 / 3;
                window.setGravity(Gravity.BOTTOM);
            } else {
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        // The back key does not close the dialog; the close button is the way out.
        setCancelable(false);           //按返回键是否取消
    }

    public void initView(View view) {
        view.findViewById(com.activity.R.id.iv_close).setOnClickListener((View view1) -> dismiss());

        view_content = view.findViewById(com.activity.R.id.view_content);
        tl_title = view.findViewById(com.activity.R.id.tl_title);

        // The fragments are added in the same order as mTitles, so tab index and page index match.
        mFragmentList.add(GameGiftFragment.getInstance(groupData));
        mFragmentList.add(GameBarrageFragment.getInstance(groupData));
        tl_title.setViewPager(view_content, mTitles, getChildFragmentManager(), mFragmentList);
        // Opens on the page chosen by the caller.
        view_content.setCurrentItem(data_type);
    }
}
