// Stand-in for Google Mobile Ads' ad request (Play services is not on this host): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
