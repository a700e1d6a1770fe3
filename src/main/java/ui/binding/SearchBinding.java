/*
 * Binds a search layout to a SearchPresenter. The presenter's query, searchEnabled flag and
 * results list drive the input text, which of two included key layouts is shown, the emptyText
 * label, and the results grid with its title. Typed text flows back into the presenter's query
 * through an inverse binding listener that a full refresh installs on the input. Presenter
 * property changes and setViewModel OR bits into dirtyFlags; executeBindings snapshots them,
 * refreshes only the matching views, then runs the pending bindings of both included layouts. Bit
 * 1 marks a new presenter, bit 2 field 24, bit 4 field 22, bit 8 field 9, and bit 16 a full
 * refresh.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import adapters.TextBindingAdapter;
import app.live.channel.SearchPresenter;
import com.garbero.live.R;
import com.garbero.live.bean.LiveChannel;
import recycler.GridBindingAdapters;

import java.util.List;

public class SearchBinding extends BaseSearchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Eleven binding slots. The view at slot 2 includes the two key layouts, and their bindings
    // land in slots 9 and 10.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(2, new String[] {"frag_search_key1", "frag_search_key2"}, new int[] {9, 10}, new int[] {R.layout.frag_search_key1, R.layout.frag_search_key2});
    // No views are looked up by id alone, so only tagged views and the two includes are mapped.
    sViewsWithIds = null;
  }

  private final LinearLayout RootLayout;

  private final InfoTableBinding searchKey1;

  private final SecondaryTableBinding searchKey2;

  private final ImageView searchIcon;

  private final TextView cancelText;

  private final ImageView clearIcon;

  private final VerticalGridView resultList;

  private SearchBinding.ToggleClickListener toggleListener;

  private SearchBinding.SpaceClickListener spaceListener;

  private SearchBinding.DigitClickListener digitListener;

  private SearchBinding.SearchClickListener searchListener;

  /**
   * Held in a field so the same listener is handed to the text watcher each time a full refresh
   * installs it.
   */
  private InverseBindingListener searchInputandroidTextAttrBetweentextChanged;

  // Bit set of bindings that still have to be refreshed
  private long dirtyFlags;

  public SearchBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Builds the 11-slot array from the layout's bound views and the two included layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private SearchBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes slot 2 as container, slot 7 as titleText, slot 1 as searchInput and slot 3 as
    // emptyText, matching BaseSearchBinding's parameter order.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2], (TextView) bindings[7], (EditText) bindings[1]
        , (TextView) bindings[3]);
    // Writes the typed text back into the view model's query
    this.searchInputandroidTextAttrBetweentextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text. If no presenter is bound, the text is dropped rather
            // than stored.
            String searchInputandroidTextAttrValue = TextBindingAdapter.getTextString(SearchBinding.this.searchInput);
            SearchPresenter viewModelLocalField = SearchBinding.this.viewModel;
            if ((viewModelLocalField != null ? 1 : 0) != 0) {
                viewModelLocalField.query = searchInputandroidTextAttrValue;
            }
        }
    };
    // Sets all bits; invalidateAll at the end of the constructor replaces them with 16.
    this.dirtyFlags = -1L;
    this.container.setTag(null);
    this.RootLayout = (LinearLayout) bindings[0];
    this.RootLayout.setTag(null);
    // Both included bindings must be assigned before invalidateAll below, because that method
    // calls invalidateAll on each of them.
    this.searchKey1 = (InfoTableBinding) bindings[9];
    this.setContainedBinding(this.searchKey1);
    this.searchKey2 = (SecondaryTableBinding) bindings[10];
    this.setContainedBinding(this.searchKey2);
    this.searchIcon = (ImageView) bindings[4];
    this.searchIcon.setTag(null);
    this.cancelText = (TextView) bindings[5];
    this.cancelText.setTag(null);
    this.clearIcon = (ImageView) bindings[6];
    this.clearIcon.setTag(null);
    this.resultList = (VerticalGridView) bindings[8];
    this.resultList.setTag(null);
    this.titleText.setTag(null);
    this.searchInput.setTag(null);
    this.emptyText.setTag(null);
    this.setRootTag(root);
    // Runs last because it reaches into searchKey1 and searchKey2, which would be null any
    // earlier.
    this.invalidateAll();
  }

  /**
   * fieldId 0 (all properties) sets bit 1, which refreshes everything that depends on the
   * presenter. Ids 24, 22 and 9 set bits 2, 4 and 8, which executeBindings treats as query,
   * searchEnabled and results changes. Any other id returns false.
   */
  private boolean onViewModelChanged(SearchPresenter ViewModel, int fieldId) {
    boolean result;
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
      }

      result = true;
    } else if (fieldId == 24) {
      synchronized(this) {
        this.dirtyFlags |= 2L;
      }

      result = true;
    } else if (fieldId == 22) {
      synchronized(this) {
        this.dirtyFlags |= 4L;
      }

      result = true;
    } else if (fieldId == 9) {
      synchronized(this) {
        this.dirtyFlags |= 8L;
      }

      result = true;
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }

    if (this.searchKey1.hasPendingBindings()) {
      return true;
    } else if (this.searchKey2.hasPendingBindings()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 16L;
    }

    this.searchKey1.invalidateAll();
    this.searchKey2.invalidateAll();
    this.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean rebindResult;
    switch(localFieldId) {
      case 0:
        rebindResult = this.onViewModelChanged((SearchPresenter) object, fieldId);
        break;

      default:
        rebindResult = false;
    }

    return rebindResult;
  }

  @Override
  public boolean setVariable(int variableId, Object variableValue) {
    boolean variableSet = true;
    if (26 == variableId) {
      this.setViewModel((SearchPresenter) variableValue);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  public void setViewModel(@Nullable SearchPresenter ViewModel) {
    // Switches observation to the new presenter. Passing null ends observation, and the next pass
    // treats it as a null query, searchEnabled false, null results and no click listeners.
    this.updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      this.dirtyFlags |= 1L;
    }

    this.notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear under the lock, so bits set during this pass start another rebind instead
    // of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    SearchPresenter viewModel = this.viewModel;
    SearchBinding.ToggleClickListener viewModelOnToggleClickAndroidxDatabindingViewDataBindingNullableViewModelToggleListener = null;
    SearchBinding.SpaceClickListener viewModelOnSpaceClickAndroidxDatabindingViewDataBindingNullableViewModelSpaceListener = null;
    SearchBinding.DigitClickListener viewModelOnDigitClickAndroidxDatabindingViewDataBindingNullableViewModelDigitListener = null;
    SearchBinding.SearchClickListener viewModelOnSearchClickAndroidxDatabindingViewDataBindingNullableViewModelSearchListener = null;
    int viewModelKeyboardEnableGONEVISIBLE = 0;
    int viewModelKeyboardEnableVISIBLEGONE = 0;
    List<LiveChannel> resultsViewModelResults = null;
    String viewModelQuery = null;
    String viewModelKeySpace = null;
    boolean resultsIsNull = false;
    // Mask 31 matches any of the five bits, so an empty snapshot skips every presenter read.
    if ((dirtyFlags & 31L) != 0L) {
      // Mask 19 (bits 1, 2 and 16) limits the query read to a new presenter, a field 24 change, or
      // a full refresh.
      if ((dirtyFlags & 19L) != 0L && viewModel != null) {
        viewModelQuery = viewModel.query;
      }

      // Mask 17 (bits 1 and 16) covers the four click listeners. They are reused objects
      // re-pointed at the current presenter; with a null presenter they all stay null and the
      // views lose their listeners.
      if ((dirtyFlags & 17L) != 0L && viewModel != null) {
        if (this.toggleListener == null) {
          this.toggleListener = new SearchBinding.ToggleClickListener();
        }

        viewModelOnToggleClickAndroidxDatabindingViewDataBindingNullableViewModelToggleListener = this.toggleListener.bind(viewModel);
        if (this.spaceListener == null) {
          this.spaceListener = new SearchBinding.SpaceClickListener();
        }

        viewModelOnSpaceClickAndroidxDatabindingViewDataBindingNullableViewModelSpaceListener = this.spaceListener.bind(viewModel);
        if (this.digitListener == null) {
          this.digitListener = new SearchBinding.DigitClickListener();
        }

        viewModelOnDigitClickAndroidxDatabindingViewDataBindingNullableViewModelDigitListener = this.digitListener.bind(viewModel);
        if (this.searchListener == null) {
          this.searchListener = new SearchBinding.SearchClickListener();
        }

        viewModelOnSearchClickAndroidxDatabindingViewDataBindingNullableViewModelSearchListener = this.searchListener.bind(viewModel);
      }

      // Mask 25 (bits 1, 8 and 16) covers the results. Of the branch bits set on this local copy,
      // only 32768 and 131072 are read again later, and both mean the list is non-null.
      long flag_5 = dirtyFlags & 25L;
      if (flag_5 != 0L) {
        if (viewModel != null) {
          resultsViewModelResults = viewModel.results;
        }

        resultsIsNull = resultsViewModelResults == null;
        if (flag_5 != 0L) {
          if (resultsIsNull) {
            dirtyFlags |= 65536L;
            dirtyFlags |= 262144L;
          } else {
            dirtyFlags |= 32768L;
            dirtyFlags |= 131072L;
          }
        }
      }

      // Mask 21 (bits 1, 4 and 16) covers searchEnabled; a null presenter counts as false.
      long flag_12 = dirtyFlags & 21L;
      if (flag_12 != 0L) {
        boolean viewModelKeyboardEnableBooleanValue = false;
        if (viewModel != null) {
          viewModelKeyboardEnableBooleanValue = viewModel.searchEnabled;
        }

        if (flag_12 != 0L) {
          if (viewModelKeyboardEnableBooleanValue) {
            dirtyFlags |= 64L;
            dirtyFlags |= 4096L;
            dirtyFlags |= 16384L;
          } else {
            dirtyFlags |= 32L;
            dirtyFlags |= 2048L;
            dirtyFlags |= 8192L;
          }
        }

        // Enabled shows searchKey1, hides searchKey2 and labels emptyText "123"; disabled hides
        // searchKey1, shows searchKey2 and uses "ABC".
        if (viewModelKeyboardEnableBooleanValue) {
          viewModelKeyboardEnableGONEVISIBLE = View.GONE;
        } else {
          viewModelKeyboardEnableGONEVISIBLE = View.VISIBLE;
        }

        if (viewModelKeyboardEnableBooleanValue) {
          viewModelKeyboardEnableVISIBLEGONE = View.VISIBLE;
        } else {
          viewModelKeyboardEnableVISIBLEGONE = View.GONE;
        }

        viewModelKeySpace = viewModelKeyboardEnableBooleanValue ? "123" : "ABC";
      }
    }

    // Runs only for a non-null list: an empty list makes titleText VISIBLE, and a non-empty one
    // makes it GONE.
    long flag_6 = dirtyFlags & 131072L;
    int viewModelResultsSizeVISIBLE;
    if (flag_6 != 0L) {
      boolean resultsIsEmpty1 = (resultsViewModelResults != null ? resultsViewModelResults.size() : 0) == 0;
      if (flag_6 != 0L) {
        if (resultsIsEmpty1) {
          dirtyFlags |= 1024L;
        } else {
          dirtyFlags |= 512L;
        }
      }

      if (resultsIsEmpty1) {
        viewModelResultsSizeVISIBLE = View.VISIBLE;
      } else {
        viewModelResultsSizeVISIBLE = View.GONE;
      }
    } else {
      viewModelResultsSizeVISIBLE = 0;
    }

    // True when the results are missing or empty
    boolean resultsIsEmpty = (dirtyFlags & 32768L) != 0L && (resultsViewModelResults != null ? resultsViewModelResults.size() : 0) == 0;
    // Null results hide both resultList and titleText. An empty list hides resultList and shows
    // titleText. A list of 3 items shows resultList and hides titleText.
    long flag_7 = dirtyFlags & 25L;
    int resultResultsSizeVISIBLE;
    if (flag_7 != 0L) {
      if (resultsIsNull) {
        resultsIsEmpty = true;
      }

      if (resultsIsNull) {
        viewModelResultsSizeVISIBLE = View.GONE;
      }

      if (flag_7 != 0L) {
        if (resultsIsEmpty) {
          dirtyFlags |= 256L;
        } else {
          dirtyFlags |= 128L;
        }
      }

      if (resultsIsEmpty) {
        resultResultsSizeVISIBLE = View.GONE;
      } else {
        resultResultsSizeVISIBLE = View.VISIBLE;
      }
    } else {
      // These values go unused, because the view updates below are gated by the same mask 25.
      resultsIsEmpty = false;
      resultResultsSizeVISIBLE = 0;
      viewModelResultsSizeVISIBLE = 0;
    }

    // The presenter is handed to both includes here, and they refresh with it through
    // executeBindingsOn at the end of this same pass.
    if ((dirtyFlags & 17L) != 0L) {
      this.searchKey1.setItem(viewModel);
      this.searchKey2.setItem(viewModel);
      this.searchIcon.setOnClickListener(viewModelOnSpaceClickAndroidxDatabindingViewDataBindingNullableViewModelSpaceListener);
      this.cancelText.setOnClickListener(viewModelOnDigitClickAndroidxDatabindingViewDataBindingNullableViewModelDigitListener);
      this.clearIcon.setOnClickListener(viewModelOnSearchClickAndroidxDatabindingViewDataBindingNullableViewModelSearchListener);
      this.emptyText.setOnClickListener(viewModelOnToggleClickAndroidxDatabindingViewDataBindingNullableViewModelToggleListener);
    }

    if ((dirtyFlags & 21L) != 0L) {
      this.searchKey1.getRoot().setVisibility(viewModelKeyboardEnableVISIBLEGONE);
      this.searchKey2.getRoot().setVisibility(viewModelKeyboardEnableGONEVISIBLE);
      TextBindingAdapter.setText(this.emptyText, viewModelKeySpace);
    }

    if ((dirtyFlags & 25L) != 0L) {
      this.resultList.setFocusable(resultsIsEmpty);
      this.resultList.setVisibility(resultResultsSizeVISIBLE);
      // The grid gets the list and the presenter, and each item uses the item_search layout.
      GridBindingAdapters.bindItems(this.resultList, resultsViewModelResults, R.layout.item_search, null, null, viewModel);
      this.titleText.setVisibility(viewModelResultsSizeVISIBLE);
    }

    if ((dirtyFlags & 19L) != 0L) {
      TextBindingAdapter.setText(this.searchInput, viewModelQuery);
    }

    // Only a full refresh installs the watcher, so it is added at construction and on later
    // invalidateAll calls, not on every presenter change.
    if ((dirtyFlags & 16L) != 0L) {
      TextBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.searchInputandroidTextAttrBetweentextChanged);
    }

    // Includes run after this binding has passed them the presenter, so their views reflect it in
    // this same pass.
    ViewDataBinding.executeBindingsOn(this.searchKey1);
    ViewDataBinding.executeBindingsOn(this.searchKey2);
  }

  /**
   * Each of the four listener classes holds one presenter and forwards clicks to one of its
   * methods; bind returns null for a null presenter so the view's listener is cleared.
   */
  public static class DigitClickListener implements View.OnClickListener {
    private SearchPresenter viewModel;

    public SearchBinding.DigitClickListener bind(SearchPresenter viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      // cancelText is wired to this listener, so its clicks reach onDigitClick.
      this.viewModel.onDigitClick(arg0);
    }
  }

  public static class SpaceClickListener implements View.OnClickListener {
    private SearchPresenter viewModel;

    public SearchBinding.SpaceClickListener bind(SearchPresenter viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      // searchIcon is wired to this listener, so its clicks reach onSpaceClick.
      this.viewModel.onSpaceClick(arg0);
    }
  }

  public static class SearchClickListener implements View.OnClickListener {
    private SearchPresenter viewModel;

    public SearchBinding.SearchClickListener bind(SearchPresenter viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      // clearIcon is wired to this listener, so its clicks reach onSearchClick.
      this.viewModel.onSearchClick(arg0);
    }
  }

  public static class ToggleClickListener implements View.OnClickListener {
    private SearchPresenter viewModel;

    public SearchBinding.ToggleClickListener bind(SearchPresenter viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      // emptyText, whose label switches between "123" and "ABC", sends its clicks here to
      // onToggleClick.
      this.viewModel.onToggleClick(arg0);
    }
  }
}
