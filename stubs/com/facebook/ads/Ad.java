// Stand-in for Facebook Audience Network's Ad (com.facebook.ads), which Maven Central does not serve.
// An ad of any format.
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();
}
