/*
 * Restaurants hub: one tile for each restaurant.
 */
package com.bratavel.taj;

import android.os.Bundle;

/**
 * Paired by position: masalaKraftTile opens MasalaKraft, and so on down to capitalKitchenTile,
 * which opens CapitalKitchen. Both lists must keep the same order and length.
 */
public class Restaurants extends HubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTiles(R.layout.activity_restaurants,
                new int[]{R.id.masalaKraftTile,
                        R.id.teaLoungeTile,
                        R.id.blueBarTile,
                        R.id.spicyDuckTile,
                        R.id.capitalKitchenTile},
                MasalaKraft.class, TeaLounge.class, BlueBar.class, SpicyDuck.class, CapitalKitchen.class);
    }
}
