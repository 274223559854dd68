/*
 * Shows a promotion item's image, description and validity range, and lets the user redeem it.
 * newInstance stores the item, onCreate reads it back, onCreateView binds the views, and
 * onViewCreated fills them and wires the Redeem button. Tapping Redeem asks for confirmation;
 * callPromotionCodeAsyncTask then starts PromotionRedeemAsyncTask with this fragment as its
 * asyncResponse. processFinish either loads a PromotionRedeemFragment built from the returned code
 * and this item's name, or shows an alert. onResume logs a "View" analytics event carrying the
 * item's title.
 */
package com.calrobex.smithfishchip.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.PromotionsActivity;
import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.asynctask.AsyncResponse;
import com.calrobex.smithfishchip.asynctask.PromotionRedeemAsyncTask;
import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.smithfishchip.dto.BeanPromotionCode;
import com.calrobex.smithfishchip.dto.BeanPromotionItem;
import com.calrobex.smithfishchip.dto.ServiceResponse;
import com.calrobex.smithfishchip.util.WebUtil;
import com.calrobex.smithfishchip.web.AnaylaticsAppender;
import com.calrobex.utils.AppUtil;
import com.calrobex.utils.UiUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link PromotionsDetailsFragment#newInstance} factory method to create an
 * instance of this fragment.
 * 
 */
