/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
