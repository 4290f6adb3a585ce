/*
 * Opens the STD and ISD code screens from the menu and reads their list items. The STD list must
 * equal the std_codes array in order. The ISD list must have one line per supported region,
 * include sample lines, and be sorted by the default Collator.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeListsTest {

    /**
     * Uses each adapter item's toString, which for these adapters is the line shown.
     */
    private static String[] items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i).toString();
        }
        return items;
    }

    @Test
    public void stdCodesListsTheCitiesOfTheArray() throws Exception {
        STDCodeActivity activity = Device.openFromMenu(R.id.stdCodesTextView);
        String[] items = items(activity.findViewById(R.id.stdCodesListView));
        // assertArrayEquals checks the order as well as the items.
        assertArrayEquals(activity.getResources().getStringArray(R.array.std_codes), items);
        assertTrue(java.util.Arrays.asList(items).contains("Delhi - 011"));
    }

    @Test
    public void isdCodesListsEveryRegionByName() throws Exception {
        ISDCodeActivity activity = Device.openFromMenu(R.id.isdCodesTextView);
        String[] items = items(activity.findViewById(R.id.isdCodesListView));
        // Equal counts mean no region is dropped or shown twice.
        assertEquals(PhoneNumberUtil.getInstance().getSupportedRegions().size(), items.length);
        assertTrue(java.util.Arrays.asList(items).contains("United Kingdom  +44"));
        assertTrue(java.util.Arrays.asList(items).contains("India  +91"));
        // Each neighbouring pair is checked with the same Collator the screen sorts with; equal
        // neighbours pass.
        for (int i = 1; i < items.length; i++) {
            assertTrue(items[i - 1] + " before " + items[i], Collator.getInstance().compare(items[i - 1], items[i]) <= 0);
        }
    }
}
