/*
 * Rooms hub: one tile for each room type.
 */
package com.bratavel.taj;

import android.os.Bundle;

/**
 * Six tiles pair with six classes by position: superiorRoomTile opens SuperiorRoom and
 * tataSuiteTile opens TataSuit. Both lists must keep the same order and length.
 */
public class Rooms extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTiles(R.layout.activity_rooms,
                new int[]{R.id.superiorRoomTile,
                        R.id.luxuryRoomTile,
                        R.id.luxurySuiteTile,
                        R.id.tajClubRoomsTile,
                        R.id.tajClubExecutiveTile,
                        R.id.tataSuiteTile},
                SuperiorRoom.class, LuxuryRoom.class, LuxurySuite.class, TajClubRooms.class, TajClubExcutive.class, TataSuit.class);
    }
}
