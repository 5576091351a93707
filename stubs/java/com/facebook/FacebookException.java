/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
