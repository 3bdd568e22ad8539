/*
 * A RelativeLayout that stays invisible until showSurvey replaces its children with a WebView
 * rendering the payload's html, with JavaScript on and a bridge object exposed as "Native". The
 * page's bridge calls arrive on a WebView background thread, so each is posted to the main looper
 * before it touches views or the activity. The activity to tell is read from
 * SurveyController.getActivity() when the posted runnable runs, and it is told only if it
 * implements the matching interface.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.callback.DeviceInfoProvider;
import app.callback.NetworkMonitor;
import app.callback.SessionTracker;
import app.model.SurveyPayload;
import app.overlay.HideOnAnimationEnd;
import app.overlay.SurveyController;
import app.overlay.SurveyHelper;

/**
 * The survey overlay: hidden until showSurvey loads a survey page in its WebView. The page talks to
 * it through the "Native" bridge.
 */
public class OverlayView extends RelativeLayout {

    public SurveyPayload payload;

    public OverlayView(Context context) {
        super(context);
        setTag("pollfish_prior_overlay");
        // INVISIBLE, not GONE, so the view is still measured and laid out while hidden.
        setVisibility(View.INVISIBLE);
    }

    public void showSurvey(SurveyPayload payload) {
        // Kept so setSurveyCompleted can pass it on; a later showSurvey replaces it.
        this.payload = payload;
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), "Native");
        // With a null base URL the page loads as about:blank, and the html comes straight from
        // remoteContent.
        webView.loadDataWithBaseURL(null, payload.remoteContent, "text/html", "utf-8", null);
        // Clearing first means a second showSurvey replaces the earlier WebView instead of
        // stacking a new one over it.
        removeAllViews();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.VISIBLE);
    }

    /** The calls the survey page makes; each runs on the UI thread and tells the activity. */
    public class NativeBridge {

        /**
         * Only public methods carrying this annotation can be called from the page's JavaScript.
         */
        @JavascriptInterface
        public void webViewLoaded() {
            SurveyHelper.postDelayed(SurveyController.getActivity(), new Runnable() {
                public void run() {
                    Activity activity = SurveyController.getActivity();
                    if (activity instanceof DeviceInfoProvider) {
                        ((DeviceInfoProvider) activity).onSurveyOpened();
                    }
                }
            }, 0);
        }

        @JavascriptInterface
        public void setSurveyCompleted() {
            // payload is read when the runnable runs, not when the page calls, so a showSurvey in
            // between would report the newer payload.
            SurveyHelper.postDelayed(SurveyController.getActivity(), new Runnable() {
                public void run() {
                    Activity activity = SurveyController.getActivity();
                    if (activity instanceof SessionTracker) {
                        ((SessionTracker) activity).onSurveyCompleted(payload);
                    }
                }
            }, 0);
        }

        @JavascriptInterface
        public void close() {
            SurveyHelper.postDelayed(SurveyController.getActivity(), new Runnable() {
                public void run() {
                    // Fades from full to zero opacity over 300 ms, with HideOnAnimationEnd handed
                    // this view; the activity is told of the close at once, before the fade ends.
                    Animation fade = new AlphaAnimation(1f, 0f);
                    fade.setDuration(300);
                    fade.setAnimationListener(new HideOnAnimationEnd(OverlayView.this));
                    startAnimation(fade);
                    Activity activity = SurveyController.getActivity();
                    if (activity instanceof NetworkMonitor) {
                        ((NetworkMonitor) activity).onSurveyClosed();
                    }
                }
            }, 0);
        }
    }
}
