/*
 * Wraps an AGVRecyclerViewAdapter so its items can cover several columns and rows of an
 * AsymmetricRecyclerView grid. The constructor installs a span-size lookup on the view's
 * GridLayoutManager that reads each item's column span. Binding first delegates to the wrapped
 * adapter, then sets the cell height from the item's row span and the view's column width. Holder
 * creation, item count and view type pass straight through, so the wrapped adapter owns the data.
 */
package com.group.nerva.hatemhaircenter.Assymetric;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Shows a wrapped adapter's cells in an AsymmetricRecyclerView: each cell covers its item's
 * column span and is as high as its row span of square columns.
 */
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final AsymmetricRecyclerView recyclerView;
    private final AGVRecyclerViewAdapter<T> wrappedAdapter;

    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView recyclerView,
                                         AGVRecyclerViewAdapter<T> wrappedAdapter) {
        this.recyclerView = recyclerView;
        this.wrappedAdapter = wrappedAdapter;
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Clamps the column span to the range 1 to the column count, because
                // GridLayoutManager rejects a span wider than its span count. With 3 columns, a
                // span of 5 becomes 3 and a span of 0 becomes 1.
                return Math.max(1, Math.min(AsymmetricRecyclerViewAdapter.this.wrappedAdapter.getItem(position).getColumnSpan(),
                        AsymmetricRecyclerViewAdapter.this.recyclerView.getRequestedColumnCount()));
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        int rowSpan = Math.max(1, wrappedAdapter.getItem(position).getRowSpan());
        // The height covers rowSpan columns plus the gaps between them, using the horizontal
        // spacing for those vertical gaps. Width 100, spacing 10 and rowSpan 2 give 100*2 + 10*1 =
        // 210.
        int height = recyclerView.getColumnWidth() * rowSpan + recyclerView.getRequestedHorizontalSpacing() * (rowSpan - 1);
        // This runs after the wrapped bind, so this height replaces any height that bind set. The
        // item view must already have layout params.
        holder.itemView.getLayoutParams().height = height;
        if (recyclerView.isDebugging()) {
            Log.d("AsymmetricRecyclerView", "position " + position + " rows " + rowSpan + " height " + height);
        }
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }
}
