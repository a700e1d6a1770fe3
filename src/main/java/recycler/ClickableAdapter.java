package recycler;

import android.view.View;

/**
 * A list adapter whose rows report clicks with their item.
 */
public interface ClickableAdapter<T> {

    void setOnItemClickListener(OnItemClickListener<T> listener);

    interface OnItemClickListener<T> {
        void onItemClick(View item, T t, int position);
    }
}
