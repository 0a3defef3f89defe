// Stand-in for Crashlytics (com.crashlytics.android, a Fabric kit), which Maven Central does not serve.
// Reports no crashes anywhere: crashes go to the platform's own handler as without it.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
