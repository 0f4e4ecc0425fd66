/*
 * Runs the community, notice, homepage, remark, friend and ranking screens under Robolectric at a
 * fixed w360dp-h780dp size, against BackendServer and signed in as user 10001. Each test opens
 * screens through open or track, which records their controllers. tearDown destroys them in
 * reverse order, so EventBus subscribers do not outlive the test. Interaction goes through tap,
 * which passes one fake second before clicking and then settles; that clears the app's
 * repeat-click window and lets replies land. Assertions read recorded request fields through last
 * and fields, and read views through page, feed, row and text.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.activity.CommunityAddActivity;
import com.app.home.activity.CommunityDetailsActivity;
import com.app.home.activity.CommunityMainActivity;
import com.app.home.activity.CommunityTopicDetailsActivity;
import com.app.home.activity.MsgActivity;
import com.app.home.activity.RankMainActivity;
import com.app.home.activity.RankPkActivity;
import com.app.home.activity.UserEditRemarksActivity;
import com.app.home.activity.UserIndexDataActivity;
import com.app.home.activity.UserMyFriendActivity;
import com.app.home.activity.UserSearchFriendActivity;
import com.app.home.dialog.CommunityLikeAndCommentDialog;
import com.app.home.dialog.UserIndexOtherDataDialog;
import com.app.home.event.CommunityDataEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Community feeds and posts, notices, a user's homepage, remarks, friends and rankings, each from its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SocialTest {
    /**
     * Every controller built in a test, in opening order; tearDown walks it backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.registerRoutes();
        Host.startServer();
        // Every test acts as user 10001. The feed's own-post menu and the sent ids rely on this.
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson(
                "{\"user_id\":\"10001\",\"user_code\":\"880001\",\"user_nickname\":\"测试玩家\"}", UserInfoBean.class));
    }

    @After
    public void tearDown() {
        // Closed screens leave EventBus, so a later test's events reach only its own screens.
        Collections.reverse(opened);
        // Full pause, stop and destroy, newest screen first, mirroring how a back stack unwinds.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void hallAndFollowFeedsPageAndShowNoticeDot() {
        CommunityMainActivity main = open(CommunityMainActivity.class);
        // containsAll ignores order and extra requests: both hall types must simply have been
        // fetched at open.
        assertTrue(fields("community_getCommunityHall", "type").containsAll(List.of("1", "2")));
        assertTrue(Host.texts(main).contains("小橙子"));
        assertTrue(Host.texts(main).contains("推币机心得"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_red).getVisibility());

        ((SmartRefreshLayout) page(main, 0).findViewById(R.id.mRefreshLayout)).autoLoadMore();
        settle();
        assertEquals("1", last("community_getCommunityHall").fields.get("page"));
        // After the load-more reply, the first feed holds 4 posts.
        assertEquals(4, feed(main, 0).getAdapter().getItemCount());

        tap(main.findViewById(R.id.iv_msg));
        // The message icon starts MsgActivity; it is recorded, not run.
        assertEquals(MsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void likeFollowReportHideAndDeletePosts() {
        CommunityMainActivity main = open(CommunityMainActivity.class);
        // Row 0 is post 501. After the like reply, its count reads 13.
        tap(row(feed(main, 0), 0).findViewById(R.id.ll_like_num_click));
        assertEquals("501", last("community_addUserLikes").fields.get("post_id"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13", text(row(feed(main, 0), 0), R.id.tv_like_num));

        tap(row(feed(main, 0), 0).findViewById(R.id.tv_follow));
        // Following updates the row's label in place, with no reload asserted.
        assertEquals("已关注", text(row(feed(main, 0), 0), R.id.tv_follow));

        tap(row(feed(main, 0), 0).findViewById(R.id.iv_more));
        tap(dialog().findViewById(R.id.iv_complaint));
        Dialog complaint = dialog();
        // Complaint type row 1 is sent as report_type "2". The reason joins that type's label, ";
        // " and the typed text.
        tap(row((RecyclerView) complaint.findViewById(R.id.rv_type_content), 1));
        ((EditText) complaint.findViewById(R.id.et_content)).setText("一直发广告");
        tap(complaint.findViewById(R.id.tv_submit));
        assertEquals("2", last("community_addUserReport").fields.get("report_type"));
        assertEquals("广告骚扰; 一直发广告", last("community_addUserReport").fields.get("report_reason"));

        tap(row(feed(main, 0), 0).findViewById(R.id.iv_more));
        tap(dialog().findViewById(R.id.iv_shield));
        // Confirming the shield removes post 501 locally, leaving 1 post.
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("501", last("community_addUserShield").fields.get("join_id"));
        assertEquals(1, feed(main, 0).getAdapter().getItemCount());

        // What is left is the user's own post: its menu offers delete only.
        tap(row(feed(main, 0), 0).findViewById(R.id.iv_more));
        // The shield entry is hidden for the user's own post, so only delete is offered.
        assertEquals(View.GONE, dialog().findViewById(R.id.iv_shield).getVisibility());
        tap(dialog().findViewById(R.id.iv_delete));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("502", last("community_deletePostMain").fields.get("post_id"));
        // After the delete reply, the feed is empty.
        assertEquals(0, feed(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void composeWithTwoImagesAndATopicAfterAnEmptyPostIsRefused() throws Exception {
        CommunityAddActivity add = open(CommunityAddActivity.class);
        // Empty content is refused on the screen; no post request is sent.
        tap(add.findViewById(R.id.tv_release));
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests("community_addPostMain").isEmpty());

        pick(add, "a.png");
        pick(add, "b.png");
        RecyclerView images = add.findViewById(R.id.rv_img);
        // Two picked images give 3 items, one more than the images, after exactly two uploads.
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(2, BackendServer.requests("otherFile_fileEntityUploadImg").size());

        tap(add.findViewById(R.id.ll_label));
        // Topic row 0 labels the post "#" plus the topic name and later sends topic_id "31".
        tap(row((RecyclerView) dialog().findViewById(R.id.rv_content), 0));
        assertEquals("#推币机心得", text(add.getWindow().getDecorView(), R.id.tv_label));

        ((EditText) add.findViewById(R.id.et_content)).setText("第一次发动态");
        tap(add.findViewById(R.id.tv_release));
        BackendServer.Request sent = last("community_addPostMain");
        assertEquals("第一次发动态", sent.fields.get("post_content"));
        assertEquals("31", sent.fields.get("topic_id"));
        // post_img is a JSON list with one entry per uploaded image; the URLs point at this
        // server's /files/ path.
        List<?> sentImages = GsonUtils.fromJsonList(sent.fields.get("post_img"), Object.class);
        assertEquals(2, sentImages.size());
        assertTrue(sent.fields.get("post_img").contains(BackendServer.base() + "/files/"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful release toasts and then closes the compose screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void detailsLikersCommentsAddAndDeleteAComment() {
        // The post id comes from the extra and is sent to the details request.
        CommunityDetailsActivity details = open(CommunityDetailsActivity.class, "post_id", "501");
        assertEquals("501", last("community_getPostDetails").fields.get("post_id"));
        assertTrue(Host.texts(details).contains("小橙子"));
        RecyclerView likers = page(details, 0).findViewById(R.id.rv_content);
        assertEquals("大白", text(row(likers, 0), R.id.tv_user_nickname));
        // The input bar is hidden on the likers tab (page 0) and shown on the comments tab (page
        // 1).
        assertEquals(View.GONE, details.findViewById(R.id.ll_bottom_input).getVisibility());

        ((ViewPager) details.findViewById(R.id.view_content)).setCurrentItem(1);
        settle();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bottom_input).getVisibility());
        tap(details.findViewById(R.id.ll_bottom_input));
        ((EditText) dialog().findViewById(R.id.et_input)).setText("加油！");
        tap(dialog().findViewById(R.id.tv_comment_submit));
        assertEquals("加油！", last("community_addPostComment").fields.get("comment_detail"));
        // The header count moves to 4 after the comment reply.
        assertEquals("4", text(details.getWindow().getDecorView(), R.id.tv_comment_num));

        RecyclerView comments = page(details, 1).findViewById(R.id.rv_content);
        assertEquals("太厉害了，求带！", text(row(comments, 0), R.id.tv_content));
        // performLongClick skips tap's wait, so one fake second is passed here for the
        // repeat-click window.
        pass();
        row(comments, 0).performLongClick();
        settle();
        tap(dialog().findViewById(R.id.iv_delete));
        tap(dialog().findViewById(R.id.tv_submit));
        // The long-pressed top comment is 901, so its delete sends comment_id "901".
        assertEquals("901", last("community_deletePostComment").fields.get("comment_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicFeed() {
        // Extras go in as name, value pairs: the topic's name and its id.
        CommunityTopicDetailsActivity topic = open(CommunityTopicDetailsActivity.class, "topic_name", "推币机心得", "topic_id", "31");
        assertEquals("31", last("community_getTopicDetails").fields.get("topic_id"));
        // The topic feed starts from page "0".
        assertEquals("0", last("community_getTopicDetails").fields.get("page"));
        assertTrue(Host.texts(topic).contains("#推币机心得"));
        RecyclerView posts = topic.findViewById(R.id.rv_content);
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("周末一起组队打玛丽，有没有人？", text(row(posts, 1), R.id.tv_community_description));
    }

    @Test
    public void noticesOpenThePost() {
        MsgActivity msg = open(MsgActivity.class);
        RecyclerView notices = msg.findViewById(R.id.rv_content);
        // Notice 0 is a like, shown as an image with no text. Notice 1 is a comment with its text
        // prefixed.
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.iv_like_img).getVisibility());
        assertEquals(View.GONE, row(notices, 0).findViewById(R.id.tv_content).getVisibility());
        assertEquals("评论了你：太厉害了，求带！", text(row(notices, 1), R.id.tv_content));

        tap(row(notices, 1));
        Intent next = nextStarted();
        assertEquals(CommunityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a notice starts the details screen with that notice's post_id, 501.
        assertEquals("501", next.getStringExtra("post_id"));
    }

    @Test
    public void userHomepageActionsAndTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserIndexDataActivity.class)
                .putExtra("other_user_id", "10002").putExtra("is_my", false);
        // Built here instead of through open because the controller is needed later for recreate.
        ActivityController<UserIndexDataActivity> controller = track(Robolectric.buildActivity(UserIndexDataActivity.class, intent)).setup();
        UserIndexDataActivity home = controller.get();
        settle();
        List<String> texts = Host.texts(home);
        assertTrue(texts.contains("TA的主页"));
        // The user code is shown with an "ID:" prefix.
        assertTrue(texts.contains("ID:880002"));
        assertTrue(texts.contains("TA的动态(2)"));

        tap(home.findViewById(R.id.tv_add_friends));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("10002", last("chat_addUserFriend").fields.get("friend_user_id"));
        // After a confirmed add, the add button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_add_friends).getVisibility());

        tap(home.findViewById(R.id.iv_index_more));
        tap(dialog().findViewById(R.id.iv_complaint));
        Dialog complaint = dialog();
        // On this screen, complaint row 2 is sent as report_type "1", with the viewed user as
        // report_join_id.
        tap(row((RecyclerView) complaint.findViewById(R.id.rv_type_content), 2));
        ((EditText) complaint.findViewById(R.id.et_content)).setText("骂人");
        tap(complaint.findViewById(R.id.tv_submit));
        assertEquals("1", last("community_addUserReport").fields.get("report_type"));
        assertEquals("10002", last("community_addUserReport").fields.get("report_join_id"));

        tap(home.findViewById(R.id.iv_index_more));
        tap(dialog().findViewById(R.id.iv_shield));
        tap(dialog().findViewById(R.id.tv_submit));
        // Shielding a user sends shield_type "1".
        assertEquals("1", last("community_addUserShield").fields.get("shield_type"));
        tap(home.findViewById(R.id.iv_index_more));
        tap(dialog().findViewById(R.id.iv_remarks));
        Intent remarks = nextStarted();
        assertEquals(UserEditRemarksActivity.class.getName(), remarks.getComponent().getClassName());
        // The remarks screen receives the viewed user's id as its extra.
        assertEquals("10002", remarks.getStringExtra("other_user_id"));

        tap(home.findViewById(R.id.tv_visit_num));
        Dialog tabs = dialog();
        // The visits count opens the tabbed dialog on item 2 and fetches log types 2, 3 and 4.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.view_content)).getCurrentItem());
        assertTrue(logTypes().containsAll(List.of("2", "3", "4")));
        // A like elsewhere reloads every tab, the visitors and gifts included.
        BackendServer.clearRequests();
        CommunityDataEvent liked = new CommunityDataEvent();
        // data_type 2 marks a like; the open dialog reloads its tabs on it.
        liked.setData_type(2);
        EventBus.getDefault().post(liked);
        settle();
        assertTrue(logTypes().containsAll(List.of("3", "4")));

        // Rebuilt, as after a rotation, the page shows its open dialogs again, the tabs on the visitors' tab
        // and a post's comments.
        tap(row((RecyclerView) home.findViewById(R.id.rv_dynamic_content), 0).findViewById(R.id.iv_comment));
        // Recreating destroys and rebuilds the activity; the dialogs come back through its
        // fragment manager.
        controller.recreate();
        settle();
        ViewPager restored = null;
        ViewPager comments = null;
        // Restored dialogs are found by type among the fragments; a missing one leaves its pager
        // null and fails below.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserIndexOtherDataDialog) restored = f.requireView().findViewById(R.id.view_content);
            if (f instanceof CommunityLikeAndCommentDialog) comments = f.requireView().findViewById(R.id.view_content);
        }
        // The tabs dialog comes back on item 2, and the comment dialog on item 1.
        assertEquals(2, restored.getCurrentItem());
        assertEquals(1, comments.getCurrentItem());
    }

    @Test
    public void remarkName() {
        UserEditRemarksActivity edit = open(UserEditRemarksActivity.class, "other_user_id", "10002");
        assertEquals("橙子", ((EditText) edit.findViewById(R.id.et_user_remarks)).getText().toString());
        // The stored remark has 2 characters, so the counter reads "2/10".
        assertEquals("2/10", text(edit.getWindow().getDecorView(), R.id.tv_remarks_num));
        ((EditText) edit.findViewById(R.id.et_user_remarks)).setText("橙子哥");
        // Saving sends the new name with the viewed user's id, toasts and closes the screen.
        tap(edit.findViewById(R.id.tv_end_add));
        assertEquals("橙子哥", last("chat_addUserRemarks").fields.get("remarks_name"));
        assertEquals("10002", last("chat_addUserRemarks").fields.get("other_user_id"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void friendsDeleteFindAndAdd() {
        UserMyFriendActivity friends = open(UserMyFriendActivity.class);
        RecyclerView list = friends.findViewById(R.id.rv_content);
        assertEquals("阿豪", text(row(list, 0), R.id.tv_user_nickname));
        tap(row(list, 0).findViewById(R.id.tv_delete));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("10002", last("chat_deleteUserFriend").fields.get("friend_user_id"));
        // Deleting friend 10002 after confirming leaves 1 row.
        assertEquals(1, list.getAdapter().getItemCount());

        tap(friends.findViewById(R.id.iv_log));
        assertEquals(UserSearchFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Robolectric only records started intents, so the search screen is opened by the test
        // itself.
        UserSearchFriendActivity search = open(UserSearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("橙子");
        // The clear icon appears once the field has text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_close).getVisibility());
        tap(search.findViewById(R.id.tv_submit));
        assertEquals("橙子", last("chat_getFindUser").fields.get("user_nickname"));
        RecyclerView found = search.findViewById(R.id.rv_content);
        assertEquals("ID:880006", text(row(found, 0), R.id.tv_user_code));
        // The friend list's request count before adding; a successful add must trigger exactly one
        // more.
        int loads = BackendServer.requests("chat_getUserFriendset").size();
        tap(row(found, 0).findViewById(R.id.tv_add));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("10006", last("chat_addUserFriend").fields.get("friend_user_id"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The found user stays listed after being added.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(loads + 1, BackendServer.requests("chat_getUserFriendset").size());
    }

    @Test
    public void rankingBoardsPkBoardsAndExplain() {
        RankMainActivity rank = open(RankMainActivity.class);
        assertTrue(Host.texts(rank).containsAll(List.of("玛丽榜", "彩票榜", "扶持榜")));
        // Opening the board fetches data types 1, 2 and 3, one per tab.
        assertTrue(dataTypes().containsAll(List.of("1", "2", "3")));
        View board = page(rank, 0);
        assertEquals("12", text(board, R.id.tv_rank_num));
        RecyclerView rows = board.findViewById(R.id.rv_content);
        // Top rows show a rank image, while row 3 shows the number "4".
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_rank).getVisibility());
        assertEquals("4", text(row(rows, 3), R.id.tv_user_rank));

        tap(rank.findViewById(R.id.iv_explain));
        Intent explain = nextStarted();
        assertEquals(WebViewDetailsActivity.class.getName(), explain.getComponent().getClassName());
        // The explain page gets the board's rule HTML as its content extra.
        assertEquals("<p>榜单每天 0 点更新，按当日成绩排名。</p>", explain.getStringExtra("content"));
        tap(rank.findViewById(R.id.iv_rank_pk));
        Intent pkIntent = nextStarted();
        assertEquals(RankPkActivity.class.getName(), pkIntent.getComponent().getClassName());

        // Built from the recorded intent, so the PK screen sees the extras the ranking screen put.
        RankPkActivity pk = track(Robolectric.buildActivity(RankPkActivity.class, pkIntent)).setup().get();
        settle();
        assertTrue(dataTypes().containsAll(List.of("7", "8")));
        assertEquals("9800次", text(row((RecyclerView) page(pk, 0).findViewById(R.id.rv_content), 0), R.id.tv_user_cost));
        assertEquals("第1名", text(row((RecyclerView) page(pk, 1).findViewById(R.id.rv_content), 0), R.id.tv_rank_num));
        // On the second PK page, the user's own bar is hidden.
        assertEquals(View.GONE, page(pk, 1).findViewById(R.id.cl_user).getVisibility());
    }

    // ---- helpers ----

    private <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        // Recorded so tearDown closes the screen.
        opened.add(c);
        return c;
    }

    /** Opens a screen with the extras its callers put (pairs of name, value) and lets its first loads land. */
    private <T extends FragmentActivity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // extras must hold an even count; a lone trailing name throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = track(Robolectric.buildActivity(cls, intent)).setup().get();
        settle();
        return activity;
    }

    /** Lets fake time pass: layout frames, delayed posts, and the app's repeat-click window. */
    private static void pass() {
        // One fake second on the main looper runs delayed posts and outlasts the repeat-click
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void settle() {
        // Settling on both sides of the pass also covers work that a delayed post starts.
        Host.settle();
        pass();
        Host.settle();
    }

    private static void tap(View view) {
        assertNotNull(view);
        pass();
        // performClick returns true only when a click listener is attached, so an unwired view
        // fails here.
        assertTrue(view.performClick());
        settle();
    }

    private static Dialog dialog() {
        // Always the most recently shown dialog, so each call follows whichever dialog the last
        // tap opened.
        return ShadowDialog.getLatestDialog();
    }

    private static Intent nextStarted() {
        // Removes the intent from Robolectric's queue, so each call returns the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static BackendServer.Request last(String segment) {
        List<BackendServer.Request> all = BackendServer.requests(segment);
        // The segment name is the message, so a missing request says which one.
        assertFalse("no " + segment, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static List<String> logTypes() {
        return fields("chat_getUserOtherLogList", "type");
    }

    private static List<String> dataTypes() {
        return fields("index_getRankingList", "data_type");
    }

    private static List<String> fields(String segment, String name) {
        List<String> values = new ArrayList<>();
        for (BackendServer.Request r : BackendServer.requests(segment)) values.add(r.fields.get(name));
        return values;
    }

    /** The view of the screen's pager page at index. */
    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_content);
        // Relies on the adapter handing back the fragment already shown, since a fresh fragment's
        // getView() is null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView feed(Activity activity, int index) {
        return page(activity, index).findViewById(R.id.rv_content);
    }

    private static View row(RecyclerView list, int position) {
        // Null when the position has not been laid out; the assert names the row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the screen the picker's answer for one image file, the way PictureSelector returns it, and waits for its upload. */
    private static void pick(Activity activity, String name) throws Exception {
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        // The file starts with the bytes 0x89 'P' 'N' 'G' so it reads as a PNG file.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        int uploads = BackendServer.requests("otherFile_fileEntityUploadImg").size();
        // Delivered as the result for request code 188, carrying PictureSelector's own result
        // intent.
        shadowOf(activity).callOnActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        // The upload completes in real time, so this polls up to 50 times at 40 ms (about 2 s) for
        // one more upload request.
        for (int i = 0; i < 50 && BackendServer.requests("otherFile_fileEntityUploadImg").size() == uploads; i++) {
            Thread.sleep(40);
        }
        settle();
    }
}
