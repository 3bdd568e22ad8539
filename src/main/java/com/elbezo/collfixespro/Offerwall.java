package com.elbezo.collfixespro;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import b.b.k.l_2;

import c.g.a.AppConfig;
import c.n.g.c_2;
import c.n.g.d_2;
import c.n.g.e_2;
import c.n.g.f_2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class Offerwall extends l_2 implements c.n.g.b_2, d_2, c_2, c.n.g.a_2, e_2, f_2 {
    public AppConfig settings;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);
        settings = new AppConfig();//setting
        //loading bar
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(
                "Loading...");
        progressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(0));
        progressDialog.show();
        //facebook integration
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // sample user attributes handed to the survey SDK
        c.n.d.b_2 userProperties = new c.n.d.b_2();
        try {
            userProperties.put(userProperties.a, "2");
        } catch (Exception e) {
            Log.e("PollFish", "Gender value provided is invalid");
        }

        try {
            userProperties.put(userProperties.b, "1984");
        } catch (Exception e) {
            Log.e("PollFish", "year of birth value provided is invalid");
        }
        try {
            userProperties.put(userProperties.c, "0");
        } catch (Exception e) {
            Log.e("PollFish", "marital status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.d, "0");
        } catch (Exception e) {
            Log.e("PollFish", "Parental status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.e, "4");
        } catch (Exception e) {
            Log.e("PollFish", "education value provided is invalid");
        }
        try {
            userProperties.put(userProperties.f, "0");
        } catch (Exception e) {
            Log.e("PollFish", "employment status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.g, "26");
        } catch (Exception e) {
            Log.e("PollFish", "career value provided is invalid");
        }

        try {
            userProperties.put(userProperties.h, "3");
        } catch (Exception e) {
            Log.e("PollFish", "race value provided is invalid");
        }

        try {
            userProperties.put(userProperties.i, "2");
        } catch (Exception e) {
            Log.e("PollFish", "income value provided is invalid");
        }

        try {
            userProperties.put(userProperties.j, "user_email@test.com");
        } catch (Exception e) {
            Log.e("PollFish", "Email value provided is invalid");
        }
        try {
            userProperties.put(userProperties.n, "USER_FB");
        } catch (Exception e) {
            Log.e("PollFish", "Facebook id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.k, "USER_GOOGLE");
        } catch (Exception e) {
            Log.e("PollFish", "Google id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.m, "USER_TWITTER");
        } catch (Exception e) {
            Log.e("PollFish", "Twitter id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.l, "USER_LINKEDIN");
        } catch (Exception e) {
            Log.e("PollFish", "LinkedIn id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.o, "USER_PHONE");
        } catch (Exception e) {
            Log.e("PollFish", "Phone value provided is invalid");
        }
        try {
            userProperties.put(userProperties.p, "USER_NAME");
        } catch (Exception e) {
            Log.e("PollFish", "Name value provided is invalid");
        }
        try {
            userProperties.put(userProperties.q, "USER_SURNAME");
        } catch (Exception e) {
            Log.e("PollFish", "Surname value provided is invalid");
        }
        try {
            userProperties.put("MY_PARAM", "MY_VALUE");
        } catch (Exception e) {
            Log.e("PollFish", "Custom attr_key value or key provided is invalid");
        }

        String apiKey = this.settings.pollfishApiKey;
        c.n.d.a_2 position = c.n.d.a_2.BOTTOM_RIGHT;
        if (apiKey == null) {
            throw new IllegalArgumentException("App's Pollfish API key must not be null");
        } else {
            c.n.d.a_2 indicatorPosition = c.n.d.a_2.MIDDLE_RIGHT;
            c.n.e.a_2.K = false;
            c.n.h.c_2.b = new WeakReference<>(this);
            c.n.h.c_2.a = null;
            boolean developerMode = !true;
            String trimmedKey = apiKey.trim();
            if (developerMode) {
                Log.w("PollFish", "Pollfish runs in Developer mode");
            }
            boolean hasInternetPermission = c.n.e.b_2.a(this);
            Log.w("PollFish", "You are using Pollfish SDK v.5.5.1 for Google Play Store");
            if (hasInternetPermission) {
                try {
                    new c.n.e.a_2(
                            this, trimmedKey, developerMode, indicatorPosition, 50,
                            false, new c.n.h.b_2(), null, null,
                            null, null, null, null, null,
                            "https://wss.pollfish.com", -1, null, null,
                            -1, false, false, userProperties, false)
                            .a();
                } catch (Exception e) {
                }
            } else {
                Log.w("PollFish",
                        "Pollfish requires: INTERNET permission. Please place it in your AndroidManifest.xml file");
            }
        }
    }

    @Override
    public void e() {
        Log.d("Pollfish", "onPollfishClosed()");

    }

    @Override
    public void a(c.n.c.a_2 surveyInfo) {
        Log.d(
                "Pollfish",
                "onPollfishSurveyCompleted with CPA: " + surveyInfo.a
                        + " and SurveyClass: " + surveyInfo.d
                        + " and LOI: " + surveyInfo.c_4
                        + " and IR: " + surveyInfo.b);

    }

    @Override
    public void b(c.n.c.a_2 surveyInfo) {
        Log.v("tag", "value resive"+surveyInfo.f);
        progressDialog.dismiss();
    }

    @Override
    public void i() {
        Log.d("Pollfish", "onPollfishOpened()");

    }

    @Override
    public void h() {
        Log.d("Pollfish", "onPollfishSurveyNotAvailable()");
        showToast("This Offwe Not Available at this moment !");
    }

    @Override
    public void j() {
        Log.d("Pollfish", "onUserNotEligible()");

    }
    public void showToast(String initi){
        Toast.makeText(this, ""+initi, Toast.LENGTH_SHORT).show();
    }


}
