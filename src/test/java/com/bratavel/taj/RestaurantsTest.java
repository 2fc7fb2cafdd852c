/*
 * Opens each dining venue from its Restaurants tile, passing visit the venue class, slider id,
 * data key, home and back button ids and the screen to return to. It then checks with
 * assertMenuSynced that the venue's PDF menu was handled under the given file name and data key. A
 * second test opens every venue while the server answers with an error.
 */
package com.bratavel.taj;

import android.app.Activity;

import org.junit.Test;

public class RestaurantsTest extends Kiosk {

    @Test
    public void eachTileOpensARestaurantThatShowsItsImagesAndKeepsItsMenu() throws Exception {
        Restaurants restaurants = open(Restaurants.class);
        restaurants.findViewById(R.id.masalaKraftTile).performClick();
        // venue holds the activity that visit returns, so the menu check runs against that screen;
        // the same variable is reused for each venue in turn.
        Activity venue = visit(MasalaKraft.class, R.id.imageView12, "dining.1", R.id.homeShamiana, R.id.backShamiana, Restaurants.class);
        assertMenuSynced(venue, "masalaart", "dining.1");
        restaurants.findViewById(R.id.teaLoungeTile).performClick();
        venue = visit(TeaLounge.class, R.id.imageView12, "dining.3", R.id.homeShamiana, R.id.backShamiana, Restaurants.class);
        assertMenuSynced(venue, "tealounge", "dining.3");
        restaurants.findViewById(R.id.blueBarTile).performClick();
        venue = visit(BlueBar.class, R.id.imageView12, "dining.4", R.id.homeShamiana, R.id.backShamiana, Restaurants.class);
        assertMenuSynced(venue, "bluebar", "dining.4");
        restaurants.findViewById(R.id.spicyDuckTile).performClick();
        venue = visit(SpicyDuck.class, R.id.imageView12, "dining.5", R.id.homeShamiana, R.id.backShamiana, Restaurants.class);
        assertMenuSynced(venue, "spicyduck", "dining.5");
        restaurants.findViewById(R.id.capitalKitchenTile).performClick();
        venue = visit(CapitalKitchen.class, R.id.imageView12, "dining.6", R.id.homeShamiana, R.id.backShamiana, Restaurants.class);
        assertMenuSynced(venue, "capitalkitchen", "dining.6");
    }

    @Test
    public void aRestaurantStaysUpWhenTheReplyHasNoDiningOrMenuArray() throws Exception {
        openWhileTheServerAnswersAnError(MasalaKraft.class, TeaLounge.class, BlueBar.class,
                SpicyDuck.class, CapitalKitchen.class);
    }
}
