/*
 * Empty-state view for a list: callers register image, text and action-button data per integer
 * type, and showType renders one type's data into the bound child views and toggles visibility.
 * Rendering is skipped when the requested type is already selected, so changed data for the shown
 * type appears only after another type has been shown.
 */
package com.lormetor.video.sdk.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.utils.Utils;

import java.util.HashMap;

public class ListEmptyLayout extends RelativeLayout {

    public static final Integer TYPE_EMPTY = 1;
    public static final Integer TYPE_NETWORK_ERROR = 2;
    public static final Integer TYPE_CUSTOM = 3;

    // Views are assigned by ListEmptyLayout$$ViewInjector
    ViewGroup contentLayout;
    ImageView emptyIv;
    TextView emptyTv;
    TextView actionView;

    private Integer selectedType;
    /**
     * Keyed by type; a later putData or setCustomData for the same key replaces the entry.
     */
    private HashMap<Integer, ListEmptyData> dataMap = new HashMap<Integer, ListEmptyData>();

    public ListEmptyLayout(Context context) {
        super(context);
    }

    public ListEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so binding happens here; until then the view
        // fields are null.
        ButterKnife.inject(this);
    }

    public void putData(final Integer type, final ListEmptyData data) {
        // A null data argument is ignored, leaving any earlier entry for that type.
        if (data != null) {
            dataMap.put(type, data);
        }
    }

    public void setCustomData(final ListEmptyData data) {
        if (data != null) {
            dataMap.put(TYPE_CUSTOM, data);
        }
    }

    public void showType(final Integer type, final boolean visible) {
        if (visible) {
            // selectedType survives hiding, so re-showing the same type skips applyData. A type
            // with no registered data applies nothing and leaves the previous content in place.
            if (selectedType != type) {
                selectedType = type;
                applyData(dataMap.get(type));
            }
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private void applyData(ListEmptyData data) {
        if (data != null) {
            setEmptyImageRes(data.imageRes);
            setEmptyTv(data.emptyText);
            setActionText(data.actionText, data.clickListener);
        }
    }

    private ImageView getEmptyIv() {
        return emptyIv;
    }

    private TextView getEmptyTv() {
        return emptyTv;
    }

    private void setEmptyImageRes(int resId) {
        // -1 is the sentinel for no image, as documented on ListEmptyData.
        if (resId == -1) {
            getEmptyIv().setVisibility(GONE);
        } else {
            getEmptyIv().setVisibility(VISIBLE);
            getEmptyIv().setImageResource(resId);
        }
    }

    private void setEmptyTv(int resId) {
        setEmptyTv(getResources().getString(resId));
    }

    private void setEmptyTv(String s) {
        // Blank text, including the null left by a -1 resource id, hides the text view.
        if (Utils.isBlank(s)) {
            getEmptyTv().setVisibility(GONE);
        } else {
            getEmptyTv().setVisibility(VISIBLE);
            getEmptyTv().setText(s);
        }
    }

    private void setActionText(String actionText, OnClickListener clickListener) {
        // When hidden, the previous click listener stays attached to the hidden view.
        if (Utils.isBlank(actionText)) {
            actionView.setVisibility(GONE);
        } else {
            actionView.setVisibility(VISIBLE);
            actionView.setText(actionText);
            actionView.setOnClickListener(clickListener);
        }
    }

    /**
     * Passing -1 for a text resource leaves that string null, which hides its view. Passing -1 for
     * the image hides the image.
     */
    public static class ListEmptyData {
        int imageRes;
        String emptyText;
        String actionText;
        OnClickListener clickListener;

        /**
         * Strings are resolved once here from the given context, so the entry keeps text rather
         * than resource ids; the image id is kept as is and resolved when applied.
         */
        public ListEmptyData(Context context, int imageRes, int emptyTextResId, int actionRes, OnClickListener clickListener) {
            Resources res = context.getResources();
            this.imageRes = imageRes;
            if (emptyTextResId != -1) {
                this.emptyText = res.getString(emptyTextResId);
            }
            if (actionRes != -1) {
                this.actionText = res.getString(actionRes);
            }
            this.clickListener = clickListener;

        }
    }
}
