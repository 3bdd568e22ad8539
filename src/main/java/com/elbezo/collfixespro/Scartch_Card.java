/*
 * Runs one scratch-card round: onCreate shows a blocking loading dialog and posts the stored email
 * and password to the status URL, whose reply may open a countdown dialog or a bonus offer.
 * Scratching past 80% of the image layer draws one of three prize tiers once, shows it as text and
 * a toast, and posts a claim through submitClaim. Accepting the bonus posts a claim with way
 * "newsplayc". An interstitial is requested at start and shown as soon as it loads; back and up
 * navigation show it again if it is still loaded and valid. prizeDraws is the shared guard that
 * limits the draw to one per activity instance.
 */
package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helpers.AppConfig;
import app.core.helpers.UserSession;

import com.cooltechworks.views.ScratchImageView;
import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import h.a.a.e_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Scartch_Card extends AppCompatActivity {
    /**
     * Counts draws in this activity instance; the reveal listener only draws while this is 0 and
     * raises it to 1, so later progress callbacks above the threshold do nothing.
     */
    public int prizeDraws = 0;
    /**
     * Used once in onCreate to pick the number shown in winNumberText; prizes use the separate
     * prizeRandom.
     */
    public Random winNumberRandom;
    public TextView winNumberText;
    public Random prizeRandom;
    public AppConfig config;
    public UserSession userSession;
    public Toolbar toolbar;
    /**
     * Non-cancelable, so it closes only when one of the two fetchStatus callbacks dismisses it.
     */
    public ProgressDialog loadingDialog;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Tries the interstitial before the default back handling finishes the activity.
        showInterstitialIfReady();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scartch__card);
        config= new AppConfig();
        userSession = new UserSession(Scartch_Card.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Must be shown before fetchStatus is queued, because both of its callbacks dismiss this
        // dialog.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        ScratchImageView scratchImageView = findViewById(R.id.sample_image);
        ScratchTextView scratchTextView = findViewById(R.id.textview);
        winNumberText = findViewById(R.id.winnumberid);
        // The request is asynchronous, so the rest of onCreate runs before any reply arrives.
        fetchStatus();
        AudienceNetworkAds.initialize(this);
        prizeRandom = new Random();
        winNumberRandom =new Random();
        // nextInt(100) yields 0 to 99, for example 42 is shown as "42"; the value is only
        // displayed and feeds neither the prize nor the claim.
        int winNumber=winNumberRandom.nextInt(100);
        winNumberText.setText(String.valueOf(winNumber));
        scratchTextView.setText("Waiting for win ");

        scratchImageView.setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(ScratchImageView scratchImageView, float percent) {


                // percent is a fraction, so 0.8 means 80% of the image layer is scratched off; the
                // callback keeps firing as scratching continues, which is why prizeDraws guards
                // the draw.
                if (percent > 0.8 ) {
                    if (prizeDraws==0) {
                        // Shows the draw count, which is still 0 at this point because the
                        // increment comes next.
                        showToast("" + prizeDraws);
                        // Raising the count before drawing makes every later callback above 0.8
                        // skip this block.
                        prizeDraws++;
                        int min = 0;
                        int max = 2;

                        // nextInt(max - min + 1) + min is nextInt(3) + 0, giving 0, 1 or 2 with
                        // equal chance, so exactly one branch below runs.
                        int prize = prizeRandom.nextInt(max - min + 1) + min;
                        if (prize == 0) {
                            scratchTextView.setText("You Got Small Prize");
                            showToast(scratchTextView.getText().toString());
                            // Every tier posts the same points value "00" with way "scratch"; only
                            // the text shown differs.
                            submitClaim("00", "scratch");
                        } else if (prize == 1) {
                            scratchTextView.setText("You Got Normal Prize");
                            showToast(scratchTextView.getText().toString());
                            submitClaim("00", "scratch");
                        } else if (prize == 2) {
                            scratchTextView.setText("You Got Big Prize");
                            showToast(scratchTextView.getText().toString());
                            submitClaim("00", "scratch");
                        }
                    }

                }

            }

            @Override
            public void onRevealed(ScratchImageView scratchImageView) {

            }



        });
        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(ScratchTextView view, float percent) {
                // At 90% of the text layer revealed, toasts its text and makes it clickable; this
                // repeats on each later progress update at or above 0.9.
                if (percent >= 0.9) {
                    showToast("" + scratchTextView.getText());
                    scratchTextView.setClickable(true);
                }
            }

            @Override
            public void onRevealed(ScratchTextView view) {
            }

        });




        //This is interstitialAd

        AudienceNetworkAds.initialize(this);
        // The ad unit id is read from AppConfig.
        interstitialAd = new InterstitialAd(this, config.facebookInterstitialId);



        InterstitialAdListener adListener= new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            // Calling show here displays the interstitial as soon as loading finishes, without
            // waiting for any user action.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // CacheFlag.ALL asks the SDK to cache all ad assets before reporting the ad as loaded.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the ad object when the activity is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();


        switch (id){
            // The toolbar up arrow enabled in onCreate is handled like back: try the interstitial,
            // then finish.
            case android.R.id.home:
                showInterstitialIfReady();
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Posts the stored credentials to the status URL; the reply decides whether the countdown
     * dialog and the bonus dialog appear.
     */
    public void fetchStatus() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.statusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissed before parsing so the loading dialog closes even when the
                            // reply is not valid JSON.
                            loadingDialog .dismiss();
                            JSONObject jsonObject =new JSONObject(response);
                            // Only a reply whose "error" is false is acted on; a missing key or
                            // non-JSON body throws JSONException, which is only logged.
                            if (!jsonObject.getBoolean("error")){

                                // Any "scratch" value other than "Claim" is treated as remaining
                                // wait time, e.g. "05:00" is shown as "05:00 Left" in a
                                // full-screen dialog that only its close view can dismiss.
                                if (!jsonObject.getString("scratch").equals("Claim")){
                                    final Dialog waitingDialog= new Dialog(Scartch_Card.this);
                                    waitingDialog.setContentView(R.layout.waiter_layout);
                                    waitingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                                    waitingDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                                    TextView timerText = waitingDialog.findViewById(R.id.timer);
                                    timerText.setText(jsonObject.getString("scratch")+" Left");
                                    waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // Inside this callback, this is the Volley listener, not the
                                    // activity; the dialog is passed so the close view can act on
                                    // it.
                                    waitingDialog.findViewById(R.id.closid).setOnClickListener(new WaiterCloseClickListener(this,waitingDialog));
                                    waitingDialog.setCancelable(false);
                                    waitingDialog.show();
                                }
                                // Checked separately from the countdown, so the bonus dialog can
                                // open on top of it.
                                if (jsonObject.getString("news").equals("Claim")){
                                    showBonusDialog();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the loading dialog is closed and the error's text is
                        // shown as a toast.
                        loadingDialog.dismiss();
                        showToast("" + error);
                    }
                }){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                // Sent as form parameters in the POST body; getParams is called by Volley when the
                // request is sent.
                params.put("email",userSession.getEmail());
                params.put("password",userSession.getPassword());
                return params;
            }
        };

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // retry policy: 50 s timeout, one retry, backoff multiplier 1.0
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));

        //Adding our request to the queue
        requestQueue.add(stringRequest);


    }
    /**
     * Cancelable alert showing the bonus text from UserSession; Ok posts a claim with points "00"
     * and way "newsplayc", Not Now only closes it.
     */
    public void showBonusDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.notic_ic);
        builder.setMessage(" "+userSession.getBonusMessage());
        builder.setTitle(" Get Bonus !");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitClaim("00","newsplayc");

            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Shows the ad only when it exists, has finished loading and is not invalidated; otherwise
     * returns at once, so back and up navigation are never held up.
     */
    public final void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    /**
     * Concatenating with "" turns a null message into the text "null".
     */
    public void showToast(String message){
        e_2.b(this,""+message,Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a claim for the given points and way together with the account and device fields; a
     * successful reply changes nothing on screen, only a network error is shown.
     */
    public final void submitClaim(final String points, final String way){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.claimUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            jsonObject.getBoolean("error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("" + error);
                    }
                }

        ){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("email",userSession.getEmail());
                params.put("points",points);
                params.put("way",way);
                // The key is sent exactly as spelled here and pairs with the stored location.
                params.put("locationa",userSession.getLocation());
                params.put("FCM_APP_ID",config.fcmAppId);
                params.put("password",userSession.getPassword());


                return params;
            }
        };

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // retry policy: 50 s timeout, one retry, backoff multiplier 1.0
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));

        //Adding our request to the queue
        requestQueue.add(stringRequest);

    }


}
