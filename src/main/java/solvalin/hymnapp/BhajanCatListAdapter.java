/*
 * Binds BhajanCat entries to bhajancatlist rows and reuses each row's ViewHolder from its tag.
 * Each bind reads the saved app language and shows the category name in that language. For other
 * codes it falls back to cat_name. It then fills the remaining text fields, and sets the row image
 * from a drawable named after the category's image file with ".jpg" removed.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BhajanCatListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BhajanCat> categories;
    /**
     * Position bound by the previous getView call; -1 makes the first row count as a move down.
     */
    private int lastPosition = -1;

    public BhajanCatListAdapter(ArrayList<BhajanCat> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not category ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BhajanCatListAdapter.ViewHolder holder;
        // A new row is inflated and its views looked up only when the ListView has none to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bhajancatlist, null);
            /*When convertView is not null, we can reuse it directly, there is no need
            to re-inflate it. We only inflate a new View when the convertView supplied
            by ListView is null.*/
            holder = new BhajanCatListAdapter.ViewHolder();

            holder.id = convertView.findViewById(R.id._id);
            holder.catid = convertView.findViewById(R.id.catid);
            holder.catname = convertView.findViewById(R.id.catname);
            holder.priority = convertView.findViewById(R.id.priority);
            holder.ename = convertView.findViewById(R.id.ename);
            holder.gname = convertView.findViewById(R.id.gname);
            holder.hname = convertView.findViewById(R.id.hname);
            holder.catimage = convertView.findViewById(R.id.catimage);


            holder.categimage = convertView.findViewById(R.id.categimage);

            //the setTag and getTag methods to store a reference to the view

            convertView.setTag(holder);
        } else {
            holder = (BhajanCatListAdapter.ViewHolder) convertView.getTag();
        }

        BhajanCat category = categories.get(position);
        holder.id.setText(Integer.toString(category.getId()));
        holder.catid.setText(String.valueOf(category.getcatid()));
        // The preference is read on every bind, so a language change shows as rows are rebound,
        // without building a new adapter.
        SharedPreferences langPref = context.getSharedPreferences("applang", Context.MODE_PRIVATE);
        String langname=langPref.getString("langname","en");

        if(langname.equals("en")){
            holder.catname.setText(String.valueOf(category.getEname()));
        } else if (langname.equals("gu")) {
            holder.catname.setText(String.valueOf(category.getGname()));
        } else if (langname.equals("hi")) {
            holder.catname.setText(String.valueOf(category.getHname()));
        } else {
            // Unlike Articles, an unknown code falls back to cat_name rather than the English
            // name.
            holder.catname.setText(String.valueOf(category.getCat_name()));
        }
        holder.priority.setText(String.valueOf(category.getPriority()));
        holder.ename.setText(String.valueOf(category.getEname()));
        holder.gname.setText(String.valueOf(category.getGname()));
        holder.hname.setText(String.valueOf(category.getHname()));
        holder.catimage.setText(String.valueOf(category.getCatimage()));


        // Strips every ".jpg" from the file name and looks up a drawable with that name, so
        // "abc.jpg" finds R.drawable.abc. getIdentifier returns 0 when no such drawable exists,
        // and getCatimage must not be null.
        int catimagesrc=context.getResources().getIdentifier(category.getCatimage().replace(".jpg",""), "drawable", context.getPackageName());

        holder.categimage.setImageResource(catimagesrc);


        // Picks up_from_bottom when the position is higher than the previous one bound and
        // down_from_top otherwise, then records the position.
        int pr = position;
        Animation animation = AnimationUtils.loadAnimation(context,
                (pr > lastPosition ? R.anim.up_from_bottom
                        : R.anim.down_from_top));

        lastPosition = pr;

        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        TextView id;
        TextView catid;
        TextView catname;
        TextView ename;
        TextView gname;
        TextView hname;
        TextView priority;
        TextView catimage;
        ImageView categimage;
    }
}
