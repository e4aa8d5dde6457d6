/*
 * Exercises the dial tab of MainActivity: the digit pad, the contact matches it filters from
 * T9Service, the recent-call list built from the call log, and the hand-off to CallActivity.
 * Contact and call-log rows are fed through Robolectric's content resolver as RoboCursor results.
 * contacts() has to finish loading T9Service before dialer() builds the screen. dialer() stores
 * the activity and the fragment's view in fields that the small view helpers read, so it must run
 * before any of them. Every test starts signed in, with the user info already loaded.
 */
package com.bralevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.AppTestBase;
import com.bralevo.activity.CallActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.service.T9Service;
import com.bralevo.util.DateUtil;
import com.dalvorix.xtyp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CallRecordFragmentTest extends AppTestBase {
    /**
     * Set by dialer(); shown, text, press and matches all read through root.
     */
    private MainActivity main;
    private View root;

    @Before
    public void signedIn() {
        loggedIn("13800000001", "123456", "tk13800000001");
        UserDataCache.getSingle().refreshData(BaseApplication.appContext);
        // The user info arrives asynchronously after refreshData, so the test blocks until it is
        // present before any MainActivity is built.
        waitFor(() -> UserDataCache.getSingle().getUserInfo() != null);
    }

    /** The home screen, its 拨号 entry showing the dial pad. */
    private CallRecordFragment dialer() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CallRecordFragment f = (CallRecordFragment) main.getSupportFragmentManager().findFragmentByTag("拨号");
        root = f.getView();
        return f;
    }

    private static void contacts() {
        Application app = (Application) BaseApplication.appContext;
        // Answers the phone-contacts query with two rows: Anna at 13900001111 and Bob Lee at
        // 13800000002.
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                new Object[][]{{"Anna", "13900001111"}, {"Bob Lee", "13800000002"}}));
        // READ_CONTACTS is granted before the load so the query can read these rows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        T9Service.getInstance().queryContactAll();
        // Loading runs in the background; the wait ends once both rows are in the T9 list.
        waitFor(() -> T9Service.getInstance().getContactListAll().size() == 2);
    }

    private static RoboCursor cursor(String[] columns, Object[][] rows) {
        RoboCursor c = new RoboCursor();
        c.setColumnNames(Arrays.asList(columns));
        c.setResults(rows);
        return c;
    }

    private int shown(int id) {
        return root.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks pad cells by position, also passed as the id; a position is not the digit it types:
     * cells 1, 5, 5 produce "266", cell 9 pastes and cell 11 deletes.
     */
    private void press(int... cells) {
        AdapterView<?> pad = root.findViewById(R.id.gv_dia);
        for (int cell : cells) {
            pad.performItemClick(null, cell, cell);
        }
    }

    /** The contact matches once the filter has settled on count rows. */
    private ListView matches(int count) {
        ListView list = root.findViewById(R.id.lv_call_contacts);
        // The filter settles asynchronously, so the list is returned only once its adapter holds
        // exactly count rows; a stale count keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter instead of reading laid-out children, so it
        // works whether or not the list has been drawn.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void digitsPasteAndDeleteBuildNumberAndSwitchBannerAndMatches() {
        contacts();
        dialer();
        // 2, 6, 6 are the keypad digits of the letters in Anna, so she is the one match, and the
        // banner gives way to the match list.
        press(1, 5, 5);
        assertEquals("266", text(R.id.edit_text));
        assertEquals(View.INVISIBLE, shown(R.id.ad_view));
        assertEquals(View.VISIBLE, shown(R.id.lv_call_contacts));
        assertEquals("13900001111", rowText(matches(1), 0, R.id.TvNumAddr));

        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("n", "13800000002"));
        // Cell 9 replaces the typed digits with the clipboard number, and the single match becomes
        // Bob Lee.
        press(9);
        assertEquals("13800000002", text(R.id.edit_text));
        assertEquals("Bob Lee", rowText(matches(1), 0, R.id.TvName));
        // Cell 11 drops the last digit; ten more presses empty the 11-digit number, which brings
        // the banner back and hides the match list.
        press(11);
        assertEquals("1380000000", text(R.id.edit_text));
        press(11, 11, 11, 11, 11, 11, 11, 11, 11, 11);
        assertEquals("", text(R.id.edit_text));
        assertEquals(View.VISIBLE, shown(R.id.ad_view));
        assertEquals(View.GONE, shown(R.id.lv_call_contacts));
    }

    @Test
    public void contactRowAndCallButtonDial() {
        contacts();
        dialer();
        // With an empty number the call button only shows a toast and starts nothing.
        root.findViewById(R.id.call_record_calls).performClick();
        assertEquals("请输入拨打的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(main));

        press(1, 5, 5);
        ListView list = matches(1);
        // Tapping a match starts CallActivity with that contact's number and clears the typed
        // digits.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent call = nextScreen(main);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900001111", call.getStringExtra("number"));
        assertEquals("", text(R.id.edit_text));

        // Cells 0, 1, 2 type 1, 2, 3; the call screen built from the resulting intent shows 123 in
        // its name field and a calling state.
        press(0, 1, 2);
        root.findViewById(R.id.call_record_calls).performClick();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, nextScreen(main)).setup().get();
        assertEquals("123", ((TextView) screen.findViewById(R.id.call_name)).getText().toString());
        assertEquals("正在呼叫...", ((TextView) screen.findViewById(R.id.call_state)).getText().toString());
        screen.findViewById(R.id.call_hang_up).performClick();
        // Hanging up finishes the call screen.
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void recentCallsMergePerNumberWithCountsNewestFirst() {
        // the provider's rows, newest first as the query asks
        shadowOf(BaseApplication.appContext.getContentResolver()).setCursor(Calls.CONTENT_URI, cursor(
                new String[]{Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME}, new Object[][]{
                        {"13900001111", "1700000300000", "60", "2", "Anna"},
                        {"10086", "1700000200000", "30", "1", null},
                        {"13900001111", "1700000100000", "10", "2", "Anna"}}));
        dialer();
        ListView records = root.findViewById(R.id.call_record_list);
        // The two rows for 13900001111 merge into one entry, so three log rows give two list
        // entries, newest first.
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("Anna", rowText(records, 0, R.id.name));
        // The number field holds only the call count in parentheses after a space: Anna's two
        // calls give " (2)".
        assertEquals(" (2)", rowText(records, 0, R.id.number));
        // A merged entry shows the time of its newest call, formatted by DateUtil.
        assertEquals(DateUtil.getTime(1700000300000L), rowText(records, 0, R.id.time));
        assertEquals("10086", rowText(records, 1, R.id.name));
        assertEquals("10", rowText(records, 1, R.id.imageView1));
        assertEquals(" (1)", rowText(records, 1, R.id.number));
    }

    @Test
    public void recreatedDialerWatchesCallLogOnce() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // After two recreates the test requires exactly one call-log observer, so each rebuilt
        // dialer's registration must not add to the ones before it.
        c.recreate();
        c.recreate();
        assertEquals(1, shadowOf(c.get().getContentResolver()).getContentObservers(Calls.CONTENT_URI).size());
    }

    @Test
    public void setKeyBoardAndShowNumberSwitchViews() {
        CallRecordFragment f = dialer();
        // "1" shows the dial pad area and hides the record list; "2" does the reverse.
        f.setKeyBoard("1");
        assertEquals(View.VISIBLE, shown(R.id.call_record_call));
        assertEquals(View.GONE, shown(R.id.call_record_list));
        f.setKeyBoard("2");
        assertEquals(View.GONE, shown(R.id.call_record_call));
        assertEquals(View.VISIBLE, shown(R.id.call_record_list));
        // showNumber toggles the number row and the banner together: the first call shows both,
        // the second hides both.
        f.showNumber();
        assertEquals(View.VISIBLE, shown(R.id.lin_call_number));
        assertEquals(View.VISIBLE, shown(R.id.ad_view));
        f.showNumber();
        assertEquals(View.GONE, shown(R.id.lin_call_number));
        assertEquals(View.GONE, shown(R.id.ad_view));
    }
}
