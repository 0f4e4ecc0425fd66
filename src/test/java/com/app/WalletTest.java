/*
 * Drives the home module's wallet, VIP, backpack, shop, address and order screens under
 * Robolectric against the local BackendServer. A fixed user (id 10001, 1200 coins, 35 energy) is
 * stored before each test. Screens are opened through open or follow, whose controllers are kept
 * in opened so tearDown can destroy them and stop the server. Each action goes through tap; the
 * test then reads views, dialogs and toasts, and checks the fields of the requests the server
 * recorded per endpoint segment. BackendServer.answer replaces a reply before the action that
 * needs it, and ShadowPayTask is configured where a payment must come back paid.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.AddressEditActivity;
import com.app.home.activity.AddressListActivity;
import com.app.home.activity.OrderCenterActivity;
import com.app.home.activity.ShopActivity;
import com.app.home.activity.ShopDetailsActivity;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserEditDataActivity;
import com.app.home.activity.UserKnapsackActivity;
import com.app.home.activity.UserKnapsackCardSelectUserActivity;
import com.app.home.activity.UserMoneyActivity;
import com.app.home.activity.UserVipActivity;
import com.app.home.dialog.GiveCardDialog;
import com.app.home.dialog.PayCostDialog;
import com.app.home.dialog.PaySelectCardDialog;
import com.app.home.dialog.PaySelectModeDialog;
import com.app.home.dialog.ShopExchangeSuccessDialog;
import com.app.home.dialog.TransformationGiftDialog;
import com.app.home.dialog.UserVipDialog;
import com.app.home.fragment.UserCoinBagCostFragment;
import com.app.home.fragment.UserCoinBagEnergyFragment;
import com.app.home.fragment.UserKnapsackAllCardFragment;
import com.app.home.fragment.UserKnapsackCardFragment;
import com.app.home.fragment.UserKnapsackGiftFragment;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.OrderEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Wallet, VIP, backpack, shop, addresses and orders, each started from its screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Every controller built by open, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server is already started when the avatar URL below is built from
        // BackendServer.base().
        Host.registerRoutes();
        Host.startServer();
        // The balances 1200 coins and 35 energy are the starting points for the wallet, card-shop
        // and product checks below; for example, buying a card leaves 1200 - 100 = 1100.
        UserInfoConfig.getInstance().setUserInfo(GsonUtils.fromJson("{\"user_id\":\"10001\",\"user_code\":\"880001\","
                + "\"user_nickname\":\"小橙子\",\"user_img\":\"" + BackendServer.base() + "/img/avatar_10001.png\","
                + "\"user_cost\":\"1200\",\"user_energy\":\"35\"}", UserInfoBean.class));
    }

    @After
    public void tearDown() {
        // Screens of one test must not hear the next test's events (EventBus is process-wide).
        for (ActivityController<?> c : opened) {
            // Each controller is torn down on its own: a RuntimeException from one is swallowed,
            // so the remaining controllers and BackendServer.stop still run.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        BackendServer.stop();
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null extras argument opens the screen with an intent that carries only its component.
        if (extras != null) intent.putExtras(extras);
        // The controller is recorded before setup() runs create, start and resume, so teardown
        // still sees it if setup throws.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        // Lets the requests sent during creation get their answers before the caller inspects the
        // screen.
        Host.settle();
        return activity;
    }

    /** Launches the activity the app started last (checked to be of the given class). */
    private <T extends Activity> T follow(Class<T> cls) {
        // getNextStartedActivity takes the intent off the shadow application's queue, so each
        // started activity is followed once. A null result, meaning nothing was started, fails the
        // next line.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started intent is passed in as extras, so the followed screen receives what the app
        // put into it.
        return open(cls, next);
    }

    /** A user's tap: time passes first (the app drops taps closer than 500 ms), then the answers settle. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails the test here.
        assertTrue(view.performClick());
        Host.settle();
    }

    /** The row at position, laid out tall enough that every row is bound. */
    private static View item(RecyclerView rv, int position) {
        // Exact 480x2000 specs force a full measure and layout. findViewHolderForAdapterPosition
        // returns null for a row that is not bound, which would throw on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list up past its end, as a user asking for the next page. */
    private static void loadMore(View root) {
        ((SmartRefreshLayout) root.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        // Two seconds of looper time let any delayed work started by autoLoadMore run before the
        // answers settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches its plain
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // The search is depth-first in child order and the first match wins; null means no
        // TextView in the tree shows exactly that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A closed latest dialog counts as none: this fails unless a dialog is on screen now.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static View fragmentView(Activity activity, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of the class; a missing one fails with
        // its simple name instead of a null view further on.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so ids inside fragments and included layouts are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Map<String, String> last(String segment) {
        List<BackendServer.Request> list = BackendServer.requests(segment);
        assertFalse("no " + segment, list.isEmpty());
        // Only the most recent request for the segment is returned; earlier ones are still
        // available through BackendServer.requests.
        return list.get(list.size() - 1).fields;
    }

    private static int coinRequests(String searchType) {
        int n = 0;
        // Counts only balance queries with the given search_type. A request lacking the field is
        // not counted, because equals with null is false.
        for (BackendServer.Request r : BackendServer.requests("mine_getMyCoin")) {
            if (searchType.equals(r.fields.get("search_type"))) n++;
        }
        return n;
    }

    private static Intent extra(String key, Object value) {
        Intent i = new Intent();
        // Only Integer and Boolean keep their type. Any other value is cast to String, so a value
        // of another type throws ClassCastException.
        if (value instanceof Integer) i.putExtra(key, (Integer) value);
        else if (value instanceof Boolean) i.putExtra(key, (Boolean) value);
        else i.putExtra(key, (String) value);
        return i;
    }

    // ---- tests ----

    /** Recharge list, pay sheet with boost card and pay mode; the stand-in answers unpaid, so nothing is credited. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rechargeUnpaidCreditsNothing() throws Exception {
        // data_type 0 opens the coin bag on its recharge fragment; energyExchange passes 1 to
        // reach the energy fragment.
        Activity bag = open(UserCoinBagActivity.class, extra("data_type", 0));
        View cost = fragmentView(bag, UserCoinBagCostFragment.class);
        assertEquals("1200", text(cost, R.id.tv_money));
        RecyclerView rv = cost.findViewById(R.id.rv_content);
        assertEquals(3, rv.getAdapter().getItemCount());
        // One balance query with search_type 1 is made on opening; the same count is checked again
        // after the unpaid payment.
        assertEquals(1, coinRequests("1"));

        // Row 1 is chosen, the agreement is ticked, then the button opens the pay sheet; the order
        // placed later carries list_id 2 for this row.
        tap(item(rv, 1));
        tap(cost.findViewById(R.id.iv_select));
        tap(cost.findViewById(R.id.tv_btn));
        PayCostDialog sheet = (PayCostDialog) dialog();
        assertTrue(Host.texts(bag).contains("￥30"));
        assertTrue(Host.texts(bag).contains("+330币"));

        tap(sheet.findViewById(R.id.ll_card));
        PaySelectCardDialog cards = (PaySelectCardDialog) dialog();
        RecyclerView cardList = cards.findViewById(R.id.rv_content);
        assertEquals(3, cardList.getAdapter().getItemCount());
        tap(item(cardList, 1));
        tap(cards.findViewById(R.id.tv_btn));
        // The chosen boost card adds 30 to the 330 shown for this row, so the total line becomes
        // +360 (330 + 30).
        assertEquals("+30币", ((TextView) ((ViewGroup) sheet.findViewById(R.id.ll_card)).getChildAt(1)).getText().toString());
        assertEquals("+360币", ((TextView) ((ViewGroup) sheet.findViewById(R.id.ll_cost)).getChildAt(1)).getText().toString());

        tap(sheet.findViewById(R.id.ll_pay_mode));
        tap(((PaySelectModeDialog) dialog()).findViewById(R.id.tv_zfb));
        assertEquals("支付宝支付", ((TextView) ((ViewGroup) sheet.findViewById(R.id.ll_pay_mode)).getChildAt(1)).getText().toString());

        tap(sheet.findViewById(R.id.tv_btn));
        // After the pay mode is switched, the order goes to the pay_alipay segment with the row's
        // list_id 2, card 501 and the stored user 10001.
        Map<String, String> order = last("pay_alipay");
        assertEquals("2", order.get("list_id"));
        assertEquals("501", order.get("voucher_id"));
        assertEquals("10001", order.get("user_id"));
        // An unpaid answer gives only a toast: there is no second balance query, the sheet stays
        // up and the balance stays at 1200.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, coinRequests("1"));
        assertTrue(sheet.isShowing());
        assertEquals("1200", text(cost, R.id.tv_money));
        Host.screenshot(bag, new File("target/wallet-recharge.png"));
    }

    /** Recharge paid (the tests' shadow answers paid): PayEvent 1 closes the sheet and refreshes the balance. */
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void rechargePaidRefreshesBalance() {
        Activity bag = open(UserCoinBagActivity.class, extra("data_type", 0));
        View cost = fragmentView(bag, UserCoinBagCostFragment.class);
        tap(cost.findViewById(R.id.iv_select));
        tap(cost.findViewById(R.id.tv_btn));
        PayCostDialog sheet = (PayCostDialog) dialog();

        // Replaces the balance answer before paying, so the refresh after payment can be told
        // apart by its 1260.
        BackendServer.answer("mine_getMyCoin", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"user_cost\":\"1260\",\"recharge_list\":[]}}");
        tap(sheet.findViewById(R.id.tv_btn));
        // No row was tapped in this test, yet the order carries list_id 1.
        assertEquals("1", last("pay_alipay").get("list_id"));
        assertFalse(sheet.isShowing());
        // A second search_type 1 query shows the balance was refreshed; the stored user's
        // user_cost is updated to the same 1260.
        assertEquals(2, coinRequests("1"));
        assertEquals("1260", text(cost, R.id.tv_money));
        assertEquals("1260", UserInfoConfig.getInstance().getUserInfo().getUser_cost());
        // The refreshed answer's empty recharge_list leaves the three rows in place.
        assertEquals(3, ((RecyclerView) cost.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    /** VIP page; the stand-in answers privilege pay unpaid (toast, no dialog). */
    @Test
    public void vipPrivilegeUnpaid() {
        Activity vip = open(UserVipActivity.class, null);
        assertEquals("立即开通", text(vip, R.id.tv_btn));
        assertTrue(text(vip, R.id.tv_vip_name).contains("开通VIP，立享3项特权"));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_content)).getAdapter().getItemCount());

        // Without the agreement ticked, the button only toasts and sends no privilege order.
        tap(vip.findViewById(R.id.tv_btn));
        assertEquals("请勾选支付协议", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests("pay_alipay_privilege").isEmpty());

        tap(vip.findViewById(R.id.iv_select));
        tap(vip.findViewById(R.id.tv_btn));
        assertEquals(1, BackendServer.requests("pay_alipay_privilege").size());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UserVipDialog);
        // The VIP page is loaded once on opening and not again after an unpaid answer;
        // vipPrivilegePaid expects a second load.
        assertEquals(1, BackendServer.requests("mine_getVipPage").size());
    }

    /** VIP privilege paid (the tests' shadow answers paid): UserVipDialog shows and the VIP page reloads. */
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void vipPrivilegePaid() {
        Activity vip = open(UserVipActivity.class, null);
        tap(vip.findViewById(R.id.iv_select));
        tap(vip.findViewById(R.id.tv_btn));
        assertTrue(dialog() instanceof UserVipDialog);
        // A paid answer brings a second VIP page request, against the single one in the unpaid
        // case.
        assertEquals(2, BackendServer.requests("mine_getVipPage").size());
    }

    /** Energy exchange; an amount above the balance is refused without a request. */
    @Test
    public void energyExchange() {
        Activity bag = open(UserCoinBagActivity.class, extra("data_type", 1));
        View energy = fragmentView(bag, UserCoinBagEnergyFragment.class);
        assertEquals("35", text(energy, R.id.tv_money));
        tap(energy.findViewById(R.id.iv_select));
        EditText input = energy.findViewById(R.id.et_input);

        // 50 is above the 35 energy balance, so the tip appears and no exchange request is sent.
        input.setText("50");
        tap(energy.findViewById(R.id.tv_btn));
        assertEquals(View.VISIBLE, energy.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(BackendServer.requests("mine_updateExchangeCoin").isEmpty());

        input.setText("10");
        // Typing alone updates the cost: 10 energy shows 100 coins, and the request below sends
        // log_proportion 10.
        assertEquals("100", text(energy, R.id.tv_cost));
        tap(energy.findViewById(R.id.tv_btn));
        Map<String, String> sent = last("mine_updateExchangeCoin");
        assertEquals("10", sent.get("log_num"));
        assertEquals("10", sent.get("log_proportion"));
        assertEquals(View.GONE, energy.findViewById(R.id.tv_tip).getVisibility());
        // Energy drops to 35 - 10 = 25, and the coin balance on the other fragment rises to 1200 +
        // 100 = 1300.
        assertEquals("25", text(energy, R.id.tv_money));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1300", text(fragmentView(bag, UserCoinBagCostFragment.class), R.id.tv_money));
    }

    /** Coin ledger, paged. */
    @Test
    public void ledgerPaged() {
        Activity money = open(UserMoneyActivity.class, extra("page_type", 0));
        // page_type 0 puts the coin ledger first; its opening request asks for log_cost_type 1.
        View coins = ((FragmentActivity) money).getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = coins.findViewById(R.id.rv_content);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("1", BackendServer.requests("mine_getCoinDetail").get(0).fields.get("log_cost_type"));
        assertTrue(Host.texts(money).contains("金币 +300   "));

        // Load-more asks for page 1 with the same log_cost_type and appends, taking the rows from
        // 3 to 6.
        loadMore(coins);
        Map<String, String> sent = last("mine_getCoinDetail");
        assertEquals("1", sent.get("page"));
        assertEquals("1", sent.get("log_cost_type"));
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    /** Vouchers: each kind of use, and giving one to a friend. */
    @Test
    public void vouchers() {
        Activity bag = open(UserKnapsackActivity.class, null);
        View cards = fragmentView(bag, UserKnapsackCardFragment.class);
        RecyclerView rv = cards.findViewById(R.id.rv_content);
        assertEquals(4, rv.getAdapter().getItemCount());
        // Opening the backpack queries mine_getBackpack with type 1 for the voucher tab.
        assertEquals("1", BackendServer.requests("mine_getBackpack").get(0).fields.get("type"));
        View use = cards.findViewById(R.id.tv_use);

        // Each use tap depends on the selected row: none toasts, row 0 toasts that it is used on
        // the machine, row 1 opens UserEditDataActivity, row 3 opens the coin bag and row 2 asks
        // to confirm a VIP card.
        tap(use);
        assertEquals("请选择卡券", ShadowToast.getTextOfLatestToast());
        tap(item(rv, 0));
        tap(use);
        assertEquals("请在机器上使用", ShadowToast.getTextOfLatestToast());
        tap(item(rv, 1));
        tap(use);
        // The started intent is only checked, not followed, so no extra screen is opened.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserEditDataActivity.class.getName(), edit.getComponent().getClassName());
        // Row 1 is still selected, and its kind of card cannot be given.
        tap(cards.findViewById(R.id.tv_give));
        assertEquals("此卡片类型不可赠送", ShadowToast.getTextOfLatestToast());
        tap(item(rv, 3));
        tap(use);
        Intent coinBag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCoinBagActivity.class.getName(), coinBag.getComponent().getClassName());

        tap(item(rv, 2));
        tap(use);
        assertTrue(Host.texts(bag).contains("是否使用VIP体验卡?"));
        tap(dialog().findViewById(R.id.tv_submit));
        // Confirming sends voucher 703, removes its row (4 to 3) and marks the stored user as VIP.
        assertEquals("703", last("mine_updateUserVip").get("voucher_id"));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(1, UserInfoConfig.getInstance().getUserInfo().getIs_vip());

        tap(item(rv, 0));
        tap(cards.findViewById(R.id.tv_give));
        // Giving row 0 opens the friend picker. Confirming the first friend sends voucher 701 to
        // user 10002, closes the picker and drops the row (3 to 2).
        Activity friends = follow(UserKnapsackCardSelectUserActivity.class);
        RecyclerView friendList = friends.findViewById(R.id.rv_content);
        assertEquals(2, friendList.getAdapter().getItemCount());
        tap(item(friendList, 0));
        assertTrue(dialog() instanceof GiveCardDialog);
        tap(dialog().findViewById(R.id.tv_submit));
        Map<String, String> gift = last("mine_updateFreeCard");
        assertEquals("10002", gift.get("friend_user_id"));
        assertEquals("701", gift.get("voucher_id"));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(friends.isFinishing());
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** Convert a received gift. */
    @Test
    public void convertGift() {
        Activity bag = open(UserKnapsackActivity.class, null);
        // tv_name2 switches the backpack to its gift tab, whose fragment is looked up next.
        tap(bag.findViewById(R.id.tv_name2));
        View gifts = fragmentView(bag, UserKnapsackGiftFragment.class);
        RecyclerView rv = gifts.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Converting with no gift selected only toasts.
        tap(gifts.findViewById(R.id.tv_transformation));
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        tap(item(rv, 1));
        tap(gifts.findViewById(R.id.tv_transformation));
        assertTrue(dialog() instanceof TransformationGiftDialog);
        // The conversion dialog shows the selected gift's value; confirming sends log_id 802 and
        // removes that row (2 to 1).
        assertEquals("20", text(dialog().getWindow().getDecorView(), R.id.tv_cost_num));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("802", last("mine_updateExchangeGifts").get("log_id"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Buy a card in the card shop. */
    @Test
    public void buyCard() {
        Activity bag = open(UserKnapsackActivity.class, null);
        // tv_name3 switches to the card shop, which shows both stored balances, 1200 and 35.
        tap(bag.findViewById(R.id.tv_name3));
        View shop = fragmentView(bag, UserKnapsackAllCardFragment.class);
        assertEquals("1200", text(shop, R.id.tv_user_cost));
        assertEquals("35", text(shop, R.id.tv_user_integral));
        RecyclerView rv = shop.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());

        tap(shop.findViewById(R.id.tv_btn));
        assertEquals("请选择卡券", ShadowToast.getTextOfLatestToast());
        tap(item(rv, 0));
        tap(shop.findViewById(R.id.tv_btn));
        assertTrue(Host.texts(bag).contains("使用100金币，获得改名卡?"));
        // Confirming spends 100 of the 1200 coins, leaving 1100, and sends exchange_id 901.
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("901", last("mine_updateUtilCardVoucher").get("exchange_id"));
        assertEquals("1100", text(shop, R.id.tv_user_cost));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    /** Shop list, paged; a product opens its details. */
    @Test
    public void shopListPaged() {
        Activity shop = open(ShopActivity.class, null);
        assertEquals("35", text(shop, R.id.tv_integral));
        RecyclerView rv = shop.findViewById(R.id.rv_content);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(Host.texts(shop).contains("毛绒公仔"));

        // The shop list pages like the ledger: page 1 is requested and the rows go from 3 to 6.
        loadMore(shop.getWindow().getDecorView());
        assertEquals("1", last("shop_getShopList").get("page"));
        assertEquals(6, rv.getAdapter().getItemCount());

        // Row 1 is product 302, whose details request and name are checked on the followed screen.
        tap(item(rv, 1));
        Activity details = follow(ShopDetailsActivity.class);
        assertEquals("302", last("shop_getShopDetails").get("pro_id"));
        assertEquals("毛绒公仔", text(details, R.id.tv_pro_name));
    }

    /** Exchange a product by address (success dialog closes the page) and by account. */
    @Test
    public void exchangeByAddressAndAccount() {
        Activity byAddress = open(ShopDetailsActivity.class, extra("pro_id", "302"));
        assertEquals("张三", text(byAddress, R.id.tv_address_name));
        assertEquals("立即兑换", text(byAddress, R.id.tv_pro_btn));
        // Ordering by address sends order_logistics 1 with address 601, shown on the page, and the
        // stored user code.
        tap(byAddress.findViewById(R.id.tv_pro_btn));
        tap(dialog().findViewById(R.id.tv_submit));
        Map<String, String> order = last("shop_addShopOrder");
        assertEquals("302", order.get("pro_id"));
        assertEquals("1", order.get("order_logistics"));
        assertEquals("601", order.get("address_id"));
        assertEquals("880001", order.get("user_code"));
        assertTrue(dialog() instanceof ShopExchangeSuccessDialog);
        // Energy falls from 35 to 5 after the exchange; confirming the success dialog finishes the
        // page.
        assertEquals("5", UserInfoConfig.getInstance().getUserInfo().getUser_energy());
        tap(dialog().findViewById(R.id.tv_submit));
        assertTrue(byAddress.isFinishing());

        // Set before opening, so the second page loads product 301 with pro_type 1 and shows an
        // account field instead of the address block.
        BackendServer.answer("shop_getShopDetails", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"user_energy\":35,"
                + "\"proMap\":{\"pro_id\":\"301\",\"pro_name\":\"话费充值卡10元\",\"pro_price\":20,\"pro_type\":\"1\","
                + "\"pro_logo\":\"{base}/img/pro_phone_card.png\",\"pro_detail_img\":\"[]\"}}}");
        Activity byAccount = open(ShopDetailsActivity.class, extra("pro_id", "301"));
        assertEquals(View.VISIBLE, byAccount.findViewById(R.id.ll_number).getVisibility());
        assertEquals(View.GONE, byAccount.findViewById(R.id.cl_address).getVisibility());
        tap(byAccount.findViewById(R.id.tv_pro_btn));
        Dialog confirm = dialog();
        tap(confirm.findViewById(R.id.tv_submit));
        // An empty account is refused in the app, so there is still only the one earlier order
        // request.
        assertEquals("请输入兑换账号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.requests("shop_addShopOrder").size());
        ((EditText) byAccount.findViewById(R.id.et_number)).setText("13700000000");
        tap(confirm.findViewById(R.id.tv_submit));
        order = last("shop_addShopOrder");
        // The account order sends order_logistics 0 and the typed account as address_phone.
        assertEquals("0", order.get("order_logistics"));
        assertEquals("13700000000", order.get("address_phone"));
    }

    /** Pick an address from the list for an order. */
    @Test
    public void pickAddress() {
        Activity details = open(ShopDetailsActivity.class, extra("pro_id", "302"));
        // Tapping the address block opens the list. Picking row 1 finishes it and puts that
        // address on the details page, and the next order carries address 602.
        tap(details.findViewById(R.id.cl_address));
        Activity list = follow(AddressListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(Host.texts(list).contains("浙江省 杭州市 西湖区 文三路88号"));

        tap(item(rv, 1));
        assertTrue(list.isFinishing());
        assertEquals("李四", text(details, R.id.tv_address_name));
        tap(details.findViewById(R.id.tv_pro_btn));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("602", last("shop_addShopOrder").get("address_id"));
    }

    /** Add an address with the city picker, edit one, delete one; the list reloads after each. */
    @Test
    public void addEditDeleteAddress() {
        Activity list = open(AddressListActivity.class, extra("page_bool", false));
        tap(list.findViewById(R.id.tv_btn));
        Activity add = follow(AddressEditActivity.class);
        assertEquals("新增地址", text(add, R.id.tv_title));
        // A new address has no delete control.
        assertEquals(View.GONE, add.findViewById(R.id.tv_end_add).getVisibility());
        ((EditText) add.findViewById(R.id.tv_address_name)).setText("王五");
        ((EditText) add.findViewById(R.id.tv_address_phone)).setText("13600000000");
        ((EditText) add.findViewById(R.id.tv_address_details)).setText("中山路5号");
        tap(add.findViewById(R.id.tv_address_area));
        // Confirming the area picker as it opens fills the area with the three-part region checked
        // below.
        tap(findText(dialog().getWindow().getDecorView(), "确定"));
        assertEquals("广东省 广州市 天河区", text(add, R.id.tv_address_area));
        tap(add.findViewById(R.id.tv_btn));
        Map<String, String> sent = last("shop_addAddress");
        assertEquals("王五", sent.get("address_person"));
        assertEquals("13600000000", sent.get("address_phone"));
        assertEquals("广东省 广州市 天河区", sent.get("address_region"));
        assertEquals("中山路5号", sent.get("address_detail"));
        // The new address is sent with address_is_default 1; the edit below sends 0.
        assertEquals("1", sent.get("address_is_default"));
        assertTrue(add.isFinishing());
        // Each save or delete finishes the edit page and reloads the list, giving 2, 3 and then 4
        // address queries.
        assertEquals(2, BackendServer.requests("shop_getAddress").size());

        RecyclerView rv = list.findViewById(R.id.rv_content);
        // Row 1's edit icon loads the details for 602 and opens the page in edit mode with the
        // stored name.
        tap(item(rv, 1).findViewById(R.id.iv_edit));
        Activity edit = follow(AddressEditActivity.class);
        assertEquals("602", last("shop_getAddressDetails").get("address_id"));
        assertEquals("修改地址", text(edit, R.id.tv_title));
        assertEquals("李四", text(edit, R.id.tv_address_name));
        ((EditText) edit.findViewById(R.id.tv_address_details)).setText("文三路99号");
        tap(edit.findViewById(R.id.tv_btn));
        sent = last("shop_updateAddress");
        assertEquals("602", sent.get("address_id"));
        assertEquals("文三路99号", sent.get("address_detail"));
        assertEquals("0", sent.get("address_is_default"));
        assertEquals(3, BackendServer.requests("shop_getAddress").size());

        tap(item(rv, 1).findViewById(R.id.iv_edit));
        Activity delete = follow(AddressEditActivity.class);
        // Delete goes through a confirm dialog, then sends 602, toasts and finishes the page.
        tap(delete.findViewById(R.id.tv_end_add));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("602", last("shop_deleteAddress").get("address_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
        assertEquals(4, BackendServer.requests("shop_getAddress").size());
    }

    /** Order center, paged. */
    @Test
    public void orderCenterPaged() {
        Activity orders = open(OrderCenterActivity.class, null);
        List<String> shown = Host.texts(orders);
        assertTrue(shown.contains("订单编号：SO202612160001"));
        assertTrue(shown.contains("待收货"));
        assertTrue(shown.contains("已完成"));
        assertTrue(shown.contains("收货地址："));
        assertTrue(shown.contains("兑换账号："));
        RecyclerView rv = orders.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Order pages work the same way: load-more sends page 1 and takes the rows from 2 to 4.
        loadMore(orders.getWindow().getDecorView());
        assertEquals("1", last("shop_getOrderList").get("page"));
        assertEquals(4, rv.getAdapter().getItemCount());

        // Posting OrderEvent("1001") on the default bus makes the open order screen drop the 待收货
        // status text.
        EventBus.getDefault().post(new OrderEvent("1001"));
        Host.idle();
        assertFalse(Host.texts(orders).contains("待收货"));
    }

    // ---- rules and error paths ----

    /** A refused privilege order toasts the server's text and posts no PayEvent, even where pay would answer paid. */
    @Test
    @Config(shadows = ShadowPayTask.class)
    public void refusedPrivilegeOrderToastsAndPostsNothing() {
        Activity vip = open(UserVipActivity.class, null);
        // Set after the page has loaded, so only the privilege order gets the refusal with status
        // -1.
        BackendServer.answer("pay_alipay_privilege", "{\"status\":\"-1\",\"info\":\"下单失败\",\"data\":null}");
        tap(vip.findViewById(R.id.iv_select));
        tap(vip.findViewById(R.id.tv_btn));
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UserVipDialog);
        // Even with ShadowPayTask, the refusal brings no UserVipDialog and no VIP page reload.
        assertEquals(1, BackendServer.requests("mine_getVipPage").size());
    }

    /** A product dearer than the user's energy is labelled as such. */
    @Test
    public void productAboveEnergyIsLabelled() {
        BackendServer.answer("shop_getShopDetails", "{\"status\":\"1\",\"info\":\"\",\"data\":{\"user_energy\":35,"
                + "\"proMap\":{\"pro_id\":\"303\",\"pro_name\":\"蓝牙音箱\",\"pro_price\":300,\"pro_type\":\"2\","
                + "\"pro_logo\":\"{base}/img/pro_speaker.png\",\"pro_detail_img\":\"[]\"}}}");
        Activity details = open(ShopDetailsActivity.class, extra("pro_id", "303"));
        // A price of 300 above the 35 energy labels the button. The confirm still opens, but with
        // no address chosen the order is refused before any request.
        assertEquals("积分不足", text(details, R.id.tv_pro_btn));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_select_address).getVisibility());
        tap(details.findViewById(R.id.tv_pro_btn));
        tap(dialog().findViewById(R.id.tv_submit));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests("shop_addShopOrder").isEmpty());
    }

    /** An address with an empty field is not sent. */
    @Test
    public void incompleteAddressIsNotSent() {
        Activity add = open(AddressEditActivity.class, extra("address_id", ""));
        ((EditText) add.findViewById(R.id.tv_address_name)).setText("王五");
        // Only the name is filled: the phone check toasts, nothing is sent and the page stays
        // open.
        tap(add.findViewById(R.id.tv_btn));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests("shop_addAddress").isEmpty());
        assertFalse(add.isFinishing());
    }
}
