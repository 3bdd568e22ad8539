/*
 * Task hub screen that shows the user's point balance and an admin notice, links to the game and
 * offer screens, and runs a watch-ad reward cycle. onCreate shows a loading dialog, loads the
 * points and preloads an AppLovin interstitial into interstitialAd. Tapping the watch-ads view
 * shows that ad. Once it is displayed, startCheckTimer waits ten seconds and submitClaim posts the
 * claim. A successful claim calls loadPoints again, which refreshes the balance and decides again
 * whether the button is clickable. All the network paths share one loading dialog, and their
 * responses dismiss it.
 */
package com.elbezo.collfixespro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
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

import h.a.a.e_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_Main extends AppCompatActivity {
    /**
     * watchAdsButton's clickable state gates the reward cycle; watchads and loadPoints are the
     * places that set it.
     */
    public TextView pointsText, watchAdsButton, noticeText;
    /**
     * Shown in onCreate and dismissed by any server response or by a back press.
     */
    public ProgressDialog loadingDialog;
    public AppConfig config;
    public UserSession session;
    /**
     * Holds only the re-enable timer started in loadPoints; the timer in startCheckTimer is not
     * stored.
     */
    public CountDownTimer countDownTimer;
    /**
     * Null until the AppLovin load callback delivers an ad; showInterstitialAd passes whatever it
     * holds at that moment.
     */
    public AppLovinAd interstitialAd;

    /**
     * Concatenating with "" turns a null txt into the text "null" before it is passed to e_2.b
     * with a long duration and shown.
     */
    public void showToast(String txt){
        e_2.b(this, ""+txt, Toast.LENGTH_LONG).show();
    }
    public void mathquiz(View view) {
        startActivity(new Intent(Task_Main.this, Addition_Math.class));
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    public void offerwall(View view) {
        startActivity(new Intent(Task_Main.this, Offerwall.class));
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so it is dismissed here before the activity goes away.
        loadingDialog.dismiss();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_task__main );
        config=new AppConfig();
        session=new UserSession(this);
        // Cannot be cancelled, so it stays up until a response arrives or the user presses back.
        loadingDialog = new ProgressDialog( this, R.style.Theme_MyDialog );
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        pointsText = findViewById(R.id.cointxvid);
        noticeText = findViewById(R.id.notichid);
        // Uses a default message when Splash has not stored save_notice.
        noticeText.setText(session.getPrefs().getString("save_notice", "this message from admin"));
        watchAdsButton = findViewById(R.id.watchads);
        loadPoints();
        View news =findViewById(R.id.newsid);
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The news tab just finishes, which returns to the screen that launched this one.
                finish();
            }
        });

        View taskbtn =findViewById(R.id.taskid);
        taskbtn.setOnClickListener(new View.OnClickListener() {
            // The task tab is the current screen, so tapping it does nothing.
            @Override
            public void onClick(View view) {

            }
        });

        View profile =findViewById(R.id.profileid);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Task_Main.this, Profile_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

            }
        });
        //applovinads
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            // Keeps the preloaded ad for showInterstitialAd. On failure the callback is empty and
            // interstitialAd keeps its earlier value.
            @Override
            public void adReceived(AppLovinAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        } );


    }

    public void referid(View view) {
        startActivity(new Intent(Task_Main.this, Invite_Activity.class));
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    public void scratch(View view) {
        startActivity(new Intent(Task_Main.this, Scratch.class));
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    public void spinplay(View view) {
        startActivity(new Intent(Task_Main.this, Spin_play.class));
        overridePendingTransition( R.anim.slide_left,R.anim.slide_right );
    }

    /**
     * Disables the button and labels it Not Now before the ad shows, so a second tap cannot start
     * another claim cycle. loadPoints later decides when the button is clickable again.
     */
    public void watchads(View view) {

        watchAdsButton.setClickable( false );
        watchAdsButton.setText("Not Now");
        showInterstitialAd();

    }



    /**
     * Called from adDisplayed. After 10 s, with empty one-second ticks, it claims
     * session.getClaimPoints() with way "checking". The timer is not stored or cancelled, so it
     * fires even if the user leaves this screen.
     */
    public void startCheckTimer() {
        showToast("Checking Successful");
        new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
               submitClaim(session.getClaimPoints(),"checking");
            }
        }.start();
    }

    /**
     * Posts email and password to pointsUrl. When error is false it shows poin and reads checking:
     * "Claim" keeps the button unclickable for 5 s and then enables it, and any other value leaves
     * it unclickable with the text Not Now. When error is true it shows the server's message.
     */
    public void loadPoints() {
        StringRequest request = new StringRequest(Request.Method.POST, config.pointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so a JSONException still clears it.
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    boolean error = jsonObject.getBoolean( "error" );
                    if (!error) {
                        String points = jsonObject.getString( "poin" );
                        pointsText.setText(points);
                        String checking= jsonObject.getString( "checking" );
                        if (checking.equals("Claim")){
                            watchAdsButton.setClickable( false );
                            // The one-second ticks are unused; only onFinish matters. Storing the
                            // timer replaces any earlier reference.
                            countDownTimer = new CountDownTimer(5000, 1000) {
                                public void onTick(long millisUntilFinished) {}
                                public void onFinish() {
                                    watchAdsButton.setClickable(true);
                                }
                            }.start();
                        }else {
                            watchAdsButton.setClickable( false );
                            watchAdsButton.setText("Not Now");
                        }

                    } else {
                        String errorMsg = jsonObject.getString( "message" );
                        Toast.makeText( getApplicationContext(), "" + errorMsg, Toast.LENGTH_LONG )
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        // One retry; its timeout grows from 50 s to 100 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(request);

    }
    /**
     * Creates a new AppLovin dialog on every call and shows interstitialAd. The display listener
     * is attached after showAndRender, and the reward path depends only on adDisplayed; hiding the
     * ad and the load callbacks do nothing.
     */
    public void showInterstitialAd() {
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this);
        interstitialAdDialog.showAndRender(interstitialAd);
        interstitialAdDialog.setAdDisplayListener( new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                startCheckTimer();

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        } );
        interstitialAdDialog.setAdLoadListener( new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        } );


    }

    /**
     * Sends a claim for the given points and way. The timestamp is formatted as yyyy-MM-dd
     * HH:mm:ss when this method runs, not when Volley sends the request, and it goes out as the
     * token field.
     */
    public final void submitClaim( final String points, final String way) {
        //Getting current system date and time


        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        final String dateTime=sdf.format(date);

        StringRequest request = new StringRequest(Request.Method.POST, config.claimUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing. When error is true nothing is shown
                    // and the points are not reloaded.
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    boolean error = jsonObject.getBoolean( "error" );
                    if (!error) {
                        // Reloading refreshes both the balance and the watch-ads button state
                        // after the claim.
                        loadPoints();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // The field keys, including locationa and FCM_APP_ID, are sent exactly as spelled
                // here; points and way come from the caller's arguments.
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("points", points);
                params.put("way", way);
                params.put("locationa", session.getLocation());
                params.put("FCM_APP_ID", config.fcmAppId);
                params.put("password", session.getPassword());
                params.put("token", dateTime);
                return params;
            }
        };
        // A fresh queue per claim, with the same 50 s then 100 s retry schedule as loadPoints.
        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(request);
    }
}
