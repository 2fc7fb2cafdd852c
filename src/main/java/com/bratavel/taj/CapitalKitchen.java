/*
 * Screen for another dining venue that works like the other venue screens but requests dining_id 6
 * and manages capitalkitchen.pdf. onCreate starts BackgroundService, shows the stored marquee in
 * immersive full-screen mode and records the SHA-1 of the local PDF plus its stored version. The
 * dining details reply then feeds the image slider and picks one of: first download, re-download
 * after a hash or version change, or nothing. The home, back and menu buttons open EventWebview,
 * Restaurants and ShowPdf with the base PDF name.
 */
package com.bratavel.taj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapitalKitchen extends AppCompatActivity {
    SliderLayout sliderShow;
    RequestQueue requestQueue;
    String checksumString;
    DatabaseHelper databaseHelper;
    /**
     * staticversion is null when DatabaseHelper has no row for capitalkitchen.pdf. Like
     * checksumString, it is fixed in onCreate and read later by the response handler.
     */
    String staticversion, pdfname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_kitchen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A service that is already running is not created again, so its polling loops are not
        // duplicated by this call.
        startService(new Intent(this, BackgroundService.class));
        ImageView home = findViewById(R.id.homeShamiana);
        ImageView back = findViewById(R.id.backShamiana);
        ImageView menu = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);
        pdfname = "capitalkitchen";
        File root2 = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File file1 = new File(root2, pdfname + ".pdf");
        // The hash describes the file present when the screen opens. An unreadable or absent file
        // yields the empty string, so it never matches the server hash.
        checksumString = new ChecksumValue(this).getChecksumValue(file1);
        System.out.println("checksumString===" + checksumString);

        databaseHelper = new DatabaseHelper(this);
        // This must be loaded before getSliderImages, whose response tells a first install from an
        // update by whether the value is null.
        staticversion = databaseHelper.getpdfversion(pdfname + ".pdf");
        System.out.println("Database pdf name ====" + staticversion);
        getSliderImages();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CapitalKitchen.this, EventWebview.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CapitalKitchen.this, Restaurants.class);
                startActivity(intent);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CapitalKitchen.this, ShowPdf.class);
                // ShowPdf receives the name without its .pdf extension.
                intent.putExtra("pdfname",pdfname);
                startActivity(intent);
            }
        });

        SessionManager session = new SessionManager(getApplicationContext());
        TextView text = findViewById(R.id.marueetextview);
        // The marquee is copied once from SessionManager. Newer text stored by BackgroundService
        // shows only when the screen is created again.
        text.setText(session.getMarquee());
        // Selecting the view is what lets a marquee TextView start scrolling.
        text.setSelected(true);
        new CountDown(this).countdown();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Sends one POST carrying dining_id. The JSON reply's Dining array feeds the slider, and its
     * Diningpdf array drives the decision on the PDF.
     */
    private void getSliderImages() {
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        String diningUrl = getString(R.string.stringurl) + "/api/api_dining_details.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, diningUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray passObject = obj.optJSONArray("Dining");
                            if (passObject == null || passObject.length() == 0) {
                                System.out.println("No Promotions");
                            } else {
                                for (int i = 0; i < passObject.length(); i++) {
                                    String image = passObject.getJSONObject(i).optString("restoimg_image");
                                    // The index suffix keeps keys unique, for example
                                    // restoimg_image0 and restoimg_image1, even if two images
                                    // share a URL.
                                    String imagename = "restoimg_image" + i;
                                    url_maps.put(imagename, image);

                                }
                                System.out.println(url_maps);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        sliderShow = findViewById(R.id.imageView12);
                                        for (String name : url_maps.keySet()) {
                                            DefaultSliderView textSliderView = new DefaultSliderView(getApplicationContext());
                                            textSliderView.image(url_maps.get(name));
                                            sliderShow.addSlider(textSliderView);
                                        }
                                        // Every slide is shown for 5000 ms between automatic
                                        // transitions.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();
                                    }
                                });
                            }
                            JSONArray pdfArray = obj.optJSONArray("Diningpdf");
                            if (pdfArray == null || pdfArray.length() == 0) {
                                System.out.println("No pdf");
                            } else {
                                // Fields are taken by fixed position: 0 for pdf, 1 for version, 2
                                // for shafile. A shorter array throws JSONException from
                                // getJSONObject, which ends the handler at the catch.
                                JSONObject jsonObject = pdfArray.getJSONObject(0);
                                JSONObject jsonObject1 = pdfArray.getJSONObject(1);
                                JSONObject jsonObject2 = pdfArray.getJSONObject(2);
                                String pdfurl = jsonObject.optString("pdf");
                                String pdfversion = jsonObject1.optString("version");
                                String pdfshafile = jsonObject2.optString("shafile");
                                System.out.println("pdf url==" + pdfurl + "-" + pdfshafile);
                                // Branch order matters: a missing local version always means a
                                // fresh download and insertpdfinfo. After that, a differing hash wins
                                // over the version comparison, and both lead to updatepdfinfo.
                                if (staticversion == null) {
                                    System.out.println("Status===new fresh pdf downloaded======");
                                    new Downloadpdf(CapitalKitchen.this).download(pdfurl, pdfname);
                                    databaseHelper.insertpdfinfo(pdfname + ".pdf", pdfversion);
                                } else if (!checksumString.equals(pdfshafile)) {
                                    System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                    new Downloadpdf(CapitalKitchen.this).download(pdfurl, pdfname);
                                    databaseHelper.updatepdfinfo(pdfname + ".pdf", pdfversion);
                                } else if (Integer.parseInt(staticversion) < Integer.parseInt(pdfversion)) {
                                    System.out.println("Status===updated pdf downloaded======");
                                    new Downloadpdf(CapitalKitchen.this).download(pdfurl, pdfname);
                                    databaseHelper.updatepdfinfo(pdfname + ".pdf", pdfversion);
                                } else {
                                    System.out.println("Status===" + pdfname + ".pdf = No update available");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dining_id", "6");
                return params;
            }
        };
        // Each call builds its own Volley queue just for this request.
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
