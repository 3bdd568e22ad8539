// Stand-in for an Audience Network interstitial: no network, nothing drawn. On the main looper after the call
// returns: loadAd reports onAdLoaded; show of a loaded ad reports displayed, impression, dismissed (the ad is
// used up); show of none reports onError. Nothing is reported after destroy.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        post(l -> {
            loaded = true;
            l.onAdLoaded(this);
        });
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        post(l -> {
            if (shown) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
                l.onInterstitialDismissed(this);
            } else {
                l.onError(this, new AdError());
            }
        });
        return shown;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private void post(Consumer<InterstitialAdListener> report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                report.accept(current);
            }
        });
    }

    // the load configuration and its builder in one
    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig withCacheFlags(CacheFlag... flags) {
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
