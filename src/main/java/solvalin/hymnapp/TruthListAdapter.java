/*
 * Backs a list of DivineTruth items with rows inflated from the bhajanlist layout. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag and rebinds every field on each call.
 * It shows the audio icon only for items whose audio value is not "0". Tapping a row opens
 * TruthDetails with the item's database id.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TruthListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DivineTruth> truths;
    /**
     * Position of the row bound last; -1 makes the first bound row count as moving downward
     * through the list.
     */
    private int lastPosition = -1;
    public TruthListAdapter(ArrayList<DivineTruth> truths, Context context)
    {
        this.truths=truths;
        this.context=context;
    }

    @Override
    public int getCount() {
        return truths.size();
    }

    @Override
    public Object getItem(int position) {
        return truths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, not the item's database id.
        return position;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; several are filled with
     * values without being shown as such.
     */
    private static class ViewHolder
    {
        TextView id;
        TextView catid;
        TextView title;
        TextView filename;
        TextView langid;
        TextView bhajandate;
        TextView bhajno;
        TextView audiofile;
        ImageView audio;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // attached; otherwise the holder comes back from the tag.
        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the list supplies the row's layout params.
            vi = inflater.inflate(R.layout.bhajanlist, null);
            holder = new ViewHolder();
            holder.id=vi.findViewById(R.id._id);
            holder.catid=vi.findViewById(R.id.catid);
            holder.title=vi.findViewById(R.id.title);
            holder.filename=vi.findViewById(R.id.filename);
            holder.langid=vi.findViewById(R.id.langid);
            holder.bhajandate=vi.findViewById(R.id.bhajandate);
            holder.bhajno=vi.findViewById(R.id.bhajno);
            holder.audiofile=vi.findViewById(R.id.audiofile);
            holder.audio=vi.findViewById(R.id.audio);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();

        final DivineTruth truth =truths.get(position);
            holder.id.setText(Integer.toString(truth.getId()));
            holder.catid.setText(String.valueOf(truth.getcatid()));
            holder.title.setText(String.valueOf(truth.getmsg_title()));
            holder.filename.setText(String.valueOf(truth.getmsg_audio()));
            holder.langid.setText(String.valueOf(truth.getmsg_lang()));
            holder.bhajandate.setText(String.valueOf(truth.getmsg_date()));
            holder.bhajno.setText(String.valueOf(truth.getDBID()));
            holder.audiofile.setText(String.valueOf(truth.getmsg_audio()));
            holder.audio.setImageResource(R.drawable.audio);
            // Visibility is set in both branches because a recycled row may still carry the state
            // of its previous item.
            if(!truth.getmsg_audio().equals("0")){
                holder.audio.setVisibility(View.VISIBLE);
            }
            else{
                holder.audio.setVisibility(View.GONE);
            }

        // Re-attached on every bind so a recycled row opens the item now at this position, not the
        // one it showed before.
        vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open detail page of this truth
                    Intent in = new Intent(context, TruthDetails.class);
                    // TruthDetails receives the database id under the "bhajno" key.
                    in.putExtra("bhajno", truth.getDBID());
                    context.startActivity(in);
                }
            });
        AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Scrolling from position 4 to 5 picks up_from_bottom in the line above, and going back to
        // 3 picks down_from_top.
        lastPosition = position;
        return vi;
    }

}
