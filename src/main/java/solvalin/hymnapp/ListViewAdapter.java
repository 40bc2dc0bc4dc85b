/*
 * Adapter for a searchable list of hymns and quotes. The constructor sorts the list it is given in
 * place and copies it into arraylist, which `filter` searches to rebuild the displayed list. That
 * displayed list is the very list object the caller passed in, so `filter` also clears and refills
 * the caller's list. `getView` binds each row and attaches a click handler that hides the keyboard
 * and opens a detail screen chosen by the row's type code.
 */
package solvalin.hymnapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
	// Declare Variables
	Context mContext;
	LayoutInflater inflater;

	/**
	 * Rows currently shown; getCount, getItem, getView and the click handler all read from this
	 * list.
	 */
	private List<SearchAppObject> searchlist = null;
	/**
	 * Holds filter matches where a title starts with the query; these are listed before the
	 * matches in speedsearchlist2.
	 */
	private List<SearchAppObject> speedsearchlist1 = null;
	/**
	 * Holds filter matches where the query appears inside a title but not at its start.
	 */
	private List<SearchAppObject> speedsearchlist2 = null;
	/**
	 * Unfiltered snapshot taken after sorting; filter only ever searches this list, so clearing
	 * searchlist loses nothing.
	 */
	private ArrayList<SearchAppObject> arraylist;
	/**
	 * Position bound last, compared with the next position to pick the animation direction.
	 */
	private int lastPosition = -1;
	/**
	 * Parent view saved when a row is first inflated; its window token is used to hide the soft
	 * keyboard.
	 */
	View keyview = null;

	public ListViewAdapter(Context context,
			List<SearchAppObject> searchlist2) {
		mContext = context;
		this.searchlist = searchlist2;
		speedsearchlist1 = new ArrayList<SearchAppObject>();
		speedsearchlist2 = new ArrayList<SearchAppObject>();
		inflater = LayoutInflater.from(mContext);
		arraylist = new ArrayList<SearchAppObject>();
		
		// Sorting before the copy means both arraylist and every filter result follow the order
		// defined by SearchAppObject.compare.
		Collections.sort(searchlist2, new Comparator<SearchAppObject>() {
			public int compare(SearchAppObject p1, SearchAppObject p2) {
	            	return p1.compare(p2);
		        }
			});
		
		arraylist.addAll(searchlist2);
	}

	public class ViewHolder {
		TextView typename;
		TextView typeid;
		TextView cattype;
		TextView typename_eng;
		ImageView calimg;
	}

	@Override
	public int getCount() {
		return searchlist.size();
	}

	@Override
	public SearchAppObject getItem(int position) {
		return searchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports true whenever any active network exists, without checking whether it is
        // connected.
        return activeNetworkInfo != null;
    }

    private String loadSavedPreferences(String type) {
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Returns "L" when no value is stored under this key.
		return sharedPreferences.getString(type, "L");
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		// Inflates and caches child views only for new rows; recycled rows reuse the holder stored
		// in the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);
			
			holder.calimg = view.findViewById(R.id.calimg);
			holder.typename = view.findViewById(R.id.typename);
			holder.typeid = view.findViewById(R.id.typeid);
			holder.cattype = view.findViewById(R.id.cattype);
			holder.typename_eng = view.findViewById(R.id.typename_eng);
			view.setTag(holder);
			
			keyview = parent;	
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		holder.calimg.setBackgroundResource(R.drawable.divine_logo_round);

		holder.typeid.setText(searchlist.get(position).getSrchID());
		holder.typename.setText(searchlist.get(position).getTitle());
		holder.cattype.setText(searchlist.get(position).getSrchType());
		holder.typename_eng.setText(searchlist.get(position).getEngTitle());
		// Hides the English title when it is empty, so a row shows no blank line.
		if(holder.typename_eng.getText().toString().equals("")) {
			holder.typename_eng.setVisibility(View.GONE);
		}
		else {
			holder.typename_eng.setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String srchtype = searchlist.get(position).getSrchType();
				String srchid = searchlist.get(position).getSrchID();
				String srchtit = searchlist.get(position).getTitle();
				
   			// Any failure while hiding the keyboard is ignored, so that the screen still opens.
   			try { 
    				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(keyview.getWindowToken(), 0);
    			}
    			catch(Exception e) {
    			}

				// BN and BT open BhajanDetails, QN and QT open QuoteDetails, and TH opens
				// TruthDetails; each passes the id as an int under "bhajno", so the id must parse
				// as an integer.
				if (srchtype.equals("BN")) {
					Intent intent = new Intent(mContext, BhajanDetails.class);	
					intent.putExtra("bhajno", Integer.parseInt(srchid));
					mContext.startActivity(intent);
				}
				if (srchtype.equals("QN")) {
					Intent intent = new Intent(mContext, QuoteDetails.class);	
					intent.putExtra("bhajno", Integer.parseInt(srchid));
					mContext.startActivity(intent);
				}
				else if (srchtype.equals("BT")) {
					Intent intent = new Intent(mContext, BhajanDetails.class);	
					intent.putExtra("bhajno", Integer.parseInt(srchid));
					mContext.startActivity(intent);
				}
				else if (srchtype.equals("QT")) {
					Intent intent = new Intent(mContext, QuoteDetails.class);	
					intent.putExtra("bhajno", Integer.parseInt(srchid));
					mContext.startActivity(intent);
				}
				else if (srchtype.equals("TH")) {
					Intent intent = new Intent(mContext, TruthDetails.class);	
					intent.putExtra("bhajno", Integer.parseInt(srchid));
					mContext.startActivity(intent);
				}
			}
		});

		// Scrolling down from row 4 to row 5 plays up_from_bottom; going back to row 3 plays
		// down_from_top.
		Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom
				: R.anim.down_from_top);
		view.startAnimation(animation);
		lastPosition = position;

		return view;
	}

	// Filters by title or English title (prefix matches first), plus a direct entry for an exact number
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		searchlist.clear();
		speedsearchlist1.clear();
		speedsearchlist2.clear();
		// An empty query leaves the list empty rather than showing every item.
		if (charText.length() == 0) {
			searchlist.clear();
		} else {
			for (SearchAppObject wp : arraylist) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.startsWith(charText)) {
					// An item is added at most once. If its title contains the query mid-word but
					// its English title starts with it, the title check places it in
					// speedsearchlist2, and the English check then skips it.
					if((!speedsearchlist1.contains(wp)) && (!speedsearchlist2.contains(wp))) {
						speedsearchlist1.add(wp);
					}
				} else if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					if((!speedsearchlist1.contains(wp)) && (!speedsearchlist2.contains(wp))) {
						speedsearchlist2.add(wp);
					}
				}
				if (wp.getEngTitle().trim().toLowerCase(Locale.getDefault())
						.startsWith(charText)) {
					if((!speedsearchlist1.contains(wp)) && (!speedsearchlist2.contains(wp))) {
						speedsearchlist1.add(wp);
					}
				} 
				else if (wp.getEngTitle().trim().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					if((!speedsearchlist1.contains(wp)) && (!speedsearchlist2.contains(wp))) {
						speedsearchlist2.add(wp);
					}
				}
				// An exact id match on a BT item adds a synthetic BN entry labelled with
				// view_hymn_no and the query. These entries come before all title matches, and one
				// is added for each matching item.
				if (wp.getSrchID().equals(charText)) {
					if(wp.getSrchType().equals("BT")) {
						SearchAppObject newobj = new SearchAppObject("BN", mContext.getResources().getString(R.string.view_hymn_no) + " " + charText, charText, "");
						searchlist.add(newobj);
					}
				} 
				if (wp.getSrchID().equals(charText)) {
					if(wp.getSrchType().equals("QT")) {
						SearchAppObject newobj = new SearchAppObject("QN", mContext.getResources().getString(R.string.view_quote_no) + " " + charText, charText, "");
						searchlist.add(newobj);
					}
				} 
     		}
			// Prefix matches come before substring matches, and each group keeps the sorted order
			// of arraylist.
			searchlist.addAll(speedsearchlist1);
			searchlist.addAll(speedsearchlist2);
		}
		notifyDataSetChanged();
	}

}
