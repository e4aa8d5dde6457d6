/*
 * Drives the start-up and sign-in screens under Robolectric against the stubserver Db. Each test
 * first edits Db's maps and lists so the app's requests see the changed data, then launches a
 * screen. It acts on the views and checks the next screen started, the toast or dialog shown, or
 * what is left in UserDataCache and preferences. The isFirstIn flag in the splash preferences
 * decides between the guide and the account check, so guided() must run before any splash that
 * should skip the guide. Waiting, session setup and screen checks come from inherited helpers such
 * as loggedIn, waitFor and started.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.AppTestBase;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.wongxd.AtyGuide;
import com.bralevo.wongxd.AtyRegister;
import com.bralevo.wongxd.common.RequestWrapperKt;
import com.dalvorix.xtyp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import kotlin.Unit;
import stubserver.Db;

public class StartLoginTest extends AppTestBase {

    /**
     * Runs the splash through setup(), which creates, starts and resumes it, and returns the live
     * instance so its startup work has already begun when a test inspects it.
     */
    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Stores isFirstIn as false in the same preferences file SplashActivity reads, marking the
     * guide as seen; commit writes synchronously, so the very next splash() already sees the flag.
     */
    private static void guided() {
        BaseApplication.appContext.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).edit().putBoolean("isFirstIn", false).commit();
    }

    @Test
    public void firstLaunchGoesToGuideThenLogin() {
        SplashActivity splash = splash();
        // guided() is not called here, so isFirstIn is still unset and the splash is expected to
        // route to the guide; waitForStart hands back the intent it started.
        Intent guide = waitForStart(splash);
        assertEquals(AtyGuide.class.getName(), guide.getComponent().getClassName());
        // The guide is built from that exact intent, so it receives whatever extras the splash put
        // in.
        AtyGuide aty = Robolectric.buildActivity(AtyGuide.class, guide).setup().get();
        ((ViewPager) aty.findViewById(R.id.vp)).setCurrentItem(2);
        aty.findViewById(R.id.tv_start).performClick();
        assertEquals(LoginActivity.class.getName(), started(aty));
        // Leaving the guide must also have written isFirstIn as false; passing true as the default
        // makes an unwritten flag fail this check.
        assertFalse(aty.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).getBoolean("isFirstIn", true));
    }

    @Test
    public void storedAccountAndTokenGoHomeEmptyToLogin() {
        // The guide is marked as seen first, so the only choice left to the splash is home versus
        // login.
        guided();
        loggedIn("13800000001", "123456", "tk13800000001");
        assertEquals(MainActivity.class.getName(), started(splash()));
        // Only the account is blanked while the token stays stored, and that alone must send a
        // fresh splash to login.
        UserDataCache.getSingle().setAccount("");
        assertEquals(LoginActivity.class.getName(), started(splash()));
    }

    @Test
    public void forcedNewerVersionShowsPromptAndStopsJump() {
        // Db.map gives the live stub map, so changing it changes what the version request answers:
        // version 99 with forced set to the string "1".
        Map<String, Object> version = Db.map("version");
        version.put("version", 99L);
        version.put("forced", "1");
        SplashActivity splash = splash();
        // The version check answers asynchronously, so the test waits for a dialog to exist and
        // settles pending work before checking that it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No next screen may have been started, because a forced update holds the splash on the
        // prompt.
        assertNull(nextScreen(splash));
    }

    @Test
    public void cachedAdWithEmptyLinkCanBeTapped() {
        // The cached ad value is an image URL followed by a comma and an empty link; the test
        // passes if tapping the ad view throws nothing.
        UserDataCache.getSingle().setAdImageUrl("http://127.0.0.1/static/ad.png,");
        splash().findViewById(R.id.iv_welcome).performClick();
    }

    @Test
    public void permissionChainWalksAllElevenCodes() {
        SplashActivity splash = splash();
        // Each answered request must lead the splash to ask for the next code, from 1 through 11,
        // one at a time.
        for (int code = 1; code <= 11; code++) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            // answered as Android does: granted for even codes, denied for odd ones
            int answer = code % 2 == 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Each permission request is recorded as an intent started for a result. The answer
            // therefore goes back through receiveResult, carrying the requested names and a
            // one-element result array, the same extras the platform's permission screen returns.
            shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
        }
        // After code 11 the last request on record is for ACCESS_COARSE_LOCATION and no further
        // intent is pending, so the chain stops there.
        assertEquals("android.permission.ACCESS_COARSE_LOCATION", shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void loginOpensHomeWrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "000000");
        // The stub rejects 000000 for this account, and the server's own message must come through
        // as the toast.
        clickForToast(login, R.id.login_btn, "密码错误");
        type(login, R.id.login_password, "123456");
        // Only the password is retyped; this click must open home and leave the account in
        // UserDataCache.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("13800000001", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void smsCheckOfLoginOpensValidateThenHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // doLogin is static and takes the activity as its first argument; here it is called with
        // an empty password for account 13800000002, which the test expects to be routed to
        // ValidateActivity.
        LoginActivity.doLogin(login, "13800000002", "");
        Intent check = waitForStart(login);
        assertEquals(ValidateActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("2", check.getStringExtra("setp"));
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, check).setup().get();
        type(validate, R.id.validate_code, "000000");
        clickForToast(validate, R.id.validate_submit, "验证码错误");
        // The right code is whatever the stub stored under this phone in its sms map, read back at
        // run time.
        type(validate, R.id.validate_code, String.valueOf(Db.map("sms").get("13800000002")));
        validate.findViewById(R.id.validate_submit).performClick();
        assertEquals(MainActivity.class.getName(), started(validate));
        // The cached password ends up as 654321, not the empty string passed to doLogin.
        assertEquals("654321", UserDataCache.getSingle().getPassword());
    }

    @Test
    public void ntsAnswerThatIsNoJsonGoesToFail() {
        // A one-slot array lets the lambda write the failure message back to the test.
        String[] failed = {null};
        RequestWrapperKt.ntsHttp(w -> {
            w.url = "tscv3/gone";
            w.onFail(e -> {
                failed[0] = e.getMessage();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // The test passes only if onFail runs with a non-null message; if the reply were handled
        // as a success, the slot would stay null and the wait would not succeed.
        waitFor(() -> failed[0] != null);
    }

    @Test
    public void registrationNeedsEveryFieldThenRegistersWithSmsAndInviteCode() {
        AtyRegister reg = Robolectric.buildActivity(AtyRegister.class).setup().get();
        // Each click with a field still missing must give that field's toast, in order: phone,
        // code, invite code, then an unknown invite code.
        clickForToast(reg, R.id.tv_register, "请输入正确的手机号");
        type(reg, R.id.et_phone, "13900000009");
        clickForToast(reg, R.id.tv_register, "请输入验证码");
        // After this request the stub holds a code for the phone in its sms map, which the next
        // line reads back.
        clickForToast(reg, R.id.tv_get_code, "验证码已发送");
        type(reg, R.id.et_code, String.valueOf(Db.map("sms").get("13900000009")));
        clickForToast(reg, R.id.tv_register, "请输入邀请码");
        type(reg, R.id.et_invite_code, "ZZZZZZ");
        // ZZZZZZ is refused as an unknown invite code; A8K3M2 is accepted below.
        clickForToast(reg, R.id.tv_register, "邀请码不存在");
        type(reg, R.id.et_invite_code, "A8K3M2");
        reg.findViewById(R.id.tv_register).performClick();
        // A successful registration goes on to ValidateActivity and saves, under the "token"
        // preference, the token the stub holds for the new user.
        assertEquals(ValidateActivity.class.getName(), started(reg));
        assertEquals(Db.user("13900000009").get("token"), PreferenceUtils.getPrefString(reg, "token", ""));
    }
}
