/*
 * Row view for one income record. createItemView inflates the row and caches its three text views,
 * then bindItem fills them for each entity, so createItemView must run before bindItem on a
 * holder.
 */
package com.lormetor.video.feature.usercenter.incomehistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.sdk.views.list.ViewHolderBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomeHistoryViewHolder extends ViewHolderBase<IncomeHistoryEntity> {
    /**
     * Static, so one formatter is shared by every holder; the pattern gives a dotted
     * year.month.day form.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    TextView titleView;
    TextView subtitleView;
    TextView amountView;

    private IncomeHistoryViewHolder() {
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.layout_income_history_item, null);

        titleView = (TextView) ButterKnife.findById(root, R.id.tv_income_history_title);
        subtitleView = (TextView) ButterKnife.findById(root, R.id.tv_prepaid_history_subtitle);
        amountView = (TextView) ButterKnife.findById(root, R.id.tv_income_history_amount);

        return root;
    }

    @Override
    public void bindItem(Context context, int position, IncomeHistoryEntity data) {
        context.getResources();

        final Date date = new Date(data.createTime);
        String text = dateFormat.format(date);
        amountView.setText(text);

        // The amount is shown with a leading plus, e.g. money 25 becomes "+25".
        titleView.setText("+"+String.valueOf(data.money));
        // The plural unit string is used only when money is above 1; amounts of 1, 0 or below get
        // the single form.
        subtitleView.setText(data.money > 1 ? R.string.money_income_unit_multi : R.string.money_income_unit_single);
    }
}
