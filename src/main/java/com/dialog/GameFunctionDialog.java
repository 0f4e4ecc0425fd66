/*
 * Shows a game group's side menu, sliding in from the left or right. It lists the people in the
 * group's positions, the current user's stats and onlookers, and a set of function entries.
 * initView configures the window and builds the position grid, then getData posts group_id,
 * user_id and IMEI to the function-center endpoint and fills the views from the parsed reply. Each
 * entry reports a string key to OnClickImpl and closes the dialog. Click handlers and
 * dialogDataRunnable share dialogTime: after a 3 s start the runnable polls every 500 ms and
 * closes the menu once no tap has happened for the group's menureboundtime seconds.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 游戏功能中心
 */

public class GameFunctionDialog extends BaseTopDialog {

    //功能中心(group_id:集团ID,user_id:用户ID)
    private static final String FUNCTION_CENTER = "https://game-api.example/web/operation_findFunctionData.do";

    /**
     * 2 right-aligns the menu and uses the right-side animation; any other value gives the left
     * side. Only 1 and 2 reveal one of the operation labels.
     */
    private int show_layout;            //显示位置   1 左边   2 右边
    /**
     * Only the value 2 shows the lock and interaction entries.
     */
    private int play_game;              //游戏模式

    private boolean is_look;
    /**
     * Becomes true only when the response's user map reports is_vip as "1".
     */
    private boolean is_vip = false;

    /**
     * Supplies the grid column count, group name and id, machine type and the auto-close timeout.
     */
    private GameMachineBean.GameGroupData groupMap;

    /**
     * The whole item container is wired to the "dismiss" key.
     */
    private LinearLayout ll_item;

    private RecyclerView rvPositionUser;
    private GridLayoutManager mMachineUserGridLayoutManager;
    /**
     * Filled with the response's position list in getData, and only when the grid branch is taken.
     */
    private BaseRecyclerAdapter<GameMachineBean.PositionItem> mMachineUserAdapter;

    private RecyclerView rvLookUser;
    private GridLayoutManager mLookUserGridLayoutManager;
    /**
     * Created lazily by the first editOnlookersUser call.
     */
    private BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean> mLookUserAdapter;

    private Context mContext;
    private OnClickImpl mClickImpl;

    public GameFunctionDialog(Context mContext, int layout, int game, boolean look, GameMachineBean.GameGroupData group) {
        super(mContext);

        this.mContext = mContext;

        this.show_layout = layout;
        this.play_game = game;
        this.is_look = look;
        this.groupMap = group;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_function;
    }

