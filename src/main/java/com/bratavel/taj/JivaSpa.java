/*
 * Shows a spa screen with an auto-cycling image slider filled from the server, and keeps a local
 * PDF brochure up to date. onCreate first works out a checksum of the PDF in the app's external
 * documents folder and reads its stored version from the database. It then calls getSliderImages,
 * whose response handler compares both values with the server's to decide whether to download the
 * PDF again and record its version. The buttons open the home, back and PDF-viewer screens, and
 * onDestroy stops the queue the request was added to.
 */
package com.bratavel.taj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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

public class JivaSpa extends Activity {
    DatabaseHelper databaseHelper;
    SliderLayout sliderShow;
    RequestQueue requestQueue;
    /**
     * staticversion is the PDF version read from the database, and the response handler treats
     * null as "nothing stored". checksumString is the checksum of the file on disk. Both are set
     * in onCreate before the request is sent, because the response handler compares against them.
     */
    String staticversion,checksumString,pdfname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiva_spa);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent svc = new Intent(this, BackgroundService.class);
        startService(svc);
        ImageView home = findViewById(R.id.homejiva);
        ImageView back = findViewById(R.id.backjiva);
        ImageView menu = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);
        pdfname = "jivaspa";
        // The path is the documents folder under the app's external files directory plus the base
        // name and ".pdf". The same base name is later passed to Downloadpdf and to ShowPdf.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), pdfname+".pdf");
        ChecksumValue checksumValue = new ChecksumValue(this);
        checksumString = checksumValue.getChecksumValue(file);
        System.out.println("checksumString==="+checksumString);
        databaseHelper = new DatabaseHelper(this);
        staticversion = databaseHelper.getpdfversion(pdfname+".pdf");
        // This must come after the checksum and version are read, because the asynchronous
        // response reads those fields.
        getSliderImages();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JivaSpa.this, EventWebview.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JivaSpa.this, ExploreHotel.class);
                startActivity(intent);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JivaSpa.this, ShowPdf.class);
                intent.putExtra("pdfname",pdfname);
                startActivity(intent);

            }
        });
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView    marqueetxt=  findViewById(R.id.marueetextview);
        marqueetxt.setText(sessionManager.getMarquee());
        marqueetxt.setSelected(true);
        CountDown c=new CountDown(this);
        c.countdown();
        // Hides the status and navigation bars; with the sticky immersive flag, a swipe shows them
        // only briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }
    /**
     * Posts jivaspa_id=1 to the spa details endpoint. The reply's JivaSpa array feeds the slider
     * and its JivaSpapdf array drives the PDF update check. Volley delivers the reply on the main
     * thread.
     */
    private void getSliderImages() {


        // A LinkedHashMap keeps insertion order, so the slides appear in the same order as the
        // array.
        final HashMap<String, String> url_maps= new LinkedHashMap<>();
        System.out.println("enter checkusername call");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.stringurl) + "/api/api_jivaspa_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Jiva spa===="+response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray records = jsonObj.optJSONArray("JivaSpa");
                            if (records == null || records.length() == 0) {
                                System.out.println("No Promotions");
                            } else {
                                for (int i = 0; i < records.length(); i++) {
                                    String imagename = records.getJSONObject(i).optString("jivaspaimg_image");
                                    // Keys are the field name plus the index, such as
                                    // jivaspaimg_image0 and jivaspaimg_image1, so two entries with
                                    // the same URL still become two slides.
                                    String imagenametemp="jivaspaimg_image"+i;
                                    url_maps.put(imagenametemp, imagename);
                                }
                                System.out.println(url_maps);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        sliderShow = findViewById(R.id.imageView12);
                                        for(String name : url_maps.keySet()){
                                            DefaultSliderView textSliderView = new DefaultSliderView(getApplicationContext());
                                            textSliderView
                                                    .image(url_maps.get(name));

                                            sliderShow.addSlider(textSliderView);
                                        }
                                        // Sets the auto-cycle interval to 5000 ms, so each slide
                                        // stays about five seconds.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();
                                    }
                                });

                            }
                            // The PDF check runs whether or not the image array was empty.
                            JSONArray recordspdf = jsonObj.optJSONArray("JivaSpapdf");
                            if (recordspdf == null || recordspdf.length() == 0) {
                                System.out.println("No pdf");

                            } else {
                                // The three values are read by position: index 0 holds the URL, 1
                                // the version and 2 the checksum. An array with fewer than three
                                // entries makes getJSONObject throw JSONException, which the catch
                                // below logs, so no download happens.
                                JSONObject jsonObject = recordspdf.getJSONObject(0);
                                JSONObject jsonObject1 = recordspdf.getJSONObject(1);
                                JSONObject jsonObject2 = recordspdf.getJSONObject(2);
                                String pdf = jsonObject.optString("pdf");
                                String versionstr = jsonObject1.optString("version");
                                String sha = jsonObject2.optString("shafile");
                                System.out.println("pdf url=="+pdf +"-"+sha);
                                // download when there is no stored version, the checksum differs or a newer version exists
                                if(staticversion == null) {
                                    // A missing stored version inserts a new database row, while
                                    // the two later branches update the existing one.
                                    System.out.println("Status===new fresh pdf downloaded======");
                                    new Downloadpdf(JivaSpa.this).download(pdf,pdfname);
                                    databaseHelper.insertpdfinfo(pdfname+".pdf",versionstr);

                                } else if (!checksumString.equals(sha)) {
                                    System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                    new Downloadpdf(JivaSpa.this).download(pdf,pdfname);
                                    databaseHelper.updatepdfinfo(pdfname+".pdf", versionstr);
                                }else if (Integer.parseInt(staticversion) < Integer.parseInt(versionstr) ) {
                                    System.out.println("Status===updated pdf downloaded======");
                                    new Downloadpdf(JivaSpa.this).download(pdf,pdfname);
                                    databaseHelper.updatepdfinfo(pdfname+".pdf", versionstr);
                                } else {
                                    System.out.println("Status==="+pdfname+".pdf = No update available");
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON ends processing here. Slides already handed to the UI
                            // thread are still added, but the PDF check is skipped.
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
                map.put("jivaspa_id", "1");
                return map;
            }
        };
        // Each call creates a new queue, and onDestroy stops this one.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // after the screen is destroyed.
        requestQueue.stop();
    }
}
