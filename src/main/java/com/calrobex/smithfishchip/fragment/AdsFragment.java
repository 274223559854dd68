/*
 * newInstance puts the image URL, action URL and clickable flag in the arguments Bundle, and
 * onCreateView reads them back. It loads the image with Picasso and, when the flag is set,
 * attaches a tap that opens the action URL through an ACTION_VIEW intent. Keeping the values in
 * the arguments lets them survive when the system recreates the fragment.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrobex.smithfishchip.R;
import com.squareup.picasso.Picasso;

/**
 * One page of the home ads pager: the ad's image, and when clickable a tap opens its action URL
 * in a browser.
 */
public class AdsFragment extends Fragment {
    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_ACTION_URL = "actionUrl";
    private static final String ARG_CLICKABLE = "clickable";

    /**
     * The action URL is read only when clickable is true, so it may be null otherwise.
     */
    public static AdsFragment newInstance(String imageUrl, String actionUrl, boolean clickable) {
        AdsFragment fragment = new AdsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_ACTION_URL, actionUrl);
        args.putBoolean(ARG_CLICKABLE, clickable);
        fragment.setArguments(args);
        return fragment;
    }

    public AdsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ads, container, false);
        ImageView imgAd = (ImageView) v.findViewById(R.id.imgAd);
        // Final so the click listener can read the action URL at tap time, after onCreateView has
        // returned.
        final Bundle args = getArguments();

        // The placeholder shows until the image arrives, and stays when it cannot be loaded.
        Picasso.with(getActivity()).load(args.getString(ARG_IMAGE_URL))
                .placeholder(R.drawable.placeholder).into(imgAd);

        // Non-clickable ads get no listener, so a tap on them does nothing.
        if (args.getBoolean(ARG_CLICKABLE)) {
            imgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Parses the stored URL at tap time and hands it to whichever app handles
                    // ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(args.getString(ARG_ACTION_URL))));
                }
            });
        }
        return v;
    }
}
