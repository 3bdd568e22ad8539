/*
 * Shows NewsItem entries as RecyclerView rows, each an image loaded by Picasso and a title. A tap
 * stores the item's html in the user_session preferences under "save_html" and then starts
 * News_description, so the html is handed on through preferences rather than through the intent.
 */
package app.core.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.elbezo.collfixespro.News_description;
import com.elbezo.collfixespro.R;

import java.util.List;

/** The news list rows: thumbnail and title; a tap opens the item's html in News_description. */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    public List<NewsItem> items;
    public Context context;

    public NewsAdapter(List<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NewsItem item = items.get(position);
        // Picasso loads asynchronously; when a recycled holder is rebound, the newer request for
        // the same ImageView replaces the older one.
        Picasso.with(context).load(item.thumb).into(holder.thumb);
        holder.title.setText(item.title);
        // item is final so the listener captures the entry bound at this position; the listener is
        // replaced on every rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit, not apply, so the html is written to the preferences before
                // startActivity runs.
                new UserSession(context).getEditor().putString("save_html", item.html).commit();
                Intent intent = new Intent(context, News_description.class);
                // NEW_TASK is required when context is not an activity, such as an application
                // context, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;

        public Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            title = itemView.findViewById(R.id.title);
        }
    }
}
