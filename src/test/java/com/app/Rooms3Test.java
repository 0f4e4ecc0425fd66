package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.activity.R;
import com.activity.WaWaJiMachineActivity;
import com.activity.WaWaJiVideoActivity;
import com.activity.XiaoXiaoLeMachineActivity;
import com.activity.XiaoXiaoLeVideoActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.home.activity.UserCoinBagActivity;
import com.dialog.GameCommentDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.TipsDialog;
import com.dialog.WWJGameLogDialog;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.RouterConfig;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import server.BackendServer;

/** G8 whack-a-mole room (XiaoXiaoLe), G9 claw room (WaWaJi): WebRTC video stand-in and the rooms' local controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Rooms3Test {

    /** The claw room, recording what reaches the room calls the first commit leaves empty. */
    public static class RecordingWaWaJi extends WaWaJiMachineActivity {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void getGameData(GameRoomOrderType type) {
            calls.add(type);
            super.getGameData(type);
            // stands for the server's start answer, which the first commit does not handle yet
            if (type == GameRoomOrderType.START_GAME) {
                play_game = 2;
            }
        }

        @Override
        public void operationCommand(GameType type, Map map) {
            calls.add(type);
            super.operationCommand(type, map);
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.registerRoutes();
        Host.startServer();
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"小橙子\"}", UserInfoBean.class));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void whackAMoleRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXiaoLeMachineActivity.class)
                .putExtra("machineMap", group().toString());
        XiaoXiaoLeMachineActivity room = Robolectric.buildActivity(XiaoXiaoLeMachineActivity.class, intent).setup().get();
        Host.settle();
        RoomsTest.later(600);
        // the offer went to the signalling server, the answer started the video and the loading dialog closed
        assertEquals(1, BackendServer.requests("pullstream").size());
        assertFalse(((XiaoXiaoLeVideoActivity) room).loadingDialog.isShowing());
        assertEquals("本次：10金币", text(room, R.id.tv_money));
        Host.screenshot(room, new File("target/rooms3/xiaoxiaole.png"));

        RoomsTest.click(room.findViewById(R.id.tv_comment_open));
        assertEquals(View.GONE, room.findViewById(R.id.nv_comment).getVisibility());
        assertEquals("展开聊天", text(room, R.id.tv_comment_open));
        RoomsTest.click(room.findViewById(R.id.iv_pc_operation));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_operation).getVisibility());
        RoomsTest.click(room.findViewById(R.id.iv_pc_voice));
        assertFalse(room.is_music);
        RoomsTest.click(room.findViewById(R.id.iv_pc_game_play));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GamePlayingDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RoomsTest.click(room.findViewById(R.id.iv_pc_comment));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameCommentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RoomsTest.click(room.findViewById(R.id.iv_jia));
        assertEquals(UserCoinBagActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // start and back reach the empty room calls and stay in the room
        RoomsTest.touch(room.findViewById(R.id.game_play));
        room.clickBackPage();
        Host.settle();
        assertFalse(room.isFinishing());
    }

    @Test
    public void clawRoomByItsRoute() throws Exception {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(RouterConfig.WaWaJiMachineActivity,
                RouteMeta.build(RouteType.ACTIVITY, RecordingWaWaJi.class, "/game/wawajimachineactivity", "game", null, -1, Integer.MIN_VALUE)));
        JsonObject group = group();
        group.addProperty("machine_live_url2", "rtmp://live.example/wwj/101-side");
        ARouter.getInstance().build(RouterConfig.WaWaJiMachineActivity).withString("machineMap", group.toString()).navigation();
        RecordingWaWaJi room = (RecordingWaWaJi) Host.followStarted();
        RoomsTest.later(600);
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());
        assertEquals(View.GONE, room.findViewById(R.id.tv_grab).getVisibility());

        // start, then the claw: a held direction moves it, letting go stops it, the button grabs
        RoomsTest.click(room.findViewById(R.id.game_play));
        assertEquals(View.VISIBLE, room.findViewById(R.id.cl_control).getVisibility());
        RoomsTest.touch(room.findViewById(R.id.tv_left));
        RoomsTest.click(room.findViewById(R.id.tv_grab));
        assertEquals(List.of(GameRoomOrderType.ENTERING_THE_ROOM, GameRoomOrderType.START_GAME,
                GameType.WWJ_MOVE_LEFT, GameType.WWJ_STOP_ORDER, GameType.WWJ_LOWER_GRASP), room.calls);

        // the camera switch plays the second stream
        RoomsTest.click(room.findViewById(R.id.iv_camera));
        RoomsTest.later(600);
        assertEquals("rtmp://live.example/wwj/101-side", room.playerPath);
        assertEquals(2, BackendServer.requests("pullstream").size());
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());

        RoomsTest.click(room.findViewById(R.id.iv_game_log));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WWJGameLogDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

        // leaving while playing asks first, then goes out through the room call
        room.clickBackPage();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals(GameRoomOrderType.OUT_ROOM, room.calls.get(room.calls.size() - 1));
        Host.screenshot(room, new File("target/rooms3/wawaji.png"));
    }

    @Test
    public void aRefusedStreamKeepsTheLoadingDialogAndTheCamera() throws Exception {
        BackendServer.answer("pullstream", "{\"errcode\":1001,\"errmsg\":\"stream not found\",\"svrsig\":\"\",\"remotesdp\":{}}");
        JsonObject group = group();
        group.addProperty("machine_live_url2", "rtmp://live.example/wwj/101-side");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaWaJiMachineActivity.class)
                .putExtra("machineMap", group.toString());
        WaWaJiMachineActivity room = Robolectric.buildActivity(WaWaJiMachineActivity.class, intent).setup().get();
        Host.settle();
        RoomsTest.later(1200);
        assertTrue(((WaWaJiVideoActivity) room).loadingDialog.isShowing());
        // no switching cameras before a stream plays
        room.changeVideoPath();
        assertEquals("rtmp://live.example/tbj/101", room.playerPath);
        assertEquals(1, BackendServer.requests("pullstream").size());
    }

    // ---- helpers ----

    /** The stand-in's machine group, as the game list hands it to a room. */
    private static JsonObject group() throws Exception {
        Request request = new Request.Builder().url(BackendServer.base() + "/PiPiGua_Web/operation_getGroupData.do")
                .post(new FormBody.Builder().build()).build();
        String body = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().body().string();
        BackendServer.clearRequests();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** A tap after the double-tap guard's interval. */

}
