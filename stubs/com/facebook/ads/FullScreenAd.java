// Stand-in base of the Audience Network full-screen ads (InterstitialAd, RewardedVideoAd): no network, nothing
// drawn. On the main looper after the call returns: loadAd reports onAdLoaded; show of a loaded ad reports what
// showing it does (the ad is used up); show of none reports onError. Nothing is reported after destroy.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private L listener;
    private boolean loaded;

    public LoadConfig<L> buildLoadAdConfig() {
        return new LoadConfig<L>();
    }

    public void loadAd(LoadConfig<L> config) {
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
                shown(l);
            } else {
                l.onError(this, new AdError());
            }
        });
        return shown;
    }

    // the listener calls of a loaded ad being shown
    abstract void shown(L listener);

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private void post(Consumer<L> report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            L current = listener;
            if (current != null) {
                report.accept(current);
            }
        });
    }

    // the load configuration and its builder in one
    public static class LoadConfig<L> {
        private L listener;

        public LoadConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> withCacheFlags(CacheFlag... flags) {
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }
    }
}
