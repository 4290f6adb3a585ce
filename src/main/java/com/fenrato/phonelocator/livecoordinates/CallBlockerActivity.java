/*
 * Lets the user pick phone contacts to block and remove them again, keeping the list that
 * CallBlocker checks incoming calls against. onCreate loads the saved list through getBlockList
 * before building the pager, because each page instantiation reads blockListName and
 * blockListNumber. Tapping a contact asks for confirmation and calls updateBlockList, and tapping
 * a blocked entry leads to deleteFromBlockList. Both save the lists and then install a fresh
 * ContactPagesAdapter, which reloads contacts and rebuilds both pages from the changed lists.
 */
package com.fenrato.phonelocator.livecoordinates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrato.mobilelocation.free776.ContactsAdapter;
import com.fenrato.mobilelocation.free776.ToSort;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;
import com.github.tamir7.contacts.Query;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has two pages, all contacts and blocked contacts. The block list is held as parallel name and
 * number lists and saved in MY_PREFS as two string sets, each name's number also under its
 * own key.
 */
public class CallBlockerActivity extends AppCompatActivity {
    ViewPager viewPager;
    ListView allContactsListView, blockedContactsListView;
    ContactsAdapter allContactsAdapter, blockContactsAdapter;
    ImageView allContactsImageView, blockedContactsImageView;
    /**
     * prefs reads and editor writes the same MY_PREFS file that CallBlocker opens, so its
     * BlockListNumber set is what incoming calls are matched against.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Parallel lists: index i of each names the same blocked entry. Both are filled by
     * getBlockList and are only ever changed together.
     */
    ArrayList<String> blockListName, blockListNumber;
    /**
     * Switches to the contacts page and swaps both tab images. onPageSelected applies the same
     * images when the user swipes instead.
     */
    public void allContacts(View view) {
        allContactsImageView.setImageResource(R.drawable.all_contacts_selector);
        blockedContactsImageView.setImageResource(R.drawable.block_contacts);
        viewPager.setCurrentItem(0);
    }

