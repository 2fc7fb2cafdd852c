/*
 * A hub screen: a layout of CollageView tiles, each of which opens one screen.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses call showTiles from onCreate, after super.onCreate. The hub is not finished when a
 * tile opens a screen, so it stays beneath that screen.
 */
public abstract class HubActivity extends AppCompatActivity {

    /**
     * Shows the layout and makes tiles[i] open screens[i].
     */
    void showTiles(int layout, int[] tiles, Class<?>... screens) {
        // The layout must be set before findViewById, or the tiles would not be found.
        setContentView(layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        for (int i = 0; i < tiles.length; i++) {
            // Tiles and screens are paired by index. A screens array shorter than tiles throws
            // ArrayIndexOutOfBoundsException, and a tile id missing from the layout makes
            // findViewById return null.
            final Class<?> screen = screens[i];
            findViewById(tiles[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HubActivity.this, screen));
                }
            });
        }
        // Hides the status and navigation bars. With sticky immersive mode, a swipe brings them
        // back only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
