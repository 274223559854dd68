/*
 * Binds each store to a recycled row showing:
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.dto.BeanStore;
import com.calrobex.utils.UiUtils;

import java.util.ArrayList;

/**
 * One row per store: its image, name and address, opening information and, when the device's
 * location is known, the distance to it.
 */
public class StoreAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * treats null as empty.
     */
    private ArrayList<BeanStore> mItems = new ArrayList<>();
    private Activity context;
    /**
     * Null when no location was found, which hides the distance on every row.
     */
    private Location mLocation;

    public StoreAdapter(Activity con, ArrayList<BeanStore> items, Location location) {
        context = con;
        mItems = items;
        mLocation = location;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public BeanStore getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since stores are given no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.cell_store_item, parent, false);
            holder.imgStore = (ImageView) convertView.findViewById(R.id.imgStore);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.distanceStore = (TextView) convertView.findViewById(R.id.distanceStore);
            holder.infoStore = (TextView) convertView.findViewById(R.id.infoStore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanStore obj = getItem(position);

        // Falling back to the placeholder when there is no url stops a recycled row from showing
        // the previous store's image.
        if (!UiUtils.isEmpty(obj.getImageurl())) {
            StampAdapter.loadImageWithPlaceholder(context, obj.getImageurl(), holder.imgStore,
                    R.drawable.placeholder);
        } else {
            holder.imgStore.setImageResource(R.drawable.placeholder);
        }
        holder.tvDesc.setText(obj.getName() + "\n" + obj.getAddress());
        holder.infoStore.setText(obj.getInfo());

        // Without a known location the distance is hidden rather than shown as a guess.
        if (mLocation != null) {
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0], the only element
            // requested.
            Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                    obj.getLatitude(), obj.getLongitude(), results);
            // Metres are divided by 1000 to give kilometres for the template, so 2350 m becomes
            // 2.35.
            holder.distanceStore.setText(context.getString(R.string.sf_store_distance, results[0] / 1000f));
            holder.distanceStore.setVisibility(View.VISIBLE);
        } else {
            holder.distanceStore.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tvDesc;
        ImageView imgStore;
        TextView distanceStore;
        TextView infoStore;
    }
}
