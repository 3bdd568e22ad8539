// Stand-in for a StartApp ad: the type its listeners receive.
package com.startapp.sdk.adsbase;

public class Ad {
}
