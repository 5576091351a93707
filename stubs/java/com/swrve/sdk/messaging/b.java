/* Stand-in for the Swrve SDK (not rebuilt): a button's kind of action, under its obfuscated name. */
package com.swrve.sdk.messaging;

public enum b {
    Dismiss, Custom
}
