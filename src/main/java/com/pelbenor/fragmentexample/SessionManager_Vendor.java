/*
 * Keeps a single vendor string in the same private "MainData" preferences file that SessionManager
 * uses, so its IsLoggedIn flag is shared with the user session. createLoginSession sets that flag
 * and the vendor value with a synchronous commit. getUserDetails returns a one-entry map whose
 * value stays null until a vendor has been stored.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager_Vendor {
    public static final String KEY_VENDOR = "vendor";

    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "MainData";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";


    // Constructor
    public SessionManager_Vendor(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME, mode);
        prefsEditor = prefs.edit();
    }


    /**
     * Writes nothing else, so the user keys written by SessionManager stay as they were.
     */
    public void createLoginSession(String vendor) {
        prefsEditor.putBoolean(IS_LOGIN, true);

        // Storing vendor in pref
        prefsEditor.putString(KEY_VENDOR, vendor);
        prefsEditor.commit();
    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_VENDOR, prefs.getString(KEY_VENDOR, null));

        return user;
    }

}
