package com.fenrato.phonelocator.livecoordinates;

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
 * Runs on phone-state broadcasts and ends the call when the incoming number, normalized, is in the
 * stored block list.
 */
public class CallBlocker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Muted while the number is checked; the finally below unmutes it.
            audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // getITelephony is hidden, so it is reached through reflection
            Class c = Class.forName(tmgr.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(tmgr);
            SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            Set<String> set = prefs.getStringSet("BlockListNumber", new HashSet<String>());
            ArrayList<String> blockListNumber = new ArrayList<>();
            blockListNumber.addAll(set);
            // The number has to be normalized exactly as CallBlockerActivity.updateBlockList
            // stores it, otherwise contains() never matches. The two internationalToNationalFormat
            // copies must stay identical.
            // Answered and ended calls carry no number, so there is nothing to check.
            String strippedNumber=number==null?null:internationalToNationalFormat(context,number);
            if (blockListNumber.contains(strippedNumber)) {
                telephonyService.endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"Please enable CALL Permission from Settings of the app to Block this number",Toast.LENGTH_SHORT).show();
        } finally {
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
        }
    }
    /**
     * Returns the number without spaces. It uses national format when the number's prefix equals
     * the network country's calling code and international format otherwise. Input that cannot be
     * parsed comes back unchanged.
     */
    public String internationalToNationalFormat(Context context, String phoneNum) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network ISO code is upper-cased for use as a libphonenumber region.
        String countryIso=manager.getNetworkCountryIso().toUpperCase();

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String userCountryCode=String.format("%d", phoneNumberUtil.getCountryCodeForRegion(countryIso));
        String phoneCountryCode=userCountryCode;
        Phonenumber.PhoneNumber phoneNumberProto ;

        // Only a leading '+' is read as a country prefix, up to whichever of '(', '-' or space
        // comes first. For example, "+44 20 7946-0000" gives substring(1,3) = "44". With no
        // separator the code is the one parsed from the number. Numbers without '+' keep the
        // user's code and are formatted nationally.
        if (phoneNum.indexOf("+")==0){
            int separator=phoneNum.split("[(\\- ]", 2)[0].length();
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
        if(userCountryCode.compareTo(phoneCountryCode)==0) {
            internationalFormat= phoneNumberUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }
        else{
            internationalFormat=phoneNumberUtil.format(phoneNumberProto,PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return internationalFormat.replace(" ","");
    }
}
