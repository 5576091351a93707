/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

public class RequestAsyncTask {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    /**
     * The requests run on the main looper, while the SDK's AsyncTask runs them on a background
     * thread.
     */
    public RequestAsyncTask execute() {
        Graph.later(new Runnable() {
            public void run() {
                for (Request request : requests) {
                    request.executeAndWait();
                }
            }
        });
        return this;
    }
}
