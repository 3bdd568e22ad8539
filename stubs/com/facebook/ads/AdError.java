// Stand-in for an Audience Network error: the type onError receives (its details are not used).
package com.facebook.ads;

public class AdError {
}
