/*
 * Runs the block-list screens of both packages against four seeded contacts, one without a name.
 * With the network country set to "us", blocking a contact goes through a confirm dialog. It
 * stores the contact's number and name in two string sets in the MY_PREFS preferences and lists
 * the contact on the blocked page. The tests also check the toasts, the tab images on page
 * changes, that each name keeps its own number after reopening, and that unblocking removes just
 * one pair.
 */
package com.fenrato.mobilelocation.free776;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerActivityTest {
    /**
     * Replaced on each open; the helpers below always read from the current screen.
     */
    private Activity activity;

    /** Opens a block list screen. */
    private interface Screen {
        /**
         * Lets one scenario run against either package's screen.
         */
        Activity open() throws Exception;
    }

    @Before
    public void openScreen() throws Exception {
        // Permissions and country are set before any screen opens. The saved numbers below come
        // out as (415)555-0101 whichever way the contact stored them, for example "+1
        // 415-555-0101".
        Device.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        Device.networkCountry("us");
        // A contact with no name is left out.
        Device.contacts("Erin", "415-555-0103", "Carol", "+1 415-555-0101", "", "415-555-0104", "Dave", "(415) 555-0102");
        activity = Device.openFromMenu(R.id.callBlockTextView);
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * The click is given a null row view. Idling after the positive button runs the UI updates
     * that the confirmation posted.
     */
    private void tapAndConfirm(int listId, int position) {
        list(listId).performItemClick(null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    /**
     * Returns null when nothing was ever saved under the key; the empty-screen test relies on
     * that.
     */
    private Set<String> saved(String key) {
        SharedPreferences prefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        return prefs.getStringSet(key, null);
    }

    /**
     * Compares the resource id each ImageView's drawable was created from, which shows which image
     * each tab displays.
     */
    private void assertTabs(int allImage, int blockedImage) {
        assertEquals(allImage, shadowOf(((ImageView) activity.findViewById(R.id.allContactsImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(blockedImage, shadowOf(((ImageView) activity.findViewById(R.id.blockedContactsImageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void blocksAndUnblocksContactsEachWithItsOwnNumber() throws Exception {
        blocksAndUnblocks(() -> Device.openFromMenu(R.id.callBlockTextView));
    }

    @Test
    public void theLiveCoordinatesCopyKeepsItsBlockListTheSameWay() throws Exception {
        blocksAndUnblocks(() -> Device.start(new Intent(activity, com.fenrato.phonelocator.livecoordinates.CallBlockerActivity.class)));
    }

    private void blocksAndUnblocks(Screen screen) throws Exception {
        // Preferences survive between the screens opened within one test, so a reopened screen
        // sees earlier blocks.
        activity = screen.open();
        // Page 0 lists every contact by name: Carol first.
        tapAndConfirm(R.id.allContactsListView, 0);
        assertEquals("Added to Block List", ShadowToast.getTextOfLatestToast());
        // Carol's "+1 415-555-0101" is stored in the formatted form.
        assertEquals(Collections.singleton("(415)555-0101"), saved("BlockListNumber"));
        assertEquals(Collections.singleton("Carol"), saved("BlockListName"));
        ListView blocked = list(R.id.blockedContactsListView);
        assertEquals(1, blocked.getAdapter().getCount());
        assertEquals("Carol", blocked.getAdapter().getItem(0).toString());

        // A second tap on a contact who is already blocked shows this toast without any
        // confirmation.
        list(R.id.allContactsListView).performItemClick(null, 0, 0);
        assertEquals("Carol is already added to Block List", ShadowToast.getTextOfLatestToast());

        // The tab images follow a tap and a swipe.
        activity.findViewById(R.id.blockedContactsImageView).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTabs(R.drawable.all_contacts, R.drawable.block_contacts_selector);
        // A swipe to page 0 must swap the images back, just as the tap above did.
        pager.setCurrentItem(0);
        assertTabs(R.drawable.all_contacts_selector, R.drawable.block_contacts);

        // Positions 1 and 2 are Dave and Erin. Dave's "(415) 555-0102" is saved as
        // "(415)555-0102".
        tapAndConfirm(R.id.allContactsListView, 1);
        tapAndConfirm(R.id.allContactsListView, 2);

        // Opened again, the blocked page pairs each name with its own number.
        activity = screen.open();
        // The rows are collected into a map, so the check ignores row order and tests only that
        // each name is paired with its own number.
        Map<String, String> pairs = new HashMap<>();
        ListAdapter adapter = list(R.id.blockedContactsListView).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            pairs.put(((ToSort) adapter.getItem(i)).getName(), ((ToSort) adapter.getItem(i)).getNumber());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Carol", "(415)555-0101");
        expected.put("Dave", "(415)555-0102");
        expected.put("Erin", "(415)555-0103");
        assertEquals(expected, pairs);

        // Unblocking Erin removes her number alone.
        tapAndConfirm(R.id.blockedContactsListView, 2);
        assertEquals("Removed from Block List", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("(415)555-0101", "(415)555-0102")), saved("BlockListNumber"));
        assertEquals(new HashSet<>(Arrays.asList("Carol", "Dave")), saved("BlockListName"));
        // After an unblock the pager stays on the blocked page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void opensWithAnEmptyBlockedPageWhenNothingIsSaved() {
        // With nothing saved, the blocked list has no adapter at all, not an empty one. The
        // all-contacts page has three rows because the nameless contact is dropped.
        assertNull(saved("BlockListName"));
        assertNull(list(R.id.blockedContactsListView).getAdapter());
        assertEquals(3, list(R.id.allContactsListView).getAdapter().getCount());
    }
}
