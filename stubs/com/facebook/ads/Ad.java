// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in.
package com.facebook.ads;

public interface Ad {
}
