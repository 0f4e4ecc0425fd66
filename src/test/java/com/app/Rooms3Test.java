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

import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.activity.WaWaJiMachineActivity;
import com.activity.WaWaJiVideoActivity;
import com.activity.XiaoXiaoLeMachineActivity;
import com.activity.XiaoXiaoLeVideoActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.home.activity.UserCoinBagActivity;
import com.dialog.GameCommentDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.TipsDialog;
import com.dialog.WWJGameLogDialog;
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
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;
import server.BackendServer;

/** G8 whack-a-mole room (XiaoXiaoLe), G9 claw room (WaWaJi): WebRTC video stand-in and the rooms' local controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Rooms3Test {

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
    public void whackAMoleRoomByItsRoute() throws Exception {
        String watching = RoomsTest.post("operation_updateRoomData");
        ARouter.getInstance().build(RouterConfig.XiaoXiaoLeMachineActivity).withString("machineMap", group().toString()).navigation();
        XiaoXiaoLeMachineActivity room = (XiaoXiaoLeMachineActivity) Host.followStarted();
        RoomsTest.later(600);
        // the offer went to the signalling server, the answer started the video and the loading dialog closed
        assertEquals(1, BackendServer.requests("pullstream").size());
        assertFalse(((XiaoXiaoLeVideoActivity) room).loadingDialog.isShowing());
        assertEquals("本次：10金币", text(room, R.id.tv_money));
        // entering fills the room from the answer, and the poll follows
        assertEquals("1200", text(room, R.id.tv_user_cost));
        RoomsTest.later(2000);
        assertEquals("0", RoomsTest.lastRoomState());
        assertEquals("围观时间:180", text(room, R.id.tv_online_num));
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

        // start: the answer makes this user the player and the game buttons show; fire goes to the machine
        BackendServer.answer("operation_updateRoomData", RoomsTest.room(r -> r.addProperty("is_gameUser", 1)));
        RoomsTest.touch(room.findViewById(R.id.game_play));
        assertEquals("1", RoomsTest.lastRoomState());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_go).getVisibility());
        RoomsTest.touch(room.findViewById(R.id.tv_go));
        JsonObject fire = RoomsTest.map(RoomsTest.last("operation_JieJi"));
        assertEquals(RoomsTest.msg(GameType.MGC_OPEN_FIRE_ONE), fire.get("message").getAsString());
        assertEquals("TBJ-1001", fire.get("machine_alias").getAsString());

        // once the game is over, back leaves the room
        BackendServer.answer("operation_updateRoomData", watching);
        RoomsTest.later(2000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.game_play).getVisibility());
        room.clickBackPage();
        Host.settle();
        assertEquals("-1", RoomsTest.lastRoomState());
        assertTrue(room.isFinishing());
    }

    @Test
    public void clawRoomByItsRoute() throws Exception {
        JsonObject group = group();
        group.addProperty("machine_live_url2", "rtmp://live.example/wwj/101-side");
        ARouter.getInstance().build(RouterConfig.WaWaJiMachineActivity).withString("machineMap", group.toString()).navigation();
        WaWaJiMachineActivity room = (WaWaJiMachineActivity) Host.followStarted();
        RoomsTest.later(600);
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());
        // entering, then the poll
        assertEquals("2", RoomsTest.map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        assertEquals("0", RoomsTest.lastRoomState());
        assertEquals(View.GONE, room.findViewById(R.id.tv_grab).getVisibility());

        // start, then the claw: a held direction moves it, letting go stops it, the button grabs
        BackendServer.answer("operation_updateRoomData", RoomsTest.room(r -> r.addProperty("is_gameUser", 1)));
        RoomsTest.click(room.findViewById(R.id.game_play));
        assertEquals("1", RoomsTest.lastRoomState());
        assertEquals(View.VISIBLE, room.findViewById(R.id.cl_control).getVisibility());
        RoomsTest.touch(room.findViewById(R.id.tv_left));
        RoomsTest.click(room.findViewById(R.id.tv_grab));
        Set<String> sent = new HashSet<>();
        for (BackendServer.Request request : BackendServer.requests("operation_JieJi")) {
            sent.add(RoomsTest.map(request).get("message").getAsString());
        }
        assertEquals(Set.of(RoomsTest.msg(GameType.WWJ_MOVE_LEFT), RoomsTest.msg(GameType.WWJ_STOP_ORDER),
                RoomsTest.msg(GameType.WWJ_LOWER_GRASP)), sent);

        // the camera switch plays the second stream
        RoomsTest.click(room.findViewById(R.id.iv_camera));
        RoomsTest.later(600);
        assertEquals("rtmp://live.example/wwj/101-side", room.playerPath);
        assertEquals(2, BackendServer.requests("pullstream").size());
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());

        // the game log asks for the group's first page and lists its rows
        RoomsTest.click(room.findViewById(R.id.iv_game_log));
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(log instanceof WWJGameLogDialog);
        assertEquals("0", RoomsTest.last("machine_getUserCostLog").fields.get("page"));
        assertEquals(2, ((RecyclerView) log.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        log.findViewById(R.id.iv_close).performClick();

        // leaving while playing asks first, then leaves the room
        room.clickBackPage();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals("-1", RoomsTest.lastRoomState());
        assertTrue(room.isFinishing());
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

}
