/*
 * Opens each signature experience from its SignatureExperience tile through visit, then opens each
 * one while the server answers with an error. It also checks that closing AfternoonTea stops its
 * request threads.
 */
package com.bratavel.taj;

import org.junit.Test;

public class SignatureExperienceTest extends Kiosk {

    @Test
    public void eachTileOpensAnExperienceThatShowsItsImages() throws Exception {
        SignatureExperience signature = open(SignatureExperience.class);
        signature.findViewById(R.id.afternoonTeaTile).performClick();
        // These screens show their slides in deluxeslider and use the homebtn and backbtn ids.
        visit(AfternoonTea.class, R.id.deluxeslider, "signature.1", R.id.homebtn, R.id.backbtn, SignatureExperience.class);
        signature.findViewById(R.id.allAboutUTile).performClick();
        visit(AllAboutU.class, R.id.deluxeslider, "signature.2", R.id.homebtn, R.id.backbtn, SignatureExperience.class);
        signature.findViewById(R.id.kidAtTajTile).performClick();
        visit(KidatTaj.class, R.id.deluxeslider, "signature.4", R.id.homebtn, R.id.backbtn, SignatureExperience.class);
    }

    @Test
    public void anExperienceStaysUpWhenTheReplyHasNoSignatureArray() throws Exception {
        openWhileTheServerAnswersAnError(AfternoonTea.class, AllAboutU.class, KidatTaj.class);
    }

    @Test
    public void closingAnExperienceStopsItsRequestThreads() {
        assertClosingStopsItsRequestThreads(AfternoonTea.class);
    }
}
