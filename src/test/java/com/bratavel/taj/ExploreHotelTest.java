/*
 * Clicks each of ExploreHotel's five tiles in turn and checks that the matching hub was the next
 * activity started.
 */
package com.bratavel.taj;

import org.junit.Test;

public class ExploreHotelTest extends Kiosk {

    @Test
    public void eachTileOpensItsHub() {
        ExploreHotel explore = open(ExploreHotel.class);
        // Each getNextStartedActivity call consumes one intent, so every click is checked against
        // its own intent.
        explore.findViewById(R.id.roomsTile).performClick();
        assertStarted(Rooms.class);
        explore.findViewById(R.id.restaurantsTile).performClick();
        assertStarted(Restaurants.class);
        explore.findViewById(R.id.meetingsTile).performClick();
        assertStarted(MeetingsConference.class);
        explore.findViewById(R.id.signatureTile).performClick();
        assertStarted(SignatureExperience.class);
        explore.findViewById(R.id.spaTile).performClick();
        assertStarted(JivaSpa.class);
    }
}
