/*
 * Binds each Images entry to a grid cell, using its getUrl value as a drawable resource id and its
 * title as the content description. The cells have no click listeners of their own. Instead,
 * RecyclerTouchListener, once added to the RecyclerView as an item touch listener, watches the
 * touch stream with a GestureDetector. It finds the child under the finger and reports taps and
 * long presses to a ClickListener with that child's adapter position.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grid adapter of the gallery thumbnails; taps are reported through RecyclerTouchListener.
 */
public class SatguruGalleryAdapter extends RecyclerView.Adapter<SatguruGalleryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Images> images;

    public SatguruGalleryAdapter(Context context, ArrayList<Images> images) {
        this.context = context;
        this.images = images;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the cell's layout params apply, but does not attach it,
        // because the RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.thumbnail.setImageResource(images.get(position).getUrl());
        holder.thumbnail.setContentDescription(images.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Gets the touched cell and its adapter position. The position can be RecyclerView.NO_POSITION
     * (-1) when the cell is no longer bound.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns taps and long presses on the grid into ClickListener calls with the item's position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * The RecyclerView is captured here because onLongPress receives only the MotionEvent and
         * must find the cell itself.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's own timer, so the cell is looked up
                    // again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector is fed only while the event is over a cell. Because of the &&
            // short-circuit, touches on empty grid space never reach it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and the cells' own touch handling to the
            // RecyclerView, so this listener only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
