/*
 * Drives the home screen end to end under Robolectric with native graphics: each test starts the
 * app through Host, which follows every started activity until HomeActivity is on top, and talks
 * to a local BackendServer whose canned answers can be overridden per endpoint before the screen
 * loads. Taps go through a helper that first moves the main looper's clock past the click guards,
 * then waits for HTTP replies and their posts to the main thread. Assertions read the views, the
 * dialogs Robolectric recorded, the toasts, and the form fields of each request the backend
 * received. Started intents are popped one at a time, so each check consumes exactly the intent
 * its tap produced.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.activity.AssistantActivity;
import com.app.home.activity.CommonProblemActivity;
import com.app.home.activity.CommunityMainActivity;
import com.app.home.activity.CustomerServiceActivity;
import com.app.home.activity.HomeActivity;
import com.app.home.activity.RankMainActivity;
import com.app.home.activity.RankPkActivity;
import com.app.home.activity.UserAchievementActivity;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserExperienceActivity;
import com.app.home.activity.UserMyFriendActivity;
import com.app.home.activity.UserTaskActivity;
import com.app.home.activity.UserVipActivity;
import com.app.home.activity.WishAddActivity;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.LoadDialog;
import com.app.home.dialog.PayHelpDialog;
import com.app.home.dialog.PayWishDialog;
import com.app.home.dialog.SingInDialog;
import com.app.home.dialog.WishHelpNumDialog;
import com.app.home.dialog.WishMoreDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.dialog.SelectImgDialog;
import com.obrerex.app.dialog.VersionUpdateDialog;
import com.obrerex.app.util.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Home tab (HomeActivity tab 0, HomeMainFragment): push sign-up, update prompt, dashboard, wish wall, tabs and double-back exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Set by startHome and read by find and text, so those helpers are only usable after a test
     * has called startHome.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Routes and cleared singletons must be in place before any activity starts, and the
        // server URL must be set before the first request. The user code set below is the 880001
        // that the push test expects inside its bound account name.
        Host.registerRoutes();
        Host.startServer();
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"小橙子\"}", UserInfoBean.class));
    }

    /**
     * Fails at once if the activity chain ends anywhere other than HomeActivity, for example on a
     * login screen.
     */
    private Activity startHome() {
        home = Host.start();
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    /** Taps a view once the double-click guards' intervals are over, then lets answers arrive. */
    private static void tap(View view) {
        // Moving the fake clock 1100 ms forward also runs any delayed main-looper tasks that fall
        // inside that window before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails here and not in a later assertion.
        assertTrue(view.performClick());
        Host.settle();
    }

    private <T extends View> T find(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Walks the recorded dialogs newest first, so when two of a type were shown, the latest one
     * still showing wins. A dismissed dialog is skipped, and if none is showing the test fails
     * with the type's name.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * end in a NullPointerException here, so only rows on screen can be used.
     */
    private View wishRow(int position) {
        RecyclerView rv = find(R.id.rv_wish_content);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pops the next intent; it returns null when nothing more was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String startedClass() {
        Intent next = nextStarted();
        assertNotNull(next);
        // getComponent is null for an implicit intent such as a browser view, so this helper suits
        // explicit screen starts only.
        return next.getComponent().getClassName();
    }

    @Test
    public void pushSignUpBindsAccountWhenHomeOpens() {
        startHome();
        List<String> push = new ArrayList<>();
        // Exactly two push log lines are expected, registration first and then the account binding
        // built from the user code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MPS:CloudPushService")) push.add(item.msg);
        assertEquals(2, push.size());
        assertTrue(push.get(0).startsWith("register"));
        assertEquals("bindAccount account:push-880001", push.get(1));
        boolean bound = false;
        // Passes if any line under that tag reports success for the user code; the other lines are
        // ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zlll")) bound |= item.msg.contains("880001 success");
        assertTrue(bound);
    }

    @Test
    public void updatePromptOpensTheDownloadPageInTheBrowser() {
        // Overrides the version answer before the app starts, so the check made during startup
        // already gets the update reply.
        BackendServer.answer("login_version", "{\"status\":\"-1\",\"info\":\"发现新版本1.3.0\","
                + "\"data\":{\"is_update\":\"1\",\"version_url\":\"https://www.example.com/app.apk\"}}");
        startHome();
        // The first recorded request carries the version the app reports about itself.
        assertEquals("1.2.4", BackendServer.requests("login_version").get(0).fields.get("version_num"));
        VersionUpdateDialog dialog = shown(VersionUpdateDialog.class);
        assertEquals("发现新版本1.3.0", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog starts an implicit ACTION_VIEW intent with the download URL, not
        // an app screen.
        tap(dialog.findViewById(R.id.tv_submit));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/app.apk", browser.getDataString());
    }

    @Test
    public void dashboardLoadsAndPullRefreshReloads() {
        startHome();
        // Lets delayed UI work settle before collecting the visible texts, which Host.texts
        // gathers only from views that are VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        List<String> texts = Host.texts(home);
        for (String s : new String[]{"小橙子", "1200", "35", "好友", "客服", "推荐游戏", "个人中心", "许愿墙", "想要一个新的抱枕。", "期限：2025-11-30"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        assertEquals(View.VISIBLE, find(R.id.auto_center).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.iv_function_vip).getVisibility());

        // Second answer: new balances, empty lists and every show flag set to the string "0", so
        // the refresh should hide the wish wall, the function tile and the centre area.
        BackendServer.answer("index_getIndex", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"userMap\":{\"user_cost\":\"1500\","
                + "\"user_energy\":\"40\"},\"carouselList\":[],\"announcementList\":[],\"iconList\":[],\"funList\":[],"
                + "\"wishList\":[],\"groupData\":{},\"show_game\":\"0\",\"show_fun\":\"0\",\"show_wish\":\"0\"}}");
        SmartRefreshLayout refresh = find(R.id.mRefreshLayout);
        refresh.autoRefresh();
        // The refresh animation runs on the fake clock, so it needs clock time and not just an
        // idle looper before its request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Host.settle();
        // Two calls: one from the first load and one from the pull refresh.
        assertEquals(2, BackendServer.requests("index_getIndex").size());
        assertEquals("1500", text(R.id.tv_cost));
        assertEquals("40", text(R.id.tv_energy));
        assertEquals(View.GONE, find(R.id.rv_wish_content).getVisibility());
        assertEquals(View.GONE, find(R.id.iv_function_vip).getVisibility());
        assertEquals(View.GONE, find(R.id.auto_center).getVisibility());
    }

    @Test
    public void failedDashboardLoadShowsTheReasonAndClosesTheLoadingDialog() {
        // A status of -1 with an info text and null data is the failure case checked here.
        BackendServer.answer("index_getIndex", "{\"status\":\"-1\",\"info\":\"服务器维护中\",\"data\":null}");
        startHome();
        assertTrue(ShadowToast.showedToast("服务器维护中"));
        // Any LoadDialog may have been shown, but none may still be showing once the error came
        // back.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof LoadDialog && d.isShowing());
        }
        assertEquals(View.GONE, find(R.id.rv_wish_content).getVisibility());
    }

    @Test
    public void bannerOpensDetailsPageOrBrowser() {
        startHome();
        Banner<?, ?> banner = find(R.id.br_banner);
        boolean details = false, browser = false;
        // Two consecutive slides are checked, and across them one must open the details screen and
        // the other the browser, in either order.
        for (int page = 0; page < 2; page++) {
            List<View> slides = new ArrayList<>();
            // The first clickable view in depth-first order is taken as the current slide.
            collectClickable(banner, slides);
            tap(slides.get(0));
            Intent next = nextStarted();
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                browser = true;
                assertEquals("https://www.example.com/event", next.getDataString());
            } else {
                details = true;
                assertEquals(WebViewDetailsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("周末活动", next.getStringExtra("title"));
                assertEquals("<p>周末推币机双倍奖励。</p>", next.getStringExtra("content"));
            }
            // Jumping without smooth scroll and then idling lays out the next slide before the
            // next pass collects clickables.
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            Host.idle();
        }
        assertTrue(details && browser);
    }

    /**
     * Parent before children, so an outer clickable container comes ahead of anything inside it.
     */
    private static void collectClickable(View view, List<View> out) {
        if (view.hasOnClickListeners()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectClickable(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void dailySignInClaimsTodaysRewardAndUpdatesBalances() {
        startHome();
        tap(find(R.id.icon_sign));
        SingInDialog dialog = shown(SingInDialog.class);
        TextView receive = dialog.findViewById(R.id.tv_receive);
        assertEquals("立即打卡", receive.getText().toString());
        // The sign-in dialog lists seven reward cells.
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        tap(receive);
        // The reward id sent comes from today's entry in the backend's sign-in data.
        assertEquals("303", BackendServer.requests("index_updateSignData").get(0).fields.get("reward_id"));
        assertFalse(dialog.isShowing());
        PublicTipDialog tip = shown(PublicTipDialog.class);
        assertEquals("签到成功", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // Balances go from the loaded 1200 coins and 35 energy to 1230 and 45, the values the app
        // shows after signing in.
        assertEquals("1230", text(R.id.tv_cost));
        assertEquals("45", text(R.id.tv_energy));
    }

    @Test
    public void iconsAndFunctionTilesOpenTheirScreens() {
        startHome();
        RecyclerView icons = find(R.id.rv_icon_content);
        // Order matches the adapter positions of the icon list, from 0 to 7.
        Class<?>[] expected = {UserMyFriendActivity.class, CommunityMainActivity.class, RankMainActivity.class,
                UserTaskActivity.class, UserExperienceActivity.class, UserVipActivity.class, AssistantActivity.class,
                CustomerServiceActivity.class};
        assertEquals(8, icons.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Each tap is followed by startedClass, which pops the intent it fired, so one icon's
            // start cannot be credited to the next.
            tap(icons.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(expected[i].getName(), startedClass());
        }
        int[] tiles = {R.id.iv_function_vip, R.id.iv_function_help, R.id.iv_function_achievement, R.id.iv_function_ranking};
        Class<?>[] screens = {UserVipActivity.class, CommonProblemActivity.class, UserAchievementActivity.class, RankPkActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(find(tiles[i]));
            assertEquals(screens[i].getName(), startedClass());
        }
    }

    @Test
    public void walletShortcutsAndExplain() {
        startHome();
        tap(find(R.id.tv_cost));
        Intent recharge = nextStarted();
        assertEquals(UserCoinBagActivity.class.getName(), recharge.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, since 0 is the value expected for coins.
        assertEquals(0, recharge.getIntExtra("data_type", -1));
        tap(find(R.id.icon_integral));
        // The points shortcut opens the same wallet screen with data_type 1.
        assertEquals(1, nextStarted().getIntExtra("data_type", -1));
        tap(find(R.id.iv_explain));
        Intent explain = nextStarted();
        assertEquals(WebViewDetailsActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals("<p>金币用于游戏，能量用于许愿和助力。</p>", explain.getStringExtra("content"));
    }

    @Test
    public void gameTileEntersTheRoomOfItsGroup() {
        startHome();
        // The tile triggers a room lookup for its group; group 3 comes from the dashboard's group
        // data.
        tap(find(R.id.iv_group_img));
        List<BackendServer.Request> room = BackendServer.requests("operation_getGroupData");
        assertEquals(1, room.size());
        assertEquals("3", room.get(0).fields.get("group_id"));
    }

    @Test
    public void wishWallExpandsTextShowsImagesAndHelpers() {
        startHome();
        View row = wishRow(0);
        TextView content = row.findViewById(R.id.tv_content);
        View open = row.findViewById(R.id.tv_btn_open);
        assertEquals(View.VISIBLE, open.getVisibility());
        // Long wish text is shown cut off with a trailing ellipsis while the expand button is
        // visible.
        assertTrue(content.getText().toString().endsWith("..."));
        tap(open);
        assertTrue(content.getText().toString().endsWith("一起冲冲冲！"));
        assertEquals(View.GONE, open.getVisibility());

        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_img_content)).getAdapter().getItemCount());
        // Five helpers: three avatars and the "more" cell.
        assertEquals(4, ((RecyclerView) row.findViewById(R.id.rv_assist_user)).getAdapter().getItemCount());
        assertEquals("等5人助力", ((TextView) row.findViewById(R.id.tv_user_num)).getText().toString());

        // Opening the helper list fetches helpers for wish 501 and titles the dialog with the
        // count of 5.
        tap(row.findViewById(R.id.ll_assist_user));
        WishHelpNumDialog helpers = shown(WishHelpNumDialog.class);
        assertEquals("助力（5）", ((TextView) helpers.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(5, ((RecyclerView) helpers.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        assertEquals("501", BackendServer.requests("index_getWishAssist").get(0).fields.get("wish_id"));
        // Dismissed so that later dialogs and taps are not covered by it.
        helpers.dismiss();

        tap(row.findViewById(R.id.il_user));
        // The avatar tap first asks the backend about the other user's page, then starts the
        // profile screen, checked by class name because that class is not imported here.
        assertEquals("10002", BackendServer.requests("chat_getJudgeOtherHomePage").get(0).fields.get("other_user_id"));
        assertEquals("com.app.home.activity.UserIndexDataActivity", startedClass());
    }

    @Test
    public void assistAWishWithTheChosenAmount() {
        startHome();
        tap(wishRow(0).findViewById(R.id.btn_wish_add));
        PayHelpDialog dialog = shown(PayHelpDialog.class);
        // The dialog shows the energy loaded by the dashboard, 35.
        assertEquals("35", ((TextView) dialog.findViewById(R.id.tv_user_integral)).getText().toString());
        RecyclerView amounts = dialog.findViewById(R.id.rv_content);
        // Adapter position 1 of the amount list is the amount 5, as the assist_num field sent
        // below confirms.
        tap(amounts.findViewHolderForAdapterPosition(1).itemView);
        tap(dialog.findViewById(R.id.tv_submit));
        BackendServer.Request sent = BackendServer.requests("index_addWishAssist").get(0);
        assertEquals("501", sent.fields.get("wish_id"));
        assertEquals("5", sent.fields.get("assist_num"));
        assertEquals("助力成功", ShadowToast.getTextOfLatestToast());
        // Progress, helper count and energy are read again after the call: 31 of 100, six helpers,
        // and 34 energy.
        assertEquals("31 / 100", ((TextView) wishRow(0).findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("等6人助力", ((TextView) wishRow(0).findViewById(R.id.tv_user_num)).getText().toString());
        assertEquals("34", text(R.id.tv_energy));
    }

    @Test
    public void reportAndShieldAWish() {
        startHome();
        tap(wishRow(0).findViewById(R.id.iv_wish_more));
        tap(shown(WishMoreDialog.class).findViewById(R.id.iv_complaint));
        ComplaintDialog complaint = shown(ComplaintDialog.class);
        RecyclerView reasons = complaint.findViewById(R.id.rv_type_content);
        // Four report reasons; position 1 is the one whose label starts the reason text sent
        // below.
        assertEquals(4, reasons.getAdapter().getItemCount());
        tap(reasons.findViewHolderForAdapterPosition(1).itemView);
        ((EditText) complaint.findViewById(R.id.et_content)).setText("天天刷屏");
        tap(complaint.findViewById(R.id.tv_submit));
        BackendServer.Request report = BackendServer.requests("community_addUserReport").get(0);
        assertEquals("3", report.fields.get("report_type"));
        assertEquals("501", report.fields.get("report_join_id"));
        // The chosen reason and the typed text are joined with a semicolon and a space into one
        // field.
        assertEquals("广告骚扰; 天天刷屏", report.fields.get("report_reason"));

        // Row 1 holds wish 502, which is shielded with shield_type 3, the same type number the
        // report used.
        tap(wishRow(1).findViewById(R.id.iv_wish_more));
        tap(shown(WishMoreDialog.class).findViewById(R.id.iv_shield));
        PublicTipDialog confirm = shown(PublicTipDialog.class);
        assertEquals("是否屏蔽？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_submit));
        BackendServer.Request shield = BackendServer.requests("community_addUserShield").get(0);
        assertEquals("502", shield.fields.get("join_id"));
        assertEquals("3", shield.fields.get("shield_type"));
        assertEquals("屏蔽成功", ShadowToast.getTextOfLatestToast());
        // After shielding, the wall keeps a single row, so the shielded wish is dropped from the
        // adapter.
        assertEquals(1, ((RecyclerView) find(R.id.rv_wish_content)).getAdapter().getItemCount());
    }

    @Test
    public void makeAWishWithTwoPicturesAfterConfirmingTheCost() throws Exception {
        startHome();
        tap(find(R.id.iv_home_wishes));
        // The wish screen is started by the app but only created once followStarted launches it.
        Activity wish = Host.followStarted();
        assertTrue(wish instanceof WishAddActivity);
        ((EditText) wish.findViewById(R.id.et_content)).setText("想抓到一只大熊");
        RecyclerView images = wish.findViewById(R.id.rv_img);
        for (int i = 0; i < 2; i++) {
            // Positions 0 and 1 are the empty picture slots; each pick fills one and the list
            // length stays 2.
            tap(images.findViewHolderForAdapterPosition(i).itemView);
            tap(shown(SelectImgDialog.class).findViewById(R.id.tv_phone));
            // Taken from the wish activity, since the gallery picker is started for a result.
            Intent picker = shadowOf(wish).getNextStartedActivityForResult().intent;
            File png = File.createTempFile("wish", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // A temp file whose first bytes are the PNG signature, so the returned media path
                // names a real file.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            LocalMedia media = new LocalMedia();
            media.setPath(png.getAbsolutePath());
            // Delivers the pick to the wish screen's onActivityResult, which starts the upload.
            shadowOf(wish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            awaitItems(images, 2, i);
            // The picker refuses a second opening within 800 ms of real time.
            Thread.sleep(850);
        }
        // The submit first shows the cost dialog; nothing is posted until it is confirmed.
        tap(wish.findViewById(R.id.tv_submit));
        PayWishDialog pay = shown(PayWishDialog.class);
        assertEquals("是否确定花费10能量许愿？", ((TextView) pay.findViewById(R.id.tv_pay_tip)).getText().toString());
        tap(pay.findViewById(R.id.tv_submit));
        BackendServer.Request sent = BackendServer.requests("index_addWishInfo").get(0);
        assertEquals("想抓到一只大熊", sent.fields.get("wish_content"));
        String img = sent.fields.get("wish_img");
        // Counts upload-path segments across the field: "a/files/x,b/files/y" splits into three
        // parts, giving 2, one for each picture.
        assertEquals(2, img.split("/files/").length - 1);
        assertEquals("许愿成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wish.isFinishing());
        // Energy drops by the 10 stated in the cost prompt, from 35 to 25.
        assertEquals("25", text(R.id.tv_energy));
    }

    /** Waits for the upload thread to hand its URL back (the image at index becomes a URL). */
    private static void awaitItems(RecyclerView images, int count, int index) throws InterruptedException {
        // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds, since the upload runs
        // on its own thread.
        for (int i = 0; i < 100; i++) {
            Host.idle();
            RecyclerView.Adapter<?> adapter = images.getAdapter();
            // Done when the list has the expected length and the item at index is no longer the
            // string "0".
            if (adapter.getItemCount() == count
                    && !"0".equals(((com.obrerex.app.adapter.BaseRecyclerAdapter<?>) adapter).get(index))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("upload did not come back");
    }

    @Test
    public void wishWithoutTextIsRefusedBeforeAnyCost() {
        startHome();
        tap(find(R.id.iv_home_wishes));
        Activity wish = Host.followStarted();
        tap(wish.findViewById(R.id.tv_submit));
        assertEquals("请输入心愿内容", ShadowToast.getTextOfLatestToast());
        // An empty text is rejected on the device, so the cost lookup is never requested.
        assertTrue(BackendServer.requests("index_getWishingExpenses").isEmpty());
    }

    @Test
    public void tabsSwitchAndSecondBackWithinTwoSecondsExits() {
        startHome();
        ViewPager pager = find(R.id.vp_content);
        tap(find(R.id.iv_home_tab2));
        assertEquals(1, pager.getCurrentItem());
        tap(find(R.id.iv_home_tab1));
        assertEquals(0, pager.getCurrentItem());

        // Waiting past two seconds ensures no earlier back press still counts toward the exit
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 500 ms later is inside the two-second window, so the second press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
