/*
 * Static helpers that turn a room id, a room class id or a user id into a server request and then
 * navigate based on the reply. Each method drops the call if it follows another click too closely
 * or if its id is empty. It then posts the id with the current user's id and IMEI, and handles the
 * reply in an asynchronous MyCallback. The two room methods share the same failure handling: a
 * non-"600" code carries a JSON VersionBean that can prompt an app update or offer another room,
 * and choosing that room re-enters getGameRoom. Any other failure is shown as a toast.
 */
package com.app.home.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.home.activity.UserIndexDataActivity;
import com.obrerex.app.BaseCore;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.bean.VersionBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameUtil {

    /**
     * 直接进入游戏页面
     */
    public static void getGameRoom(Context mContext, String group_id) {
        // A tap inside the 1000 ms window passed to RepeatClickUtil is dropped. This also applies
        // when the dialog below re-enters this method.
        if (RepeatClickUtil.isDoubleClick(1000)) {
            return;
        }
        if (TextUtils.isEmpty(group_id)) {
            return;
        }
        // Sends the group id with the user id, IMEI, a fixed version number and the platform
        // string. The callback handles the reply later, off this call.
        OkHttpUtils.post()
                .url("https://api.game.example/app_web/operation_getGroupData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("group_id", group_id)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                GameMachineBean.GameGroupData gameGroupData = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
                Bundle bundle = new Bundle();
                // The parsed group data is serialized back to JSON and handed to the game screen
                // as a string under the "groupData" key.
                bundle.putString("groupData", GsonUtils.toJson(gameGroupData));
                // machine_type is checked first, then machine_types, in this order. Type 2 with 88
                // or 89 opens the TaoNiu screen, any other type 2 opens TuiBiJi, type 1 with 87
                // opens MJ, and everything else opens MoGuiCheng, including type 1 with another
                // subtype. For example, type 2 with 90 fails the first two tests and opens
                // TuiBiJi, so the 88/89 checks must stay above the plain type 2 branch.
                if (2 == (gameGroupData.getMachine_type()) && 88 == gameGroupData.getMachine_types()) {
                    BaseCore.startActivity("/game/TaoNiuMachineActivity", bundle);
                } else if (2 == (gameGroupData.getMachine_type()) && 89 == gameGroupData.getMachine_types()) {
                    BaseCore.startActivity("/game/TaoNiuMachineActivity", bundle);
                } else if (2 == (gameGroupData.getMachine_type())) {
                    BaseCore.startActivity("/game/TuiBiJiMachineActivity", bundle);
                } else if (1 == (gameGroupData.getMachine_type()) && 87 == gameGroupData.getMachine_types()) {
                    BaseCore.startActivity("/game/MJMachineActivity", bundle);
                } else {
                    BaseCore.startActivity("/game/MoGuiChengMachineActivity", bundle);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                // Code "600" only shows the message. Any other code string is parsed as JSON into
                // a VersionBean.
                if (!"600".equals(code)) {
                    VersionBean versionBean = GsonUtils.fromJson(code, VersionBean.class);
                    // An isUpdate of "1" takes priority over a group id and sends the user to the
                    // update prompt with the returned version URL.
                    if (versionBean != null && versionBean.getIsUpdate() != null && "1".equals(versionBean.getIsUpdate())) {
                        UtilMethod.AppUpdateTips(mContext, msg, versionBean.getVersion_url());
                    } else if (versionBean != null && versionBean.getGroup_id() != null && !TextUtils.isEmpty(versionBean.getGroup_id())) {
                        PublicTipDialog dialog = new PublicTipDialog(mContext, "温馨提示", msg, "取消", "进入房间");
                        dialog.show();
                        dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                            @Override
                            public void onSubmit() {
                                // Entering goes back through getGameRoom, so the click guard and
                                // the full routing run again for the offered group.
                                GameUtil.getGameRoom(mContext, versionBean.getGroup_id());
                            }

                            // Cancel does no extra work here.
                            @Override
                            public void onCancel() {

                            }

                        });
                    } else {
                        ToastHelper.showToast(msg);
                    }
                } else {
                    ToastHelper.showToast(msg);
                }
            }
        });
    }

    /**
     * 通过房间类型进入游戏机器
     */
    public static void getFastGameRoom(Context mContext, String class_id) {
        if (RepeatClickUtil.isDoubleClick(1000)) {
            return;
        }
        if (TextUtils.isEmpty(class_id)) {
            return;
        }
        // Same request shape as getGameRoom, but it sends class_id to a different endpoint instead
        // of a group id.
        OkHttpUtils.post()
                .url("https://api.game.example/app_web/machine_getMachineListDataFast.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("class_id", class_id)
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                GameMachineBean.GameGroupData groupData = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
                // Navigation is handed to GameReturnUtil.ReturnGameRoom rather than to the routing
                // in getGameRoom.
                GameReturnUtil.ReturnGameRoom(groupData);
            }

            @Override
            public void onFailure(String msg, String code) {
                if (!"600".equals(code)) {
                    VersionBean versionBean = GsonUtils.fromJson(code, VersionBean.class);
                    if (versionBean != null && versionBean.getIsUpdate() != null && "1".equals(versionBean.getIsUpdate())) {
                        UtilMethod.AppUpdateTips(mContext, msg, versionBean.getVersion_url());
                    } else if (versionBean != null && versionBean.getGroup_id() != null && !TextUtils.isEmpty(versionBean.getGroup_id())) {
                        PublicTipDialog dialog = new PublicTipDialog(mContext, "温馨提示", msg, "取消", "进入房间");
                        dialog.show();
                        dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                            @Override
                            public void onSubmit() {
                                // The offered room is opened by its group id through getGameRoom,
                                // not by the class id this method was called with.
                                GameUtil.getGameRoom(mContext, versionBean.getGroup_id());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ToastHelper.showToast(msg);
                    }
                } else {
                    ToastHelper.showToast(msg);
                }
            }
        });
    }

    /**
     * 跳转到个人详情页
     */
    public static void getUserIndex(Context mContext, String user_id, String user_code) {
        // Uses RepeatClickUtil's default interval rather than the 1000 ms of the room methods.
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        OkHttpUtils.post()
                .url("https://api.game.example/app_web/chat_getJudgeOtherHomePage.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("other_user_id", user_id)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // The reply body is not read, so success alone opens the profile. The last
                // argument is whether user_code equals the logged-in user's code.
                UserIndexDataActivity.start(mContext, user_id, TextUtils.equals(user_code, UserInfoConfig.getInstance().getUserCode()));
            }

            @Override
            public void onFailure(String msg, String code) {
                // Failure only shows the message, with none of the update or room handling of the
                // room methods.
                ToastHelper.showToast(msg);
            }
        });

    }
}
