/* Stand-in for the Facebook SDK 3.x picker (not the real SDK): called members only. Lists the
 * graph objects of its path that pass the filter, each checked, and a Done button. */
package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.JsonGraphObject;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public abstract class PickerFragment<T extends GraphObject> extends Fragment {
    public interface GraphObjectFilter<T> {
        boolean includeItem(T graphObject);
    }

    public interface OnErrorListener {
        void onError(PickerFragment<?> fragment, FacebookException error);
    }

    public interface OnDoneButtonClickedListener {
        void onDoneButtonClicked(PickerFragment<?> fragment);
    }

    private final String graphPath;
    private GraphObjectFilter<T> filter;
    private OnErrorListener onErrorListener;
    private OnDoneButtonClickedListener onDoneButtonClickedListener;
    private final List<T> items = new ArrayList<T>();
    private final List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private LinearLayout list;

    PickerFragment(String graphPath) {
        this.graphPath = graphPath;
    }

    public void setFilter(GraphObjectFilter<T> filter) {
        this.filter = filter;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener onDoneButtonClickedListener) {
        this.onDoneButtonClickedListener = onDoneButtonClickedListener;
    }

    /**
     * forceReload is ignored, so every call fetches graphPath again, while the SDK skips the load
     * when data is already there and forceReload is false.
     */
    public void loadData(boolean forceReload) {
        Request.executeGraphPathRequestAsync(Session.getActiveSession(), graphPath, new Request.Callback() {
            @SuppressWarnings("unchecked")
            public void onCompleted(Response response) {
                if (response.getError() != null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(PickerFragment.this, new FacebookException(response.getError().getErrorMessage()));
                    }
                    return;
                }
                items.clear();
                // Only the first page's data array is read, while the SDK's picker goes on to
                // later pages through the response's paging links.
                JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    T item = (T) new JsonGraphObject(data.optJSONObject(i));
                    if (filter == null || filter.includeItem(item)) {
                        items.add(item);
                    }
                }
                showItems();
            }
        });
    }

    /** The listed items whose box is checked. */
    public List<T> getSelection() {
        List<T> selection = new ArrayList<T>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                selection.add(items.get(i));
            }
        }
        return selection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list);
        Button done = new Button(getActivity());
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (onDoneButtonClickedListener != null) {
                    onDoneButtonClickedListener.onDoneButtonClicked(PickerFragment.this);
                }
            }
        });
        layout.addView(done);
        showItems();
        return layout;
    }

    private void showItems() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        checkBoxes.clear();
        for (T item : items) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(item.getInnerJSONObject().optString("name"));
            // Every listed item starts checked, so getSelection returns them all until boxes are
            // unchecked; the SDK's friend picker starts with nothing selected.
            box.setChecked(true);
            checkBoxes.add(box);
            list.addView(box);
        }
    }
}
