/* Stand-in for the Tapjoy SDK (an ad service, not rebuilt): a listener it calls. */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
    void getFullScreenAdResponse();

    void getFullScreenAdResponseFailed(int error);
}
