/*
 * Supplies slide-menu entries to a list view, one row per entry. A row is inflated from the cell
 * layout only when no recycled view is passed in. At that point its views are cached in a
 * ViewHolder and its heights are scaled to the screen. Every bind then fills in the entry's name
 * and icon, with a white title when the entry is enabled and gray when it is not. A listener given
 * through setListener is attached to each row bound after it is set.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanSlideMenu;
import com.calrobex.utils.FontUtil;
import com.calrobex.utils.UiUtils;

import java.util.ArrayList;

public class SlideMenuAdapter extends BaseAdapter {

    private View.OnClickListener ListenerClick;
    private ArrayList<BeanSlideMenu> mMenu = new ArrayList<>();
    private Activity context;

    public SlideMenuAdapter(Activity con, ArrayList<BeanSlideMenu> menu) {

        context = con;
        mMenu = menu;

    }

    @Override
    public int getCount() {
        // A null menu list makes size() throw, and the empty catch turns that into zero rows
        // instead of a crash.
        int count = 0;
        try {
            count = mMenu.size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public BeanSlideMenu getItem(int pos) {
        return mMenu.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the entries' own ids, not their positions.
        return mMenu.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With no recycled row, a new one is inflated without attaching it to the parent, and its
        // child views are cached as the row's tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.cell_slide_menu, parent, false);
            holder.LLRoot = (LinearLayout) convertView.findViewById(R.id.LLRoot);
            holder.titleMenu = (TextView) convertView.findViewById(R.id.textViewMenuTitle);

            holder.imgMenuIcon = (ImageView) convertView.findViewById(R.id.imgMenuIcon);

            UiUtils.setHeightByPercent(context, holder.LLRoot, 0.12f);
            UiUtils.setHeightByPercent(context, holder.imgMenuIcon, 0.035f);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Font size, typeface and color are set on every bind, so a reused row never keeps the
        // previous entry's styling.
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(context, holder.titleMenu, 19.0);

        BeanSlideMenu obj = getItem(position);

        holder.titleMenu.setText(obj.getName());

        new FontUtil(context, AppConst.GLOBAL_FONT_APP).setFontRegularType(holder.titleMenu);

        if (obj.isEnable()) {
            holder.titleMenu.setTextColor(Color.WHITE);
        } else {
            holder.titleMenu.setTextColor(Color.GRAY);
        }

        holder.imgMenuIcon.setImageDrawable(obj.getDrawable());

        // The position tag lets one shared listener tell which row was tapped.
        holder.LLRoot.setTag(position);
        // A listener set by the caller gets the row's clicks; without one the list handles them.
        if (ListenerClick != null) {
            holder.LLRoot.setOnClickListener(ListenerClick);
        }

        return convertView;
    }

    public void setListener(View.OnClickListener listenerClick) {
        ListenerClick = listenerClick;
    }

    public class ViewHolder {
        LinearLayout LLRoot;
        TextView titleMenu;
        ImageView imgMenuIcon;
    }

}
