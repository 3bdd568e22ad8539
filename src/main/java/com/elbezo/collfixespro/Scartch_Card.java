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
    public int prizeDraws = 0;
    public Random number;
    public TextView text;
    public Random prized;
    public AppConfig config;
    public UserSession userSession;
    public Toolbar toolbar;
    public ProgressDialog ld;
    public InterstitialAd ad;

    @Override
    public void onBackPressed() {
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


        ld = new ProgressDialog(this, R.style.Theme_MyDialog);
        ld.setCancelable(false);
        ld.setMessage("Loading...");
        ld.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ld.show();
        ScratchImageView scratchImageView = findViewById(R.id.sample_image);
        ScratchTextView scratchTextView = findViewById(R.id.textview);
        text = findViewById(R.id.winnumberid);
        fetchStatus();
        AudienceNetworkAds.initialize(this);
        prized = new Random();
        number =new Random();
        int winNumber=number.nextInt(100);
        text.setText(String.valueOf(winNumber));
        scratchTextView.setText("Waiting for win ");

        scratchImageView.setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(ScratchImageView scratchImageView, float percent) {


                if (percent > 0.8 ) {
                    if (prizeDraws==0) {
                        showToast("" + prizeDraws);
                        prizeDraws++;
                        int min = 0;
                        int max = 2;

                        int r = prized.nextInt(max - min + 1) + min;
                        if (r == 0) {
                            scratchTextView.setText("You Got Small Prize");
                            showToast(scratchTextView.getText().toString());
                            submitClaim("00", "scratch");
                        } else if (r == 1) {
                            scratchTextView.setText("You Got Normal Prize");
                            showToast(scratchTextView.getText().toString());
                            submitClaim("00", "scratch");
                        } else if (r == 2) {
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
        ad = new InterstitialAd(this, config.facebookInterstitialId);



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

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                Scartch_Card.this.ad.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        ad.loadAd(
                ad.buildLoadAdConfig()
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
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();


        switch (id){
            case android.R.id.home:
                showInterstitialIfReady();
                Scartch_Card.this.finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }



    public void fetchStatus() {

        // 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.statusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            ld .dismiss();
                            JSONObject jsonObject =new JSONObject(response);
                            if (!jsonObject.getBoolean("error")){

                                if (!jsonObject.getString("scratch").equals("Claim")){
                                    final Dialog msg= new Dialog(Scartch_Card.this);
                                    msg.setContentView(R.layout.waiter_layout);
                                    msg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                                    msg.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                                    TextView t = msg.findViewById(R.id.timer);
                                    t.setText(jsonObject.getString("scratch")+" Left");
                                    msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    msg.findViewById(R.id.closid).setOnClickListener(new WaiterCloseClickListener(this,msg));
                                    msg.setCancelable(false);
                                    msg.show();
                                }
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
                        ld.dismiss();
                        showToast("" + error);
                    }
                }){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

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
    public void showBonusDialog(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.notic_ic);
        dialog.setMessage(" "+userSession.getBonusMessage());
        dialog.setTitle(" Get Bonus !");
        dialog.setCancelable(true);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitClaim("00","newsplayc");

            }
        });
        dialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    public final void showInterstitialIfReady() {
        if (ad != null && ad.isAdLoaded()) {
            if (ad.isAdInvalidated()) {
                return;
            }
            ad.show();
        }
    }

    public void showToast(String msge){
        e_2.b(this,""+msge,Toast.LENGTH_LONG).show();
    }

    public final void submitClaim(final String points, final String way){

        // 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.claimUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject jsonObject=new JSONObject(s);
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
