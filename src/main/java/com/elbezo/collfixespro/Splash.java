/*
 * Shows a splash screen with a progress bar that fills over about five seconds while two network
 * requests run, then routes the user from remote settings. onCreate queues a GET for app data,
 * handled by separate listener classes, and loadConfig posts to the notice endpoint. The notice
 * response is written into UserSession preferences and decides the next step: a maintenance
 * dialog, an update dialog, or straight on to MainActivity or Google_Sigin. The update dialog's
 * buttons open the download link or go on to MainActivity or Login_Activity. The progress timer
 * only animates the bar and never triggers navigation.
 */
package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import app.core.helpers.AppConfig;
import app.common.util.SplashErrorListener;
import app.common.util.SplashResponseListener;
import app.core.helpers.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    /**
     * Assigned in onCreate before startProgressTimer runs, because every tick writes to it.
     */
    public ProgressBar progressBar;
    /**
     * Counter advanced once per timer tick and never reset.
     */
    public int progress = 0;
    public UserSession session;
    public AppConfig config;


    /**
     * With 5000 ms in total and a 50 ms interval the timer ticks about 100 times, so progress
     * climbs to roughly the bar's max of 100 set in onCreate. onFinish is empty, so reaching the
     * end changes nothing else on screen.
     */
    public void startProgressTimer() {
        CountDownTimer mCountDownTimer = new CountDownTimer(5000, 50) {
            @Override
            public void onTick(long l) {
                progress++;
                progressBar.setProgress(progress);
            }
            @Override
            public void onFinish() {
            }
        };
        mCountDownTimer.start();
    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button. url is the dlink value from
     * the matching notice entry. OK opens it through an ACTION_VIEW browsable intent and does not
     * finish Splash.
     */
    public void showUpdateDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.worning3);
        builder.setMessage(" New Version Available Updrate your apps." );
        builder.setTitle("Updrate yopur apps. !");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(
                "Not Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads the logged_in preference directly rather than calling
                        // session.isSignedIn() as loadConfig does. Only the MainActivity branch
                        // finishes Splash; the Login_Activity branch leaves it on the back stack.
                        if (session.getPrefs().getBoolean("logged_in", false)){
                            Intent intent =new Intent(Splash.this,MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                            finish();
                        }else {
                            Intent intent =new Intent(Splash.this,Login_Activity.class);
                            startActivity(intent);
                            overridePendingTransition( R.anim.slide_left,R.anim.slide_right );

                        }
                    }
                });
        builder.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );
        // session and config are created before any request so that the listeners and loadConfig
        // can read them.
        session=new UserSession(this);
        config=new AppConfig();
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley hands this GET's result to SplashResponseListener or SplashErrorListener, each
        // built with this activity.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                config.appDataUrl,
                new SplashResponseListener(this),
                new SplashErrorListener(this));

        // 50 s initial timeout, one retry and backoff 1.0, so the retry's timeout grows by 50 s ×
        // 1.0 to 100 s. An unreachable server can therefore take about 150 s to reach the error
        // listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
        // loadConfig queues a second request on its own queue, so the two requests run side by
        // side and their responses can arrive in either order.
        loadConfig();

        // Both requests are already queued, so this check only warns the user; it neither stops
        // nor delays them.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
        progressBar = findViewById(R.id.progressbar1);
        // A max of 100 matches the roughly 100 ticks of startProgressTimer.
        progressBar.setMax(100);
        startProgressTimer();

    }

    /**
     * Posts mp=OK to the notice URL and scans the Notice array for the entry whose name equals
     * this package name. Entries with other names are skipped. If none matches, nothing is stored
     * and this method neither shows a dialog nor navigates.
     */
    public void loadConfig() {
        StringRequest request = new StringRequest(Request.Method.POST, config.noticeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject( response );
                    JSONArray jsonarray=jsonObject.getJSONArray("Notice");
                    for (int i=0; i<jsonarray.length(); i++) {
                        JSONObject notice = jsonarray.getJSONObject(i);
                        String name=notice.getString("name");
                        if (name.equals("com.elbezo.collfixespro")) {
                            // Each value is committed on its own. getString throws JSONException
                            // when a key is missing, which jumps to the catch: keys written before
                            // that point stay saved, and no navigation follows.
                            session.getEditor().putString("youutube", notice.getString("how_work")).commit();
                            session.getEditor().putString("telegrame", notice.getString("telegram_link")).commit();
                            session.getEditor().putString("apps", notice.getString("dlink")).commit();

                            session.getEditor().putString("save_notice", notice.getString("notice")).commit();
                            session.getEditor().putString("bonus_notich", notice.getString("bonus_notich")).commit();
                            session.getEditor().putString("save_site_link", notice.getString("visit_link")).commit();
                            session.getEditor().putString("save_quiz_win_rate", notice.getString("quiz_wine_rate")).commit();
                            session.getEditor().putString("save_spin_win_rate", notice.getString("spin_win")).commit();
                            session.getEditor().putString("save_news_win", notice.getString("news_win")).commit();
                            //ad settings
                            session.getEditor().putString("save_adcolonyappsid", notice.getString("adcolony_appsid")).commit();
                            session.getEditor().putString("save_adcolonyzoneid", notice.getString("adcolony_zoneid")).commit();
                            session.getEditor().putString("strappsid", notice.getString("strappsid")).commit();

                           // Only the exact string "1" enables tasks; any other value, such as
                           // "true", disables them.
                           if (notice.getString("task_on_of").equals("1")){
                              session.setTaskEnabled(true);
                           }else {
                              session.setTaskEnabled(false);
                           }
                            // maintan "0" lets the app run; any other value shows the maintenance
                            // dialog. Example: maintan "0" and version "2" with a signed-in
                            // session goes to MainActivity, while version "4" shows the update
                            // dialog with dlink.
                            if (notice.getString("maintan").equals("0")){
                                // only versions 2 and 3 may continue without updating
                                if (!notice.getString("version").equals("2") && !notice.getString("version").equals("3")){
                                    String url = notice.getString("dlink");
                                    showUpdateDialog(url);
                                }else {
                                    // Only the MainActivity path finishes Splash; the Google_Sigin
                                    // path leaves it on the back stack.
                                    if (session.isSignedIn()){
                                        Intent intent =new Intent(Splash.this,MainActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                                        finish();
                                    }else {
                                        Intent intent =new Intent(Splash.this,Google_Sigin.class);
                                        startActivity(intent);
                                        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
                                    }
                                }

                            }else {
                                showMaintenanceDialog();

                            }

                        }

                    }

                }catch (JSONException e){
                    // The parse error is only logged, and this method shows no dialog and does not
                    // navigate after it.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error object's string form as it is.
                Toast.makeText(getApplicationContext(), ""+error,
                        Toast.LENGTH_SHORT).show();
                Log.v("tag", "err" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The endpoint receives this single form field.
                Map<String, String> params = new HashMap<>();
                params.put("mp", "OK");
                return params;
            }
        };
        // A new RequestQueue, separate from the one built in onCreate.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Same 50 s then 100 s timeout schedule as the GET in onCreate.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(request);

    }

    /**
     * Returns false when there is no active network. It returns true while connected or still
     * connecting, so true does not prove the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * OK finishes Splash. Since the dialog cannot be cancelled, that is its only way out.
     */
    public void showMaintenanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.worning3);
        builder.setMessage(" we are Maintenance our apps ."+"Please try again after some time .." );
        builder.setTitle(" we Maintenance Our Apps !");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });

        builder.show();
    }
}
