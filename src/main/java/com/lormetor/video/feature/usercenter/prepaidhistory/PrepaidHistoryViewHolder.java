/*
 * Row view for one purchase record. createItemView inflates the row and caches its text views,
 * then bindItem fills them with the title, an optional timestamp and the count. createItemView
 * must therefore run before bindItem.
 */
package com.lormetor.video.feature.usercenter.prepaidhistory;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.sdk.views.list.ViewHolderBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrepaidHistoryViewHolder extends ViewHolderBase<PrepaidHistoryEntity> {
    /**
     * Static, so one formatter is shared by every holder; it prints the date and the time down to
     * the second.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    TextView titleView;
    TextView subtitleView;
    TextView amountView;

    private PrepaidHistoryViewHolder() {
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.layout_prepaid_history_item, null);

        titleView = (TextView) ButterKnife.findById(root, R.id.tv_prepaid_history_title);
        subtitleView = (TextView) ButterKnife.findById(root, R.id.tv_prepaid_history_subtitle);
        amountView = (TextView) ButterKnife.findById(root, R.id.tv_pripaid_history_amount);

        return root;
    }

    @Override
    public void bindItem(Context context, int position, PrepaidHistoryEntity data) {
        Resources resources = context.getResources();

        titleView.setText(data.getTiltle());

        // A time of 0 or below means no timestamp, so the subtitle is removed with GONE and the
        // row closes up. Both branches set the visibility, so a holder that is bound again does
        // not keep the visibility from an earlier item.
        if (data.time > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            final Date date = new Date(data.time);
            String text = dateFormat.format(date);
            subtitleView.setText(text);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        amountView.setText(formatCount(resources, data.count));
    }


    /**
     * Returns the count as plain decimal text, e.g. 150 becomes "150".
     */
    private String formatCount(Resources resources, int amount) {
        return new StringBuffer(String.valueOf(amount)).toString();
    }

}
