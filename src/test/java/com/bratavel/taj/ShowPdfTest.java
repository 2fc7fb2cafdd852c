/*
 * Renders a downloaded PDF menu in ShowPdf and checks that every page is shown and carries text,
 * and that a menu missing from the device is reported by a toast. NATIVE graphics mode gives the
 * bitmaps real pixels, so the page contents can be sampled.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPdfTest extends Kiosk {

    @Test
    public void showsEveryPageOfTheDownloadedMenu() throws Exception {
        // Syncs the spicyduck menu first, so the file already exists when the viewer opens it.
        assertMenuSynced(open(SpicyDuck.class), "spicyduck", "dining.5");
        ShowPdf viewer = open(ShowPdf.class, new Intent(app, ShowPdf.class).putExtra("pdfname", "spicyduck"));
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The menu served for dining.5 is expected to render as exactly two pages.
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            int dark = 0;
            // Samples every second pixel in each direction; a red channel under 128 counts as
            // dark, and more than 100 dark samples is taken as visible text.
            for (int y = 0; y < page.getHeight(); y += 2) {
                for (int x = 0; x < page.getWidth(); x += 2) {
                    dark += Color.red(page.getPixel(x, y)) < 128 ? 1 : 0;
                }
            }
            assertEquals(Color.WHITE, page.getPixel(0, 0));
            assertTrue("page " + i + " shows no text", dark > 100);
        }
    }

    @Test
    public void saysSoWhenTheMenuIsNotOnTheDeviceYet() {
        open(ShowPdf.class, new Intent(app, ShowPdf.class).putExtra("pdfname", "bluebar"));
        assertEquals("The menu is not available yet.", ShadowToast.getTextOfLatestToast());
    }
}
