/*
 * Abstract base that keeps two ImageView references, leftImage and rightImage, which a subclass
 * passes up from its mapped views. It holds no variables and forwards the other arguments to
 * ViewDataBinding.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;

    protected TwoImageBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        , ImageView leftImage, ImageView rightImage) {
        super(bindingComponent, root, localFieldCount
            );
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }
}
