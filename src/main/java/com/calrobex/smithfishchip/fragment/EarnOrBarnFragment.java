/*
 * Builds the loyalty card screen from two arguments, the user name and the card number.
 * newInstance packs them into the fragment's arguments and onCreate reads them back, so they
 * survive the fragment being recreated. onCreateView then sets the action bar title, fills the two
 * text views and draws the card number as a 300 by 300 QR code through QRCodeEncoder.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.smithfishchip.BaseActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.util.QRCodeEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * Shows the user's loyalty card number as a QR code and as text, for the store to scan when the
 * user earns or redeems stamps.
 */
public class EarnOrBarnFragment extends Fragment {

    private static final String TAG = EarnOrBarnFragment.class.getSimpleName();
    /**
     * Bundle keys. newInstance writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    private static final String ARG_USERNAME = "username";
    private static final String ARG_CARD_NUMBER = "card_number";

    private String mUsername;
    private String mCardNumber;

    public static EarnOrBarnFragment newInstance(String username, String cardNumber) {
        EarnOrBarnFragment fragment = new EarnOrBarnFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_CARD_NUMBER, cardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public EarnOrBarnFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be made through newInstance. The empty constructor alone
        // sets no arguments, getArguments then returns null, and this line throws.
        mUsername = getArguments().getString(ARG_USERNAME);
        mCardNumber = getArguments().getString(ARG_CARD_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View v = inflater.inflate(R.layout.fragment_earn_or_barn, container, false);
        ((BaseActivity) getActivity()).setActionBar(getString(R.string.rw_card_title));
        ((TextView) v.findViewById(R.id.tvCardUser)).setText(getString(R.string.rw_card_user, mUsername));
        ((TextView) v.findViewById(R.id.tvCardNumber)).setText(mCardNumber);
        try {
            // The size is in pixels. QRCodeEncoder sizes the bitmap from the matrix the writer
            // returns, so the image can be larger than 300 by 300.
            Bitmap bm = QRCodeEncoder.encodeAsBitmap(mCardNumber, BarcodeFormat.QR_CODE, 300, 300);
            ((ImageView) v.findViewById(R.id.imgCardQrCode)).setImageBitmap(bm);
        } catch (WriterException e) {
            // The number is still shown as text for the store to type in.
            Log.e(TAG, "QR code failed " + e.getMessage());
        }
        return v;
    }
}
