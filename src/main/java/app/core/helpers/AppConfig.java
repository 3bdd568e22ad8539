/*
 * Holds the backend endpoint URLs, all built from one base URL, along with ad, messaging and
 * survey identifiers and the spin limit, and offers a VPN check on the current network. Its fields
 * are set by initializers only, so each new AppConfig starts with the same values.
 */
package app.core.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The app's fixed settings: backend URLs, ad ids, the survey key and the spin limit.
 */
public class AppConfig {
    /**
     * Every endpoint field below is this prefix plus a script name, so changing the host here
     * moves all of them at once.
     */
    public static final String BASE_URL = "https://newsfeed.example/api/";

    public String userDetailsUrl = BASE_URL + "user_details.php";
    public String profileUrl = BASE_URL + "profile.php";
    public String statusUrl = BASE_URL + "status.php";
    public String pointsUrl = BASE_URL + "points.php";
    public String loadStatusUrl = BASE_URL + "spin_status.php";
    public String claimUrl = BASE_URL + "claim.php";
    public String addPointsUrl = BASE_URL + "add_points.php";
    public String sendResultUrl = BASE_URL + "spin_result.php";
    public String topUsersUrl = BASE_URL + "top_users.php";
    public String noticeUrl = BASE_URL + "notice.php";
    public String appDataUrl = BASE_URL + "app_data.php";

    public String fcmAppId = "collfixespro-fcm";
    public String interstitialAdId = "IMG_16_9_APP_INSTALL#interstitial";
    public String facebookInterstitialId = "IMG_16_9_APP_INSTALL#scratch";
    public String pollfishApiKey = "a1b2c3d4-collfixes-survey-key";
    public int spinLimit = 10;

    /** True when the active network carries the VPN transport. */
    public boolean isVpnActive(Context context) {
        // These ConnectivityManager calls need the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // getActiveNetwork returns null when there is no default network, and
        // getNetworkCapabilities can return null for a network that has gone; both cases end in
        // false rather than an exception.
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
