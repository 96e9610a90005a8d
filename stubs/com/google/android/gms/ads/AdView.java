// Stand-in for Google's ads SDK (an ad service, not on Maven Central): MyTimer only names the type.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdView, not a View.
 */
public class AdView {
}
