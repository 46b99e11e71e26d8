/*
 * Stand-in for the Fabric SDK, which is not served here. The app never starts Fabric, so it
 * reports itself as not initialised.
 */
package io.fabric.sdk.android;

public class Fabric {
    public static boolean isInitialized() {
        return false;
    }
}
