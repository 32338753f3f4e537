/*
 * Feeds a RecyclerView from a list of common interests, one titled item per interest. Item
 * backgrounds cycle through three drawables. setInterests swaps the whole list and redraws every
 * item, and a null list shows nothing.
 */
package com.lormetor.video.feature.commoninterest;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.feature.usercenter.userinfo.CommonInterest;

import java.util.List;

public class CommonInterestAdapter extends RecyclerView.Adapter<CommonInterestAdapter.ViewHolder> {
  private List<CommonInterest> interests;

  public CommonInterestAdapter(List<CommonInterest> interests) {
    this.interests = interests;
  }

  /**
   * Keeps the caller's list itself rather than a copy, then redraws every item.
   */
  public void setInterests(List<CommonInterest> interests) {
    this.interests = interests;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_interest_item, parent, false);
    return new ViewHolder(root);
  }

  @Override
  public void onBindViewHolder(CommonInterestAdapter.ViewHolder holder, int position) {
    // Needs a non-null list; for null, getItemCount returns 0, so this is never reached.
    holder.bind(position, interests.get(position));
  }

  @Override
  public int getItemCount() {
    return interests == null ? 0 : interests.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    ViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.interest_item_title);
    }

    /**
     * Example: positions 0, 1, 2 and 3 get the first, second, third and again the first drawable,
     * since bind picks index % 3.
     */
    private int[] backgrounds = {R.drawable.bg_btn_38_ff1867, R.drawable.bg_btn_38_ff7613, R.drawable.bg_btn_38_fb2a2f};

    void bind(int index, CommonInterest interest) {
      titleView.setText(interest.name);
      itemView.setBackgroundResource(backgrounds[index % 3]);
    }
  }
}
