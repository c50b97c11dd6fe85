/*
 * Drives the sign-in, sign-up, password recovery, terms, social sign-in and teaching screens under
 * Robolectric against a backend, and checks the toasts, alert messages, started activities and
 * PreferenceHelper values that result. Each test starts from AppHost.prepare() and builds a screen
 * with Robolectric. It then types into fields with AppHost.type, clicks, and waits for server
 * replies with AppHost.idleUntil or AppHost.follow. Accounts get unique names and mobile numbers
 * from AppHost.unique and AppHost.mobile. Tests that change the backend's settings, or point the
 * app at a failing server, restore them in finally blocks.
 */
package com.taltetix.entertainment;

import static com.taltetix.entertainment.AppHost.mobile;
import static com.taltetix.entertainment.AppHost.type;
import static com.taltetix.entertainment.AppHost.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taltetix.entertainment.activity.CreateVideo_Activity;
import com.taltetix.entertainment.activity.Forgot_Password_Activity;
import com.taltetix.entertainment.activity.Login_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.Register_Activity;
import com.taltetix.entertainment.activity.ResetPassword_Activity;
import com.taltetix.entertainment.activity.TermsAndCondition;
import com.taltetix.entertainment.activity.Teaching.Test2_Activity;
import com.taltetix.entertainment.activity.Teaching.Test_Activity;
import com.taltetix.entertainment.utils.InputValidation;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** Sign in, sign up, forgot / reset password, terms, social sign-in, the teaching screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Runs before every test, so each test starts from the state AppHost.prepare sets up.
     */
    @Before
    public void setUp() {
        AppHost.prepare();
    }

    // ------------------------------------------------------------------ sign in

    @Test
    public void signInWithEmailFromSheetOpensFeedAndKeepsUser() {
        String name = AppHost.newUser("ann");
        // MainActivity starts with no user signed in, so the create button raises the login sheet
        // instead of opening the recorder, as the end of loggedOutUserGetsSheetAndSignsUpFromIt
        // shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_createVideo).performClick();
        // getLatestDialog gives the dialog Robolectric recorded last; checking both its type and
        // isShowing proves the click raised the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.btn_login).performClick();
        // The sheet's login button starts Login_Activity; follow hands back that started screen
        // and allows it 5 s.
        Login_Activity login = AppHost.follow(Login_Activity.class, 5000);

        type(login, R.id.edt_userId, name + "@example.com");
        type(login, R.id.edt_password, AppHost.PASSWORD);
        // card_login submits the form; the sign-in is answered by the server, so the next screen
        // gets a longer 20 s limit.
        login.findViewById(R.id.card_login).performClick();
        AppHost.follow(MainActivity.class, 20000);
        // A successful sign-in finishes the login screen, so going back does not return to it.
        assertTrue(login.isFinishing());
        // The app keeps the account name under "username" and sets the "boolean" flag once a user
        // is signed in.
        assertEquals(name, PreferenceHelper.getString("username", ""));
        assertTrue(PreferenceHelper.getBoolean("boolean", false));
        // the password is not kept on the device
        assertFalse(PreferenceHelper.contains("password") || PreferenceHelper.contains("Login_Password"));
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPasswordThenTakesMobileNumber() {
        // The account is registered straight through AppHost with a mobile number and its own
        // password, so this test can sign in by number instead of e-mail.
        String name = unique("bob");
        String mobile = mobile();
        AppHost.register(name, mobile, "secret2");
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();

        // Local checks run in order: an empty identifier is reported first, then, once a number is
        // typed, the empty password.
        login.findViewById(R.id.card_login).performClick();
        assertEquals("Enter valid Mobile Number/ Email Address", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_userId, mobile);
        login.findViewById(R.id.card_login).performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());

        // A wrong password passes the local checks and reaches the server, whose refusal shows as
        // an alert, not a toast.
        type(login, R.id.edt_password, "wrong-one");
        login.findViewById(R.id.card_login).performClick();
        assertEquals("Invalid password", awaitAlert());
        // A refused sign-in leaves the signed-in flag unset.
        assertFalse(PreferenceHelper.getBoolean("boolean", false));

        type(login, R.id.edt_password, "secret2");
        login.findViewById(R.id.card_login).performClick();
        AppHost.follow(MainActivity.class, 20000);
        assertEquals(name, PreferenceHelper.getString("username", ""));
        // Signing in by number also stores the number under mobile_no.
        assertEquals(mobile, PreferenceHelper.getString("mobile_no", ""));
    }

    @Test
    public void signInAndSignUpAskForPhoneStateWhenOnlyItIsMissingAndKeepDeviceIdOnceAllowed() {
        // Denying READ_PHONE_STATE makes both screens request permissions on creation, which the
        // last request recorded on each shadow shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertNotNull(shadowOf(login).getLastRequestedPermission());
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        assertNotNull(asked);
        // No device id is stored while the permission is missing.
        assertEquals("", PreferenceHelper.getString("imei_no", ""));

        // The grant is applied before the result is delivered, the order a device follows; the
        // all-zero results array means PERMISSION_GRANTED for every requested permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Once the permission is granted, the screen stores the expected id under imei_no, a key
        // that was empty before.
        assertEquals("9774d56d682e549c", PreferenceHelper.getString("imei_no", ""));
    }

    // ------------------------------------------------------------------ login sheet and sign up

    @Test
    public void loggedOutUserGetsSheetAndSignsUpFromIt() {
        // The same signed-out MainActivity, but the account button raises the sheet here; its
        // sign-up button leads to Register_Activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_userAccount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.btn_signUp).performClick();
        Register_Activity register = AppHost.follow(Register_Activity.class, 5000);

        String name = unique("cat");
        String mobile = mobile();
        // awaitReferRule waits until the server settings have reached the screen, so the refer
        // code is known to be optional before the form is sent with an empty code.
        awaitReferRule(register);
        fillRegistration(register, name, mobile, name + "@example.com", "secret3", "secret3", "");
        // The terms box is ticked by a click, as a user would do it; without the tick the register
        // click only shows a toast.
        register.findViewById(R.id.cb_register_terms_conditions).performClick();
        register.findViewById(R.id.card_btn_register).performClick();

        // Registration signs the user in and starts a fresh MainActivity, allowed 20 s for the
        // server.
        MainActivity signedIn = AppHost.follow(MainActivity.class, 20000);
        assertEquals(name, PreferenceHelper.getString("username", ""));
        assertEquals(mobile, PreferenceHelper.getString("mobile_no", ""));
        // As with sign-in, no password is kept on the device.
        assertFalse(PreferenceHelper.contains("password"));
        // signed in: the guarded action now opens the camera instead of the sheet
        signedIn.findViewById(R.id.img_createVideo).performClick();
        // nextStarted gives the next intent the app started; its component shows that the recorder
        // opened, not another sheet.
        assertEquals(CreateVideo_Activity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpChecksEachFieldTermsBoxAndReferCode() {
        String name = unique("dan");
        String mobile = mobile();
        String email = name + "@example.com";
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        awaitReferRule(register);
        // Each row is one full form: name, mobile, e-mail, password, confirm and the expected
        // toast. Each row gets only one check wrong. The last row is valid except for the unticked
        // terms box, so the terms check runs after every field check.
        String[][] mistakes = {
                {name, mobile, "not-an-email", "secret4", "secret4", "Enter Valid Email id"},
                {name, "12345", email, "secret4", "secret4", "Enter valid mobile number"},
                {name, mobile, email, "", "", "Enter password"},
                {name, mobile, email, "abc", "abc", "Password minimum length is 6"},
                {name, mobile, email, "secret4", "secret5", "Password not matched"},
                {"", mobile, email, "secret4", "secret4", "Enter Username"},
                {name, mobile, email, "secret4", "secret4", "Agree with our terms and Condition"},
        };
        // The one screen is refilled for every row; fillRegistration sets every field, refer code
        // included, so nothing carries over from the row before.
        for (String[] m : mistakes) {
            fillRegistration(register, m[0], m[1], m[2], m[3], m[4], "");
            register.findViewById(R.id.card_btn_register).performClick();
            assertEquals(m[5], ShadowToast.getTextOfLatestToast());
        }
        // No refused form may start another screen.
        assertNull(AppHost.nextStarted());

        // ticking the box twice leaves it unticked
        View terms = register.findViewById(R.id.cb_register_terms_conditions);
        // Two clicks tick the box and untick it again.
        terms.performClick();
        terms.performClick();
        register.findViewById(R.id.card_btn_register).performClick();
        assertEquals("Agree with our terms and Condition", ShadowToast.getTextOfLatestToast());

        // an optional refer code must still be a real one; the server refuses it
        terms.performClick();
        // The box was ticked again just above, so this form passes every local check and the
        // made-up refer code is judged by the server, which answers with an alert.
        fillRegistration(register, name, mobile, email, "secret4", "secret4", "NOPE999");
        register.findViewById(R.id.card_btn_register).performClick();
        assertEquals("Invalid referral code", awaitAlert());
        // A refused registration must not set the signed-in flag.
        assertFalse(PreferenceHelper.getBoolean("boolean", false));

        // an e-mail that is taken is refused by the server
        fillRegistration(register, name, mobile, "demo@example.com", "secret4", "secret4", "");
        register.findViewById(R.id.card_btn_register).performClick();
        assertEquals("This e-mail is already registered", awaitAlert());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void whenServerRequiresReferCodeSignUpNeedsOne() throws Exception {
        // Makes the server require a refer code; the finally block puts "0" back so later tests on
        // the same backend see the optional rule again.
        setReferRule("1");
        try {
            String name = unique("eve");
            Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
            // The form is filled with no refer code before the settings have arrived.
            fillRegistration(register, name, mobile(), name + "@example.com", "secret5", "secret5", "");
            register.findViewById(R.id.cb_register_terms_conditions).performClick();
            // until the settings arrive the code is not asked for; the click then stops at the e-mail check
            type(register, R.id.ed_registration_email, "");
            // The click is repeated inside the polling condition, so the test waits up to 20 s for
            // the rule to arrive without ever sending a complete form.
            assertTrue(AppHost.idleUntil(() -> {
                register.findViewById(R.id.card_btn_register).performClick();
                return "Enter Refercode".equals(ShadowToast.getTextOfLatestToast());
            }, 20000));
            // Once the code is required, the hint loses the "(Optional)" ending that
            // awaitReferRule waits for.
            assertEquals("Enter refer code", ((EditText) register.findViewById(R.id.ed_register_refer_code)).getHint().toString());

            type(register, R.id.ed_registration_email, name + "@example.com");
            // REF1 is accepted by the server and links the new user to a parent, stored as
            // parent_id "1".
            type(register, R.id.ed_register_refer_code, "REF1");
            register.findViewById(R.id.card_btn_register).performClick();
            AppHost.follow(MainActivity.class, 20000);
            assertEquals(name, PreferenceHelper.getString("username", ""));
            assertEquals("1", PreferenceHelper.getString("parent_id", ""));
        } finally {
            setReferRule("0");
        }
    }

    @Test
    public void signUpShowsServerErrorOfTermsAndRegistration() throws Exception {
        // AppHost.failing(500) yields an HttpServer; the app's API base is pointed at its port,
        // and in finally the old property is put back and the server stopped, even when an
        // assertion fails.
        HttpServer down = AppHost.failing(500);
        String api = System.getProperty("api.base.url");
        AppHost.useApi("http://127.0.0.1:" + down.getAddress().getPort() + "/api/v1/");
        try {
            Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
            // the terms request may already be answered
            assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
            // The terms alert carries "Internal Server Error", the same text the registration
            // attempt below must show.
            assertEquals("Internal Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            String name = unique("hal");
            fillRegistration(register, name, mobile(), name + "@example.com", "secret6", "secret6", "");
            register.findViewById(R.id.cb_register_terms_conditions).performClick();
            register.findViewById(R.id.card_btn_register).performClick();
            // awaitAlert clears the recorded alerts first, so this match comes from the
            // registration request, not from the terms alert above.
            assertEquals("Internal Server Error", awaitAlert());
            // A failed registration starts no screen.
            assertNull(AppHost.nextStarted());
        } finally {
            AppHost.useApi(api);
            down.stop(0);
        }
    }

    // ------------------------------------------------------------------ forgot -> reset -> sign in

    @Test
    public void forgotAndResetPasswordThenOnlyNewPasswordWorks() {
        // The account starts with the password oldpass; after the reset only newpass may work.
        String name = unique("fay");
        String mobile = mobile();
        AppHost.register(name, mobile, "oldpass");
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // LL_forgotPwd on the login screen opens the recovery form.
        login.findViewById(R.id.LL_forgotPwd).performClick();
        Forgot_Password_Activity forgot = AppHost.follow(Forgot_Password_Activity.class, 5000);
        type(forgot, R.id.ed_forgotpwd_name, name);
        type(forgot, R.id.ed_forgotpwd_mobile, mobile);
        // The name and mobile must match the registered account for the server to accept them and
        // move on to ResetPassword_Activity.
        forgot.findViewById(R.id.card_btn_forgotpwd_submit).performClick();

        ResetPassword_Activity reset = AppHost.follow(ResetPassword_Activity.class, 20000);
        type(reset, R.id.ed_resetpwd_new, "newpass");
        type(reset, R.id.ed_resetpwd_confirm, "newpass");
        reset.findViewById(R.id.card_btn_Reset_submit).performClick();
        // The reset is confirmed in an alert; its positive button leads to a fresh Login_Activity
        // and finishes the reset screen.
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Login_Activity again = AppHost.follow(Login_Activity.class, 5000);
        assertTrue(reset.isFinishing());
        // Drops the confirmation alert from Robolectric's record before the sign-in attempts that
        // follow.
        ShadowAlertDialog.reset();
        type(again, R.id.edt_userId, mobile);
        // The old password must now be refused by the server.
        type(again, R.id.edt_password, "oldpass");
        again.findViewById(R.id.card_login).performClick();
        assertEquals("Invalid password", awaitAlert());
        type(again, R.id.edt_password, "newpass");
        again.findViewById(R.id.card_login).performClick();
        AppHost.follow(MainActivity.class, 20000);
        assertEquals(name, PreferenceHelper.getString("username", ""));
    }

    @Test
    public void forgotAndResetRefuseBadInput() {
        String name = unique("gus");
        String mobile = mobile();
        AppHost.register(name, mobile, "oldpass");
        Forgot_Password_Activity forgot = Robolectric.buildActivity(Forgot_Password_Activity.class).setup().get();
        // An empty form is stopped at the name check first.
        forgot.findViewById(R.id.card_btn_forgotpwd_submit).performClick();
        assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.ed_forgotpwd_name, name);
        // An 11-digit number fails the local mobile check, reported by a toast rather than a
        // server alert.
        type(forgot, R.id.ed_forgotpwd_mobile, "98765432101");
        forgot.findViewById(R.id.card_btn_forgotpwd_submit).performClick();
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // a name that does not go with the number
        type(forgot, R.id.ed_forgotpwd_name, "someone-else");
        // Input that looks valid but matches no account reaches the server, which refuses it with
        // an alert, and no reset screen opens.
        type(forgot, R.id.ed_forgotpwd_mobile, mobile);
        forgot.findViewById(R.id.card_btn_forgotpwd_submit).performClick();
        assertEquals("No user found with this mobile number and name", awaitAlert());
        assertNull(AppHost.nextStarted());

        // A ResetPassword_Activity built with no extras is enough to run its local checks.
        ResetPassword_Activity reset = Robolectric.buildActivity(ResetPassword_Activity.class).setup().get();
        reset.findViewById(R.id.card_btn_Reset_submit).performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_resetpwd_new, "newpass");
        // The confirmation lacks one letter of the new password.
        type(reset, R.id.ed_resetpwd_confirm, "newpas");
        reset.findViewById(R.id.card_btn_Reset_submit).performClick();
        assertEquals("Password not matched", ShadowToast.getTextOfLatestToast());
        // the shared password check tells letter case apart too
        type(reset, R.id.ed_resetpwd_confirm, "NEWPASS");
        // InputValidation is called directly on the two fields to show that a difference in letter
        // case alone counts as a mismatch.
        assertFalse(InputValidation.checkPasswordIsMatch(reset.findViewById(R.id.ed_resetpwd_new),
                reset.findViewById(R.id.ed_resetpwd_confirm)));
    }

    // ------------------------------------------------------------------ terms

    @Test
    public void termsFromRegisterShowServerText() {
        // The link on the register screen opens the terms screen, which loads its text from the
        // server.
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        register.findViewById(R.id.txtTermandCond).performClick();
        TermsAndCondition terms = AppHost.follow(TermsAndCondition.class, 5000);
        TextView text = terms.findViewById(R.id.tandc);
        // The text starts empty, so polling for a non-empty text waits for the server's reply.
        assertTrue(AppHost.idleUntil(() -> text.getText().length() > 0, 20000));
        assertTrue(text.getText().toString().startsWith("Terms and Conditions"));
        assertTrue(text.getText().toString().contains("Reported videos may be removed."));
        // The progress layout is hidden once the text is shown.
        assertEquals(View.GONE, terms.findViewById(R.id.LL_progress).getVisibility());
    }

    // ------------------------------------------------------------------ social sign-in from the sheet

    @Test
    public void googleSignInFromSheetSignsIn() {
        // Signed out, the create button raises the sheet; its Google icon starts sign-in for a
        // result, which Robolectric records instead of running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_createVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_google).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", asked.intent.getAction());
        String id = unique("g");
        // receiveResult hands MainActivity a successful result carrying the extras the app reads:
        // id, email, given name and family name.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("id", id)
                .putExtra("email", id + "@gmail.example").putExtra("given_name", "Gina").putExtra("family_name", "Gale"));

        // Once the server accepts the social account a new MainActivity starts and the old one
        // finishes.
        AppHost.follow(MainActivity.class, 20000);
        assertTrue(main.isFinishing());
        assertEquals("gmail", PreferenceHelper.getString("SocialProvider", ""));
        // The user name is the given and family names joined by a space.
        assertEquals("Gina Gale", PreferenceHelper.getString("username", ""));
        assertTrue(PreferenceHelper.getBoolean("boolean", false));
    }

    @Test
    public void facebookSignInFromSheetSignsInAndCancelledGoogleDoesNot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account icon raises the sheet here; a cancelled Google result is delivered first.
        main.findViewById(R.id.img_userAccount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.img_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        // A condition that never holds makes idleUntil simply run the looper for 500 ms, giving a
        // sign-in that should not start time to show.
        AppHost.idleUntil(() -> false, 500);
        assertFalse(PreferenceHelper.getBoolean("boolean", false));
        assertFalse(main.isFinishing());

        // The sheet stays usable after the cancel; its Facebook icon starts a second sign-in for a
        // result.
        sheet.findViewById(R.id.img_facebook).performClick();
        ShadowActivity.IntentForResult fb = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.facebook.login.LOGIN", fb.intent.getAction());
        String id = unique("f");
        // A successful Facebook result with token, user id, first and last name and e-mail.
        shadowOf(main).receiveResult(fb.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok-" + id)
                .putExtra("user_id", id).putExtra("first_name", "Finn").putExtra("last_name", "Ford")
                .putExtra("email", id + "@fb.example"));

        AppHost.follow(MainActivity.class, 20000);
        // SocialProvider records which service signed the user in: "fb" here, "gmail" in the
        // Google test.
        assertEquals("fb", PreferenceHelper.getString("SocialProvider", ""));
        assertEquals("Finn Ford", PreferenceHelper.getString("username", ""));
        assertTrue(PreferenceHelper.getBoolean("boolean", false));
    }

    // ------------------------------------------------------------------ teaching screens

    @Test
    public void teachingScreensCheckEmailAndShowIt() {
        // The teaching screens work without the server.
        Test_Activity first = Robolectric.buildActivity(Test_Activity.class).setup().get();
        type(first, R.id.edt_email, "not-an-email");
        first.findViewById(R.id.btn_login).performClick();
        // A malformed address is flagged on the field itself through setError, and no screen
        // starts.
        assertEquals("Please Enter correct Email Address", ((EditText) first.findViewById(R.id.edt_email)).getError());
        assertNull(AppHost.nextStarted());

        // The address mixes letter case, a hyphen, a digit and a many-part domain, all of which
        // the check must accept.
        type(first, R.id.edt_email, "Kim@mail-2.Example.co.uk");
        type(first, R.id.edt_password, "pw1");
        first.findViewById(R.id.btn_login).performClick();
        Test2_Activity second = AppHost.follow(Test2_Activity.class, 5000);
        // Test2_Activity prints the e-mail and password it was handed; the message of each
        // assertion is the shown text.
        String shown = ((TextView) second.findViewById(R.id.txtprint)).getText().toString();
        assertTrue(shown, shown.contains("Kim@mail-2.Example.co.uk"));
        assertTrue(shown, shown.contains("pw1"));
    }

    // ------------------------------------------------------------------ helpers

    private static void fillRegistration(Activity screen, String name, String mobile, String email, String password,
                                         String confirm, String referCode) {
        // Every field is set on every call, empty strings included, so each call replaces the
        // whole previous form.
        type(screen, R.id.ed_registration_username, name);
        type(screen, R.id.ed_register_mobile, mobile);
        type(screen, R.id.ed_registration_email, email);
        type(screen, R.id.ed_register_password, password);
        type(screen, R.id.ed_register_confirm_password, confirm);
        type(screen, R.id.ed_register_refer_code, referCode);
    }

    /** The seed rule ("0"): the screen marks the code optional once the settings have arrived. */
    private static void awaitReferRule(Register_Activity register) {
        EditText code = register.findViewById(R.id.ed_register_refer_code);
        // Polls for up to 20 s until the hint changes to the optional wording.
        assertTrue(AppHost.idleUntil(() -> "Enter refer code (Optional)".contentEquals(code.getHint()), 20000));
    }

    /** Waits for a new alert dialog and gives its message. */
    private static String awaitAlert() {
        // After the reset getLatestAlertDialog is null until a new alert appears, so an alert left
        // from an earlier step cannot end the wait.
        ShadowAlertDialog.reset();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Only the message text is returned; the dialog is left open.
        return shadowOf(alert).getMessage().toString();
    }

    /** The backend stand-in offers no settings call: the test sets the refer-code flag on its settings directly. */
    private static void setReferRule(String value) throws Exception {
        // Reads BackendServer's private settings JsonObject by reflection and sets its
        // is_refer_code property.
        BackendServer server = AppHost.backend();
        Field settings = BackendServer.class.getDeclaredField("settings");
        settings.setAccessible(true);
        // Makes the change while holding the server object's monitor, so server code that
        // synchronizes on that object sees the update all at once.
        synchronized (server) {
            ((JsonObject) settings.get(server)).addProperty("is_refer_code", value);
        }
    }
}
