/*
 * Robolectric tests of the personal-center screens, run against the stub server with the seeded
 * user logged in before each test. Each test opens a screen, either by tapping the home bar or
 * inside an AtyContainer, and waits for the server's answers. It then checks the figures shown,
 * the clipboard, toasts and dialogs, and which screen each tap starts. Helpers turn a tap into the
 * started fragment or activity name, add a rebate order dated now so that today's figures change,
 * and pick a grade row in the upgrade dialog. Server state is read back through Db to confirm
 * withdrawals, upgrades and unpaid orders.
 */
package com.beltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltara.activity.CommissionRecordActivity;
import com.beltara.activity.MyTeamActivity;
import com.beltara.activity.UpgradeActivity;
import com.beltara.activity.UpgradeAwardActivity;
import com.beltara.fragment.FgtBindWithdrawalAccount;
import com.beltara.fragment.FgtIncomeStatement;
import com.beltara.fragment.FgtPersonalCenter;
import com.beltara.fragment.FgtPersonalData;
import com.bralavik.activity.OrderActivity;
import com.bralevo.AppTestBase;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.MessageActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.wongxd.AtyContainer;
import com.bralevo.wongxd.FgtWeb;
import com.bralevo.wongxd.me.FgtAbout;
import com.bralevo.wongxd.me.FgtMyTeam;
import com.bralevo.wongxd.me.FgtOrderDetail;
import com.bralevo.wongxd.me.FgtSetting;
import com.bralevo.wongxd.me.FgtShare;
import com.bralevo.wongxd.me.FgtWithDraw;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

public class CenterTest extends AppTestBase {
    /**
     * Serves as the login account, as the suffix of the token and as the user name the screens are
     * expected to show.
     */
    private static final String USER = "13800000001";

    @Before
    public void login() {
        // Runs before every test, after the base class has reset the server, so each test starts
        // with this user stored as logged in.
        loggedIn(USER, "123456", "tk" + USER);
    }

    /** Taps a view; the screen it opens: the fragment of an AtyContainer, else the activity. */
    private static String opens(Activity a, int id) {
        // The click starts a screen asynchronously, so waitForStart keeps idling the looper until
        // an intent is recorded. An AtyContainer intent carries its fragment's class name in
        // "fgt"; any other intent is identified by its component class.
        a.findViewById(id).performClick();
        Intent next = waitForStart(a);
        return next.hasExtra("fgt") ? next.getStringExtra("fgt") : next.getComponent().getClassName();
    }

    private static Fragment top(AtyContainer c) {
        // Fragments pushed within the same container appear in R.id.fl instead of as a started
        // intent, so tests look here for them.
        return c.getSupportFragmentManager().findFragmentById(R.id.fl);
    }

    /** A settled order of the user made now, with this rebate. */
    private static void orderToday(String rebate) {
        // Copies the first seeded order so that its other fields carry over. Only the creation
        // time and the rebate are changed.
        Map<String, Object> order = new HashMap<>(Db.list("rebate_orders").get(0));
        // Formatted as "yyyy-MM-dd HH:mm" from the current time, so the order counts as made
        // today.
        order.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order.put("rebate", rebate);
        Db.list("rebate_orders").add(order);
    }

    /** Home's entry of that name tapped: the AtyContainer it opens. */
    private static AtyContainer fromHome(String name) {
        // home after a login: the user info is cached
        UserDataCache.getSingle().refreshData(BaseApplication.appContext);
        // MainActivity needs the cached user info, so the test waits for the refresh to finish
        // before building it.
        waitFor(() -> UserDataCache.getSingle().getUserInfo() != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.main_bar);
        // Every bar child is cast to TextView and compared by its label, and each child with a
        // matching label is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // The container is built from the intent home started, so its "fgt" extra decides which
        // fragment it shows.
        return Robolectric.buildActivity(AtyContainer.class, waitForStart(home)).setup().get();
    }

