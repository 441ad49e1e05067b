// Stand-in for Audience Network's load error, which can't be had here; the offline stand-ins
// never fail.
package com.facebook.ads;

/**
 * This stub carries no error code or message, unlike Audience Network's AdError.
 */
public class AdError {
}
