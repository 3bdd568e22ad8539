/*
 * Opens an offer screen that shows a loading dialog, loads a full-screen interstitial ad that is
 * displayed as soon as it finishes loading, and, on every resume, fills a set of user attributes
 * and starts a survey overlay controller with them. The survey callbacks declared by the
 * implemented interfaces arrive here; the received, not-available and not-eligible callbacks
 * dismiss the loading dialog built in onCreate, so onCreate must run before any of them. The
 * interstitial is created in onCreate and released in onDestroy.
 */
package com.elbezo.collfixespro;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.core.helpers.AppConfig;
import app.callback.DeviceInfoProvider;
import app.callback.FallbackHandler;
import app.callback.NetworkMonitor;
import app.callback.PreferenceStore;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

/**
 * The survey callbacks further down are the methods required by these interfaces.
 */
public class Offerwall extends AppCompatActivity implements app.callback.SdkAdapter, FallbackHandler, DeviceInfoProvider, app.callback.SessionTracker, NetworkMonitor, PreferenceStore {
    /**
     * Supplies the interstitial placement id and the survey API key read in onCreate and onResume.
     */
    public AppConfig settings;
    public InterstitialAd interstitialAd;
    /**
     * Created in onCreate and dismissed by the survey callbacks, so it stays on screen until one
     * of them fires or the user cancels it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);
        settings = new AppConfig();//setting
        //loading bar
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Cancelable, so the back key can close the dialog if no survey callback ever arrives.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(
                "Loading...");
        // A transparent window background leaves only the dialog's own message and spinner
        // visible.
        progressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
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

            // No user action is needed: the ad is shown from inside the load callback the moment
            // it is ready.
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

    /**
     * interstitialAd is always assigned in onCreate, so destroy() is not null-checked here.
     */
    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onResume runs each time the screen returns to the foreground, so the attributes and a
        // new controller are rebuilt on every resume, not once per launch.
        super.onResume();
        // sample user attributes handed to the survey SDK
        app.demographics.DemographicData userProperties = new app.demographics.DemographicData();
        // Each attribute has its own try block, so an invalid value only skips that one attribute
        // and the remaining puts still run.
        try {
            userProperties.put(userProperties.gender, "2");
        } catch (Exception e) {
            Log.e("PollFish", "Gender value provided is invalid");
        }

