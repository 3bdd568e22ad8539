/*
 * Shows the signed-in user's profile: onCreate puts the saved admin notice into its text view,
 * shows a non-cancelable loading dialog and posts the stored email and password to the profile
 * URL, and the response fills the name, coin text and image and closes the dialog. The other
 * public methods that take a View have the signature used for layout click handlers. They switch
 * between the about and notice panels, open other screens with a slide animation, open links in a
 * browser, or show the rating dialog.
 */
package com.elbezo.collfixespro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;
import app.core.helpers.AppConfig;
import app.core.helpers.UserSession;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Activity extends AppCompatActivity {
    /**
     * Source of the saved preferences and of the credentials posted by loadProfile.
     */
    public UserSession session;
    public CircleImageView profileImage;
    public TextView nameText, coinText, noticeText;
    public RelativeLayout noticeLayout, aboutLayout;
    public ProgressDialog progressDialog;
    public AppConfig settings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_);
        settings = new AppConfig();
        session = new UserSession(this);
        noticeText = findViewById(R.id.notichid);
        // Shows the notice stored under "save_notice", or the default text when none is saved.
        noticeText.setText(session.getPrefs().getString("save_notice", "this message from admin"));
        noticeLayout = findViewById(R.id.notishlayoutid);
        aboutLayout = findViewById(R.id.aboutlayoutid);
        nameText = findViewById(R.id.nameid);
        coinText = findViewById(R.id.cointxvid);
        profileImage = findViewById(R.id.profile_image);
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Not cancelable: only the two loadProfile callbacks dismiss it, so the screen stays
        // blocked until the request succeeds or fails.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(
                "Loading...");
        progressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        loadProfile();

    }

    // show message dialog for notice
    public void notichbtn(View view) {
        // The notice and about panels are toggled so only one is visible at a time; backabout
        // reverses this.
        aboutLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
    }

    //back to abot layout
    public void backabout(View view) {
        aboutLayout.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.GONE);

    }


    //start activity
    public void Withdraw(View view) {
        startActivity(new Intent(this, Withdrow.class));//call withdraw activity
        // The slide transition is set right after startActivity so it applies to this switch.
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }


    public void historyid(View view) {

        startActivity(new Intent(this, History.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }

    public void withhistoryid(View view) {

        startActivity(new Intent(this, last_win.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void rateusid(View view) {
        showRateDialog();
    }

    public void howtowork(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Uses the saved "youutube" preference and falls back to the default link when it is
        // unset.
        intent.setData(Uri.parse(session.getPrefs().getString("youutube", "http://youtube.com/")));
        startActivity(intent);
    }

    public void contract(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Opens the same session website URL as aboutusid.
        intent.setData(Uri.parse(session.getWebsiteUrl()));
        startActivity(intent);
    }

    public void aboutusid(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(session.getWebsiteUrl()));
        startActivity(intent);

    }

    public void facebook(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://web.facebook.com/example.page"));
        startActivity(intent);

    }


    // loads the user's profile from the server
    public void loadProfile() {
        // Posts form parameters from getParams; the response is read as a JSON object with an
        // "error" flag.
        StringRequest request = new StringRequest(Request.Method.POST, settings.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The dialog is dismissed before parsing, so a malformed response cannot leave
                    // it showing.
                    progressDialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    // When "error" is true the views keep their layout defaults and no message is
                    // shown; a missing key throws JSONException, which is only printed.
                    if (!object.getBoolean("error")) {
                        //load profile image
                        Picasso.with(Profile_Activity.this).load(object.getString("profileurl")).into(profileImage);
                        nameText.setText(object.getString("name"));
                        // The two fields are combined into one label, e.g. poin "150" and equal
                        // "1.50" give "150 (Equal to 1.50)".
                        coinText.setText(object.getString("poin") + " (Equal to " + object.getString("equal") + ")");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Failures show the VolleyError's string form in a long toast.
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());
                return params;
            }
        };
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 50000 ms timeout with one retry; the 1.0 multiplier grows the retry's timeout to 50000 +
        // 50000 × 1.0 = 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);


    }

    //show ratting dialog
    public void showRateDialog() {

        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(getDrawable(R.drawable.review_ic));
        builder.threshold(3);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));
        // The store link is built from this app's own package name, so it follows the application
        // id.
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
                // DO YOUR STUFF HERE WITH YOUR FEEDBACK
            }
        });
        builder.build().show();
    }


}
