/*
 * Robolectric tests drive the game list and game record screens against a local BackendServer.
 * Each test builds an activity and taps views, then checks the requests the server recorded, the
 * latest toast or dialog, and the intents started. setUp registers the routes and starts the
 * server, then stores a logged-in user, so every screen sends user 10001. tearDown stops the
 * server after each test. Native graphics mode makes the views render real pixels, which the
 * screenshot files need.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.MJMachineActivity;
import com.activity.MoGuiChengMachineActivity;
import com.activity.TaoNiuMachineActivity;
import com.activity.TuiBiJiMachineActivity;
import com.app.home.R;
import com.app.home.activity.GameListActivity;
import com.app.home.activity.GameLogActivity;
import com.app.home.dialog.GameListMoreDialog;
import com.app.home.dialog.GameLogFeedbackDialog;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.dialog.VersionUpdateDialog;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.BackendServer;

/** Game list, entering a room, game records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

    @Before
    public void setUp() throws Exception {
        // Routes are registered before the server starts, so the first request of each screen
        // already gets the canned answers.
        Host.registerRoutes();
        Host.startServer();
        // The stored user must exist before any activity is built, because screens read it when
        // they send their first requests.
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"玩家\"}", UserInfoBean.class));
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next setUp start a fresh one.
        BackendServer.stop();
    }

    /** Taps after the double-tap guard's interval has passed. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick returns true only when a click listener is attached, so a view with no
        // listener fails here rather than silently doing nothing.
        assertTrue(view.performClick());
        Host.settle();
    }

    private static View page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page fragment for that tab without going through the adapter.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + position);
        return ((BaseFragment) f).ftView;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for an off-screen row fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The machine card at position in the first class of the first tab. */
    private static View card(GameListActivity activity, int position) {
        RecyclerView classes = page(activity, 0).findViewById(R.id.rv_content);
        // Each class row of the page list holds its own nested machine list; the card is a row of
        // that inner list.
        return row(row(classes, 0).findViewById(R.id.rv_machine_content), position);
    }

    private static Intent startedRoom() {
        // getNextStartedActivity removes the intent it returns and returns null when none is
        // queued. Each call therefore checks only activities started since the previous call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static GameListActivity openGameList() {
        // setup() takes the activity through create, start, resume and visible before the first
        // settle.
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        Host.settle();
        return activity;
    }

    @Test
    public void gameList() throws Exception {
        GameListActivity list = openGameList();
        NewSlidingTabLayout tabs = list.findViewById(R.id.tl_title);
        // Two tabs are expected; the second one's title is checked by text.
        assertEquals(2, tabs.getTabCount());
        assertEquals("街机", tabs.getTitleView(1).getText().toString());
        List<String> texts = Host.texts(list);
        assertTrue(texts.toString(), texts.contains("海盗推币") && texts.contains("双人机"));
        assertEquals(View.VISIBLE, page(list, 0).findViewById(R.id.br_game_banner).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_game_start).getVisibility());
        Host.screenshot(list, new File("target/games/game_list.png"));

        // collect a group
        tap(card(list, 0).findViewById(R.id.iv_game_like));
        // Tapping the heart on the first card sends that card's group id 101 to the collect route.
        assertEquals("101", BackendServer.requests("machine_addUserCollectmachine").get(0).fields.get("group_id"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // a machine under repair is not entered
        tap(card(list, 1));
        assertEquals("正在维修中", ShadowToast.getTextOfLatestToast());
        // The under-repair card is stopped on the client: no group data request is sent for it.
        assertTrue(BackendServer.requests("operation_getGroupData").isEmpty());

        // quick start in this tab's class opens the room the server picked (an arcade)
        tap(list.findViewById(R.id.iv_game_start));
        // Quick start sends the class of the current tab, here "1".
        assertEquals("1", BackendServer.requests("machine_getMachineListDataFast").get(0).fields.get("class_id"));
        Intent room = startedRoom();
        assertEquals(MoGuiChengMachineActivity.class.getName(), room.getComponent().getClassName());
        // The room receives the server's chosen group as a JSON string extra, which must name
        // group 201.
        assertTrue(room.getStringExtra("groupData").contains("\"group_id\":\"201\""));

        // display settings: turn quick start and the banner off
        tap(list.findViewById(R.id.iv_more));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof GameListMoreDialog);
        // These two toggles are clicked directly, without tap, so no double-tap interval is waited
        // for between them.
        more.findViewById(R.id.ll_quick_start).performClick();
        more.findViewById(R.id.ll_picture).performClick();
        tap(more.findViewById(R.id.tv_submit));
        BackendServer.Request sent = BackendServer.requests("mine_updateSetUp").get(0);
        // The two toggled switches go out as "0", and the untouched collect switch stays "1".
        assertEquals("0", sent.fields.get("is_showgamelistrefast"));
        assertEquals("0", sent.fields.get("is_showgamelistimg"));
        assertEquals("1", sent.fields.get("is_showgamelistcollect"));
        // After saving, the start button is hidden and the refresh button is visible.
        assertEquals(View.GONE, list.findViewById(R.id.iv_game_start).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_game_refresh).getVisibility());
        // The banner setting applies to every tab page, not just the one on screen.
        assertEquals(View.GONE, page(list, 0).findViewById(R.id.br_game_banner).getVisibility());
        assertEquals(View.GONE, page(list, 1).findViewById(R.id.br_game_banner).getVisibility());
    }

    @Test
    public void refreshAndQuickStartWaitForTheGameList() {
        // The list route answers with status -1, so the game list never loads.
        BackendServer.answer("mine_getUserMachineGame", "{\"status\":\"-1\",\"info\":\"网络异常\",\"data\":null}");
        GameListActivity list = openGameList();
        tap(list.findViewById(R.id.iv_game_refresh));
        tap(list.findViewById(R.id.iv_game_start));
        // With no list loaded, quick start sends no request at all.
        assertTrue(BackendServer.requests("machine_getMachineListDataFast").isEmpty());
    }

    /** Each machine type opens its room, which enters the group it was given. */
    @Test
    public void enterRoomByMachineType() throws Exception {
        // Begins with the JSON that RoomsTest.post gives for the group route and rewrites its two
        // type fields for each rule.
        JsonObject answer = JsonParser.parseString(RoomsTest.post("operation_getGroupData")).getAsJsonObject();
        GameListActivity list = openGameList();
        // Each rule is machine_type, machine_types and the room activity expected. For example,
        // {2, 1} must open TuiBiJiMachineActivity.
        Object[][] rules = {{2, 88, TaoNiuMachineActivity.class}, {2, 89, TaoNiuMachineActivity.class},
                {2, 1, TuiBiJiMachineActivity.class}, {1, 87, MJMachineActivity.class},
                {1, 88, MoGuiChengMachineActivity.class}, {3, 87, MoGuiChengMachineActivity.class}};
        for (Object[] rule : rules) {
            // The label, such as "2/88", names the failing rule in each assertion message.
            String label = rule[0] + "/" + rule[1];
            answer.getAsJsonObject("data").addProperty("machine_type", (Integer) rule[0]);
            answer.getAsJsonObject("data").addProperty("machine_types", (Integer) rule[1]);
            BackendServer.answer("operation_getGroupData", answer.toString());
            tap(card(list, 0));
            assertEquals("101", RoomsTest.last("operation_getGroupData").fields.get("group_id"));
            // Clearing the recorded requests makes index 0 of the room-update requests below
            // belong to the room just opened.
            BackendServer.clearRequests();
            // A null result means no room activity was started for this rule.
            Activity room = Host.followStarted();
            assertNotNull(label, room);
            assertEquals(label, rule[2], room.getClass());
            JsonObject entered = RoomsTest.map(BackendServer.requests("operation_updateRoomData").get(0));
            // The room reports state "2" for the group it was handed, 101.
            assertEquals(label, "2", entered.get("state").getAsString());
            assertEquals(label, "101", entered.get("group_id").getAsString());
        }
    }

    @Test
    public void refusalShowsUpdatePromptOrOffersSuggestedRoom() {
        GameListActivity list = openGameList();
        // A refusal carrying is_update "1" must show the update dialog with the server's info
        // text.
        BackendServer.answer("operation_getGroupData", "{\"status\":\"-1\",\"info\":\"请先更新到新版本\","
                + "\"data\":{\"is_update\":\"1\",\"version_url\":\"https://www.example.com/app.apk\"}}");
        tap(card(list, 0));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof VersionUpdateDialog);
        assertEquals("请先更新到新版本", ((TextView) update.findViewById(com.obrerex.app.R.id.tv_content)).getText().toString());
        update.findViewById(com.obrerex.app.R.id.tv_submit).performClick();
        // Confirming the update starts an intent whose data is the version_url from the answer.
        assertEquals("https://www.example.com/app.apk", startedRoom().getDataString());

        // A refusal carrying only a group id offers that suggested room instead.
        BackendServer.answer("operation_getGroupData", "{\"status\":\"-1\",\"info\":\"该房间已满，去推荐房间吗？\","
                + "\"data\":{\"group_id\":\"102\"}}");
        tap(card(list, 0));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PublicTipDialog);
        assertTrue(Host.texts(list).contains("该房间已满，去推荐房间吗？"));
        // Nothing is started until the offer is accepted.
        assertNull(startedRoom());
        // Dropping the override lets the retried request get the default answer, which opens a
        // TuiBiJi room.
        BackendServer.clearAnswers();
        tap(offer.findViewById(com.obrerex.app.R.id.tv_submit));
        List<BackendServer.Request> asked = BackendServer.requests("operation_getGroupData");
        // The retry asks for the suggested group 102, not the card's group.
        assertEquals("102", asked.get(asked.size() - 1).fields.get("group_id"));
        assertEquals(TuiBiJiMachineActivity.class.getName(), startedRoom().getComponent().getClassName());
    }

    @Test
    public void gameRecords() throws Exception {
        GameLogActivity log = Robolectric.buildActivity(GameLogActivity.class).setup().get();
        Host.settle();
        NewSlidingTabLayout tabs = log.findViewById(R.id.tl_title);
        assertEquals(2, tabs.getTabCount());
        // The record screen reuses the layout but hides the quick-start button.
        assertEquals(View.GONE, log.findViewById(R.id.iv_game_start).getVisibility());
        View page = page(log, 0);
        RecyclerView rows = page.findViewById(R.id.rv_content);
        // The first page holds 3 records.
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("海盗推币_12", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("-20", ((TextView) first.findViewById(R.id.tv_difference_num)).getText().toString());
        // The feedback line combines the chosen reason in brackets with the written text.
        assertEquals("反馈内容：[投币未到账]投了10个币只显示8个",
                ((TextView) row(rows, 1).findViewById(R.id.tv_feedback_name)).getText().toString());
        Host.screenshot(log, new File("target/games/game_log.png"));

        // the next page is appended
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) page.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        // Two seconds of idle time let the load-more request go out and its answer arrive before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
        List<BackendServer.Request> pages = BackendServer.requests("mine_getUserMachineGame");
        // The load-more request carries page "1", and its 3 rows are appended for 6 in all.
        assertEquals("1", pages.get(pages.size() - 1).fields.get("page"));
        assertEquals(6, rows.getAdapter().getItemCount());

        // feedback on the first record
        tap(first.findViewById(R.id.ll_feedback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameLogFeedbackDialog);
        // The feedback dialog loads its reasons for the record's class, "1".
        assertEquals("1", BackendServer.requests("mine_getUtilFeedback").get(0).fields.get("class_id"));
        RecyclerView types = dialog.findViewById(R.id.rv_type_content);
        // The second reason row is picked. Its label "出票异常" is what is sent as feedback_reason.
        tap(row(types, 1));
        ((EditText) dialog.findViewById(R.id.et_content)).setText("票数不对");
        tap(dialog.findViewById(R.id.tv_submit));
        BackendServer.Request sent = BackendServer.requests("mine_addUserMachineLog").get(0);
        assertEquals("501", sent.fields.get("log_id"));
        assertEquals("出票异常", sent.fields.get("feedback_reason"));
        assertEquals("票数不对", sent.fields.get("feedback_content"));
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        // The first row is looked up again so the checks read the view bound after the submit.
        first = row(rows, 0);
        assertEquals("反馈中", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
        // After submitting, the record shows "反馈中" and hides its feedback button, so no second
        // report can be started.
        assertEquals(View.GONE, first.findViewById(R.id.ll_feedback).getVisibility());
    }
}
