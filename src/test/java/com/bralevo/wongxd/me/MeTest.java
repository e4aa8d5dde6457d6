/*
 * Tests the account pages for the logged-in stub user 13800000001. Each page is opened in an
 * AtyContainer through the inherited open(...) with the fragment to show. Tests act on the views,
 * then check toasts, the next screen, and the stubserver Db users and lists that the app's
 * requests change. Paged lists are read through rows() and row() once their loads finish, and
 * drag() fires a load-more gesture on the srl layout. Several tests first grow a Db list by
 * copying an existing entry, so the new rows belong to a known user.
 */
package com.bralevo.wongxd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.AppTestBase;
import com.bralevo.activity.LoginActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.wongxd.AtyContainer;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Db;

public class MeTest extends AppTestBase {
    /**
     * Every test signs in as this stub account; user() reads its row back from Db.
     */
    private static final String USER = "13800000001";

    @Before
    public void login() {
        loggedIn(USER, "123456", "tk" + USER);
    }

    private static int rows(View v) {
        return ((RecyclerView) v.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** Row i of the list, once laid out. */
    private static View row(Activity a, int i) {
        // Returns null until the RecyclerView has bound a holder for position i, so the waits
        // check row(...) != null before reading from it.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rv)).findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static Map<String, Object> user() {
        return Db.user(USER);
    }

    @Test
    public void logoutClearsSessionAndOpensLoginOnNewTask() {
        AtyContainer c = open(new FgtSetting());
        assertEquals("1.0 (1)", text(c, R.id.tv_version));
        c.findViewById(R.id.tv_logout).performClick();
        Intent login = nextScreen(c);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login must open as the root of a fresh task, with exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout also empties the cached account and the stored token.
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertEquals("", PreferenceUtils.getPrefString(BaseApplication.appContext, "token", ""));
    }

    @Test
    public void withdrawRefusesMoreThanBalanceAndPaysValidAmount() {
        // The page is given a balance of 100.00, shown as "￥ 100.00", and the string fy.
        AtyContainer c = open(FgtWithDraw.Companion.newInstance("100.00", "fy"));
        assertEquals("￥ 100.00", text(c, R.id.tv_money));
        // A lone dot counts as no amount.
        type(c, R.id.et_money, ".");
        clickForToast(c, R.id.tv_withdraw, "请输入提现金额！");
        type(c, R.id.et_money, "150");
        // 150 is above the 100.00 balance; the refusal must leave the stub balance untouched.
        clickForToast(c, R.id.tv_withdraw, "提现金额大于余额！");
        assertEquals("100.00", user().get("balance"));
        type(c, R.id.et_money, "30");
        // A valid 30 is submitted, which closes the page and lowers the stub balance from 100.00
        // to 70.00.
        clickForToast(c, R.id.tv_withdraw, "提现申请已提交");
        assertTrue(c.isFinishing());
        assertEquals("70.00", user().get("balance"));
        List<Map<String, Object>> ledger = Db.list("cashlist");
        // The withdrawal is appended to cashlist, and the newest entry's balance field holds
        // 30.00.
        assertEquals("30.00", ledger.get(ledger.size() - 1).get("balance"));
    }

    @Test
    public void shareLoadsPostersCopiesLinkAndFaceShowsChosenPoster() {
        AtyContainer c = open(FgtShare.Companion.newInstance("A8K3M2"));
        ViewPager vp = c.findViewById(R.id.vp);
        // Posters load asynchronously; the pager is used only after its adapter holds two.
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        vp.setCurrentItem(1);
        // The second poster is selected here; the face share opened below must show it.
        c.findViewById(R.id.iv_check).performClick();
        c.findViewById(R.id.copy_layout).performClick();
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying may finish later, so the wait compares the clipboard text until it holds the
        // invite link carrying A8K3M2 as r_code.
        waitFor(() -> "http://127.0.0.1:18080/reg?r_code=A8K3M2".equals(String.valueOf(cm.getText())));
        c.findViewById(R.id.ll_face).performClick();
        waitFor(() -> c.findViewById(R.id.title_text) != null);
        assertEquals("当面分享", text(c, R.id.title_text));
        Fragment face = c.getSupportFragmentManager().findFragmentById(R.id.fl);
        assertTrue(face instanceof FgtFaceShare);
        // The face-share fragment receives, as its path argument, the second poster's address with
        // the invite code appended.
        assertEquals("http://127.0.0.1:18080/static/poster2.png?invite=A8K3M2", face.getArguments().getString("path"));
    }

    @Test
    public void teamTabsSearchAndRemarks() {
        AtyContainer c = open(new FgtMyTeam());
        View page = c.findViewById(R.id.fl);
        // The first tab lists two direct fans, and the tab labels carry the counts: 2 direct, 1
        // recommended.
        waitFor(() -> rows(page) == 2 && "直属粉丝(2)".equals(text(page, R.id.tv_a)));
        assertEquals("推荐粉丝(1)", text(page, R.id.tv_b));
        c.findViewById(R.id.layout_b).performClick();
        // Switching to layout_b shows the fan 13800000021; layout_c shows a row whose role is
        // 高级会员.
        waitFor(() -> row(c, 0) != null && "13800000021".equals(text(row(c, 0), R.id.tv_phone)));
        c.findViewById(R.id.layout_c).performClick();
        waitFor(() -> row(c, 0) != null && "高级会员".equals(text(row(c, 0), R.id.tv_role)));
        c.findViewById(R.id.layout_a).performClick();
        waitFor(() -> rows(page) == 2);
        // Searching 小王 on tab a narrows its two fans to one.
        type(c, R.id.et_search, "小王");
        c.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(page) == 1 && row(c, 0) != null);
        // The first submit with an empty remark is refused with a toast; the row's button is
        // tapped again to get a fresh dialog before typing.
        row(c, 0).findViewById(R.id.tv_change_nickname).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        row(c, 0).findViewById(R.id.tv_change_nickname).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et)).setText("老同学");
        d.findViewById(R.id.tv_submit).performClick();
        // The new remark appears as the row's name and is written to the nickname of stub user
        // 13800000011.
        waitFor(() -> "老同学".equals(text(row(c, 0), R.id.tv_name)));
        assertEquals("老同学", Db.user("13800000011").get("nickname"));
    }

    @Test
    public void teamSearchLoadsMoreOfTheSameSearch() {
        // Adds twenty fans copied from 13800000011, numbered 13900001000 to 13900001019; the first
        // ten are named 小王0 to 小王9 and the rest 小张10 to 小张19.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> fan = new HashMap<>(Db.user("13800000011"));
            fan.put("username", String.valueOf(13900001000L + i));
            fan.put("nickname", (i < 10 ? "小王" : "小张") + i);
            Db.list("users").add(fan);
        }
        AtyContainer c = open(new FgtMyTeam());
        View page = c.findViewById(R.id.fl);
        // The unfiltered list shows a first page of ten.
        waitFor(() -> rows(page) == 10);
        type(c, R.id.et_search, "小王");
        c.findViewById(R.id.tv_search).performClick();
        // The search has applied once row 1 holds 13900001000, the first added 小王, with another
        // match ahead of it in row 0.
        waitFor(() -> row(c, 1) != null && "13900001000".equals(text(row(c, 1), R.id.tv_phone)));
        ((RecyclerView) c.findViewById(R.id.rv)).scrollToPosition(9);
        settle();
        drag(c.findViewById(R.id.srl), -300);
        waitFor(() -> rows(page) > 10);
        // Loading more must keep the 小王 filter: one seeded fan and ten added ones make eleven
        // matches, so page two adds one row.
        assertEquals(11, rows(page));
    }

    /** A finger drag of dy pixels over the refresh layout (up: load more). */
    private static void drag(View srl, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Same gesture as the drag in RebateTest: offsets 0, dy/2, dy, dy from the centre, 20
            // ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], srl.getWidth() / 2f, srl.getHeight() / 2f + dy * Math.min(i, 2) / 2f, 0);
            srl.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void orderDetailTabsPage() {
        // Adds twelve orders for fan 13800000011, days 10 to 21, each copied from the first seeded
        // order.
        for (int day = 10; day < 22; day++) {
            Map<String, Object> order = new HashMap<>(Db.list("rebate_orders").get(0));
            order.put("username", "13800000011");
            order.put("created", "2024-04-" + day + " 08:00");
            Db.list("rebate_orders").add(order);
        }
        AtyContainer c = open(new FgtOrderDetail());
        View page = c.findViewById(R.id.fl);
        assertEquals("订单明细", text(page, R.id.title_text));
        // The default tab shows four orders.
        waitFor(() -> rows(page) == 4);
        c.findViewById(R.id.tv_b).performClick();
        // Tab b lists ten orders on its first page; loading more from the end brings the total to
        // 13.
        waitFor(() -> rows(page) == 10);
        ((RecyclerView) c.findViewById(R.id.rv)).scrollToPosition(9);
        settle();
        drag(c.findViewById(R.id.srl), -300);
        waitFor(() -> rows(page) == 13);
        c.findViewById(R.id.tv_c).performClick();
        waitFor(() -> rows(page) == 1);
    }

    @Test
    public void alipayBindingRefusesMissingFieldsThenCodeAndBind() {
        AtyContainer c = open(new FgtBindAlipay());
        assertEquals(USER, text(c, R.id.tv_phone));
        type(c, R.id.et_name, "张三");
        type(c, R.id.et_alipay_account, "zhangsan@example.com");
        // With name and account filled in but no code, the submit is refused.
        clickForToast(c, R.id.tv_submit, "请完整输入本页信息");
        clickForToast(c, R.id.tv_get_code, "验证码已发送");
        // After a code is sent the get-code button stays disabled.
        assertFalse(c.findViewById(R.id.tv_get_code).isEnabled());
        // The code is read from the stub's sms map for this user.
        type(c, R.id.et_code, (String) Db.map("sms").get(USER));
        clickForToast(c, R.id.tv_submit, "绑定成功");
        assertTrue(c.isFinishing());
        // Binding writes the account into the user's alipay_acct field.
        assertEquals("zhangsan@example.com", user().get("alipay_acct"));
    }

    @Test
    public void accountDetailsListEachTab() {
        AtyContainer c = open(new FgtAccountDetail());
        ViewGroup tabs = c.findViewById(R.id.tab);
        Fragment detail = c.getSupportFragmentManager().findFragmentById(R.id.fl);
        // Expected rows per tab: 3, 2 and 1.
        int[] counts = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            // Tab pages are found by FragmentPagerAdapter's tag for the pager id and index, under
            // the detail fragment's child manager.
            View page = detail.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
            int count = counts[i];
            waitFor(() -> rows(page) == count);
        }
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