    private static String clipboard(Activity a) {
        // String.valueOf turns an empty clipboard into "null" rather than throwing.
        return String.valueOf(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    @Test
    public void personalCenterShowsFiguresCopiesCodeOpensSubPages() {
        // Adds a 2.00 rebate today. Today's figure is therefore 2.00 and the total is 13.40,
        // against 11.40 in the "我的" test, which adds no order.
        orderToday("2.00");
        AtyContainer c = fromHome("个人中心");
        // The figures come from the server, so the test waits on the balance before checking the
        // rest.
        waitFor(() -> "100.00".equals(text(c, R.id.user_balance)));
        assertEquals("激活码：A8K3M2", text(c, R.id.recommend_code));
        assertEquals("¥ 2.00", text(c, R.id.today_ygsr));
        assertEquals("¥ 13.40", text(c, R.id.all_ygsr));
        assertEquals("升级店主", text(c, R.id.upgrade_btn));
        // The user name fills in separately from the figures, so it gets its own wait.
        waitFor(() -> USER.equals(text(c, R.id.user_name)));
        assertEquals("购物金：20.00", text(c, R.id.exchange_balance));
        c.findViewById(R.id.copy_code).performClick();
        assertEquals("A8K3M2", clipboard(c));
        assertEquals(FgtPersonalData.class.getName(), opens(c, R.id.head_image));
        assertEquals(FgtIncomeStatement.class.getName(), opens(c, R.id.view_report));
        assertEquals(MyTeamActivity.class.getName(), opens(c, R.id.my_team));
        // Sharing is checked beyond the started fragment: the args bundle must carry the recommend
        // code.
        c.findViewById(R.id.share_friends).performClick();
        Intent share = waitForStart(c);
        assertEquals(FgtShare.class.getName(), share.getStringExtra("fgt"));
        assertEquals("A8K3M2", share.getBundleExtra("args").getString("recommend_code"));
        assertEquals(FgtBindWithdrawalAccount.class.getName(), opens(c, R.id.withdraw_layout));
        assertEquals(UpgradeActivity.class.getName(), opens(c, R.id.upgrade_btn));
        assertEquals(OrderActivity.class.getName(), opens(c, R.id.my_order));
        assertEquals(FeedBackActivity.class.getName(), opens(c, R.id.feed_back));
        assertEquals(FgtSetting.class.getName(), opens(c, R.id.set_layout));
    }

    @Test
    public void meShowsFiguresCopiesCodeOpensSubPages() {
        // No order is added here, so the total shown is the seeded 11.40.
        AtyContainer c = fromHome("我的");
        waitFor(() -> "A8K3M2".equals(text(c, R.id.tv_activite_code)));
        assertEquals(USER, text(c, R.id.tv_name));
        assertEquals("可提现金额:   ￥ 100.00", text(c, R.id.tv_money));
        assertEquals("￥ 11.40", text(c, R.id.tv_total));
        c.findViewById(R.id.tv_copy).performClick();
        assertEquals("A8K3M2", clipboard(c));
        assertEquals(FgtIncomeStatement.class.getName(), opens(c, R.id.ll_goto_income_detail));
        c.findViewById(R.id.ll_tuijianhaoyou).performClick();
        assertEquals("A8K3M2", waitForStart(c).getBundleExtra("args").getString("recommend_code"));
        assertEquals(FgtMyTeam.class.getName(), opens(c, R.id.ll_my_team));
        assertEquals(FgtWithDraw.class.getName(), opens(c, R.id.tv_withdraw));
        assertEquals(MessageActivity.class.getName(), opens(c, R.id.iv_msg));
        assertEquals(FgtAbout.class.getName(), opens(c, R.id.ll_about));
        // the shop app is there, its cart link is not: the web page instead
        shadowOf(c.getPackageManager()).addPackage("com.taobao.taobao");
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // cart link fails and the tap falls back to the web page.
        shadowOf(c.getApplication()).checkActivities(true);
        c.findViewById(R.id.ll_tao_cart).performClick();
        assertEquals("购物车", waitForStart(c).getStringExtra("title"));
    }

    @Test
    public void dailySignInAnswersOncePerDay() {
        AtyContainer c = open(new FgtPersonalCenter());
        clickForToast(c, R.id.sign_layout, "签到成功");
        // A second tap on the same day gets the already-signed-in toast instead of a new sign-in.
        clickForToast(c, R.id.sign_layout, "今天已经签到过了");
    }

    @Test
    public void balanceDialogShowsCachedAccountAndRecharges() {
        AtyContainer c = open(new FgtPersonalCenter());
        // The dialog reads the account from the cache, so the test waits until the user info is
        // there.
        waitFor(() -> UserDataCache.getSingle().getUserInfo() != null);
        c.findViewById(R.id.balance_inquiry).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账户：" + USER, ((TextView) d.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals("余额：100.00", ((TextView) d.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("购物金：20.00", ((TextView) d.findViewById(R.id.tvGold)).getText().toString());
        assertEquals("有效期：2026-12-31", ((TextView) d.findViewById(R.id.tvTimeout)).getText().toString());
        d.findViewById(R.id.btnRecharge).performClick();
        // Tapping recharge dismisses the dialog before it starts RechargeActivity.
        assertFalse(d.isShowing());
        assertEquals(RechargeActivity.class.getName(), waitForStart(c).getComponent().getClassName());
    }

    @Test
    public void personalDataShowsItsTwoValues() {
        AtyContainer c = open(FgtPersonalData.Companion.newInstance("小明", USER));
        assertEquals("个人资料", text(c, R.id.title_text));
        assertEquals("小明", text(c, R.id.nick_name));
        assertEquals(USER, text(c, R.id.phone_number));
    }

    @Test
    public void incomeStatementFiguresAndLinks() {
        // With the added 2.00 order the total is 13.40, which splits into 9.45 settled and 3.95
        // not yet settled.
        orderToday("2.00");
        AtyContainer c = open(new FgtIncomeStatement());
        assertEquals("我通过小通云拨赚了", text(c, R.id.income_statement_text));
        waitFor(() -> "￥ 13.40".equals(text(c, R.id.zongyugushouru)));
        assertEquals("￥ 9.45", text(c, R.id.yijisuanshouru));
        assertEquals("￥ 3.95", text(c, R.id.weijiesuan));
        assertEquals("￥ 2.00", text(c, R.id.benyuejiesuanyugushouru));
        assertEquals("￥ 0.00", text(c, R.id.shangyuechengjiaoyugushouru));
        assertEquals("1.00", text(c, R.id.fukuanbishu));
        assertEquals("￥ 2.00", text(c, R.id.chengjiaoyugushouru));
        assertEquals(CommissionRecordActivity.class.getName(), opens(c, R.id.yongjinbaobiao));
        assertEquals(UpgradeAwardActivity.class.getName(), opens(c, R.id.shengjijiangli));
        // the other two open on top of it, in its container
        c.findViewById(R.id.income_details).performClick();
        // These two taps push into the same container rather than start a screen, so the test
        // checks the top fragment instead of an intent.
        waitFor(() -> top(c) instanceof FgtOrderDetail);
        c.findViewById(R.id.rule_description).performClick();
        waitFor(() -> top(c) instanceof FgtWeb);
    }

    @Test
    public void withdrawalAccountRefusesThenPaysAndMemberCash() {
        // The first argument is the balance shown in user_blance.
        AtyContainer c = open(FgtBindWithdrawalAccount.Companion.newInstance("100.00", "350.0", "fy"));
        assertEquals("100.00", text(c, R.id.user_blance));
        // The minimum-amount hint arrives from the server, so the test waits for it before any
        // click.
        waitFor(() -> "最低提现金额 ¥10".equals(String.valueOf(((EditText) c.findViewById(R.id.input_money)).getHint())));
        // An empty amount, an amount above the 100.00 balance, and a lone "." are all refused with
        // toasts before any request is sent.
        clickForToast(c, R.id.withdraw_btn, "请输入提现金额！");
        ((EditText) c.findViewById(R.id.input_money)).setText("150");
        clickForToast(c, R.id.withdraw_btn, "提现金额大于余额！");
        ((EditText) c.findViewById(R.id.input_money)).setText(".");
        clickForToast(c, R.id.withdraw_btn, "请输入提现金额！");
        // Taking the whole amount fills the input with the full balance.
        c.findViewById(R.id.all_withdraw).performClick();
        assertEquals("100.00", text(c, R.id.input_money));
        ((EditText) c.findViewById(R.id.input_money)).setText("30");
        // Withdrawing 30 from 100.00 leaves 70.00 in the server's user row, and the screen
        // finishes.
        clickForToast(c, R.id.withdraw_btn, "提现申请已提交");
        assertTrue(c.isFinishing());
        assertEquals("70.00", Db.user(USER).get("balance"));

        // A fresh container opened with the reduced balance, this time for the member-cash tab.
        AtyContainer m = open(FgtBindWithdrawalAccount.Companion.newInstance("70.00", "350.00", "fy"));
        m.findViewById(R.id.text_two).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.layout_two).getVisibility());
        // These values come from the server. The assertions expect 300.0 available, 200 for
        // get_money and 100 for cash_money, which is 300 less 200.
        waitFor(() -> "200".equals(text(m, R.id.get_money)));
        assertEquals("300.0", text(m, R.id.withdrawal_balance));
        assertEquals("100", text(m, R.id.cash_money));
        m.findViewById(R.id.withdraw_btn).performClick();
        // The member balance update and the finishing screen happen after the server answers, so
        // both are waited for together.
        waitFor(() -> "50.00".equals(Db.user(USER).get("member_balance")) && m.isFinishing());
    }

