/*
 * Shows a post's likes and comments as two tabs inside a bottom DialogFragment. The constructor
 * stores the post item and the starting tab both in fields and as arguments. onCreate reads them
 * back from the arguments, so a rebuilt fragment ends up with the same state. onCreateView creates
 * one child fragment per tab from the post id and opens the pager on page_type. A bottom bar,
 * visible only on the comment tab, opens CommunityInputDialog. A submitted comment is posted to
 * the server, and the result is broadcast as a CommunityDataEvent on the default EventBus.
 * onActivityCreated then pins the window to the bottom edge at full width and 600 dp height.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.bean.CommunityBean;
import com.app.home.event.CommunityDataEvent;
import com.app.home.fragment.CommunityCommentFragment;
import com.app.home.fragment.CommunityLikeFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.R;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 获赞数与查看评论
 */
public class CommunityLikeAndCommentDialog extends DialogFragment {
    private Context mContext;
    private ImageView iv_close;
    private LinearLayout ll_bottom_input;
    private NewSlidingTabLayout tl_title;
    private ViewPager view_content;

    private CommunityBean.CommunityItemBean map;
    /**
     * Pager index to open first: 0 is the likes tab and 1 the comments tab, matching the order of
     * mTitles and mFragmentList.
     */
    private int page_type = 0;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String mTitles[] = {"获赞", "评论"};

    /**
     * The no-argument constructor lets the framework recreate the fragment. State then comes only
     * from the arguments read in onCreate.
     */
    public CommunityLikeAndCommentDialog() {
    }

    public CommunityLikeAndCommentDialog(Context context, CommunityBean.CommunityItemBean item, int page_type) {
        mContext = context;
        map = item;
        this.page_type = page_type;
        Bundle args = new Bundle();
        // The item is stored as JSON because a Bundle cannot hold the bean directly. onCreate
        // parses it back, so after that the dialog works on a parsed copy rather than the caller's
        // object.
        args.putString("map", GsonUtils.toJson(item));
        args.putInt("page_type", page_type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the constructor's values when the system rebuilds the dialog.
        Bundle args = getArguments();
        if (args != null) {
            // Takes the context from the attached fragment, so it stays valid even when the
            // constructor that set mContext was not the one used.
            mContext = getContext();
            map = GsonUtils.fromJson(args.getString("map"), CommunityBean.CommunityItemBean.class);
            page_type = args.getInt("page_type");
        }
        //设置DialogFragment的样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LoadingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.app.home.R.layout.dialog_community_like_and_comment, container, false);
        iv_close = view.findViewById(com.app.home.R.id.iv_close);
        ll_bottom_input = view.findViewById(com.app.home.R.id.ll_bottom_input);
        tl_title = view.findViewById(com.app.home.R.id.tl_title);
        view_content = view.findViewById(com.app.home.R.id.view_content);
        // The order of adds fixes the tab order, and each tab fragment receives only the post id.
        mFragmentList.add(CommunityLikeFragment.getInstance(map.getPost_id()));
        mFragmentList.add(CommunityCommentFragment.getInstance(map.getPost_id()));
        tl_title.setViewPager(view_content, mTitles, getChildFragmentManager(), mFragmentList);
        iv_close.setOnClickListener(view1 -> {
            dismiss();
        });

        view_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The comment input bar is hidden on the likes page and shown on the comments
                // page.
                ll_bottom_input.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the page listener is registered, so the listener can react to the initial
        // jump to the starting tab.
        view_content.setCurrentItem(page_type);
        ll_bottom_input.setOnClickListener(view1 -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // Opens the input with the default hint. Type 0 and the null adapter are passed as
            // they stand.
            initInputDialog(0, "输入你的评论…", null);
        });
        return view;
    }

    /**
     * 编辑弹窗
     */
    public void initInputDialog(int type, String input_hint, BaseRecyclerAdapter<CommunityBean.commentReplyBean> mAdapter) {
        CommunityInputDialog inputDialog = new CommunityInputDialog(mContext, input_hint);
        // Setting the listener after show() still works, because the input dialog reads its
        // listener only when submit is tapped.
        inputDialog.show();
        inputDialog.setDialogListener(new CommunityInputDialog.OnDialogImpl() {
            @Override
            public void onSubmit(String comment_content) {
                // Sends the post id, the comment text, and the current user id and IMEI from
                // UserInfoConfig.
                OkHttpUtils.post()
                        .url("https://api.example/PiPiGua_Web/community_addPostComment.do")
                        .addParams("post_id", map.getPost_id())
                        .addParams("comment_detail", comment_content)
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build()
                        .execute(new MyCallback() {
                            @Override
                            public void onSuccess(String data, String message) {
                                // The response data is parsed as a post item, and only its comment
                                // and info fields are copied into the event.
                                CommunityBean.CommunityItemBean item = GsonUtils.fromJson(data, CommunityBean.CommunityItemBean.class);

                                CommunityDataEvent event = new CommunityDataEvent();
                                // The event carries data_type 3, this dialog's post id, and the
                                // updated comment and info, for any EventBus subscriber to apply.
                                event.setData_type(3);
                                event.setPost_id(map.getPost_id());
                                event.setPost_comment(item.getPost_comment());
                                event.setPost_info(item.getPost_info());
                                EventBus.getDefault().post(event);
                                // The server's message is toasted on success and on failure alike.
                                ToastHelper.showToast(message);
                            }

                            @Override
                            public void onFailure(String message, String code) {
                                ToastHelper.showToast(message);
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window sizing waits until this callback, when getDialog() already has a window to
        // adjust.
        init();
    }

    private void init() {
        Window window = getDialog().getWindow();
        if (window != null) {
            //设置位置，可以设置多种位置
            window.setGravity(Gravity.BOTTOM);
            //消除边距，关键
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽高
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is a fixed 600 dp converted to pixels, not a share of the screen.
            lp.height = ScreenUtil.dip2px(600);
            window.setAttributes(lp);
            // A transparent decor lets the layout's own background and corners show.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
