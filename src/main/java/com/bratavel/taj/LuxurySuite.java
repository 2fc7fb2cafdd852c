/*
 * Runs the suite detail screen, which has the same layout behavior as the room screens but asks
 * the room-details endpoint for room_id 7. onCreate keeps the display awake, starts
 * BackgroundService, sends the home button to EventWebview and the back button to Rooms, sets the
 * marquee text from SessionManager, starts CountDown and hides the system bars. getSliderImages
 * posts the id with Volley, maps every "roomimg_image" in the "Room" array to a numbered key, and
 * turns each entry into a slide on the UI thread. onDestroy stops the queue that getSliderImages
 * stored in requestQueue, so that method must have run first.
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

public class LuxurySuite extends AppCompatActivity {

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxury_suite);
        // Keeps the display awake only while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startService(new Intent(this, BackgroundService.class));

        ImageView homeExecutive = findViewById(R.id.homeExecutive);
        ImageView backExecutive = findViewById(R.id.backExecutive);

        // The slider is also looked up again inside the response Runnable before slides are added.
        sliderShow = findViewById(R.id.imageView12);
        getSliderImages();
        homeExecutive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(LuxurySuite.this,EventWebview.class);
                startActivity(homeIntent);
            }
        });
        backExecutive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(LuxurySuite.this,Rooms.class);
                startActivity(backIntent);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView marqueeText = findViewById(R.id.marueetextview);
        marqueeText.setText(sessionManager.getMarquee());
        // Selection is what starts the marquee scrolling; an unselected TextView shows the text
        // static and truncated.
        marqueeText.setSelected(true);
        new CountDown(LuxurySuite.this).countdown();
        // These flags hide both status and navigation bars in sticky immersive mode, so a swipe
        // reveals them only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


    }
    /**
     * Read by the response Runnable when the server reply arrives.
     */
    SliderLayout sliderShow;
    /**
     * Stored so onDestroy can stop the queue built in getSliderImages.
     */
    RequestQueue requestQueue;
    private void getSliderImages() {
        // Insertion order is preserved, so slide order follows the order of the "Room" array.
        final HashMap<String,String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // The POST form fields come from the getParams override further down.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl)+"/api/api_room_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            JSONArray roomArray = responseObj.optJSONArray("Room");

                            // A missing "Room" key is reported like an empty array.
                            if (roomArray == null || roomArray.length()==0) {
                                // Nothing is added to the slider here, and auto-cycling is never
                                // started.
                                System.out.println("No Promotions");

                            }
                            else {
                                for (int j = 0; j < roomArray.length(); j++) {
                                    JSONObject c = roomArray.getJSONObject(j);
                                    // A missing "roomimg_image" field gives an empty string, which
                                    // is still stored as a slide URL.
                                    String url = c.optString("roomimg_image");
                                    // With the index in the key, each array element gets its own
                                    // entry even if URLs repeat: four elements give keys 0 through
                                    // 3.
                                    String url_value = "roomimg_image"+j;
                                    url_maps.put(url_value, url);
                                }
                                System.out.println(url_maps);
                                // Adding slides touches views, so the work is posted to the UI
                                // thread.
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
                                        // Slides change every 5000 ms.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();



                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // Invalid JSON ends up here; it is only logged and the slider remains
                            // empty.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request failures are only printed, with no change to the screen.
                        System.out.println(error.toString());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Id 7 selects the suite's images; LuxuryRoom sends "3" to the same endpoint.
                params.put("room_id", "7");

                return params;
            }
        };

        // A new queue is built per call and stored for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping halts the dispatchers so a late reply is not handled after destruction.
        requestQueue.stop();
    }
}
