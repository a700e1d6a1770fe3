/*
 * Binds a list of items to RecyclerView rows. Subclasses give the layout for each view type and
 * fill each row in bindItem. onBindViewHolder first hands the item to a binding layout, then calls
 * bindItem, then flushes the binding and wires the optional click listener. The list is held, not
 * copied, and addItem and removeItem change it in place and notify the matching row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycler.ClickableAdapter;

/**
 * A list adapter over a list of items. A row whose layout is a binding layout gets its item as
 * binding variable 23, the id every row layout gives its item.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements ClickableAdapter<T> {
    public static final int ITEM_VARIABLE = 23;

    protected List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public CommonAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bindItem(CommonViewHolder holder, int position, T item);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(getLayoutId(viewType), parent, false);
        // Data binding layouts carry a tag on their root view, so a tagged row gets a binding,
        // while an untagged row is filled only through bindItem.
        ViewDataBinding binding = view.getTag() != null ? DataBindingUtil.bind(view) : null;
        return new CommonViewHolder(view, binding);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        final T item = data.get(position);
        if (holder.binding != null) {
            // The item is set before bindItem runs, so bindItem can read or override what the
            // layout shows.
            holder.binding.setVariable(ITEM_VARIABLE, item);
        }
        bindItem(holder, position, item);
        if (holder.binding != null) {
            // The bindings run now rather than on the next frame, so a recycled row never shows
            // its previous item.
            holder.binding.executePendingBindings();
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is the one captured at bind time, but the position is read at click
                    // time, so it stays right after rows above it are inserted or removed.
                    onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public int getDataCount() {
        // A null list counts as empty, so getItemCount returns 0 instead of throwing.
        return data == null ? 0 : data.size();
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }
}
