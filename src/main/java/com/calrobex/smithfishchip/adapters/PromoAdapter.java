/*
 * Binds each promotion to a recycled row showing its name, its validity and its image; ViewHolder
 * caches the row's views. The validity line uses one of two string templates, chosen by whether an
 * end date exists, and Picasso loads the image with a placeholder.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.dto.BeanPromotionItem;
import com.calrobex.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per promotion: its image, its title and how long it is valid.
 */
public class PromoAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount reads its size directly.
     */
    private ArrayList<BeanPromotionItem> mItems;
    private Activity context;

    public PromoAdapter(Activity con, ArrayList<BeanPromotionItem> items) {
        context = con;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BeanPromotionItem getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Uses the promotion's own id, so row ids follow the data rather than the position.
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Views are looked up once for each inflated row and kept in its tag. Recycled rows
            // reuse them, and every field is set again below so no stale text remains.
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.cell_promotion_item, parent, false);
            holder.imgPromo = (ImageView) convertView.findViewById(R.id.imgPromoItem);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvPromoTitle);
            holder.tvValidity = (TextView) convertView.findViewById(R.id.tvPromoValidity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanPromotionItem obj = getItem(position);
        holder.tvTitle.setText(obj.getName());
        // Same rule as the details screen: without an end date only the start is shown.
        if (UiUtils.isEmpty(obj.getEnddate())) {
            // With start S and no end, the from template is filled with S alone; with an end E as
            // well, the from-to template gets S and then E.
            holder.tvValidity.setText(context.getString(R.string.promo_row_valid_from, obj.getStartdate()));
        } else {
            holder.tvValidity.setText(context.getString(R.string.promo_row_valid_from_to, obj.getStartdate(), obj.getEnddate()));
        }
        // A null url leaves the placeholder in place.
        Picasso.with(context).load(obj.getImageurl()).placeholder(R.drawable.placeholder).into(holder.imgPromo);

        return convertView;
    }

    static class ViewHolder {
        ImageView imgPromo;
        TextView tvTitle;
        TextView tvValidity;
    }
}
