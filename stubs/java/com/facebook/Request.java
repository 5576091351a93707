/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /** Answers from the graph and hands the answer to the callback. */
    public Response executeAndWait() {
        Response response = Graph.answer(session, graphPath, parameters, httpMethod);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        return executeGraphPathRequestAsync(session, "me", new Callback() {
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    public static RequestAsyncTask executeGraphPathRequestAsync(Session session, String graphPath, Callback callback) {
        return new RequestAsyncTask(new Request(session, graphPath, null, HttpMethod.GET, callback)).execute();
    }
}
