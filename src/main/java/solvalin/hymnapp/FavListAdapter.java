/*
 * Lists favourites on the hymn row layout. It reuses a recycled row when offered and fills its
 * title and number from the entry at that position. A tap opens BhajanDetails for type "B" and
 * QuoteDetails otherwise, passing the number under the same "bhajno" extra in both cases.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the combined favourites on the bhajanlist row layout: "B" rows open the hymn,
 * "Q" rows the quote.
 */
public class FavListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Favourites> favourites;

    public FavListAdapter(ArrayList<Favourites> favourites, Context context) {
        this.favourites = favourites;
        this.context = context;
    }

    @Override
    public int getCount() {
        return favourites.size();
    }

    @Override
    public Object getItem(int position) {
        return favourites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The audio icon is hidden only when a row is first inflated; rows recycled by this list
        // come from this adapter, so they keep it hidden.
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.bhajanlist, null);
            vi.findViewById(R.id.audio).setVisibility(View.GONE);
        }
        final Favourites favourite = favourites.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText(favourite.getTitle());
        ((TextView) vi.findViewById(R.id.bhajno)).setText(String.valueOf(favourite.getNo()));

        // The listener is set on every bind, so a recycled row opens the entry it now shows.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than exactly "B", including "Q" or an unexpected value, opens
                // QuoteDetails.
                Intent in = new Intent(context, favourite.getType().equals("B") ? BhajanDetails.class : QuoteDetails.class);
                in.putExtra("bhajno", favourite.getNo());
                context.startActivity(in);
            }
        });
        return vi;
    }
}
