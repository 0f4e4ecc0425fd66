/*
 * Shows a bottom-anchored dialog with four tabs of another user's profile data, each tab a child
 * fragment built for other_user_id, and opens on the tab given by page_type. The two constructor
 * values are copied into the fragment arguments and read back in onCreate, so they survive when
 * the system recreates the dialog through the no-argument constructor. onCreateView builds the tab
 * pages and binds them to the sliding tab layout. onActivityCreated then sizes and places the
 * dialog window, which exists only once the dialog has been created.
 */
package com.app.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.fragment.CommunityCommentFragment;
import com.app.home.fragment.CommunityGiftFragment;
import com.app.home.fragment.CommunityLikeFragment;
import com.app.home.fragment.CommunityVisitFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.R;
import com.obrerex.app.util.ScreenUtil;

import java.util.ArrayList;

public class UserIndexOtherDataDialog extends DialogFragment {
    private ImageView iv_close;
    private NewSlidingTabLayout tl_title;
    private ViewPager view_content;
    private Context mContext;
    private String other_user_id;
    private int page_type=0;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab labels, matched by index to the fragments added in onCreateView, so both must keep the
     * same order and count.
     */
    private String[] mTitles = {"获赞", "评论","访问", "礼物"};

    /**
     * Public empty constructor that Android calls when it recreates the fragment; values then come
     * only from the arguments.
     */
    public UserIndexOtherDataDialog() {
    }

    public UserIndexOtherDataDialog(Context context,String other_user_id,int page_type) {
        mContext = context;
        this.other_user_id=other_user_id;
        this.page_type=page_type;
        Bundle args = new Bundle();
        args.putString("other_user_id", other_user_id);
        args.putInt("page_type", page_type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the constructor's values when the system rebuilds the dialog.
        Bundle args = getArguments();
        if (args != null) {
            // mContext is taken from the attached host here because a context passed to the
            // constructor is not kept across recreation.
            mContext = getContext();
            other_user_id = args.getString("other_user_id");
            page_type = args.getInt("page_type");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.app.home.R.layout.dialog_community_like_and_comment, container, false);
        iv_close = view.findViewById(com.app.home.R.id.iv_close);
        tl_title = view.findViewById(com.app.home.R.id.tl_title);
        view_content = view.findViewById(com.app.home.R.id.view_content);

        // This order fixes the tab index that page_type refers to: 0 likes, 1 comments, 2 visits,
        // 3 gifts.
        mFragmentList.add(CommunityLikeFragment.getInstance(1,other_user_id));
        mFragmentList.add(CommunityCommentFragment.getInstance(1,other_user_id));
        mFragmentList.add(CommunityVisitFragment.getInstance(other_user_id));
        mFragmentList.add(CommunityGiftFragment.getInstance(other_user_id));
        // The child fragment manager makes this dialog, not the activity, the owner of the tab
        // pages.
        tl_title.setViewPager(view_content, mTitles, getChildFragmentManager(), mFragmentList);
        iv_close.setOnClickListener(view1 -> {
            dismiss();
        });
        view_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after setViewPager so the pager already holds its pages; for example, a page_type
        // of 2 opens the third tab.
        view_content.setCurrentItem(page_type);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // 除此之外,这里还可以设置dialog显示的位置
            window.setGravity(Gravity.BOTTOM);
            // Zero padding on the decor view lets the MATCH_PARENT width reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置窗口高度为600dp
            lp.height = ScreenUtil.dip2px(600.0F);
            //将属性设置给窗口
            window.setAttributes(lp);
            // A transparent decor background means only the inflated layout's own background is
            // drawn.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
