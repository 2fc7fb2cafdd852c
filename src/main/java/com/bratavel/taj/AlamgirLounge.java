/*
 * Shows a full-screen image slideshow for one meeting venue, with a scrolling marquee, a home
 * button and a back button. The window is also kept awake. onCreate inflates the layout and starts
 * BackgroundService, then calls getSliderImages. getSliderImages POSTs meeting_id 8 to the meeting
 * details endpoint through a new Volley queue. The "Meeting" array in the response becomes an
 * ordered map of image URLs that fills the slider and starts auto-cycling. onDestroy stops that
 * queue, so it relies on getSliderImages having run first.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

public class AlamgirLounge extends AppCompatActivity {
    /**
     * Looked up in onCreate and again in the response callback under the same id, imageView12.
     */
    SliderLayout sliderShow;
    /**
     * Assigned only in getSliderImages and read in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamgir_lounge);
        startService(new Intent(this, BackgroundService.class));
        // Keeps the display from sleeping while this window is visible. The flag is tied to the
        // window, so leaving the screen releases it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImageView home = findViewById(R.id.homeCrystal);
        ImageView back = findViewById(R.id.backCrystal);
sliderShow=findViewById(R.id.imageView12);
        // Slides are added only later, once the network response arrives.
        getSliderImages();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlamgirLounge.this, EventWebview.class);
                startActivity(intent);
            }
        });
        // Opens MeetingsConference as a new activity without finishing this one, so this screen
        // stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AlamgirLounge.this,MeetingsConference.class);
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
        // LAYOUT_* flags keep content from shifting when the bars reappear.
        decorView.setSystemUiVisibility(uiOptions);

    }

    private void getSliderImages() {
        {
            // Insertion order is kept, so slides follow the order of the JSON array.
            final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
            System.out.println("enter checkusername call");
            // Base URL comes from the stringurl resource; the POST form body comes from getParams
            // below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.stringurl) + "/api/api_meeting_details.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println(response);
                            try {
                                JSONObject obj = new JSONObject(response);

                                // optJSONArray returns null for a missing or non-array key. The
                                // check below treats that like an empty array, and no slides are
                                // built.
                                JSONArray customerArray = obj.optJSONArray("Meeting");
                                if (customerArray == null || customerArray.length() == 0) {
                                    System.out.println("No Promotions");

                                } else {
                                    for (int i = 0; i < customerArray.length(); i++) {
                                        JSONObject promotionsFound = customerArray.getJSONObject(i);
                                        // optString does not throw on a missing field, so each
                                        // element still adds an entry.
                                        String imgurl = promotionsFound.optString("meetingimg_image");

                                        // Index-suffixed keys keep duplicate URLs apart. Two
                                        // elements give meetingimg_image0 and meetingimg_image1,
                                        // which means two slides.
                                        url_maps.put("meetingimg_image" + i, imgurl);
                                    }
                                    System.out.println(url_maps);
                                    // Runs only after every element parsed; one bad element throws
                                    // before this point and no slides are shown.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sliderShow = findViewById(R.id.imageView12);
                                            for (String name : url_maps.keySet()) {
                                                DefaultSliderView sliderView = new DefaultSliderView(getApplicationContext());
                                                sliderView.image(url_maps.get(name));

                                                sliderShow.addSlider(sliderView);
                                            }
                                            // Sets a 5000 ms interval between slides, then starts
                                            // automatic cycling.
                                            sliderShow.setDuration(5000);
                                            sliderShow.startAutoCycle();
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is only printed, and the slider stays empty.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Request failures are only printed, with no retry.
                            System.out.println(error.toString());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // The request carries only meeting_id, fixed at 8 for this screen.
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters to request
                    params.put("meeting_id", "8");
                    //returning parameter
                    return params;
                }
            };
            // A fresh queue per call, stored so onDestroy can stop its worker threads.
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
