/*
 * Robolectric tests for the RecyclerView widgets. HeaderFooterRecyclerView gets views in its
 * headerViews and footerViews lists and then a plain TextAdapter. The tests read the child order
 * back with texts() and send data changes and taps, checking that updates and listener positions
 * are adapter positions shifted past the headers. LoadMoreFooter is switched through its states,
 * and BetterRecyclerView is checked for which drags it intercepts. FixAppBarLayoutBehavior is
 * called directly with touch and fling scroll types to see when it stops the target's nested
 * scroll.
 */
package com.alsaria.android.ui.recyclerview;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.ev;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static com.alsaria.android.ui.WidgetsTest.items;
import static com.alsaria.android.ui.WidgetsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {

    /**
     * Minimal adapter over the list it is given. The tests edit that same list directly and then
     * call the notify methods, so the adapter reads the caller's changes.
     */
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> data;
        TextAdapter(List<String> data) { this.data = data; }
        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Fixed 40 px rows keep child tops predictable for the tap coordinates.
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(row) { };
        }
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data.get(position));
        }
        @Override public int getItemCount() { return data.size(); }
    }

    static TextView row(String text) {
        TextView view = new TextView(ctx());
        view.setText(text);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 40));
        return view;
    }

    static List<String> texts(RecyclerView recycler) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Any child that is not a TextView is recorded as "footer"; in these tests that is the
            // LoadMoreFooter.
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : "footer");
        }
        return texts;
    }

    @Test
    public void headerFooterListShowsEveryHeaderAndFooterAndShiftsUpdates() {
        HeaderFooterRecyclerView recycler = new HeaderFooterRecyclerView(ctx());
        recycler.setLayoutManager(new LinearLayoutManager(ctx()));
        recycler.headerViews.addAll(Arrays.asList(row("H0"), row("H1")));
        LoadMoreFooter footer = new LoadMoreFooter(ctx());
        recycler.footerViews.addAll(Arrays.asList(row("F0"), footer));
        List<String> data = new ArrayList<>(items(3));
        TextAdapter adapter = new TextAdapter(data);
        recycler.setAdapter(adapter);
        host(recycler, 300, 1000);
        // The two headers come first, then the three items, then both footers in list order.
        assertEquals(Arrays.asList("H0", "H1", "item 0", "item 1", "item 2", "F0", "footer"), texts(recycler));

        data.add(1, "new");
        adapter.notifyItemInserted(1);
        data.set(0, "changed");
        adapter.notifyItemChanged(0);
        idle(1000);
        // The insert at 1 and the change at 0 land after the two headers, so the rows shift
        // exactly as the data list does.
        assertEquals(Arrays.asList("H0", "H1", "changed", "new", "item 1", "item 2", "F0", "footer"), texts(recycler));

        final List<Integer> clicked = new ArrayList<>();
        recycler.setOnItemClickListener((rv, view, position) -> clicked.add(position));
        // Child 3 (H0, H1, changed, new) holds data index 1, and the listener is expected to get
        // 1: the child index minus the two headers.
        float y = recycler.getChildAt(3).getTop() + 10;
        recycler.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, y));
        recycler.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, y));
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void headerFooterListIgnoresFooterTaps() {
        HeaderFooterRecyclerView recycler = new HeaderFooterRecyclerView(ctx());
        recycler.setLayoutManager(new LinearLayoutManager(ctx()));
        recycler.footerViews.add(row("F0"));
        recycler.setAdapter(new TextAdapter(items(2)));
        host(recycler, 300, 1000);
        final List<Integer> clicked = new ArrayList<>();
        recycler.setOnItemClickListener((rv, view, position) -> clicked.add(position));
        // With two items and no headers, child 2 is the footer row, and tapping it fires no item
        // click.
        float y = recycler.getChildAt(2).getTop() + 10;
        recycler.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, y));
        recycler.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, y));
        assertTrue(clicked.isEmpty());
    }

    @Test
    public void headerFooterListReleasesTheOldAdapterAndTakesNull() {
        HeaderFooterRecyclerView recycler = new HeaderFooterRecyclerView(ctx());
        recycler.setLayoutManager(new LinearLayoutManager(ctx()));
        TextAdapter old = new TextAdapter(items(2));
        recycler.setAdapter(old);
        recycler.setAdapter(null);
        // After setAdapter(null), the previous adapter has no observers left, and getAdapter()
        // returns an adapter with zero items rather than null.
        assertFalse(old.hasObservers());
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreFooterShowsEachState() {
        LoadMoreFooter footer = new LoadMoreFooter(ctx());
        // State 0 shows the progress bar with its loading text. State 3 hides the bar and shows
        // the retry text. State 4 hides the whole footer.
        footer.setState(0);
        assertEquals(View.VISIBLE, footer.progressBar.getVisibility());
        assertEquals("正在加载…", footer.tipView.getText().toString());
        footer.setState(3);
        assertEquals(View.GONE, footer.progressBar.getVisibility());
        assertEquals("点击重试", footer.tipView.getText().toString());
        footer.setState(4);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void betterRecyclerInterceptsOnlyDragsAlongItsAxis() {
        BetterRecyclerView recycler = new BetterRecyclerView(ctx());
        recycler.setLayoutManager(new LinearLayoutManager(ctx()));
        recycler.setAdapter(new TextAdapter(items(50)));
        layout(recycler, 300, 300);
        // The DOWN event is not intercepted, and the later moves are measured from 100,100.
        assertFalse(recycler.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100)));
        // dx 60 and dy 5: a mostly horizontal drag across the vertical list is left to the
        // children.
        assertFalse(recycler.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 160, 105)));
        // dx 0 and dy 60: a drag along the list's axis is intercepted.
        assertTrue(recycler.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 160)));
    }

    @Test
    public void appBarBehaviorStopsAFlingAtTheAppBarLimit() {
        final List<Integer> stopped = new ArrayList<>();
        // Records the type of each stopNestedScroll call the behavior makes on the target.
        RecyclerView target = new RecyclerView(ctx()) {
            @Override public void stopNestedScroll(int type) { stopped.add(type); super.stopNestedScroll(type); }
        };
        AppBarLayout appBar = new AppBarLayout(ctx());
        CoordinatorLayout parent = new CoordinatorLayout(ctx());
        FixAppBarLayoutBehavior behavior = new FixAppBarLayoutBehavior();
        // A touch pre-scroll of -20 stops nothing.
        behavior.onNestedPreScroll(parent, appBar, target, 0, -20, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(0, stopped.size());
        behavior.onNestedPreScroll(parent, appBar, target, 0, -20, new int[2], ViewCompat.TYPE_NON_TOUCH);
        // A fling pre-scroll and a fling with unconsumed dy 20 each stop the non-touch nested
        // scroll once, giving the two entries.
        behavior.onNestedScroll(parent, appBar, target, 0, 0, 0, 20, ViewCompat.TYPE_NON_TOUCH);
        assertEquals(Arrays.asList(ViewCompat.TYPE_NON_TOUCH, ViewCompat.TYPE_NON_TOUCH), stopped);
        // The form CoordinatorLayout calls: a fling's unconsumed scroll at the expanded top.
        stopped.clear();
        behavior.onNestedScroll(parent, appBar, target, 0, 0, 0, -20, ViewCompat.TYPE_NON_TOUCH, new int[2]);
        assertTrue(stopped.contains(ViewCompat.TYPE_NON_TOUCH));
    }
}
