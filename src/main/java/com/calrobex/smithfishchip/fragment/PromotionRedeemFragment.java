/*
 * Shows a redeemed promotion code: it reads the code bean and a display name from its arguments
 * and renders the code both as a QR image and as text. It logs a "Redeem" analytics event on each
 * resume, and once the view exists it reports the redemption through a close-loop background task.
 * Instances must come from newInstance so that onCreate finds the arguments. onCreateView binds
 * the views before onViewCreated uses them. The host activity must be a PromotionsActivity,
 * because onViewCreated casts to it, and must implement OnFragmentInteractionListener, which
 * onAttach checks.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.calrobex.smithfishchip.PromotionsActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.asynctask.CloseLoopAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotionCode;
import com.calrobex.smithfishchip.util.QRCodeEncoder;
import com.calrobex.smithfishchip.util.SharedPref;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link PromotionRedeemFragment#newInstance} factory method to create an
 * instance of this fragment.
 * 
 */
public class PromotionRedeemFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * keys.
     */
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = PromotionRedeemFragment.class
	    .getSimpleName();

    /**
     * Code bean taken from the arguments; onResume, onViewCreated and callCloseLoopApi all read
     * its id or code.
     */
    private BeanPromotionCode promoItem;

    /**
     * Title passed to the host activity's action bar in onViewCreated.
     */
    private String promoName;

    /**
     * The four view fields are filled by the generated ViewInjector during onCreateView and nulled
     * by its reset.
     */
    @InjectView(R.id.imgQrCode)
    ImageView imgQrCode;

    @InjectView(R.id.LLImageContainer)
    LinearLayout LLImageContainer;

    @InjectView(R.id.tv1)
    TextView tv1;

    @InjectView(R.id.tv2)
    TextView tv2;

    private OnFragmentInteractionListener mListener;

    /**
     * Holds the task started by callCloseLoopApi; it is assigned but never read.
     */
    private CloseLoopAsyncTask mCloseLoopAsyncTask = null;

    private AnaylaticsAppender mAppender = null;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     * 
     * @return A new instance of fragment PromotionRedeemFragment.
     */
    public static PromotionRedeemFragment newInstance(BeanPromotionCode param1,
	    String name) {
	PromotionRedeemFragment fragment = new PromotionRedeemFragment();
	Bundle args = new Bundle();
	// Values travel in the arguments Bundle rather than in fields, so the framework restores them
	// when it recreates the fragment.
	args.putParcelable(ARG_PARAM1, param1);
	args.putString(ARG_PARAM2, name);
	fragment.setArguments(args);
	return fragment;
    }

    public PromotionRedeemFragment() {
	// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (getArguments() != null) {
	    promoItem = getArguments().getParcelable(ARG_PARAM1);
	    promoName = getArguments().getString(ARG_PARAM2);
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	try {
	    mAppender = AnaylaticsAppender.getInstance(getActivity());
	    // Event is category "Promotion", label the promo id, action "Redeem", with no attributes;
	    // any failure, including a null promoItem, is only logged.
	    mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction(
		    "Promotion",
		    String.valueOf(promoItem.getId()),
		    "Redeem", null));
	} catch (Exception e) {
	    Log.d(TAG, "Error " + e.getMessage());
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View v = inflater.inflate(R.layout.fragment_promotion_redeem,
		container, false);
	// Populates the @InjectView fields through the generated injector; onViewCreated relies on
	// this having run first.
	ButterKnife.inject(this, v);
	return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	((PromotionsActivity) getActivity()).setActionBar(promoName);

	/** Set Font Size Based on Screen Resolution */
	UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv1, AppConst.FONT_SIZE_MEDIUM);
	// Same medium size as tv1, but tv2, which shows the code itself, is also set bold.
	UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(), tv2, AppConst.FONT_SIZE_MEDIUM,
		Typeface.BOLD);

	/** Set Custom Height to ImageView */
	UiUtils.setHeightByPercent(getActivity(), LLImageContainer, (float) .4);

	try {
	    // The QR payload is a one-key JSON object; for a code ABC it becomes {"code":"ABC"}.
	    JSONStringer jsonStringer = new JSONStringer().object()
		    .key("code").value(promoItem.getCode())
		    .endObject();
	    Log.d(TAG, "JSON " + jsonStringer.toString());
	    // Encodes a 300 by 300 QR bitmap; a null result leaves the image view unchanged.
	    Bitmap bm = QRCodeEncoder.encodeAsBitmap(
		    jsonStringer.toString(), BarcodeFormat.QR_CODE, 300, 300);
	    if (bm != null) {
		imgQrCode.setImageBitmap(bm);
	    }
	} catch (JSONException e) {
	    // An encoding failure is only printed, and the code text below is still shown.
	    e.printStackTrace();
	} catch (WriterException e) {
	    e.printStackTrace();
	}
	// The code is shown as text whether or not the QR image was produced.
	tv2.setText(promoItem.getCode());
	// Runs every time the view is created, so a recreated view repeats the close-loop call.
	callCloseLoopApi();
    }

    private void callCloseLoopApi() {
	// When offline the call is skipped silently and is not retried.
	if (AppUtil.checkNetworkConnection(getActivity())) {
	    // The user id is read from shared preferences, defaults to 0 when absent and is sent as a
	    // string, together with the platform "ANDROID" and the promo code.
	    mCloseLoopAsyncTask = new CloseLoopAsyncTask(getActivity(),
		    promoItem.getId(),
		    String.valueOf(SharedPref.getInteger(getActivity(),
			    SharedPref.USERID_KEY, 0)),
		    "ANDROID", promoItem.getCode());
	    mCloseLoopAsyncTask.execute((Void) null);
	}
    }

    public void onButtonPressed(Uri uri) {
	// Forwards only while attached; onDetach clears the listener.
	if (mListener != null) {
	    mListener.onFragmentInteraction(uri);
	}
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	try {
	    mListener = (OnFragmentInteractionListener) activity;
	} catch (ClassCastException e) {
	    // Rethrows with a message naming the activity that lacks the interface.
	    throw new ClassCastException(activity.toString()
		    + " must implement OnFragmentInteractionListener");
	}
    }

    @Override
    public void onDetach() {
	super.onDetach();
	mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity.
     */
    public interface OnFragmentInteractionListener {
	public void onFragmentInteraction(Uri uri);
    }

}
