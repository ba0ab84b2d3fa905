/*
 * A RecyclerView that places fixed header views before and footer views after the items of a
 * caller's adapter. It can also show an optional empty view instead of itself, and it reports taps
 * and long presses using the caller's item positions. setAdapter wraps the given adapter in a
 * WrapAdapter and registers an AdapterObserver on it. That observer forwards each change to the
 * wrapper with positions shifted by the header count, and on full changes it re-checks the empty
 * state. The view lists are shared state that the wrapper reads at count, type and create time, so
 * edits show only after the wrapper is notified.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public class HeaderFooterRecyclerView extends RecyclerView {

  /**
   * List order is display order: the header at index i occupies layout position i, and footers
   * follow the last wrapped item.
   */
  public ArrayList<View> headerViews = new ArrayList<>();
  public ArrayList<View> footerViews = new ArrayList<>();
  public RecyclerView.Adapter wrapAdapter;
  /**
   * When this is null, visibility is never toggled by the observer.
   */
  public View emptyView;
  /**
   * A single observer instance is used so that setAdapter can unregister it from the previously
   * wrapped adapter.
   */
  public final RecyclerView.AdapterDataObserver dataObserver = new AdapterObserver();

  public HeaderFooterRecyclerView(Context context) {
    this(context, null);
  }

  public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  public static ArrayList headerViewsOf(HeaderFooterRecyclerView recyclerView) {
    return recyclerView.headerViews;
  }

  public static ArrayList footerViewsOf(HeaderFooterRecyclerView recyclerView) {
    return recyclerView.footerViews;
  }

  public static View emptyViewOf(HeaderFooterRecyclerView recyclerView) {
    return recyclerView.emptyView;
  }

  public static RecyclerView.Adapter adapterOf(HeaderFooterRecyclerView recyclerView) {
    return recyclerView.wrapAdapter;
  }

  public View getEmptyView() {
    return emptyView;
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The tap listener is present only while the view is attached to a window;
    // onDetachedFromWindow removes it.
    addOnItemTouchListener(touchListener);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeOnItemTouchListener(touchListener);
  }

  @Override public void setAdapter(RecyclerView.Adapter adapter) {
    // The observer is detached from the old wrapped adapter so that its later changes no longer
    // reach this list.
    if (wrapAdapter instanceof WrapAdapter && ((WrapAdapter) wrapAdapter).wrappedAdapter != null) {
      ((WrapAdapter) wrapAdapter).wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
    }
    // A wrapper is created even for a null adapter, so headers and footers still appear with no
    // items.
    wrapAdapter = new WrapAdapter(adapter);
    super.setAdapter(wrapAdapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(dataObserver);
    }
    // This runs the empty-view check and a full refresh immediately, without waiting for the
    // adapter's first change.
    dataObserver.onChanged();
  }

  public void setEmptyView(View empty) {
    emptyView = empty;
    dataObserver.onChanged();
  }

  public class AdapterObserver extends RecyclerView.AdapterDataObserver {

    @Override public void onChanged() {
      RecyclerView.Adapter adapter = getAdapter();
      // getAdapter returns the wrapper, whose count includes headers and footers. The empty view
      // therefore appears only when there are no items, headers or footers.
      if (adapter != null && emptyViewOf(HeaderFooterRecyclerView.this) != null) {
        if (adapter.getItemCount() == 0) {
          emptyViewOf(HeaderFooterRecyclerView.this).setVisibility(View.VISIBLE);
          HeaderFooterRecyclerView.this.setVisibility(View.GONE);
        } else {
          emptyViewOf(HeaderFooterRecyclerView.this).setVisibility(View.GONE);
          HeaderFooterRecyclerView.this.setVisibility(View.VISIBLE);
        }
      }
      if (adapterOf(HeaderFooterRecyclerView.this) != null) {
        adapterOf(HeaderFooterRecyclerView.this).notifyDataSetChanged();
      }
    }

    // Wrapped positions are shifted by the header count.
    @Override public void onItemRangeChanged(int positionStart, int itemCount) {
      adapterOf(HeaderFooterRecyclerView.this).notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
    }

    @Override public void onItemRangeInserted(int positionStart, int itemCount) {
      adapterOf(HeaderFooterRecyclerView.this).notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
    }

    @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      // Both ends are shifted by the header count; with 2 headers, a move from 0 to 3 becomes 2 to
      // 5.
      adapterOf(HeaderFooterRecyclerView.this).notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
    }

    @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
      adapterOf(HeaderFooterRecyclerView.this).notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
    }

    @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      adapterOf(HeaderFooterRecyclerView.this).notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
    }
  }

  public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * getItemViewType sets this, and onCreateViewHolder reads it to pick the header or footer view
     * to wrap. It assumes the type of a position is asked for just before a holder is created for
     * it.
     */
    public int lastViewPosition = 0;

    public WrapAdapter(RecyclerView.Adapter adapter) {
      wrappedAdapter = adapter;
    }

    public int getHeaderCount() {
      return headerViewsOf(HeaderFooterRecyclerView.this).size();
    }

    public int getFooterCount() {
      return footerViewsOf(HeaderFooterRecyclerView.this).size();
    }

    public boolean isFooterPosition(int position) {
      // Footers fill the last getFooterCount positions. With 2 headers, 5 items and 1 footer the
      // count is 8, so only position 7 is a footer.
      return position < getItemCount() && position >= getItemCount() - footerViewsOf(HeaderFooterRecyclerView.this).size();
    }

    public boolean isHeaderPosition(int position) {
      return position >= 0 && position < headerViewsOf(HeaderFooterRecyclerView.this).size();
    }

    @Override public int getItemCount() {

      if (wrappedAdapter != null) return getHeaderCount()+getFooterCount()+wrappedAdapter.getItemCount();
      else return getHeaderCount()+getFooterCount();
    }

    @Override public long getItemId(int position) {
      // Headers, and positions past the wrapped items (footers), get NO_ID.
      if (wrappedAdapter != null && position >= getHeaderCount()) {
        int adjPosition = position-getHeaderCount();
        if (adjPosition < wrappedAdapter.getItemCount()) {
          return wrappedAdapter.getItemId(adjPosition);
        }
      }
      return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
      lastViewPosition = position;
      if (this.isHeaderPosition(position)) {
        // HEADER and FOOTER are -1 and -2, so a wrapped adapter type with either value would be
        // built as a header or footer in onCreateViewHolder.
        return ViewType.HEADER;
      } else if (this.isFooterPosition(position)) {
        return ViewType.FOOTER;
      } else {
        position -= this.getHeaderCount();
        int adapterCount;
        if (wrappedAdapter != null) {
          adapterCount = wrappedAdapter.getItemCount();
          if (position < adapterCount) {
            return wrappedAdapter.getItemViewType(position);
          }
        }
      }
      return ViewType.DEFAULT;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // The wrapper takes the layout manager when it is attached, which happens inside setAdapter,
      // so the manager must be set first. Headers and footers take every grid span and items take
      // one. This replaces any span lookup already on the manager.
      if (layoutManager instanceof GridLayoutManager) {
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            return isHeaderPosition(position) || isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
          }
        });
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Header views are shown as they are. A footer position shifted by the header count is never
      // below the wrapped count, so footers are not bound either.
      if (this.isHeaderPosition(position)) {
        return;
      }
      position -= this.getHeaderCount();
      int adapterCount;
      if (wrappedAdapter != null) {
        adapterCount = wrappedAdapter.getItemCount();
        if (position < adapterCount) {
          wrappedAdapter.onBindViewHolder(holder, position);
        }
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      if (viewType == ViewType.HEADER) {
        // Headers start at position 0, so the last queried position is directly the header's
        // index.
        RecyclerView.ViewHolder holder = new FixedViewHolder((View) headerViewsOf(HeaderFooterRecyclerView.this).get(lastViewPosition));
        // Header holders are kept out of the recycle pool, so no header's holder shows another header.
        holder.setIsRecyclable(false);
        return holder;
      } else if (viewType == ViewType.FOOTER) {
        // This is the footer index counted from the first footer position; with a count of 8, 1
        // footer and position 7, it gives 7 - 8 + 1 = 0.
        RecyclerView.ViewHolder holder = new FixedViewHolder((View) footerViewsOf(HeaderFooterRecyclerView.this).get(lastViewPosition - getItemCount() + getFooterCount()));
        holder.setIsRecyclable(false);
        return holder;
      }
      return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
      // In a staggered grid, a header or footer holder is set to full span each time it is
      // attached.
      if (lp != null
          && lp instanceof StaggeredGridLayoutManager.LayoutParams
          && (isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()))) {
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
        p.setFullSpan(true);
      }
    }

    public class FixedViewHolder extends RecyclerView.ViewHolder {
      public FixedViewHolder(View view) {
        super(view);
      }
    }
  }

  public GestureTouchListener touchListener = new GestureTouchListener();

  public class GestureTouchListener implements OnItemTouchListener {
    public GestureDetector gestureDetector;

    public GestureTouchListener() {
      gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onSingleTapUp(MotionEvent e) {
          View childView = findChildViewUnder(e.getX(), e.getY());
          // Taps on header and footer views are ignored. The reported position is relative to the
          // wrapped adapter, e.g. layout position 5 with 2 headers gives 3.
          if (childView != null && onItemClickListener != null && !headerViewsOf(HeaderFooterRecyclerView.this).contains(
              childView) && !footerViewsOf(HeaderFooterRecyclerView.this).contains(childView)) {
            onItemClickListener.onItemClick(HeaderFooterRecyclerView.this, childView,
                getChildLayoutPosition(childView)-headerViewsOf(HeaderFooterRecyclerView.this).size());
            return true;
          }

          return false;
        }

        @Override public void onLongPress(MotionEvent e) {
          // Long presses are filtered and shifted like taps, but the listener's boolean result is
          // not used.
          View childView = findChildViewUnder(e.getX(), e.getY());
          if (childView != null && onItemLongClickListener != null && !headerViewsOf(HeaderFooterRecyclerView.this).contains(
              childView) && !footerViewsOf(HeaderFooterRecyclerView.this).contains(childView)) {
            onItemLongClickListener.onItemLongClick(HeaderFooterRecyclerView.this, childView,
                getChildLayoutPosition(childView)-headerViewsOf(HeaderFooterRecyclerView.this).size());
          }
        }
      });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      // A completed tap returns true here, so the stream is intercepted once onSingleTapUp
      // consumes it; long presses return false.
      return gestureDetector.onTouchEvent(e);
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
  }

  /**
   * Item Type
   */
  private static class ViewType {
    static final int HEADER = -1;
    static final int FOOTER = -2;
    static final int DEFAULT = 0;
  }

  public OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(RecyclerView recyclerView, View view, int position);
  }

  public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  public OnItemLongClickListener onItemLongClickListener;

  public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerView, View view, int position);
  }

  public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
    // Long-click is switched on for the list before the listener is stored.
    if (!isLongClickable()) {
      setLongClickable(true);
    }
    this.onItemLongClickListener = onItemLongClickListener;
  }
}
