/*
 * Robolectric tests of RenbeNoActivity, run against the stub server's data: its saved address and
 * location requests, the banner and scrolling notice, the module grid, the nearby-merchant tabs
 * and search, and a merchant's own page. Before each test, the user 13800000001 is logged in and
 * the test waits until the user info, with its module list, has loaded. open() builds a fresh
 * screen into the activity field, which view() and tap() then use. tap() clicks the grid entry of
 * one module kind and returns the next started intent, so the tests check module targets one after
 * another. Pager pages fill their lists asynchronously, so rows() and the tests wait before they
 * read them.
 */
package com.renbeno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.AppTestBase;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import stubserver.StubServer;

public class RenbeNoActivityTest extends AppTestBase {
    private RenbeNoActivity activity;

    @Before
    public void login() {
        loggedIn("13800000001", "123456", "tk13800000001");
        // refreshData loads the user info asynchronously; waiting here lets tap() read the module
        // list without meeting null.
        UserDataCache.getSingle().refreshData(BaseApplication.appContext);
        waitFor(() -> UserDataCache.getSingle().getUserInfo() != null);
    }

    private RenbeNoActivity open() {
        // Each call replaces the activity field, so view() and tap() act on the screen built most
        // recently.
        activity = Robolectric.buildActivity(RenbeNoActivity.class).setup().get();
        return activity;
    }

    private <V extends View> V view(int id) {
        return activity.findViewById(id);
    }

