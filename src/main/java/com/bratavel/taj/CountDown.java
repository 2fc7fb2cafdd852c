/*
 * The idle countdown of a venue screen: when it runs out, the kiosk goes back to its home screen,
 * EventWebview, and the screen is finished.
 */
package com.bratavel.taj;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

public class CountDown {
    static final long IDLE_MILLIS = 120000;

    Activity activity;

    public CountDown(Activity activity) {
        this.activity = activity;
    }

    public void countdown() {
        new CountDownTimer(IDLE_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                activity.startActivity(new Intent(activity, EventWebview.class));
                activity.finish();
            }
        }.start();
    }
}
