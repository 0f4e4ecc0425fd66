/*
 * Shows eight switch rows for ranking privacy: row 0 is a master switch, and rows 1 to 7 each
 * stand for one privacy flag. initData fetches the saved flags from the server and copies them
 * into booleanList, and updateData draws each switch image. Clicking a row toggles it, keeps the
 * master in step with the other rows, and shows the save button. postData then sends all seven
 * flags back as "1"/"0" strings and hides the button again once the server reports success.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.app.home.bean.PrivacyBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 功能描述：设置排行榜隐私--隐私设置页面
 */
public class PrivacySetRankingActivity extends BaseActivity {

    /**
     * 选择位置UI
     */
    private ArrayList<ConstraintLayout> layoutList = new ArrayList<>();
    /**
     * Runs parallel to layoutList: entry i holds the on/off state of row i, so both lists must be
     * filled in the same order. Index 0 is the master state and should be true only when indices 1
     * to 7 are all true.
     */
    private ArrayList<Boolean> booleanList = new ArrayList<>();
    /**
     * Save button, taken from the shared title bar layout. It is shown after any local change and
     * hidden again after a successful save.
     */
    private TextView tv_save;

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySetRankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_set_ranking;
    }

    /**
     * Fills the two lists in lockstep, one false state per row, so every row starts off until the
     * server answers. initListener and both callbacks index into these lists and assume exactly
     * eight entries, with the master row first.
     */
    @Override
    public void initView() {
        // 初始化标题
        setTitle("排行匿名");

        layoutList.add((ConstraintLayout) findViewById(R.id.cl_public));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content1));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content2));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content3));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content4));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content5));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content6));
        booleanList.add(false);
        layoutList.add((ConstraintLayout) findViewById(R.id.cl_content7));
        booleanList.add(false);
        tv_save = findViewById(com.obrerex.app.R.id.tv_end_add);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.ranking.example/web/mine_getUserPrivacy.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Each flag whose value is exactly the string "1" turns its row on; any
                        // other value, including null, leaves the row off. num counts the rows
                        // turned on.
                        PrivacyBean.PrivacyDataBean privacyData = GsonUtils.fromJson(data, PrivacyBean.PrivacyDataBean.class);
                        int num = 0;
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_mali())) {
                            num++;
                            booleanList.set(1, true);
                            updateData(0, layoutList.get(1).getChildAt(1), booleanList.get(1));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_caipiao())) {
                            num++;
                            booleanList.set(2, true);
                            updateData(0, layoutList.get(2).getChildAt(1), booleanList.get(2));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_fuchi())) {
                            num++;
                            booleanList.set(3, true);
                            updateData(0, layoutList.get(3).getChildAt(1), booleanList.get(3));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_renqi())) {
                            num++;
                            booleanList.set(4, true);
                            updateData(0, layoutList.get(4).getChildAt(1), booleanList.get(4));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_shouneng())) {
                            num++;
                            booleanList.set(5, true);
                            updateData(0, layoutList.get(5).getChildAt(1), booleanList.get(5));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_caifu())) {
                            num++;
                            booleanList.set(6, true);
                            updateData(0, layoutList.get(6).getChildAt(1), booleanList.get(6));
                        }
                        if ("1".equals(privacyData.getPrivacy().getPrivacy_pk())) {
                            num++;
                            booleanList.set(7, true);
                            updateData(0, layoutList.get(7).getChildAt(1), booleanList.get(7));
                        }
                        // The master row goes on only when all seven flags came back as "1". For
                        // example, six "1" values and one "0" give num 6 and leave the master off.
                        if (num == 7) {
                            booleanList.set(0, true);
                            updateData(0, layoutList.get(0).getChildAt(1), booleanList.get(0));
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure every row keeps its initial off state.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        // Rows 1 to 7 toggle themselves. num is copied into a final local so each lambda keeps its
        // own row index.
        for(int i=1; i<layoutList.size(); i++) {
            final int num = i;
            layoutList.get(i).setOnClickListener(view -> {
                booleanList.set(num, !booleanList.get(num));
                View view1 = layoutList.get(num).getChildAt(1);
                updateData(num, view1, booleanList.get(num));
                // Recomputes the master from the other rows instead of toggling it: it is true
                // only if no row from 1 to the end is false. For example, with rows 1 to 6 on and
                // row 7 off, clicking row 7 turns the master on.
                booleanList.set(0, !booleanList.subList(1, booleanList.size()).contains(false));
                updateData(0, layoutList.get(0).getChildAt(1), booleanList.get(0));
                // Any change shows the save button, even one that restores the loaded state;
                // nothing is sent until the button is clicked.
                tv_save.setVisibility(View.VISIBLE);
            });
        }
        // The master row flips itself and then copies its new value into every other row. Clicking
        // it while off turns all seven rows on, and clicking it while on turns them all off.
        layoutList.get(0).setOnClickListener(view -> {
            booleanList.set(0, !booleanList.get(0));
            updateData(0, layoutList.get(0).getChildAt(1), booleanList.get(0));
            for (int j=1; j<layoutList.size(); j++) {
                booleanList.set(j, booleanList.get(0));
                updateData(j, layoutList.get(j).getChildAt(1), booleanList.get(0));
            }
            tv_save.setVisibility(View.VISIBLE);
        });

        tv_save.setOnClickListener(view -> {
            postData();
        });
    }

    /**
     * Draws a switch by setting the background of the view passed in, which callers take as the
     * row's second child. position has no effect on the result.
     */
    private void updateData(int position, View view, boolean isLeft) {
        view.setBackgroundResource(isLeft ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
    }

    /**
     * Sends only rows 1 to 7 as "1" or "0". The master row is not sent, since it is derived from
     * the others.
     */
    private void postData() {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.ranking.example/web/mine_updateUserPrivacy.do")
                .addParams("privacy_mali", booleanList.get(1) ? "1" : "0")
                .addParams("privacy_caipiao", booleanList.get(2) ? "1" : "0")
                .addParams("privacy_fuchi", booleanList.get(3) ? "1" : "0")
                .addParams("privacy_renqi", booleanList.get(4) ? "1" : "0")
                .addParams("privacy_shouneng", booleanList.get(5) ? "1" : "0")
                .addParams("privacy_caifu", booleanList.get(6) ? "1" : "0")
                .addParams("privacy_pk", booleanList.get(7) ? "1" : "0")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The loading indicator is dismissed on both outcomes. After a failure the
                        // save button stays visible, so the user can retry.
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                        tv_save.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }

}
