/*
 * Runs a meeting venue screen whose slider shows the photos the server returns for meeting_id 3.
 * onCreate keeps the display awake, starts BackgroundService, links the home button to
 * EventWebview and the back button to MeetingsConference, sets the marquee text from
 * SessionManager, starts CountDown and hides the system bars. getSliderImages posts to the
 * meeting-details endpoint with Volley, gathers each "meetingimg_image" from the "Meeting" array,
 * and adds them as slides on the UI thread. onDestroy stops the queue that getSliderImages stores,
 * so that method must have run during onCreate.
 */
package com.bratavel.taj;

import android.annotation.SuppressLint;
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

public class MumtazMahal extends AppCompatActivity  {


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumtaz_mahal);
        // The display stays awake only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startService(new Intent(this, BackgroundService.class));

        ImageView crystalButton = findViewById(R.id.homeCrystal);
        ImageView backCrystal = findViewById(R.id.backCrystal);

        // The slider is looked up again inside the response Runnable before slides are added.
        sliderShow = findViewById(R.id.imageView12);
        getSliderImages();
        crystalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(MumtazMahal.this,EventWebview.class);
                startActivity(homeIntent);
            }
        });
        backCrystal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leads to MeetingsConference, unlike the room screens, which return to
                // Rooms.
                Intent backIntent = new Intent(MumtazMahal.this,MeetingsConference.class);
                startActivity(backIntent);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView marqueeText = findViewById(R.id.marueetextview);
        marqueeText.setText(sessionManager.getMarquee());
        // Selection starts the marquee scrolling.
        marqueeText.setSelected(true);
        new CountDown(MumtazMahal.this).countdown();
        // Hides the status and navigation bars in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


    }
    /**
     * Filled when the meeting images arrive.
     */
    SliderLayout sliderShow;
    /**
     * Kept for onDestroy to stop.
     */
    RequestQueue requestQueue;
    private void getSliderImages() {
        // Insertion order is kept, so slide order matches the "Meeting" array.
        final HashMap<String,String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl)+"/api/api_meeting_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // Null when "Meeting" is missing, which the check below covers.
                            JSONArray meetingArray = responseObj.optJSONArray("Meeting");

                            if (meetingArray == null || meetingArray.length()==0) {
                                // With no images the slider stays empty and never starts cycling.
                                System.out.println("No Promotions");

                            }
                            else {
                                for (int j = 0; j < meetingArray.length(); j++) {
                                    JSONObject c = meetingArray.getJSONObject(j);
                                    // A missing field gives an empty string that still becomes a
                                    // slide.
                                    String url = c.optString("meetingimg_image");
                                    // The index in each key keeps entries distinct, so two
                                    // elements give two slides even with the same URL.
                                    String url_value = "meetingimg_image"+j;
                                    url_maps.put(url_value, url);
                                }
                                System.out.println(url_maps);
                                // Slides are added on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("ResourceType")
                                    @Override
                                    public void run() {
                                        sliderShow = findViewById(R.id.imageView12);
                                        for (String name : url_maps.keySet()) {
                                            DefaultSliderView sliderView = new DefaultSliderView(getApplicationContext());
                                            sliderView.image(url_maps.get(name));
                                            sliderShow.addSlider(sliderView);
                                        }
                                        // Each photo is shown for 5000 ms.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();



                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged and leaves the slider empty.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request errors are only printed.
                        System.out.println(error.toString());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Id 3 picks this venue from the meeting-details endpoint.
                params.put("meeting_id", "3");

                return params;
            }
        };

        // A fresh queue per call, stored for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers so a pending reply is not handled after destruction.
        requestQueue.stop();
    }
}
