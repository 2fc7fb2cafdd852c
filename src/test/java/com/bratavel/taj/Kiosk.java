/*
 * What the tests share: the hotel server stand-in running for each test class, the device's
 * ANDROID_ID, and ways to open screens, wait for the server's replies and read the sliders.
 */
package com.bratavel.taj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.daimajia.slider.library.SliderAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.HotelServer;

@RunWith(RobolectricTestRunner.class)
public abstract class Kiosk {
    static final String DEVICE_ID = "kiosk-test-1";
    static final String MARQUEE = "Marquee stored by the background service";
    Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        HotelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        HotelServer.stop();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        new SessionManager(app).createMarquee(MARQUEE);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity that the app started, opened as the system would; fails unless it is of that class. */
    <T extends Activity> T follow(Class<T> screen) {
        return open(screen, assertStarted(screen));
    }

    /** Fails unless the next activity that the app started is of that class. */
    Intent assertStarted(Class<?> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Opens the venue screen that a tile started, waits for its slider to show the images that the
     * data lists under key, and checks its marquee and its home and back buttons.
     */
    Activity visit(Class<? extends Activity> screen, int slider, String key, int home, int back, Class<?> hub) throws IOException {
        Activity venue = follow(screen);
        waitForSlides(venue, slider, key);
        TextView marquee = venue.findViewById(R.id.marueetextview);
        if (marquee != null) {
            assertEquals(MARQUEE, marquee.getText().toString());
        }
        venue.findViewById(home).performClick();
        assertStarted(EventWebview.class);
        venue.findViewById(back).performClick();
        assertStarted(hub);
        return venue;
    }

    File documents(String name) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
    }

    String checksum(File file) {
        return new ChecksumValue(app).getChecksumValue(file);
    }

    /**
     * Waits until the menu PDF that the data lists under key has landed as <pdfname>.pdf with its
     * version stored, then checks that the menu button opens it in ShowPdf.
     */
    void assertMenuSynced(Activity venue, String pdfname, String key) throws IOException {
        File menu = documents(pdfname + ".pdf");
        String served = checksum(new File("stubs/hotel", data(key + ".pdf")));
        waitFor(() -> served.equals(checksum(menu)));
        assertEquals(data(key + ".version"), new DatabaseHelper(app).getpdfversion(pdfname + ".pdf"));
        venue.findViewById(R.id.menu).performClick();
        assertEquals(pdfname, assertStarted(ShowPdf.class).getStringExtra("pdfname"));
    }

    /** Runs the main looper until done, as the replies that Volley delivers there come in. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The file names of the images on a slider, sorted. */
    static List<String> slides(Activity screen, int sliderId) {
        SliderAdapter adapter = ReflectionHelpers.getField(screen.findViewById(sliderId), "mSliderAdapter");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String url = adapter.getSliderView(i).getUrl();
            names.add(url.substring(url.lastIndexOf('/') + 1));
        }
        Collections.sort(names);
        return names;
    }

    /** Waits until the slider shows what the stand-in's data lists under key, and fails if it never does. */
    static void waitForSlides(Activity screen, int sliderId, String key) throws IOException {
        List<String> expected = new ArrayList<>(Arrays.asList(data(key).split(",")));
        Collections.sort(expected);
        waitFor(() -> slides(screen, sliderId).size() == expected.size());
        assertEquals(expected, slides(screen, sliderId));
    }

    /** Stops the stand-in and starts a server at its address that answers every request with what reply gives. */
    static HttpServer serverReplying(Supplier<String> reply) throws IOException {
        HotelServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HotelServer.PORT), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void restoreStandIn(HttpServer server) throws IOException {
        server.stop(0);
        HotelServer.start();
    }

    /** Opens each screen while the server answers every request with an error object; fails if one crashes on it. */
    @SafeVarargs
    static void openWhileTheServerAnswersAnError(Class<? extends Activity>... screens) throws Exception {
        AtomicInteger answered = new AtomicInteger();
        HttpServer server = serverReplying(() -> {
            answered.incrementAndGet();
            return "{\"error\":\"not found\"}";
        });
        try {
            for (Class<? extends Activity> screen : screens) {
                int before = answered.get();
                open(screen);
                waitFor(() -> answered.get() > before);
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            restoreStandIn(server);
        }
    }

    /** The request threads (Volley's dispatchers) that are running. */
    static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher).count();
    }

    /** Opens the screen and closes it again; fails unless the request threads that it started stop. */
    static void assertClosingStopsItsRequestThreads(Class<? extends Activity> screen) {
        long before = requestThreads();
        Robolectric.buildActivity(screen).setup().destroy();
        waitFor(() -> requestThreads() <= before);
    }

    static String data(String key) throws IOException {
        Properties data = new Properties();
        try (Reader in = new FileReader("stubs/hotel/data.properties")) {
            data.load(in);
        }
        return data.getProperty(key);
    }
}
