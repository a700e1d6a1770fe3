/*
 * Abstract base holding the CatagoryBean that a category row binds. The constructor only forwards
 * the binding component, root view and observable field count to ViewDataBinding.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garbero.live.bean.CatagoryBean;

public abstract class CategoryBaseBinding extends ViewDataBinding {
    // variables
    protected CatagoryBean category;

    protected CategoryBaseBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
            );
    }
}
