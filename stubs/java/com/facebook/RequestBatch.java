/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    private final List<Request> requests = new ArrayList<Request>();
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public boolean add(Request request) {
        return requests.add(request);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Runs every request, then the batch's callbacks. */
    public void executeAsync() {
        final RequestBatch batch = this;
        new RequestAsyncTask(requests.toArray(new Request[0])).execute();
        Graph.later(new Runnable() {
            public void run() {
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(batch);
                }
            }
        });
    }
}
