package com.elbezo.collfixespro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;
import app.core.helpers.AppConfig;
import app.core.helpers.UserSession;
import app.core.helpers.NewsAdapter;
import app.core.helpers.NewsItem;

import h.a.a.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public TextView coinsText;
    public AppConfig appConfig;
    public CountDownTimer timer;
    public RecyclerView recyclerView;
    public List<NewsItem> newsItems;
    public String truncatedTitle;
    public NewsAdapter newsAdapter;
    public UserSession userPrefs;
    public ProgressDialog loadingDialog;
    public ImageView profileImage;


    @Override
    public void onBackPressed() {
        showExitDialog();
        loadingDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appConfig = new AppConfig();
        userPrefs = new UserSession(this);
        loadingDialog = new ProgressDialog(MainActivity.this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");

        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        // Initialize UI components
        coinsText = findViewById(R.id.cointxvid);
        profileImage = findViewById(R.id.profile);

        // Set up click listeners
        findViewById(R.id.newsid).setOnClickListener(view -> {
            // Nothing to show until the news list has loaded
            if (!newsItems.isEmpty()) {
                showToast(newsItems.get(0).title);
            }
        });

        findViewById(R.id.taskid).setOnClickListener(view -> {
            // Navigate to Task_Main activity
            startActivity(new Intent(MainActivity.this, Task_Main.class));
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        });

        findViewById(R.id.profileid).setOnClickListener(view -> {
            // Navigate to Profile_Activity
            startActivity(new Intent(MainActivity.this, Profile_Activity.class));
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        });

        profileImage.setOnClickListener(view -> {
            // Navigate to Profile_Activity
            startActivity(new Intent(MainActivity.this, Profile_Activity.class));
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        });

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recylerviewid22);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        newsItems = new ArrayList<>();

        // Load user data and news
        loadUserData();
        loadNews();

        // Show notice dialog if not shown before
        if (!userPrefs.getPrefs().getBoolean("save_message", false)) {
            showNoticeDialog();
        }
    }

    public void showToast(String message) {
        e_2.b(this,""+message, Toast.LENGTH_LONG).show();
    }

    public void loadNews() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://newsfeed.example/news/api/v1/news.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray dataArray = jsonResponse.getJSONArray("postdata");

                            for (int i = 0; i < dataArray.length(); i++) {
                                // Get individual news item details
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                String title = jsonObject.getString("post_title");

                                // Truncate the title to 150 characters and add "..."
                                if (title.length() > 150) {
                                    truncatedTitle = title.substring(0, 150) + "...";
                                } else {
                                    truncatedTitle = title;
                                }

                                NewsItem newsItem = new NewsItem(
                                        jsonObject.getString("thumburl"),
                                        truncatedTitle,
                                        jsonObject.getString("html")
                                );
                                newsItems.add(newsItem);
                            }

                            // Set up RecyclerView
                            newsAdapter = new NewsAdapter(newsItems, getApplicationContext());
                            recyclerView.setAdapter(newsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void showRateDialog() {
            // Configure the rate dialog icon, texts, colors and store link
            RatingDialog.Builder builder = new RatingDialog.Builder(MainActivity.this);
            builder.icon(getDrawable(R.drawable.review_ic));
            builder.threshold(3.0f);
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
            builder.playstoreUrl("http://play.google.com/store/apps/details?id="+getPackageName());
            builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                @Override
                public void onFormSubmitted(String feedback) {
                }
            });

            // Build the rate dialog
            RatingDialog rateDialog = builder.build();

            // Show the rate dialog
            rateDialog.show();
    }

    public void showBlockedDialog(){
        // Create an alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Set the alert dialog icon
        builder.setIcon(R.drawable.worning3);
        // Set the alert dialog message
        builder.setMessage(" Sorry ! Your Account Has been Blocked ?");
        // Set the alert dialog title
        builder.setTitle(" Block !");
        // Set cancel on touch outside so other button not taped
        builder.setCancelable(false);
        // Set the positive button
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish this activity
                finish();
            }
        });
        // Show the alert dialog
        builder.show();
    }
    public void showExitDialog(){
        // Create an alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Set the alert dialog icon
        builder.setIcon(R.drawable.worning3);
        // Set the alert dialog message
        builder.setMessage(" Do you want to you Exit ?");
        // Set the alert dialog title
        builder.setTitle(" Exit !");
        // Set cancel on touch outside so other button not taped
        builder.setCancelable(true);
        // Set the positive button
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish this activity
                finish();

                // stop the timer
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });

        // Set the negative button
        builder.setNegativeButton("Rate us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // call the rate dialog method
                showRateDialog();
            }
        });
        // Show the alert dialog
        builder.show();
    }

    public void loadUserData(){
        // create a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.userDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            // check if the response is not error
                            if(!jsonObject.getBoolean("error")){
                                // set user coins text view
                                coinsText.setText(jsonObject.getString("poin"));

                                // save user name in sharedpreferences
                                userPrefs.getEditor().putString("savename",jsonObject.getString("name")).commit();

                                // check if the response is block or not
                                if(!jsonObject.getString("User_Stat").equals("1")){
                                    // call the show blocked dialog method
                                    showBlockedDialog();
                                }
                            }else {
                                // show response message as a toast
                                Toast.makeText(MainActivity.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException e){
                            // print error
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast(""+error);
            }
        }){
            // override the send param
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // set the email
                params.put("email",userPrefs.getEmail());
                // set the password
                params.put("password",userPrefs.getPassword());
                // return the email and password
                return params;
            }
        };

        // generate the string request

        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void showNoticeDialog(){
        // Create an alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Set the alert dialog icon
        builder.setIcon(R.drawable.notic_ic);
        // Set the alert dialog message
        builder.setMessage("\u0986\u09aa\u09a8\u09bf \u09af\u09a6\u09bf  Taskora \u098f\u09aa\u09cd\u09b8\u09c7 \u0995\u09be\u099c \u0995\u09b0\u09c7 \u09a5\u09be\u0995\u09c7\u09a8 \u0964 \u098f\u09ac\u0982 \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f \u09a8\u09be \u09aa\u09c7\u09df\u09c7 \u09a5\u09be\u0995\u09c7\u09a8 \u09a4\u09be\u09b9\u09b2\u09c7 \u0986\u09ae\u09a6\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8 \u0964");
        // Set the alert dialog title
        builder.setTitle(" Notice !");
        // Set cancel on touch outside so other button not taped
        builder.setCancelable(true);
        // Set the positive button
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(userPrefs.getNoticeUrl()));
                startActivity(intent);

                // call the save user prefs method
                userPrefs.getEditor().putBoolean("save_message",true).commit();
                // dismmiss dialog
                dialog.dismiss();
            }
        });
        // Show the alert dialog
        builder.show();
    }
}
