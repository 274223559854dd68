/*
 * Collects customer feedback and hands it to an email app through an ACTION_SEND intent. onCreate
 * binds and sizes the views and routes every tap through onClick. The topic field and the attach
 * field both open the same list dialog: picking a topic fills the field, while the attach list
 * starts the camera or the gallery. onActivityResult passes the chosen image to loadImage, which
 * stores its file path in path and shows a preview. Cancel clears that path. sendMail builds the
 * subject and body from the fields, app and device data, and attaches the image only while path is
 * set.
 */
package com.calrobex.smithfishchip;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.utils.UiUtils;

import java.io.File;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; the
     * email code is only passed when the send activity is started.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_LOAD_CAMERA = 2;
    private static final int RESULT_LOAD_EMAIL = 3;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.etTopics)
    EditText etTopics;
    @InjectView(R.id.LLFeedbackContainer)
    LinearLayout LLFeedbackContainer;
    @InjectView(R.id.LLSpaceContainer)
    LinearLayout LLSpaceContainer;
    @InjectView(R.id.LLSpaceContainer1)
    LinearLayout LLSpaceContainer1;
    @InjectView(R.id.LLSpaceContainer2)
    LinearLayout LLSpaceContainer2;
    @InjectView(R.id.etFeedback)
    EditText etFeedBack;
    @InjectView(R.id.btnSubmit)
    Button btnSubmit;
    @InjectView(R.id.etAttachScreenshot)
    EditText etAttachScreenshot;
    @InjectView(R.id.imgFeedback)
    ImageView imgFeedback;
    @InjectView(R.id.LLImageContainer)
    LinearLayout LLImageContainer;
    @InjectView(R.id.tvImageName)
    TextView tvImageName;
    @InjectView(R.id.tvCancel)
    TextView tvCancel;
    /**
     * The most recently created list dialog, kept so that a second tap does not stack another one
     * and so that onDestroy can close it.
     */
    private Dialog dialog;
    /**
     * Attach options in a fixed order: position 0 starts the camera and position 1 the gallery,
     * matching the switch in showTopicsSpinnerDialog.
     */
    private String[] optArray;
    /**
     * Content URI of the MediaStore row made by startCamera; the camera writes the photo there,
     * and onActivityResult loads it or deletes it.
     */
    private Uri fileUri = null;
    /**
     * File system path of the attached image. Null means nothing is attached, and sendMail adds a
     * stream only when this is set.
     */
    private String path = null;
    /**
     * Entries are written into etTopics verbatim and then appear in both the email subject and the
     * body.
     */
    private final String[] topicsArray = new String[]{"Service Quality", "Menu Quality", "Store Facility", "Pricing of Products", "Range of Products", "Report a Problem", "Other Issue"};

    public FeedbackActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, since the injector looks up required views in the layout
        // that was just set.
        ButterKnife.inject(this);
        setActionBar(getString(R.string.sc_feedback));

        UiUtils.setTextViewFontSizeBasedOnScreenDensity(this, tv1, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setButtonFontSizeBasedOnScreenDensity(this, btnSubmit, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(this, tvImageName, AppConst.FONT_SIZE_SMALLER);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(this, tvCancel, AppConst.FONT_SIZE_MEDIUM, Typeface.BOLD);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(this, etAttachScreenshot, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(this, etFeedBack, AppConst.FONT_SIZE_MEDIUM);
        UiUtils.setEditTextFontSizeBasedOnScreenDensity(this, etTopics, AppConst.FONT_SIZE_MEDIUM);

        UiUtils.setHeightByPercent(this, LLSpaceContainer, 0.02f);
        UiUtils.setHeightByPercent(this, LLSpaceContainer1, 0.02f);
        UiUtils.setHeightByPercent(this, LLSpaceContainer2, 0.02f);
        UiUtils.setHeightByPercent(this, tvCancel, 0.1f);
        UiUtils.setHeightByPercent(this, LLFeedbackContainer, 0.2f);
        UiUtils.setHeightByPercent(this, etTopics, 0.08f);
        UiUtils.setHeightByPercent(this, btnSubmit, 0.08f);
        UiUtils.setMarginByPercent(this, tv1, 0.01f);
        UiUtils.setMarginByPercent(this, imgFeedback, 0.02f);

        // All four listeners point at this activity, so every tap is dispatched by view id in
        // onClick.
        etTopics.setOnClickListener(this);
        etAttachScreenshot.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_generics, menu);
        return true;
    }

    /**
     * The settings item is consumed without further action; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etTopics:
                showTopicsSpinnerDialog(topicsArray, etTopics);
                break;

            case R.id.etAttachScreenshot:
                // Built on each tap from string resources. Passing a null EditText tells
                // showTopicsSpinnerDialog to treat the pick as an action rather than as text.
                optArray = new String[]{getString(R.string.fb_menu_camara), getString(R.string.fb_menu_album)};
                showTopicsSpinnerDialog(optArray, null);
                break;

            case R.id.tvCancel:
                // The preview is hidden, the attach field shown again and the image is no longer
                // attached.
                path = null;
                LLImageContainer.setVisibility(View.INVISIBLE);
                etAttachScreenshot.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSubmit:
                sendMail();
                break;
        }
    }

    /**
     * For a gallery pick the image URI comes from the returned intent. For a camera capture the
     * returned intent is not read, because the photo was written to fileUri, which was set before
     * the launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null) {
            loadImage(data.getData());
        } else if (requestCode == RESULT_LOAD_CAMERA && resultCode == RESULT_OK && fileUri != null) {
            loadImage(fileUri);
        } else if (requestCode == RESULT_LOAD_CAMERA && fileUri != null) {
            // A cancelled capture leaves the row from startCamera empty, so it is deleted.
            getContentResolver().delete(fileUri, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // A list dialog still open goes with the screen instead of leaking its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Resolves the URI to a file path through the MediaStore DATA column, then decodes that file
     * for the preview. The attach field is replaced by the preview only if the file exists.
     * Exceptions are printed and swallowed, and the cursor is closed in every case.
     */
    private void loadImage(Uri imageUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(imageUri,
                filePathColumn, null, null, null);
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            File imgFile = new File(path);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imgFeedback.setImageBitmap(myBitmap);
                tvImageName.setText(imgFile.getName());
                etAttachScreenshot.setVisibility(View.GONE);
                // Height is set again before the container is shown, so the preview takes its
                // share of the screen after cancel had hidden it.
                UiUtils.setHeightByPercent(this, LLImageContainer, 0.2f);
                LLImageContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With a non-null EditText the chosen entry becomes its text, for example position 1 of
     * topicsArray gives "Menu Quality". With null, the position selects the camera or the gallery.
     */
    public void showTopicsSpinnerDialog(final String[] data, final EditText et) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setItems(data, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int pos) {
                    if (et != null)
                        et.setText(data[pos]);
                    else {
                        switch (pos) {
                            case 0:
                                startCamera();
                                break;
                            case 1:
                                showGallery();
                                break;
                        }
                    }
                }
            });
            // The button has no action of its own; AlertDialog closes the list when it is pressed.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

        } catch (Exception ce) {
            // If the list cannot be set up, nothing is shown.
            return;
        }
        try {
            // A new dialog is built only when the stored one is not showing; if that check or the
            // first show throws, a second attempt builds and shows a fresh dialog, and a further
            // failure is ignored.
            if (!dialog.isShowing()) {
                dialog = builder.create();
                dialog.show();
            }
        } catch (Exception ce) {
            try {
                dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates an empty MediaStore image row first and passes its URI as EXTRA_OUTPUT, so the
     * camera saves the full image there. The title uses the current time in milliseconds, for
     * example IMG_123.jpg for a time of 123.
     */
    private void startCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, RESULT_LOAD_CAMERA);
        } else {
            // With no camera app the row inserted above would stay empty.
            if (fileUri != null) {
                getContentResolver().delete(fileUri, null, null);
            }
            Toast.makeText(this, "No application available to complete this action", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a pick from external image storage; the returned content URI is resolved to a path
     * by loadImage.
     */
    private void showGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        } else {
            Toast.makeText(this, getString(R.string.fb_unresolved_intent), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills in the email subject and body from the form; for example the topic "Menu Quality"
     * gives the subject "Fish Shop : Menu Quality".
     */
    public void sendMail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        StringBuilder sb = new StringBuilder();
        sb.append("Fish Shop : ").append(etTopics.getText().toString());
        String[] TO = {"feedback@fishshop.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sb.toString());
        // Empties the builder so it can be reused for the body after the subject has been stored.
        sb.setLength(0);
        sb.append("Feedback Category : \n").append(etTopics.getText()).append("\n\n");
        // An empty description is replaced by a placeholder so the section is never blank.
        sb.append("Description : \n").append(UiUtils.isEmpty(etFeedBack.getText().toString()) ? "Description not available" : etFeedBack.getText().toString()).append("\n\n");
        // If package data cannot be read, the application section is left out and the rest of the
        // body is still built.
        try {
            PackageInfo pInfo = UiUtils.getPackageData(getApplicationContext());
            if (pInfo != null) {
                sb.append("Application Data : \n");
                sb.append("Name - ").append(getString(pInfo.applicationInfo.labelRes)).append("\n");
                sb.append("Version - ").append(pInfo.versionName).append("\n");
                sb.append("Build - ").append(String.valueOf(pInfo.versionCode)).append("\n\n");
            }
        } catch (Exception e) {
        }
        sb.append("Device Data : \n");
        sb.append("Device Type - ").append(UiUtils.getDeviceName());
        // The OS version is the numeric API level, for example 23, not a release name.
        sb.append("\n").append("OS version - ").append(String.valueOf(Build.VERSION.SDK_INT)).append("\n\n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        if (path != null) {
            // With an attachment the MIME type changes to image/png and the stored path is sent as
            // a file URI.
            emailIntent.setType("image/png");
            Uri myUri = Uri.parse("file://" + path);
            emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        }
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(emailIntent, RESULT_LOAD_EMAIL);
        } else {
            Toast.makeText(this, "No application available to complete this action", Toast.LENGTH_SHORT).show();
        }

    }
}
