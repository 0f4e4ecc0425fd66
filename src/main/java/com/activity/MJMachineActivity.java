/*
 * Runs a remote game-machine room screen by posting requests to a game server and applying each
 * reply to room state and views inherited from MJPageActivity. Every request carries the user id,
 * user code and IMEI. Several requests serialize a map to JSON and send it under a single "mapStr"
 * form field. getGameData is the hub: initDataView starts it with ENTERING_THE_ROOM, whose reply
 * posts dataRefreshRunnable, and its other order types update the held machine id, alias, cost log
 * id and overlays. getGameRoom and operationCommand set is_jump and jumpStr, which the OUT_ROOM
 * branch of getGameData later reads, so callbacks act on whatever state the activity holds when a
 * reply arrives.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bean.GameStartReturn;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dialog.TipsDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GameReturnUtil;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.view.MyNullCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MJMachineActivity
  extends MJPageActivity
{
  /**
   * Takes the group already serialized to JSON and carries it in the "groupData" extra, so callers
   * must serialize the group before calling.
   */
  public static void start(Context context, String groupDataJson)
  {
    Intent intent = new Intent(context, MJMachineActivity.class);
    intent.putExtra("groupData", groupDataJson);
    context.startActivity(intent);
  }

  /**
   * Updates the image of one game log entry; the reply goes to MyNullCallback, and nothing in this
   * method reacts to success or failure.
   */
  @Override
  public void editImg(String logId, String logImgIn)
  {
    HashMap params = new HashMap();
    params.put("user_id", UserInfoConfig.getInstance().getUserId());
    params.put("user_code", UserInfoConfig.getInstance().getUserCode());
    params.put("log_id", logId);
    params.put("log_img_in", logImgIn);
    params.put("IMEI", UserInfoConfig.getInstance().getIMEI());
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_updateUserMachineGameLog.do").addParams("mapStr", GsonUtils.toJson(params)).build().execute(new MyNullCallback());
  }

  /**
   * Sends one room operation, encoded as roomOrderType's index in "state", then branches on that
   * same type in the reply; the type is final because the anonymous callback reads it after the
   * request completes.
   */
  @Override
  public void getGameData(final GameRoomOrderType roomOrderType, String extra)
  {
    HashMap params = new HashMap();
    params.put("user_id", UserInfoConfig.getInstance().getUserId());
    params.put("user_code", UserInfoConfig.getInstance().getUserCode());
    params.put("group_id", this.groupData.getGroup_id());
    params.put("state", String.valueOf(roomOrderType.getIndex()));
    // Starting a game targets the chosen machine; otherwise the current machine, if any
    String machineId;
    if (roomOrderType == GameRoomOrderType.START_GAME) {
      machineId = this.start_machine_id;
    } else if ((this.gameMachineData == null) || (TextUtils.isEmpty(this.gameMachineData.getMachine_id()))) {
      machineId = "";
    } else {
      machineId = this.gameMachineData.getMachine_id();
    }
    // With no machine held, machine_id is sent as an empty string rather than being left out of
    // the map.
    params.put("machine_id", machineId);
    params.put("machine_id_video", this.machine_id_video);
    params.put("user_code_video", this.user_code_video);
    params.put("group_number", this.groupData.getGroup_number());
    params.put("IMEI", UserInfoConfig.getInstance().getIMEI());
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_updateRoomData.do").addParams("mapStr", GsonUtils.toJson(params)).build().execute(new MyCallback()
    {
      @Override
      public void onFailure(String msg, String code)
      {
        ToastHelper.showToast(MJMachineActivity.this.mContext, msg);
        // out_game is set on any failure, whatever roomOrderType was, including a failed
        // ENTERING_THE_ROOM.
        MJMachineActivity.this.out_game = true;
      }

      @Override
      public void onSuccess(String result, String msg)
      {
        GameStartReturn gameReturn = GsonUtils.fromJson(result, GameStartReturn.class);
        // OUT_ROOM always closes the screen, whatever is_game says; if a target group was stored
        // by getGameRoom, it is parsed back from jumpStr and handed to
        // GameReturnUtil.ReturnGameRoom first, and removeHandlers runs before finish.
        if (roomOrderType == GameRoomOrderType.OUT_ROOM)
        {
          if (MJMachineActivity.this.is_jump) {
            GameReturnUtil.ReturnGameRoom(GsonUtils.fromJson(MJMachineActivity.this.jumpStr, GameMachineBean.GameGroupData.class));
          }
          ToastHelper.showToast(MJMachineActivity.this.mContext, gameReturn.getInfo());
          MJMachineActivity.this.removeHandlers();
          MJMachineActivity.this.finish();
          return;
        }
        // An is_game of -2 ends the session for every type except entering: a TIMED_REFRESH reply
        // with -2 shows info and finishes, while the same reply on ENTERING_THE_ROOM only reaches
        // the toast at 220, because -2 is not 0, and carries on.
        if ((roomOrderType != GameRoomOrderType.ENTERING_THE_ROOM) && (gameReturn.getIs_game() == -2))
        {
          ToastHelper.showToast(MJMachineActivity.this.mContext, gameReturn.getInfo());
          MJMachineActivity.this.removeHandlers();
          MJMachineActivity.this.finish();
          return;
        }
        if (gameReturn.getIs_game() != 0) {
          ToastHelper.showToast(MJMachineActivity.this.mContext, gameReturn.getInfo());
        }
        // These branches call gameMachineData without a null check, so it must already exist for
        // START_GAME and TIMED_REFRESH replies. An is_gameUser of -1 clears the held machine and
        // cost log id; any other value adopts the machine the server reports.
        if ((roomOrderType == GameRoomOrderType.START_GAME) || (roomOrderType == GameRoomOrderType.TIMED_REFRESH)) {
          if (gameReturn.getIs_gameUser() == -1)
          {
            MJMachineActivity.this.gameMachineData.setMachine_id("");
            MJMachineActivity.this.gameMachineData.setMachine_alias("");
            MJMachineActivity.this.user_cost_log_id = "";
          }
          else
          {
            MJMachineActivity.this.gameMachineData.setMachine_id(gameReturn.getGame_machine_id());
            MJMachineActivity.this.gameMachineData.setMachine_alias(gameReturn.getGame_machine_alias());
            MJMachineActivity.this.user_cost_log_id = gameReturn.getUser_cost_log_id();
          }
        }
        // Refresh-only work: hide the game timer unless is_gameUser is 1, update the time, feed
        // the danmaku, and play any gift animation.
        if (roomOrderType == GameRoomOrderType.TIMED_REFRESH)
        {
          if (gameReturn.getIs_gameUser() != 1) {
            UtilMethod.setViewVisibility(MJMachineActivity.this.findViewById(R.id.ll_game_time), false);
          }
          // An isVideo of "0" tears down the side video only when one is active, that is, when
          // machine_id_video is set by getInteraction.
          if ((TextUtils.equals("0", gameReturn.getIsVideo())) && (!TextUtils.isEmpty(MJMachineActivity.this.machine_id_video))) {
            MJMachineActivity.this.deletePlayer();
          }
          MJMachineActivity.this.setGameTime(gameReturn);
          MJMachineActivity.this.danmakuUtil.addDanmaku(gameReturn.getDanMuName(), gameReturn.getDanMu(), gameReturn.getIs_vip(), gameReturn.getDanMuType(), gameReturn.getDanMuUserCode(), MJMachineActivity.this.groupData.getIs_showdanmu());
          if ((MJMachineActivity.this.groupData.getIs_showgift()) && (!TextUtils.isEmpty(gameReturn.getLiWu())))
          {
            UtilMethod.setViewVisibility(MJMachineActivity.this.findViewById(R.id.iv_game_gif), true);
            GifImageView giftView = MJMachineActivity.this.findViewById(R.id.iv_game_gif);
            ((RequestBuilder)Glide.with(MJMachineActivity.this.mContext).load(gameReturn.getLiWu()).diskCacheStrategy(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>()
            {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
              {
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
              {
                // The gift view's follow-up runnable is posted 2500 ms after the image is ready,
                // not after the request is made, so a slow load delays it.
                MJMachineActivity.this.handlers.postDelayed(MJMachineActivity.this.sendEmptyMessageDelayed, 2500L);
                return false;
              }
            }).into(giftView);
          }
        }
        // The game views are redrawn from the reply for start, enter and refresh, but not for
        // OUT_ROOM, which returned earlier.
        if ((roomOrderType == GameRoomOrderType.START_GAME) || (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) || (roomOrderType == GameRoomOrderType.TIMED_REFRESH)) {
          MJMachineActivity.this.editGameData(gameReturn);
        }
        // The picture is tied to the cost log id of the game just started, the same id stored at
        // 234.
        if (roomOrderType == GameRoomOrderType.START_GAME) {
          MJMachineActivity.this.savePicture(gameReturn.getUser_cost_log_id());
        }
        if (roomOrderType == GameRoomOrderType.ENTERING_THE_ROOM) {
          // The refresh loop is posted only after the entering reply succeeds, so a failed enter
          // never starts it.
          MJMachineActivity.this.handlers.post(MJMachineActivity.this.dataRefreshRunnable);
        }
      }
    });
  }

  @Override
  public void getGameRoom(String groupId)
  {
    // is_jump is cleared before anything else, so an empty groupId or a rejected group leaves no
    // stale jump target for the OUT_ROOM branch.
    this.is_jump = false;
    if (TextUtils.isEmpty(groupId)) {
      return;
    }
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_getGroupData.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("group_id", groupId).addParams("version_num", "1.2.4").addParams("phoneSys", "android").addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback()
    {
      @Override
      public void onFailure(String msg, String code)
      {
        ToastHelper.showToast(MJMachineActivity.this.mContext, msg);
      }

      @Override
      public void onSuccess(String result, String msg)
      {
        GameMachineBean.GameGroupData targetGroup = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
        // A group counts as valid only if it parses and has a group id; its JSON is kept in
        // jumpStr before finishGame so that it is available once the room is left.
        if ((targetGroup != null) && (!TextUtils.isEmpty(targetGroup.getGroup_id())))
        {
          MJMachineActivity.this.is_jump = true;
          MJMachineActivity.this.jumpStr = GsonUtils.toJson(targetGroup);
          MJMachineActivity.this.finishGame();
          return;
        }
        // Shows a fixed message when the server returns no usable group.
        ToastHelper.showToast(MJMachineActivity.this.mContext, "该房间无法进入");
      }
    });
  }

  /**
   * Switches the side video to another machine: it records that machine and its user, resets
   * gift_time, resizes the video container for the machine type, and then starts the player.
   */
  @Override
  public void getInteraction(final GameMachineBean.GameMachineData machineData)
  {
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_updateMachineVideo.do").addParams("group_id", machineData.getGroup_id()).addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("user_code", UserInfoConfig.getInstance().getUserCode()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback()
    {
      @Override
      public void onFailure(String msg, String code)
      {
        ToastHelper.showToast(msg);
      }

      @Override
      public void onSuccess(String result, String msg)
      {
        GameMachineBean.GameGroupData groupInfo = GsonUtils.fromJson(result, GameMachineBean.GameGroupData.class);
        MJMachineActivity.this.machine_id_video = machineData.getMachine_id();
        MJMachineActivity.this.user_code_video = machineData.getUser_code();
        MJMachineActivity.this.gift_time = System.currentTimeMillis();
        ConstraintSet outerSet = new ConstraintSet();
        // Cloning and then clearing cl_game_sv drops any constraints left from an earlier switch
        // before new ones are added.
        outerSet.clone(MJMachineActivity.this.cl_layout);
        outerSet.clear(R.id.cl_game_sv);
        int width;
        // Machine type 1 gets a 240 dp wide box; every other type gets 150 dp.
        if (groupInfo.getMachine_type() == 1) {
          width = ScreenUtil.dip2px(240.0F);
        } else {
          width = ScreenUtil.dip2px(150.0F);
        }
        outerSet.constrainWidth(R.id.cl_game_sv, width);
        // The ConstraintSet constants used here are -2 for WRAP_CONTENT, 3 for TOP, 7 for END and
        // 0 for the parent, so the box sits 8 dp below the parent's top and 150 dp in from its
        // end.
        outerSet.constrainHeight(R.id.cl_game_sv, -2);
        outerSet.connect(R.id.cl_game_sv, 3, 0, 3, ScreenUtil.dip2px(8.0F));
        outerSet.connect(R.id.cl_game_sv, 7, 0, 7, ScreenUtil.dip2px(150.0F));
        outerSet.applyTo(MJMachineActivity.this.cl_layout);
        ConstraintLayout videoLayout = MJMachineActivity.this.findViewById(R.id.cl_game_sv);
        ConstraintSet innerSet = new ConstraintSet();
        innerSet.clone(videoLayout);
        innerSet.clear(R.id.game_sv2);
        // A size of 0 means match-constraint, so the ratio below sets the height: with type 1 at
        // 240 dp wide and 160:84, the height is 240 × 84 / 160 = 126 dp.
        innerSet.constrainWidth(R.id.game_sv2, 0);
        innerSet.constrainHeight(R.id.game_sv2, 0);
        innerSet.connect(R.id.game_sv2, 3, 0, 3);
        innerSet.connect(R.id.game_sv2, 6, 0, 6);
        innerSet.connect(R.id.game_sv2, 7, 0, 7);
        String ratio;
        if (groupInfo.getMachine_type() == 1) {
          ratio = "160:84";
        } else {
          ratio = "11:15";
        }
        innerSet.setDimensionRatio(R.id.game_sv2, ratio);
        innerSet.applyTo(videoLayout);
        // The player starts only after both layouts are applied, using the live URL from the
        // reply.
        MJMachineActivity.this.initPlayer2(groupInfo.getMachine_live_url1());
      }
    });
  }

  /**
   * Nothing to set up here; data loading starts in initDataView.
   */
  @Override
  public void initData() {}

  @Override
  public void initDataView()
  {
    getGameData(GameRoomOrderType.ENTERING_THE_ROOM);
  }

  /**
   * Sends one machine command, coded as gameType's index in "message", for the currently held
   * machine, or with an empty id and alias when none is held.
   */
  @Override
  public void operationCommand(final GameType gameType, Map commandParams)
  {
    HashMap params = new HashMap();
    params.put("user_id", UserInfoConfig.getInstance().getUserId());
    params.put("user_code", UserInfoConfig.getInstance().getUserCode());
    String machineId;
    if ((this.gameMachineData != null) && (!TextUtils.isEmpty(this.gameMachineData.getMachine_id()))) {
      machineId = this.gameMachineData.getMachine_id();
    } else {
      machineId = "";
    }
    params.put("machine_id", machineId);
    String machineAlias;
    if ((this.gameMachineData != null) && (!TextUtils.isEmpty(this.gameMachineData.getMachine_alias()))) {
      machineAlias = this.gameMachineData.getMachine_alias();
    } else {
      machineAlias = "";
    }
    params.put("machine_alias", machineAlias);
    params.put("message", String.valueOf(gameType.getIndex()));
    // Each extra value goes through String.valueOf, so a key missing from commandParams is sent as
    // the text "null".
    if ((gameType == GameType.MGC_PUSH_COIN) || (gameType == GameType.MGC_OPEN_FIRE) || (gameType == GameType.MGC_UPGRADE_CANNON))
    {
      params.put("closeType", String.valueOf(commandParams.get("closeType")));
      params.put("speedVal", String.valueOf(commandParams.get("speedVal")));
      params.put("timeVal", String.valueOf(commandParams.get("timeVal")));
    }
    if (gameType == GameType.MGC_OUT_MONEY) {
      params.put("game_url", String.valueOf(commandParams.get("game_url")));
    }
    params.put("IMEI", UserInfoConfig.getInstance().getIMEI());
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_JieJi.do").addParams("mapStr", GsonUtils.toJson(params)).build().execute(new StringCallback()
    {
      @Override
      public void onError(Call call, Exception e, int id)
      {
        // For MGC_OUT_MONEY the loading dialog is closed and is_game_settlement is cleared on both
        // error and response, so the settlement flag never stays set after a reply.
        if (gameType == GameType.MGC_OUT_MONEY) {
          if (MJMachineActivity.this.gameOverLoadingDialog != null) {
            MJMachineActivity.this.gameOverLoadingDialog.dismiss();
          }
          MJMachineActivity.this.is_game_settlement = false;
        }
      }

      @Override
      public void onResponse(String response, int id)
      {
        if (gameType == GameType.MGC_OUT_MONEY)
        {
          if (MJMachineActivity.this.gameOverLoadingDialog != null) {
            MJMachineActivity.this.gameOverLoadingDialog.dismiss();
          }
          MJMachineActivity.this.is_game_settlement = false;
        }
        try
        {
          // Bodies that are empty or equal to "error" are ignored; a status of "-1" shows the
          // server's info.
          if ((!TextUtils.isEmpty(response)) && (!TextUtils.equals(response, "error")))
          {
            JSONObject json = new JSONObject(response);
            if (TextUtils.equals("-1", json.optString("status"))) {
              ToastHelper.showToast(MJMachineActivity.this.mContext, json.optString("info"));
            }
            // For MGC_OUT_MONEY the info is shown in a TipsDialog whatever the status is, and if a
            // jump target exists, refreshRoomRunnable runs 2000 ms later.
            if (gameType == GameType.MGC_OUT_MONEY)
            {
              MJMachineActivity.this.tipsDialog = new TipsDialog(MJMachineActivity.this.mContext, json.optString("info"));
              MJMachineActivity.this.tipsDialog.show();
              if (MJMachineActivity.this.is_jump) {
                MJMachineActivity.this.handlers.postDelayed(MJMachineActivity.this.refreshRoomRunnable, 2000L);
              }
            }
          }
        }
        catch (Exception e)
        {
          // A body that is not valid JSON is only logged, so the user gets no message for it.
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Sends type, voucher and machine for the current group; type is turned into a string by
   * concatenation, and both outcomes only show the server's message.
   */
  @Override
  public void updateMachineSuoYue(int type, String voucherId, String machineId)
  {
    OkHttpUtils.post().url("https://server.example/GameWeb/operation_updateMachineSuoYue.do").addParams("type", "" + type).addParams("voucher_id", voucherId).addParams("group_id", this.groupData.getGroup_id()).addParams("machine_id", machineId).addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("user_code", UserInfoConfig.getInstance().getUserCode()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback()
    {
      @Override
      public void onFailure(String msg, String code)
      {
        ToastHelper.showToast(msg);
      }

      @Override
      public void onSuccess(String result, String msg)
      {
        ToastHelper.showToast(msg);
      }
    });
  }
}
