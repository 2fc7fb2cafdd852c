/*
 * Shows a detail screen for one dining venue. onCreate builds a full-screen layout that keeps the
 * display on, wires the navigation buttons, fills a marquee and a countdown, and calls
 * getSliderImages, which POSTs dining_id 5 to the dining-details endpoint. The JSON reply feeds
 * two things: a "Dining" array whose image URLs become auto-cycling slides, and a "Diningpdf"
 * array that decides whether the local spicyduck.pdf menu must be downloaded again. That decision
 * reads staticversion and checksumString, which onCreate fills from the local database and from
 * the file on disk before the request is queued, so both are already assigned when the response
 * arrives. onDestroy stops the queue that getSliderImages created.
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

public class SpicyDuck extends AppCompatActivity {
//------------------------------------------------------------------------------------------------

    //------variables declaration-----
    SliderLayout sliderShow;
    /**
     * Created fresh in getSliderImages and stopped in onDestroy; it carries the one details
     * request this screen sends.
     */
    RequestQueue requestQueue;
    /**
     * Base name of the menu file: ".pdf" is appended for the database key and the file on disk,
     * while ShowPdf receives the bare name.
     */
    String pdfname;
    DatabaseHelper databaseHelper;
    /**
     * Version string stored in the database for this PDF; the response handler treats null as no
     * earlier download.
     */
    String staticversion;
    /**
     * Checksum of the PDF now on disk, compared with the server's "shafile" value to spot a local
     * copy that differs.
     */
    String checksumString;

    //----- OnCreate-----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spicy_duck);
        // Keeps the display on for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //-----View identification-----
        ImageView home = findViewById(R.id.homeShamiana);
        ImageView back = findViewById(R.id.backShamiana);
        ImageView menu = findViewById(R.id.menu);
        sliderShow = findViewById(R.id.imageView12);

        pdfname = "spicyduck";

        //------------ Get data from database and check version number --------
        databaseHelper = new DatabaseHelper(SpicyDuck.this);
        // Read before the request is sent so that the response handler can compare it with the
        // server version.
        staticversion =  databaseHelper.getpdfversion(pdfname+".pdf");
        System.out.println("Database pdf name ===="+staticversion);
        //---------------------------checksum of the local pdf file------------------
        File pdfdirectory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS); //Get the directory and then extract the pdfname
        // Path of spicyduck.pdf in the app-specific documents directory; this is the file whose
        // checksum is compared with the server's.
        File files = new File(pdfdirectory, pdfname + ".pdf");
        ChecksumValue checksumValue = new ChecksumValue(SpicyDuck.this);
        checksumString = checksumValue.getChecksumValue(files);
        System.out.println("checksumString==="+checksumString);

        //----------------------------------------update end---------------------------------------

        getSliderImages();

        //-----Service call-----
        startService(new Intent(SpicyDuck.this,BackgroundService.class));

        //-----Buttonclick-----
        //-----Execution buttonclick-----
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpicyDuck.this, EventWebview.class);
                startActivity(intent);
            }
        });

        // Starts a new Restaurants activity rather than finishing this one, so each round trip
        // adds to the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpicyDuck.this, Restaurants.class);
                startActivity(intent);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpicyDuck.this, ShowPdf.class);
                // ShowPdf gets the name without its extension.
                intent.putExtra("pdfname",pdfname);
                startActivity(intent);
            }
        });


        //----------------------Marquee text------------------------------------
        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        TextView textView = findViewById(R.id.marueetextview);
        textView.setText(sessionManager.getMarquee());
        // A TextView only scrolls as a marquee while it is selected, so this starts the scrolling.
        textView.setSelected(true);

        //----------------------countdown------------------------------------
        CountDown countDown = new CountDown(SpicyDuck.this);
        countDown.countdown(); //---call the method

        //------------------------Full screen using getWindow command--------------------------------------
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. The LAYOUT flags lay content out as if the bars
        // were gone, so it does not jump when they appear, and IMMERSIVE_STICKY lets a swipe show
        // them briefly before they hide again.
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
        // LinkedHashMap keeps insertion order, so slides appear in the order the server lists
        // them.
        final HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        System.out.println("enter checkusername call");
        // POST to the base URL from resources plus the dining-details path; nothing is sent until
        // the queue created at the end of this method dispatches it.
        final StringRequest mycustomrequest =  new StringRequest(Request.Method.POST, getString(R.string.stringurl)+"/api/api_dining_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("Dining");
                    // A missing or empty "Dining" array adds no slides, but parsing still goes on
                    // to the PDF section below.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        System.out.println("No Promotions");
                    } else {
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject finaljsonobject = jsonArray.getJSONObject(i);
                            String promotionname = finaljsonobject.optString("restoimg_image");
                            // Keys come from the index (restoimg_image0, restoimg_image1, ...), so
                            // two entries with the same image URL still get separate slides.
                            String imageupdate = "restoimg_image" + i;
                            url_maps.put(imageupdate, promotionname);
                        }
                        System.out.println(url_maps);
                        // Slider views are built and added on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sliderShow = findViewById(R.id.imageView12);
                                for(String promo : url_maps.keySet()){
                                    DefaultSliderView defaultSliderView = new DefaultSliderView(getApplicationContext());
                                    defaultSliderView.image(url_maps.get(promo));
                                    sliderShow.addSlider(defaultSliderView);
                                }
                                // 5000 is passed as the auto-cycle duration before cycling starts.
                                sliderShow.setDuration(5000);
                                sliderShow.startAutoCycle();
                            }
                        });
                    }
                    //-------------PDF updation-------------------------
                    JSONArray jsonArray1 = jsonObject.optJSONArray("Diningpdf");
                    // With no "Diningpdf" data, the local file and the database row stay as they
                    // are.
                    if (jsonArray1 == null || jsonArray1.length() == 0) {
                        System.out.println("No pdf");
                    } else {

                        // The array is read by position: index 0 holds the URL, 1 the version and
                        // 2 the checksum. With fewer than three entries getJSONObject throws
                        // JSONException, the catch below logs it, and no download happens.
                        JSONObject urlobj = jsonArray1.getJSONObject(0);
                        JSONObject versionobj = jsonArray1.getJSONObject(1);
                        JSONObject shaobj = jsonArray1.getJSONObject(2);
                        String pdfurl = urlobj.optString("pdf");
                        String pdfversion = versionobj.optString("version");
                        String pdfsha = shaobj.optString("shafile");
                        System.out.println("pdf url=="+pdfurl+"-"+pdfsha);
                        //--------This is the main condition--------
                        if(staticversion==null){
                            // No stored version means no earlier download, so the file is fetched
                            // and a new row is inserted with the server version.
                            System.out.println("Status===new fresh pdf downloaded======");
                            Downloadpdf downloadpdf= new Downloadpdf(SpicyDuck.this);
                            downloadpdf.download(pdfurl,pdfname);
                            databaseHelper.insertpdfinfo(pdfname+".pdf",pdfversion);
                            //------the new file downloaded, so the database entry is added--------
                        }else {
                            // The checksum test runs before the version test, so a local file that
                            // differs from the server's copy is fetched again even when the stored
                            // version already matches.
                            if(!(checksumString.equals(pdfsha))){
                                //----------Local file differs from the server checksum------------------
                                System.out.println("Status===Checksum not matched,updated pdf downloaded======");
                                Downloadpdf downloadpdf= new Downloadpdf(SpicyDuck.this);
                                downloadpdf.download(pdfurl,pdfname);
                                databaseHelper.updatepdfinfo(pdfname+".pdf",pdfversion);
                            }else {
                                // Versions are compared as integers. For example, stored "3"
                                // against server "4" gives 3 < 4 and a download, while "4" against
                                // "4" falls to the no-update branch.
                                if(Integer.parseInt(staticversion) < Integer.parseInt(pdfversion)) {
                                    System.out.println("Status===updated pdf downloaded======");
                                    Downloadpdf downloadpdf= new Downloadpdf(SpicyDuck.this);
                                    downloadpdf.download(pdfurl,pdfname);
                                    databaseHelper.updatepdfinfo(pdfname+".pdf",pdfversion);
                                }else {
                                    System.out.println("Status==="+pdfname+".pdf"+" = No update available");
                                    //----------Existing file and Database version is not updated------------------
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; slides added earlier from the same
                    // response still show.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged: no slides are added and no PDF check
                // runs.
                System.out.println(error.toString());
            }
        })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // Sent as the form body of the POST; it selects which venue's images and PDF the
                // server returns.
                params.put("dining_id","5");
                return params;
            }
        };

        // A new queue is made on each call, and onDestroy relies on this field being set here
        // during onCreate.
        requestQueue =  Volley.newRequestQueue(this);
        requestQueue.add(mycustomrequest);
        System.out.println("checkusername call end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatching when the screen is destroyed.
        requestQueue.stop();
    }
}
