/*
 * Stand-in for the kiosk device, the host that runs the app, which can't be had here. It is the
 * README's start: under Robolectric it starts the hotel server stand-in, gives the device its
 * ANDROID_ID as a device has one, launches the manifest's launcher activity (the log-in) and
 * nothing else, types -Dusername and -Dpassword and taps Log in when they are given, runs the
 * main looper long enough for the server's replies, prints what the screen shows and writes
 * target/start.png.
 *   mvn -q test -Dtest=Start [-Dusername=NAME -Dpassword=WORD]
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavel.taj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        HotelServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "kiosk-lobby-1");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            String username = System.getProperty("username");
            if (username != null) {
                ((EditText) activity.findViewById(R.id.UsernameEt)).setText(username);
                ((EditText) activity.findViewById(R.id.PasswordEt)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.btnLogin).performClick();
            }
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(decor, "  ");
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screenshot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            HotelServer.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getText().length() == 0 && text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "";
            String error = text.getError() != null ? " error \"" + text.getError() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " \"" + text.getText() + "\"" + hint + error);
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
