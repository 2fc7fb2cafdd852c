/*
 * Drives the log-in screen through its text fields and button, then checks what each outcome
 * leaves behind: the username field's error, the latest toast, whether a session was stored and
 * whether another activity was started. typeAndTap and error are the shared steps, and open,
 * waitFor, app and serverReplying come from Kiosk. The static reply field lets one test change its
 * server's answer between attempts without building a new server.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LogInTest extends Kiosk {

    /**
     * The supplier lambda in eachRefusalWordShowsItsMessage reads this field when it is called,
     * not when it is created, so assigning it before each log-in sets that attempt's answer.
     */
    static String reply;

    /**
     * Fills both fields, taps Log in and returns the same activity, so one screen can be driven
     * again, as emptyFieldsAreRefusedBeforeAnyRequest does.
     */
    LogIn typeAndTap(LogIn logIn, String username, String password) {
        ((EditText) logIn.findViewById(R.id.UsernameEt)).setText(username);
        ((EditText) logIn.findViewById(R.id.PasswordEt)).setText(password);
        logIn.findViewById(R.id.btnLogin).performClick();
        return logIn;
    }

    /**
     * Returns the error text set on the EditText with the given id, or null when it has none;
     * converting to String lets assertEquals compare it with a literal.
     */
    static String error(LogIn logIn, int field) {
        CharSequence error = ((EditText) logIn.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theLicenceServerRefusesAndNoSessionIsStored() {
        LogIn logIn = typeAndTap(open(LogIn.class), "frontdesk", "secret");
        // The refusal arrives asynchronously, so the test polls until the username field gets an
        // error before asserting.
        waitFor(() -> error(logIn, R.id.UsernameEt) != null);
        assertEquals("Account expired. Renew using Taj Portal.", error(logIn, R.id.UsernameEt));
        assertEquals("Account expired. Renew using Taj Portal.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(app).isLoggedIn());
        // No started activity means the app stays on the log-in screen after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LogIn logIn = typeAndTap(open(LogIn.class), "", "secret");
        assertEquals("Enter username", error(logIn, R.id.UsernameEt));
        // Driving the same screen again shows that the username error is cleared once that field
        // has text, and that the password check then reports its own error.
        typeAndTap(logIn, "frontdesk", "");
        assertNull(error(logIn, R.id.UsernameEt));
        assertEquals("Enter password", error(logIn, R.id.PasswordEt));
        // Both refusals here are shown only as field errors, unlike the server refusal and offline
        // cases, which toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineSaysNoConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the log-in screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        typeAndTap(open(LogIn.class), "frontdesk", "secret");
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRefusalWordShowsItsMessage() throws Exception {
        String[][] cases = {
                {"noaccess", "Your account has been disabled. Please contact Support."},
                {"devicenotregister", "Device added, pending activation. Activate using Taj Portal."},
                {"credentialnotmatch", "Invalid Username or Password."},
                {"devicecountreached", "Device count exceeded. Delete existing device(s) or Buy Device pack using Taj Portal."},
                {"devicenotactive", "Device pending activation. Activate using Taj Portal."}};
        HttpServer server = serverReplying(() -> reply + "\n");
        try {
            for (String[] refusal : cases) {
                reply = refusal[0];
                LogIn logIn = typeAndTap(open(LogIn.class), "frontdesk", "secret");
                waitFor(() -> error(logIn, R.id.UsernameEt) != null);
                // The refusal word is the assertion message, so a failure names the case that
                // broke.
                assertEquals(refusal[0], refusal[1], error(logIn, R.id.UsernameEt));
            }
            assertFalse(new SessionManager(app).isLoggedIn());
        } finally {
            // In the finally block so the server is restored whether or not a case fails.
            restoreStandIn(server);
        }
    }

    @Test
    public void aStoredSessionGoesStraightToTheMainScreen() {
        // A stored session makes the log-in screen forward at once to MainActivity and finish
        // itself, with nothing typed.
        new SessionManager(app).createLoginSession("frontdesk", "secret", DEVICE_ID);
        LogIn logIn = open(LogIn.class);
        assertStarted(MainActivity.class);
        assertTrue(logIn.isFinishing());
    }
}