    public void blockedContacts(View view) {
        allContactsImageView.setImageResource(R.drawable.all_contacts);
        blockedContactsImageView.setImageResource(R.drawable.block_contacts_selector);
        viewPager.setCurrentItem(1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_blocker);
        prefs=getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS", MODE_PRIVATE).edit();
        allContactsImageView = findViewById(R.id.allContactsImageView);
        blockedContactsImageView = findViewById(R.id.blockedContactsImageView);
        // Must run before the adapter is set, since instantiating a page reads both block lists.
        getBlockList();
        viewPager = findViewById(R.id.viewPager);
        ContactPagesAdapter adapter = new ContactPagesAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the contacts page, and any other position is the blocked page.
                if (position == 0) {
                    allContactsImageView.setImageResource(R.drawable.all_contacts_selector);
                    blockedContactsImageView.setImageResource(R.drawable.block_contacts);
                } else {
                    blockedContactsImageView.setImageResource(R.drawable.block_contacts_selector);
                    allContactsImageView.setImageResource(R.drawable.all_contacts);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    public class ContactPagesAdapter extends PagerAdapter{
        /**
         * Only the length is read, which fixes the page count at two. instantiateItem inflates the
         * layouts by name.
         */
        int[] layouts = new int[]{R.layout.all_contacts, R.layout.blocked_contacts};

        //for our inflater
        LayoutInflater layoutInflater;

        @Override
        public int getCount() {
            return layouts.length;
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Each call inflates and wires both pages, reloading all contacts and the blocked list,
         * but adds only the page at position to the container. The list view fields are
         * overwritten on every call, so they point at the latest inflated pages.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View allContacts = layoutInflater.inflate(R.layout.all_contacts, container, false);
            allContactsListView = allContacts.findViewById(R.id.allContactsListView);
            getAllContacts();
            allContactsListView.setAdapter(allContactsAdapter);
            allContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // If the number, normalized as updateBlockList stores it, is already present,
                    // this shows a toast instead of the confirm dialog.
                    if (blockListNumber.contains(internationalToNationalFormat(getApplicationContext(), allContactsAdapter.getItem(i).getNumber()))) {
                        Toast.makeText(CallBlockerActivity.this, allContactsAdapter.getItem(i).getName() + " is already added to Block List", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CallBlockerActivity.this);
                        builder.setTitle("Block Contact");
                        builder.setMessage("Are you sure you want to add " + allContactsAdapter.getItem(i).getName() + " to Block List?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Uses i, the clicked row, not which, the dialog button.
                                updateBlockList(allContactsAdapter.getItem(i).getName(), allContactsAdapter.getItem(i).getNumber());

                            }
                        });
                        builder.setNegativeButton("NO", null);
                        builder.show();
                    }
                }
            });
            View blockedContacts = layoutInflater.inflate(R.layout.blocked_contacts, container, false);
            blockedContactsListView = blockedContacts.findViewById(R.id.blockedContactsListView);
            getAllBlockedContacts();
            // With no blocked entries, getAllBlockedContacts leaves blockContactsAdapter as it
            // was, so the list gets no adapter instead of a stale one.
            if (blockListName.size() != 0)
                blockedContactsListView.setAdapter(blockContactsAdapter);
            else
                blockedContactsListView.setAdapter(null);
            blockedContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CallBlockerActivity.this);
                    builder.setTitle("UnBlock Contact");
                    // The row's text is used both in the prompt and to find the entry again when
                    // YES is pressed.
                    builder.setMessage("Are you sure you want to unblock " + adapterView.getItemAtPosition(i).toString());
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The page shows a sorted copy of the list, so row position i differs
                            // from the index in blockListName. The entry is found again by its
                            // text.
                            deleteFromBlockList(blockListName.indexOf(adapterView.getItemAtPosition(i).toString()));
                        }
                    });
                    builder.setNegativeButton("NO", null);
                    builder.show();
                }
            });
            // Both pages were built above. position picks the one this call adds and returns, and
            // the other is dropped.
            View[] allLayouts = new View[]{allContacts, blockedContacts};
            container.addView(allLayouts[position]);
            return allLayouts[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires each page's root view to be a PercentRelativeLayout.
            container.removeView((PercentRelativeLayout) object);
        }
    }

    /**
     * Each contact contributes its display name, its first phone number only, and the first
     * character of its name for sorting. Contacts without either are left out.
     */
    public void getAllContacts() {
        // Contacts are read fresh on every call, so changes made outside the app show up whenever
        // the pager rebuilds.
        Contacts.initialize(getApplicationContext());
        Query q = Contacts.getQuery();
        q.include(Contact.Field.ContactId,
                Contact.Field.DisplayName,
                Contact.Field.PhoneNumber,
                Contact.Field.PhotoUri);
        List<Contact> contacts = q.find();
        List<ToSort> sortList = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Log.d("numberTest", "onContactsResponse: " + contacts.get(i).getPhotoUri());
            // Skipping these keeps getPhoneNumbers().get(0) and charAt(0) below from failing on a
            // contact with no number or an empty name.
            if (contacts.get(i).getPhoneNumbers().isEmpty() || TextUtils.isEmpty(contacts.get(i).getDisplayName())) {
                continue;
            }
            sortList.add(new ToSort(contacts.get(i).getDisplayName(), contacts.get(i).getPhoneNumbers().get(0).getNumber(), contacts.get(i).getDisplayName().charAt(0)));
        }
        // The order comes from ToSort's own comparison, and the adapter shows the list as is.
        Collections.sort(sortList);
        allContactsAdapter = new ContactsAdapter(getApplicationContext(), R.layout.contact_layout, sortList);
    }

    /**
     * Pairs each name with the number at the same index and sorts the copy, so blockListName and
     * blockListNumber keep their loaded order. An empty list keeps the previous adapter, which
     * instantiateItem avoids by setting none.
     */
    public void getAllBlockedContacts() {
        List<ToSort> blockList = new ArrayList<>();
        for (int i = 0; i < blockListName.size(); i++) {
            blockList.add(new ToSort(blockListName.get(i), blockListNumber.get(i), blockListName.get(i).charAt(0)));
        }
        if (blockListName.size() != 0) {
            Collections.sort(blockList);
            blockContactsAdapter = new ContactsAdapter(getApplicationContext(), R.layout.contact_layout, blockList);
        }
    }

    /**
     * The number is normalized before it is stored so that CallBlocker, which normalizes incoming
     * numbers the same way, can match it. Both sets are rewritten whole, and sets hold no
     * duplicates and no order, so each name's number is also kept under a key made from the name.
     */
    public void updateBlockList(String name, String number) {
        // Name and number are appended at the same index, keeping the lists parallel.
        blockListName.add(name);
        number = internationalToNationalFormat(getApplicationContext(), number);
        blockListNumber.add(number);
        // getBlockList uses this per-name key to pair names and numbers again after a restart.
        editor.putString("BlockListNumberOf" + name, number);
        Set<String> set1 = new HashSet<>();
        set1.addAll(blockListName);
        editor.putStringSet("BlockListName", set1);
        editor.apply();
        Set<String> set2 = new HashSet<>();
        set2.addAll(blockListNumber);
        // CallBlocker reads this set to decide which calls to end.
        editor.putStringSet("BlockListNumber", set2);
        editor.apply();
        Toast.makeText(CallBlockerActivity.this, "Added to Block List", Toast.LENGTH_SHORT).show();
        // A new adapter rebuilds both pages, so the blocked page shows the added entry.
        viewPager.setAdapter(new ContactPagesAdapter());

    }

    public void deleteFromBlockList(int i) {
        // remove(i) returns the name, which builds the key to drop. The number at the same index
        // is removed next, so the lists stay parallel.
        editor.remove("BlockListNumberOf" + blockListName.remove(i));
        blockListNumber.remove(i);
        Set<String> set1 = new HashSet<>();
        set1.addAll(blockListName);
        editor.putStringSet("BlockListName", set1);
        editor.apply();
        Set<String> set2 = new HashSet<>();
        set2.addAll(blockListNumber);
        editor.putStringSet("BlockListNumber", set2);
        editor.apply();
        Toast.makeText(CallBlockerActivity.this, "Removed from Block List", Toast.LENGTH_SHORT).show();
        viewPager.setAdapter(new ContactPagesAdapter());
        // Returns to the blocked page after the pages are rebuilt.
        viewPager.setCurrentItem(1);
    }

    /**
     * Each saved name brings the number kept under its own key, so index i stays one entry. A
     * missing names set leaves both lists empty.
     */
    public void getBlockList() {
        blockListName = new ArrayList<>();
        blockListNumber = new ArrayList<>();
        Set<String> set = prefs.getStringSet("BlockListName", null);
        if (set != null) {
            blockListName.addAll(set);
            for (String name : blockListName) {
                // A name whose key is absent yields a null number at that index.
                blockListNumber.add(prefs.getString("BlockListNumberOf" + name, null));
            }
        }
    }
    /**
     * Turns a number into the compact form stored in the block list. It uses national form when
     * the number's country code matches the network's country and international form otherwise,
     * with spaces removed. The upper-cased network country ISO sets the parsing region and the
     * user's code. A number that fails to parse comes back unchanged. For example, on a network in
     * GB the user's code is 44, so "+44 20 7946 0000" is formatted nationally, while "+1 202 555
     * 0100", whose code is 1, is formatted internationally.
     */
    public String internationalToNationalFormat(Context context, String phoneNum) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso=manager.getNetworkCountryIso().toUpperCase();

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String userCountryCode=String.format("%d", phoneNumberUtil.getCountryCodeForRegion(countryIso));
        String phoneCountryCode=userCountryCode;
        Phonenumber.PhoneNumber phoneNumberProto ;

        // The code ends at whichever of '(', '-' or space comes first. Without a separator it is
        // the one parsed from the number.
        if (phoneNum.indexOf("+")==0){
            int separator=phoneNum.split("[(\\- ]", 2)[0].length();
            // Tracing "+12025550100": with no separator the token is the whole string and its
            // length equals phoneNum.length(), so the code is left empty and filled from the
            // parsed number below.
            phoneCountryCode=separator<phoneNum.length()?phoneNum.substring(1,separator):"";
        }

        try {
            phoneNumberProto = phoneNumberUtil.parse(phoneNum, countryIso);
        } catch (NumberParseException e) {
            return phoneNum;
        }
        if(phoneCountryCode.isEmpty()){
            phoneCountryCode=String.valueOf(phoneNumberProto.getCountryCode());
        }
        String internationalFormat;
        // A number without a leading '+' keeps the user's code here, so it always takes the
        // national branch.
        if(userCountryCode.compareTo(phoneCountryCode)==0) {
            internationalFormat= phoneNumberUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }
        else{
            internationalFormat=phoneNumberUtil.format(phoneNumberProto,PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        // Only spaces are removed. Any other characters the chosen format produces stay in the
        // stored number.
        return internationalFormat.replace(" ","");
    }
}
