package com.zalrerix.hiparty.common.view;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter for MyRecyclerView and OverlengthRecyclerView: the subclass gives the data
 * rows, and an optional header view (first row) and foot view (last row) are wrapped in holders
 * made by getViewHolder. Data positions handed to the subclass and to the row click listeners
 * don't count the header.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOT = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /** Set by the lists that reload whole pages; rows have no entry animation here. */
    public boolean isFirstOnly = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public abstract VH onCreateViewMyHolder(ViewGroup parent, int viewType);

    public abstract int getItemMyCount();

    public abstract void onBindViewMyHolder(VH holder, int position);

    /** Wraps the header or foot view in a holder. */
    public abstract VH getViewHolder(View view);

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
        notifyDataSetChanged();
    }

    public View getFootView() {
        return footView;
    }

    /** Redraws the row of the data position. */
    public void changedItem(int position) {
        notifyItemChanged(position + headerCount());
    }

    /** Puts item in place of the one at position and redraws that row. */
    public <T> void moveChangedItem(java.util.List<T> list, T item, int position) {
        list.set(position, item);
        changedItem(position);
    }

    /** Appends newItems to the adapter's list and shows the rows added. */
    public <T> void insertItem(java.util.List<T> list, java.util.List<T> newItems) {
        int start = list.size();
        list.addAll(newItems);
        notifyItemRangeInserted(start + headerCount(), newItems.size());
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    private boolean isFoot(int position) {
        return footView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFoot(position)) {
            return TYPE_FOOT;
        }
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(detach(headerView));
        }
        if (viewType == TYPE_FOOT) {
            return getViewHolder(detach(footView));
        }
        return onCreateViewMyHolder(parent, viewType);
    }

    /**
     * The header and foot rows each have one view, so a change notice on their row redraws the
     * holder in place rather than animating from an old holder to a new one over the same view.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder, java.util.List<Object> payloads) {
                int type = holder.getItemViewType();
                return type == TYPE_HEADER || type == TYPE_FOOT || super.canReuseUpdatedViewHolder(holder, payloads);
            }
        });
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (isHeader(position) || isFoot(position)) {
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition() - headerCount());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(holder.getAdapterPosition() - headerCount());
                }
            });
        }
        onBindViewMyHolder(holder, position - headerCount());
    }

    @Override
    public int getItemCount() {
        return getItemMyCount() + headerCount() + (footView == null ? 0 : 1);
    }
}
