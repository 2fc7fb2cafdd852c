/*
 * Shows a full-screen image slideshow for a second signature entry, with home and back buttons.
 * onCreate inflates the layout, starts BackgroundService and calls getSliderImages.
 * getSliderImages POSTs signature_id 2 to the same signature details endpoint AfternoonTea uses.
 * The "Signature" array in the response becomes an ordered map of image URLs, one slide each, and
 * auto-cycling starts. Unlike the other two screens, there is no marquee setup here. onDestroy
 * stops the Volley queue that getSliderImages stored.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

public class AllAboutU extends AppCompatActivity {
    /**
     * Assigned here and again in the response callback from the same id, deluxeslider.
     */
    SliderLayout sliderShow;
    /**
     * Set only in getSliderImages and read in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_about_u);
        startService(new Intent(this, BackgroundService.class));

        ImageView home = findViewById(R.id.homebtn);
        ImageView backbtn = findViewById(R.id.backbtn);
        sliderShow = findViewById(R.id.deluxeslider);

        // Slides appear only when the response arrives, after onCreate has returned.
        getSliderImages();

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllAboutU.this, EventWebview.class);
                startActivity(intent);
            }
        });
        // Opens SignatureExperience as a new activity without finishing this one, so this screen
        // stays on the back stack.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllAboutU.this, SignatureExperience.class);
                startActivity(intent);
            }
        });
        CountDown countDown =new CountDown(this);
        countDown.countdown();
        View decorView = getWindow().getDecorView();
// Hide the status bar and navigation bar (immersive full screen).
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // IMMERSIVE_STICKY shows the bars only briefly after a swipe. The LAYOUT_* flags keep
        // content laid out as if the bars were hidden.
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void getSliderImages() {
        {
            // LinkedHashMap keeps slides in JSON array order.
            final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
            System.out.println("enter checkusername call");
            // Base URL comes from the stringurl resource, and the body comes from getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.stringurl) + "/api/api_signature_details.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println(response);
                            try {
                                JSONObject obj = new JSONObject(response);

                                // A missing or non-array "Signature" value gives null, which is
                                // handled like an empty array: no slides.
                                JSONArray customerArray = obj.optJSONArray("Signature");
                                if (customerArray == null || customerArray.length() == 0) {
                                    System.out.println("No Promotions");

                                } else {
                                    for (int i = 0; i < customerArray.length(); i++) {
                                        JSONObject promotionsFound = customerArray.getJSONObject(i);
                                        // optString does not throw when the field is absent, so
                                        // every element still adds an entry.
                                        String imgurl = promotionsFound.optString("signatureimg_image");

                                        // Index suffixes keep keys unique even when URLs repeat,
                                        // so three elements give three slides.
                                        url_maps.put("signatureimg_image" + i, imgurl);
                                    }
                                    System.out.println(url_maps);
                                    // Reached only if every element parsed; a JSONException from
                                    // any element skips the whole slideshow.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sliderShow = findViewById(R.id.deluxeslider);
                                            for (String name : url_maps.keySet()) {
                                                DefaultSliderView sliderView = new DefaultSliderView(getApplicationContext());
                                                sliderView.image(url_maps.get(name));

                                                sliderShow.addSlider(sliderView);
                                            }
                                            // Sets a 5000 ms interval between slides before
                                            // cycling starts.
                                            sliderShow.setDuration(5000);
                                            sliderShow.startAutoCycle();
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                // Bad JSON is only printed, and the slider stays empty.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only printed, and nothing is retried.
                            System.out.println(error.toString());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Only signature_id is sent; 2 here, where AfternoonTea sends 1.
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters to request
                    params.put("signature_id", "2");
                    //returning parameter
                    return params;
                }
            };
            // Each call builds its own queue, kept so onDestroy can stop it.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
            System.out.println("checkusername call end");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null here only if onCreate ended before getSliderImages.
        requestQueue.stop();
    }
}
