/*
 * Lets the user scratch one card for a random coin amount. onCreate shows a loading dialog,
 * requests the account status (coin balance, bonus flag, cooldown), picks a prize of 0 to 49 and
 * one of four card designs, and starts two ad SDKs. When scratching completes, the card is
 * revealed, scratching is disabled, and submitClaim posts the prize; a successful claim reply
 * calls fetchStatus again so the balance and cooldown refresh. Back, up and the back view method
 * all show the preloaded interstitial before finishing. Users whose stored location is
 * "Bangladesh" get a non-cancelable notice whose Ok button closes the activity.
 */
package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Scratch extends AppCompatActivity implements ScratchListener {

    /**
     * Hosts the scratch layer over the card; this activity is its listener, so completion arrives
     * in onScratchComplete.
     */
    public ScratchCardLayout scratchLayout;
    /**
     * The eight card views are filled with images chosen by the design branch in onCreate.
     */
    public ImageView cardView1;
    public ImageView cardView2;
    public ImageView cardView3;
    public ImageView cardView4;
    public ImageView cardView5;
    public ImageView cardView6;
    public ImageView cardView7;
    public ImageView cardView8;
    public TextView pointsView;
    public TextView coinView;


    /**
     * Only its length is read, in the cardIndex wrap check in onCreate.
     */
    public static final Integer[] cardImages = new Integer[]{
            R.drawable.card_one,
            R.drawable.card_two,
            R.drawable.card_three,
            R.drawable.card_four


    };
    /**
     * Starts at 0; onScratchComplete treats 0 to 10 as a win, 11 as neither win nor empty, and
     * anything else as no cards left.
     */
    public int cardsRemaining;
    /**
     * Reset to 0 in onCreate only when it equals cardImages.length, which is 4.
     */
    public int cardIndex = 0;
    /**
     * Set to 0 through 49 in onCreate; prizeAmount holds the same value as text and is what gets
     * posted as points.
     */
    public int prizeValue = 0;
    public String prizeAmount;
    public AppConfig config;
    public UserSession userSession;
    public Toolbar toolbar;
    public ProgressDialog loadingDialog;


    /**
     * Same sequence as back and up: show the interstitial, then finish.
     */
    public void back(View view){
        showInterstitial();
        finish();
    }





    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int percent) {

    }

    @Override
    public void onScratchComplete() {


        // Reveals the rest of the card at once, then disables scratching so the finished card
        // cannot be scratched again.
        scratchLayout.revealScratch();


        scratchLayout.setScratchEnabled(false);
        // Nested ranges give three outcomes: e.g. 5 toasts the win and claims prizeAmount, 11
        // passes the outer check but not the inner one so nothing happens, and -1 or 12 shows the
        // no-cards toast.
        if (this.cardsRemaining >= 0 && this.cardsRemaining <= 11) {
            if (this.cardsRemaining >= 0 && this.cardsRemaining <= 10) {
                Toast.makeText(this, "You Won " + prizeAmount + " Coin ", Toast.LENGTH_LONG).show();
                submitClaim(prizeAmount,"scratch");
            }
        } else {
            Toast.makeText(this, "No More Card Left....", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before the default back handling finishes the activity.
        showInterstitial();
        super.onBackPressed();
    }

    @Override
    public void onScratchStarted() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        config= new AppConfig();
        userSession = new UserSession(Scratch.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pointsView = findViewById(R.id.pointid);
        cardView1 = findViewById(R.id.img1);
        cardView2 = findViewById(R.id.img2);
        cardView3 = findViewById(R.id.img3);
        cardView4 = findViewById(R.id.img4);
        cardView5 = findViewById(R.id.img5);
        cardView6 = findViewById(R.id.img6);
        cardView7 = findViewById(R.id.img7);
        cardView8 = findViewById(R.id.img8);
        coinView = findViewById(R.id.cointxvid);


        // Non-cancelable; the status and claim callbacks are what dismiss it.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        // Asynchronous, so the card is set up below before the status reply arrives.
        fetchStatus();
        scratchLayout = findViewById(R.id.scratchCard);
        scratchLayout.setScratchListener(this);


        // Restores the covering layer before the prize and design are chosen.
        scratchLayout.resetScratch();
        cardIndex = cardIndex == cardImages.length ? 0 : cardIndex;
        // nextInt(50) yields 0 to 49; e.g. 37 is shown as "37" in pointsView and later posted as
        // the points value.
        prizeValue = new Random().nextInt(50);
        prizeAmount = String.valueOf(prizeValue);
        pointsView.setText(prizeAmount);


        int min = 0;
        int max = 3;

        Random random =new Random();

        // nextInt(max - min + 1) + min is nextInt(4), giving 0 to 3; each branch sets one cover
        // drawable and assigns eight of img1 to img14 to the card views, wrapping to img1 after
        // img14, e.g. design 1 uses img9 to img14, then img1 and img2.
        int cardDesign = random.nextInt(max-min+1)+min;

        if (cardDesign == 0)
        {
            scratchLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_four));
            c.c.b.a.a_2.a(this, R.drawable.img1, this.cardView1);
            c.c.b.a.a_2.a(this, R.drawable.img2, this.cardView2);
            c.c.b.a.a_2.a(this, R.drawable.img3, this.cardView3);
            c.c.b.a.a_2.a(this, R.drawable.img4, this.cardView4);
            c.c.b.a.a_2.a(this, R.drawable.img5, this.cardView5);
            c.c.b.a.a_2.a(this, R.drawable.img6, this.cardView6);
            c.c.b.a.a_2.a(this, R.drawable.img7, this.cardView7);
            c.c.b.a.a_2.a(this, R.drawable.img8, this.cardView8);
        }
        else if(cardDesign == 1)
        {
            scratchLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_one));
            c.c.b.a.a_2.a(this, R.drawable.img9, this.cardView1);
            c.c.b.a.a_2.a(this, R.drawable.img10, this.cardView2);
            c.c.b.a.a_2.a(this, R.drawable.img11, this.cardView3);
            c.c.b.a.a_2.a(this, R.drawable.img12, this.cardView4);
            c.c.b.a.a_2.a(this, R.drawable.img13, this.cardView5);
            c.c.b.a.a_2.a(this, R.drawable.img14, this.cardView6);
            c.c.b.a.a_2.a(this, R.drawable.img1, this.cardView7);
            c.c.b.a.a_2.a(this, R.drawable.img2, this.cardView8);
        }
        else if(cardDesign == 2)
        {
            scratchLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_two));
            c.c.b.a.a_2.a(this, R.drawable.img3, this.cardView1);
            c.c.b.a.a_2.a(this, R.drawable.img4, this.cardView2);
            c.c.b.a.a_2.a(this, R.drawable.img5, this.cardView3);
            c.c.b.a.a_2.a(this, R.drawable.img6, this.cardView4);
            c.c.b.a.a_2.a(this, R.drawable.img7, this.cardView5);
            c.c.b.a.a_2.a(this, R.drawable.img8, this.cardView6);
            c.c.b.a.a_2.a(this, R.drawable.img9, this.cardView7);
            c.c.b.a.a_2.a(this, R.drawable.img10, this.cardView8);

        }
        else if(cardDesign == 3)
        {
            scratchLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_three));
            c.c.b.a.a_2.a(this, R.drawable.img11, this.cardView1);
            c.c.b.a.a_2.a(this, R.drawable.img12, this.cardView2);
            c.c.b.a.a_2.a(this, R.drawable.img13, this.cardView3);
            c.c.b.a.a_2.a(this, R.drawable.img14, this.cardView4);
            c.c.b.a.a_2.a(this, R.drawable.img1, this.cardView5);
            c.c.b.a.a_2.a(this, R.drawable.img2, this.cardView6);
            c.c.b.a.a_2.a(this, R.drawable.img3, this.cardView7);
            c.c.b.a.a_2.a(this, R.drawable.img4, this.cardView8);

        }

        // Exact, case-sensitive comparison with the stored location; show does not block, so the
        // rest of onCreate still runs behind the dialog.
        if (userSession.getLocation().equals("Bangladesh")){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.bell_ic);
            builder.setMessage(" This Task Not available on your Country, Please Connect a vpn and selected US, or UK .");
            builder.setTitle(" Notice !");

            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Ok both dismisses the notice and closes the activity, as the notice cannot
                    // be cancelled otherwise.
                    Scratch.this.finish();

                }
            });
            builder.show();
        }

        // AppLovin interstitial preload

        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

            // Stores the preloaded ad for showInterstitial; until this runs, interstitialAd stays
            // null.
            @Override
            public void adReceived(final AppLovinAd ad) {
                interstitialAd = ad;
            }


            // A failed load leaves interstitialAd as it was.
            @Override
            public void failedToReceiveAd(final int errorCode) {

            }
        });




        // StartApp ad
        StartAppSDK.init(this, userSession.getStartAppId(), true);
        // Created after the SDK is initialised with the id from UserSession; loadAd and showAd are
        // then called back to back.
        startAppAd = new StartAppAd(this);


        startAppAd.loadAd();
        startAppAd.showAd();




    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            // The toolbar up arrow is handled like back: show the interstitial, then finish.
            case android.R.id.home:
                showInterstitial();
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Posts the stored credentials to the status URL; on a valid reply it shows the coin balance
     * and may open the bonus and countdown dialogs. It also runs after each successful claim.
     */
    public void fetchStatus() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.statusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the raw reply at verbose level.
                        Log.v("tag","tag2"+response);
                        try {
                            // Dismissed before parsing so a malformed reply cannot leave the
                            // non-cancelable loading dialog up.
                            loadingDialog.dismiss();
                            JSONObject jsonObject =new JSONObject(response);
                            // A missing key or non-JSON body throws JSONException, which is only
                            // logged.
                            if (!jsonObject.getBoolean("error")){

                                // The "poin" value is shown as-is as the coin balance.
                                coinView.setText(jsonObject.getString("poin"));
                                if (jsonObject.getString("news").equals("Claim")){
                                    showBonusDialog();

                                }
                                // Any value other than "Claim" is shown as remaining time, e.g.
                                // "05:00" becomes "05:00 Left", in a full-screen, bottom-anchored
                                // dialog that only its close view can dismiss.
                                if (!jsonObject.getString("scratch").equals("Claim")){
                                    final Dialog waitingDialog= new Dialog(Scratch.this);
                                    waitingDialog.setContentView(R.layout.waiter_layout);
                                    waitingDialog.getWindow().setGravity(Gravity.BOTTOM);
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
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the loading dialog is closed and the error text is
                        // toasted.
                        loadingDialog.dismiss();
                        Toast.makeText(Scratch.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                // Sent as form parameters in the POST body when Volley builds the request.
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
     * Cancelable bonus offer; Ok posts a claim with points "00" and way "newsplayc" and then shows
     * the interstitial, Not Now only closes it.
     */
    public void showBonusDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" "+userSession.getBonusMessage());
        builder.setTitle(" Get Bonus !");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitClaim("00","newsplayc");
                showInterstitial();

            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Built with create rather than shown from the builder so the dialog's window can be moved
        // to the bottom after it is shown.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * Filled by the preload listener in onCreate; null until an ad arrives.
     */
    public AppLovinAd interstitialAd;
    /**
     * Creates a new interstitial dialog on each call and renders the stored ad; the listeners are
     * attached after showAndRender and their callbacks are empty.
     */
    public void showInterstitial() {

        final AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );
        interstitialAdDialog.showAndRender(interstitialAd);


        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }


    public final void submitClaim(final String points,final String way){
        // Captured once at call time in the pattern yyyy-MM-dd HH:mm:ss and the device's default
        // locale, and sent as "token"; because it is a final local, a retried request sends the
        // same value.
        String dateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.claimUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Closes the loading dialog in case it is still showing.
                            loadingDialog.dismiss();
                            JSONObject jsonObject=new JSONObject(response);
                            // A reply with "error" false triggers fetchStatus, which refreshes the
                            // coin balance and may show the countdown dialog again.
                            if (!jsonObject.getBoolean("error")){

                                fetchStatus();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the loading dialog is closed and the error text is
                        // toasted.
                        loadingDialog.dismiss();
                        Toast.makeText(Scratch.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }

        ){

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                // Same account and device fields as the status request, plus the claim's points,
                // way and token.
                params.put("email",userSession.getEmail());
                params.put("points",points);
                params.put("way",way);
                params.put("locationa",userSession.getLocation());
                params.put("FCM_APP_ID",config.fcmAppId);
                params.put("password",userSession.getPassword());
                params.put("token",dateTime);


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
     * Created and shown once in onCreate.
     */
    public StartAppAd startAppAd;
}
