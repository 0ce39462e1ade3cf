// Stand-in for Facebook Audience Network: any ad (opaque).
package com.facebook.ads;

public interface Ad {
}
