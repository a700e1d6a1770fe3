package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a CommonAdapter, with its binding when the row layout is a binding layout.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public CommonViewHolder(View itemView, ViewDataBinding binding) {
        super(itemView);
        this.binding = binding;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }
}
