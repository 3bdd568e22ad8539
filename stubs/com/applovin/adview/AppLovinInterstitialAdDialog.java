// Stand-in for the AppLovin interstitial dialog: no network, nothing drawn. On the main looper after the call returns
// (callers set the listeners after showAndRender), a loaded ad is reported displayed and then hidden; none (null)
// is reported to the load listener as failedToReceiveAd.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private static final int NO_FILL = 204;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdLoadListener loadListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(NO_FILL);
                }
            } else if (displayListener != null) {
                displayListener.adDisplayed(ad);
                displayListener.adHidden(ad);
            }
        });
    }
}
