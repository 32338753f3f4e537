/*
 * Serves VIP subscription products to a list with three row layouts: first-purchase discount (type
 * 2), most popular (1) and normal (0). getView inflates the layout for the row's type, keeps a
 * holder in a view tag, and fills the name and price text from VipProduct. A row click logs an
 * event and starts a PayLogic purchase for that product's id.
 */
package com.lormetor.video.feature.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.payment.PayLogic;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Vip 专属列表的 adapter
 *
 */

public class VipProductAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list; setProducts copies the items in, so later changes to the
     * caller's list are not seen.
     */
    private List<VipProduct> products = new ArrayList<>();

    public VipProductAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setProducts(List<VipProduct> products) {
        this.products.clear();
        this.products.addAll(products);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 2) so recycled
        // views match their layouts.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        VipProduct product = products.get(position);
        // The same condition getRealPriceText uses, so the discount layout always shows a
        // discounted price; the discount outranks popular, so a popular discounted product for an
        // unsubscribed user gets type 2.
        boolean firstBuyDiscount = product.hasDiscount() && !Account.get().isSubscribed();
        // 首次购买折扣
        // 最受欢迎
        // 普通
        return firstBuyDiscount ? 2 : (product.popular ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.layout_item_vip_normal, null);
                    holder = new VipHolder(convertView);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.layout_item_vip_most_popular, null);
                    holder = new VipHolder(convertView);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.layout_item_vip_first_discount, null);
                    holder = new FirstDiscountVipHolder(convertView);
                    break;
                default:
                    break;
            }
            // A dedicated tag id keeps the holder from clashing with other uses of the plain view
            // tag.
            convertView.setTag(R.id.convert_view_tag_id, holder);
        } else {
            // The list only hands back views of the same type, so the stored holder matches this
            // row's layout.
            holder = (VipHolder) convertView.getTag(R.id.convert_view_tag_id);
        }

        VipProduct product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.priceView.setText(product.getRealPriceText());
        // The listener is set again on each bind so a recycled view purchases the product now
        // shown.
        convertView.setOnClickListener(v -> onProductClicked(product, v));
        // Type 2 rows are always created with FirstDiscountVipHolder; the instanceof check keeps
        // the cast from failing.
        if (type == 2 && holder instanceof FirstDiscountVipHolder) {
            String price = product.getOriginPriceText();
            ((FirstDiscountVipHolder) holder).originPriceView.setText(price);
        }

        return convertView;
    }

    final void onProductClicked(VipProduct product, View v) {
        Analysis.logEvent("M173", product.id);
        PayLogic.getInstance().purchase(activity, product.id);
    }

    /**
     * The fields are filled by the view injector when ButterKnife.inject runs in the constructor.
     */
    static class VipHolder {
        TextView nameView;
        TextView priceView;

        VipHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class FirstDiscountVipHolder extends VipHolder {
        TextView originPriceView;

        FirstDiscountVipHolder(View view) {
            super(view);
        }
    }

}
