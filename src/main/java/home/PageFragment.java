package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import base.BasePresenter;
import base.BaseView;

/**
 * A page of the menu, shown in frag_fragment's frameMenu: its layout bound to its presenter as
 * binding variable 26; the presenter serves the activity while the page shows.
 */
public class PageFragment<P extends BasePresenter, B extends ViewDataBinding> extends Fragment {
    private final int layoutId;
    protected final P presenter;
    protected B binding;

    public PageFragment(int layoutId, P presenter) {
        this.layoutId = layoutId;
        this.presenter = presenter;
    }

    /** The page of the menu item at this position (MenuPresenter's search, lock, info, download, help). */
    public static Fragment forMenuItem(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new LockFragment();
            case 2:
                return new InfoFragment();
            case 3:
                return new DownloadFragment();
            case 4:
                return new HelpFragment();
            default:
                return new EmptyFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        if (presenter != null) {
            binding.setVariable(26, presenter);
            presenter.attachView((BaseView) requireActivity());
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }
}
