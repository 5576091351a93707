/* Stand-in for the Flurry SDK (an analytics and ad service, not rebuilt). */
package com.flurry.android;

public enum FlurryAdType {
    TAKEOVER
}
