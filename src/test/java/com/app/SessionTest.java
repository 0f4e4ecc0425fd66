/*
 * Exercises the launcher, login, agreement-page and WeChat sign-in screens under Robolectric
 * against BackendServer, whose recorded requests the tests inspect. Each test registers routes and
 * starts the server first, then stops it afterwards. Tests set up state in one of two ways: a
 * stored user through UserInfoConfig, or the first-login preference through agreeTerms. They then
 * build or start screens and call Host.settle() before asserting on sent fields, the latest toast,
 * finishing flags and the intents the application recorded. BackendServer.answer replaces a
 * route's reply, which steers the app into its failure, signed-out and unknown-state branches.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.activity.MainActivity;
import com.app.login.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.XPreferencesUtils;
import com.obrerex.app.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.BackendServer;

/** The launcher's user check, the agreement pages, WeChat sign-in and the signed-out answer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Matched against the started intent's component class name in assertHomeRouteStarted, so only
     * the name string has to agree.
     */
    private static final String HOME = "com.app.home.activity.HomeActivity";
    /**
     * Reply with status "-2". outAnswerToastsAndClosesEveryScreen expects its info text as the
     * toast and every open screen closed three fake seconds later.
     */
    private static final String OUT = "{\"status\":\"-2\",\"info\":\"账号已在其他设备登录\",\"data\":null}";

    @Before
    public void setUp() throws Exception {
        // Routes are registered before the server starts, so the first request a screen sends
        // already finds its handler.
        Host.registerRoutes();
        Host.startServer();
    }

    @After
    public void tearDown() {
        // Pairs with startServer in setUp, so every test runs between its own start and stop.
        BackendServer.stop();
    }

    @Test
    public void storedUserInStateTwoGoesHome() {
        // The launcher sends the stored id in its check, so the user must be stored before
        // MainActivity is built.
        storeUser("10001");
        Activity main = launchMain();

        // Exactly one state check per launch. Its user_id must be the stored one, and IMEI must be
        // non-empty.
        List<BackendServer.Request> sent = BackendServer.requests("login_findUserState");
        assertEquals(1, sent.size());
        assertEquals("10001", sent.get(0).fields.get("user_id"));
        assertFalse(sent.get(0).fields.get("IMEI").isEmpty());
        // The default route answer takes the quiet path: no toast at all, only the home route.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertHomeRouteStarted();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherStateToastsAndOpensLogin() {
        storeUser("10001");
        // Reply with zt "1" instead of the state that leads home. The launcher toasts the fixed
        // unknown-error text and shows login.
        BackendServer.answer("login_findUserState", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"user_id\":\"10001\",\"zt\":\"1\"}}");
        Activity top = Host.start();
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertTrue(top instanceof LoginActivity);
    }

    @Test
    public void failedCheckToastsOpensLoginAndClosesLauncher() {
        storeUser("10001");
        // With status "-1", the reply's info text is toasted verbatim and the launcher finishes
        // itself after starting login.
        BackendServer.answer("login_findUserState", "{\"status\":\"-1\",\"info\":\"用户不存在\",\"data\":null}");
        Activity main = launchMain();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertTrue(Host.followStarted() instanceof LoginActivity);
    }

    @Test
    public void agreementAndPrivacyLinksShowTheirText() {
        // No preference was saved here, so login opens its first-run dialog, whose tv_content text
        // carries the agreement links.
        Activity login = Host.start();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(com.app.login.R.id.tv_content);
        clickSpan(tips, "《用户协议》");
        Activity page = Host.followStarted();
        assertTrue(page instanceof WebViewDetailsActivity);
        assertEquals("用户协议", ((TextView) page.findViewById(com.obrerex.app.R.id.tv_title)).getText().toString());
        assertTrue(shownHtml(page).contains("账号仅限本人使用"));

        // Accepting the dialog returns to login, whose own tv_protocol text carries the privacy
        // link.
        ShadowDialog.getLatestDialog().findViewById(com.app.login.R.id.tv_submit).performClick();
        clickSpan(login.findViewById(com.app.login.R.id.tv_protocol), "《隐私政策》");
        page = Host.followStarted();
        assertEquals("隐私政策", ((TextView) page.findViewById(com.obrerex.app.R.id.tv_title)).getText().toString());
        assertTrue(shownHtml(page).contains("不会出售给第三方"));
        // Both agreement requests went out with an empty user_id because no user is stored in this
        // test.
        assertEquals(2, BackendServer.requests().stream()
                .filter(r -> r.segment.endsWith("AgreementData") && "".equals(r.fields.get("user_id"))).count());
    }

    @Test
    public void initDataPageFetchesItsTitleAndText() {
        storeUser("10001");
        // The extra content "3" is sent as init_id to mine_getInitData, and the reply supplies
        // both the title and the HTML.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDetailsActivity.class)
                .putExtra("type", "0").putExtra("content", "3");
        Activity page = Robolectric.buildActivity(WebViewDetailsActivity.class, intent).setup().get();
        // The activity is built directly, so the fetch is only let land here.
        Host.settle();
        assertEquals("3", BackendServer.requests("mine_getInitData").get(0).fields.get("init_id"));
        assertEquals("活动说明", ((TextView) page.findViewById(com.obrerex.app.R.id.tv_title)).getText().toString());
        assertTrue(shownHtml(page).contains("每日签到可领取游戏币"));
    }

    @Test
    public void outAnswerToastsAndClosesEveryScreen() {
        // With the first-run flag saved, login skips its dialog and its tv_protocol link is tapped
        // straight away.
        agreeTerms();
        Activity main = launchMain();
        Activity login = Host.followStarted();
        // The override is installed after login opens, so only the privacy request gets the
        // signed-out reply.
        BackendServer.answer("login_privacyAgreementData", OUT);
        clickSpan(login.findViewById(com.app.login.R.id.tv_protocol), "《隐私政策》");
        Host.settle();

        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // The toast comes first; the screens close only after a delay.
        assertFalse(login.isFinishing());
        // Three seconds of fake main-looper time release the delayed close of both screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
        // After signing out, nothing else is started, not even login again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatLoginNeedsTermsThenSignsInAndTheNextLaunchChecksThatUser() {
        agreeTerms();
        Activity login = Host.start();
        View wxLogin = login.findViewById(com.app.login.R.id.tv_wx_login);
        // Without the agreement tick, the tap only toasts and starts nothing.
        wxLogin.performClick();
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Ticks the agreement box that the earlier tap refused without.
        login.findViewById(com.app.login.R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        wxLogin.performClick();
        assertTrue(Host.followStarted() instanceof WXEntryActivity);

        List<BackendServer.Request> sent = BackendServer.requests("login_register_wechat");
        assertEquals(1, sent.size());
        // mapStr holds the whole sign-in map as one JSON string, so it is parsed before the keys
        // are read.
        JsonObject map = JsonParser.parseString(sent.get(0).fields.get("mapStr")).getAsJsonObject();
        assertEquals("u_standin_unionid_10001", map.get("user_union_id").getAsString());
        assertEquals("o_standin_openid_10001", map.get("user_openid").getAsString());
        assertEquals("小橙子", map.get("user_nickname").getAsString());
        assertTrue(map.get("user_img").getAsString().endsWith("/img/wx_avatar.png"));
        // The key name is the assert message, so a failure names the empty device field.
        for (String key : new String[]{"IMEI", "ua", "baiduimei"}) {
            assertFalse(key, map.get(key).getAsString().isEmpty());
        }
        // The register reply's user id is stored and then used by the next launch below.
        assertEquals("10001", UserInfoConfig.getInstance().getUserId());
        assertTrue(login.isFinishing());
        assertHomeRouteStarted();

        // The next launch checks the user that the sign-in stored.
        BackendServer.clearRequests();
        // Requests were cleared just before, so get(0) is this launch's check.
        launchMain();
        assertEquals("10001", BackendServer.requests("login_findUserState").get(0).fields.get("user_id"));
        // getNextStartedActivity removes the intent it returns, so this second home assertion sees
        // the second launch's intent and not the sign-in's.
        assertHomeRouteStarted();
    }

    @Test
    public void otherStateToastsAndShowsTheControlsAgain() {
        agreeTerms();
        // Register reply with zt "3", an unhandled state, so login stays open with its controls
        // shown.
        BackendServer.answer("login_register_wechat", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"user_id\":\"10002\",\"zt\":\"3\"}}");
        Activity login = Host.start();
        login.findViewById(com.app.login.R.id.iv_select).performClick();
        login.findViewById(com.app.login.R.id.tv_wx_login).performClick();
        // Runs the sign-in screen that the tap started, which sends the register request.
        Host.followStarted();

        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(com.app.login.R.id.tv_wx_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(com.app.login.R.id.ll_login).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * setup() takes the launcher through create, start and resume. Host.settle() then lets its
     * state check answer before callers assert.
     */
    private static Activity launchMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        return main;
    }

    /** Home's route starts HomeActivity. */
    private static void assertHomeRouteStarted() {
        // Robolectric removes the intent it returns from its queue, so each call checks the next
        // start in order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HOME, next.getComponent().getClassName());
    }

    private static void storeUser(String userId) {
        // The id is pasted into a JSON literal, so it must not contain quotes or backslashes.
        UserInfoConfig.getInstance().setUserInfo(
                GsonUtils.fromJson("{\"user_id\":\"" + userId + "\",\"user_code\":\"880001\"}", UserInfoBean.class));
    }

    /** The first-run agreement was accepted earlier, so Login shows its controls at once. */
    private static void agreeTerms() {
        // Saving false under this key is read by login as the agreement already having been
        // accepted.
        XPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "user_first_login", false);
    }

    /** Taps the link span over label (the user's tap on that part of the text). */
    private static void clickSpan(TextView view, String label) {
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of label is used, so the label must appear in the text.
        int start = text.toString().indexOf(label);
        ClickableSpan[] spans = text.getSpans(start, start + label.length(), ClickableSpan.class);
        // Exactly one link span must cover the label; none or several fails here.
        assertEquals(1, spans.length);
        // Calls the span's handler directly, since Robolectric dispatches no touch to text
        // offsets.
        spans[0].onClick(view);
        Host.settle();
    }

    private static String shownHtml(Activity page) {
        WebView web = page.findViewById(com.obrerex.app.R.id.wv_content);
        // The page shows its HTML through loadDataWithBaseURL, so the last such call's data is the
        // text on screen.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

}
