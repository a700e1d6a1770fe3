/*
 * Resolves data-binding objects for this app's 27 layouts by translating between Android layout
 * resource ids, the tag strings on inflated root views, and binding classes. getDataBinder first
 * maps a resource id to a local index from 1 to 27 through a SparseIntArray. It then checks the
 * root view's tag against the one string expected for that layout before constructing the matching
 * binding. getLayoutId does the reverse, from tag string to resource id, through a lazily built
 * HashMap. collectDependencies hands back the mappers of the two libraries, so layouts outside
 * these tables are looked up there instead.
 */
package com.garbero.live;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.binding.ChannelEpgItemBinding;
import ui.binding.ChannelItemBinding;
import ui.binding.SearchChannelBinding;
import ui.binding.CategoryItemBinding;
import ui.binding.CategoryProgramBinding;
import ui.binding.CategoryTitleBinding;
import ui.binding.EpgDayBinding;
import ui.binding.CodeScrollBinding;
import ui.binding.CollectChannelBinding;
import ui.binding.CollectListBinding;
import ui.binding.AndroidLayoutBinding;
import ui.binding.ChannelListBinding;
import ui.binding.EmptyLayoutBindingImpl;
import ui.binding.EpgItemBinding;
import ui.binding.SubscriptionItemBinding;
import ui.binding.ImageTwoButtonsBinding;
import ui.binding.InfoBarBinding;
import ui.binding.InfoBinding;
import ui.binding.InfoTableBindingImpl;
import ui.binding.LoginBinding;
import ui.binding.MenuBinding;
import ui.binding.MenuItemBinding;
import ui.binding.PlayerDrawerBindingImpl;
import ui.binding.ProgramDateBinding;
import ui.binding.SearchBinding;
import ui.binding.SecondaryTableBindingImpl;
import ui.binding.VersionInfoBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run densely from 1 upward. The value 0 is never used, so it is free to mean "not
   * a layout of this module" in the lookup below.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGFRAGMENTSAIR = 2;

  private static final int LAYOUT_DIALOGSUB = 3;

  private static final int LAYOUT_EPGDESC = 4;

  private static final int LAYOUT_EPGITEM = 5;

  private static final int LAYOUT_FRAGCOLLECT = 6;

  private static final int LAYOUT_FRAGDEVICE = 7;

  private static final int LAYOUT_FRAGDOWNLOAD = 8;

  private static final int LAYOUT_FRAGFEEDBACK = 9;

  private static final int LAYOUT_FRAGFRAGMENT = 10;

  private static final int LAYOUT_FRAGINFO = 11;

  private static final int LAYOUT_FRAGLOCK = 12;

  private static final int LAYOUT_FRAGSEARCH = 13;

  private static final int LAYOUT_FRAGSEARCHKEY1 = 14;

  private static final int LAYOUT_FRAGSEARCHKEY2 = 15;

  private static final int LAYOUT_FRAGSPORTS = 16;

  private static final int LAYOUT_FRAGTVPORGRAM = 17;

  private static final int LAYOUT_ITEMCLASS = 18;

  private static final int LAYOUT_ITEMDATE = 19;

  private static final int LAYOUT_ITEMFRAGCOLLECT = 20;

  private static final int LAYOUT_ITEMFRAGTVPORGRAM = 21;

  private static final int LAYOUT_ITEMLOCK = 22;

  private static final int LAYOUT_ITEMMAINMENU = 23;

  private static final int LAYOUT_ITEMSEARCH = 24;

  private static final int LAYOUT_ITEMSUB = 25;

  private static final int LAYOUT_LAYOUT = 26;

  private static final int LAYOUT_LAYOUTBAR = 27;

  /**
   * Sized at 27 to hold exactly the 27 entries put in the static block, so filling it needs no
   * growth. Keys are R.layout resource ids and values are the LAYOUT_ constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Adding a layout needs three matching pieces: an entry here, a case in getDataBinder's
    // switch, and a tag entry in InnerLayoutIdLookup, all built from the same layout name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_sair, LAYOUT_DIALOGFRAGMENTSAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sub, LAYOUT_DIALOGSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_desc, LAYOUT_EPGDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_item, LAYOUT_EPGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_collect, LAYOUT_FRAGCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_device, LAYOUT_FRAGDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_download, LAYOUT_FRAGDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_feedback, LAYOUT_FRAGFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_fragment, LAYOUT_FRAGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_info, LAYOUT_FRAGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_lock, LAYOUT_FRAGLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_search, LAYOUT_FRAGSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_search_key1, LAYOUT_FRAGSEARCHKEY1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_search_key2, LAYOUT_FRAGSEARCHKEY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_sports, LAYOUT_FRAGSPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_tv_porgram, LAYOUT_FRAGTVPORGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class, LAYOUT_ITEMCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date, LAYOUT_ITEMDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_frag_collect, LAYOUT_ITEMFRAGCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_frag_tv_porgram, LAYOUT_ITEMFRAGTVPORGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lock, LAYOUT_ITEMLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_menu, LAYOUT_ITEMMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sub, LAYOUT_ITEMSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout, LAYOUT_LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bar, LAYOUT_LAYOUTBAR);
  }

  /**
   * Returns the binding for one inflated root view. Example: for R.layout.epg_item the lookup
   * gives 5, the view tag must be exactly "layout/epg_item_0", and an EpgItemBinding is built. The
   * same id with any other tag throws IllegalArgumentException, naming the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put. Ids from other modules therefore
    // skip the tag read entirely and fall through to the final return null, even when their view
    // has no tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag is rejected before the switch with a plain RuntimeException, while a wrong
      // tag gets an IllegalArgumentException from its case. The two failures therefore differ in
      // type and message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so the final return null is reached
      // only when the lookup gave 0. The binding class for each layout is fixed by this switch and
      // does not follow the layout's name; for example, activity_main gives
      // PlayerDrawerBindingImpl and frag_device gives AndroidLayoutBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison instead of throwing ClassCastException. Such a tag reaches the
          // IllegalArgumentException below.
          if("layout/activity_main_0".equals(tag)) {
            return new PlayerDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTSAIR: {
          if("layout/dialog_fragment_sair_0".equals(tag)) {
            return new ImageTwoButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_sair is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUB: {
          if("layout/dialog_sub_0".equals(tag)) {
            return new ChannelListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_EPGDESC: {
          if("layout/epg_desc_0".equals(tag)) {
            return new ChannelEpgItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for epg_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_EPGITEM: {
          if("layout/epg_item_0".equals(tag)) {
            return new EpgItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for epg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCOLLECT: {
          if("layout/frag_collect_0".equals(tag)) {
            return new CollectListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDEVICE: {
          if("layout/frag_device_0".equals(tag)) {
            return new AndroidLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDOWNLOAD: {
          if("layout/frag_download_0".equals(tag)) {
            return new CodeScrollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGFEEDBACK: {
          if("layout/frag_feedback_0".equals(tag)) {
            return new VersionInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGFRAGMENT: {
          if("layout/frag_fragment_0".equals(tag)) {
            return new MenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGINFO: {
          if("layout/frag_info_0".equals(tag)) {
            return new InfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGLOCK: {
          if("layout/frag_lock_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSEARCH: {
          if("layout/frag_search_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSEARCHKEY1: {
          if("layout/frag_search_key1_0".equals(tag)) {
            return new InfoTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_search_key1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSEARCHKEY2: {
          if("layout/frag_search_key2_0".equals(tag)) {
            return new SecondaryTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_search_key2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSPORTS: {
          if("layout/frag_sports_0".equals(tag)) {
            return new ProgramDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_sports is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGTVPORGRAM: {
          if("layout/frag_tv_porgram_0".equals(tag)) {
            return new CategoryProgramBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_tv_porgram is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASS: {
          if("layout/item_class_0".equals(tag)) {
            return new CategoryTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATE: {
          if("layout/item_date_0".equals(tag)) {
            return new EpgDayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGCOLLECT: {
          if("layout/item_frag_collect_0".equals(tag)) {
            return new CollectChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_frag_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAGTVPORGRAM: {
          if("layout/item_frag_tv_porgram_0".equals(tag)) {
            return new ChannelItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_frag_tv_porgram is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCK: {
          if("layout/item_lock_0".equals(tag)) {
            return new CategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINMENU: {
          if("layout/item_main_menu_0".equals(tag)) {
            return new MenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCH: {
          if("layout/item_search_0".equals(tag)) {
            return new SearchChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUB: {
          if("layout/item_sub_0".equals(tag)) {
            return new SubscriptionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUT: {
          if("layout/layout_0".equals(tag)) {
            return new EmptyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBAR: {
          if("layout/layout_bar_0".equals(tag)) {
            return new InfoBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bar is invalid. Received: " + tag);
        }
      }
    }
    // Only resource ids absent from INTERNAL_LAYOUT_ID_LOOKUP get here. Returning null leaves them
    // to other mappers, such as those listed by collectDependencies.
    return null;
  }

  /**
   * Overload for layouts inflated with several root views. For a layout owned here, the first
   * view's tag is still checked, so a null tag throws. Every path then returns null, because no
   * case in this mapper builds a binding from multiple roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] is never indexed out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag. For example, "layout/frag_info_0" returns
   * R.layout.frag_info, while null or any unknown tag returns 0, the same "not here" value used by
   * getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes InnerLayoutIdLookup. The HashMap is therefore built
    // only when a tag lookup is first needed, not when this mapper is created.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a fresh list with new mapper instances on each call. It holds the androidx
   * base-adapters mapper and the recycleview library's mapper, which owns ardf_base_item, a layout
   * absent from this class's tables. Capacity 2 matches the two entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melnonix.ardf.recycleview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: under Java's class initialization rules, its static block runs on first use of
   * sKeys, not when the outer class loads. The keys must match the tag literals tested in
   * getDataBinder character for character, or getLayoutId and getDataBinder will disagree about a
   * layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 27 matches the number of entries put in the static block.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_fragment_sair_0", R.layout.dialog_fragment_sair);
      sKeys.put("layout/dialog_sub_0", R.layout.dialog_sub);
      sKeys.put("layout/epg_desc_0", R.layout.epg_desc);
      sKeys.put("layout/epg_item_0", R.layout.epg_item);
      sKeys.put("layout/frag_collect_0", R.layout.frag_collect);
      sKeys.put("layout/frag_device_0", R.layout.frag_device);
      sKeys.put("layout/frag_download_0", R.layout.frag_download);
      sKeys.put("layout/frag_feedback_0", R.layout.frag_feedback);
      sKeys.put("layout/frag_fragment_0", R.layout.frag_fragment);
      sKeys.put("layout/frag_info_0", R.layout.frag_info);
      sKeys.put("layout/frag_lock_0", R.layout.frag_lock);
      sKeys.put("layout/frag_search_0", R.layout.frag_search);
      sKeys.put("layout/frag_search_key1_0", R.layout.frag_search_key1);
      sKeys.put("layout/frag_search_key2_0", R.layout.frag_search_key2);
      sKeys.put("layout/frag_sports_0", R.layout.frag_sports);
      sKeys.put("layout/frag_tv_porgram_0", R.layout.frag_tv_porgram);
      sKeys.put("layout/item_class_0", R.layout.item_class);
      sKeys.put("layout/item_date_0", R.layout.item_date);
      sKeys.put("layout/item_frag_collect_0", R.layout.item_frag_collect);
      sKeys.put("layout/item_frag_tv_porgram_0", R.layout.item_frag_tv_porgram);
      sKeys.put("layout/item_lock_0", R.layout.item_lock);
      sKeys.put("layout/item_main_menu_0", R.layout.item_main_menu);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/item_sub_0", R.layout.item_sub);
      sKeys.put("layout/layout_0", R.layout.layout);
      sKeys.put("layout/layout_bar_0", R.layout.layout_bar);
    }
  }
}
