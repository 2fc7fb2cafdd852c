/*
 * Meetings and conferences hub: one tile for each meeting room.
 */
package com.bratavel.taj;

import android.os.Bundle;

/**
 * Paired by position: mumtazMahalTile opens MumtazMahal, alamgirLoungeTile opens AlamgirLounge and
 * wazirLoungeTile opens WazirLounge. Both lists must keep the same order.
 */
public class MeetingsConference extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTiles(R.layout.activity_meetings_conference,
                new int[]{R.id.mumtazMahalTile,
                        R.id.alamgirLoungeTile,
                        R.id.wazirLoungeTile},
                MumtazMahal.class, AlamgirLounge.class, WazirLounge.class);
    }
}
