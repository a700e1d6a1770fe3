/*
 * Checks the app's generated DataBinderMapperImpl. Each listed layout is inflated under AppTheme
 * and must bind to its expected class and leave no pending bindings after executePendingBindings.
 * A root tagged for another layout, or with no tag, is refused with the exact messages checked. A
 * layout from the ardf library gets null and id 0 from this mapper, while DataBindingUtil still
 * binds it.
 */
package com.garbero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melnonix.ardf.recycleview.databinding.ArdfBaseItemBinding;
import ui.binding.*;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * Called directly in the second test, outside the mapper chain that DataBindingUtil uses.
     */
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    private View inflate(int layoutId) {
        // A themed context lets theme attributes in the layouts resolve; a null parent inflates
        // each layout as a standalone root.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(layoutId, null);
    }

    @Test
    public void everyLayoutOfTheAppBindsToItsBindingClass() {
        // Pairs of layout id and expected binding class; getClass is compared for equality, so a
        // subclass or superclass fails.
        Object[][] layouts = {
                {R.layout.activity_main, PlayerDrawerBindingImpl.class}, {R.layout.dialog_fragment_sair, ImageTwoButtonsBinding.class},
                {R.layout.dialog_sub, ChannelListBinding.class}, {R.layout.epg_desc, ChannelEpgItemBinding.class},
                {R.layout.epg_item, EpgItemBinding.class}, {R.layout.frag_collect, CollectListBinding.class},
                {R.layout.frag_device, AndroidLayoutBinding.class}, {R.layout.frag_download, CodeScrollBinding.class},
                {R.layout.frag_feedback, VersionInfoBinding.class}, {R.layout.frag_fragment, MenuBinding.class},
                {R.layout.frag_info, InfoBinding.class}, {R.layout.frag_lock, LoginBinding.class},
                {R.layout.frag_search, SearchBinding.class}, {R.layout.frag_search_key1, InfoTableBindingImpl.class},
                {R.layout.frag_search_key2, SecondaryTableBindingImpl.class}, {R.layout.frag_sports, ProgramDateBinding.class},
                {R.layout.frag_tv_porgram, CategoryProgramBinding.class}, {R.layout.item_class, CategoryTitleBinding.class},
                {R.layout.item_date, EpgDayBinding.class}, {R.layout.item_frag_collect, CollectChannelBinding.class},
                {R.layout.item_frag_tv_porgram, ChannelItemBinding.class}, {R.layout.item_lock, CategoryItemBinding.class},
                {R.layout.item_main_menu, MenuItemBinding.class}, {R.layout.item_search, SearchChannelBinding.class},
                {R.layout.item_sub, SubscriptionItemBinding.class}, {R.layout.layout, EmptyLayoutBindingImpl.class},
                {R.layout.layout_bar, InfoBarBinding.class}};
        for (Object[] layout : layouts) {
            ViewDataBinding binding = DataBindingUtil.bind(inflate((Integer) layout[0]));
            assertEquals(layout[1], binding.getClass());
            binding.executePendingBindings();
            // No pending bindings after execution shows the binding finished evaluating its
            // expressions.
            assertFalse(binding.hasPendingBindings());
        }
    }

    @Test
    public void aRootWithTheWrongTagThrowsAndAnUnknownLayoutIsLeftToTheNextMapper() {
        View view = inflate(R.layout.item_sub);
        // A tag naming item_date on an item_sub root, so the id and the tag disagree.
        view.setTag("layout/item_date_0");
        try {
            mapper.getDataBinder(null, view, R.layout.item_sub);
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the layout that was asked for and the tag that was found.
            assertEquals("The tag for item_sub is invalid. Received: layout/item_date_0", e.getMessage());
        }
        view.setTag(null);
        try {
            mapper.getDataBinder(null, view, R.layout.item_sub);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }

        View ardf = inflate(R.layout.ardf_base_item);
        // Null leaves the view to the next mapper in the chain.
        assertNull(mapper.getDataBinder(null, ardf, R.layout.ardf_base_item));
        // 0 is this mapper's answer for a tag it does not know.
        assertEquals(0, mapper.getLayoutId("layout/ardf_base_item_0"));
        // DataBindingUtil still binds the view, so another mapper in the chain covers the library
        // layout.
        assertTrue(DataBindingUtil.bind(ardf) instanceof ArdfBaseItemBinding);
    }
}
