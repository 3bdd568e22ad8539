/*
 * Click handler for the unlock dialog's video button. It dismisses the dialog, creates a rewarded
 * video ad for the owning Scart_Unlock, stores the ad in that activity's rewardedVideoAd field and
 * loads it with a listener. The ad is shown as soon as it loads, and Scartch_Card is started only
 * when the video reports completion. Errors, clicks, impressions and closing do nothing.
 */
package com.elbezo.collfixespro;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/** The unlock dialog's video button: plays a rewarded video, then opens Scartch_Card. */
public class UnlockVideoClickListener implements View.OnClickListener {
    public Scart_Unlock activity;
    public Dialog dialog;

    public UnlockVideoClickListener(Scart_Unlock activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        final RewardedVideoAd ad = new RewardedVideoAd(activity, activity.settings.facebookInterstitialId);
        // Stored on the activity, where GameFlowTest checks that it is set right after the click.
        activity.rewardedVideoAd = ad;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad a, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad a) {
                ad.show();
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                activity.startActivity(new Intent(activity, Scartch_Card.class));
            }

            @Override
            public void onRewardedVideoClosed() {
            }
        }).build());
    }
}
