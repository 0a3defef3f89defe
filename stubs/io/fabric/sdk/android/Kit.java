// Stand-in for Fabric's Kit (io.fabric.sdk.android), which Maven Central does not serve. A part of
// Fabric (here only Crashlytics) that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
