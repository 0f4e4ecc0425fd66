/*
 * Shows one ranking tab for each icon the server returns, and each tab is backed by a RankFragment
 * built from that icon's id. initData fetches the icon list, builds the fragments and tab titles,
 * and binds them to the ViewPager. On each page change, setIcon repaints the PK button image, the
 * header image and the tab background for that icon. The selected page index is kept in page_num
 * and passed to RankPkActivity, and the explain button forwards to the fragment of the current
 * tab.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.bean.IconBean;
import com.app.home.fragment.RankFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.ViewFindUtils;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：排行榜界面
 */
public class RankMainActivity extends BaseActivity {

    /**
     * Replaced by the server list on success. setIcon indexes it by page position, so it must line
     * up with mFragmentList.
     */
    private List<IconBean> iconList = new ArrayList<>();

    private NewSlidingTabLayout common_tab_layout;
    private ViewPager view_content;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] titleList = {"玛丽榜", "彩票榜", "扶持榜", "人气榜", "收能榜", "富豪榜"};
    /**
     * Index of the selected page, starting at 0 and updated only in onPageSelected.
     */
    private int page_num = 0;

    private ImageView iv_explain;
    private ImageView iv_rank_pk;
    private ImageView iv_top_img;

    public static void start(Context context) {
        Intent intent = new Intent(context, RankMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_main;
    }

    @Override
    public void initView() {
        iv_explain = findViewById(R.id.iv_explain);
        iv_rank_pk = findViewById(R.id.iv_rank_pk);
        iv_top_img = findViewById(R.id.iv_top_img);

        View decor = getWindow().getDecorView();
        view_content = (ViewPager) ViewFindUtils.find(decor, R.id.view_content);
        common_tab_layout = (NewSlidingTabLayout) ViewFindUtils.find(decor, R.id.common_tab_layout);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.ranking.example/web/index_getRankingIcon.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        IconBean.IconData iconData = GsonUtils.fromJson(data, IconBean.IconData.class);
                        // An empty list leaves the screen with no tabs or fragments, which is why
                        // the explain click checks for an empty fragment list.
                        if (iconData.getIconList().size() > 0) {
                            iconList = iconData.getIconList();
                            // Titles and fragments are built in the same loop, so tab i, fragment
                            // i and iconList entry i all refer to the same icon.
                            String[] titleList = new String[iconData.getIconList().size()];
                            for (int i=0; i<iconData.getIconList().size(); i++) {
                                titleList[i] = iconData.getIconList().get(i).getIcon_name();
                                mFragmentList.add(RankFragment.getInstance(iconData.getIconList().get(i).getIcon_id()));
                            }
                            // Styles the first icon before binding, so the first page is painted
                            // before any page change is reported.
                            setIcon(0);
                            common_tab_layout.setViewPager(view_content, titleList, RankMainActivity.this, mFragmentList);
                            // Keeps up to three pages on each side of the current one alive, so
                            // nearby fragments are not rebuilt when swiping.
                            view_content.setOffscreenPageLimit(3);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        view_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                page_num = position;
                setIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_rank_pk.setOnClickListener(view -> {
            // Ignores a click that RepeatClickUtil reports as a double click, so the PK screen is
            // not opened twice.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // Passes the page position, not the icon id.
            RankPkActivity.start(mContext, page_num);
        });

        iv_explain.setOnClickListener(view -> {
            if (mFragmentList.isEmpty()) {
                return;
            }
            ((RankFragment) mFragmentList.get(common_tab_layout.getCurrentTab())).openExplain();
        });
    }

    /**
     * Always loads the icon image for postion, but only icon ids 28 to 33 change the header image
     * and tab background. Any other id keeps the style the previous page set. For example, id 30
     * selects row_top3 and bg_top_rank3.
     */
    private void setIcon(int postion) {
        ImageUtil.setImg(mContext, iv_rank_pk, iconList.get(postion).getIcon_img());
        switch (iconList.get(postion).getIcon_id()) {
            case 28:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top1);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank1);
                break;
            case 29:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top2);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank2);
                break;
            case 30:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top3);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank3);
                break;
            case 31:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top4);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank4);
                break;
            case 32:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top5);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank5);
                break;
            case 33:
                iv_top_img.setImageResource(com.obrerex.app.R.mipmap.row_top6);
                common_tab_layout.setBackgroundResource(com.obrerex.app.R.drawable.bg_top_rank6);
                break;
        }
    }

}
