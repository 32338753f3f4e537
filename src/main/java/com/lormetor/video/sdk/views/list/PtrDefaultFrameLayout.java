/*
 * Pull-to-refresh frame that installs the library's classic header in every constructor and
 * forwards last-update-time settings to it. The header is set as the header view and also
 * registered as a UI handler.
 */
package com.lormetor.video.sdk.views.list;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrDefaultFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrDefaultFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new PtrClassicDefaultHeader(getContext());
        // The header is both placed as the header view and registered as a UI handler, so it is
        // shown and also gets the frame's pull callbacks.
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    public void setLastUpdateTimeKey(final String key) {
        // The header is assigned in each constructor, so this check only matters for a call made
        // before initHeader has run.
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }
}
