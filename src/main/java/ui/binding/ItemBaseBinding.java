/*
 * Abstract data-binding base keeping the menu item that a concrete binding assigns in its setter
 * and reads to fill an icon and a title.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.live.channel.MenuPresenter;

public abstract class ItemBaseBinding extends ViewDataBinding {
    protected MenuPresenter.MenuItem mItem;
    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount){
        super(_bindingComponent, _root, _localFieldCount);
    }

}
