package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.CommonAdapter;
import adapter.CommonViewHolder;

/**
 * Fills a leanback or RecyclerView grid with a bound row layout per item. Each row's binding gets
 * the item (variable 23) and the handler that takes its clicks (variable 13).
 */
public class GridBindingAdapters {
    public static final int HANDLER_VARIABLE = 13;

    /**
     * @param layoutManager used when the grid has none yet; null gives a vertical list
     * @param listener      row clicks, or null when the rows' bindings take them
     */
    @SuppressWarnings("unchecked")
    public static <T> void bindItems(RecyclerView view, List<T> items, int layoutId,
            RecyclerView.LayoutManager layoutManager, ClickableAdapter.OnItemClickListener<T> listener, Object handler) {
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(view.getContext()));
        }
        ItemAdapter<T> adapter;
        if (view.getAdapter() instanceof ItemAdapter && ((ItemAdapter<T>) view.getAdapter()).layoutId == layoutId) {
            adapter = (ItemAdapter<T>) view.getAdapter();
            adapter.update(items, handler);
        } else {
            adapter = new ItemAdapter<>(items, layoutId, handler);
            view.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(listener);
    }

    private static class ItemAdapter<T> extends CommonAdapter<T> {
        final int layoutId;
        Object handler;

        ItemAdapter(List<T> items, int layoutId, Object handler) {
            super(items);
            this.layoutId = layoutId;
            this.handler = handler;
        }

        void update(List<T> items, Object handler) {
            this.data = items;
            this.handler = handler;
            notifyDataSetChanged();
        }

        @Override
        protected int getLayoutId(int viewType) {
            return layoutId;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, T item) {
            holder.binding.setVariable(HANDLER_VARIABLE, handler);
        }
    }
}
