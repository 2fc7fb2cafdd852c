/*
 * Tests the timed loops of BackgroundService under Robolectric against HotelServer. It covers the
 * five-minute marquee store and status report, the app-version report that needs a log-in, skipped
 * ticks while offline, and that the loops' Volley dispatcher threads stay constant and end when
 * the service is destroyed. Each test gives the device its own ANDROID_ID, so a report from one
 * test cannot satisfy another test's lastReport check. Time moves by advancing the paused main
 * looper, and short real sleeps let the network threads answer.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubs.HotelServer;

public class BackgroundServiceTest extends Kiosk {

    /**
     * ANDROID_ID is written before create(), so the id is already in place when the service
     * starts.
     */
    ServiceController<BackgroundService> startService(String deviceId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return Robolectric.buildService(BackgroundService.class).create();
    }

    /**
     * Advances the main looper's clock, running the callbacks that come due. It then sleeps half a
     * second of real time so Volley's threads can finish a request, and idles again to deliver
     * replies posted in the meantime.
     */
    static void idleFor(long seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyFiveMinutesTheMarqueeIsStoredForTheScreensAndTheDeviceReportsItsStatus() throws Exception {
        startService("status-device");
        // At 299 s nothing may have fired yet: the marquee is still the one Kiosk.device stored,
        // and no status report exists. One more second reaches 300 s.
        idleFor(299);
        assertEquals(MARQUEE, new SessionManager(app).getMarquee());
        assertNull(HotelServer.lastReport("api_device_status.php", "status-device"));
        idleFor(1);
        String marquee = data("marquee");
        // The reply comes back through Volley, so the test waits instead of asserting at once.
        waitFor(() -> marquee.equals(new SessionManager(app).getMarquee()));
        waitFor(() -> HotelServer.lastReport("api_device_status.php", "status-device") != null);
        // A venue screen opened afterwards must show the stored marquee, which shows the value
        // reaches the screens.
        TextView shown = open(MumtazMahal.class).findViewById(R.id.marueetextview);
        assertEquals(marquee, shown.getText().toString());
    }

    @Test
    public void theAppVersionIsReportedOnlyWhenLoggedIn() throws Exception {
        startService("version-device");
        // Without a session, 36 s must pass with no version report. The later assertion shows that
        // 36 s is enough for a report once logged in.
        idleFor(36);
        assertNull(HotelServer.lastReport("app-version.php", "version-device"));
        new SessionManager(app).createLoginSession("frontdesk", "secret", "version-device");
        idleFor(36);
        waitFor(() -> HotelServer.lastReport("app-version.php", "version-device") != null);
        // The reported username comes from the stored session.
        assertEquals("frontdesk", HotelServer.lastReport("app-version.php", "version-device").get("username"));
    }

    @Test
    public void aPollingLoopSkipsItsTicksWhileOfflineAndGoesOnOnceOnline() throws Exception {
        new SessionManager(app).createLoginSession("frontdesk", "secret", "offline-device");
        startService("offline-device");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means offline. The saved online NetworkInfo is restored
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idleFor(36);
        assertNull(HotelServer.lastReport("app-version.php", "offline-device"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        idleFor(36);
        waitFor(() -> HotelServer.lastReport("app-version.php", "offline-device") != null);
    }

    @Test
    public void theLoopsKeepTheirRequestThreadsAndStopWithTheService() throws Exception {
        new SessionManager(app).createLoginSession("frontdesk", "secret", "stopped-device");
        // Counted before the service starts, so threads already running are not charged to it.
        long before = requestThreads();
        ServiceController<BackgroundService> service = startService("stopped-device");
        idleFor(36);
        waitFor(() -> HotelServer.lastReport("app-version.php", "stopped-device") != null);
        long polling = requestThreads();
        idleFor(36);
        // Another 36 s of ticks must not add threads, so the loops keep their request threads
        // rather than creating them on each tick.
        assertEquals(polling, requestThreads());
        BackgroundService stopped = service.destroy().get();
        waitFor(() -> requestThreads() <= before);
        // After destroy, neither handler may still hold its pending runnable; otherwise the loop
        // would run again.
        assertFalse(stopped.handler.hasCallbacks(BackgroundService.runnable));
        assertFalse(stopped.handlerappversion.hasCallbacks(BackgroundService.runnableappversion));
    }
}
