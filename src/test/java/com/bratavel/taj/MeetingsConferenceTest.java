/*
 * Clicks each meeting tile of MeetingsConference in turn and hands visit the room's class, slider
 * id, data key, home and back button ids and the screen to return to. A second test opens each
 * room while the server answers with an error.
 */
package com.bratavel.taj;

import org.junit.Test;

public class MeetingsConferenceTest extends Kiosk {

    @Test
    public void eachTileOpensAMeetingRoomThatShowsItsImages() throws Exception {
        MeetingsConference meetings = open(MeetingsConference.class);
        meetings.findViewById(R.id.mumtazMahalTile).performClick();
        visit(MumtazMahal.class, R.id.imageView12, "meeting.3", R.id.homeCrystal, R.id.backCrystal, MeetingsConference.class);
        meetings.findViewById(R.id.alamgirLoungeTile).performClick();
        visit(AlamgirLounge.class, R.id.imageView12, "meeting.8", R.id.homeCrystal, R.id.backCrystal, MeetingsConference.class);
        meetings.findViewById(R.id.wazirLoungeTile).performClick();
        visit(WazirLounge.class, R.id.imageView12, "meeting.9", R.id.homeCrystal, R.id.backCrystal, MeetingsConference.class);
    }

    @Test
    public void aMeetingRoomStaysUpWhenTheReplyHasNoMeetingArray() throws Exception {
        openWhileTheServerAnswersAnError(MumtazMahal.class, AlamgirLounge.class, WazirLounge.class);
    }
}
