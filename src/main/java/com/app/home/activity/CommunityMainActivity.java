/*
 * Hosts a two-tab community screen. initView builds two CommunitySquareFragment pages, created
 * with arguments 1 and 2, and binds them with the fixed titles to the pager through the sliding
 * tab layout. The message and add icons open MsgActivity and CommunityAddActivity, and both ignore
 * rapid repeat taps. A red dot on the message icon follows the message count in MsgEvent posts,
 * which reach onGetMessage through EventBus.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.CommunitySquareFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.event.MsgEvent;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityMainActivity extends BaseActivity {
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles pair with mFragmentList by index: index 0 labels the page built with argument 1, and
     * index 1 labels the page built with argument 2.
     */
    private String[] mTitles = {"大厅", "关注"};

    private ImageView iv_msg, iv_community_add, iv_msg_red;
    private ViewPager view_content;
    private NewSlidingTabLayout common_tab_layout;

    public static void start(Context context) {
        Intent starter = new Intent(context, CommunityMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        // The inherited EventBus flag is set next to returning the layout. onGetMessage below only
        // receives MsgEvent posts while this activity is registered with EventBus.
        isRegisterEventBus = true;
        return R.layout.activity_community_main;
    }

    @Override
    public void initView() {
        View rootView = getWindow().getDecorView();//activity根View
        view_content = ViewFindUtils.find(rootView, R.id.view_content);
        common_tab_layout = ViewFindUtils.find(rootView, R.id.common_tab_layout);
        mFragmentList.add(CommunitySquareFragment.getInstance(1));
        mFragmentList.add(CommunitySquareFragment.getInstance(2));
        // Titles and fragments are handed over together. Both hold two entries, so each tab has
        // exactly one page.
        common_tab_layout.setViewPager(view_content, mTitles, this, mFragmentList);
        iv_msg_red = findViewById(R.id.iv_msg_red);
        iv_msg = findViewById(R.id.iv_msg);
        iv_community_add = findViewById(R.id.iv_community_add);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_msg.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            MsgActivity.start(mContext);
        });
        iv_community_add.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            CommunityAddActivity.start(mContext);
        });
    }


    /**
     * Runs on the main thread, so the view can be changed directly from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MsgEvent msg) {
        // A count of 3 shows the dot. A count of 0 or less sets it to GONE, so it also takes no
        // layout space.
        iv_msg_red.setVisibility(msg.getMsg_num() > 0 ? View.VISIBLE : View.GONE);
    }
}
