/*
 * Checks that LuxuryRoom does nothing for one second less than CountDown.IDLE_MILLIS of looper
 * time, and that the final second starts EventWebview and finishes the room.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class CountDownTest extends Kiosk {

    @Test
    public void anIdleVenueScreenGoesBackToTheEventsPage() {
        LuxuryRoom room = open(LuxuryRoom.class);
        // At 119000 ms nothing has started. The next 1000 ms reaches 120000 ms, the point where
        // onFinish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CountDown.IDLE_MILLIS - 1000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(room.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertStarted(EventWebview.class);
        assertTrue(room.isFinishing());
    }
}