    /** Opens the grade dialog (once the grades are in) and picks row i. */
    private static void pickGrade(Activity a, int i) {
        // The grade list loads from the server, so the layout is tapped again on each step until a
        // dialog is actually showing.
        waitFor(() -> {
            a.findViewById(R.id.grade_layout).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grade_choice_list_view);
        // Clicks row i with the adapter's own view for that row, using i as both position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    @Test
    public void upgradeNeedsGradeFillsPricePaysByBalanceAndAlipayFails() {
        // Built directly as an activity, with no container.
        UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertEquals("升级店主", text(a, R.id.center_text));
        // Tapping upgrade before any grade is chosen only shows a toast.
        clickForToast(a, R.id.upgrade_btn, "请选择等级");
        pickGrade(a, 0);
        assertEquals("初级店主", text(a, R.id.grade_text));
        // Grade 0 costs 50.00, which the 100.00 balance covers, so balance payment is offered.
        // Paying it leaves 50.00 in the server row.
        assertEquals("￥50.00", text(a, R.id.upgrade_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.balancepay_layout).getVisibility());
        clickForToast(a, R.id.upgrade_btn, "升级成功, 您已是初级店主");
        assertEquals("50.00", Db.user(USER).get("balance"));

        pickGrade(a, 1);
        // Grade 1 costs 299.00. For it only the Alipay option shows, and the button shows the
        // amount to pay.
        assertEquals("确定支付 ￥299.00元", text(a, R.id.upgrade_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.alipay_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.balancepay_layout).getVisibility());
        // The Alipay payment fails in this environment, so the member order created for it stays
        // "unpaid".
        clickForToast(a, R.id.upgrade_btn, "支付失败");
        assertEquals("unpaid", Db.list("mem_orders").get(0).get("state"));
    }
}
