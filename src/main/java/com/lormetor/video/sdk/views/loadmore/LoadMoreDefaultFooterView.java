/*
 * Default load-more footer: it inflates a layout holding one text view into itself and, as the UI
 * handler, switches its visibility and message for the loading, click-to-load and error states.
 */
package com.lormetor.video.sdk.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetor.video.R;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView textView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initView runs once per instance.
     */
    public LoadMoreDefaultFooterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout as its children, so
        // findViewById below finds the text view.
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
        textView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }

    @Override
    public void showLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        textView.setText(R.string.global_loading);
    }

    @Override
    public void updateVisibility(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // When there are no more pages the footer is GONE whether or not the list is empty; while
        // more exist it is INVISIBLE and keeps its space.
        if (!hasMore) {
            if (empty) {
                setVisibility(GONE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showClickToLoad(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        textView.setText(R.string.global_views_load_more_click_to_load_more);
    }

    @Override
    public void showError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // errorCode and errorMessage are ignored, and one fixed error string is shown.
        setVisibility(VISIBLE);
        textView.setText(R.string.global_views_load_more_error);
    }
}
