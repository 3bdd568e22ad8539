package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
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
import com.codemybrainsout.ratingdialog.RatingDialog;

import app.core.helpers.AppConfig;
import app.core.helpers.UserSession;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Spin_play extends AppCompatActivity {

    public  AppLovinAd interstitialAd;
    public StartAppAd startAppAd ;
    public Toolbar toolbar;
    public TextView coinsText,availableSpinText,completeSpinText;
    public Button playButton;
    public ImageView wheelImage;
    public UserSession userSession;
    public AppConfig appConfig;
    public ProgressDialog progressDialog;
    public Random random ;
    public CountDownTimer countDownTimer ;
    public int rotation = 0,lastRotation = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_spin_play);
        appConfig = new AppConfig();
        userSession = new UserSession(this);
        StartAppSDK.init(this,userSession.getStartAppId(),true);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        coinsText = findViewById(R.id.cointxvid);
        availableSpinText = findViewById(R.id.spiinavailableid);
        completeSpinText = findViewById(R.id.spincompleteid);
        playButton = findViewById(R.id.playbtnid);
        wheelImage = findViewById(R.id.wheeel);
        loadSpinStatus();
        availableSpinText.setText("Available Spin : "+userSession.getAvailableSpin());
        completeSpinText.setText("Spin Complete : "+userSession.getCompletedSpin()+"/"+appConfig.spinLimit);
        if(userSession.getLocation().equals("Bangladesh")){
            AlertDialog.Builder builder = new AlertDialog.Builder(Spin_play.this);
            builder.setIcon(R.drawable.bell_ic);
            builder.setMessage(" স্পিন এর কাজ বাংলাদেশ থেকে সম্পুর্ন করা যাবে না । স্পিনের কাজ করতে একটি ভিপিএন কানেক্ট  করে ইউএসএ বা  ইউকে থেকে কাজ করুন । ");
            builder.setTitle(" Notice !");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        }
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived( AppLovinAd ad )
            {
                interstitialAd = ad;
            }

            @Override
            public void failedToReceiveAd( int errorCode )
            {
            }
        } );
        random = new Random();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userSession.getAvailableSpin() > 0){
                    lastRotation = rotation%360;
                    rotation = random.nextInt(3600) + 720;
                    RotateAnimation rotateAnimation = new RotateAnimation(
                            lastRotation,rotation,
                            Animation.RELATIVE_TO_SELF,0.5f,
                            Animation.RELATIVE_TO_SELF,0.5f);
                    rotateAnimation.setDuration(3600);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            showWinDialog();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    wheelImage.startAnimation(rotateAnimation);
                }else {
                    showGetMoreSpinDialog();
                }
            }
        });
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();


    }

    public void showInterstitialAd()
    {
        AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( Spin_play.this ), Spin_play.this );
        adDialog.showAndRender( interstitialAd );
        adDialog.setAdDisplayListener( new AppLovinAdDisplayListener()
        {
            @Override
            public void adDisplayed( AppLovinAd ad )
            {

            }

            @Override
            public void adHidden( AppLovinAd ad )
            {
            }
        } );
        adDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                startAppAd.showAd();
            }
        });
    }

    public void resetSpinCounts()
    {
        sendSpinResult("00", "spinplayc");

        userSession.addCompletedSpin(-userSession.getCompletedSpin());
        availableSpinText.setText("Available Spin : "+userSession.getAvailableSpin());
        completeSpinText.setText("Spin Complete : "+userSession.getCompletedSpin()+"/"+appConfig.spinLimit);
    }

    public void showWinDialog()
    {
        showAd();
        final Dialog winDialog = new Dialog(Spin_play.this);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        winDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        winDialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winDialog.dismiss();
                showAd();

                userSession.addCompletedSpin(1);
                userSession.addAvailableSpin(-1);

                if (userSession.getMathQuiz().equals("A"))
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","B").apply();

                    showAd();

                }else if(userSession.getMathQuiz().equals("B"))
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","C").apply();

                    showInterstitialAd();
                }else
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","A").apply();

                    showAd();
                }


                if(userSession.getCompletedSpin()>=appConfig.spinLimit){
                    resetSpinCounts();
                }
                availableSpinText.setText("Available Spin : "+userSession.getAvailableSpin());
                completeSpinText.setText("Spin Complete : "+userSession.getCompletedSpin()+"/"+appConfig.spinLimit);
                playButton.setClickable(false);
                countDownTimer = new CountDownTimer(8000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        playButton.setText("Remaining : "+millisUntilFinished/1000);
                    }

                    @Override
                    public void onFinish() {
                        playButton.setClickable(true);
                        playButton.setText("play Spin");
                        sendSpinResult(userSession.getPrefs().getString("save_spin_win_rate","A"),"Spin_Play");


                    }
                }.start();
            }
        });
        winDialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winDialog.dismiss();
            }
        });
        winDialog.setCancelable(false);
        winDialog.show();
    }

    public final void sendSpinResult(final String amount,final String way)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        final String dateTime = dateFormat.format(new Date());

        StringRequest request = new StringRequest(Request.Method.POST, appConfig.sendResultUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        loadSpinStatus();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Spin_play.this, ""+error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("email",userSession.getEmail());
                params.put("points",amount);
                params.put("way",way);
                params.put("locationa",userSession.getLocation());
                params.put("FCM_APP_ID",appConfig.fcmAppId);
                params.put("password",userSession.getPassword());
                params.put("token",dateTime);




                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(Spin_play.this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        progressDialog.dismiss();
        super.onBackPressed();
        if(countDownTimer!=null)
        {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
    @Override
    public void onDestroy() {
        if(countDownTimer!=null)
        {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                if(countDownTimer!=null)
                {
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void rating(View view) {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(getDrawable(R.drawable.review_ic));
        builder.threshold(3.0f);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {

            }
        });

        RatingDialog ratingDialog = builder.build();
        ratingDialog.show();
    }


    public void sharea(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this APP From : http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share Now"));
    }


    public void loadSpinStatus()
    {
        StringRequest request = new StringRequest(Request.Method.POST, appConfig.loadStatusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {

                        coinsText.setText(jsonObject.getString("poin"));
                        if(jsonObject.getString("last_sp_clm1").equals("Claim"))
                        {
                            playButton.setText(" Play Spin ");
                            playButton.setClickable(true);
                        }else
                        {
                            playButton.setClickable(false);
                            playButton.setText( jsonObject.getString("last_sp_clm1")+" Left");
                            final Dialog waitingDialog = new Dialog(Spin_play.this);
                            waitingDialog.setContentView(R.layout.waiter_layout);
                            waitingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Set the animation (optional)
                            waitingDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                            TextView timerText = waitingDialog.findViewById(R.id.timer);
                            timerText.setText(jsonObject.getString("last_sp_clm1")+" Left");

                            waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            waitingDialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    waitingDialog.dismiss();
                                }
                            });
                            waitingDialog.setCancelable(false);
                            waitingDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Spin_play.this, ""+error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("email",userSession.getEmail());
                params.put("password",userSession.getPassword());
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(Spin_play.this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);
    }


    public void showGetMoreSpinDialog()
    {
        showAd();
        final Dialog bonusDialog = new Dialog(Spin_play.this);
        bonusDialog.setContentView(R.layout.bonus1);
        bonusDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bonusDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        bonusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = bonusDialog.findViewById(R.id.titleid);
        titleText.setText("Get More Spin");
        TextView location = bonusDialog.findViewById(R.id.location);
        location.setText("location :"+userSession.getLocation());
        TextView descriptionText = bonusDialog.findViewById(R.id.discriptionid);
        descriptionText.setText("আপনার যথেস্ট  পরিমান স্পিন নাই ।  স্পিন পেতে একটি এড কিলিক করে লিংক হলে ১মিনিট ভিজিট করুন । বা এপ্সের এড হলে \nএপ্সটি ইনিস্টাল করুন । তাহলে আরো ১০ টি স্পিন পাবেন ।");

        Button bonusButton = bonusDialog.findViewById(R.id.buttonid);
        bonusButton.setText("Get More Spin");
        bonusDialog.findViewById(R.id.buttonid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userSession.getMathQuiz().equals("A"))
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","B").apply();

                    showAd();

                }else if(userSession.getMathQuiz().equals("B"))
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","C").apply();

                    showInterstitialAd();
                }else
                {
                    userSession.getPrefs().edit().putString("save_math_quiz","A").apply();

                    showAd();
                }

                bonusDialog.dismiss();
                playButton.setClickable(false);
                playButton.setText("Loading..");


                 countDownTimer = new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        userSession.addAvailableSpin(10);
                        availableSpinText.setText("Available Spin : "+userSession.getAvailableSpin());
                        completeSpinText.setText("Spin Complete : "+userSession.getCompletedSpin()+"/"+appConfig.spinLimit);
                        playButton.setText("Play Spin");
                        playButton.setClickable(true);
                    }
                }.start();
            }
        });
        bonusDialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setClickable(true);
                bonusDialog.dismiss();
            }
        });
        bonusDialog.setCancelable(false);
        bonusDialog.show();
    }


    public void showAd()
    {
        startAppAd.loadAd();
        startAppAd.showAd();

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }
}
