/*
 * Robolectric tests of the message list, personal page, recharge forms, task center,
 * customer-service page and order list, run against the stub server with the seeded user logged in
 * before each test. Most tests open an activity directly and wait for its server data to fill the
 * views. They then act through clicks, dialogs or typed fields, and check toasts, started intents
 * and the server rows in Db. Helpers wait for the message list's first page, confirm the prompt
 * dialog, add older unread messages by copying a seeded one, and fill in and submit the
 * card-payment fields.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.activity.OrderActivity;
import com.bralevo.AppTestBase;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.refreshview.XRefreshView;
import com.bralevo.wongxd.AtyRegister;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

public class AccountTest extends AppTestBase {

    @Before
    public void login() {
        // This seeded user has three messages; the second seeded user has none.
        loggedIn("13800000001", "123456", "tk13800000001");
    }

    private static void toast(String msg) {
        // Toasts follow server answers, so the test waits for the latest toast text instead of
        // reading it once.
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message list of the logged-in user, its first page in. */
    private static MessageActivity messages(int count) {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Waits on child views rather than the adapter count, so the rows have actually been laid
        // out before tests reach into them.
        waitFor(() -> ((ListView) a.findViewById(R.id.order_list)).getChildCount() == count);
        return a;
    }

    private static void confirm() {
        // Clicks the confirm button of the most recent dialog, so the prompt must already be
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm).performClick();
    }

    private static boolean none(String field, String value) {
        // True when no message row has that field value.
        return Db.find("messages", field, value) == null;
    }

    @Test
    public void messagesPageInAndEmptyHintShowsWhenNone() {
        MessageActivity a = messages(3);
        assertEquals("返现已到账", ((TextView) ((ListView) a.findViewById(R.id.order_list)).getChildAt(0).findViewById(R.id.message_content)).getText());
        assertEquals(View.GONE, a.findViewById(R.id.no_message_hint).getVisibility());
        // Switching to the user without messages makes a fresh list show the empty hint.
        loggedIn("13800000002", "654321", "tk13800000002");
        MessageActivity b = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> b.findViewById(R.id.no_message_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openingMessageMarksItReadAndOpensItsPage() {
        MessageActivity a = messages(3);
        ListView lv = a.findViewById(R.id.order_list);
        View row = lv.getChildAt(0);
        // An unread row keeps read_hint hidden; the hint becomes visible once the message is read.
        assertEquals(View.GONE, row.findViewById(R.id.read_hint).getVisibility());
        lv.performItemClick(row, 0, 0);
        Intent page = waitForStart(a);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The first row is message 3, so the page it opens points at id=3.
        assertTrue(page.getStringExtra("url").endsWith("appweb/msg?id=3"));
        waitFor(() -> row.findViewById(R.id.read_hint).getVisibility() == View.VISIBLE);
        // Reading is confirmed on both sides: the row's hint and the server's is_read flag.
        assertEquals("1", Db.find("messages", "id", "3").get("is_read"));
    }

    @Test
    public void editSelectAndDelete() {
        MessageActivity a = messages(3);
        // The first click enters edit mode and turns the label into the delete action; the second
        // click asks to delete the checked rows.
        click(a, R.id.subhead_edit);
        assertEquals("删除", text(a, R.id.subhead_edit));
        CheckBox box = ((ListView) a.findViewById(R.id.order_list)).getChildAt(0).findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        click(a, R.id.subhead_edit);
        confirm();
        toast("删除成功");
        waitFor(() -> ((ListView) a.findViewById(R.id.order_list)).getCount() == 2);
        // Only the checked message 3 is removed. Message 2 is still on the server and the list
        // shrinks to 2.
        assertNull(Db.find("messages", "id", "3"));
        assertFalse(none("id", "2"));
    }

    /** n more unread messages of the user, older than the seeded ones. */
    private static void newMessages(int n) {
        for (int i = 0; i < n; i++) {
            // Each copy of message 3 gets id 10, 11 and so on, and a created time one lower per
            // copy. For example, n=2 gives ids "10" and "11" with times 1714000000 and 1713999999,
            // so both sort after the seeded rows.
            Map<String, Object> m = new HashMap<>(Db.find("messages", "id", "3"));
            m.put("id", "" + (10 + i));
            m.put("created", "" + (1714000000 - i));
            Db.list("messages").add(m);
        }
    }

    @Test
    public void afterRefreshWithNewMessageTappedRowIsMarked() {
        MessageActivity a = messages(3);
        newMessages(1);
        ((XRefreshView) a.findViewById(R.id.personal_center_refresh)).startRefresh();
        ListView lv = a.findViewById(R.id.order_list);
        waitFor(() -> lv.getChildCount() == 4);
        // The added message is the oldest, so it lands at position 3. Tapping it must mark that
        // row, while row 0 stays unread.
        View row = lv.getChildAt(3);
        lv.performItemClick(row, 3, 3);
        waitFor(() -> row.findViewById(R.id.read_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.read_hint).getVisibility());
    }

    @Test
    public void scrollingInEditModeKeepsBoxesAndSelection() {
        // Added before opening: the user has 3 + 9 = 12 messages, and the list waits for 10 rows
        // in its first page.
        newMessages(9);
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.order_list);
        waitFor(() -> lv.getCount() == 10 && lv.getChildCount() > 0);
        click(a, R.id.subhead_edit);
        ((CheckBox) lv.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // Scrolling far down reuses row views for other messages. Those rows must show their boxes
        // unchecked, not the first row's check.
        lv.scrollListBy(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lv.getFirstVisiblePosition() > 0);
        for (int i = 0; i < lv.getChildCount(); i++) {
            CheckBox box = lv.getChildAt(i).findViewById(R.id.checkbox);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertFalse(box.isChecked());
        }
        lv.scrollListBy(-10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling back restores the check on the first row, so the selection is kept per
        // message, not per view.
        assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void markAll() {
        MessageActivity a = messages(3);
        // Edit mode shows the mark-all and delete-all actions.
        click(a, R.id.edit_btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mark_all).getVisibility());
        click(a, R.id.mark_all);
        confirm();
        toast("已标记为已读");
        // Every row in the messages table is checked after marking all as read.
        for (Map<String, Object> msg : Db.list("messages")) {
            assertEquals("1", msg.get("is_read"));
        }
    }

    @Test
    public void deleteAll() {
        MessageActivity a = messages(3);
        click(a, R.id.edit_btn);
        click(a, R.id.delete_all);
        confirm();
        waitFor(() -> a.findViewById(R.id.no_message_hint).getVisibility() == View.VISIBLE);
        // Deleting all removes every message of this user from the server, and the empty hint
        // appears.
        assertTrue(none("username", "13800000001"));
    }

    @Test
    public void personalPageShowsRefreshedAccountAndVipEntry() {
        // Changed before opening, so the page must show the refreshed value, not a cached one.
        Db.user("13800000001").put("balance", "88.00");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        waitFor(() -> "话币：88.00".equals(text(a, R.id.call_balance)));
        assertEquals("账号：13800000001", text(a, R.id.account_tv));
        assertEquals("余额：20.00", text(a, R.id.coupon_price));
        assertEquals("（有效期:2026-12-31）", text(a, R.id.useful_life));
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_video).getVisibility());
    }

    @Test
    public void personalPageWithoutUserInfoOrBannerKeepsRunning() {
        // the stored password no longer holds: no user info comes
        loggedIn("13800000001", "000000", "tk13800000001");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // settle is used because the test checks for something that never comes, so there is no
        // condition to wait on.
        settle();
        assertEquals("账号：13800000001", text(a, R.id.account_tv));
        click(a, R.id.go_bar);
        // With no user info, tapping the bar starts nothing.
        assertNull(nextScreen(a));

        loggedIn("13800000001", "123456", "tk13800000001");
        // An empty banner list on the server, followed by a cache refresh, also leaves the tap
        // starting nothing.
        Db.map("user_set").put("personal_banner", new ArrayList<>());
        UserDataCache.getSingle().refreshData(a);
        waitFor(() -> UserDataCache.getSingle().getUserInfo() != null);
        PersonalActivity b = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(b, R.id.go_bar);
        assertNull(nextScreen(b));
    }

    @Test
    public void taobaoOrderFallsBackToWebPage() {
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // With no shop app installed, the order link opens the web page with ORDERURL and its
        // title.
        click(a, R.id.tao_order);
        Intent web = nextScreen(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PersonalActivity.ORDERURL, web.getStringExtra("url"));
        assertEquals("淘宝订单", web.getStringExtra("title"));
    }

    private static void pay(Activity a, String phone, String card, String password, String msg) {
        ((EditText) a.findViewById(R.id.card_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.card_number)).setText(card);
        ((EditText) a.findViewById(R.id.card_password)).setText(password);
        click(a, R.id.bt_card_pay);
        // A null message skips waiting for a toast, for cases where the answer comes as a dialog.
        if (msg != null) {
            toast(msg);
        }
    }

    @Test
    public void rechargeCardChecksThenServerRefuses() {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The agreement check comes first: with the box unchecked, even empty fields only get the
        // agreement toast.
        pay(a, "", "", "", "您需要阅读并同意充值协议");
        ((CheckBox) a.findViewById(R.id.recharge_checkbox)).setChecked(true);
        // Checks run in order: missing fields, phone format, card number, then password. Valid
        // input reaches the server, which refuses the card.
        pay(a, "13800000001", "", "123456", "请先填写手机号码、充值卡卡号、充值卡密码。");
        pay(a, "1380000", "123456", "123456", "请输入正确的手机号码。");
        pay(a, "13800000001", "123", "123456", "请输入正确的卡号。");
        pay(a, "13800000001", "123456", "123", "请输入正确的卡号密码。");
        pay(a, "13800000001", "123456", "123456", "充值失败: 充值卡未通过验证");
    }

    @Test
    public void balanceRechargeChecksAndResultDialog() {
        RechargeActivityDui a = Robolectric.buildActivity(RechargeActivityDui.class).setup().get();
        // The phone field starts filled with the logged-in account.
        assertEquals("13800000001", text(a, R.id.card_phone));
        pay(a, "13800000001", "123456", "123456", "您需要阅读并同意充值协议。");
        ((CheckBox) a.findViewById(R.id.recharge_checkbox)).setChecked(true);
        pay(a, "", "123456", "123456", "请输入手机号");
        pay(a, "12345678901", "123456", "123456", "请输入正确的手机号");
        pay(a, "13800000001", "", "123456", "请输入卡号");
        pay(a, "13800000001", "12", "123456", "请输入正确的卡号。");
        pay(a, "13800000001", "123456", "", "请输入充值密码");
        pay(a, "13800000001", "123456", "12", "请输入正确的卡号密码。");
        // Copies the second seeded user under phone 16600000001, so the number belongs to an
        // existing account and the request gets as far as the card check.
        Map<String, Object> user = new HashMap<>(Db.user("13800000002"));
        user.put("username", "16600000001");
        Db.list("users").add(user);
        pay(a, "16600000001", "123456", "123456", null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal arrives in an alert dialog rather than a toast.
        assertEquals("充值失败: 充值卡未通过验证", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button only closes the dialog; the activity stays open.
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void taskCenterOpensWeChatBinding() {
        TaskCenterActivity a = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        assertEquals("任务中心", text(a, R.id.title_text));
        click(a, R.id.bind_we_chat);
        assertEquals(BindWeChatActivity.class.getName(), started(a));
    }

    @Test
    public void customerServiceInfoShows() {
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // newLogin stores the user info in preferences, and the next line waits for it to be
        // written.
        new AtyRegister().newLogin(a, "13800000001");
        waitFor(() -> !PreferenceUtils.getPrefString(BaseApplication.appContext, "userInfo", "").isEmpty());
        click(a, R.id.contact_ustomer);
        // The customer-service screen is built from the intent the tap started, so it receives the
        // same extras.
        ContactCSActivity cs = Robolectric.buildActivity(ContactCSActivity.class, waitForStart(a)).setup().get();
        assertEquals("客服电话：4000000000", text(cs, R.id.tv_phone));
        assertEquals("客服QQ：10001", text(cs, R.id.tv_qq));
        assertEquals("客服微信：xiaotong_kf", text(cs, R.id.tv_wx));
    }

    @Test
    public void orderListShowsServerOrders() {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        // The server has two orders for this user, and the first row shows the first one's id,
        // price and discount.
        waitFor(() -> lv.getChildCount() == 2);
        View row = lv.getChildAt(0);
        assertEquals("E20240510001", ((TextView) row.findViewById(R.id.order_id)).getText());
        assertEquals("￥109.00", ((TextView) row.findViewById(R.id.order_new_price)).getText());
        assertEquals("已折扣：20元", ((TextView) row.findViewById(R.id.deduction_text)).getText());
    }
}
