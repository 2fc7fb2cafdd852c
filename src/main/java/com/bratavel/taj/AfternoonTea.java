/*
 * Shows a full-screen image slideshow for one signature entry, with a scrolling marquee and two
 * navigation buttons. onCreate inflates the layout and starts BackgroundService, then calls
 * getSliderImages. getSliderImages POSTs signature_id 1 to the signature details endpoint through
 * a new Volley queue. The "Signature" array in the response becomes an ordered map of image URLs,
 * one slide per URL, and then auto-cycling starts. The queue is kept in a field so onDestroy can
 * stop it, so onDestroy relies on getSliderImages having run first.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfternoonTea extends AppCompatActivity {
    /**
     * Looked up here and again inside the response callback; both lookups use the same view id, so
     * they give the same slider.
     */
    SliderLayout sliderShow;
    /**
     * Assigned only in getSliderImages and read in onDestroy.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afternoon_tea);
        startService(new Intent(this, BackgroundService.class));

        ImageView home = findViewById(R.id.homebtn);
        ImageView backbtn = findViewById(R.id.backbtn);
        sliderShow = findViewById(R.id.deluxeslider);
        // The slider exists by this point, but no slides are added until the network response
        // arrives.
        getSliderImages();

        // Neither button calls finish, so this activity stays on the back stack under the screen
        // it opens.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfternoonTea.this, EventWebview.class);
                startActivity(intent);
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SignatureExperience as a new activity instead of going back to the
                // previous screen.
                Intent intent = new Intent(AfternoonTea.this, SignatureExperience.class);
                startActivity(intent);
            }
        });
        {

            SessionManager sessionManager = new SessionManager(getApplicationContext());
            TextView textview = findViewById(R.id.marueetextview);

            textview.setText(sessionManager.getMarquee());
            // A TextView's marquee only scrolls while the view is selected, so this call starts
            // the text moving.
            textview.setSelected(true);
        }

        CountDown countDown =new CountDown(this);
        countDown.countdown();
        View decorView = getWindow().getDecorView();
// Hide the status bar and navigation bar (immersive full screen).
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving full screen. The
        // LAYOUT_* flags lay out content as if the bars were absent, so it does not shift when
        // they appear.
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void getSliderImages() {
        {
            // LinkedHashMap keeps insertion order, so slides appear in the same order as the JSON
            // array.
            final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
            System.out.println("enter checkusername call");
            // Base URL comes from the stringurl resource plus the API path, and the form body
            // comes from getParams below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.stringurl) + "/api/api_signature_details.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println(response);
                            try {
                                JSONObject obj = new JSONObject(response);

                                // optJSONArray returns null when the key is missing or is not an
                                // array. The check below treats that the same as an empty array:
                                // no slides are added.
                                JSONArray customerArray = obj.optJSONArray("Signature");
                                if (customerArray == null || customerArray.length() == 0) {
                                    System.out.println("No Promotions");

                                } else {
                                    for (int i = 0; i < customerArray.length(); i++) {
                                        JSONObject promotionsFound = customerArray.getJSONObject(i);
                                        // optString does not throw on a missing field, so every
                                        // array element still adds a map entry.
                                        String imgurl = promotionsFound.optString("signatureimg_image");

                                        // Keys carry the index, so repeated URLs do not collapse
                                        // into one entry. A three-element array gives
                                        // signatureimg_image0 to signatureimg_image2 and three
                                        // slides.
                                        url_maps.put("signatureimg_image" + i, imgurl);
                                    }
                                    System.out.println(url_maps);
                                    // The loop above must finish first, so a JSONException on any
                                    // element skips the whole slideshow.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sliderShow = findViewById(R.id.deluxeslider);
                                            for (String name : url_maps.keySet()) {
                                                DefaultSliderView sliderView = new DefaultSliderView(getApplicationContext());
                                                sliderView.image(url_maps.get(name));

                                                sliderShow.addSlider(sliderView);
                                            }
                                            // Sets the interval between slides to 5000 ms before
                                            // automatic cycling begins.
                                            sliderShow.setDuration(5000);
                                            sliderShow.startAutoCycle();
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                // Parse failures are only printed, and the slider stays empty.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are only printed; nothing is retried and
                            // no slides are shown.
                            System.out.println(error.toString());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as the POST form body. AllAboutU calls the same endpoint with
                    // signature_id 2 instead of 1.
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters to request
                    params.put("signature_id", "1");
                    //returning parameter
                    return params;
                }
            };
            // A new queue is created on every call. Keeping it in the field lets onDestroy stop
            // its worker threads.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
            System.out.println("checkusername call end");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is still null here if onCreate ended before getSliderImages ran.
        requestQueue.stop();
    }
}
