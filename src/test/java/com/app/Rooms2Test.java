package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.activity.MJMachineActivity;
import com.activity.MoGuiChengMachineActivity;
import com.activity.R;
import com.activity.TiaoTiaoQiuMachineActivity;
import com.dialog.GuideJieJiDialog;
import com.dialog.TipsDialog;
import com.enums.GameType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.Request;
import server.BackendServer;

/** G4 arcade room, G5 mahjong room, G7 bouncing-ball room: one round each. */
@RunWith(RobolectricTestRunner.class)
public class Rooms2Test {

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field lastClick = RepeatClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
        Host.registerRoutes();
        Host.startServer();
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"小橙子\"}", UserInfoBean.class));
    }

    @Test
    public void arcadeRound() throws Exception {
        Activity room = open(MoGuiChengMachineActivity.class, 1, 1);
        assertEquals("2", RoomsTest.map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideJieJiDialog);
        guide.dismiss();
        Host.showSurfaces(room);

        // two seats from the room data; start at the second
        ViewGroup seats = room.findViewById(R.id.cl_game_play);
        assertEquals(View.VISIBLE, seats.getChildAt(1).getVisibility());
        assertEquals(View.GONE, seats.getChildAt(2).getVisibility());
        playing("MGC-1002");
        RoomsTest.touch(((ViewGroup) seats.getChildAt(1)).getChildAt(2));
        assertEquals("1", RoomsTest.lastRoomState());
        assertEquals("1002", RoomsTest.map(RoomsTest.last("operation_updateRoomData")).get("machine_id").getAsString());

        // pads, fire, coin, upgrade
        RoomsTest.touch(room.findViewById(R.id.game_left2));
        RoomsTest.touch(room.findViewById(R.id.game_fire));
        RoomsTest.touch(room.findViewById(R.id.game_operated_coin));
        RoomsTest.touch(room.findViewById(R.id.game_upper_score));
        List<String> sent = messages();
        assertEquals(sorted(GameType.MGC_MOVE_LEFT, GameType.MGC_STOP_ORDER, GameType.MGC_OPEN_FIRE_ONE,
                GameType.MGC_PUSH_COIN_ONE, GameType.MGC_UPGRADE_CANNON_ONE), sent);
        assertEquals("MGC-1002", RoomsTest.map(RoomsTest.last("operation_JieJi")).get("machine_alias").getAsString());

        // leave while playing: confirm, settle with the uploaded picture
        settle(room);
    }

    @Test
    public void mahjongRound() throws Exception {
        Activity room = open(MJMachineActivity.class, 1, 87);
        assertEquals("2", RoomsTest.map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("MJ-1002");
        RoomsTest.touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(0)).getChildAt(2));
        assertEquals("1", RoomsTest.lastRoomState());

        // tiles by tap, the call buttons and the coin by press
        RoomsTest.later(600);
        room.findViewById(R.id.iv_btn_a).performClick();
        Host.settle();
        RoomsTest.touch(room.findViewById(R.id.iv_btn_peng));
        RoomsTest.touch(room.findViewById(R.id.iv_btn_hu));
        RoomsTest.touch(room.findViewById(R.id.iv_btn_coin));
        assertEquals(sorted(GameType.MJ_A, GameType.MJ_PENG, GameType.MJ_HU, GameType.MGC_PUSH_COIN_ONE), messages());
        assertEquals("MJ-1002", RoomsTest.map(RoomsTest.last("operation_JieJi")).get("machine_alias").getAsString());

        settle(room);
    }

    @Test
    public void bouncingBallRound() throws Exception {
        Activity room = open(TiaoTiaoQiuMachineActivity.class, 1, 2);
        assertEquals("2", RoomsTest.map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("TTQ-1002");
        RoomsTest.touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(1)).getChildAt(2));
        assertEquals("1", RoomsTest.lastRoomState());

        RoomsTest.touch(room.findViewById(R.id.game_up2));
        RoomsTest.touch(room.findViewById(R.id.game_fire));
        RoomsTest.touch(room.findViewById(R.id.game_operated_coin));
        assertEquals(sorted(GameType.MGC_MOVE_TOP, GameType.MGC_STOP_ORDER, GameType.MGC_OPEN_FIRE_ONE,
                GameType.MGC_PUSH_COIN_ONE), messages());

        settle(room);
    }

    // ---- helpers ----

    private void settle(Activity room) throws Exception {
        RoomsTest.later(1100);
        room.findViewById(R.id.back_page).performClick();
        Host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof TipsDialog);
        confirm.findViewById(R.id.tv_submit).performClick();
        RoomsTest.waitUntil(() -> messages().contains(RoomsTest.msg(GameType.MGC_OUT_MONEY)));
        JsonObject out = RoomsTest.map(RoomsTest.last("operation_JieJi"));
        assertTrue(out.get("game_url").getAsString().contains("/files/"));
    }

    private static void playing(String alias) throws Exception {
        BackendServer.answer("operation_updateRoomData", RoomsTest.room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
            r.addProperty("game_machine_id", "1002");
            r.addProperty("game_machine_alias", alias);
            r.addProperty("user_cost_log_id", "7001");
        }));
    }

    private static List<String> messages() {
        List<String> out = new java.util.ArrayList<>();
        for (BackendServer.Request r : BackendServer.requests("operation_JieJi")) out.add(RoomsTest.map(r).get("message").getAsString());
        java.util.Collections.sort(out); // a press and its release may arrive in either order
        return out;
    }

    private static List<String> sorted(GameType... types) {
        List<String> out = new java.util.ArrayList<>();
        for (GameType t : types) out.add(RoomsTest.msg(t));
        java.util.Collections.sort(out);
        return out;
    }

    private static Activity open(Class<? extends Activity> cls, int machineType, int machineTypes) throws Exception {
        JsonObject group = JsonParser.parseString(RoomsTest.post("operation_getGroupData")).getAsJsonObject().getAsJsonObject("data");
        group.addProperty("machine_type", machineType);
        group.addProperty("machine_types", machineTypes);
        BackendServer.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("groupData", group.toString());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }
}
