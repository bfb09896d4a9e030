/*
 * A RecyclerView row holder that makes itself the click and long-click handler of its row view in
 * the constructor. The adapter calls bind with an item and position; bind stores both, then lets
 * the subclass fill the views through bindItem. Click handlers read the stored pair, so they
 * report whatever was last bound or set through the setters.
 */
package app.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welviro.android.listeners.ItemClickListener;

/**
 * Row holder that remembers its bound item and position, and reports clicks and long clicks on
 * the row to an ItemClickListener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    private ItemClickListener<T> clickListener;
    private T item;
    private int boundPosition;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, ItemClickListener<T> clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(T item, int position) {
        this.item = item;
        // The position is kept as given at bind time and changes only on the next bind or
        // setBoundPosition.
        this.boundPosition = position;
        bindItem(item);
    }

    public abstract void bindItem(T item);

    @Override
    public void onClick(View view) {
        // A click before any bind, or with no listener, is ignored.
        if (clickListener != null && item != null) {
            clickListener.onShortClick(item, view, boundPosition);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long press as consumed; false leaves it to the view's default
        // handling.
        if (clickListener != null && item != null) {
            clickListener.onLongClick(item, view, boundPosition);
            return true;
        }
        return false;
    }

    public ItemClickListener<T> getClickListener() {
        return clickListener;
    }

    public void setClickListener(ItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public int getBoundPosition() {
        return boundPosition;
    }

    public void setBoundPosition(int boundPosition) {
        this.boundPosition = boundPosition;
    }
}
