/*
 * Leaderboard screen with two stacked lists, one for point rankings and one for join rankings,
 * only one of them visible at a time. Both loaders post to the same topUsersUrl, differing only in
 * the form field they send, and turn each entry of the topuser array into a RankItem. They share
 * rankItems and the loading dialog. Each response appends to that list and installs a fresh
 * RankAdapter on its own RecyclerView.
 */
package com.elbezo.collfixespro;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.core.helpers.AppConfig;
import app.common.util.RankAdapter;
import app.common.util.RankItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top_Quizer extends AppCompatActivity {
    /**
     * One list shared by both RecyclerViews; the tab handlers clear it before new results are
     * appended.
     */
    public List<RankItem> rankItems;
    public RecyclerView pointsRecyclerView,joinRecyclerView;
    public ProgressDialog loadingDialog;
    public RankAdapter adapter;
    public AppConfig config;

    /**
     * Sets the transition before finishing, unlike backbutton1.
     */
    public void backbutton(View view) {
        overridePendingTransition( R.anim.slide_left, R.anim.slide_right );
        finish();
    }

    public void backbutton1(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        // finish runs first and super.onBackPressed then finishes the activity too; either call
        // alone would close the screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_top__quizer );
        config=new AppConfig();
        pointsRecyclerView = findViewById(R.id.recylerviewid22);
        pointsRecyclerView.setHasFixedSize(true);
        pointsRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The point list starts visible because onCreate loads the point ranking.
        pointsRecyclerView.setVisibility(View.VISIBLE);
        joinRecyclerView = findViewById(R.id.recylerviewid33);
        joinRecyclerView.setHasFixedSize(true);
        joinRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        joinRecyclerView.setVisibility(View.GONE);
        rankItems=new ArrayList<RankItem>();
        loadingDialog = new ProgressDialog( this, R.style.Theme_MyDialog );
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        loadPointRanking();

    }

    /**
     * Clearing after the request is queued still happens in time. Volley delivers responses on the
     * main thread, which is busy running this handler, so the list is empty before the new rows
     * arrive. The adapter on the hidden point list still refers to the same list object.
     */
    public void topjoin(View view) {
       loadJoinRanking();
        loadingDialog.show();
        pointsRecyclerView.setVisibility(View.GONE);
        joinRecyclerView.setVisibility(View.VISIBLE);
        rankItems.clear();
    }

    /**
     * Same order as topjoin: the clear finishes before the response callback can run.
     */
    public void topoints(View view) {
        pointsRecyclerView.setVisibility(View.VISIBLE);
        joinRecyclerView.setVisibility(View.GONE);
        loadPointRanking();
        rankItems.clear();
        loadingDialog.show();
    }

    /**
     * Sends join=join. Ranks follow array order, so the third entry becomes "Rank: #3", and " ৳"
     * is appended to each poin value.
     */
    public void loadJoinRanking() {
        StringRequest request = new StringRequest(Request.Method.POST, config.topUsersUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    // A missing topuser array or field throws JSONException, which is logged. Rows
                    // added before it stay in rankItems, and no new adapter is set.
                    JSONArray jsonArray = jsonObject.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        int position=i+1;
                        RankItem rankItem=new RankItem("Rank: #"+position,  user.getString("name"),  user.getString("poin")+" ৳"  );
                        rankItems.add(rankItem);

                    }
                    adapter = new RankAdapter(rankItems, getApplicationContext());
                    joinRecyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("join", "join");
                return params;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

    }
    /**
     * Sends point=point. Parsing is the same as loadJoinRanking, but the rows go to
     * pointsRecyclerView.
     */
    public void loadPointRanking() {
        StringRequest request = new StringRequest(Request.Method.POST, config.topUsersUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    JSONArray jsonArray = jsonObject.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        int position=i+1;
                        RankItem rankItem=new RankItem("Rank: #"+position,  user.getString("name"),  user.getString("poin")+" ৳"  );
                        // Rows are appended to the shared list, so its contents depend on the tab
                        // handlers having cleared it first.
                        rankItems.add(rankItem);

                    }
                    adapter = new RankAdapter(rankItems, getApplicationContext());
                    pointsRecyclerView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("point", "point");
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

    }

}
