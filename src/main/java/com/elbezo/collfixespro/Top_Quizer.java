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
    public List<RankItem> m_ranks;
    public RecyclerView recyclerView,recyclerView1;
    public ProgressDialog loadingDialog;
    public RankAdapter adapter;
    public AppConfig config;

    public void backbutton(View view) {
        overridePendingTransition( R.anim.slide_left, R.anim.slide_right );
        finish();
    }

    public void backbutton1(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_top__quizer );
        config=new AppConfig();
        recyclerView = findViewById(R.id.recylerviewid22);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView1 = findViewById(R.id.recylerviewid33);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView1.setVisibility(View.GONE);
        m_ranks=new ArrayList<RankItem>();
        loadingDialog = new ProgressDialog( this, R.style.Theme_MyDialog );
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        loadPointRanking();

    }

    public void topjoin(View view) {
       loadJoinRanking();
        loadingDialog.show();
        recyclerView.setVisibility(View.GONE);
        recyclerView1.setVisibility(View.VISIBLE);
        m_ranks.clear();
    }

    public void topoints(View view) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView1.setVisibility(View.GONE);
        loadPointRanking();
        m_ranks.clear();
        loadingDialog.show();
    }

    public void loadJoinRanking() {
        StringRequest request = new StringRequest(Request.Method.POST, config.topUsersUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    JSONArray jsonArray = jsonObject.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int position=i+1;
                        String s = String.valueOf(position);
                        RankItem m_rank=new RankItem("Rank: #"+s,  jsonObject1.getString("name"),  jsonObject1.getString("poin")+" ৳"  );
                        m_ranks.add(m_rank);

                    }
                    adapter = new RankAdapter(m_ranks, getApplicationContext());
                    recyclerView1.setAdapter(adapter);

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
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);

    }
    public void loadPointRanking() {
        StringRequest request = new StringRequest(Request.Method.POST, config.topUsersUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject( response );
                    JSONArray jsonArray = jsonObject.getJSONArray("topuser");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int ust=i+1;
                        String s = String.valueOf(ust);
                        RankItem m_rank=new RankItem("Rank: #"+s,  jsonObject1.getString("name"),  jsonObject1.getString("poin")+" ৳"  );
                        m_ranks.add(m_rank);

                    }
                    adapter = new RankAdapter(m_ranks, getApplicationContext());
                    recyclerView.setAdapter(adapter);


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
