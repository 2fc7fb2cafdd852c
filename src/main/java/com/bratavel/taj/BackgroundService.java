/*
 * Runs as an unbound Android service with two self-rescheduling polls on main-thread Handlers set
 * up in onCreate. Every 300000 ms (five minutes) it fetches the marquee text and stores it in
 * SessionManager for the screens to show, and it posts the device's ANDROID_ID as a status ping.
 * Every 36000 ms (36 seconds) it reports device and app details, but only for a logged-in user.
 * A tick with no active network skips its requests, and the loop goes on. onDestroy ends both
 * loops and stops the request queues. All requests are uncached Volley StringRequests, and only
 * the marquee response is kept.
 */
package com.bratavel.taj;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BackgroundService extends Service {

    public Context context = this;
    public Handler handler = null;
    /**
     * Static so the anonymous Runnable can repost itself by name. It is shared by every instance
     * of the class, and each onCreate replaces it.
     */
    public static Runnable runnable = null;
    public Handler handlerappversion = null;
    public static Runnable runnableappversion = null;
    private RequestQueue requestQueuestatus,requestquemarquee;
    RequestQueue requestappversion;
    SessionManager session;
    /**
     * Both URLs are built in onCreate from the stringurl resource, so they stay null until
     * onCreate has run.
     */
    String marqueetxturl;
    String appversionurl;

    @Override
    public void onCreate() {
        // Resources need the base context that a Service has by onCreate, which is why the URLs
        // are built here and not as field initialisers.
        marqueetxturl = this.getString(R.string.stringurl)+"/api/api_marquee_event.php";
        appversionurl = this.getString(R.string.stringurl)+"/api/app-version.php";
        session = new SessionManager(getApplicationContext());
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                System.out.println("This is background Service");
                // When no network is active, this tick sends nothing; the next is scheduled anyway.
                if(isConnected()) {
                    getMarqueetext();
                    getDeviceStatus();
                }
                handler.postDelayed(runnable, 300000);
            }
        };
        // The first run waits a full 300000 ms, so nothing is fetched as soon as the service is
        // created.
        handler.postDelayed(runnable, 300000);
        handlerappversion = new Handler();
        runnableappversion = new Runnable() {
            public void run() {
                System.out.println("This is background Service");
                // This follows the marquee loop's pattern at 36000 ms. appversion itself does
                // nothing unless a user is logged in.
                if(isConnected()) {
                    appversion();
                }
                handlerappversion.postDelayed(runnableappversion, 36000);
            }
        };
        handlerappversion.postDelayed(runnableappversion, 36000);
    }

    /**
     * Issues a GET and passes the raw body to SessionManager.createMarquee, so screens show
     * whatever the last successful fetch returned. A failed fetch leaves the stored text as it
     * was.
     */
    public void getMarqueetext(){
        System.out.println("enter events");
        StringRequest que1 = new StringRequest(Request.Method.GET, marqueetxturl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("get notification messages===" + response);
                session.createMarquee(response);
                System.out.println("get notification messages===" + session.getMarquee());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.print("RES======1" + error.toString());
                // Timeout, auth and server failures are only logged. The Toast is kept for
                // NetworkError, which in Volley also covers its subclass NoConnectionError.
                if (error instanceof TimeoutError || error instanceof AuthFailureError || error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                    Toast.makeText(BackgroundService.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }

        }) {

            // Volley reads getParams only for POST and PUT bodies, so this empty map has no effect
            // on the GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Caching is off so that each poll reaches the server instead of being answered from
        // Volley's disk cache.
        que1.setShouldCache(false);
        // The queue is built on the first call and kept for the next ones.
        if (requestquemarquee == null) {
            requestquemarquee = Volley.newRequestQueue(this);
        }
        System.out.println("Setting a new request queue for requestQueuereply");
        requestquemarquee.add(que1);
    }

    /**
     * POSTs the ANDROID_ID as device_id to the device status endpoint. The reply is only printed,
     * so the call works as a periodic presence report.
     */
    public void getDeviceStatus(){
        // Holding the ID in an effectively final local lets the anonymous getParams below capture
        // it.
        String androidId  = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        System.out.println("get devicestatus===" + androidId);
        String url = this.getString(R.string.stringurl)+"/api/api_device_status.php";
        StringRequest que1 = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("get devicestatus responce===" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.print("RES======2" + error.toString());
                if (error instanceof TimeoutError || error instanceof AuthFailureError || error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                    Toast.makeText(BackgroundService.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_id", androidId);
                return params;
            }
        };
        que1.setShouldCache(false);
        if (requestQueuestatus == null) {
            requestQueuestatus = Volley.newRequestQueue(this);
        }
        System.out.println("Setting a new request queue for requestQueuereply");
        requestQueuestatus.add(que1);
    }

    /**
     * Runs only for a logged-in session. It gathers the username, Wi-Fi IP, MAC address, model,
     * manufacturer, SDK level, ANDROID_ID and a local timestamp. It then POSTs them with a fixed
     * app version label and version code 72.
     */
    public void appversion(){
        if(session.isLoggedIn()) {
            String username = session.getUsername();
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // Formatter.formatIpAddress turns the WifiManager int into dotted-quad text, so an int
            // of 0 becomes 0.0.0.0.
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            String macid = wifiInfo.getMacAddress();
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            int ver = Build.VERSION.SDK_INT;
            String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Uses the device's default locale and time zone, with day-month-year and 24-hour
            // time.
            String timestamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
            System.out.println("App Version Device ip=====" + ip + "\ntype=" + "android" + "\nmanufacturer=" + manufacturer + "\nmodel=" + model + "\nandroid_ios_version=" + ver + "\nmacAddress=" + macid + "\ndeviceid=" + androidId + "\nappversion=" + "72-23022021" + "\ndevice_timestamp=" + timestamp);
            StringRequest que1 = new StringRequest(Request.Method.POST, appversionurl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.print("App Version======= " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // NoConnectionError is tested before NetworkError because it is a subclass. In
                    // the reverse order, offline failures would get the generic network message
                    // instead.
                    if (error instanceof TimeoutError) {
                        System.out.println("Error type======" + error.toString());
                        Toast.makeText(BackgroundService.this, getString(R.string.timeoutError), Toast.LENGTH_LONG).show();
                    } else if (error instanceof NoConnectionError) {
                        System.out.println("Error type======" + error.toString());
                        Toast.makeText(BackgroundService.this, getString(R.string.noConnectionError), Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        System.out.println("Error type======" + error.toString());
                        Toast.makeText(BackgroundService.this, getString(R.string.ServerError), Toast.LENGTH_LONG).show();
                    } else if (error instanceof NetworkError) {
                        System.out.println("Error type======" + error.toString());
                        Toast.makeText(BackgroundService.this, getString(R.string.networkError), Toast.LENGTH_LONG).show();
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", username);
                    params.put("device_ip", ip);
                    params.put("device_type", "android");
                    params.put("device_manufacturer", manufacturer);
                    params.put("device_model", model);
                    // The SDK level gets a prefix, so SDK_INT 29 is sent as android_sdk_29.
                    params.put("android_ios_version", "android_sdk_" + ver);
                    params.put("mac_address", macid);
                    params.put("deviceid", androidId);
                    params.put("appversion", "72-23022021");
                    params.put("version_code", String.valueOf(72));
                    params.put("device_timestamp", timestamp);
                    return params;
                }
            };
            que1.setShouldCache(false);
            if (requestappversion == null) {
                requestappversion = Volley.newRequestQueue(this);
            }
            requestappversion.add(que1);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        handlerappversion.removeCallbacks(runnableappversion);
        for (RequestQueue queue : new RequestQueue[]{requestquemarquee, requestQueuestatus, requestappversion}) {
            if (queue != null) {
                queue.stop();
            }
        }
        super.onDestroy();
    }

    /**
     * Returning null means the service cannot be bound and runs only through startService.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * True only when there is an active network that reports connected. With no network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }



}
