/*
 * Shows one dining venue: it displays the stored marquee, keeps the screen on in immersive
 * full-screen mode and starts BackgroundService. On creation it reads the recorded version of
 * bluebar.pdf and the SHA-1 of that file on disk, then POSTs dining_id 4 to the dining details
 * endpoint. The reply fills an auto-cycling image slider. It also decides whether the menu PDF is
 * downloaded again and its version row inserted or updated through DatabaseHelper. Menu opens
 * ShowPdf with the base name, home opens EventWebview and back opens Restaurants.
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

public class BlueBar extends AppCompatActivity {

    SliderLayout sliderShow;
    RequestQueue requestQueue;
    String checksumString;
    DatabaseHelper databaseHelper;
    /**
     * staticversion is the stored version for bluebar.pdf, or null when no row exists. It and
     * checksumString are captured before the request and compared inside its response.
     */
    String staticversion, pdfname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // startService on a service that is already running does not create it again, so visiting
        // several venue screens keeps one BackgroundService and its onCreate runs only on the
        // first start.
        startService(new Intent(this, BackgroundService.class));
        ImageView home = findViewById(R.id.homeShamiana);
        ImageView back = findViewById(R.id.backShamiana);
        ImageView menu = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);
        pdfname = "bluebar";
        databaseHelper = new DatabaseHelper(BlueBar.this);
        // Read before getSliderImages so the response handler can tell a first download (null)
        // from an update.
        staticversion = databaseHelper.getpdfversion(pdfname + ".pdf");
        System.out.println("Database pdf name ====" + staticversion);
        File root2 = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File file1 = new File(root2, pdfname + ".pdf");
        // Hashes the file now on disk. If it cannot be read the result is the empty string, which
        // does not match any non-empty hash from the server, so the PDF is fetched again.
        checksumString=new ChecksumValue(this).getChecksumValue(file1);
        System.out.println("checksumString==="+checksumString);
        getSliderImages();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BlueBar.this, EventWebview.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BlueBar.this, Restaurants.class);
                startActivity(intent);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BlueBar.this, ShowPdf.class);
                // Only the base name is passed, without the .pdf suffix.
                intent.putExtra("pdfname",pdfname);
                startActivity(intent);
            }
        });

        SessionManager session = new SessionManager(getApplicationContext());
        TextView text = findViewById(R.id.marueetextview);
        // Shows the marquee BackgroundService last stored. This screen sets the text only here, so
        // later fetches do not change it while it stays open.
        text.setText(session.getMarquee());
        // A TextView marquee scrolls only while the view is selected or focused.
        text.setSelected(true);
        new CountDown(this).countdown();
        // Sticky immersive mode hides the status and navigation bars. A swipe brings them back,
        // and they hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Makes one POST with dining_id and reads two arrays from the JSON reply. Dining supplies the
     * slider image URLs, and Diningpdf supplies the menu PDF's URL, version and hash.
     */
    private void getSliderImages(){
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        String diningUrl = getString(R.string.stringurl)+"/api/api_dining_details.php";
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
                                    // Keys run restoimg_image0, restoimg_image1 and so on, so each
                                    // array entry keeps its own map entry even when two entries
                                    // carry the same URL.
                                    String imagename = "restoimg_image"+i;
                                    url_maps.put(imagename,image);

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
                                        // Each slide is shown for 5000 ms before the slider moves
                                        // to the next.
                                        sliderShow.setDuration(5000);
                                        sliderShow.startAutoCycle();
                                    }
                                });
                            }
                            JSONArray pdfArray = obj.optJSONArray("Diningpdf");
                            if (pdfArray == null || pdfArray.length() == 0) {
                                System.out.println("No pdf");
                            } else {
                                // The PDF fields are read by position: element 0 holds pdf,
                                // element 1 version and element 2 shafile. With fewer than three
                                // elements getJSONObject throws JSONException, and the update
                                // check is skipped.
                                JSONObject jsonObject = pdfArray.getJSONObject(0);
                                JSONObject jsonObject1 = pdfArray.getJSONObject(1);
                                JSONObject jsonObject2 = pdfArray.getJSONObject(2);
                                String pdfurl = jsonObject.optString("pdf");
                                String pdfversion = jsonObject1.optString("version");
                                String pdfshafile = jsonObject2.optString("shafile");
                                System.out.println("pdf url==" + pdfurl + "-" + pdfshafile);
                                // Checks run in order. With no stored version, the file is
                                // downloaded and a row is inserted with insertpdfinfo. Otherwise a
                                // hash mismatch, then a higher server version, each trigger a
                                // download and updatepdfinfo.
                                if (staticversion == null) {
                                    System.out.println("Status===new fresh pdf downloaded======");
                                    new Downloadpdf(BlueBar.this).download(pdfurl, pdfname);
                                    databaseHelper.insertpdfinfo(pdfname + ".pdf", pdfversion);
                                } else if (!checksumString.equals(pdfshafile)) {
                                    System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                    new Downloadpdf(BlueBar.this).download(pdfurl, pdfname);
                                    databaseHelper.updatepdfinfo(pdfname + ".pdf", pdfversion);
                                } else if (Integer.parseInt(staticversion) < Integer.parseInt(pdfversion)) {
                                    System.out.println("Status===updated pdf downloaded======");
                                    new Downloadpdf(BlueBar.this).download(pdfurl, pdfname);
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
                params.put("dining_id", "4");
                return params;
            }
        };
        // A fresh Volley queue is created for this single request.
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
