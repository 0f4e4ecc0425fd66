/*
 * Lets the user search other users by nickname and send friend requests from the results. Typing
 * toggles the clear icon, and pressing Enter or tapping submit calls findData. findData posts the
 * trimmed nickname with the current user id and IMEI, then feeds the parsed user list into a
 * single-column adapter. Each result row shows an avatar, badges and a game tag, and its add
 * button opens a confirmation dialog whose confirm step calls addFriend. A successful add removes
 * that row from the adapter and posts a UserFriendEvent on the default EventBus.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.FriendBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserFriendEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class UserSearchFriendActivity extends BaseActivity {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<FriendBean> mAdapter;

    private EditText et_search_input;//搜索框
    private ImageView iv_close;//清除
    private TextView tv_submit;

    /**
     * Carries no extras and initData loads nothing, so the screen always opens with an empty box
     * and no results.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserSearchFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_search_friend;
    }

    @Override
    public void initView() {
        setTitle("加好友");
        et_search_input = findViewById(R.id.et_search_input);
        tv_submit = findViewById(R.id.tv_submit);
        iv_close = findViewById(R.id.iv_close);

        rv_content = findViewById(R.id.rv_content);
        // A span count of 1 makes the grid a plain one-column list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<FriendBean>(R.layout.item_user_search_friend) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, FriendBean model, int position) {
                holder.imageYuan(mContext, R.id.iv_user_img, model.getUser_img());//头像
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());//昵称
                // The nickname turns yellow exactly when the row has a VIP image URL, matching
                // whether the VIP icon below is shown.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(model.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);//昵称颜色
                holder.text(R.id.tv_user_code, "ID:" + model.getUser_code());//ID
                // Badge icons are hidden rather than skipped when their URL is empty; the image
                // load call still runs for every row.
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_vip_img, model.getVip_img());//VIP

                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_experience_img, model.getExperience_level_logo());//等级

                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_appellation_img, model.getAppellation_wear_logo());//装扮

                // The game tag and its animation show only when is_game is exactly "1"; the tag
                // background follows is_vip, not the VIP image used above.
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);//游戏标签
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);//游戏动画
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", model.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);

                // The game animation is loaded on every bind, even when the icon is hidden.
                ImageUtil.loadGif(mContext, ((ImageView) holder.getView(R.id.iv_game_icon)), com.obrerex.app.R.mipmap.game);

                // The listener is reattached on each bind, so it captures this row's model and the
                // position it was bound at.
                holder.getView(R.id.tv_add).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // Nothing is sent until the user confirms; the cancel branch sends no request.
                    PublicTipDialog publicTipDialog = new PublicTipDialog(mContext, "确认加为好友？");
                    publicTipDialog.show();
                    publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                        @Override
                        public void onSubmit() {
                            // Passes the bound position so addFriend can remove this row once the
                            // server accepts.
                            addFriend(model.getUser_id(), position);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                });
            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        et_search_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press runs one search rather
                // than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//输入完成，调用搜索接口
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the focused view's window token before the search
                    // starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//关闭键盘

                    findData();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        //搜索框输入监听
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box holds at least one character; after
                // iv_close empties the text, this fires with length 0 and hides the icon again.
                UtilMethod.setViewVisibility(iv_close, String.valueOf(et_search_input.getText()).length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only empties the box; the results already listed stay until the next search.
        iv_close.setOnClickListener(v -> et_search_input.setText(""));

        tv_submit.setOnClickListener(v -> findData());
    }

    /*
      搜索
     */
    public void findData() {
        // Trimmed, so input of only spaces counts as empty.
        String user_nickname = et_search_input.getText().toString().trim();
        if (TextUtils.isEmpty(user_nickname)) {
            // Empty input sends no request; the adapter gets an empty list plus the lay_empty view
            // instead.
            mAdapter.loadMoreData(new LinkedList(), 0, findViewById(R.id.lay_empty));
            return;
        }

        // Sends the nickname with the caller's user id and IMEI; onSuccess receives the response
        // as separate data and msg strings.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/chat_getFindUser.do")
                .addParams("user_nickname", user_nickname)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {

                // data is parsed as a FriendUserData wrapper, and its user list goes to the
                // adapter with the same lay_empty view as in the empty-input case.
                FriendBean.FriendUserData bean = GsonUtils.fromJson(data, FriendBean.FriendUserData.class);
                mAdapter.loadMoreData(bean.getUserList(), 0, findViewById(R.id.lay_empty));
            }

            @Override
            public void onFailure(String msg, String code) {
                // A failed search only shows the server message, and the list keeps what it showed
                // before.
                ToastHelper.showToast(msg);
            }
        });
    }

    /*
      加好友
     */
    public void addFriend(String friend_user_id, int position) {
        // The loading indicator is shown before the request and dismissed on both the success and
        // the failure path.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/chat_addUserFriend.do")
                .addParams("friend_user_id", friend_user_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);

                // Removes the row at the position captured when its add button was bound.
                mAdapter.remove(position);

                // The event is constructed with no arguments, so it only signals subscribers that
                // the friend data changed.
                EventBus.getDefault().post(new UserFriendEvent());
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

}