    /** The rows a pager's page shows once its list has come from the server. */
    private static int rows(ViewPager pager, int page) {
        // Waits until the page fragment has a view and its merchant list has an adapter, since the
        // list fills only after a server reply; the result is that adapter's count.
        Fragment f = (Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        waitFor(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.merchant_list)).getAdapter() != null);
        return ((ListView) f.getView().findViewById(R.id.merchant_list)).getAdapter().getCount();
    }

    /** Taps the grid module of this kind; the next intent started (null: none). */
    private Intent tap(String kind) {
        List<Module> modules = UserDataCache.getSingle().getUserInfo().module;
        // Every module whose moduleselect equals kind is clicked at its grid position (position
        // and id both i). If none matches, nothing is clicked, and the result is whatever intent
        // is next in the queue, or null.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).moduleselect.equals(kind)) {
                ((GridView) view(R.id.shop_gv)).performItemClick(null, i, i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void savedAddressShowsWithoutLocationRequest() {
        PreferenceUtils.setPrefString(BaseApplication.appContext, "address", "中山路12号");
        open();
        assertEquals("中山路12号", ((TextView) view(R.id.location_text)).getText().toString());
        // A non-empty saved address is shown as is, and no location client is created.
        assertNull(activity.mlocationClient);

        // An empty saved address makes the screen create a location client and show an empty
        // label.
        PreferenceUtils.setPrefString(BaseApplication.appContext, "address", "");
        open();
        assertNotNull(activity.mlocationClient);
        assertEquals("", ((TextView) view(R.id.location_text)).getText().toString());
    }

    @Test
    public void bannerAndNoticeShowAndBannerOpensItsPage() {
        open();
        TextView led = view(R.id.led_text);
        assertEquals("本周商家满100减10, 欢迎光临", led.getText().toString());
        // The notice must scroll after settle() runs pending work, so its marquee motion is really
        // going.
        int x = led.getScrollX();
        settle();
        assertTrue(led.getScrollX() != x);
        // The banner's first child is its ViewPager; the test waits for the server's two pages,
        // and clicking the first opens WebViewActivity with that banner's link.
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals("http://127.0.0.1:18080/mz/1", web.getStringExtra("url"));
    }

    @Test
    public void eachModuleOpensItsTarget() {
        open();
        // Each tap takes its started intent off the queue, so a later null means that module
        // started no activity.
        Intent i = tap("url");
        assertEquals("官网", i.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/", i.getStringExtra("url"));
        assertEquals(RechargeActivity.class.getName(), target(tap("voucher")));
        assertEquals("http://127.0.0.1:18080/pay", tap("voucherweb").getStringExtra("url"));
        assertEquals(LotteryActivity.class.getName(), target(tap("lottery")));
        // no shop address in the app config: the module's own
        assertEquals("http://127.0.0.1:18080/shop", tap("shoponline").getStringExtra("url"));
        i = tap("hotcall");
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:4000000000", i.getDataString());
        assertEquals(FindMoreActivity.class.getName(), target(tap("brilliantrec")));
        assertEquals(ManagerStoreLoginActivity.class.getName(), target(tap("adminlogin")));
        // The cdr link carries the encoded account, the device's unique sign and the MD5 of
        // account, device and a fixed key joined by commas; the feedescribe link below uses the
        // same scheme with another key.
        String account = EncryptionUtil.bralevoEncode("13800000001");
        String device = GlobalData.getInstance().deviceData.getUniqueSign();
        String cdr = StubServer.md5(account + "," + device + ",m4n4g3rk3y");
        assertEquals("http://127.0.0.1:18080/sync/cdr/k/" + device + "/username/" + account + "/aid/10001/sign/" + cdr,
                tap("cdr").getStringExtra("url"));
        assertEquals(VipActivity.class.getName(), target(tap("openvip")));
        i = tap("friendrecommend");
        // friendrecommend wraps a share intent in a chooser, and the shared text is read from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertTrue(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("我在用小通云拨"));
        String fee = StubServer.md5(account + "," + device + ",c0ffee5ecret");
        assertEquals("http://127.0.0.1:18080/sm/index/k/" + device + "/u/" + account + "/sign/" + fee, tap("feedescribe").getStringExtra("url"));
        assertEquals(FeedBackActivity.class.getName(), target(tap("feedback")));
        assertEquals(RenbeNoListActivity.class.getName(), target(tap("mzacctnear")));

        // balance starts nothing and shows a dialog instead.
        assertNull(tap("balance"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // setwhere's dialog has the area-code EditText as its view. AlertDialog buttons deliver
        // clicks through a handler message, so the main looper is idled after each click; "12"
        // gets a toast, and "020" is saved as area_code.
        assertNull(tap("setwhere"));
        AlertDialog area = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = (EditText) shadowOf(area).getView();
        code.setText("12");
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的区号", ShadowToast.getTextOfLatestToast());
        code.setText("020");
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("020", PreferenceUtils.getPrefString(activity, "area_code", ""));

        // 拨号: the home screen brings its dial page forward
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dial = main.getSupportFragmentManager().getFragments().get(0);
        main.getSupportFragmentManager().beginTransaction().hide(dial).commitNow();
        assertNull(tap("callphone"));
        assertFalse(dial.isHidden());
    }

    @Test
    public void twoTabsSwitch() {
        open();
        // The second label hides the first layout and shows the second with its underline and
        // highlight colour; the first label reverses this, but the underline only goes INVISIBLE
        // and keeps its space.
        view(R.id.nearby_merchant_text_two).performClick();
        assertEquals(View.GONE, view(R.id.nearby_merchant_layout_one).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.nearby_merchant_layout_two).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.nearby_merchant_line_two).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.nearby_merchant_text_color),
                ((TextView) view(R.id.nearby_merchant_text_two)).getCurrentTextColor());
        view(R.id.nearby_merchant_text_one).performClick();
        assertEquals(View.VISIBLE, view(R.id.nearby_merchant_layout_one).getVisibility());
        assertEquals(View.GONE, view(R.id.nearby_merchant_layout_two).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.nearby_merchant_line_two).getVisibility());
    }

    @Test
    public void searchRebuildsCategoryPages() {
        open();
        TabLayout tabs = view(R.id.nearby_merchant_tab_layout);
        // The three category tabs come from the server, so the test waits for them before
        // searching.
        waitFor(() -> tabs.getTabCount() == 3);
        ViewPager pager = view(R.id.nearby_merchant_view_pager);
        Object before = pager.getAdapter();
        EditText input = view(R.id.nearby_merchant_input_edit);
        // The search runs from the editor's IME_ACTION_SEARCH action. Afterwards the second layout
        // is shown and the pager has a new adapter object, so the category pages are rebuilt
        // rather than filtered in place.
        shadowOf(activity).setCurrentFocus(input);
        input.setText("面");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, view(R.id.nearby_merchant_layout_two).getVisibility());
        assertTrue(pager.getAdapter() != before);
        assertEquals("美食", tabs.getTabAt(0).getText().toString());
        // 美食 holds two merchants; the keyword keeps the noodle house
        assertEquals(1, rows(pager, 0));
    }

    @Test
    public void merchantFillsFromServer() {
        open();
        // Only the name is waited for; the phone, address and tabs are read right after, so they
        // must be filled by then too.
        waitFor(() -> "老街面馆".contentEquals(((TextView) view(R.id.personal_stores_merchant_name)).getText()));
        TextView call = view(R.id.personal_stores_call_number);
        assertEquals("02088886666", call.getText().toString());
        assertEquals("中山路12号", ((TextView) view(R.id.personal_stores_address_text)).getText().toString());
        TabLayout tabs = view(R.id.personal_stores_tab_layout);
        // Four tabs with merchant info last; the first page's list shows two rows.
        assertEquals(4, tabs.getTabCount());
        assertEquals("商家信息", tabs.getTabAt(3).getText().toString());
        assertEquals(2, rows(view(R.id.personal_stores_view_pager), 0));
        // Clicking the number starts an intent with a tel: URI of that number.
        call.performClick();
        assertEquals("tel:02088886666", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static List<LocationListener> fixesAsked() {
        // The listeners that currently hold location updates on the shadow LocationManager,
        // including the app's own ones from before the screen opened.
        return shadowOf((LocationManager) BaseApplication.appContext.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
    }

    @Test
    public void locationRunsWhileShownUntilAnAddressIsPicked() {
        // the location updates this screen asks of the system (the app's own upload left out)
        List<LocationListener> app = new ArrayList<>(fixesAsked());
        // Counts only the listeners missing from the snapshot app, that is, the ones this screen
        // added.
        IntSupplier asked = () -> (int) fixesAsked().stream().filter(l -> !app.contains(l)).count();
        ActivityController<RenbeNoActivity> c = Robolectric.buildActivity(RenbeNoActivity.class).setup();
        activity = c.get();
        // With no address picked, the screen holds one update listener while shown and drops it
        // when stopped; each change can come late, so every count is waited for.
        waitFor(() -> asked.getAsInt() == 1);
        view(R.id.location_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        c.pause().stop();
        waitFor(() -> asked.getAsInt() == 0);
        c.restart().start().resume();
        waitFor(() -> asked.getAsInt() == 1);
        c.pause().stop();
        waitFor(() -> asked.getAsInt() == 0);
        // The picked address is delivered while the screen is stopped, so after the restart it
        // asks for no location updates and shows that address.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "解放路8号"));
        c.restart().start().resume();
        settle();
        assertEquals(0, asked.getAsInt());
        assertEquals("解放路8号", ((TextView) view(R.id.location_text)).getText().toString());
    }

    @Test
    public void mapResultReplacesAddress() {
        PreferenceUtils.setPrefString(BaseApplication.appContext, "address", "中山路12号");
        open();
        view(R.id.location_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // MapActivity is started with the pick intent itself, so it sees exactly what the caller
        // passed.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        ((EditText) map.findViewById(R.id.map_address_edit)).setText("");
        map.findViewById(R.id.map_confirm).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.map_address_edit)).setText("解放路8号");
        map.findViewById(R.id.map_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The map's result code and intent are handed back by hand through receiveResult; the
        // address then shows and is saved under the address preference.
        shadowOf(activity).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("解放路8号", ((TextView) view(R.id.location_text)).getText().toString());
        assertEquals("解放路8号", PreferenceUtils.getPrefString(activity, "address", ""));
    }
}