    @Override
    public void initView() {
        ll_item = findViewById(R.id.ll_item);
        ll_item.setGravity(show_layout == 2 ? Gravity.RIGHT : Gravity.LEFT);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;        // 背景透明度
        // The open and close animation follows the side the menu is anchored to.
        layoutParams.windowAnimations = show_layout == 2 ? R.style.RightDialogAnimation : R.style.LeftDialogAnimation;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // With layout 1 the right label is revealed, with layout 2 the left one; both receive the
        // group name in getData.
        if (show_layout == 1) {
            UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_right), true);
        } else if (show_layout == 2) {
            UtilMethod.setViewVisibility(findViewById(R.id.tv_operation_left), true);
        }

        rvPositionUser = findViewById(R.id.rv_position_user);
        // One column per group position, so a group with 4 positions lays its occupants out 4 per
        // row.
        mMachineUserGridLayoutManager = new GridLayoutManager(mContext, groupMap.getGroup_positions());
        rvPositionUser.setLayoutManager(mMachineUserGridLayoutManager);
        rvPositionUser.setAdapter(mMachineUserAdapter = new BaseRecyclerAdapter<GameMachineBean.PositionItem>(R.layout.item_mgc_machine_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.PositionItem model, int position) {

                // A position with no occupant image shows a status icon: zt "0" gives
                // icon_game_whz and any other value icon_game_kxz.
                if (TextUtils.isEmpty(model.getUser_img())) {
                    holder.image(R.id.iv_img, TextUtils.equals(model.getZt(), "0") ? com.obrerex.app.R.mipmap.icon_game_whz : com.obrerex.app.R.mipmap.icon_game_kxz);
                } else {
                    holder.imageYuan(GameFunctionDialog.this.mContext, R.id.iv_img, model.getUser_img());
                }

                holder.text(R.id.tv_name, model.getMachine_number());
                // The VIP badge is hidden when the position has no VIP image.
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(GameFunctionDialog.this.mContext, R.id.iv_vip_img, model.getVip_img());
            }
        });

        // The request is asynchronous, so the views it fills update some time after initView
        // returns.
        getData();

        UtilMethod.setViewVisibility(findViewById(R.id.ll_lock), play_game == 2);
        UtilMethod.setViewVisibility(findViewById(R.id.ll_interaction), play_game == 2);

        // These three dismiss views pass false, so they skip the double-click filter; they still
        // send "dismiss" to the listener before closing.
        clickListener(findViewById(R.id.ll_item), "dismiss", false);
        clickListener(findViewById(R.id.tv_operation_left), "dismiss", false);
        clickListener(findViewById(R.id.tv_operation_right), "dismiss", false);
        clickListener(findViewById(R.id.ll_music), "music", true);
        clickListener(findViewById(R.id.ll_explain), "explain", true);
        clickListener(findViewById(R.id.ll_customer), "customer", true);
        clickListener(findViewById(R.id.ll_money), "recharge", true);
        clickListener(findViewById(R.id.ll_log), "log", true);
        clickListener(findViewById(R.id.ll_gift), "gift", true);
        clickListener(findViewById(R.id.ll_barrage), "barrage", true);
        clickListener(findViewById(R.id.ll_lock), "lock", true);
        clickListener(findViewById(R.id.ll_interaction), "interaction", true);
        clickListener(findViewById(R.id.ll_layout), "layout", true);
        clickListener(findViewById(R.id.iv_look), "look", true);
        clickListener(findViewById(R.id.tv_ticketing), "ticketing", true);
        clickListener(findViewById(R.id.ll_task), "task", true);

        // Marks the opening time; the first timeout check runs 3000 ms later.
        dialogTime = System.currentTimeMillis();
        handlerDialog.postDelayed(dialogDataRunnable, 3000);
    }

    /**
     * loading true turns on the double-click filter for that entry.
     */
    private void clickListener(View view, String url, boolean loading) {
        view.setOnClickListener((View view1) -> {
            // The timestamp is refreshed before the repeat check, so even a dropped repeat tap
            // postpones the auto-close.
            dialogTime = System.currentTimeMillis();

            if (loading && RepeatClickUtil.isDoubleClick()) return;
            // The listener is notified first, then the dialog closes.
            mClickImpl.onSubmit(url);
            dismiss();
        });
    }

    //数据获取
    private void getData() {

        // Both labels get the group name, but initView reveals at most one of them depending on
        // the side.
        UtilMethod.setViewText(findViewById(R.id.tv_operation_left), groupMap.getGroup_name());
        UtilMethod.setViewText(findViewById(R.id.tv_operation_right), groupMap.getGroup_name());
        // Posts the group id, user id and device IMEI, and handles the reply on MyCallback's
        // success or failure path.
        OkHttpUtils.post().url(FUNCTION_CENTER)
                .addParams("group_id", groupMap.getGroup_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String body, String desc) {

                        GameMachineBean.GameGroupFunctionData data = GsonUtils.fromJson(body, GameMachineBean.GameGroupFunctionData.class);

                        // Onlookers are refreshed before the branch below, so they appear
                        // whichever layout is chosen.
                        editOnlookersUser(data.getGroupMap().getLookList(), data.getGroupMap().getLookSize());

                        is_vip = TextUtils.equals("1", data.getUserMap().getIs_vip());

                        UtilMethod.setViewText(findViewById(R.id.tv_user_integral), data.getUserMap().getUser_energy());
                        UtilMethod.setViewText(findViewById(R.id.tv_user_cost), data.getUserMap().getUser_cost());

                        // For machine type 1, or more than one position, the grid is filled and
                        // the header shows the current user from userMap. Otherwise the grid is
                        // hidden and the header shows the occupant of the first position.
                        if (groupMap.getMachine_types() == 1 || data.getPositionList().size() > 1) {
                            mMachineUserAdapter.loadMoreData(data.getPositionList(), 0);

                            ImageUtil.setImgBai(mContext, (ImageView) findViewById(R.id.iv_user_img), data.getUserMap().getUser_img());

                            UtilMethod.setViewText(findViewById(R.id.tv_user_nickname), data.getUserMap().getUser_nickname());
                            findViewById(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(data.getUserMap().getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                            ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_experience_img), data.getUserMap().getExperience_level_logo());
                            findViewById(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(data.getUserMap().getVip_img()) ? View.GONE : View.VISIBLE);
                            ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_vip_img), data.getUserMap().getVip_img());
                            findViewById(R.id.iv_appellation_img).setVisibility(!TextUtils.isEmpty(data.getUserMap().getAppellation_wear_logo()) ? View.VISIBLE : View.GONE);
                            ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_appellation_img), data.getUserMap().getAppellation_wear_logo());
                        } else {
                            // With at most one position the grid would add nothing, so the header
                            // alone describes that seat.
                            rvPositionUser.setVisibility(View.GONE);

                            // The first position's occupant is shown only if the list is non-empty
                            // and that entry has an image; otherwise the idle icon and text are
                            // used.
                            if (data.getPositionList().size() > 0 && !TextUtils.isEmpty(data.getPositionList().get(0).getUser_img())) {
                                ImageUtil.setImgBai(mContext, (ImageView) findViewById(R.id.iv_user_img), data.getPositionList().get(0).getUser_img());

                                UtilMethod.setViewText(findViewById(R.id.tv_user_nickname), data.getPositionList().get(0).getUser_nickname());
                                findViewById(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(data.getPositionList().get(0).getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                                ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_experience_img), data.getPositionList().get(0).getExperience_level_logo());
                                findViewById(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(data.getPositionList().get(0).getVip_img()) ? View.GONE : View.VISIBLE);
                                ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_vip_img), data.getPositionList().get(0).getVip_img());
                                findViewById(R.id.iv_appellation_img).setVisibility(!TextUtils.isEmpty(data.getPositionList().get(0).getAppellation_wear_logo()) ? View.VISIBLE : View.GONE);
                                ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_appellation_img), data.getPositionList().get(0).getAppellation_wear_logo());
                            } else {
                                // Idle fallback: the kxz icon and the "空闲中" text.
                                ImageUtil.setImg(mContext, (ImageView) findViewById(R.id.iv_user_img), com.obrerex.app.R.mipmap.icon_game_kxz);
                                UtilMethod.setViewText(findViewById(R.id.tv_user_nickname), "空闲中");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the views keep their layout defaults and only msg is shown as
                        // a toast.
                        ToastHelper.showToast(mContext, msg);
                    }
                });
    }

    //编辑围观人数
    public void editOnlookersUser(List<GameMachineBean.GameMachineUserImgBean> dataList, int number) {
        // A null list is treated as empty, so the onlooker count is still displayed.
        if (dataList == null) {
            dataList = new LinkedList<>();
        }

        // The RecyclerView, decoration and adapter are set up only on the first call; later calls
        // just replace the data.
        if (rvLookUser == null) {
            rvLookUser = findViewById(R.id.rv_look_user);
            // The guard keeps the overlap decoration from being added twice to the same view.
            if (rvLookUser.getItemDecorationCount() == 0) {
                rvLookUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildPosition(view);
                        if (pos != 0) {
                            // Every item after the first is pulled 20 px to the left so the
                            // avatars overlap.
                            outRect.left = -20;
                        }
                    }
                });
            }

            // A single-row horizontal grid, so the avatars sit side by side.
            mLookUserGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            rvLookUser.setLayoutManager(mLookUserGridLayoutManager);
            rvLookUser.setAdapter(mLookUserAdapter = new BaseRecyclerAdapter<GameMachineBean.GameMachineUserImgBean>(R.layout.item_mgc_machine_user_img) {
                @Override
                protected void onBindViewHolder(SmartViewHolder helper, GameMachineBean.GameMachineUserImgBean user, int position) {
                    helper.imageYuan(GameFunctionDialog.this.mContext, R.id.iv_img, user.getUser_img());
                    helper.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(user.getVip_img()) ? View.GONE : View.VISIBLE);
                    helper.image(GameFunctionDialog.this.getContext(), R.id.iv_vip_img, user.getVip_img());
                }
            });
        }

        List<GameMachineBean.GameMachineUserImgBean> list = new LinkedList<>();
        // At most two avatars are shown, limited by number and the list size: number 5 with 3
        // entries gives 2, number 1 gives 1, and number 0 gives none.
        for (int i = 0; i < number && i < 2 && i < dataList.size(); i++) {
            list.add(dataList.get(i));
        }
        mLookUserAdapter.loadMoreData(list, 0);

        // The label shows the full count, for example "5人", even when only two avatars are drawn.
        UtilMethod.setViewText(findViewById(R.id.tv_look_num), number + "人");
    }


    //菜单无操作超时后自动关闭
    private long dialogTime = 0;
    /**
     * Created along with the dialog, so it posts to the looper of the thread that built it.
     */
    public final Handler handlerDialog = new Handler();
    Runnable dialogDataRunnable = new Runnable() {
        @Override
        public void run() {
            // menureboundtime is in seconds; with 10 the menu closes on the first poll at least
            // 10000 ms after the last tap, so it can close up to 500 ms late.
            if (System.currentTimeMillis() - dialogTime >= groupMap.getMenureboundtime() * 1000) {
                dismiss();
            } else {
                handlerDialog.postDelayed(this, 500);
            }
        }
    };

    public void setOnClickListener(OnClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * url is a key such as "music", "recharge" or "dismiss" taken from the bindings in initView,
     * not an address.
     */
    public interface OnClickImpl {
        void onSubmit(String url);
    }
}
