/*
 * Screen for unlocking a scratch card. onCreate shows a non-cancelable loading dialog and posts
 * the stored credentials to the profile URL; when the reply has no error and its "scratch" value
 * is not "Claim", a full-screen waiting dialog shows that value followed by "Left". onCreate also
 * loads an interstitial that is shown as soon as it loads, and if the settings report an active
 * VPN it shows a notice whose Ok button closes the screen. card opens a full-screen unlock dialog
 * whose video button listener is given this activity and the dialog.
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
import android.view.View;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import h.a.a.e_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Scart_Unlock extends AppCompatActivity {
    /**
     * Supplies the profile URL, the interstitial placement id and the VPN check.
     */
    public AppConfig settings;
    public UserSession session;

    public RewardedVideoAd rewardedVideoAd;
    public Toolbar toolbar;
    /**
     * Dismissed only by the two loadScratchStatus callbacks, since it is not cancelable.
     */
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;

    /**
     * Ok dismisses the dialog and finishes the activity; Not Now only dismisses it, leaving the
     * user on this screen.
     */
    public void showNotice(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.notic_ic);
        builder.setMessage(" " + msg);
        builder.setTitle("  Notice !");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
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

    public void showToast(String txt) {
        e_2.a(this, "" + txt, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scart__unlock);
        session = new UserSession(this);
        settings = new AppConfig();//setting

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the previous line makes the action bar non-null; requireNonNull
        // throws if it is not set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(
                "Loading...");
        progressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before the request starts because the request's callbacks are what
        // dismiss it.
        progressDialog.show();
        loadScratchStatus();

        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, settings.interstitialAdId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };
        // Load the ad and set the ad listener.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());


        // Runs after the ad load has been started, so the notice can appear while or after the
        // interstitial loads.
        if (settings.isVpnActive(this)) {
            showNotice("You`are using vpn or vps . Please disconnect your Virtual service .");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            // The home button enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Released only when it has been set.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Created unconditionally in onCreate, so no null check is needed.
        interstitialAd.destroy();
        super.onDestroy();

    }

    public void card(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.unloack_desaing);
        // Full-screen size with a transparent window lets the dialog layout draw its own
        // background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View videoButton = dialog.findViewById(R.id.vidoeid);

        videoButton.setOnClickListener(new UnlockVideoClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();

    }

    public void loadScratchStatus() {
        // Uses the same profile endpoint and credentials as the profile screen, but reads only
        // "error" and "scratch".
        StringRequest request = new StringRequest(Request.Method.POST, settings.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    progressDialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    // "Claim" means the card can be used and no dialog appears; any other value is
                    // shown as remaining time, e.g. "02:15:00" becomes "02:15:00 Left". A missing
                    // key throws JSONException and only prints it.
                    if (!object.getBoolean("error") && !object.getString("scratch").equals("Claim")) {
                        // waiting dialog with the remaining time
                        final Dialog waitingDialog = new Dialog(Scart_Unlock.this);
                        waitingDialog.setContentView(R.layout.waiter_layout);
                        waitingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        waitingDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                        TextView timerText = waitingDialog.findViewById(R.id.timer);
                        timerText.setText(object.getString("scratch") + " Left");

                        waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View closeButton = waitingDialog.findViewById(R.id.closid);

                        // Here this refers to the enclosing anonymous response listener, not the
                        // activity, so that is what the close listener receives along with the
                        // dialog.
                        closeButton.setOnClickListener(new WaiterCloseClickListener(this, waitingDialog));
                        // Not cancelable, so back presses and outside taps do not close it; only
                        // the close button handler can.
                        waitingDialog.setCancelable(false);
                        waitingDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network failures close the loading dialog and show the error text through
                // showToast.
                showToast("" + error);
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same policy as the profile request: 50000 ms, one retry whose timeout grows to 100000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);


    }

}
