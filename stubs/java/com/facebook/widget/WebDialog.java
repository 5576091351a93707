/* Stand-in for the Facebook SDK 3.x web dialog (not the real SDK): called members only. Shown, it
 * completes as if the person pressed send, on the main looper; cancelled first, it reports the
 * cancel; with no open session it reports an error. */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private final String action;
    private final Bundle parameters;
    private final OnCompleteListener listener;
    private boolean completed = false;

    WebDialog(Context context, Session session, String action, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.action = action;
        this.parameters = parameters;
        this.listener = listener;
        setTitle(action);
        TextView text = new TextView(context);
        // The content is the parameters' Bundle as text, not the dialog page that the SDK loads in
        // a WebView, and nothing in it can be edited.
        text.setText(String.valueOf(parameters));
        setContentView(text);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                complete(null, new FacebookOperationCanceledException("User canceled the dialog"));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                send();
            }
        });
    }

    /** The person pressed send: the dialog posts to the graph and answers like the web page. */
    private void send() {
        if (completed || !isShowing()) {
            return;
        }
        String edge = action.equals("feed") ? "me/feed" : "me/" + action;
        new Request(session, edge, parameters, HttpMethod.POST, new Request.Callback() {
            public void onCompleted(Response response) {
                if (response.getError() != null) {
                    complete(null, new FacebookException(response.getError().getErrorMessage()));
                    return;
                }
                String id = response.getGraphObject().getInnerJSONObject().optString("id");
                Bundle values = new Bundle();
                if (action.equals("feed")) {
                    values.putString("post_id", id);
                } else {
                    values.putString("request", id);
                    List<String> to = recipients();
                    for (int i = 0; i < to.size(); i++) {
                        values.putString("to[" + i + "]", to.get(i));
                    }
                }
                complete(values, null);
            }
        }).executeAndWait();
    }

    /**
     * Recipients come from the to parameter, else from suggestions, split on commas with empty
     * pieces dropped, so "1,,2" gives to[0]=1 and to[1]=2; in the SDK they are the people chosen
     * on the page.
     */
    private List<String> recipients() {
        String ids = parameters.getString("to");
        if (ids == null) {
            ids = parameters.getString("suggestions");
        }
        List<String> result = new ArrayList<String>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.isEmpty()) {
                result.add(id);
            }
        }
        return result;
    }

    private void complete(Bundle values, FacebookException error) {
        if (completed) {
            return;
        }
        completed = true;
        dismiss();
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    public static class Builder {
        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, action, parameters, listener);
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }
}
