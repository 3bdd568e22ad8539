// Stand-in for an AppLovin ad: a local token with no content.
package com.applovin.sdk;

public class AppLovinAd {
}
