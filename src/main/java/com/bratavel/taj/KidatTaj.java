/*
 * Shows a screen with home and back buttons, a scrolling marquee and an image slider filled from
 * the server's signature details endpoint. onCreate stores the slider view and calls
 * getSliderImages, which posts a request. The reply is parsed into an ordered map of image URLs,
 * which is turned into slides on the main thread. onDestroy stops the queue that method created.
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

public class KidatTaj extends AppCompatActivity {
    SliderLayout sliderShow;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidat_taj);
        Intent svc = new Intent(this, BackgroundService.class);
        startService(svc);
        ImageView home = findViewById(R.id.homebtn);
        ImageView back = findViewById(R.id.backbtn);
        sliderShow = findViewById(R.id.deluxeslider);
        // The slider view must already be looked up here; slides are added only once the
        // asynchronous reply arrives.
        getSliderImages();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KidatTaj.this, EventWebview.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KidatTaj.this, SignatureExperience.class);
                startActivity(intent);
            }
        });
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView    marqueetxt=  findViewById(R.id.marueetextview);
        marqueetxt.setText(sessionManager.getMarquee());
        // A marquee TextView scrolls only while it is selected, which is why setSelected(true)
        // follows setText.
        marqueetxt.setSelected(true);
        CountDown c=new CountDown(this);
        c.countdown();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    /**
     * Posts signature_id=4 and reads the reply's Signature array. The signatureimg_image URL of
     * each entry becomes one slide, in array order. An empty or missing array leaves the slider
     * empty.
     */
    private void getSliderImages() {

        // A LinkedHashMap keeps insertion order, so the slides follow the array order.
        final HashMap<String, String> url_maps= new LinkedHashMap<>();



        System.out.println("enter checkusername call");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl) + "/api/api_signature_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray records = jsonObj.optJSONArray("Signature");
                            if (records == null || records.length() == 0) {
                                System.out.println("No Promotions");
                            } else {
                                for (int i = 0; i < records.length(); i++) {
                                    String imagename = records.getJSONObject(i).optString("signatureimg_image");
                                    // Index-based keys such as signatureimg_image0 and
                                    // signatureimg_image1 keep repeated URLs as separate slides.
                                    String imagenametemp="signatureimg_image"+i;
                                    url_maps.put(imagenametemp, imagename);
                                }
                                System.out.println(url_maps);
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        // This looks up the same view that onCreate stored before
                                        // adding slides.
                                        sliderShow = findViewById(R.id.deluxeslider);
                                        for(String name : url_maps.keySet()){
                                            DefaultSliderView textSliderView = new DefaultSliderView(getApplicationContext());
                                            textSliderView
                                                    .image(url_maps.get(name));

                                            sliderShow.addSlider(textSliderView);

                                        }
                                        // Sets the auto-cycle interval to 5000 ms per slide.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();


                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is only logged, and the slider stays empty.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Selects record 4 on the server; the value is sent as a form field.
                map.put("signature_id", "4");
                return map;
            }
        };
        // A new queue is created per call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
