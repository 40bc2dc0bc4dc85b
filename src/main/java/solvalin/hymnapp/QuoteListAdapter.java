/*
 * Backs a ListView with the caller's ArrayList of Quote, which is held by reference and not
 * copied. Each row view is inflated once and then reused through a ViewHolder stored as its tag.
 * Binding shows the title, date and dbid, and shows the audio icon only when the quote has a link.
 * A tap opens QuoteDetails with the quote's dbid.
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
 * List adapter for quotes on the bhajanlist row layout; a tap opens the quote by its dbid.
 */
public class QuoteListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Quote> quotes;

    public QuoteListAdapter(ArrayList<Quote> quotes, Context context) {
        this.quotes = quotes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not the dbid, so ids do not follow a quote if the list
        // changes.
        return position;
    }

    /**
     * Caches the four child views so that a recycled row skips the findViewById lookups.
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
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params on the root of bhajanlist
            // are not applied.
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

        final Quote quote = quotes.get(position);
        holder.title.setText(quote.getquote_title());
        holder.bhajandate.setText(quote.getquote_date());
        holder.bhajno.setText(String.valueOf(quote.getDBID()));
        // quote_audio holds the quote's YouTube link.
        holder.audio.setVisibility(quote.getquote_audio().equals("") ? View.GONE : View.VISIBLE);

        // The listener is set again on every bind. A recycled row therefore opens the quote it
        // shows now, not the one it was first built for.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, QuoteDetails.class);
                // The "bhajno" extra carries the quote's dbid: a row showing 4 opens QuoteDetails
                // with bhajno = 4.
                in.putExtra("bhajno", quote.getDBID());
                context.startActivity(in);
            }
        });
        return vi;
    }
}
