/*
 * Binds a list of InnerKarmaContents to articlelist rows and reuses each row's views through a
 * ViewHolder kept in the row's tag. getView fills the row's text fields from the item. It composes
 * a title from the language code given at construction and the item's section, and packs the
 * item's fields and that title into a Bundle. A click on the row sends the Bundle, plus artid and
 * secid extras, to ArticleDetails. The adapter keeps the list passed to its constructor, and
 * Articles builds a new adapter for each filter result.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ArticlesListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InnerKarmaContents> articles;
    /**
     * Position bound by the previous getView call; it starts at -1, so the first row counts as a
     * move down the list.
     */
    private int lastPosition = -1;
    /**
     * Language code fixed for the adapter's lifetime, so a new adapter is needed to show another
     * language.
     */
    String applang;

    public ArticlesListAdapter(ArrayList<InnerKarmaContents> articles, Context context, String applang) {
        this.articles = articles;
        this.context = context;
        this.applang = applang;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a row that has never been used is inflated and gets its views looked up; reused
        // rows come back with the holder in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.articlelist, null);
            /*When convertView is not null, we can reuse it directly, there is no need
            to re-inflate it. We only inflate a new View when the convertView supplied
            by ListView is null.*/
            holder = new ViewHolder();
            holder.id = convertView.findViewById(R.id._id);
            holder.artid = convertView.findViewById(R.id.artid);
            holder.catid = convertView.findViewById(R.id.catid);
            holder.arttext = convertView.findViewById(R.id.arttext);
            holder.artby = convertView.findViewById(R.id.artby);
            holder.artimg = convertView.findViewById(R.id.artimg);
            holder.artaud = convertView.findViewById(R.id.artaud);
            holder.artlang = convertView.findViewById(R.id.artlang);
            holder.artdate = convertView.findViewById(R.id.artdate);
            holder.status = convertView.findViewById(R.id.status);
            holder.artitle = convertView.findViewById(R.id.title);
            holder.srno = convertView.findViewById(R.id.srno);
            holder.audio = convertView.findViewById(R.id.audio);

            //the setTag and getTag methods to store a reference to the view

            convertView.setTag(holder);
        } else {
            // Works only because the inflate branch always stores the holder with setTag.
            holder = (ViewHolder) convertView.getTag();
        }

        final InnerKarmaContents article = articles.get(position);
        // Shows the 1-based position in the current list, not a database id.
        holder.id.setText(Integer.toString(position + 1));
        holder.artid.setText(String.valueOf(article.getCon_id()));
        holder.catid.setText(String.valueOf(article.getCat_id()));
        holder.arttext.setText(String.valueOf(article.getCon_text()));
        holder.artby.setText(String.valueOf(article.getCon_by()));
        holder.artimg.setText(String.valueOf(article.getCon_img()));
        holder.artaud.setText(String.valueOf(article.getCon_aud()));
        holder.artlang.setText(String.valueOf(article.getCon_lang()));
        holder.artdate.setText(String.valueOf(article.getCon_date()));
        holder.status.setText(String.valueOf(article.getStatus()));

        // Starts empty so the checks below can tell that no language code matched.
        String title="";

        // Sections 4 and 5 show one title in the app language; others show two lines, for example
        // "gu" in section 2 gives the Gujarati title above the English title.
        if(article.getSec_id() == 4 || article.getSec_id() == 5) {
            if (applang.equals("en")) {
                holder.artitle.setText(String.valueOf(article.getCon_title()));
                title = String.valueOf(article.getCon_title());
            } else if (applang.equals("gu")) {
                holder.artitle.setText(String.valueOf(article.getCon_titleg()));
                title = String.valueOf(article.getCon_titleg());
            } else if (applang.equals("hi")) {
                holder.artitle.setText(String.valueOf(article.getCon_titleh()));
                title = String.valueOf(article.getCon_titleh());
            }
            // A title is empty here when the code matched none of the three languages or when the
            // stored value is an empty string; a null localized title has already turned into the
            // text "null" through String.valueOf.
            if(title.equals("")) {
                holder.artitle.setText(String.valueOf(article.getCon_title()));
                title = String.valueOf(article.getCon_title());
            }
        } else {
            if (applang.equals("en")) {
                holder.artitle.setText(String.valueOf(article.getCon_title()) + "\n" + String.valueOf(article.getCon_titleg()));
                title = String.valueOf(article.getCon_title()) + "\n" + String.valueOf(article.getCon_titleg());
            } else if (applang.equals("gu")) {
                holder.artitle.setText(String.valueOf(article.getCon_titleg()) + "\n" + String.valueOf(article.getCon_title()));
                title = String.valueOf(article.getCon_titleg()) + "\n" + String.valueOf(article.getCon_title());
            } else if (applang.equals("hi")) {
                holder.artitle.setText(String.valueOf(article.getCon_titleh()) + "\n" + String.valueOf(article.getCon_title()));
                title = String.valueOf(article.getCon_titleh()) + "\n" + String.valueOf(article.getCon_title());
            }
            // Each two-line title contains "\n", so it is never empty, and this fallback runs only
            // when applang is not "en", "gu" or "hi".
            if(title.equals("")) {
                holder.artitle.setText(String.valueOf(article.getCon_title()) + "\n" + String.valueOf(article.getCon_titleg()));
                title = String.valueOf(article.getCon_title()) + "\n" + String.valueOf(article.getCon_titleg());
            }
        }

        holder.srno.setText(String.valueOf(article.getSrno()));

        // A new Bundle is built for each bind, and the listener set just after captures it. A
        // reused row therefore opens the item bound last.
        final Bundle artdetails = new Bundle();
        artdetails.putInt("id", article.getId());
        artdetails.putInt("artid", article.getCon_id());
        artdetails.putInt("catid", article.getCat_id());
        artdetails.putInt("secid", article.getSec_id());
        artdetails.putString("arttext", article.getCon_text());
        artdetails.putString("artby", article.getCon_by());
        artdetails.putString("artimg", article.getCon_img());
        artdetails.putString("artaud", article.getCon_aud());
        artdetails.putInt("artlang", article.getCon_lang());
        artdetails.putString("artdate", article.getCon_date());
        artdetails.putInt("srno", article.getSrno());
        // Carries the composed title, which may hold two lines, rather than a raw title field.
        artdetails.putString("artitle", title);
        artdetails.putString("status", article.getStatus());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iarticles = new Intent(context, ArticleDetails.class);
                // artid and secid go both into the Bundle and in as top-level extras.
                iarticles.putExtra("artid", article.getCon_id());
                iarticles.putExtra("secid", article.getSec_id());
                iarticles.putExtra("artdetails", artdetails);
                context.startActivity(iarticles);
            }
        });

        // Chooses the animation by direction: binding position 5 after 4 picks up_from_bottom,
        // while binding 5 after 6 picks down_from_top.
        int pr = position;
        Animation animation = AnimationUtils.loadAnimation(context,
                (pr > lastPosition ? R.anim.up_from_bottom
                        : R.anim.down_from_top));

        lastPosition = pr;

        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        TextView id;
        TextView artid;
        TextView catid;
        TextView arttext;
        TextView artby;
        TextView artimg;
        TextView artaud;
        TextView artlang;
        TextView artdate;
        TextView status;
        TextView artitle;
        TextView srno;
        ImageView audio;
    }
}
