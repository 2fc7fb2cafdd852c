/*
 * Authenticates a user with a username, a password and the device's Android ID, then opens the
 * main screen on success. onCreate goes straight to MainActivity when the session already records
 * a login. Otherwise the button handler checks the fields and connectivity, copies the inputs into
 * fields and calls loginMain. loginMain posts them and shows a progress dialog. The reply is a
 * plain status word, which the listener maps either to an error on the username field or, for any
 * other text, to a stored session and a move to MainActivity.
 */
package com.bratavel.taj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class LogIn extends AppCompatActivity {
    EditText etUsername, etPassword;
    Button login;
    ProgressDialog progressDialog;
    /**
     * These three starting values are placeholders; the click handler overwrites all three before
     * loginMain reads them.
     */
    String username="username";
    String password="password";
    String android_id="id";
    SessionManager session;
    /**
     * The queue is created on the first login attempt and reused for later attempts.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new SessionManager(getApplicationContext());
        super.onCreate(savedInstanceState);
        Intent svc = new Intent(this, BackgroundService.class);
        startService(svc);
        // An existing session skips the form: MainActivity is started and this activity is
        // finished.
        if(session.isLoggedIn()){
            //show login task activity
            Intent slogin = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(slogin);
            finish();
        }
        setContentView(R.layout.activity_log_in);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        login=findViewById(R.id.btnLogin);
        etUsername= findViewById(R.id.UsernameEt);
        etPassword= findViewById(R.id.PasswordEt);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing earlier errors means only the current problem is marked.
                etUsername.setError(null);
                etPassword.setError(null);
                // The checks run in order (username empty, password empty, then connectivity), and
                // only the first failure is reported. No request is sent unless all three pass.
                if (etUsername.getText().toString().isEmpty()) {
                    etUsername.requestFocus();
                    etUsername.setError("Enter username");
                } else if (etPassword.getText().toString().isEmpty()) {
                    etPassword.requestFocus();
                    etPassword.setError("Enter password");
                } else if (isConnected()) {
                    username=etUsername.getText().toString();
                    password=etPassword.getText().toString();
                    // ANDROID_ID identifies this device to the server and is sent as the deviceid
                    // parameter.
                    android_id=Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    System.out.println(username+"");
                    System.out.println(android_id);
                    loginMain();
                }else {
                    Toast.makeText(getApplicationContext(), "No Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    private void loginMain(){
        // Copying the fields into finals fixes the values for this request, because getParams is
        // called later when Volley sends it.
        final String vusername=username;
        final String vpassword=password;
        final String vandroid_id=android_id;

        NetworkResponseRequest networkRequest = new NetworkResponseRequest(Request.Method.POST,
                getString(R.string.stringurl)+"/api/login-auth.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String responce = NetworkResponseRequest.parseToString(response);
                        // Newlines are removed before comparing, so a reply such as "expired\n"
                        // still matches "expired".
                        responce=responce.replaceAll("\n","");
                        // The dialog was created right after the request was queued, so it exists
                        // by the time Volley posts this reply to the main thread.
                        progressDialog.dismiss();
                        // Each known failure word re-enables the button, resets its colour
                        // (including the tint on Lollipop and later) and puts the message on the
                        // username field.
                        if(responce.equals("noaccess")){
                            login.setEnabled(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                etUsername.requestFocus();
                                etUsername.setError("Your account has been disabled. Please contact Support.");
                                login.setEnabled(true);
                                 }
                            });
                        }else if(responce.equals("devicenotregister")){
                            login.setEnabled(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    etUsername.requestFocus();
                                    etUsername.setError("Device added, pending activation. Activate using Taj Portal.");
                                }
                            });
                        }else if(responce.equals("credentialnotmatch")){
                            login.setClickable(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    etUsername.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Invalid Username or Password.",Toast.LENGTH_SHORT).show();
                                    etUsername.setError("Invalid Username or Password.");
                                }
                            });
                        }else if(responce.equals("devicecountreached")){
                            login.setClickable(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    etUsername.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Device count exceeded. Delete existing device(s) or Buy Device pack using Taj Portal.",Toast.LENGTH_SHORT).show();
                                    etUsername.setError("Device count exceeded. Delete existing device(s) or Buy Device pack using Taj Portal.");
                                }
                            });
                        }else if(responce.equals("devicenotactive")){
                            login.setClickable(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    etUsername.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Device pending activation. Activate using Taj Portal.",Toast.LENGTH_SHORT).show();
                                    etUsername.setError("Device pending activation. Activate using Taj Portal.");
                                }
                            });
                        }else if(responce.equals("expired")){
                            login.setClickable(true);
                            login.setBackgroundColor(Color.parseColor("#f2a20e"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f2a20e")));
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    etUsername.requestFocus();
                                    Toast.makeText(getApplicationContext(),"Account expired. Renew using Taj Portal.",Toast.LENGTH_SHORT).show();
                                    etUsername.setError("Account expired. Renew using Taj Portal.");
                                }
                            });
                        }else {
                            // login success
                            login.setEnabled(false);
                            // Any reply other than the six failure words counts as success,
                            // including one that is empty after stripping newlines. The button
                            // stays disabled and greyed so it cannot send another request.
                            login.setBackgroundColor(Color.parseColor("#5e7193"));
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                login.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#5e7193")));
                            }
                            // Saves the username, password and device ID through SessionManager
                            // before MainActivity opens.
                            session.createLoginSession(username,password,android_id);
                            Intent i = new Intent(LogIn.this, MainActivity.class);
                            startActivity(i);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed first, so it goes away for every error type,
                        // including ones that get no toast.
                        progressDialog.dismiss();
                        if (error instanceof TimeoutError) {
                            System.out.println("Error type======Election"+error.toString());
                            Toast.makeText(LogIn.this,getString(R.string.timeoutError), Toast.LENGTH_LONG).show();
                        } else if(error instanceof NoConnectionError){
                            System.out.println("Error type======Election"+error.toString());
                            Toast.makeText(LogIn.this,getString(R.string.noConnectionError), Toast.LENGTH_LONG).show();
                        } else if(error instanceof ServerError){
                            System.out.println("Error type======Election"+error.toString());
                            Toast.makeText(LogIn.this,getString(R.string.ServerError), Toast.LENGTH_LONG).show();
                        } else if(error instanceof NetworkError){
                            System.out.println("Error type======Election"+error.toString());
                            Toast.makeText(LogIn.this,getString(R.string.networkError), Toast.LENGTH_LONG).show();
                        }

                    }
                }){

            @Override
            protected Map<String, String> getParams() {
                // The credentials and device ID are sent as POST form fields.
                Map<String, String> params = new HashMap<>();
                params.put("username", vusername);
                params.put("password", vpassword);
                params.put("deviceid", vandroid_id);
                return params;
            }
        };
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Arguments are an initial timeout of 0 ms, at most one retry, and a backoff multiplier of
        // 1.0.
        networkRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        queue.add(networkRequest);
        // On the main thread, runOnUiThread runs the block at once, so the dialog is shown right
        // after the request is queued.
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog = new ProgressDialog(LogIn.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Authenticating...");
                progressDialog.show();

            }
        });
    }
    /**
     * Returns true only when there is an active network that reports itself connected;
     * getActiveNetworkInfo returns null when no network is available.
     */
    public boolean isConnected()
    {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info_wifi = connectivityManager.getActiveNetworkInfo();
        if ( network_info_wifi != null && network_info_wifi.isConnected())
        {
            connected = true;
        }
        return connected;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue stays null if no login request was ever made, so the check avoids stopping a
        // queue that does not exist.
        if (queue != null) {
            queue.stop();
        }
    }
}
