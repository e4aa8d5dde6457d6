/*
 * Covers the cashback pages and the coupon tutorial and search screens, each test starting logged
 * in. Most pages are reached by tapping an entry on AtyFanxian and building the AtyContainer it
 * starts, which shows its page in R.id.fl. List tests first grow the stubserver lists, then check
 * the RecyclerView counts as pages load. drag() fires the pull-to-refresh and load-more gestures
 * on the srl layout. Loads finish asynchronously, so counts are read through waitFor rather than
 * right after an action.
 */
package com.bralevo.wongxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.activity.NewSearchActivity;
import com.bralavik.adapter.NewResultAdapter;
import com.bralavik.adapter.NewShopAdapter;
import com.bralevo.AppTestBase;
import com.bralevo.lib.BaseApplication;
import com.bralevo.wongxd.fanxian.AtyFanxian;
import com.bralevo.wongxd.ticket.AtyTicket;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

public class RebateTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn("13800000001", "123456", "tk13800000001");
    }

    /** The cashback page with one of its entries tapped: the AtyContainer that entry opens. */
    private static AtyContainer fanxianEntry(int id) {
        AtyFanxian fx = Robolectric.buildActivity(AtyFanxian.class).setup().get();
        fx.findViewById(id).performClick();
        // The container is built from the exact intent AtyFanxian started, so it gets whatever
        // extras the tapped entry put there.
        return Robolectric.buildActivity(AtyContainer.class, waitForStart(fx)).setup().get();
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** A finger drag of dy pixels over the refresh layout (down: refresh, up: load more). */
    private static void drag(View srl, int dy) {
        // All four events share one down time and are spaced 20 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f, y = srl.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The y offset runs 0, dy/2, dy, dy over the four steps: for dy = -300 the finger
            // starts at the centre, moves 150 then 300 pixels up, and lifts there.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, y + dy * Math.min(i, 2) / 2f, 0);
            srl.dispatchTouchEvent(e);
            // Each event from obtain is recycled once dispatched, returning it to the shared pool.
            e.recycle();
        }
    }

    /** Cashback rows of the logged-in user on these April days (older than the seeded ones). */
    private static void addCashback(int fromDay, int toDay) {
        for (int day = fromDay; day <= toDay; day++) {
            // Each added row copies the first seeded row, so it keeps that row's user and fields
            // and changes only created.
            Map<String, Object> row = new HashMap<>(Db.list("cashlist").get(0));
            // %02d keeps the day two digits wide, so day 5 is written as 05.
            row.put("created", String.format("2024-04-%02d 08:00", day));
            Db.list("cashlist").add(row);
        }
    }

    @Test
    public void cashbackRecordsRefreshPageAndStopOnEmpty() {
        // Ten added rows plus the two seeded ones make 12, which is more than one page of ten.
        addCashback(10, 19);
        AtyContainer c = fanxianEntry(R.id.tv_fanxianjilu);
        View page = c.findViewById(R.id.fl);
        RecyclerView rv = c.findViewById(R.id.rv);
        assertEquals("返现记录", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
        // Page one holds ten rows; scrolling to the last one leaves the list at its end, so the
        // upward drag that follows loads more.
        waitFor(() -> rows(page) == 10);
        rv.scrollToPosition(9);
        settle();
        drag(c.findViewById(R.id.srl), -300);
        // Page two adds the remaining two rows, 12 in all.
        waitFor(() -> rows(page) == 12);
        // Another load gets an empty page 3, so the count stays at 12.
        drag(c.findViewById(R.id.srl), -300);
        settle();
        assertEquals(12, rows(page));
        // the empty page 3 is asked for again: now it holds the oldest row
        addCashback(1, 9);
        // With nine more rows the stub holds 21, so page 3 now has one row and the count reaches
        // 13.
        drag(c.findViewById(R.id.srl), -300);
        waitFor(() -> rows(page) == 13);
        rv.scrollToPosition(0);
        settle();
        // Pulling down from the top refreshes to page one, back to ten rows.
        drag(c.findViewById(R.id.srl), 300);
        waitFor(() -> rows(page) == 10);
    }

    @Test
    public void myOrdersShowsFourTabsWithTheirLists() {
        AtyContainer c = fanxianEntry(R.id.tv_my_order);
        ViewGroup tabs = c.findViewById(R.id.tab);
        String[] titles = {"所有订单", "即将返现", "返现中", "失效订单"};
        int[] counts = {4, 2, 1, 1};
        assertEquals(4, tabs.getChildCount());
        // Tab pages are child fragments of the orders fragment, found by the tag
        // FragmentPagerAdapter gives them: android:switcher:<pager id>:<index>.
        Fragment orders = c.getSupportFragmentManager().findFragmentById(R.id.fl);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            View page = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
            int count = counts[i];
            // count is copied to an effectively final local so the lambda can capture it.
            waitFor(() -> rows(page) == count);
        }
    }

    @Test
    public void explanationOpensWebFragmentWithServerPage() {
        AtyContainer c = fanxianEntry(R.id.tv_shuoming);
        assertTrue(c.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof FgtWeb);
        assertEquals("返现说明", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
        // The WebView must have been loaded through loadDataWithBaseURL with the stub's web entry
        // under the key massage.
        assertEquals(Db.map("web").get("massage"), shadowOf((WebView) c.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
    }

    private static int picture(Activity a) {
        // Compares the resource id that the ImageView's drawable was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tutorialTabsSwitchThePicture() {
        AtyTicket a = Robolectric.buildActivity(AtyTicket.class).setup().get();
        settle();
        ViewGroup tabs = a.findViewById(R.id.tl);
        // Tab 0 shows the first picture and tab 1 the second; going back to tab 0 restores the
        // first.
        assertEquals(R.drawable.jiaocheng_souquan, picture(a));
        tabs.getChildAt(1).performClick();
        assertEquals(R.drawable.jiaocheng_fenxiang, picture(a));
        tabs.getChildAt(0).performClick();
        assertEquals(R.drawable.jiaocheng_souquan, picture(a));
    }

    @Test
    public void tutorialLeftWithinASecond() {
        // Runs the whole lifecycle at once; the test passes if settling the pending work after
        // destroy throws nothing.
        Robolectric.buildActivity(AtyTicket.class).setup().pause().stop().destroy();
        settle();
    }

    @Test
    public void searchShowsMatchingGoodsAndHotWordSearches() {
        // Set before the screen opens, as a comma-separated list whose first word, 手机, is expected
        // as the first hot-word view.
        PreferenceUtils.setPrefString(BaseApplication.appContext, "hot_search", "手机,耳机");
        AtyTicket ticket = Robolectric.buildActivity(AtyTicket.class).setup().get();
        ticket.findViewById(R.id.ll_search).performClick();
        FragmentActivity s = Robolectric.buildActivity(NewSearchActivity.class, waitForStart(ticket)).setup().get();
        ListView lv = s.findViewById(R.id.lv);
        // Before any search the list shows five goods through NewShopAdapter; a search swaps in
        // NewResultAdapter, so the waits also check the adapter type.
        waitFor(() -> lv.getAdapter() instanceof NewShopAdapter && lv.getAdapter().getCount() == 5);
        ((EditText) s.findViewById(R.id.et_search)).setText("耳机");
        s.findViewById(R.id.tv_search).performClick();
        waitFor(() -> lv.getAdapter() instanceof NewResultAdapter && lv.getAdapter().getCount() == 2);
        ViewGroup hot = s.findViewById(R.id.ll_hot);
        assertEquals("手机", ((TextView) hot.getChildAt(0)).getText().toString());
        // Tapping a hot word fills the search box with it and runs that search, whose second
        // result title starts with 手机壳.
        hot.getChildAt(0).performClick();
        assertEquals("手机", ((EditText) s.findViewById(R.id.et_search)).getText().toString());
        waitFor(() -> lv.getAdapter().getCount() == 2
                && ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.title_product)).getText().toString().startsWith("手机壳"));
    }
}
