// Stand-in for an Audience Network rewarded video: no network, nothing played. On the main looper after the call
// returns: loadAd reports onAdLoaded; show of a loaded video reports impression, completed (the reward), closed
// (the video is used up); show of none reports onError. Nothing is reported after destroy.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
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
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            } else {
                l.onError(this, new AdError());
            }
        });
        return shown;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private void post(Consumer<RewardedVideoAdListener> report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) {
                report.accept(current);
            }
        });
    }

    // the load configuration and its builder in one
    public static class LoadConfig {
        private RewardedVideoAdListener listener;

        public LoadConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
