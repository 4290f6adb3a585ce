package com.fenrato.mobilelocation.free776;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks each incoming-call broadcast against the numbers saved by CallBlockerActivity under
 * "BlockListNumber" in "MY_PREFS", and ends matching calls.
 */
public class CallBlocker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager volumeManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        try {
            // The ring stream is muted while the number is checked, and unmuted again below.
            volumeManager.setStreamMute(AudioManager.STREAM_RING, true);
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            //KILL CALL CODE
            Class<?> c = Class.forName(telephony.getClass().getName());
            // getITelephony is looked up on the runtime class of the TelephonyManager and made
            // accessible. Its ITelephony is what provides endCall().
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(telephony);

            //END OF KILL CALL CODE
            SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            // Nothing saved yet is an empty block list, not an error.
            Set<String> set = prefs.getStringSet("BlockListNumber",new HashSet<String>());

            ArrayList<String> blockListNumber=new ArrayList<>();
            blockListNumber.addAll(set);
            // Stored numbers were normalised with the activity's copy of this formatter. Both
            // copies must produce identical strings or no call will match.
            // Answered and ended calls come without a number: there is nothing to check.
            if (incomingNumber != null && blockListNumber.contains(internationalToNationalFormat(context, incomingNumber)))
            {
                telephonyService.endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();


            Toast.makeText(context, "Please enable CALL Permission from Settings of the app to Block this number", Toast.LENGTH_SHORT).show();

        } finally {
            volumeManager.setStreamMute(AudioManager.STREAM_RING, false);
        }
    }

    public String internationalToNationalFormat(Context context, String phoneNumber) {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // The region comes from the network's country ISO code and is upper-cased for
        // PhoneNumberUtil.
        String iso = tm.getNetworkCountryIso().toUpperCase();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Country calling code for that region, e.g. "GB" gives "44". An unknown region gives "0".
        String cc = String.format("%d", phoneUtil.getCountryCodeForRegion(iso));
        String ccp="";
        int index;
        // ccp is the text between a leading '+' and whichever of '(', '-' or space comes first,
        // e.g. "+1 415-555…" gives "1". A '+' number without a separator takes the code that
        // libphonenumber parses from it, and a number without '+' is treated as domestic.
        if(phoneNumber.indexOf("+")==0){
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
            // Unparseable input is returned unchanged, so it can only match a stored string that
            // is identical.
            return phoneNumber;
        }
        if(ccp.isEmpty()){
            ccp=String.valueOf(numberProto.getCountryCode());
        }

        // A same-country number gets NATIONAL format and any other gets INTERNATIONAL. Spaces are
        // stripped so "020 7946 0000" becomes "02079460000".
        if (cc.compareTo(ccp)==0) {
            return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace(" ", "");
        }else{
            return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(" ", "");
        }
    }
}
