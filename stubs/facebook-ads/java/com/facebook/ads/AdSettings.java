// Stand-in for the Audience Network SDK (an ad service that can't be had here): keeps the test devices it is given.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String deviceHash) {
        // The set is never read, so listing a device has no effect, unlike the SDK, which serves
        // test ads to listed devices.
        testDevices.add(deviceHash);
    }

    public static void addTestDevices(List<String> deviceHashes) {
        testDevices.addAll(deviceHashes);
    }
}
