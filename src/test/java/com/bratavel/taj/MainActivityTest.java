/*
 * Checks that MainActivity starts the events page activity and that this activity loads its page,
 * that the main screen shows the promotion slides and the marquee text, and that its tiles open
 * their screens. It also checks that the screen survives a server error reply.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends Kiosk {

    @Test
    public void opensTheEventsPageAndShowsThePromotions() throws Exception {
        MainActivity main = open(MainActivity.class);
        EventWebview events = follow(EventWebview.class);
        // The WebView is taken as the first child of the events activity's content frame; its last
        // URL must be the stringurl base followed by /events.html.
        WebView page = (WebView) ((ViewGroup) events.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(events.getString(R.string.stringurl) + "/events.html", shadowOf(page).getLastLoadedUrl());
        waitForSlides(main, R.id.imageView12, "promotions");
        assertEquals(MARQUEE, ((TextView) main.findViewById(R.id.marueetextview)).getText().toString());
        main.findViewById(R.id.exploreIv).performClick();
        assertStarted(ExploreHotel.class);
        main.findViewById(R.id.eventsIv).performClick();
        assertStarted(EventWebview.class);
    }

    @Test
    public void theMainScreenStaysUpWhenTheReplyHasNoPromotionsArray() throws Exception {
        openWhileTheServerAnswersAnError(MainActivity.class);
    }
}
