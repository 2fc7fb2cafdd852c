/*
 * Shows the tea lounge screen: a slideshow of images fetched from the server, a scrolling marquee,
 * and buttons to go home, go back to the restaurant list or open the menu PDF. onCreate first
 * reads the stored PDF version from the database and checksums the local copy, then sends the
 * request; the response callback reads both values to decide whether to download the PDF again.
 * The same server reply drives the slider and the PDF check, one after the other. The request
 * queue is created with the request and stopped in onDestroy.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeaLounge extends AppCompatActivity {

    /**
     * Looked up in onCreate and looked up again inside the response callback before slides are
     * added to it.
     */
    SliderLayout sliderShow;
    /**
     * A new queue is created on each getSliderImages call and stopped when the activity is
     * destroyed.
     */
    RequestQueue mRequestQueue;
    /**
     * pdfname holds the bare name "tealounge"; the database key and the file name add ".pdf" to
     * it. staticversion and checksumString are set in onCreate before the request is queued, so
     * the response callback can read both.
     */
    String staticversion, pdfname, checksumString;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_lounge);

        // Keeps the display from sleeping while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ImageView home = findViewById(R.id.homeShamiana);
        final ImageView back = findViewById(R.id.backShamiana);
        final ImageView menu = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);

        pdfname = "tealounge";
        databaseHelper = new DatabaseHelper(this);
        // A null result means no version is stored for "tealounge.pdf", and the response handler
        // then treats the PDF as never downloaded.
        staticversion = databaseHelper.getpdfversion(pdfname + ".pdf");
        System.out.println("Database pdf name ====" + staticversion);

        // The local PDF is looked for in the app's external Documents directory, and its checksum
        // is later compared with the server's "shafile" value.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File myFile = new File(externalFilesDir, pdfname + ".pdf");
        ChecksumValue checksumValue = new ChecksumValue(TeaLounge.this);
        checksumString = checksumValue.getChecksumValue(myFile);
        System.out.println("checksumString===" + checksumString);

        // The request is sent only after staticversion and checksumString are set, because its
        // callback reads both.
        getSliderImages();
        Intent in = new Intent(TeaLounge.this, BackgroundService.class);
        startService(in);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeaLounge.this, EventWebview.class);
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeaLounge.this, Restaurants.class);
                startActivity(i);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeaLounge.this, ShowPdf.class);
                // Passes the bare name without ".pdf".
                i.putExtra("pdfname", pdfname);
                startActivity(i);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        final TextView textView = findViewById(R.id.marueetextview);
        textView.setText(sessionManager.getMarquee());
        // A marquee TextView scrolls only while it is selected.
        textView.setSelected(true);

        CountDown countDown = new CountDown(TeaLounge.this);
        countDown.countdown();

        // Sticky immersive mode: both system bars are hidden, and a swipe shows them briefly
        // before they hide again.
        getWindow().getDecorView().setSystemUiVisibility
                (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
    }

    private void getSliderImages() {

        // LinkedHashMap keeps insertion order, so the slides appear in the same order as the
        // "Dining" array.
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // Volley sends the getParams values as a form-encoded POST body and calls onResponse or
        // onErrorResponse on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.stringurl) + "/api/api_dining_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray1 = jsonObject.optJSONArray("Dining");

                            // optJSONArray returns null when the key is absent, so a reply without
                            // "Dining" is treated as an empty one.
                            if (jsonArray1 == null || jsonArray1.length() == 0) {
                                System.out.println("No Promotions");
                            } else {
                                for (int i = 0; i < jsonArray1.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    // optString returns an empty string rather than throwing when
                                    // "restoimg_image" is missing, so that entry still gets a
                                    // slide.
                                    String sliderImages = jsonObject1.optString("restoimg_image");
                                    // Keys are index-suffixed, so entries with the same URL still
                                    // get separate slides.
                                    String sName = "restoimg_image" + i;
                                    url_maps.put(sName, sliderImages);
                                }
                                System.out.println(url_maps);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Looks the slider up again in the view hierarchy before
                                        // it is filled.
                                        sliderShow = findViewById(R.id.imageView12);
                                        for (String name : url_maps.keySet()) {
                                            DefaultSliderView defaultSliderView = new DefaultSliderView(getApplicationContext());
                                            defaultSliderView
                                                    .image(url_maps.get(name));

                                            sliderShow.addSlider(defaultSliderView);
                                        }
                                        // Each slide stays on screen for 5000 ms before
                                        // auto-cycling moves to the next one.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();
                                    }
                                });
                            }
                            // Checked whether or not any slides were found. A missing or empty
                            // "Diningpdf" leaves the local file and the database unchanged.
                            JSONArray jsonArray = jsonObject.optJSONArray("Diningpdf");
                            if (jsonArray == null || jsonArray.length() == 0) {
                                System.out.println("No pdf");
                            } else {
                                // Expects three objects in fixed positions: the URL at index 0,
                                // the version at 1 and the checksum at 2. With fewer entries
                                // getJSONObject throws a JSONException, which the catch below
                                // handles, so no download starts.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                                JSONObject jsonObject3 = jsonArray.getJSONObject(2);

                                String pdf = jsonObject1.optString("pdf");
                                String version = jsonObject2.optString("version");
                                String shavalue = jsonObject3.optString("shafile");

                                System.out.println("pdf url==" + pdf + "-" + shavalue);
                                // The branches are tried in order: no stored version, then
                                // checksum mismatch, then a newer version number. For example,
                                // stored "2", server "3" and matching checksums reach the third
                                // branch; stored "3", server "3" and matching checksums reach the
                                // last one.
                                if (staticversion == null) {
                                    System.out.println("Status===new fresh pdf downloaded======");
                                    Downloadpdf downloadpdf = new Downloadpdf(TeaLounge.this);
                                    downloadpdf.download(pdf, pdfname);
                                    // The version is recorded right after download() is called. If the
                                    // download fails afterwards, the database already claims the
                                    // new version, and only the checksum branch will retry it.
                                    databaseHelper.insertpdfinfo(pdfname + ".pdf", version);
                                } else if (!checksumString.equals(shavalue)) {
                                    System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                    Downloadpdf downloadpdf = new Downloadpdf(TeaLounge.this);
                                    downloadpdf.download(pdf, pdfname);
                                    databaseHelper.updatepdfinfo(pdfname + ".pdf", version);
                                } else if (Integer.parseInt(staticversion) < Integer.parseInt(version)) {
                                    System.out.println("Status===updated pdf downloaded======");
                                    Downloadpdf downloadpdf = new Downloadpdf(TeaLounge.this);
                                    downloadpdf.download(pdf, pdfname);
                                    databaseHelper.updatepdfinfo(pdfname + ".pdf", version);
                                } else {
                                    System.out.println("Status===" + pdfname + ".pdf = No update available");
                                }
                            }

                        } catch (JSONException e) {
                            // Parsing stops where the exception is thrown. Slides already posted
                            // to the slider stay, and the PDF check does not run.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, so the slider stays empty and
                        // the PDF is not checked.
                        System.out.println(error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("dining_id", "3");
                return params;
            }
        };
        // A queue of its own for this activity's single request, so that onDestroy can stop it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(stringRequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in getSliderImages so that its dispatcher threads end with the
        // activity.
        mRequestQueue.stop();
    }
}
