/*
 * Lets the user pick contacts to block or unblock, and keeps that list in the "MY_PREFS"
 * preferences, whose "BlockListNumber" set the incoming-call receiver reads. Names and numbers are
 * held in two parallel lists that getBlockList loads at start. updateBlockList and
 * deleteFromBlockList change both lists and save them as string sets along with a per-name number
 * key, then rebuild the pager. The pager has two pages, all contacts and blocked contacts. Each
 * instantiateItem call builds both page views, which reloads the contacts and rebuilds both
 * adapters. Numbers are normalised by internationalToNationalFormat before they are stored or
 * compared.
 */
package com.fenrato.mobilelocation.free776;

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

public class CallBlockerActivity extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * The editor writes to the same "MY_PREFS" file that prefs reads.
     */
    SharedPreferences.Editor editor;
    ContactsAdapter allContactsAdapter;
    ContactsAdapter blockContactsAdapter;
    /**
     * Parallel to blockListNumber: index i in both lists is the same contact, so every add or
     * remove must touch both at the same index.
     */
    ArrayList<String> blockListName;
    ArrayList<String> blockListNumber;
    ListView blockedContactsListView;
    ListView allContactsListView;
    ViewPager viewPager;
    ImageView allContactsImageView,blockedContactsImageView;

    /**
     * Highlights the first tab image and moves to page 0. onPageSelected sets the same images when
     * the user swipes, so the two must stay in step.
     */
    public void allContacts(View view){
        allContactsImageView.setImageResource(R.drawable.all_contacts_selector);
        blockedContactsImageView.setImageResource(R.drawable.block_contacts);
        viewPager.setCurrentItem(0);
    }

    public void blockedContacts(View view){
        allContactsImageView.setImageResource(R.drawable.all_contacts);
        blockedContactsImageView.setImageResource(R.drawable.block_contacts_selector);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_blocker);

        prefs=getSharedPreferences("MY_PREFS",MODE_PRIVATE);
        editor=this.getSharedPreferences("MY_PREFS",MODE_PRIVATE).edit();
        allContactsImageView=findViewById(R.id.allContactsImageView);
        blockedContactsImageView=findViewById(R.id.blockedContactsImageView);
        // Must run before the pager gets its adapter, because instantiateItem reads both lists.
        getBlockList();

        //Set Viewpager
        viewPager=findViewById(R.id.viewPager);
        ContactPagesAdapter adapter=new ContactPagesAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the tab images in step with swipes, where i is the page index (0 for all contacts,
        // 1 for blocked).
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if(i==0) {
                    allContactsImageView.setImageResource(R.drawable.all_contacts_selector);
                    blockedContactsImageView.setImageResource(R.drawable.block_contacts);
                }
                else {
                    blockedContactsImageView.setImageResource(R.drawable.block_contacts_selector);
                    allContactsImageView.setImageResource(R.drawable.all_contacts);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Contacts without a phone number or a display name are left out, as index 0 of both is read.
     */
    public void getAllContacts(){

        // Contacts must be initialised before a query is built.
        Contacts.initialize(getApplicationContext());
        Query q = Contacts.getQuery();
        q.include(Contact.Field.ContactId, Contact.Field.DisplayName
                , Contact.Field.PhoneNumber,Contact.Field.PhotoUri);
        List<Contact> contacts = q.find();

        List<ToSort> toSorts =new ArrayList<>();
        for(int i=0; i<contacts.size(); i++){
            Log.d("numberTest", "onContactsResponse: "+contacts.get(i).getPhotoUri());
            if(contacts.get(i).getPhoneNumbers().isEmpty() || TextUtils.isEmpty(contacts.get(i).getDisplayName()))
                continue;
            // Only the first phone number is kept, and charAt(0) cannot fail because empty names
            // were skipped above.
            toSorts.add(new ToSort(contacts.get(i).getDisplayName(),contacts.get(i).getPhoneNumbers().get(0).getNumber(),contacts.get(i).getDisplayName().charAt(0)));
        }
        Collections.sort(toSorts);
        allContactsAdapter =new ContactsAdapter(getApplicationContext(), R.layout.contact_layout,toSorts);
    }

    public void getAllBlockedContacts(){
        List<ToSort> toSorts =new ArrayList<>();
        // Pairs name i with number i, which needs blockListNumber to be at least as long as
        // blockListName.
        for(int i=0; i< blockListName.size(); i++){
            toSorts.add(new ToSort(blockListName.get(i), blockListNumber.get(i),blockListName.get(i).charAt(0)));
        }
        // With an empty list the adapter is left as it was, and instantiateItem then gives that
        // page no adapter at all.
        if(blockListName.size()!=0) {
            Collections.sort(toSorts);

            blockContactsAdapter=new ContactsAdapter(getApplicationContext(), R.layout.contact_layout, toSorts);
        }
    }

    /**
     * Appends the name and the normalised number together, so both lists keep matching indices.
     */
    public void updateBlockList(String name,String number){
        blockListName.add(name);
        number=internationalToNationalFormat(getApplicationContext(),number);
        blockListNumber.add(number);

        // Both lists are saved as HashSets, which drop duplicates and keep no order, so each
        // name's number is also kept under a key made from the name.
        editor.putString("BlockListNumberOf"+name,number);
        Set<String> set = new HashSet<>();
        set.addAll(blockListName);
        editor.putStringSet("BlockListName",set);
        editor.apply();
        Set<String> set2 = new HashSet<>();
        set2.addAll(blockListNumber);
        editor.putStringSet("BlockListNumber",set2);
        editor.apply();
        Toast.makeText(this,"Added to Block List",Toast.LENGTH_SHORT).show();

        // A new adapter makes the pager inflate its pages again, so both lists are read afresh.
        ContactPagesAdapter adapter=new ContactPagesAdapter();
        viewPager.setAdapter(adapter);
    }

    public void deleteFromBlockList(int pos){

        // remove(pos) returns the removed name, which builds the per-name key to delete. The
        // number at the same index goes next.
        editor.remove("BlockListNumberOf"+blockListName.remove(pos));
        blockListNumber.remove(pos);

        Set<String> set = new HashSet<>();
        set.addAll(blockListName);
        editor.putStringSet("BlockListName",set);
        editor.apply();
        Set<String> set2 = new HashSet<>();
        set2.addAll(blockListNumber);
        editor.putStringSet("BlockListNumber",set2);
        editor.apply();
        Toast.makeText(this,"Removed from Block List",Toast.LENGTH_SHORT).show();

        ContactPagesAdapter adapter=new ContactPagesAdapter();
        viewPager.setAdapter(adapter);
        // Returns to the blocked page after the pager is rebuilt, so the user stays on the list
        // just edited.
        viewPager.setCurrentItem(1);
    }

    public void getBlockList() {
        blockListName=new ArrayList<>();
        blockListNumber=new ArrayList<>();

        // Each saved name brings the number kept under its own key, so name i and number i belong
        // to the same contact. With no saved names both lists stay empty.
        Set<String> set=prefs.getStringSet("BlockListName",null);
        if(set!=null) {
            blockListName.addAll(set);

            for(String name:blockListName) {
                blockListNumber.add(prefs.getString("BlockListNumberOf"+name,null));
            }
        }
    }

    public class ContactPagesAdapter extends PagerAdapter{
        /**
         * Page order is 0 for all contacts and 1 for blocked, matching the tab handlers and
         * onPageSelected.
         */
        int layouts[]={R.layout.all_contacts,R.layout.blocked_contacts};
        LayoutInflater layoutInflater;


        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's view is itself the key object that instantiateItem returns.
            return view==o;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            layoutInflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Both pages are inflated and filled on every call, including the contacts query, but
            // only the one at position is added.
            View allContacts = layoutInflater.inflate(R.layout.all_contacts,container,false);
                allContactsListView=allContacts.findViewById(R.id.allContactsListView);
                getAllContacts();
                allContactsListView.setAdapter(allContactsAdapter);
                allContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        // Before asking to block, the contact's number is normalised as
                        // updateBlockList stores it and checked against the stored numbers.
                        if(blockListNumber.contains(internationalToNationalFormat(getApplicationContext(),allContactsAdapter.getItem(position).getNumber()))){
                            Toast.makeText(CallBlockerActivity.this,allContactsAdapter.getItem(position).getName()+" is already added to Block List",Toast.LENGTH_SHORT).show();
                        }else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CallBlockerActivity.this);
                            alertDialog.setTitle("Block Contact");
                            alertDialog.setMessage("Are you sure you want to add " + allContactsAdapter.getItem(position).getName() + " to Block List?");

                            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the raw number, which updateBlockList normalises
                                    // before storing.
                                    updateBlockList(allContactsAdapter.getItem(position).getName(),allContactsAdapter.getItem(position).getNumber());


                                }
                            });
                            alertDialog.setNegativeButton("NO", null);
                            alertDialog.show();
                        }
                    }
                });
            View blockedContacts = layoutInflater.inflate(R.layout.blocked_contacts,container,false);
                blockedContactsListView=blockedContacts.findViewById(R.id.blockedContactsListView);
                getAllBlockedContacts();
                // An empty block list gets no adapter, so the page shows no rows.
                if(blockListName.size()!=0)
            blockedContactsListView.setAdapter(blockContactsAdapter);
                else
                    blockedContactsListView.setAdapter(null);
                    blockedContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(CallBlockerActivity.this);
                            alertDialog.setTitle("UnBlock Contact");
                            alertDialog.setMessage("Are you sure you want to unblock " + adapterView.getItemAtPosition(position).toString());

                            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // The item's toString text is looked up in blockListName to
                                    // find its index in both parallel lists.
                                    deleteFromBlockList(blockListName.indexOf(adapterView.getItemAtPosition(position).toString()));
                                }

                            });
                            alertDialog.setNegativeButton("NO", null);
                            alertDialog.show();


                        }
                    });

            // Picks the view for the requested page, and the other inflated view is not used.
            View[] allLayouts={allContacts,blockedContacts};
            container.addView(allLayouts[position]);
            return allLayouts[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast expects the root of each page layout to be a PercentRelativeLayout.
            container.removeView((PercentRelativeLayout) object);
        }
    }

    /**
     * Same logic as the receiver's copy, and both must give identical strings for stored numbers
     * to match incoming ones. With network country "US", cc is "1". "+1 415-555-0100" splits at
     * the first space, giving "+1", so ccp is "1" and equals cc, and the national format without
     * spaces is returned. "+44 20…" gives ccp "44", so the international format without spaces is
     * returned. A number without '+' takes ccp = cc and is formatted nationally.
     */
    public String internationalToNationalFormat(Context context, String phoneNumber) {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // The region comes from the current network's country, not from the SIM, and is
        // upper-cased for libphonenumber.
        String iso = tm.getNetworkCountryIso().toUpperCase();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String cc = String.format("%d", phoneUtil.getCountryCodeForRegion(iso));
        String ccp="";
        int index;
        if(phoneNumber.indexOf("+")==0){
            // The code ends at whichever of '(', '-' or space comes first. Without a separator it
            // is the one parsed from the number.
            index=phoneNumber.split("[(\\- ]", 2)[0].length();
            if(index<phoneNumber.length()){
                ccp=phoneNumber.substring(1, index);
            }else{
                ccp="";
            }
        }else{
            ccp=cc;
        }

        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneUtil.parse(phoneNumber, iso);
        } catch (NumberParseException e) {
            // A number that cannot be parsed is returned unchanged, so it is stored and compared
            // as typed.
            return phoneNumber;
        }
        // ccp is empty only for a '+' number without a separator, and then it takes the code
        // parsed from the number.
        if(ccp.isEmpty()){
            ccp=String.valueOf(numberProto.getCountryCode());
        }

        // compareTo returning 0 means the two code strings are equal.
        if (cc.compareTo(ccp)==0) {
            return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace(" ", "");
        }else{
            return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(" ", "");
        }
    }

}
