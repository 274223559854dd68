/*
 * Supplies stamp entries to a list view as image-only rows. Each row is inflated once from the
 * stamp cell layout, with its ImageView cached in a ViewHolder tag. On every bind the entry's name
 * picks which URL to show. Picasso loads that URL with a placeholder drawable, and an empty URL
 * shows the placeholder alone.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.dto.BeanStampResult;
import com.calrobex.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StampAdapter extends BaseAdapter {

    private ArrayList<BeanStampResult> mItems = new ArrayList<>();
    private Activity context;


    public StampAdapter(Activity con, ArrayList<BeanStampResult> items) {

        context = con;
        mItems = items;

    }

    @Override
    public int getCount() {
        // A null item list makes size() throw; the empty catch reports zero rows instead.
        int count = 0;
        try {
            count = mItems.size();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public BeanStampResult getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.cell_stamp_item, parent, false);

            holder.imgStore = (ImageView) convertView.findViewById(R.id.imgStoreItem);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanStampResult obj = getItem(position);

        // Names are compared ignoring case, so both "a" and "A" select the normal URL; any other
        // name selects the empty URL.
        if (obj.getName().equalsIgnoreCase("a")) {
            if (!UiUtils.isEmpty(obj.getUrl_normal())) {
                loadImageWithPlaceholder(context, obj.getUrl_normal(),
                        holder.imgStore, R.drawable.placeholder);
            } else {
                // The placeholder is set directly so a reused row does not keep showing the image
                // of the entry it held before.
                holder.imgStore.setImageResource(R.drawable.placeholder);
            }

        } else {
            if (!UiUtils.isEmpty(obj.getUrl_empty())) {
                loadImageWithPlaceholder(context, obj.getUrl_empty(),
                        holder.imgStore, R.drawable.placeholder);
            } else {
                holder.imgStore.setImageResource(R.drawable.placeholder);
            }

        }

        return convertView;
    }

    /*
    Load image From URL with placeholder
     */
    public static void loadImageWithPlaceholder(Context mContext, String url, ImageView
            mImageView, int DefaultImageId) {
        // Picasso loads asynchronously: the placeholder appears at once and the downloaded image
        // replaces it when it arrives. The method is static and needs no adapter instance.
        Picasso.with(mContext)
                .load(url)
                .placeholder(DefaultImageId)
                .into(mImageView);
    }

    public class ViewHolder {
        LinearLayout LLRoot;
        TextView tvDesc;
        ImageView imgStore;
        TextView distanceStore;
        TextView infoStore;
    }

}
