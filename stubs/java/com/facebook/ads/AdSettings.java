// Stand-in for the Facebook Audience Network SDK, which no registry serves: only the members the
// app calls, doing nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
