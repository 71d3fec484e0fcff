// Stand-in for Google Mobile Ads (play-services-ads is not served whole here): a plain
// stand-in; a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
