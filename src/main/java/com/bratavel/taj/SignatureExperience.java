/*
 * Signature experiences hub: one tile for each experience.
 */
package com.bratavel.taj;

import android.os.Bundle;

/**
 * Paired by position: afternoonTeaTile opens AfternoonTea, allAboutUTile opens AllAboutU and
 * kidAtTajTile opens KidatTaj.
 */
public class SignatureExperience extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTiles(R.layout.activity_signature_experience,
                new int[]{R.id.afternoonTeaTile,
                        R.id.allAboutUTile,
                        R.id.kidAtTajTile},
                AfternoonTea.class, AllAboutU.class, KidatTaj.class);
    }
}
