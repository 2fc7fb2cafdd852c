/*
 * Runs a restaurant screen for dining_id 1 that shows a photo slider and keeps a local PDF menu in
 * sync with the server. onCreate first computes a checksum of the stored masalaart.pdf through
 * ChecksumValue and reads its recorded version from DatabaseHelper; getSliderImages then posts the
 * id with Volley. The reply's "Dining" array feeds the slider, and its "Diningpdf" array supplies
 * a URL, version and checksum that decide whether Downloadpdf fetches the menu again and whether
 * the version row is inserted or updated. The menu button opens ShowPdf with the bare file name,
 * home goes to EventWebview and back goes to Restaurants.
 */
package com.bratavel.taj;

import android.annotation.SuppressLint;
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

public class MasalaKraft extends AppCompatActivity  {

    /**
     * Reads and records the stored PDF version; created in onCreate and used again in the response
     * handler.
     */
    DatabaseHelper databaseHelper;
    /**
     * Checksum of the local PDF, computed before the request so the reply can be compared against
     * it.
     */
    String checksumString;
    int count;
    /**
     * Bare file name: ".pdf" is appended for the file and the database key, while Downloadpdf and
     * ShowPdf receive it without the extension.
     */
    String pdfname;
    /**
     * Stored version of the PDF; the response handler reads null as "never downloaded".
     */
    String staticversion;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masala_kraft);
        // Keeps the screen awake while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startService(new Intent(this, BackgroundService.class));

        // Set before the file path, checksum and database lookup below, all of which build on it.
        pdfname = "masalaart";

        ImageView homeShamiana = findViewById(R.id.homeShamiana);
        ImageView backShamiana = findViewById(R.id.backShamiana);
        ImageView menuButton = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);
        //downloading the file to the app specific folder
        File pdfFolder = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        //file object to retrieve the pdf file
        File file = new File(pdfFolder, pdfname+".pdf");
        // The checksum is taken of whatever file sits at this path when the activity opens.
        ChecksumValue val = new ChecksumValue(MasalaKraft.this);
        //getting checksum string
        checksumString = val.getChecksumValue(file);
        System.out.println("checksumString==="+checksumString);
        databaseHelper = new DatabaseHelper(this);
        // The database key includes the ".pdf" extension, matching the keys used when inserting or
        // updating below.
        staticversion = databaseHelper.getpdfversion(pdfname+".pdf");

        // Sent only after checksumString and staticversion are set, since the response callback
        // reads both.
        getSliderImages();
        System.out.println("Database pdf name ===="+staticversion);



        homeShamiana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(MasalaKraft.this,EventWebview.class);
                startActivity(homeIntent);
            }
        });
        backShamiana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(MasalaKraft.this,Restaurants.class);
                startActivity(backIntent);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialIntent = new Intent(MasalaKraft.this,ShowPdf.class);
                // ShowPdf receives the name without extension under the "pdfname" key.
                dialIntent.putExtra("pdfname",pdfname);
                startActivity(dialIntent);
            }
        });

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView marqueeText = findViewById(R.id.marueetextview);
        marqueeText.setText(sessionManager.getMarquee());
        // Selecting the TextView is what makes the marquee scroll.
        marqueeText.setSelected(true);
        new CountDown(MasalaKraft.this).countdown();
        // Hides the status and navigation bars in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


    }
    /**
     * Filled by the response Runnable once the dining images arrive.
     */
    SliderLayout sliderShow;
    /**
     * Stored so onDestroy can stop it.
     */
    RequestQueue requestQueue;
    private void getSliderImages() {
        // Insertion order is kept, so slides follow the order of the "Dining" array.
        final HashMap<String,String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl)+"/api/api_dining_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Masala craft responce==="+response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // Null when "Dining" is absent, which the check below handles.
                            JSONArray diningArray = responseObj.optJSONArray("Dining");

                            if (diningArray == null || diningArray.length()==0) {
                                System.out.println("No Promotions");

                            }
                            else {
                                for (int j = 0; j < diningArray.length(); j++) {
                                    JSONObject c = diningArray.getJSONObject(j);
                                    String url = c.optString("restoimg_image");
                                    // Index-based keys such as "restoimg_image0" give every
                                    // element its own slide, even when URLs repeat.
                                    String url_value = "restoimg_image"+j;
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

                            //downloading the pdf and creating the pdf file
                            JSONArray pdfarray = responseObj.optJSONArray("Diningpdf");
                            // The PDF section runs whether or not the image branch found anything,
                            // so the menu can update even without photos.
                            if (pdfarray == null || pdfarray.length()==0) {
                                System.out.println("No pdf");

                            }
                            else {


                                // The array is read by position: element 0 holds the "pdf" URL, 1
                                // the "version" and 2 the "shafile" checksum; fewer than three
                                // elements make getJSONObject throw a JSONException, which the
                                // catch below logs after the slider has already been scheduled.
                                JSONObject pdfObject1 = pdfarray.getJSONObject(0);
                                JSONObject pdfObject2= pdfarray.getJSONObject(1);
                                JSONObject pdfObject3 = pdfarray.getJSONObject(2);

                                String url = pdfObject1.optString("pdf");
                                String pdfversion = pdfObject2.optString("version");
                                String pdfchecksum = pdfObject3.optString("shafile");
                                System.out.println("pdf url=="+url+"-"+pdfchecksum);

                                // Checks run in this order: no stored version means a first
                                // download plus an insert; otherwise a local checksum that differs
                                // from the server's forces a download plus an update; only when
                                // checksums match are the version numbers compared.
                                if (staticversion == null) {
                                    System.out.println("Status===new fresh pdf downloaded======");
                                    Downloadpdf downloadpdf = new Downloadpdf(MasalaKraft.this);
                                    downloadpdf.download(url,pdfname);
                                    databaseHelper.insertpdfinfo(pdfname+".pdf",pdfversion);
                                }

                                else if (!checksumString.equals(pdfchecksum)) {
                                    System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                    Downloadpdf downloadpdf = new Downloadpdf(MasalaKraft.this);
                                    downloadpdf.download(url,pdfname);
                                    databaseHelper.updatepdfinfo(pdfname+".pdf",pdfversion);
                                }
                                else {
                                    // Versions are compared as integers: stored "2" and server "3"
                                    // trigger a download, while stored "3" and server "3" fall
                                    // through to the no-update branch.
                                    if(Integer.parseInt(staticversion)<Integer.parseInt(pdfversion)) {
                                        System.out.println("Status===updated pdf downloaded======");
                                        Downloadpdf downloadpdf = new Downloadpdf(MasalaKraft.this);
                                        downloadpdf.download(url, pdfname);
                                        databaseHelper.updatepdfinfo(pdfname + ".pdf", pdfversion);
                                    }
                                    else {
                                        System.out.println("Status==="+pdfname+".pdf = No update available");
                                    }
                                }}

                        } catch (JSONException e) {
                            // Invalid JSON or a short "Diningpdf" array ends here and is only
                            // logged.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request failures are only printed; the slider and PDF stay as they were.
                        System.out.println(error.toString());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Id 1 selects this restaurant's photos and menu from the dining endpoint.
                params.put("dining_id", "1");

                return params;
            }
        };

        // A new queue per call, kept in the field for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers so a late reply is not handled after destruction.
        requestQueue.stop();
    }
}
