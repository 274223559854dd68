/*
 * Backs the product list. getView binds each visible product's title, price and image and recycles
 * rows through ViewHolder. mAllItems keeps every product while mItems holds what the list shows.
 * The filter rebuilds a list from mAllItems for a category name, and publishResults swaps it in
 * and refreshes the list.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.dto.BeanProductItem;
import com.calrobex.utils.UiUtils;

import java.util.ArrayList;

/**
 * One row per product: its title, price and image. The filter takes a category name and keeps
 * only that category's products; "All" brings every product back.
 */
public class MenuAdapter extends BaseAdapter implements Filterable {

    private static final String ALL = "All";
    /**
     * The full, unfiltered list. Every filter pass starts from it, so choosing one category and
     * then another never narrows twice.
     */
    private ArrayList<BeanProductItem> mAllItems;
    /**
     * The items currently shown. It starts as the same list object as mAllItems and is replaced,
     * not changed, by each filter result.
     */
    private ArrayList<BeanProductItem> mItems;
    private Activity context;
    private Filter mFilter;

    public MenuAdapter(Activity con, ArrayList<BeanProductItem> items) {
        context = con;
        mAllItems = items;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows its empty state.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public BeanProductItem getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Uses the product's own id, so row ids stay the same across filtering.
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.cell_menu_item, parent, false);
            holder.imgMenu = (ImageView) convertView.findViewById(R.id.imgMenuItem);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvMenuPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanProductItem obj = getItem(position);
        holder.tvTitle.setText(obj.getTitle());
        holder.tvPrice.setText(obj.getBase_price());

        // The placeholder is set directly when there is no url, so a recycled row never keeps
        // another product's picture.
        String url = getImageUrl(obj);
        if (!UiUtils.isEmpty(url)) {
            StampAdapter.loadImageWithPlaceholder(context, url, holder.imgMenu, R.drawable.placeholder);
        } else {
            holder.imgMenu.setImageResource(R.drawable.placeholder);
        }

        return convertView;
    }

    /**
     * @return the product's first photo, or its original image when it has no photos.
     */
    public static String getImageUrl(BeanProductItem item) {
        // Photos ["a.jpg", "b.jpg"] give "a.jpg"; a null or zero-length array falls back to
        // getOrgUrl.
        if (item.getPhotos() != null && item.getPhotos().length > 0) {
            return item.getPhotos()[0];
        }
        return item.getOrgUrl();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused; its inner class reads mAllItems each time it filters.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<BeanProductItem> filtered = new ArrayList<>();
                    for (BeanProductItem item : mAllItems) {
                        // A null constraint or "All" keeps every item. Otherwise the category must
                        // match exactly, case included, so "Fish" keeps only items whose
                        // getCategory equals "Fish".
                        if (constraint == null || ALL.equals(constraint.toString())
                                || constraint.toString().equals(item.getCategory())) {
                            filtered.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter delivers results here on the main thread, so getView always sees
                    // either the old list or the new one.
                    mItems = (ArrayList<BeanProductItem>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvPrice;
        ImageView imgMenu;
    }
}
