/*
 * Runs the start screen: on create it immediately opens EventWebview on top of itself, then loads
 * promotion images into a slider and a slider web page into a WebView. downloadPromotions posts to
 * the promotions endpoint held in SERVER, reads the "Promotions" array, keys each "image_path" by
 * its index in the url_maps field, and adds one slide per entry on the UI thread. The explore
 * button opens ExploreHotel and the events button opens EventWebview again; the marquee comes from
 * SessionManager. SERVER must be set before downloadPromotions runs, and onDestroy stops the queue
 * that downloadPromotions created.
 */
package com.bratavel.taj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {

    /**
     * Promotions endpoint URL, built in onCreate from the stringurl resource and read by
     * downloadPromotions.
     */
    String SERVER;
    private SliderLayout sliderShow;
    RequestQueue requestQueue;
    /**
     * Unlike the detail screens this map is a field; keys are "image_path0", "image_path1" and so
     * on, so another download would overwrite entries with matching indices rather than duplicate
     * them.
     */
    HashMap<String,String> url_maps = new LinkedHashMap<String, String>();
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_promo);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

     // EventWebview is started before any of this screen's setup, so it appears over the promo
     // screen, which stays beneath it on the back stack.
     Intent eventIntent = new Intent(MainActivity.this,EventWebview.class);
     startActivity(eventIntent);
        // Assigned before downloadPromotions is called because the request reads SERVER when it is
        // built; reversing these two lines would pass a null URL.
        SERVER = getString(R.string.stringurl)+"/api/api_promotions.php";
        downloadPromotions();

        ImageView explore = findViewById(R.id.exploreIv);

        ImageView events = findViewById(R.id.eventsIv);
        // BackgroundService is started here as on the other screens.
        startService(new Intent(this, BackgroundService.class));

        WebView view = this.findViewById(R.id.webview);
        String url = "https://hotel-slider.example/sliderpage/index.html";
        view.loadUrl(url);
        // JavaScript is on for the slider page, and the app cache uses up to 10 MB in the app's
        // cache directory; LOAD_DEFAULT uses cached content when valid and the network otherwise.
        WebSettings webSetting = view.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Overview mode together with a wide viewport zooms the page out so its full width fits
        // the view.
        webSetting.setLoadWithOverviewMode(true);
        // A transparent background lets the layout behind the WebView show through until the page
        // paints.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.getSettings().setUseWideViewPort(true);

        explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ExploreHotel.class);
                startActivity(i);
            }
        });
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, EventWebview.class);
                startActivity(i);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView marqueeText = findViewById(R.id.marueetextview);
        marqueeText.setText(sessionManager.getMarquee());
        // The marquee only scrolls while the TextView is selected.
        marqueeText.setSelected(true);
        // Hides the status and navigation bars in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    /**
     * Called once from onCreate; the reply fills url_maps and the slider.
     */
    private void downloadPromotions() {
        System.out.println("enter checkusername call");
        // The anonymous subclass overrides nothing, so this POST carries no form fields, unlike
        // the room and dining requests.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SERVER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);

                        try {
                            JSONObject promotionsObj = new JSONObject(response);
                            // Returns null rather than throwing when "Promotions" is missing,
                            // which the check below covers.
                            JSONArray promotionsArray = promotionsObj.optJSONArray("Promotions");

                            if (promotionsArray == null || promotionsArray.length()==0) {
                                // With no promotions the slider gets no slides and never starts
                                // cycling.
                                System.out.println("No Promotions");

                            }
                            else {
                                for (int j = 0; j < promotionsArray.length(); j++) {
                                    JSONObject c = promotionsArray.getJSONObject(j);
                                    // A missing "image_path" yields an empty string that still
                                    // becomes a slide.
                                    String url = c.optString("image_path");
                                    String url_value = "image_path"+j;
                                    url_maps.put(url_value, url);
                                }
                                System.out.println(url_maps);
                                // Slide views are added on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sliderShow = findViewById(R.id.imageView12);
                                        for (String name : url_maps.keySet()) {
                                            DefaultSliderView sliderView = new DefaultSliderView(getApplicationContext());
                                            sliderView.image(url_maps.get(name));
                                            sliderShow.addSlider(sliderView);
                                        }
                                        // Each promotion is shown for 5000 ms.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();



                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the slider stays empty.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only printed.
                        System.out.println(error.toString());
                    }
                }
        ){
        };

        // The queue is kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers so a pending reply is not handled once the activity is gone.
        requestQueue.stop();
    }
}
