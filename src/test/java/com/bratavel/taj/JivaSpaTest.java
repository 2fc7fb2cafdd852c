/*
 * Opens JivaSpa through the spa tile of ExploreHotel and checks its slider, marquee, home and back
 * buttons and menu sync. It also checks that the screen survives an error reply.
 */
package com.bratavel.taj;

import android.app.Activity;

import org.junit.Test;

public class JivaSpaTest extends Kiosk {

    @Test
    public void showsTheSpaAndKeepsItsMenu() throws Exception {
        open(ExploreHotel.class).findViewById(R.id.spaTile).performClick();
        // The slider must show the images listed under "jivaspa.1" in data.properties, and back
        // must return to ExploreHotel.
        Activity spa = visit(JivaSpa.class, R.id.imageView12, "jivaspa.1", R.id.homejiva, R.id.backjiva, ExploreHotel.class);
        // The downloaded jivaspa.pdf must match the file that is served and carry the version
        // listed under "jivaspa.1.version".
        assertMenuSynced(spa, "jivaspa", "jivaspa.1");
    }

    @Test
    public void theSpaStaysUpWhenTheReplyHasNoSpaOrMenuArray() throws Exception {
        // Every request gets an error object instead of spa data; the test fails if the screen
        // crashes on it.
        openWhileTheServerAnswersAnError(JivaSpa.class);
    }
}
