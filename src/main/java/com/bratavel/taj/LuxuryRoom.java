/*
 * Runs a room detail screen whose slider shows photos of the room the server returns for room_id
 * 3. onCreate keeps the display awake, starts BackgroundService, links the home button to
 * EventWebview and the back button to Rooms, fills the marquee from SessionManager, starts
 * CountDown and hides the system bars. getSliderImages posts to the room-details endpoint with
 * Volley, collects each "roomimg_image" URL from the "Room" array, and adds one slide per URL on
 * the UI thread. The requestQueue field is only assigned inside getSliderImages, so onDestroy
 * depends on onCreate having called it.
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

public class LuxuryRoom extends AppCompatActivity  {

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxury_room);
        // The flag holds only while this window is showing, so the screen stays lit for as long as
        // the room page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startService(new Intent(this, BackgroundService.class));

        ImageView homeExecutive = findViewById(R.id.homeExecutive);
        ImageView backExecutive = findViewById(R.id.backExecutive);

        // The slider is looked up here and again inside the response Runnable, so the slides land
        // in the view of this layout either way.
        sliderShow = findViewById(R.id.imageView12);
        getSliderImages();
        homeExecutive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(LuxuryRoom.this,EventWebview.class);
                startActivity(homeIntent);
            }
        });
        backExecutive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(LuxuryRoom.this,Rooms.class);
                startActivity(backIntent);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView marqueeText = findViewById(R.id.marueetextview);
        marqueeText.setText(sessionManager.getMarquee());
        // A marquee TextView only scrolls while it is selected; without this call the text would
        // sit still and be cut off.
        marqueeText.setSelected(true);
        new CountDown(LuxuryRoom.this).countdown();
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
        // and they then hide again without extra code.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


    }

    /**
     * Shared between onCreate and the response Runnable, which fills it once the reply arrives.
     */
    SliderLayout sliderShow;
    /**
     * Kept as a field only so onDestroy can stop the queue that getSliderImages created.
     */
    RequestQueue requestQueue;
    private void getSliderImages() {
        // The LinkedHashMap keeps insertion order, so slides appear in the same order as the
        // elements of the JSON array.
        final HashMap<String,String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // The POST body is the form built by getParams below; the base address comes from the
        // stringurl string resource.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl)+"/api/api_room_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // optJSONArray returns null instead of throwing when the key is absent
                            // or not an array, which is why the null check below is needed.
                            JSONArray roomArray = responseObj.optJSONArray("Room");

                            // A reply with no "Room" array is treated as an empty one;
                            // malformed JSON ends in the catch below.
                            if (roomArray == null || roomArray.length()==0) {
                                // In this branch no slides are added and auto-cycling never
                                // starts, so the slider stays empty.
                                System.out.println("No Promotions");

                            }
                            else {
                                for (int j = 0; j < roomArray.length(); j++) {
                                    JSONObject c = roomArray.getJSONObject(j);
                                    // optString yields an empty string when an element has no
                                    // "roomimg_image" field, and that value is still stored and
                                    // turned into a slide.
                                    String url = c.optString("roomimg_image");
                                    // Keys carry the index, "roomimg_image0", "roomimg_image1" and
                                    // so on, so two elements with the same URL still give two
                                    // slides; a three-element array yields three map entries.
                                    String url_value = "roomimg_image"+j;
                                    url_maps.put(url_value, url);
                                }
                                System.out.println(url_maps);
                                // Slider changes must run on the UI thread; runOnUiThread
                                // guarantees that whichever thread delivers the reply.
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
                                        // Each slide stays for 5000 ms, i.e. five seconds, before
                                        // the next one.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();



                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON lands here, is only logged, and leaves
                            // the slider empty.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only printed; the screen keeps its empty
                        // slider.
                        System.out.println(error.toString());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This id decides which room's images this screen shows; LuxurySuite sends "7" to
                // the same endpoint.
                params.put("room_id", "3");

                return params;
            }
        };

        // A fresh queue is created on each call; it is the one onDestroy later stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so a reply still in flight is not
        // processed after the activity is gone.
        requestQueue.stop();
    }
}
