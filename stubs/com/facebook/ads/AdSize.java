// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in: the banner size, in dp.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
