/*
 * Binds a list of RankItem rows into RecyclerView cells, one item_rank row each, copying the three
 * string fields into the three text views. The list is read at bind time, so changes to items show
 * only after the adapter is notified.
 */
package app.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbezo.collfixespro.R;

import java.util.List;

/** The leaderboard rows: rank, name and points. */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {
    /**
     * Read by reference on each bind and count; an item's position in this list is its row
     * position.
     */
    public List<RankItem> items;
    public Context context;

    public RankAdapter(List<RankItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RankItem item = items.get(position);
        // The fields are Strings, so setText shows them as text; an int here would be read as a
        // string resource id.
        holder.rank.setText(item.rank);
        holder.name.setText(item.name);
        holder.points.setText(item.points);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding on scroll needs no
     * findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public TextView rank, name, points;

        public Holder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            points = itemView.findViewById(R.id.points);
        }
    }
}
