package com.bralevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.wongxd.AtyContainer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;
import stubserver.StubServer;

/** Shared setup: the server stand-in (seeded state before each test) and waiting for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /** A logged-in user as the app stores it: account, password and the rebate token. */
    protected static void loggedIn(String account, String password, String token) {
        UserDataCache.getSingle().setAccount(account);
        UserDataCache.getSingle().setPassword(password);
        PreferenceUtils.setPrefString(BaseApplication.appContext, "token", token);
    }

    /** Runs the main looper (its clock 100 ms a step) until cond holds; answers come from the server's threads. */
    protected static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out");
    }

    /** The fragment opened as its callers open it: from an activity, in an AtyContainer. */
    protected static AtyContainer open(ISupportFragment f) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtyContainer.startFgt(host, f);
        return Robolectric.buildActivity(AtyContainer.class, nextScreen(host)).setup().get();
    }

    /** The next screen started (permission requests skipped), or null. */
    protected static Intent nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    /** The next screen started, waiting for it. */
    protected static Intent waitForStart(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(a)) != null);
        return next[0];
    }

    protected static String started(Activity a) {
        return waitForStart(a).getComponent().getClassName();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A click, then the main looper runs (the binders' clicks are debounced until it does). */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then waiting for the toast it shows. */
    protected static void clickForToast(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lets pending answers arrive for about a second, the clock running on. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