        try {
            userProperties.put(userProperties.yearOfBirth, "1984");
        } catch (Exception e) {
            Log.e("PollFish", "year of birth value provided is invalid");
        }
        try {
            userProperties.put(userProperties.maritalStatus, "0");
        } catch (Exception e) {
            Log.e("PollFish", "marital status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.parental, "0");
        } catch (Exception e) {
            Log.e("PollFish", "Parental status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.education, "4");
        } catch (Exception e) {
            Log.e("PollFish", "education value provided is invalid");
        }
        try {
            userProperties.put(userProperties.employment, "0");
        } catch (Exception e) {
            Log.e("PollFish", "employment status value provided is invalid");
        }
        try {
            userProperties.put(userProperties.career, "26");
        } catch (Exception e) {
            Log.e("PollFish", "career value provided is invalid");
        }

        try {
            userProperties.put(userProperties.race, "3");
        } catch (Exception e) {
            Log.e("PollFish", "race value provided is invalid");
        }

        try {
            userProperties.put(userProperties.income, "2");
        } catch (Exception e) {
            Log.e("PollFish", "income value provided is invalid");
        }

        try {
            userProperties.put(userProperties.email, "user_email@test.com");
        } catch (Exception e) {
            Log.e("PollFish", "Email value provided is invalid");
        }
        try {
            userProperties.put(userProperties.facebookId, "USER_FB");
        } catch (Exception e) {
            Log.e("PollFish", "Facebook id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.googleId, "USER_GOOGLE");
        } catch (Exception e) {
            Log.e("PollFish", "Google id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.twitterId, "USER_TWITTER");
        } catch (Exception e) {
            Log.e("PollFish", "Twitter id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.linkedinId, "USER_LINKEDIN");
        } catch (Exception e) {
            Log.e("PollFish", "LinkedIn id value provided is invalid");
        }
        try {
            userProperties.put(userProperties.phone, "USER_PHONE");
        } catch (Exception e) {
            Log.e("PollFish", "Phone value provided is invalid");
        }
        try {
            userProperties.put(userProperties.name, "USER_NAME");
        } catch (Exception e) {
            Log.e("PollFish", "Name value provided is invalid");
        }
        try {
            userProperties.put(userProperties.surname, "USER_SURNAME");
        } catch (Exception e) {
            Log.e("PollFish", "Surname value provided is invalid");
        }
        try {
            // Custom attributes use a plain string key instead of one of the predefined fields.
            userProperties.put("MY_PARAM", "MY_VALUE");
        } catch (Exception e) {
            Log.e("PollFish", "Custom attr_key value or key provided is invalid");
        }

        String apiKey = this.settings.pollfishApiKey;
        // A null key throws out of onResume; an empty or blank key passes this check.
        if (apiKey == null) {
            throw new IllegalArgumentException("App's Pollfish API key must not be null");
        } else {
            app.demographics.TargetingParams indicatorPosition = app.demographics.TargetingParams.MIDDLE_RIGHT;
            // These statics are set before the controller is built; the WeakReference lets the
            // activity be collected after it is destroyed even though a static field points to it.
            app.overlay.SurveyController.forceRefresh = false;
            app.overlay.SurveyController.activityRef = new WeakReference<>(this);
            // Fixed to false, so the developer-mode warning below is never logged.
            boolean developerMode = false;
            // Surrounding whitespace in the configured key is removed before it is passed to the
            // controller.
            String trimmedKey = apiKey.trim();
            if (developerMode) {
                Log.w("PollFish", "Pollfish runs in Developer mode");
            }
            // Without the INTERNET permission no controller starts and only a warning is logged,
            // so the loading dialog stays until the user cancels it.
            boolean hasInternetPermission = app.overlay.SurveyHelper.hasInternetPermission(this);
            Log.w("PollFish", "You are using Pollfish SDK v.5.5.1 for Google Play Store");
            if (hasInternetPermission) {
                try {
                    // Arguments are positional; userProperties built above is the only attribute
                    // source handed over. Any exception from construction or start() is caught
                    // with nothing logged.
                    new app.overlay.SurveyController(
                            this, trimmedKey, developerMode, indicatorPosition, 50,
                            false, new app.presenter.OverlayPresenter(), null, null,
                            null, null, null, null, null,
                            "https://wss.pollfish.com", -1, null, null,
                            -1, false, false, userProperties, false)
                            .start();
                } catch (Exception e) {
                }
            } else {
                Log.w("PollFish",
                        "Pollfish requires: INTERNET permission. Please place it in your AndroidManifest.xml file");
            }
        }
    }

    @Override
    public void onSurveyClosed() {
        Log.d("Pollfish", "onPollfishClosed()");

    }

    @Override
    public void onSurveyCompleted(app.model.SurveyPayload surveyInfo) {
        // Logs the cost and classification fields of the completed survey; nothing else changes.
        Log.d(
                "Pollfish",
                "onPollfishSurveyCompleted with CPA: " + surveyInfo.cpa
                        + " and SurveyClass: " + surveyInfo.surveyClass
                        + " and LOI: " + surveyInfo.loi
                        + " and IR: " + surveyInfo.ir);

    }

    @Override
    public void onSurveyReceived(app.model.SurveyPayload surveyInfo) {
        Log.v("tag", "value resive"+surveyInfo.remoteContent);
        // A received survey ends the loading state.
        progressDialog.dismiss();
    }

    @Override
    public void onSurveyOpened() {
        Log.d("Pollfish", "onPollfishOpened()");

    }

    @Override
    public void onFallback() {
        Log.d("Pollfish", "onPollfishSurveyNotAvailable()");
        progressDialog.dismiss();
        // When no survey is available the loading dialog is closed and the user is told by toast.
        showToast("This Offwe Not Available at this moment !");
    }

    @Override
    public void onUserNotEligible() {
        Log.d("Pollfish", "onUserNotEligible()");
        progressDialog.dismiss();

    }
    /**
     * Concatenating with an empty string turns a null message into the text "null" instead of
     * passing null.
     */
    public void showToast(String message){
        Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();
    }


}
