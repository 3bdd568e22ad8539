package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helpers.AppConfig;
import app.core.helpers.UserSession;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import h.a.a.e_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class News_description extends AppCompatActivity {
    public Toolbar toolbar;
     public boolean canClaimReward = true; // Flag to track reward claiming eligibility

    public CircularProgressBar progressRing;
    public TextView timerText;
    public CountDownTimer countdownTimer;
    public TextView coinsText;
    public ProgressDialog loadingDialog;
    public AppConfig appConfig;
    public UserSession userPrefs;
    public AppLovinAd appLovinAd; // Ad to show
    public StartAppAd startAppAd;

    @Override
    public void onBackPressed() {
        // stop the timer
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // stop the timer, however the screen was left
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_news_description);

        userPrefs = new UserSession(News_description.this);
        appConfig = new AppConfig();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadingDialog = new ProgressDialog(News_description.this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");

        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        progressRing = findViewById(R.id.circularProgressBar);
        timerText = findViewById(R.id.circletextic);
        coinsText = findViewById(R.id.cointxvid);

        // default win value
        final String defaultNewsWin = "0.01";
        // get shared preferences
        String newsWin = userPrefs.getPrefs().getString("save_news_win",defaultNewsWin);

        // set the values
        userPrefs.getEditor().putString("spinwine",newsWin).commit();


        // set webview
        WebView webView = findViewById(R.id.webviewid);
        webView.requestFocus();
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setSoundEffectsEnabled(true);
        // set the html code
        webView.loadData(userPrefs.getPrefs().getString("save_html","<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<title>Page Title</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "<h1>This is a Heading</h1>\n" +
                "<p>This is a paragraph.</p>\n" +
                "\n" +
                "</body>\n" +
                "</html>"), "text/html", "UTF-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    loadingDialog.show();
                }
                if (progress == 100) {
                    loadingDialog.dismiss();
                }
            }
        });

        StartAppSDK.init(News_description.this,userPrefs.getStartAppId(), true);
        // Create StartAppAd object
        startAppAd = new StartAppAd(this);
        // Load the ad
        startAppAd.loadAd();
        // Show the ad
        startAppAd.showAd();

        // Load the first ad
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinAd = ad; // Assign the ad to appLovinAd object
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
        // check user country
        if(userPrefs.getLocation().equals("Bangladesh")){
            AlertDialog.Builder builder = new AlertDialog.Builder(News_description.this);
            // Set the alert dialog icon
            builder.setIcon(R.drawable.bell_ic);
            // Set the alert dialog message
            builder.setMessage(" This Task Not available on your Country, Please Connect a vpn and selected US, or UK .");
            // Set the alert dialog title
            builder.setTitle(" Notice !");
            // Set cancel on touch outside so other button not taped
            builder.setCancelable(false);
            // Set the positive button
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // dismiss the dialog
                    dialog.dismiss();
                    // finish this activity
                    finish();
                }
            });

            // Show the alert dialog
            builder.show();
        }

        fetchUserState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get the item id
        int id = item.getItemId();

        if (id == android.R.id.home) { // check if the item id is home
            showInterstitialAd();
            // finish this activity
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // Method to start the countdown timer
    public void startCountdown() {
        progressRing.setProgressMax(100);
        // Set time limit (40 seconds)
        long timeLimitMillis = 40000; // 40 seconds in milliseconds
        int tickMillis = 400;

        countdownTimer = new CountDownTimer(timeLimitMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Update UI with remaining time
                long ticksLeft = millisUntilFinished / tickMillis;

                timerText.setText(""+ticksLeft);
                progressRing.setProgress(ticksLeft);
            }

            @Override
            public void onFinish() {
                // Set eligibility flag when countdown finishes
                canClaimReward = false;

                // show the starapp ad
                showStartAppAd();

                timerText.setText("00");

                // Claim the reward once the countdown has finished
                if (!canClaimReward) {
                    submitReward("25","Read_news");
                    showInterstitialAd();
                }
            }
        };
        countdownTimer.start();
    }

    // Method to set the eligibility flag for reward claiming
    private boolean setRewardClaimable(boolean claimable) {
        canClaimReward = claimable;
        return claimable;
    }

    // Method to check if the user is eligible to claim the reward
    private boolean isRewardClaimable() {
        return canClaimReward;
    }

    // Method to handle reward claiming
    private void claimReward(String reward,String way) {
       submitReward(reward,way);
    }


    // create a method for show bonus dialog
    public void showBonusDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(News_description.this);
        // Set the alert dialog icon
        builder.setIcon(R.drawable.notic_ic);
        // Set the alert dialog message
        builder.setMessage(" "+userPrefs.getUserName());
        // Set the alert dialog title
        builder.setTitle(" Get Bonus !");
        // Set cancel on touch outside so other button not taped
        builder.setCancelable(true);
        // Set the positive button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss the dialog
                dialog.dismiss();
                // call the reward method
                claimReward("00","newsplayc");
                // show interstitial ad.
                showInterstitialAd();
            }
        });
        // Set the negative button
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss the dialog
                dialog.dismiss();
            }
        });
        // Show the alert dialog
        builder.show();
    }
    public void fetchUserState(){
        // create a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.userDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            // check if the response is not error
                            if(!jsonObject.getBoolean("error")){
                                // set user coins text view
                                coinsText.setText(jsonObject.getString("poin"));

                                if(jsonObject.getString("News_view").equals("Claim")){

                                    // check if the user is eligible to reward
                                    if(jsonObject.getString("news").equals("Claim")){
                                        // call the show bonus dialog
                                        showBonusDialog();
                                    }
                                    // start the count down timer
                                    // check if the claim reward is true

                                    if (isRewardClaimable()) {
                                        // Set eligibility flag to false initially
                                        setRewardClaimable(false);

                                        // Start the reward claiming process and timer
                                        startCountdown();
                                    }

                                }else {
                                    // show the error message
                                    showToast(jsonObject.getString("News_view"));
                                }

                            }
                        }catch (JSONException e){
                            // print error
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        }){
            // override the send param
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // set the email
                params.put("email",userPrefs.getEmail());
                // set the password
                params.put("password",userPrefs.getPassword());
                // return the email and password
                return params;
            }
        };

        // generate the string request

        RequestQueue requestQueue = Volley.newRequestQueue(News_description.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void showInterstitialAd() {
        // Create an interstitial ad dialog
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        // Show the ad
        interstitialAdDialog.showAndRender(appLovinAd);

        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // Ad displayed.
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                // Ad hidden.
            }
        });
        interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void failedToReceiveAd(int errorCode) {
                // show start app ad
                startAppAd.showAd();
            }

            @Override
            public void adReceived(AppLovinAd ad) {

            }
        });
    }

    public void showStartAppAd() {
        // Start App Ad
        startAppAd.showAd();
        startAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                // Ad hidden
            }

            @Override
            public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                // Ad displayed
            }

            @Override
            public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                // Ad clicked
            }

            @Override
            public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                // Ad not displayed
            }
        });
    }


    public final void submitReward(String points,String way){
        // get the timestamp
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // create a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.addPointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            // check if reward is added
                            if(!jsonObject.getBoolean("error")){
                                // fetch the user state
                                fetchUserState();
                            }
                        }catch (JSONException e){
                            // print error
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        }){
            // override the send param
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // set the email
                params.put("email",userPrefs.getEmail());
                // set the points
                params.put("points", points);
                // way to get the points
                params.put("way",way);
                // country of the user who complete the task
                params.put("locationa",userPrefs.getLocation());
                // set the FCM app id
                params.put("FCM_APP_ID",appConfig.fcmAppId);
                // set the password
                params.put("password",userPrefs.getPassword());
                // set the timestamp
                params.put("token",timestamp);
                // return the request params
                return params;
            }
        };

        // generate the string request
        RequestQueue requestQueue = Volley.newRequestQueue(News_description.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void showToast(String message){
        e_2.b(this,""+message, Toast.LENGTH_LONG).show();
    }
}
