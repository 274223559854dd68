/*
 * Shows one menu product that arrives as a Serializable BeanProductItem. newInstance stores it in
 * the arguments and onCreate reads it back into productItem. onCreateView only inflates the
 * layout; onViewCreated then titles the action bar and fills the text and image views. The image
 * URL comes from MenuAdapter.getImageUrl and is loaded through PromotionsDetailsFragment's loader,
 * with the placeholder drawable standing in when there is no URL.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.adapters.MenuAdapter;
import com.calrobex.smithfishchip.dto.BeanProductItem;
import com.calrobex.utils.UiUtils;

/**
 * Shows one product of the menu: its title, price, description and image. Use the
 * {@link ProductDetailsFragment#newInstance} factory method to create an instance of this
 * fragment.
 */
public class ProductDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment has no arguments. onViewCreated reads it without a check, so
     * the fragment must be created through newInstance.
     */
    private BeanProductItem productItem;

    /**
     * @param item the product to show.
     * @param param2 not used; ProductListFragment passes null.
     * @return A new instance of fragment ProductDetailsFragment.
     */
    public static ProductDetailsFragment newInstance(BeanProductItem item, String param2) {
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        // Stored as Serializable so that the Bundle keeps it when the fragment is recreated;
        // BeanProductItem must therefore stay Serializable.
        args.putSerializable(ARG_PARAM1, item);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productItem = (BeanProductItem) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setActionBar(productItem.getTitle());

        ((TextView) view.findViewById(R.id.tvProductTitle)).setText(productItem.getTitle());
        ((TextView) view.findViewById(R.id.tvProductPrice)).setText(productItem.getBase_price());
        ((TextView) view.findViewById(R.id.tvProductDescription)).setText(productItem.getDescription());

        ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
        String url = MenuAdapter.getImageUrl(productItem);
        // A URL that UiUtils.isEmpty rejects never starts a load: the placeholder is set directly.
        // Otherwise the same placeholder is shown while the loader fetches the image.
        if (!UiUtils.isEmpty(url)) {
            PromotionsDetailsFragment.loadImageWithPlaceholder(getActivity(), url, imgProduct,
                    R.drawable.placeholder);
        } else {
            imgProduct.setImageResource(R.drawable.placeholder);
        }
    }
}
