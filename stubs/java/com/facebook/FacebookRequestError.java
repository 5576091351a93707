/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

public class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
