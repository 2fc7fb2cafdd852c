/*
 * Shows the meeting lounge screen: a slideshow of images fetched from the server, a scrolling
 * marquee, and buttons to go home or back to the meetings screen. onCreate wires up the views and
 * sends a single POST request; the response callback parses the "Meeting" array and fills the
 * slider in array order. It also starts the background service and the countdown, and hides the
 * system bars. The request queue is created along with the request and stopped in onDestroy.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WazirLounge extends AppCompatActivity {

    /**
     * Looked up in onCreate and again inside the response callback before slides are added.
     */
    SliderLayout sliderShow;
    /**
     * Created in getSliderImages and stopped in onDestroy.
     */
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vazir_lounge);

        ImageView home = findViewById(R.id.homeCrystal);
        ImageView back = findViewById(R.id.backCrystal);
        // The slider view uses the same id as on the tea lounge screen.
        sliderShow = findViewById(R.id.imageView12);
        // Only queues the request here; the slides appear later, once the reply arrives.
        getSliderImages();
        Intent in = new Intent(WazirLounge.this, BackgroundService.class);
        startService(in);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WazirLounge.this, EventWebview.class);
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the meetings screen rather than the restaurant list.
                Intent i = new Intent(WazirLounge.this, MeetingsConference.class);
                startActivity(i);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        final TextView textView = findViewById(R.id.marueetextview);
        textView.setText(sessionManager.getMarquee());
        // A marquee TextView only scrolls while it is selected.
        textView.setSelected(true);

        CountDown countDown = new CountDown(WazirLounge.this);
        countDown.countdown();

        // Sticky immersive mode: the bars are hidden and come back only briefly after a swipe.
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

        // LinkedHashMap keeps insertion order, so the slides follow the order of the "Meeting"
        // array.
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // Volley posts the getParams values as a form body. Unlike the tea lounge reply, nothing
        // about a PDF is read from this one.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.stringurl) + "/api/api_meeting_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray1 = jsonObject.optJSONArray("Meeting");

                            // optJSONArray returns null if "Meeting" is missing, which is treated
                            // as an empty array.
                            if (jsonArray1 == null || jsonArray1.length() == 0) {
                                System.out.println("No Promotions");
                            } else {
                                for (int i = 0; i < jsonArray1.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    // optString gives an empty string instead of throwing when
                                    // "meetingimg_image" is missing, so that entry still gets a
                                    // slide.
                                    String sliderImages = jsonObject1.optString("meetingimg_image");
                                    // Index suffixes keep the keys distinct, so duplicate URLs
                                    // still each get a slide.
                                    String sName = "meetingimg_image" + i;
                                    url_maps.put(sName, sliderImages);
                                }
                                System.out.println(url_maps);

                                // onResponse already runs on the main thread under Volley, so
                                // runOnUiThread runs this at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Looks the slider up again before filling it.
                                        sliderShow = findViewById(R.id.imageView12);
                                        for (String name : url_maps.keySet()) {
                                            DefaultSliderView defaultSliderView = new DefaultSliderView(getApplicationContext());
                                            defaultSliderView
                                                    .image(url_maps.get(name));

                                            sliderShow.addSlider(defaultSliderView);
                                        }
                                        // Five seconds per slide, then auto-cycling moves on and
                                        // wraps around.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the slider stays empty.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley network and server errors are only logged; nothing is retried
                        // from here.
                        System.out.println(error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("meeting_id", "9");
                return params;
            }
        };
        // A new queue for each call.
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