public class PromotionsDetailsFragment extends Fragment implements
        View.OnClickListener, AsyncResponse<ServiceResponse<BeanPromotionCode>> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Tag used for the analytics failure log in onResume.
     */
    private static final String TAG = PromotionsDetailsFragment.class
	    .getSimpleName();

    /**
     * Item read from the arguments in onCreate; nearly every later step reads its fields.
     */
    private BeanPromotionItem promoItem;

    /**
     * The five view fields are assigned by the generated ViewInjector in onCreateView.
     */
    @InjectView(R.id.LLImageContainer)
    LinearLayout LLImageContainer;

    @InjectView(R.id.imgProductDetail)
    ImageView imgProductDetail;

    @InjectView(R.id.textViewValidity)
    TextView textViewValidity;

    @InjectView(R.id.textViewContent)
    TextView textViewContent;

    @InjectView(R.id.btnRedeem)
    Button btnRedeem;

    private OnFragmentInteractionListener mListener;

    /**
     * Task from the latest Redeem confirmation; processFinish receives its result.
     */
    private PromotionRedeemAsyncTask mPromotionRedeemAsyncTask = null;

    private AnaylaticsAppender mAppender = null;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     * 
     * @return A new instance of fragment PromotionsDetailsFragment.
     */
    public static PromotionsDetailsFragment newInstance(BeanPromotionItem param1) {
	PromotionsDetailsFragment fragment = new PromotionsDetailsFragment();
	Bundle args = new Bundle();
	// Stored in the arguments Bundle so the framework restores the item on recreation.
	args.putParcelable(ARG_PARAM1, param1);
	fragment.setArguments(args);
	return fragment;
    }

    public PromotionsDetailsFragment() {
	// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (getArguments() != null) {
	    promoItem = getArguments().getParcelable(ARG_PARAM1);
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	try {
	    mAppender = AnaylaticsAppender.getInstance(getActivity());
	    // Attributes become {"title": name}; if put fails the event is still sent with an empty
	    // object.
	    JSONObject attributes = new JSONObject();
	    try {
		attributes.put("title", promoItem.getName());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    mAppender.updateAnaylitsData(WebUtil.createAnalyticsJsonEventAction(
		    "Promotion",
		    String.valueOf(promoItem.getId()), "View",
		    attributes.toString()));
	} catch (Exception e) {
	    // Any failure in building or sending the event is logged, not thrown.
	    Log.d(TAG, "Error " + e.getMessage());
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View v = inflater.inflate(R.layout.fragment_promotions_details,
		container, false);
	// Must run before onViewCreated, which dereferences every injected field.
	ButterKnife.inject(this, v);
	return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	((PromotionsActivity) getActivity()).setActionBar(promoItem.getName());

	// The button gets a large bold font and a height set with the fraction 0.09.
	UiUtils.setButtonFontSizeBasedOnScreenDensity(getActivity(), btnRedeem,
		AppConst.FONT_SIZE_LARGE, Typeface.BOLD);

	/** Set height to button according to screen density */
	UiUtils.setHeightByPercent(getActivity(), btnRedeem, (float) .09);

	/** Set Font Size Based on Screen Resolution */
	UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(),
		textViewValidity, AppConst.FONT_SIZE_MEDIUM);
	UiUtils.setTextViewFontSizeBasedOnScreenDensity(getActivity(),
		textViewContent, AppConst.FONT_SIZE_MEDIUM);

	/** Set Custom Height to ImageView */
	UiUtils.setHeightByPercent(getActivity(), LLImageContainer, (float) .4);

	/** Load ProductDetail Image from Server */
	loadImageWithPlaceholder(getActivity(), promoItem.getImageurl(),
		imgProductDetail, R.drawable.placeholder);

	// Text fields are filled after sizing; the image is requested first and loads asynchronously.
	textViewContent.setText(promoItem.getDescription());
	StringBuilder stringBuilder = new StringBuilder();
	// With start S and end E this builds "Valid from : S\tValid to : E"; an empty end date leaves
	// only "Valid from : S".
	stringBuilder.append("Valid from : ").append(promoItem.getStartdate());
	if (!UiUtils.isEmpty(promoItem.getEnddate())) {
	    stringBuilder.append("\t");
	    stringBuilder.append("Valid to : ").append(promoItem.getEnddate());
	}
	textViewValidity.setText(stringBuilder.toString());

	/** Hide Redeem button if type=none */
	if (promoItem.getType().equalsIgnoreCase("none")) {
	    // A type of "none", in any letter case, hides the button; the listener below is still
	    // attached.
	    btnRedeem.setVisibility(View.GONE);
	}

	btnRedeem.setOnClickListener(this);

    }

    public static void loadImageWithPlaceholder(Context context, String url,
	    ImageView img, int placeHolder) {
	// Picasso shows the placeholder resource until the url loads into the view.
	Picasso.with(context).load(url).placeholder(placeHolder).into(img);
    }

    public void onButtonPressed(Uri uri) {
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
	    throw new ClassCastException(activity.toString()
		    + " must implement OnFragmentInteractionListener");
	}
    }

    @Override
    public void onDetach() {
	super.onDetach();
	mListener = null;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Only the redeem button is handled; other ids fall through to default.
	case R.id.btnRedeem:
	    // Yes starts the redeem request, while No has a null listener and only dismisses the
	    // dialog.
	    AppUtil.confirm(getActivity(), getString(R.string.app_name),
		    getString(R.string.sf_confirm_at_store),
		    new AppUtil.ConfirmListener() {

			@Override
			public void onYes() {
			    callPromotionCodeAsyncTask();
			}
		    }, null, "Yes, redeem now", "No");
	    break;

	default:
	    break;
	}
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity.
     */
    public interface OnFragmentInteractionListener {
	public void onFragmentInteraction(Uri uri);
    }

    private void callPromotionCodeAsyncTask() {
	// When offline, no request is made; the dialog's Yes opens the system settings instead.
	if (AppUtil.checkNetworkConnection(getActivity())) {
	    mPromotionRedeemAsyncTask = new PromotionRedeemAsyncTask(
		    getActivity(), promoItem.getId(),
		    "ANDROID");
	    // Set before execute so the task can deliver its result to processFinish.
	    mPromotionRedeemAsyncTask.asyncResponse = this;
	    mPromotionRedeemAsyncTask.execute((Void) null);
	} else {
	    AppUtil.confirm(getActivity(), getString(R.string.app_name),
		    getString(R.string.msg_turn_on_network),
		    new AppUtil.ConfirmListener() {

			@Override
			public void onYes() {
			    AppUtil.showSystemSettingsDialog(getActivity());
			}
		    }, null);
	}
    }

    @Override
    public void processFinish(ServiceResponse<BeanPromotionCode> details) {
	// A null result means the request failed outright; any exception while showing the alert is
	// swallowed.
	if (details == null) {
	    try {
		AppUtil.showAlert(getActivity(), getString(R.string.app_name),
			getString(R.string.msg_operation_fail), null);
	    } catch (Exception e) {

	    }
	} else {
	    // Success needs status 200 and the error flag false; the returned code bean and this
	    // item's name build the redeem screen.
	    if (details != null && details.getStatus() == 200
		    && !details.error) {
		((PromotionsActivity) getActivity()).loadFragment(
			PromotionRedeemFragment.newInstance(
				details.getResponse(), promoItem.getName()),
			null);
	    } else {
		// Uses the server's error message when present, otherwise the generic promo failure
		// string.
		AppUtil.showAlert(getActivity(), getString(R.string.app_name),
			(details.getError_message() != null ? details
				.getError_message() : getString(R.string.sf_promo_gen_fail)),
			null);
	    }
	}
    }
}
