/*
 * Explore the hotel: rooms, restaurants, meeting rooms, signature experiences and the spa.
 */
package com.bratavel.taj;

import android.os.Bundle;

/**
 * Ids and classes pair by position: roomsTile opens Rooms and spaTile opens JivaSpa. Reordering
 * one list without the other sends taps to the wrong screen.
 */
public class ExploreHotel extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before showTiles, which sets the content view.
        super.onCreate(savedInstanceState);
        showTiles(R.layout.activity_explore_hotel,
                new int[]{R.id.roomsTile,
                        R.id.restaurantsTile,
                        R.id.meetingsTile,
                        R.id.signatureTile,
                        R.id.spaTile},
                Rooms.class, Restaurants.class, MeetingsConference.class, SignatureExperience.class, JivaSpa.class);
    }
}
