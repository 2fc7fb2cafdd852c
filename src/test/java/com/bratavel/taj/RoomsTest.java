/*
 * Drives each room tile of Rooms through visit, then opens every room while the server answers
 * with an error. It also checks, through assertClosingStopsItsRequestThreads, that closing a room
 * ends its request threads.
 */
package com.bratavel.taj;

import org.junit.Test;

public class RoomsTest extends Kiosk {

    @Test
    public void eachTileOpensARoomThatShowsItsImages() throws Exception {
        Rooms rooms = open(Rooms.class);
        rooms.findViewById(R.id.superiorRoomTile).performClick();
        visit(SuperiorRoom.class, R.id.imageView12, "room.1", R.id.homeSuperior, R.id.backSuperior, Rooms.class);
        rooms.findViewById(R.id.luxuryRoomTile).performClick();
        // LuxuryRoom and LuxurySuite use the homeExecutive and backExecutive ids, so each visit
        // must name the button ids that its own layout has.
        visit(LuxuryRoom.class, R.id.imageView12, "room.3", R.id.homeExecutive, R.id.backExecutive, Rooms.class);
        rooms.findViewById(R.id.luxurySuiteTile).performClick();
        visit(LuxurySuite.class, R.id.imageView12, "room.7", R.id.homeExecutive, R.id.backExecutive, Rooms.class);
        rooms.findViewById(R.id.tajClubRoomsTile).performClick();
        // The two Taj Club rooms and the Tata suite show their slides in luxuryslider rather than
        // imageView12.
        visit(TajClubRooms.class, R.id.luxuryslider, "room.4", R.id.homeClubroom, R.id.backClubroom, Rooms.class);
        rooms.findViewById(R.id.tajClubExecutiveTile).performClick();
        visit(TajClubExcutive.class, R.id.luxuryslider, "room.6", R.id.homeClubroom, R.id.backClubroom, Rooms.class);
        rooms.findViewById(R.id.tataSuiteTile).performClick();
        visit(TataSuit.class, R.id.luxuryslider, "room.11", R.id.homeClubroom, R.id.backClubroom, Rooms.class);
    }

    @Test
    public void aRoomStaysUpWhenTheReplyHasNoRoomArray() throws Exception {
        openWhileTheServerAnswersAnError(SuperiorRoom.class, LuxuryRoom.class, LuxurySuite.class,
                TajClubRooms.class, TajClubExcutive.class, TataSuit.class);
    }

    @Test
    public void closingARoomStopsItsRequestThreads() {
        // One room is checked from each of the two button-id groups that the visits above use:
        // Superior and Clubroom.
        assertClosingStopsItsRequestThreads(SuperiorRoom.class);
        assertClosingStopsItsRequestThreads(TajClubExcutive.class);
    }
}
