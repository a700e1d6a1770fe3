/*
 * Base binding that holds the CatagoryBean a subclass renders; the subclass stores it in category
 * and redraws from it.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garbero.live.bean.CatagoryBean;

public abstract class CategoryBinding extends ViewDataBinding {
    protected CatagoryBean category;

    protected CategoryBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
