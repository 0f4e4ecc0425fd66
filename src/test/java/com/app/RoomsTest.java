/*
 * Robolectric tests open the game-room activities as the game list does, with a machine group
 * fetched from BackendServer and passed as a JSON extra, then check what each room posts. Rooms
 * send their payload as JSON in a mapStr form field: room state goes to operation_updateRoomData
 * (2 on entering, 0 on the poll, 1 on start, -1 on leaving) and machine commands to operation_coin
 * or operation_JieJi, with a GameType index as message. Tests script replies with
 * BackendServer.answer, mostly built by room() from the current room reply, press game buttons
 * with touch, tap with click, and move the main looper's clock with later. Work that ends on other
 * threads is awaited in real time with waitUntil, and the helpers that fetch from the server clear
 * the recorded requests afterwards, so index 0 is the room's own first request.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.MJMachineActivity;
import com.activity.MoGuiChengMachineActivity;
import com.activity.R;
import com.activity.TaoNiuMachineActivity;
import com.activity.TiaoTiaoQiuMachineActivity;
import com.activity.TuiBiJiMachineActivity;
import com.activity.WaWaJiMachineActivity;
import com.activity.WaWaJiVideoActivity;
import com.activity.XiaoXiaoLeMachineActivity;
import com.activity.XiaoXiaoLeVideoActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.home.activity.UserCoinBagActivity;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameCommentDialog;
import com.dialog.GameContactTBJDialog;
import com.dialog.GameGiftBarrageDialog;
import com.dialog.GameInteractionDialog;
import com.dialog.GameLockDialog;
import com.dialog.GameMusicDialog;
import com.dialog.GamePlayingDialog;
import com.dialog.GameStartLoadingDialog;
import com.dialog.GameUpperLogDialog;
import com.dialog.GuideJieJiDialog;
import com.dialog.GuideTbjDialog;
import com.dialog.TipsDialog;
import com.dialog.WWJGameLogDialog;
import com.enums.GameType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.RouterConfig;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.XPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.Request;
import server.BackendServer;

/**
 * Coin pusher room, pinball room and the rooms' shared dialogs; arcade, mahjong and bouncing-ball rooms: one round each;
 * whack-a-mole room (XiaoXiaoLe) and claw room (WaWaJi): WebRTC video stand-in and the rooms' local controls.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Routes, then server, then signed-in user, so the room built next finds all three.
     */
    @Before
    public void setUp() throws Exception {
        Host.registerRoutes();
        Host.startServer();
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"小橙子\"}", UserInfoBean.class));
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start a fresh server.
        BackendServer.stop();
    }

    @Test
    public void coinPusherRound() throws Exception {
        // build cleared the requests after fetching the group, so get(0) is the room's entering
        // request with state 2.
        Activity room = open(TuiBiJiMachineActivity.class, 1);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        assertEquals("1号机", text(room, R.id.tv_game_name));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_announcement).getVisibility());

        // first run: the guide, skipped
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideTbjDialog);
        // Skipping the guide stores game_tbj as false, so the lookup returns false despite its
        // default of true.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_btn_jump).performClick();
        assertFalse(XPreferencesUtils.getBooleanValue(room, "game_tbj", true));

        // the video plays through the stand-in and the loading cover goes
        GameStartLoadingDialog loading = ((TuiBiJiMachineActivity) room).gameStartLoadingDialog;
        assertTrue(loading.isShowing());
        Host.showSurfaces(room);
        // waitUntil allows about 3 s of real time (60 × 50 ms) for the cover to go.
        waitUntil(() -> !loading.isShowing());

        // the 2 s poll
        later(2100);
        assertEquals("0", lastRoomState());

        // start: the server puts the user on the machine
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
            r.addProperty("game_machine_alias", "TBJ-1001");
        }));
        touch(room.findViewById(R.id.iv_game_play));
        assertEquals("1", lastRoomState());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_coin1).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_game_play).getVisibility());

        // coins and the wiper
        touch(room.findViewById(R.id.tv_coin1));
        touch(room.findViewById(R.id.tv_coin3));
        touch(room.findViewById(R.id.tv_yao_right));
        List<BackendServer.Request> coins = BackendServer.requests("operation_coin");
        assertEquals(3, coins.size());
        assertEquals(msg(GameType.TBJ_PUSH_COIN), map(coins.get(0)).get("message").getAsString());
        assertEquals("TBJ-1001", map(coins.get(0)).get("machine_alias").getAsString());
        assertEquals(msg(GameType.TBJ_PUSH_COIN_TREE), map(coins.get(1)).get("message").getAsString());
        assertEquals(msg(GameType.TBJ_STOP), map(coins.get(2)).get("message").getAsString());
        assertEquals("指令已发送", ShadowToast.getTextOfLatestToast());

        // auto coin with the dialog's values
        click(room.findViewById(R.id.iv_automatic));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Host.settle();
        JsonObject auto = map(last("operation_coin"));
        assertEquals(msg(GameType.TBJ_COIN_TRUE), auto.get("message").getAsString());
        assertEquals("100", auto.get("maxNum").getAsString());

        // leave while playing: confirm, then the room closes
        later(1100);
        room.findViewById(R.id.back_page).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Back while playing asks first; only confirming posts state -1 and finishes the room.
        assertTrue(confirm instanceof TipsDialog);
        confirm.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals("-1", lastRoomState());
        assertTrue(room.isFinishing());
    }

    @Test
    public void pinballRound() throws Exception {
        // the right-hand layout
        Activity room = open(TaoNiuMachineActivity.class, group -> {
            // set_layout 2 in the group's layout object gives the right-hand layout, which has its
            // own back button, back_page_right.
            group.addProperty("machine_types", 88);
            group.getAsJsonObject("layout").addProperty("set_layout", "2");
        });
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        // This room keeps its loading cover in a field named loadingDialog.
        GameStartLoadingDialog loading = ((TaoNiuMachineActivity) room).loadingDialog;
        Host.showSurfaces(room);
        waitUntil(() -> !loading.isShowing());

        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
            r.addProperty("game_machine_alias", "TN-1001");
        }));
        touch(room.findViewById(R.id.iv_game_play));
        assertEquals("1", lastRoomState());

        // This room posts its commands to operation_JieJi, with the same message codes as the coin
        // pusher.
        touch(room.findViewById(R.id.tv_coin));
        JsonObject go = map(last("operation_JieJi"));
        assertEquals(msg(GameType.TBJ_PUSH_COIN), go.get("message").getAsString());
        assertEquals("TN-1001", go.get("machine_alias").getAsString());

        // auto coin: the values go with the auto-coin command
        click(room.findViewById(R.id.iv_automatic));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Host.settle();
        // Besides maxNum 100, this room's auto-coin command carries speedNum 1.
        JsonObject auto = map(last("operation_JieJi"));
        assertEquals(msg(GameType.TBJ_COIN_TRUE), auto.get("message").getAsString());
        assertEquals("1", auto.get("speedNum").getAsString());
        assertEquals("100", auto.get("maxNum").getAsString());

        // a multi-machine group links a second machine's video while playing
        click(room.findViewById(R.id.iv_contact));
        // Choosing the first linked machine while playing sets play_type to 2.
        Dialog links = ShadowDialog.getLatestDialog();
        assertTrue(links instanceof GameContactTBJDialog);
        click(links.findViewById(R.id.iv_img1));
        assertEquals(2, ((TaoNiuMachineActivity) room).play_type);

        later(1100);
        room.findViewById(R.id.back_page_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals("-1", lastRoomState());
        assertTrue(room.isFinishing());
    }

    @Test
    public void lockInteractionAndSound() throws Exception {
        // The opening guide is dismissed so later getLatestDialog calls find the dialogs under
        // test.
        TuiBiJiMachineActivity room = (TuiBiJiMachineActivity) open(TuiBiJiMachineActivity.class, 1);
        ShadowDialog.getLatestDialog().dismiss();
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
        }));
        touch(room.findViewById(R.id.iv_game_play));

        // lock: the user's lock cards, pick one, confirm
        click(room.findViewById(R.id.iv_lock));
        // layout gives the card list a size so its rows exist as children to click.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof GameLockDialog);
        RecyclerView cards = lock.findViewById(R.id.rv_content);
        layout(cards);
        assertEquals(2, cards.getAdapter().getItemCount());
        cards.getChildAt(1).performClick();
        // 600 ms of looper time passes the tap guard between picking a card and submitting.
        later(600);
        lock.findViewById(R.id.tv_submit).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof TipsDialog);
        sure.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        // After the TipsDialog is confirmed, locking posts type 1 with the second card's
        // voucher_id 502.
        BackendServer.Request suoYue = last("operation_updateMachineSuoYue");
        assertEquals("1", suoYue.fields.get("type"));
        assertEquals("502", suoYue.fields.get("voucher_id"));
        assertEquals("锁机成功", ShadowToast.getTextOfLatestToast());

        // interaction: watch another player's machine in the small window
        click(room.findViewById(R.id.iv_interaction));
        Dialog interaction = ShadowDialog.getLatestDialog();
        assertTrue(interaction instanceof GameInteractionDialog);
        RecyclerView machines = interaction.findViewById(R.id.rv_content);
        layout(machines);
        // The second machine is under repair and only toasts; the first posts group_id 102 and
        // shows the small video window cl_game_sv.
        machines.getChildAt(1).performClick();
        Host.idle();
        assertEquals("正在维修中", ShadowToast.getTextOfLatestToast());
        machines.getChildAt(0).performClick();
        Host.settle();
        assertEquals("102", last("operation_updateMachineVideo").fields.get("group_id"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.cl_game_sv).getVisibility());

        // sound: background music off, kept as the user's setting
        click(room.findViewById(R.id.iv_pc_voice));
        Dialog music = ShadowDialog.getLatestDialog();
        assertTrue(music instanceof GameMusicDialog);
        // Music starts on, so one switch tap turns it off; submitting posts user_game_music 0 and
        // is_music follows once the server accepts.
        music.findViewById(R.id.iv_music_switch).performClick();
        music.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertFalse(room.is_music);
        assertEquals("0", last("mine_updateSetUp").fields.get("user_game_music"));
        // a refused setting is not applied, and the refusal shows
        BackendServer.answer("mine_updateSetUp", "{\"status\":\"-1\",\"info\":\"设置失败\",\"data\":null}");
        click(room.findViewById(R.id.iv_pc_voice));
        music = ShadowDialog.getLatestDialog();
        music.findViewById(R.id.iv_music_switch).performClick();
        music.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertFalse(room.is_music);
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barrageFromThePinballRoom() throws Exception {
        // The controller is kept so the room can be recreated at the end.
        ActivityController<TaoNiuMachineActivity> controller = build(TaoNiuMachineActivity.class, group -> group.addProperty("machine_types", 88));
        FragmentActivity room = controller.get();
        click(room.findViewById(R.id.iv_barrage));
        // The gift-and-barrage panel is a DialogFragment, so it is found among the activity's
        // fragments rather than through ShadowDialog.
        DialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameGiftBarrageDialog) dialog = (DialogFragment) f;
        }
        assertNotNull(dialog);
        View view = dialog.requireView();
        // ViewPager creates its page fragments during measuring, so measuring the panel's pager
        // makes the barrage page exist as a child fragment.
        view.findViewById(R.id.view_content).measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        Host.settle();
        View page = null;
        for (androidx.fragment.app.Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof com.quarevex.GameBarrageFragment) page = f.requireView();
        }
        RecyclerView lines = page.findViewById(R.id.rv_content);
        layout(lines);
        // The second barrage line is picked; sending it posts chat_id 2 with the room's group_id
        // 101.
        lines.getChildAt(1).performClick();
        page.findViewById(R.id.tv_give).performClick();
        Host.settle();
        BackendServer.Request sent = last("operation_updateDanMuData");
        assertEquals("2", sent.fields.get("chat_id"));
        assertEquals("101", sent.fields.get("group_id"));
        assertEquals("弹幕已发送", ShadowToast.getTextOfLatestToast());

        // Rebuilt, as after a rotation, the room shows its open panels again, the barrage on its tab.
        click(room.findViewById(R.id.iv_barrage));
        // The barrage, record and more panels are opened before recreate so the rebuilt activity's
        // restored fragments can be checked.
        click(room.findViewById(R.id.iv_pc_record));
        click(room.findViewById(R.id.iv_pc_more));
        controller.recreate();
        Host.settle();
        List<Class<?>> panels = new ArrayList<>();
        ViewPager restored = null;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            panels.add(f.getClass());
            if (f instanceof GameGiftBarrageDialog) restored = f.requireView().findViewById(R.id.view_content);
        }
        assertTrue(panels.containsAll(List.of(GameGiftBarrageDialog.class, GameUpperLogDialog.class, ChangeMachineDialog.class)));
        assertEquals(1, restored.getCurrentItem());
    }

    @Test
    public void repairChatAndSituation() throws Exception {
        TuiBiJiMachineActivity room = (TuiBiJiMachineActivity) open(TuiBiJiMachineActivity.class, 1);
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
        }));
        touch(room.findViewById(R.id.iv_game_play));

        // repair: a reason and words go to the server
        click(room.findViewById(R.id.iv_repair));
        // The first reason and the typed words are joined with ';' into user_context, giving
        // 不出币;一直不出币.
        Dialog repair = ShadowDialog.getLatestDialog();
        RecyclerView reasons = repair.findViewById(R.id.rv_type_content);
        layout(reasons);
        reasons.getChildAt(0).performClick();
        ((EditText) repair.findViewById(R.id.et_content)).setText("一直不出币");
        repair.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals("不出币;一直不出币", map(last("machine_addMachineReport")).get("user_context").getAsString());

        // chat
        click(room.findViewById(R.id.ll_comment_input));
        // The chat input opens a comment dialog; sending posts the text as info_text and closes
        // it.
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.et_comment)).setText("好运来");
        chat.findViewById(R.id.btn_comment).performClick();
        Host.settle();
        assertEquals("好运来", last("machine_addChatMsg").fields.get("info_text"));
        assertFalse(chat.isShowing());

        // live results of this game
        click(room.findViewById(R.id.iv_situation));
        // The situation dialog shows 30 coins and 无 for the reward, both from the loaded data.
        Dialog situation = ShadowDialog.getLatestDialog();
        assertEquals("30", ((android.widget.TextView) situation.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("无", ((android.widget.TextView) situation.findViewById(R.id.tv_reward)).getText().toString());
    }

    @Test
    public void prizeUploadSendsTheSnapshot() throws Exception {
        TuiBiJiMachineActivity room = (TuiBiJiMachineActivity) open(TuiBiJiMachineActivity.class, 1);
        Host.showSurfaces(room);
        waitUntil(() -> !room.gameStartLoadingDialog.isShowing());
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
        }));
        touch(room.findViewById(R.id.iv_game_play));

        // a snapshot of the stream is uploaded, then the prize is named
        touch(room.findViewById(R.id.tv_upload_right));
        // The prize dialog appears only after the snapshot upload answers, so it is awaited in
        // real time.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dialog.GameUploadJpDialog);
        Dialog prize = ShadowDialog.getLatestDialog();
        android.view.ViewGroup tags = prize.findViewById(R.id.flowLayout_layout);
        // The first tag is jp_id 1; log_img is the URL the snapshot upload answered with, under
        // /files/.
        tags.getChildAt(0).performClick();
        prize.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        BackendServer.Request sent = last("machine_addPrizeLog");
        assertEquals("1", sent.fields.get("jp_id"));
        assertTrue(sent.fields.get("log_img").contains("/files/"));
    }

    @Test
    public void aStreamThatFailsStillUncoversTheRoom() throws Exception {
        // The group is fetched directly and given an http URL as its first stream; the room must
        // still drop its loading cover within the wait.
        JsonObject group = JsonParser.parseString(post("operation_getGroupData")).getAsJsonObject().getAsJsonObject("data");
        group.addProperty("machine_live_url1", "http://live.example/tbj/101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuiBiJiMachineActivity.class).putExtra("groupData", group.toString());
        TuiBiJiMachineActivity room = Robolectric.buildActivity(TuiBiJiMachineActivity.class, intent).setup().get();
        Host.settle();
        Host.showSurfaces(room);
        waitUntil(() -> !room.gameStartLoadingDialog.isShowing());
    }

    @Test
    public void theRoomSoundIsStillOnAfterAPause() throws Exception {
        // A consumer that changes nothing leaves the group as fetched; is_music must stay true
        // across a pause and resume.
        ActivityController<TuiBiJiMachineActivity> room = build(TuiBiJiMachineActivity.class, group -> { });
        assertTrue(room.get().is_music);
        room.pause().resume();
        Host.settle();
        assertTrue(room.get().is_music);
    }

    @Test
    public void aRoomTheServerClosesShowsWhyAndCloses() throws Exception {
        // Scripted before the room opens, so the first room request meets is_game -2; the room
        // toasts the reply's info and finishes.
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_game", -2);
            r.addProperty("info", "该机器维护中");
        }));
        Activity room = open(TaoNiuMachineActivity.class, 88);
        assertEquals("该机器维护中", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }

    @Test
    public void arcadeRound() throws Exception {
        // Both machine_type 1 and machine_types 1 go into the group.
        Activity room = open(MoGuiChengMachineActivity.class, 1, 1);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideJieJiDialog);
        guide.dismiss();
        Host.showSurfaces(room);

        // two seats from the room data; start at the second
        ViewGroup seats = room.findViewById(R.id.cl_game_play);
        // Seats are the children of cl_game_play: with two seats in the room data, child 1 shows
        // and child 2 is hidden.
        assertEquals(View.VISIBLE, seats.getChildAt(1).getVisibility());
        assertEquals(View.GONE, seats.getChildAt(2).getVisibility());
        // The reply for machine 1002 is scripted before the seat is pressed, so starting posts
        // state 1 with machine_id 1002.
        playing("MGC-1002");
        // A seat's third child is its start control.
        touch(((ViewGroup) seats.getChildAt(1)).getChildAt(2));
        assertEquals("1", lastRoomState());
        assertEquals("1002", map(last("operation_updateRoomData")).get("machine_id").getAsString());

        // pads, fire, coin, upgrade
        touch(room.findViewById(R.id.game_left2));
        // Four presses give five commands, the pad's release adding MGC_STOP_ORDER; messages and
        // sorted both sort, so arrival order does not matter.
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
        // machine_types 87, started at seat 0.
        Activity room = open(MJMachineActivity.class, 1, 87);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("MJ-1002");
        touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(0)).getChildAt(2));
        assertEquals("1", lastRoomState());

        // tiles by tap, the call buttons and the coin by press
        later(600);
        // iv_btn_a acts on a click, so the tap guard is passed with later first; the call buttons
        // and coin use touch, and none of them adds a stop command.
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
        // machine_types 2, started at seat 1.
        Activity room = open(TiaoTiaoQiuMachineActivity.class, 1, 2);
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        Host.showSurfaces(room);
        playing("TTQ-1002");
        touch(((ViewGroup) ((ViewGroup) room.findViewById(R.id.cl_game_play)).getChildAt(1)).getChildAt(2));
        assertEquals("1", lastRoomState());

        // The up pad adds MGC_STOP_ORDER on release, so three presses give four commands.
        touch(room.findViewById(R.id.game_up2));
        touch(room.findViewById(R.id.game_fire));
        touch(room.findViewById(R.id.game_operated_coin));
        assertEquals(sorted(GameType.MGC_MOVE_TOP, GameType.MGC_STOP_ORDER, GameType.MGC_OPEN_FIRE_ONE,
                GameType.MGC_PUSH_COIN_ONE), messages());

        settle(room);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whackAMoleRoomByItsRoute() throws Exception {
        // The current room reply is saved before anything is scripted, to be answered again at the
        // end; group() then clears requests, this post included.
        String watching = post("operation_updateRoomData");
        // ARouter starts the room from its route with the group as machineMap; followStarted
        // returns the activity built from that intent.
        ARouter.getInstance().build(RouterConfig.XiaoXiaoLeMachineActivity).withString("machineMap", group().toString()).navigation();
        XiaoXiaoLeMachineActivity room = (XiaoXiaoLeMachineActivity) Host.followStarted();
        later(600);
        // the offer went to the signalling server, the answer started the video and the loading dialog closed
        assertEquals(1, BackendServer.requests("pullstream").size());
        // After one pullstream request the loading dialog is already closed.
        assertFalse(((XiaoXiaoLeVideoActivity) room).loadingDialog.isShowing());
        assertEquals("本次：10金币", text(room, R.id.tv_money));
        // entering fills the room from the answer, and the poll follows
        assertEquals("1200", text(room, R.id.tv_user_cost));
        // The shown cost 1200 comes from the entering reply; 2 s of looper time later the poll
        // posts state 0 and the watching time reads 180.
        later(2000);
        assertEquals("0", lastRoomState());
        assertEquals("围观时间:180", text(room, R.id.tv_online_num));
        // Host.screenshot writes the room's image under target/rooms.
        Host.screenshot(room, new File("target/rooms/xiaoxiaole.png"));

        // These controls stay inside the room: collapsing chat hides nv_comment and relabels the
        // button, iv_pc_operation shows ll_operation, the voice button turns is_music off, two
        // buttons open the playing and comment dialogs, and iv_jia opens UserCoinBagActivity.
        click(room.findViewById(R.id.tv_comment_open));
        assertEquals(View.GONE, room.findViewById(R.id.nv_comment).getVisibility());
        assertEquals("展开聊天", text(room, R.id.tv_comment_open));
        click(room.findViewById(R.id.iv_pc_operation));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_operation).getVisibility());
        click(room.findViewById(R.id.iv_pc_voice));
        assertFalse(room.is_music);
        click(room.findViewById(R.id.iv_pc_game_play));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GamePlayingDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(room.findViewById(R.id.iv_pc_comment));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameCommentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(room.findViewById(R.id.iv_jia));
        assertEquals(UserCoinBagActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // start: the answer makes this user the player and the game buttons show; fire goes to the machine
        BackendServer.answer("operation_updateRoomData", room(r -> r.addProperty("is_gameUser", 1)));
        // With this user the player, tv_go appears and fires MGC_OPEN_FIRE_ONE with TBJ-1001, the
        // alias from the unscripted reply.
        touch(room.findViewById(R.id.game_play));
        assertEquals("1", lastRoomState());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_go).getVisibility());
        touch(room.findViewById(R.id.tv_go));
        JsonObject fire = map(last("operation_JieJi"));
        assertEquals(msg(GameType.MGC_OPEN_FIRE_ONE), fire.get("message").getAsString());
        assertEquals("TBJ-1001", fire.get("machine_alias").getAsString());

        // once the game is over, back leaves the room
        BackendServer.answer("operation_updateRoomData", watching);
        // Back on the saved reply, the next poll returns the start button, and back leaves at once
        // with state -1 and no confirm.
        later(2000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.game_play).getVisibility());
        room.clickBackPage();
        Host.settle();
        assertEquals("-1", lastRoomState());
        assertTrue(room.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clawRoomByItsRoute() throws Exception {
        JsonObject group = group();
        // machine_live_url2 gives the claw room a second stream for the camera switch.
        group.addProperty("machine_live_url2", "rtmp://live.example/wwj/101-side");
        ARouter.getInstance().build(RouterConfig.WaWaJiMachineActivity).withString("machineMap", group.toString()).navigation();
        WaWaJiMachineActivity room = (WaWaJiMachineActivity) Host.followStarted();
        // After 600 ms the first stream plays; the first room request was the entering state 2 and
        // the newest is the poll's 0.
        later(600);
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());
        // entering, then the poll
        assertEquals("2", map(BackendServer.requests("operation_updateRoomData").get(0)).get("state").getAsString());
        assertEquals("0", lastRoomState());
        // The grab button stays hidden while the user only watches.
        assertEquals(View.GONE, room.findViewById(R.id.tv_grab).getVisibility());

        // start, then the claw: a held direction moves it, letting go stops it, the button grabs
        BackendServer.answer("operation_updateRoomData", room(r -> r.addProperty("is_gameUser", 1)));
        click(room.findViewById(R.id.game_play));
        assertEquals("1", lastRoomState());
        assertEquals(View.VISIBLE, room.findViewById(R.id.cl_control).getVisibility());
        // Pressing left sends WWJ_MOVE_LEFT and releasing WWJ_STOP_ORDER; the clicked grab sends
        // WWJ_LOWER_GRASP; the set ignores order and repeats.
        touch(room.findViewById(R.id.tv_left));
        click(room.findViewById(R.id.tv_grab));
        Set<String> sent = new HashSet<>();
        for (BackendServer.Request request : BackendServer.requests("operation_JieJi")) {
            sent.add(map(request).get("message").getAsString());
        }
        assertEquals(Set.of(msg(GameType.WWJ_MOVE_LEFT), msg(GameType.WWJ_STOP_ORDER),
                msg(GameType.WWJ_LOWER_GRASP)), sent);

        // the camera switch plays the second stream
        click(room.findViewById(R.id.iv_camera));
        // The camera switch sets playerPath to the second URL and asks pullstream again, and the
        // loading dialog closes once more.
        later(600);
        assertEquals("rtmp://live.example/wwj/101-side", room.playerPath);
        assertEquals(2, BackendServer.requests("pullstream").size());
        assertFalse(((WaWaJiVideoActivity) room).loadingDialog.isShowing());

        // the game log asks for the group's first page and lists its rows
        click(room.findViewById(R.id.iv_game_log));
        // The log dialog asks machine_getUserCostLog for page 0 and lists the two rows it gets.
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(log instanceof WWJGameLogDialog);
        assertEquals("0", last("machine_getUserCostLog").fields.get("page"));
        assertEquals(2, ((RecyclerView) log.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        log.findViewById(R.id.iv_close).performClick();

        // leaving while playing asks first, then leaves the room
        room.clickBackPage();
        // Back while playing shows a TipsDialog; confirming posts -1 and finishes the room.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.tv_submit).performClick();
        Host.settle();
        assertEquals("-1", lastRoomState());
        assertTrue(room.isFinishing());
        Host.screenshot(room, new File("target/rooms/wawaji.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRefusedStreamKeepsTheLoadingDialogAndTheCamera() throws Exception {
        // pullstream answers with an error code, so no stream starts and the loading dialog is
        // still up after 1.2 s.
        BackendServer.answer("pullstream", "{\"errcode\":1001,\"errmsg\":\"stream not found\",\"svrsig\":\"\",\"remotesdp\":{}}");
        JsonObject group = group();
        group.addProperty("machine_live_url2", "rtmp://live.example/wwj/101-side");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaWaJiMachineActivity.class)
                .putExtra("machineMap", group.toString());
        WaWaJiMachineActivity room = Robolectric.buildActivity(WaWaJiMachineActivity.class, intent).setup().get();
        Host.settle();
        later(1200);
        assertTrue(((WaWaJiVideoActivity) room).loadingDialog.isShowing());
        // no switching cameras before a stream plays
        room.changeVideoPath();
        // changeVideoPath leaves playerPath on the group's first stream and sends no second
        // pullstream while nothing plays.
        assertEquals("rtmp://live.example/tbj/101", room.playerPath);
        assertEquals(1, BackendServer.requests("pullstream").size());
    }

    // ---- helpers ----

    /** Opens a room as GameUtil does: the group from the stand-in (machine_types set), as the "groupData" extra. */
    private static Activity open(Class<? extends Activity> cls, int machineTypes) throws Exception {
        // Only machine_types is changed in the fetched group.
        return open(cls, group -> group.addProperty("machine_types", machineTypes));
    }

    private static Activity open(Class<? extends Activity> cls, Consumer<JsonObject> change) throws Exception {
        return build(cls, change).get();
    }

    /** As open, keeping the controller for a pause or a rebuild. */
    private static <T extends Activity> ActivityController<T> build(Class<T> cls, Consumer<JsonObject> change) throws Exception {
        // The group comes from an empty POST to operation_getGroupData; change edits it in place
        // before it is serialised into the groupData extra.
        JsonObject group = JsonParser.parseString(post("operation_getGroupData")).getAsJsonObject().getAsJsonObject("data");
        change.accept(group);
        // Cleared after the group fetch, so the recorded requests start with the room's own.
        BackendServer.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("groupData", group.toString());
        // setup takes the room through create, start and resume; settle lets the requests sent on
        // opening get their replies.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        Host.settle();
        return controller;
    }

    /** The stand-in's room answer with some fields changed. */
    static String room(Consumer<JsonObject> change) throws Exception {
        // Posts to operation_updateRoomData and edits the data object of whatever the server
        // answers at that moment, so an already scripted reply becomes the base.
        JsonObject body = JsonParser.parseString(post("operation_updateRoomData")).getAsJsonObject();
        change.accept(body.getAsJsonObject("data"));
        return body.toString();
    }

    static String post(String segment) throws Exception {
        // Posts an empty form to base()/PiPiGua_Web/<segment>.do synchronously on the app's OkHttp
        // client and returns the body as text.
        Request request = new Request.Builder().url(BackendServer.base() + "/PiPiGua_Web/" + segment + ".do")
                .post(new FormBody.Builder().build()).build();
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Fails naming the segment when nothing was posted to it.
     */
    static BackendServer.Request last(String segment) {
        List<BackendServer.Request> list = BackendServer.requests(segment);
        assertFalse(segment + " not posted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Parses the JSON string a room puts in the mapStr form field.
     */
    static JsonObject map(BackendServer.Request request) {
        return JsonParser.parseString(request.fields.get("mapStr")).getAsJsonObject();
    }

    static String lastRoomState() {
        return map(last("operation_updateRoomData")).get("state").getAsString();
    }

    /**
     * A command's message is the GameType index as a decimal string.
     */
    static String msg(GameType type) {
        return String.valueOf(type.getIndex());
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** A press and release, as the room's game buttons read them. */
    static void touch(View view) {
        // ACTION_DOWN at the current uptime and ACTION_UP 50 ms later, both at (5, 5) inside the
        // view, since the game buttons act on touch events; the release is what adds the stop
        // commands seen in these tests.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.settle();
    }

    /** A tap after the double-tap guard's interval. */
    static void click(View view) {
        // 600 ms of looper time first, so the room's guard does not drop a tap made right after
        // another; performClick must find a listener.
        later(600);
        assertTrue(view.performClick());
        Host.settle();
    }

    /** Lets the room's clock run (its 1 s tick, the tap guard). */
    static void later(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due by then, such as
        // the poll and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Host.settle();
    }

    private static void layout(View view) {
        // A fixed 600 x 1200 size makes a RecyclerView lay out and bind its rows, which getChildAt
        // then returns.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1200);
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 60 turns of 50 ms real sleep, about 3 s, idling the main looper each turn so
        // results posted from other threads run; the final check fails the test if still false.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void settle(Activity room) throws Exception {
        // Over a second of looper time before back, so the room's tick and tap guard do not
        // swallow it, then back and its TipsDialog confirm.
        later(1100);
        room.findViewById(R.id.back_page).performClick();
        Host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof TipsDialog);
        confirm.findViewById(R.id.tv_submit).performClick();
        // MGC_OUT_MONEY is awaited in real time; the newest JieJi request then carries a game_url
        // under /files/.
        waitUntil(() -> messages().contains(msg(GameType.MGC_OUT_MONEY)));
        JsonObject out = map(last("operation_JieJi"));
        assertTrue(out.get("game_url").getAsString().contains("/files/"));
    }

    private static void playing(String alias) throws Exception {
        // The reply that makes this user the player on machine 1002 under the given alias, with
        // 120 s left and cost log 7001.
        BackendServer.answer("operation_updateRoomData", room(r -> {
            r.addProperty("is_gameUser", 1);
            r.addProperty("countDown", 120);
            r.addProperty("game_machine_id", "1002");
            r.addProperty("game_machine_alias", alias);
            r.addProperty("user_cost_log_id", "7001");
        }));
    }

    private static List<String> messages() {
        // Every message posted to operation_JieJi, in sorted order.
        List<String> out = new java.util.ArrayList<>();
        for (BackendServer.Request r : BackendServer.requests("operation_JieJi")) out.add(map(r).get("message").getAsString());
        java.util.Collections.sort(out); // a press and its release may arrive in either order
        return out;
    }

    private static List<String> sorted(GameType... types) {
        // Expected messages sorted the same way as messages(), duplicates kept.
        List<String> out = new java.util.ArrayList<>();
        for (GameType t : types) out.add(msg(t));
        java.util.Collections.sort(out);
        return out;
    }

    private static Activity open(Class<? extends Activity> cls, int machineType, int machineTypes) throws Exception {
        // Like build, but sets both machine_type and machine_types and returns only the activity.
        JsonObject group = JsonParser.parseString(post("operation_getGroupData")).getAsJsonObject().getAsJsonObject("data");
        group.addProperty("machine_type", machineType);
        group.addProperty("machine_types", machineTypes);
        BackendServer.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("groupData", group.toString());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** The stand-in's machine group, as the game list hands it to a room. */
    private static JsonObject group() throws Exception {
        // Fetches the group, then clears requests so this fetch and anything before it are not
        // counted.
        Request request = new Request.Builder().url(BackendServer.base() + "/PiPiGua_Web/operation_getGroupData.do")
                .post(new FormBody.Builder().build()).build();
        String body = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().body().string();
        BackendServer.clearRequests();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }
}
