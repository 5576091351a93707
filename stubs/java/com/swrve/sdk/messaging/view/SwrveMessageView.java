/* Stand-in for the Swrve SDK (not rebuilt): a message's view, a Close button (dismiss action) and
 * a button with the message's custom action text; a press goes to the listener. */
package com.swrve.sdk.messaging.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.swrve.sdk.messaging.b;
import com.swrve.sdk.messaging.f;

public class SwrveMessageView extends LinearLayout {
    private com.swrve.sdk.messaging.a listener;
    private int showAnimation = 0;
    private int dismissAnimation = 0;

    SwrveMessageView(Context context, f message) {
        super(context);
        setOrientation(VERTICAL);
        addButton("Close", b.Dismiss, 0);
        addButton(message.customAction, b.Custom, 1);
    }

    private void addButton(final String text, final b action, final int customId) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null && listener.a(action, text, customId)) {
                    b();
                }
            }
        });
        addView(button);
    }

    /** Sets the listener for the buttons. */
    public void a(com.swrve.sdk.messaging.a listener) {
        this.listener = listener;
    }

    /** Sets the show animation. */
    public void a(int animation) {
        showAnimation = animation;
    }

    /** Sets the dismiss animation. */
    public void b(int animation) {
        dismissAnimation = animation;
    }

    /** Plays the show animation. */
    public void a() {
        if (showAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), showAnimation));
        }
    }

    /** Dismisses the view: plays the dismiss animation and leaves its parent. */
    public void b() {
        if (dismissAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), dismissAnimation));
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
