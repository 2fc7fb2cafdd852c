/*
 * Shows a detail screen for one club room category. onCreate makes the window full-screen and
 * keeps it awake, sets the marquee, countdown and navigation buttons, and calls getSliderImages.
 * That method POSTs room_id 4 to the room-details endpoint, maps each entry of the "Room" array to
 * its "roomimg_image" URL, and adds those URLs as auto-cycling slides. The queue built for that
 * request is stopped in onDestroy.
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

public class TajClubRooms extends AppCompatActivity {

//------------------------------------------------------------------------------------------------

    //------variables declaration-----
    SliderLayout sliderShow;
    /**
     * Assigned in getSliderImages from onCreate; onDestroy stops it.
     */
    RequestQueue requestQueue;

    //----- OnCreate-----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taj_club_rooms);
        // Keeps the display on while the window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //-----View identification-----
        ImageView home = findViewById(R.id.homeClubroom);
        ImageView back = findViewById(R.id.backClubroom);
        // Looked up again by the same id inside the UI-thread runnable before slides are added.
        sliderShow = findViewById(R.id.luxuryslider);

        getSliderImages();

        //-----Service call-----
        startService(new Intent(TajClubRooms.this,BackgroundService.class));

        //-----Buttonclick-----
        //-----Execution buttonclick-----
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TajClubRooms.this, EventWebview.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Rooms as a new activity instead of finishing this screen.
                Intent intent = new Intent(TajClubRooms.this, Rooms.class);
                startActivity(intent);
            }
        });


        //----------------------Marquee text------------------------------------
        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView textView = findViewById(R.id.marueetextview);
        textView.setText(sessionManager.getMarquee());
        // Setting selected is what starts the marquee scrolling.
        textView.setSelected(true);

        //----------------------countdown------------------------------------
        CountDown countDown = new CountDown(TajClubRooms.this);
        countDown.countdown(); //---call the method

        //------------------------Full screen using getWindow command--------------------------------------
        View decorView = getWindow().getDecorView();
        // Hides the system bars; the LAYOUT flags lay content out as if the bars were absent, and
        // sticky immersive mode hides them again after a swipe.
        int uiOptions =   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
    //            ---------------------get slider images ------------------
    private void getSliderImages(){
        // Insertion order is kept, so slides follow the server's order.
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // POST to the base URL from resources plus the room-details path; all parsing happens in
        // this listener.
        final StringRequest mycustomrequest =  new StringRequest(Request.Method.POST, getString(R.string.stringurl)+"/api/api_room_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("Room");
                    // A missing or empty "Room" array adds nothing and never starts the
                    // auto-cycle.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        System.out.println("No Promotions");
                    } else {
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject finaljsonobject = jsonArray.getJSONObject(i);
                            String promotionname = finaljsonobject.optString("roomimg_image");
                            // Keys built from the index (roomimg_image0, roomimg_image1, ...) give
                            // each array entry its own slide, even with duplicate URLs.
                            String imageupdate = "roomimg_image" + i;
                            url_maps.put(imageupdate, promotionname);
                        }
                        System.out.println(url_maps);
                        // Slides are built on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sliderShow = findViewById(R.id.luxuryslider);
                                for(String promo : url_maps.keySet()){
                                    DefaultSliderView defaultSliderView = new DefaultSliderView(getApplicationContext());
                                    defaultSliderView.image(url_maps.get(promo));
                                    sliderShow.addSlider(defaultSliderView);
                                }
                                // 5000 is set as the auto-cycle duration, then cycling starts.
                                sliderShow.setDuration(5000);
                                sliderShow.startAutoCycle();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Bad JSON is logged and no slides are added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the screen shows no slides.
                System.out.println(error.toString());
            }
        })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // Form parameter selecting this room category from the shared room-details
                // endpoint.
                params.put("room_id","4");
                return params;
            }
        };

        // A new queue per call, kept in the field so onDestroy can stop it.
        requestQueue =  Volley.newRequestQueue(this);
        requestQueue.add(mycustomrequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatching when the activity ends.
        requestQueue.stop();
    }
}
