// Stand-in for Audience Network's ad type, which can't be had here.
package com.facebook.ads;

/**
 * This stub declares no methods, unlike Audience Network's Ad, which has destroy() and
 * getPlacementId().
 */
public interface Ad {
}
