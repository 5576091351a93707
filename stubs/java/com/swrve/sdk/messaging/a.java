/* Stand-in for the Swrve SDK (not rebuilt): the button listener, under its obfuscated name. */
package com.swrve.sdk.messaging;

public interface a {
    /** A button was pressed; returns true when the view should close itself. */
    boolean a(b action, String message, int customId);
}
