/*
 * Stores and reads the logged-in user's email, name, mobile and id in the private "MainData"
 * shared preferences. createLoginSession writes all four plus the IsLoggedIn flag and commits
 * synchronously. getUserDetails reads them back into a map keyed by the public KEY_ constants,
 * with null for any value never written. SessionManager_Vendor uses the same file and the same
 * IsLoggedIn key, so both classes see and set one shared flag.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    public static final String KEY_MOB= "mob";
    public static final String KEY_EID= "eid";
    public static final String KEY_EMP_NAME= "emp_name";
    public static final String KEY_EMAIL= "email";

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
    public SessionManager(Context context){
        this.context = context;
        // The editor is created once per instance and reused by every later write.
        prefs = this.context.getSharedPreferences(PREF_NAME, mode);
        prefsEditor = prefs.edit();
    }


    public void createLoginSession(String email,String name,String mob,String eid) {
        prefsEditor.putBoolean(IS_LOGIN, true);

        // Storing email in pref
        prefsEditor.putString(KEY_EMAIL, email);
        prefsEditor.putString(KEY_EMP_NAME, name);
        prefsEditor.putString(KEY_MOB, mob);
        prefsEditor.putString(KEY_EID, eid);
        // commit changes
        prefsEditor.commit();
    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        // A new map is built on each call, so changing it does not alter the stored values.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EMAIL, prefs.getString(KEY_EMAIL, null));
        user.put(KEY_EMP_NAME, prefs.getString(KEY_EMP_NAME, null));
        user.put(KEY_MOB, prefs.getString(KEY_MOB, null));
        user.put(KEY_EID, prefs.getString(KEY_EID, null));

        return user;
    }

}
