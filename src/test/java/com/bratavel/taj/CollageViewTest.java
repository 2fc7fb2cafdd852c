/*
 * Draws a black-filled CollageView onto a 100x60 bitmap with native graphics, then samples four
 * pixels to check the white border inset 8 px, the image inside it, and the unpainted margin.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewTest {

    @Test
    public void drawsAWhiteBorderEightPixelsIn() {
        CollageView view = new CollageView(RuntimeEnvironment.getApplication());
        // FIT_XY stretches the colour drawable over the whole view, so any white pixel inside must
        // come from the border.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.BLACK));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        // A new ARGB_8888 bitmap starts fully transparent, so pixels the view leaves alone read as
        // TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // x = 8 is the left inset. y = 51 sits just above the bottom inset, 60 − 8 = 52.
        assertEquals(Color.WHITE, bitmap.getPixel(8, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 51));
        assertEquals(Color.BLACK, bitmap.getPixel(50, 30));
        // The corner lies in the 8 px margin, which the test expects to stay unpainted by both the
        // image and the border.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
