package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.FormBody;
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
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideJieJiDialog);
        guide.dismiss();
        Host.showSurfaces(room);

        // two seats from the room data; start at the second
        ViewGroup seats = room.findViewById(R.id.cl_game_play);
        assertEquals(View.VISIBLE, seats.getChildAt(1).getVisibility());
        assertEquals(View.GONE, seats.getChildAt(2).getVisibility());
        playing("MGC-1002");
        touch(((ViewGroup) seats.getChildAt(1)).getChildAt(2));
        assertEquals("1", lastRoomState());
        assertEquals("1002", map(last("operation_updateRoomData")).get("machine_id").getAsString());

        // pads, fire, coin, upgrade
        touch(room.findViewById(R.id.game_left2));
        touch(room.findViewById(R.id.game_fire));
        touch(room.findViewById(R.id.game_operated_coin));
        touch(room.findViewById(R.id.game_upper_score));
        List<String> sent = messages();
        assertEquals(sorted(GameType.MGC_MOVE_LEFT, GameType.MGC_STOP_ORDER, GameType.MGC_OPEN_FIRE_ONE,
                GameType.MGC_PUSH_COIN_ONE, GameType.MGC_UPGRADE_CANNON_ONE), sent);
        assertEquals("MGC-1002", map(last("operation_JieJi")).get("machine_alias").getAsString());

        // leave while playing: confirm, settle with the uploaded picture
        settle(room);
    }

    @Test
    public void mahjongRound() throws Exception {
        Activity room = open(MJMachineActivity.class, 1, 87);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("MJ-1002");
        touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(0)).getChildAt(2));
        assertEquals("1", lastRoomState());

        // tiles by tap, the call buttons and the coin by press
        later(600);
        room.findViewById(R.id.iv_btn_a).performClick();
        Host.settle();
        touch(room.findViewById(R.id.iv_btn_peng));
        touch(room.findViewById(R.id.iv_btn_hu));
        touch(room.findViewById(R.id.iv_btn_coin));
        assertEquals(sorted(GameType.MJ_A, GameType.MJ_PENG, GameType.MJ_HU, GameType.MGC_PUSH_COIN_ONE), messages());
        assertEquals("MJ-1002", map(last("operation_JieJi")).get("machine_alias").getAsString());

        settle(room);
    }

    @Test
    public void bouncingBallRound() throws Exception {
        Activity room = open(TiaoTiaoQiuMachineActivity.class, 1, 2);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("TTQ-1002");
        touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(1)).getChildAt(2));
        assertEquals("1", lastRoomState());

        touch(room.findViewById(R.id.game_up2));
        touch(room.findViewById(R.id.game_fire));
        touch(room.findViewById(R.id.game_operated_coin));
        assertEquals(sorted(GameType.MGC_MOVE_TOP, GameType.MGC_STOP_ORDER, GameType.MGC_OPEN_FIRE_ONE,
                GameType.MGC_PUSH_COIN_ONE), messages());

        settle(room);
    }

    // ---- helpers ----

    private void settle(Activity room) throws Exception {
        later(1100);
        room.findViewById(R.id.back_page).performClick();
        Host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof TipsDialog);
        confirm.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> messages().contains(msg(GameType.MGC_OUT_MONEY)));
        JsonObject out = map(last("operation_JieJi"));
        assertTrue(out.get("game_url").getAsString().contains("/files/"));
    }

    private static void playing(String alias) throws Exception {
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
            r.addProperty("game_machine_id", "1002");
            r.addProperty("game_machine_alias", alias);
            r.addProperty("user_cost_log_id", "7001");
        }));
    }

    private static List<String> messages() {
        List<String> out = new java.util.ArrayList<>();
        for (BackendServer.Request r : BackendServer.requests("operation_JieJi")) out.add(map(r).get("message").getAsString());
        java.util.Collections.sort(out); // a press and its release may arrive in either order
        return out;
    }

    private static List<String> sorted(GameType... types) {
        List<String> out = new java.util.ArrayList<>();
        for (GameType t : types) out.add(msg(t));
        java.util.Collections.sort(out);
        return out;
    }

    private static Activity open(Class<? extends Activity> cls, int machineType, int machineTypes) throws Exception {
        JsonObject group = JsonParser.parseString(post("operation_getGroupData")).getAsJsonObject().getAsJsonObject("data");
        group.addProperty("machine_type", machineType);
        group.addProperty("machine_types", machineTypes);
        BackendServer.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("groupData", group.toString());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static String room(Consumer<JsonObject> change) throws Exception {
        JsonObject body = JsonParser.parseString(post("operation_updateRoomData")).getAsJsonObject();
        change.accept(body.getAsJsonObject("data"));
        return body.toString();
    }

    private static String post(String segment) throws Exception {
        Request request = new Request.Builder().url(BackendServer.base() + "/PiPiGua_Web/" + segment + ".do")
                .post(new FormBody.Builder().build()).build();
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().body().string();
    }

    private static BackendServer.Request last(String segment) {
        List<BackendServer.Request> list = BackendServer.requests(segment);
        assertFalse(segment + " not posted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static JsonObject map(BackendServer.Request request) {
        return JsonParser.parseString(request.fields.get("mapStr")).getAsJsonObject();
    }

    private static String lastRoomState() {
        return map(last("operation_updateRoomData")).get("state").getAsString();
    }

    private static String msg(GameType type) {
        return String.valueOf(type.getIndex());
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.settle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Host.settle();
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
