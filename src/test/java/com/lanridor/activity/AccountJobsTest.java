/*
 * Drives the account screens end to end against the local BackendServer: login with good and bad
 * input, the forgot-password path through OTP verification into a new password, and a password
 * change opened from the dashboard menu. Each test starts from a real LoginActivity or
 * MainActivity and follows started intents with next, so it checks both what screens show and
 * where they lead. Password changes are proven by logging in afresh: the old password must fail
 * and the new one must pass.
 */
package com.lanridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;

import com.lanridor.AppTestBase;
import com.lanridor.R;
import com.lanridor.utils.AppConstant;
import com.lanridor.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in, forgot password with OTP, change password from the dashboard. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndPicksTheThemeByUserType() {
        // Dispatch is the first seeded user, so its id is "1", and its non-demo user type keeps
        // the orange theme.
        MainActivity main = login(DISPATCH);
        assertEquals("1", AppPrefs.getUserId(main));
        assertEquals("Dana Dispatch", AppPrefs.getUserName(main));
        assertEquals("dispatch", AppPrefs.getUserRole(main));
        assertEquals(AppConstant.ORANGE_THEME, AppConstant.SELECTED_APP_THEME);
        assertEquals(main.getColor(R.color.colorPrimary), primaryColor(main));

        // A second login in the same test overwrites the stored session and switches
        // SELECTED_APP_THEME to blue, which the new activity's theme then resolves.
        MainActivity demo = login(DEMO);
        assertEquals("demo", AppPrefs.getUserType(demo));
        assertEquals(AppConstant.BLUE_THEME, AppConstant.SELECTED_APP_THEME);
        assertEquals(demo.getColor(R.color.bluePrimary), primaryColor(demo));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, only the phone field gets an error; the password check comes
        // next, as the following step shows.
        click(login, R.id.loginBtn);
        assertEquals(login.getString(R.string.enter_email), login.edt_phone.getError().toString());

        type(login, R.id.edt_phone, DRIVER);
        click(login, R.id.loginBtn);
        assertEquals(login.getString(R.string.enter_password), login.edt_password.getError().toString());
        // Field errors stop the flow before any request is sent, so no activity starts.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edt_password, "wrong");
        click(login, R.id.loginBtn);
        // The server refuses and the app shows a toast. No user id is stored, so AppPrefs returns
        // "".
        waitForToast("Invalid login details");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppPrefs.getUserId(login));
    }

    @Test
    public void forgotPasswordVerifiesTheOtpAndSetsANewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, DRIVER);
        // The click sends the request, and the OTP is captured from what the server prints.
        String otp = otpPrintedBy(() -> click(login, R.id.tv_forgotpass));
        waitForToast(login.getString(R.string.forgetPasswordClickText));

        // VerifyOTPActivity receives the phone number through the intent and repeats it in its
        // prompt.
        VerifyOTPActivity verify = next(login, VerifyOTPActivity.class);
        assertEquals("We have sent an OTP on your number " + DRIVER, text(verify, R.id.verifyNumberText));
        type(verify, R.id.otpLayout1, otp);
        click(verify, R.id.verifyButton);

        ChangePassword change = next(verify, ChangePassword.class);
        // Arriving from OTP gives the set-new-password title, and saving then opens the dashboard
        // instead of just finishing.
        assertEquals(change.getString(R.string.set_new_password), change.getSupportActionBar().getTitle());
        type(change, R.id.et_new_password, "fresh-pass");
        type(change, R.id.et_confirm_password, "fresh-pass");
        click(change, R.id.bt_save_password);
        next(change, MainActivity.class);

        assertLogin(DRIVER, "driver1", false);
        assertLogin(DRIVER, "fresh-pass", true);
    }

    @Test
    public void forgotPasswordRefusesEmptyAndWrongInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgotpass);
        assertEquals(login.getString(R.string.enter_email), login.edt_phone.getError().toString());
        // A number outside the seeded range is refused with its own toast.
        type(login, R.id.edt_phone, "5559999");
        click(login, R.id.tv_forgotpass);
        waitForToast("Invalid phone number details");

        // Built directly with the phoneNo extra, so verification is tested on its own.
        VerifyOTPActivity verify = Robolectric.buildActivity(VerifyOTPActivity.class,
                new Intent().putExtra("phoneNo", DRIVER)).setup().get();
        click(verify, R.id.verifyButton);
        assertEquals(verify.getString(R.string.enter_otp), verify.otpLayout1.getError().toString());
        // Contains a letter, so it can never equal a printed OTP, which is all digits; the server
        // rejects it and the screen stays open.
        type(verify, R.id.otpLayout1, "000000x");
        click(verify, R.id.verifyButton);
        waitForToast(verify.getString(R.string.alert_msg_invalid_response));
        assertFalse(verify.isFinishing());

        // Started with no isFromOTP extra; the mismatch check runs before any request is sent.
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.et_new_password, "one");
        type(change, R.id.et_confirm_password, "two");
        click(change, R.id.bt_save_password);
        assertEquals(change.getString(R.string.password_not_same), change.et_confirm_password.getError().toString());
        // Only the confirm field gets the mismatch error.
        assertNull(change.et_new_password.getError());
    }

    @Test
    public void changePasswordFromTheDashboardClosesBackToIt() {
        MainActivity main = login(WORKSHOP);
        shadowOf(main).clickMenuItem(R.id.change_password_menu);
        ChangePassword change = next(main, ChangePassword.class);
        assertEquals(change.getString(R.string.change_password), change.getSupportActionBar().getTitle());

        type(change, R.id.et_new_password, "workshop2");
        type(change, R.id.et_confirm_password, "workshop2");
        click(change, R.id.bt_save_password);
        // Opened from the dashboard, saving finishes the screen and starts nothing, which returns
        // the user to MainActivity.
        waitFor(change::isFinishing);
        assertNull(shadowOf(change).getNextStartedActivity());

        assertLogin(WORKSHOP, "workshop1", false);
        assertLogin(WORKSHOP, "workshop2", true);
    }

    /**
     * Resolves colorPrimary through the activity's theme, which shows which theme BaseActivity
     * applied before super.onCreate.
     */
    private static int primaryColor(MainActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static void assertLogin(String phone, String password, boolean accepted) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.loginBtn);
        if (accepted) {
            next(login, MainActivity.class);
        } else {
            waitForToast("Invalid login details");
        }
    }

    /** Runs action and returns the OTP the backend stand-in prints on its console. */
    private static String otpPrintedBy(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer while the action runs, and the finally block always
        // restores it, even when waitFor times out.
        System.setOut(new PrintStream(printed, true));
        // Example: a printed line "OTP for 5550002: 123456" yields "123456".
        Pattern otp = Pattern.compile("OTP for \\d+: (\\d+)");
        try {
            action.run();
            waitFor(() -> otp.matcher(printed.toString()).find());
        } finally {
            System.setOut(console);
        }
        // A new matcher rescans the final buffer, because the matcher used inside the wait loop is
        // not kept.
        Matcher matcher = otp.matcher(printed.toString());
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
