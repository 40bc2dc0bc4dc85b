/*
 * Checks that the image gallery grid holds 22 pictures in two columns, that tapping a cell opens
 * the slide show at that index, and that paging changes both the picture and the title. tap sends
 * a short touch at a child's centre. shownPicture finds the pager page whose left edge matches the
 * scroll offset and reads the drawable resource that page was built from. The main looper is idled
 * after each start and page change, so posted binding and title updates have run before anything
 * is asserted.
 */
package solvalin.hymnapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gallery: 22 pictures in two columns; a tap opens the slide show at that picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Coordinates are in the grid's frame, because getX and getY give the child's position inside
     * its parent. For example, a child at x 540 and 540 wide is tapped at x 810. The ACTION_UP
     * comes 50 ms after the ACTION_DOWN at the same point, so the grid sees a tap rather than a
     * drag.
     */
    private static void tap(RecyclerView grid, View child) {
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picture on the page the slide show shows now. */
    private static int shownPicture(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is the visible one when its left edge equals the pager's horizontal scroll.
            // If page 3 sits at left 3×width and scrollX is 3×width, that page matches.
            if (page.getLeft() == pager.getScrollX()) {
                return shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId();
            }
        }
        // No page lines up with the scroll offset, so the caller's assertion against a real
        // resource id fails.
        return 0;
    }

    @Test
    public void aTappedPictureOpensTheSlideShowThereAndPagingChangesTheTitle() {
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
        // Lets posted adapter binding and layout run before the grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery);
        assertEquals(22, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Cells 2 and 3 share a top edge, so they form one row, which is the second row of a
        // two-column grid.
        assertEquals(grid.getChildAt(2).getTop(), grid.getChildAt(3).getTop());
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(R.drawable.aishmuqqam, shadowOf(first.getDrawable()).getCreatedFromResId());

        // Tapping index 3 should open the slide show at item 3, which shows the fourth picture.
        tap(grid, grid.getChildAt(3));
        SlideShow show = TestSupport.open(gallery, SlideShow.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = show.findViewById(R.id.viewpager);
        TextView title = show.findViewById(R.id.lbl_count);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.brahmakamal, shownPicture(pager));
        assertEquals("Brahma Kamal", title.getText().toString());

        // Jumping without smooth scrolling makes scrollX match page 4 as soon as the looper has
        // idled.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.devisthan, shownPicture(pager));
        assertEquals("Devisthan", title.getText().toString());
    }
}
