/*
 * Robolectric tests drive the personal-center tab and the screens it leads to against
 * BackendServer, which records each request's form fields per URL segment and can be told to
 * answer a segment with a given body. Before each test, setUp registers the routes, starts the
 * server, stores the USER profile in UserInfoConfig and empties the queue of started activities. A
 * test opens a screen with open and taps with click. It then checks the screen, the fields of the
 * newest request to a segment (through last) and what UserInfoConfig now holds. click always lets
 * a second of main-looper time pass first, so a tap straight after another still counts.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.activity.AboutUsActivity;
import com.app.home.activity.AssistantActivity;
import com.app.home.activity.CommonProblemActivity;
import com.app.home.activity.CustomerServiceActivity;
import com.app.home.activity.HomeActivity;
import com.app.home.activity.LevelShowActivity;
import com.app.home.activity.OperationActivity;
import com.app.home.activity.PrivacySetActivity;
import com.app.home.activity.PrivacySetHomePageActivity;
import com.app.home.activity.PrivacySetRankingActivity;
import com.app.home.activity.SetUpActivity;
import com.app.home.fragment.HomeMeFragment;
import com.app.home.activity.UserAchievementActivity;
import com.app.home.activity.UserEditDataActivity;
import com.app.home.activity.UserExclusiveActivity;
import com.app.home.activity.UserExperienceActivity;
import com.app.home.activity.UserTaskActivity;
import com.app.home.dialog.AchievementDialog;
import com.app.home.dialog.AchievementSuccessDialog;
import com.app.home.dialog.LogoutDialog;
import com.app.home.dialog.UserExclusiveWriteDialog;
import com.app.home.fragment.OperationArcadeFragment;
import com.app.home.fragment.OperationCoinFragment;
import com.app.login.activity.LoginActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.util.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Me tab and the profile, settings and privacy screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Profile stored as the signed-in user before each test; user_id 10001 is what the
     * personal-center and cancel-account requests must carry, and cost 1200 and energy 350 are the
     * bases the reward tests measure from (1250 after a level reward, 380 after a task reward).
     */
    private static final String USER = "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"街机小王子\","
            + "\"user_autograph\":\"旧签名\",\"user_cost\":\"1200\",\"user_energy\":\"350\"}";
    /**
     * Reply with status -1 and null data; given to BackendServer.answer for a segment, it makes
     * that screen's request fail, as the unloaded-settings and failed-mailbox tests need.
     */
    private static final String FAILED = "{\"status\":\"-1\",\"info\":\"网络异常\",\"data\":null}";

    @Before
    public void setUp() throws Exception {
        // Routes are registered before the server starts, so the first request a screen sends on
        // opening already finds them.
        Host.registerRoutes();
        Host.startServer();
        // The user goes into UserInfoConfig before any screen opens, since screens read it while
        // building and requests take user_id from it.
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(USER, UserInfoBean.class));
        // assertStarted reads the head of the application's started-activity queue, so an intent
        // left there would be taken for the one a test expects.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier tests started
        }
    }

    // ---- personal center ----

    @Test
    public void personalCenterShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // Tapping iv_home_tab2 must move the ViewPager to item 1, where HomeMeFragment sits.
        HomeActivity home = open(HomeActivity.class, null);
        click(home.findViewById(R.id.iv_home_tab2));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        // Kept for the settings icon, which lives in the fragment's own view rather than in the
        // activity's.
        View me = page(home, HomeMeFragment.class);

        // Opening the tab asked the server for the personal center with the id stored from USER.
        assertEquals("10001", last("mine_getPersonalCenter").get("user_id"));
        List<String> texts = Host.texts(home);
        // The collected texts are the failure message, so a missing label shows what was drawn
        // instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("街机小王子", "ID：880001", "今天也要推币到天亮", "2026-12-31到期",
                "我的成就", "任务中心", "我的币包", "游戏记录")));
        // USER has no worn-title field, so this logo path reached UserInfoConfig from the
        // personal-center answer.
        assertTrue(UserInfoConfig.getInstance().getUserInfo().getAppellation_wear_logo().endsWith("/img/title_newbie.png"));

        // The row's label is not itself clickable; withText climbs to the parent holding the click
        // listener.
        click(withText(home, "任务中心"));
        assertStarted(UserTaskActivity.class);
        click(me.findViewById(R.id.iv_setup));
        assertStarted(SetUpActivity.class);
    }

    // ---- settings ----

    @Test
    public void settingsShowSavedSwitchesAndFlipOneOnTheServer() {
        SetUpActivity a = open(SetUpActivity.class, null);
        // Version label and switch states come from the saved settings loaded on opening: music
        // on, button sound off.
        assertEquals("V1.2.4", text(a, R.id.tv_edition));
        assertSwitch(a, R.id.cl_music, true);
        assertSwitch(a, R.id.cl_button, false);

        // Each switch tap sends its field as the new value, 1 for on and 0 for off, and the knob
        // follows: button sound goes 0 to 1, music 1 to 0.
        click(a.findViewById(R.id.cl_button));
        assertEquals("1", last("mine_updateSetUp").get("user_button_sound"));
        assertSwitch(a, R.id.cl_button, true);
        click(a.findViewById(R.id.cl_music));
        assertEquals("0", last("mine_updateSetUp").get("user_game_music"));
        assertSwitch(a, R.id.cl_music, false);

        // The rows that open other screens come last, each assertStarted taking the next queued
        // intent in launch order.
        click(a.findViewById(R.id.cl_about));
        assertStarted(AboutUsActivity.class);
        click(a.findViewById(R.id.cl_operation));
        assertStarted(OperationActivity.class);
    }

    // ---- privacy ----

    @Test
    public void privacyHomepageChoiceIsSavedAndUpdatesTheLabel() {
        // Labels and switches reflect the privacy settings loaded on opening.
        PrivacySetActivity a = open(PrivacySetActivity.class, null);
        assertEquals("仅好友可见", text(a, R.id.tv_homepage_content));
        assertEquals("匿名", text(a, R.id.tv_log_content));
        assertSwitch(a, R.id.cl_user_nickname, true);
        assertSwitch(a, R.id.cl_user_img, false);

        click(a.findViewById(R.id.cl_homepage));
        // The homepage row opens its own choice screen; followStarted returns that started
        // activity so the test can work inside it.
        Activity home = Host.followStarted();
        assertTrue(home instanceof PrivacySetHomePageActivity);
        // The loaded choice is the second radio, and the save button stays hidden while nothing
        // has changed.
        assertTrue(((CheckBox) home.findViewById(R.id.cb_radio2)).isChecked());
        View save = home.findViewById(com.obrerex.app.R.id.tv_end_add);
        assertEquals(View.GONE, save.getVisibility());
        // Picking the third row checks the third radio, which the save sends as privacy_home 2,
        // one less than its position.
        click(home.findViewById(R.id.cl_content3));
        assertTrue(((CheckBox) home.findViewById(R.id.cb_radio3)).isChecked());
        click(save);

        // After saving, the choice screen finishes and the privacy screen's label already reads
        // the new choice without being reopened.
        assertEquals("2", last("mine_updateUserPrivacy").get("privacy_home"));
        assertTrue(home.isFinishing());
        assertEquals("仅自己可见", text(a, R.id.tv_homepage_content));
    }

    @Test
    public void rankingAllSwitchTurnsEveryBoardOn() {
        // The all-boards switch starts off while the first board's switch is on.
        PrivacySetRankingActivity a = open(PrivacySetRankingActivity.class, null);
        assertSwitch(a, R.id.cl_public, false);
        assertSwitch(a, R.id.cl_content1, true);
        // Turning the all-boards switch on and saving sends all seven board fields as 1; the save
        // button hides again afterwards.
        click(a.findViewById(R.id.cl_public));
        click(a.findViewById(com.obrerex.app.R.id.tv_end_add));
        Map<String, String> sent = last("mine_updateUserPrivacy");
        for (String key : List.of("privacy_mali", "privacy_caipiao", "privacy_fuchi", "privacy_renqi", "privacy_shouneng",
                "privacy_caifu", "privacy_pk")) {
            assertEquals(key, "1", sent.get(key));
        }
        assertEquals(View.GONE, a.findViewById(com.obrerex.app.R.id.tv_end_add).getVisibility());
    }

    // ---- level display ----

    @Test
    public void settingsThatDidNotLoadNeitherOpenNorSave() {
        // The answer is set before the screen opens, so the load sent on creation is the one that
        // fails.
        BackendServer.answer("mine_getUserPrivacy", FAILED);
        PrivacySetActivity privacy = open(PrivacySetActivity.class, null);
        click(privacy.findViewById(R.id.cl_homepage));
        // With no privacy settings loaded the homepage row starts nothing, leaving the queue
        // empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        BackendServer.answer("mine_getUserLayoutSet", FAILED);
        OperationActivity layout = open(OperationActivity.class, null);
        // A layout that never loaded must not be saved at all.
        click(layout.findViewById(com.obrerex.app.R.id.tv_end_add));
        assertTrue(BackendServer.requests("mine_updateUserLayoutSet").isEmpty());
    }

    @Test
    public void levelDisplayLoadsTheChoiceAndSavesANewOne() {
        LevelShowActivity a = open(LevelShowActivity.class, null);
        assertTrue(((CheckBox) a.findViewById(R.id.cb_radio2)).isChecked());
        // The third choice goes out as is_show_level 0; on success the screen toasts and finishes.
        click(a.findViewById(R.id.cl_content3));
        click(a.findViewById(com.obrerex.app.R.id.tv_end_add));
        assertEquals("0", last("mine_updateSetUp").get("is_show_level"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // ---- control layout ----

    @Test
    public void layoutSettingsBothTabsSaveTheirChoices() {
        // Both tabs share one save button, whose id comes from the com.obrerex.app resources.
        OperationActivity a = open(OperationActivity.class, null);
        TextView save = a.findViewById(com.obrerex.app.R.id.tv_end_add);
        // page returns the view of the arcade tab's fragment, found among the activity's
        // fragments.
        View arcadePage = page(a, OperationArcadeFragment.class);
        assertTrue(((CheckBox) arcadePage.findViewById(R.id.cb_move_radio2)).isChecked());
        // Loaded values are the second move option and transparency 80; with nothing changed the
        // save button is hidden.
        assertEquals(80, ((SeekBar) arcadePage.findViewById(R.id.seekbar_transparency)).getProgress());
        assertEquals(View.GONE, save.getVisibility());

        // Tapping the third option's label checks its radio and shows the save button.
        click(arcadePage.findViewById(R.id.tv_move_set3));
        assertTrue(((CheckBox) arcadePage.findViewById(R.id.cb_move_radio3)).isChecked());
        assertEquals(View.VISIBLE, save.getVisibility());
        click(save);
        // The save sends the loaded set_id 31 with every arcade value, the untouched transparency
        // 80 included, then hides the button again.
        Map<String, String> arcade = last("mine_updateUserLayoutSet");
        assertEquals("31", arcade.get("set_id"));
        assertEquals("3", arcade.get("set_button"));
        assertEquals("80", arcade.get("set_transparency"));
        assertEquals(View.GONE, save.getVisibility());

        // tv_name2 switches to the coin tab, whose loaded drop-coin choice is the first.
        click(a.findViewById(R.id.tv_name2));
        View coinPage = page(a, OperationCoinFragment.class);
        assertTrue(((CheckBox) coinPage.findViewById(R.id.cb_drop_coin_radio1)).isChecked());
        click(coinPage.findViewById(R.id.iv_drop_coin_img2));
        assertTrue(((CheckBox) coinPage.findViewById(R.id.cb_drop_coin_radio2)).isChecked());
        click(save);
        assertEquals("2", last("mine_updateUserLayoutSet").get("set_obtain"));
        // Besides the load on opening, one more layout load went out during the test.
        assertEquals(2, BackendServer.requests("mine_getUserLayoutSet").size());
    }

    // ---- about us ----

    @Test
    public void aboutUsShowsVersionAndCopyright() {
        AboutUsActivity a = open(AboutUsActivity.class, null);
        assertEquals("V1.2.4", text(a, R.id.tv_name));
        WebView web = a.findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Copyright"));
    }

    // ---- customer service ----

    @Test
    public void customerServiceCopiesTheWeChatId() {
        CustomerServiceActivity a = open(CustomerServiceActivity.class, null);
        assertEquals("arcade_kefu01", text(a, R.id.tv_wx_code));
        assertEquals("客服QQ：", text(a, R.id.tv_qq_title));
        // The copy button puts the WeChat id on the clipboard as the first item of the primary
        // clip and confirms with a toast.
        click(a.findViewById(R.id.tv_wx_copy));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("arcade_kefu01", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- help center ----

    @Test
    public void helpCenterListsQuestionsAndAnswers() {
        // The screen's title comes from the title extra, which open copies onto its explicit
        // intent.
        Intent intent = new Intent().putExtra("title", "帮助中心");
        CommonProblemActivity a = open(CommonProblemActivity.class, intent);
        List<String> texts = Host.texts(a);
        assertTrue(texts.toString(), texts.containsAll(List.of("帮助中心", "如何联系客服？", "在首页点击“客服”，添加客服微信或QQ即可。")));
        // The empty view stays hidden because the loaded list holds a question and its answer.
        assertEquals(View.GONE, a.findViewById(R.id.lay_empty).getVisibility());
    }

    // ---- assistant mailbox ----

    @Test
    public void mailboxLoadsTheNextPageOnLoadMore() {
        AssistantActivity a = open(AssistantActivity.class, null);
        RecyclerView list = a.findViewById(R.id.rv_content);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.texts(a).contains("周末双倍能量活动开始啦，快来参加吧！"));
        assertEquals("0", last("chat_getUserMail").get("page"));

        // One load-more asks for page 1 and appends its two rows to the first two, making four.
        loadMore(a, 2);
        assertEquals("1", last("chat_getUserMail").get("page"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aMailboxPageThatFailedIsAskedForAgain() {
        // The first page loads normally; the failing answer is set only afterwards, so just the
        // load-more request fails.
        AssistantActivity a = open(AssistantActivity.class, null);
        BackendServer.answer("chat_getUserMail", FAILED);
        // Request 2 asks for page 1 and fails; after clearAnswers, request 3 asks for page 1
        // again, so a failed page does not advance the page number.
        loadMore(a, 2);
        BackendServer.clearAnswers();
        loadMore(a, 3);
        assertEquals(3, BackendServer.requests("chat_getUserMail").size());
        assertEquals("1", last("chat_getUserMail").get("page"));
    }

    /** Pulls up for the next page (once the last pull has settled) until the mailbox has sent its requests-th request. */
    private static void loadMore(Activity a, int requests) {
        // At most ten pulls, so a mailbox that never asks again ends the loop and leaves the count
        // assertions to fail.
        for (int i = 0; i < 10 && BackendServer.requests("chat_getUserMail").size() < requests; i++) {
            ((SmartRefreshLayout) a.findViewById(R.id.mRefreshLayout)).autoLoadMore();
            // Half a second of main-looper time lets the pull run its own timing before the
            // answers are settled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Host.settle();
        }
    }

    // ---- invite page and invite code ----

    @Test
    public void invitePageShowsTheCodeAndSendsAFriendsCode() throws Exception {
        UserExclusiveActivity a = open(UserExclusiveActivity.class, null);
        // The code 880001 comes from USER; the describe text comes from the loaded invite data.
        assertEquals("我的ID:880001", text(a, R.id.tv_user_code));
        assertEquals("好友扫码注册并填写你的ID，双方各得 100 币", text(a, R.id.tv_describe));
        ImageView qr = a.findViewById(R.id.iv_code_img);
        // The QR bitmap appears only after real time passes, so the loop sleeps 50 ms and idles
        // the main looper up to 50 times, about 2.5 s.
        for (int i = 0; i < 50 && !(qr.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        // The write dialog takes a friend's id; its button sends it as invite_code, toasts and
        // closes the dialog.
        click(a.findViewById(R.id.tv_click_exclusive));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserExclusiveWriteDialog);
        ((EditText) dialog.findViewById(R.id.et_input)).setText("880002");
        click(dialog.findViewById(R.id.tv_btn));
        assertEquals("880002", last("index_updateInvitationCode").get("invite_code"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyInviteCodeIsRefusedWithoutARequest() {
        UserExclusiveActivity a = open(UserExclusiveActivity.class, null);
        // With the field empty the button only toasts: no request goes out and the dialog stays
        // open.
        click(a.findViewById(R.id.tv_click_exclusive));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_btn));
        assertEquals("请输入好友ID", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests("index_updateInvitationCode").isEmpty());
        assertTrue(dialog.isShowing());
    }

    // ---- experience ----

    @Test
    public void experienceShowsProgressAndClaimsALevelReward() {
        UserExperienceActivity a = open(UserExperienceActivity.class, new Intent().putExtra("title", "经验等级"));
        // 320 experience against the 500 needed: the label asks for 180 more (500 - 320) and the
        // counter reads 320/500.
        assertEquals("当前经验：320", text(a, R.id.tv_user_experience));
        assertEquals("还需要 180 经验升级", text(a, R.id.tv_achievement));
        assertEquals("320/500", text(a, R.id.tv_achievement_num));
        TextView claim = row(a, R.id.rv_content, 1).findViewById(R.id.tv_btn);
        assertEquals("领取", claim.getText().toString());

        // Claiming sends that level's experience_level_id 2, turns the button to 已领取 and raises
        // the stored cost from 1200 to 1250.
        click(claim);
        assertEquals("2", last("mine_addExperienceLevelReward").get("experience_level_id"));
        assertEquals("已领取", ((TextView) row(a, R.id.rv_content, 1).findViewById(R.id.tv_btn)).getText().toString());
        assertEquals("1250", UserInfoConfig.getInstance().getUserInfo().getUser_cost());
    }

    // ---- achievements ----

    @Test
    public void achievementIsClaimedWornAndTakenOff() {
        // Two of three titles are owned; row 0 is worn and row 1 waits to be claimed.
        UserAchievementActivity a = open(UserAchievementActivity.class, null);
        assertEquals("2/3", text(a, R.id.tv_achievement_num));
        assertEquals("已佩戴", ((TextView) row(a, R.id.rv_content, 0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("待领取", ((TextView) row(a, R.id.rv_content, 1).findViewById(R.id.tv_type)).getText().toString());

        // claim
        click(row(a, R.id.rv_content, 1));
        // The detail dialog's button text follows the title's state: 领取 here, then 佩戴, then 卸下.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof AchievementDialog);
        assertEquals("领取", ((TextView) detail.findViewById(R.id.tv_submit)).getText().toString());
        click(detail.findViewById(R.id.tv_submit));
        // Claiming title 12 brings up a success dialog, dismissed before the row is tapped again.
        assertEquals("12", last("mine_addReceiveMyAchievements").get("appellation_id"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementSuccessDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // wear: the claimed title replaces the worn one
        click(row(a, R.id.rv_content, 1));
        assertEquals("佩戴", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        // Wearing title 12 stores its logo, clears row 0's worn badge and shows the header's title
        // image.
        assertEquals("12", last("mine_addWearAppellation").get("appellation_id"));
        assertTrue(UserInfoConfig.getInstance().getUserInfo().getAppellation_wear_logo().endsWith("/img/title_rich.png"));
        assertEquals(View.GONE, row(a, R.id.rv_content, 0).findViewById(R.id.tv_type).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_appellation_img).getVisibility());

        // take off
        click(row(a, R.id.rv_content, 1));
        assertEquals("卸下", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        // Taking it off sends the same id, empties the stored logo and shows the header's
        // tv_achievement text again.
        assertEquals("12", last("mine_updateDisboardAppellation").get("appellation_id"));
        assertEquals("", UserInfoConfig.getInstance().getUserInfo().getAppellation_wear_logo());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_achievement).getVisibility());
    }

    // ---- tasks ----

    @Test
    public void tasksShowProgressAndClaimAReward() {
        UserTaskActivity a = open(UserTaskActivity.class, null);
        // Two of four tasks are done; row 1 of the active list has a reward ready.
        assertEquals("2/4", text(a, R.id.tv_task_num));
        assertTrue(Host.texts(a).containsAll(List.of("首次充值", "（1/1）", "每日登录")));
        TextView claim = row(a, R.id.rv_active_content, 1).findViewById(R.id.tv_btn);
        assertEquals("领取", claim.getText().toString());

        click(claim);
        // Claiming sends that row's reward_id 82, marks it 已领取 and raises the stored energy from
        // 350 to 380.
        assertEquals("82", last("mine_addTaskRewards").get("reward_id"));
        assertEquals("已领取", ((TextView) row(a, R.id.rv_active_content, 1).findViewById(R.id.tv_btn)).getText().toString());
        assertEquals("380", UserInfoConfig.getInstance().getUserInfo().getUser_energy());
    }

    @Test
    public void unfinishedTaskSendsNothing() {
        UserTaskActivity a = open(UserTaskActivity.class, null);
        // Row 1 of the other list is unfinished, and tapping its button must not post a claim.
        TextView unfinished = row(a, R.id.rv_content, 1).findViewById(R.id.tv_btn);
        assertEquals("未完成", unfinished.getText().toString());
        click(unfinished);
        assertTrue(BackendServer.requests("mine_addTaskRewards").isEmpty());
    }

    // ---- profile edit with a card ----

    @Test
    public void nicknameCardSavesTheNewNickname() {
        // data_type 1 opens the nickname card, whose field starts with the stored nickname.
        UserEditDataActivity a = open(UserEditDataActivity.class, editIntent("修改昵称", 1));
        EditText nickname = a.findViewById(R.id.et_user_nickname);
        assertEquals("街机小王子", nickname.getText().toString());
        nickname.setText("推币王");
        // The counter shows the text length against 6: 推币王 is 3 characters, hence 3/6.
        assertEquals("3/6", text(a, R.id.tv_nickname_num));
        // Saving sends the new nickname with voucher_id v9 from the intent, stores it in
        // UserInfoConfig and finishes the screen.
        click(a.findViewById(R.id.tv_end_add));

        Map<String, String> sent = last("mine_updateNickname");
        assertEquals("推币王", sent.get("user_nickname"));
        assertEquals("v9", sent.get("voucher_id"));
        assertEquals("推币王", UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
        assertTrue(a.isFinishing());
    }

    @Test
    public void avatarCardUploadsThePickedImageAndSavesItsUrl() throws Exception {
        // data_type 3 opens the avatar card: the image row shows and the nickname field is hidden.
        UserEditDataActivity a = open(UserEditDataActivity.class, editIntent("修改头像", 3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_img).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.et_user_nickname).getVisibility());

        // the album picker is asked for a result with code 188 ...
        click(a.findViewById(R.id.tv_select_img));
        // The dialog's tv_phone option starts the album for a result; the shadow hands back that
        // intent so the test can answer it.
        click(ShadowDialog.getLatestDialog().findViewById(com.obrerex.app.R.id.tv_phone));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // ... and answers with one picked file
        File png = File.createTempFile("avatar", ".png");
        // A real 8 x 8 PNG on disk, so the picked path names a file the upload can read.
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getAbsolutePath());
        // putIntentResult packs the one-item list into a result intent, delivered as the album's
        // RESULT_OK answer.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The upload request is sent off the main thread, so real time is waited for it in 50 ms
        // steps, up to 2.5 s; the extra 200 ms and settle let its answer reach the screen before
        // saving.
        for (int i = 0; i < 50 && BackendServer.requests("otherFile_fileEntityUploadImg").isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        Host.settle();
        assertEquals(1, BackendServer.requests("otherFile_fileEntityUploadImg").size());

        // The saved user_img is the URL the upload answered with, under the server's /files/ path,
        // and the same URL is stored in UserInfoConfig.
        click(a.findViewById(R.id.tv_end_add));
        String url = last("mine_updateUserImg").get("user_img");
        assertTrue(url, url.startsWith(BackendServer.base() + "/files/"));
        assertEquals(url, UserInfoConfig.getInstance().getUserInfo().getUser_img());
    }

    // ---- log out and cancel account ----

    @Test
    public void logOutAfterConfirmClearsTheUserAndOpensLogin() {
        SetUpActivity a = open(SetUpActivity.class, null);
        // Logging out first asks in a PublicTipDialog; confirming clears the login, starts
        // LoginActivity and finishes the settings screen.
        click(a.findViewById(R.id.iv_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PublicTipDialog);
        click(confirm.findViewById(com.obrerex.app.R.id.tv_submit));
        assertFalse(UserInfoConfig.getInstance().isLogin());
        assertStarted(LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAccountAsksTheServerThenOpensLogin() {
        SetUpActivity a = open(SetUpActivity.class, null);
        // The user stays logged in while the warning dialog is open.
        click(a.findViewById(R.id.cl_cancellation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        assertTrue(Host.texts(a).contains("注销后账号中的币、能量、背包和记录将全部清除且无法恢复，确定要注销吗？"));
        assertTrue(UserInfoConfig.getInstance().isLogin());

        // Confirming posts mine_updateLogout with user_id 10001, clears the login, toasts and
        // opens login.
        click(dialog.findViewById(R.id.tv_submit));
        assertEquals("10001", last("mine_updateLogout").get("user_id"));
        assertFalse(UserInfoConfig.getInstance().isLogin());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        // Extras are copied onto an explicit intent for the class; setup takes the activity
        // through create, start and resume, and settle lets the loads sent on opening answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static Intent editIntent(String title, int type) {
        // v9 is the voucher id the nickname test expects forwarded to the server.
        return new Intent().putExtra("title", title).putExtra("data_type", type).putExtra("voucher_id", "v9");
    }

    /** Taps a view a second after the last tap (the app drops quick repeat taps), then lets the answers arrive. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, which fails with the
        // view named.
        assertTrue("not clickable: " + view, view.performClick());
        Host.settle();
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the first fragment of the given class the manager holds; the test fails if none
        // has been created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fails when nothing was sent, so a missing request reads as such rather than as a null field.
     */
    private static Map<String, String> last(String segment) {
        List<BackendServer.Request> sent = BackendServer.requests(segment);
        assertFalse("nothing sent to " + segment, sent.isEmpty());
        return sent.get(sent.size() - 1).fields;
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // A 1080 px width and unbounded height let the list lay out its rows, since
        // findViewHolderForAdapterPosition finds only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void assertSwitch(Activity a, int rowId, boolean on) {
        // The knob is the row's second child; its background drawable's source resource must be
        // switch_true or switch_false.
        View knob = ((ViewGroup) a.findViewById(rowId)).getChildAt(1);
        int expected = on ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false;
        assertEquals(expected, shadowOf(knob.getBackground()).getCreatedFromResId());
    }

    private static void assertStarted(Class<? extends Activity> cls) {
        // Each call takes the next queued intent, so successive calls check launches in the order
        // they happened.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /** The clickable view holding the visible text (a list row's item view, for example). */
    private static View withText(Activity a, String text) {
        // Finds the first TextView with exactly this text, then climbs parents until one has a
        // click listener.
        View found = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first in child order; contentEquals compares characters, so styled text matches
        // its plain form.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
