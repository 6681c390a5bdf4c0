/*
 * Holds name, mobile, address, amount and image strings in its own private "OTP" preferences file,
 * apart from the "MainData" file used by the other session classes. createLoginSession overwrites
 * all five values and commits synchronously. getUserDetails copies them into a new map under the
 * public KEY_ constants, giving null for any value never stored. Callers should look up the amount
 * through KEY_AMOUNT rather than a literal, since that constant is what both methods share.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager_Vendor_OTP {
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_NAME= "name";
    public static final String KEY_AMOUNT= "anount";
    public static final String KEY_ADDRESS= "address";
    public static final String KEY_IMAGE= "img";

    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "OTP";

    // Constructor
    public SessionManager_Vendor_OTP(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME, mode);
        prefsEditor = prefs.edit();
    }

    /**
     * Unlike the other session classes, this sets no login flag; a null argument is stored as a
     * removed key, so it reads back as null.
     */
    public void createLoginSession(String name,String mobile,String address,String amount,String img) {
        // Storing name in pref
        prefsEditor.putString(KEY_NAME, name);
        prefsEditor.putString(KEY_MOBILE, mobile);
        prefsEditor.putString(KEY_ADDRESS, address);
        prefsEditor.putString(KEY_AMOUNT, amount);
        prefsEditor.putString(KEY_IMAGE, img);
        // commit changes
        prefsEditor.commit();
    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, prefs.getString(KEY_NAME, null));
        user.put(KEY_MOBILE, prefs.getString(KEY_MOBILE, null));
        user.put(KEY_ADDRESS, prefs.getString(KEY_ADDRESS, null));
        user.put(KEY_AMOUNT, prefs.getString(KEY_AMOUNT, null));
        user.put(KEY_IMAGE, prefs.getString(KEY_IMAGE, null));

        return user;
    }

}
