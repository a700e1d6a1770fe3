/*
 * Adds the password check and the lock list to the page that PageFragment inflates. A matching
 * password loads every CatagoryBean from LitePal, attaches each one's stored Lock, and binds them
 * as item_lock rows. A click on a row creates and saves a Lock when there is none, calls setLock,
 * posts the category and redraws that row.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.Lock;

import org.litepal.LitePal;

import java.util.List;

import app.live.channel.LoginPresenter;
import app.live.channel.SettingsPresenter;
import event.EventBus;
import event.EventMessage;
import recycler.ClickableAdapter;
import recycler.GridBindingAdapters;
import ui.binding.LoginBinding;
import util.ToastUtil;

/**
 * Category lock: the password (SettingsPresenter's) opens the category list, where a pick locks or
 * unlocks the category and posts it (1413123123) so that the lists drop or regain it.
 */
public class LockFragment extends PageFragment<LoginPresenter, LoginBinding> {
    public LockFragment() {
        super(R.layout.frag_lock, new LoginPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates frag_lock and binds the presenter, so binding is set before the listener
        // below reads its views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password comes from a new SettingsPresenter on each click and must equal the
                // field's text exactly.
                if (!new SettingsPresenter().password.equals(binding.passwordField.getText().toString())) {
                    ToastUtil.show(getString(R.string.lock_password_wrong));
                    return;
                }
                showCategories();
                // The list shows and takes the focus before the button hides, or focus would fall back to the menu's row.
                binding.list.setVisibility(View.VISIBLE);
                binding.list.requestFocus();
                // Raising property 20 after showList is set lets the bound layout redraw from the
                // new value.
                presenter.showList = true;
                presenter.notifyPropertyChanged(20);
            }
        });
        return view;
    }

    private void showCategories() {
        List<CatagoryBean> categories = LitePal.select().find(CatagoryBean.class);
        for (CatagoryBean category : categories) {
            // findFirst gives null when no Lock is stored for the id, and the click handler uses
            // that null to know when to make one.
            category.setLock(LitePal.where("category_id = ?", String.valueOf(category.getCategory_id())).findFirst(Lock.class));
        }
        GridBindingAdapters.bindItems(binding.list, categories, R.layout.item_lock, null,
                new ClickableAdapter.OnItemClickListener<CatagoryBean>() {
                    @Override
                    public void onItemClick(View item, CatagoryBean category, int position) {
                        if (category.getLock() == null) {
                            // The new Lock is saved at once, so later loads of the list find it by
                            // category id.
                            category.setLock(new Lock(category.getCategory_id()));
                            category.getLock().save();
                        }
                        category.getLock().setLock();
                        EventBus.post(new EventMessage<>(1413123123, category));
                        // Only the clicked row is redrawn, so it shows the changed lock without
                        // rebinding the whole list.
                        binding.list.getAdapter().notifyItemChanged(position);
                    }
                }, null);
    }
}
