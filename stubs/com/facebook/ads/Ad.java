// Stand-in for an Audience Network ad: the type its listeners receive.
package com.facebook.ads;

public interface Ad {
}
