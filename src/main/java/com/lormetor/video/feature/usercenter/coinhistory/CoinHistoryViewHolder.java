/*
 * Builds and fills one row of the coin history list. createItemView inflates the row and keeps its
 * four views, and bindItem then writes a record's amount with a unit word, its text, its time and
 * its cover image into those views. Both date formats are static, so every holder shares them, and
 * they take their patterns from string resources.
 */
package com.lormetor.video.feature.usercenter.coinhistory;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.sdk.views.list.ViewHolderBase;
import com.lormetor.video.utils.MyDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoinHistoryViewHolder extends ViewHolderBase<CoinHistoryEntity> {
  /**
   * Used for records not created today; todayDateFormat covers records from the same day.
   */
  private static SimpleDateFormat defaultDateFormat =
      new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_default));
  private static SimpleDateFormat todayDateFormat =
      new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_today));

  private CoinHistoryViewHolder() {
    super();
  }

  @Override public View createItemView(LayoutInflater inflater) {
    // Inflated with a null parent, so the row is created without a parent's layout params.
    View rootView = inflater.inflate(R.layout.layout_coin_history_item, null);
    coverImg = (ImageView) ButterKnife.findById(rootView, R.id.img_coin_history_cover);
    titleView = (TextView) ButterKnife.findById(rootView, R.id.tv_coin_history_title);
    subtitleView = (TextView) ButterKnife.findById(rootView, R.id.tv_coin_history_subtitle);
    nameView = (TextView) ButterKnife.findById(rootView, R.id.tv_coin_history_name);
    return rootView;
  }

  @Override public void bindItem(Context context, int position, CoinHistoryEntity data) {
    Resources resources = context.getResources();
    Date createTime = new Date(data.createTime);
    // isSameDay picks the format, so a record from this morning uses the today pattern and one
    // from yesterday uses the default pattern.
    String timeStr = MyDateUtils.isSameDay(data.createTime) ? todayDateFormat.format(createTime)
        : defaultDateFormat.format(createTime);
    subtitleView.setText(data.text);
    // Amounts whose absolute value exceeds 1 take the plural unit, so 5 and -5 use
    // money_income_unit_multi, while 1, -1 and 0 use the single unit.
    String moneyIncomeUnit =
        Math.abs(data.money) > 1 ? resources.getString(R.string.money_income_unit_multi)
            : resources.getString(R.string.money_income_unit_single);
    titleView.setText(data.money + moneyIncomeUnit);
    nameView.setText(timeStr);
    // Glide shows the placeholder while the cover loads and caches the transformed result on disk.
    Glide.with(context)
        .load(data.cover)
        .placeholder(R.drawable.ic_received_default)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(coverImg);
  }

  ImageView coverImg;
  TextView titleView;
  TextView subtitleView;
  TextView nameView;
}
