// Stand-in for the ad service's SDK (not rebuilt): only the members this app calls.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
