/*
 * Adapter that shows diamond products as rows with a title, a bonus or gift count, a tip, a hot
 * icon and a price button. It keeps the list given by PrepaidActivity, takes a new list through
 * updatePrices, and sends a price tap back to activity.purchase.
 */
package com.lormetor.video.feature.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.video.R;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

public class PrepaidPriceListAdapter extends RecyclerView.Adapter<PrepaidPriceListAdapter.PriceListViewHolder> {
  private PrepaidActivity activity;

  private ArrayList<DiamondPriceEntity> prices;

  /**
   * Keeps a reference to the caller's list, not a copy, so changes made to that list elsewhere
   * show up here.
   */
  public PrepaidPriceListAdapter(PrepaidActivity activity, ArrayList<DiamondPriceEntity> prices) {
    this.activity = activity;
    this.prices = prices;
  }

  /**
   * Replaces the list reference and redraws every row; it makes no per-item change calls.
   */
  public void updatePrices(ArrayList<DiamondPriceEntity> prices) {
    this.prices = prices;

    notifyDataSetChanged();
  }

  @Override
  public PriceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prepaid_price_item,
            parent, false);
    return new PriceListViewHolder(view);
  }

  @Override
  public void onBindViewHolder(PriceListViewHolder holder, int position) {
    final DiamondPriceEntity entity = getEntity(position);
    // getEntity returns null only when the list is null, and then the row is left as it is.
    if (entity == null) {
      return;
    }

    holder.titleView.setText(entity.getTitle());
    // Bonus takes priority over the presented count. For example, bonusCount 10 and presentedCount
    // 5 shows "+10" in gold with the corner image.
    if (entity.bonusCount > 0) {
      holder.subtitleView.setVisibility(View.VISIBLE);
      holder.subtitleView.setTextColor(0xFFFFC53D);
      holder.subtitleView.setText("+" + String.valueOf(entity.bonusCount));
      holder.tagImage.setVisibility(View.VISIBLE);
      // Glide shows the placeholder while the bonus corner image loads, and caches the image on
      // disk with the ALL strategy.
      Glide.with(activity).load(entity.bonusCornerMark).placeholder(R.drawable.img_christmas_special).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.tagImage);
    } else if (entity.presentedCount > 0) {
      holder.subtitleView.setVisibility(View.VISIBLE);
      holder.subtitleView.setTextColor(0xFFFE1866);
      holder.subtitleView.setText("+" + String.valueOf(entity.presentedCount));
      holder.tagImage.setVisibility(View.GONE);

    } else {
      // Every branch sets visibility explicitly, because rows are recycled and could otherwise
      // keep views from an earlier product.
      holder.subtitleView.setVisibility(View.GONE);
      holder.tagImage.setVisibility(View.GONE);
    }

    // The tip row is hidden when bonusTip is blank, according to Utils.isBlank.
    if (!Utils.isBlank(entity.bonusTip)) {
      holder.tipView.setVisibility(View.VISIBLE);
      holder.tipView.setText(entity.bonusTip);
    } else {
      holder.tipView.setVisibility(View.GONE);
    }

    holder.hotIcon.setVisibility(entity.isHot() ? View.VISIBLE : View.GONE);

    holder.priceView.setText(entity.getPrice());
    // A new listener is set on each bind, so a recycled row always buys the product it currently
    // shows.
    holder.priceView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onPriceClicked(entity, v);
      }
    });

  }

  private void onPriceClicked(DiamondPriceEntity price, View vw) {
    activity.purchase(price);
  }

  private DiamondPriceEntity getEntity(int position) {
    return prices != null ? prices.get(position) : null;
  }

  /**
   * The id comes from the entity's hashCode, so two equal entities would get the same id.
   */
  @Override
  public long getItemId(int position) {
    return prices.get(position).hashCode();
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so no bind happens until a list is set.
    return prices == null ? 0 : prices.size();
  }

  protected static class PriceListViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
    TextView tipView;
    ImageView tagImage;
    View hotIcon;

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    public PriceListViewHolder(View view) {
      super(view);

      titleView = ButterKnife.findById(view, R.id.tv_prepaid_price_title);
      subtitleView = ButterKnife.findById(view, R.id.tv_prepaid_price_subtitle);
      priceView = ButterKnife.findById(view, R.id.tv_pripaid_price);
      tipView = ButterKnife.findById(view, R.id.tv_prepaid_price_tip);
      tagImage = ButterKnife.findById(view, R.id.img_prepaid_price_tag);
      hotIcon = ButterKnife.findById(view, R.id.iv_prepaid_price_hot);
    }
  }


}
