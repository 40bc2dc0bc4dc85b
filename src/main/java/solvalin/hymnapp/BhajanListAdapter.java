/*
 * Fills a ListView with hymn rows. getView inflates a row only when no recycled row is offered,
 * and keeps its four child views in a ViewHolder stored as the row's tag. Each bind then sets the
 * title, date and number from the Bhajan at that position. A tap starts BhajanDetails with the
 * hymn number as the "bhajno" extra. The adapter keeps the list reference it was given, so later
 * changes to that list show after notifyDataSetChanged.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for hymns on the bhajanlist row layout; a tap opens the hymn by its number.
 */
public class BhajanListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Bhajan> bhajans;

    public BhajanListAdapter(ArrayList<Bhajan> bhajans, Context context) {
        this.bhajans = bhajans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bhajans.size();
    }

    @Override
    public Object getItem(int position) {
        return bhajans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches its hymn while the list order
        // stays the same.
        return position;
    }

    /**
     * Caches a row's child views so a recycled row needs no findViewById calls.
     */
    private static class ViewHolder {
        TextView title;
        TextView bhajandate;
        TextView bhajno;
        ImageView audio;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // With no view to reuse, a row is inflated and its holder built and saved as the tag.
        // Otherwise the holder saved in the recycled row's tag is reused.
        if (convertView == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.bhajanlist, null);
            holder = new ViewHolder();
            holder.title = vi.findViewById(R.id.title);
            holder.bhajandate = vi.findViewById(R.id.bhajandate);
            holder.bhajno = vi.findViewById(R.id.bhajno);
            holder.audio = vi.findViewById(R.id.audio);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Declared final so the click listener below can capture it.
        final Bhajan bhajan = bhajans.get(position);
        holder.title.setText(bhajan.getTitle());
        holder.bhajandate.setText(bhajan.getBhaj_date());
        holder.bhajno.setText(String.valueOf(bhajan.getBhaj_no()));
        // The icon marks hymns that have a YouTube link.
        holder.audio.setVisibility(bhajan.getutube_url().equals("") ? View.GONE : View.VISIBLE);

        // The listener is replaced on every bind, so a recycled row opens the hymn it now shows,
        // not the one at its earlier position.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, BhajanDetails.class);
                in.putExtra("bhajno", bhajan.getBhaj_no());
                context.startActivity(in);
            }
        });
        return vi;
    }
}
