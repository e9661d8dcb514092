/*
 * Keeps login and session values in a private SharedPreferences file named after the app's package
 * name. The Context constructor opens that file once and holds one editor, which every instance
 * setter writes through. The static getData and the Context-taking putData open the same file, so
 * values written either way can be read either way. logoutUser wipes the whole file and then opens
 * LoginActivity.
 */
package com.teltetix.hotelplus.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltetix.hotelplus.Activity.LoginActivity;

import java.util.HashMap;

public class SessionManager<T> {


    /**
     * The trailing space is part of the stored key, so any code that reads the flag must use this
     * constant rather than a typed literal.
     */
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn ";
    private static String TAG = SessionManager.class.getSimpleName();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Built by the no-argument constructor, so its pref, editor and _context stay null; only
     * methods that take their own Context, such as putData, can be used on it.
     */
    private static SessionManager instance;

    private SessionManager() {
    }


    /**
     * The context is kept so that logoutUser can start an activity, and the single editor collects
     * writes until a setter commits them.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(context.getPackageName(), PRIVATE_MODE);
        editor = pref.edit();
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }


    /**
     * Returns "" when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a boolean or int.
     */
    public static String getData(Context ctx, String Key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(Key, "");


    }

    // Only String, Boolean and Integer values are stored; other types are ignored
    public boolean putData(Context ctx, String key, T data) {
        try {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

            // Matching is by exact class, so a Long such as 5L stores nothing but the method still
            // returns true, and null data throws inside the try and returns false.
            if (data.getClass().equals(String.class))
                preferencesEditor.putString(key, (String) data);
            else if (data.getClass().equals(Boolean.class))
                preferencesEditor.putBoolean(key, (Boolean) data);
            else if (data.getClass().equals(Integer.class))
                preferencesEditor.putInt(key, (Integer) data);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // true does not confirm that the disk write succeeded.
            preferencesEditor.apply();
            return true;
        } catch (Exception e) {
            return false;
        }


    }


    /**
     * USER_ID and KEY_ID are both "user_id", and USER_TYPE and LOGIN_TYPE are both "user_type", so
     * each pair reads and writes one shared entry.
     */
    public static final String EMP_ID = "emp_id";
    public static final String USER_ID = "user_id";
    public static final String GID = "gid";
    public static final String USER_NAME = "user_name";
    public static final String USER_TYPE = "user_type";
    public static final String COMPANY_NAME = "company_name";

    public static final String PASS_CODE = "pass_code";
    public static final String IMAGE = "image";
    public static final String STORE_NAME = "store_name";
    public static final String COMPANYPASS = "company_pass";
    public static final String MOBILE_NO = "empmobno";
    public static final String PROFILE = "profile_pic";
    public static final String GROUP_ID = "group_id";
    public static final String USER_Profile_pic = "user_profile_pic";
    public static final String LOCATIONSYNC = "locationsync";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String STATUS = "status";
    public static final String USER_DATA = "user_data";
    public static final String USER_DOCUMENT = "user_doc";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ID = "user_id";
    public static final String KEY_NAME = "name";
    public static final String LOGIN_TYPE = "user_type";

    /**
     * commit writes to disk synchronously and blocks the calling thread until the write finishes.
     */
    public void setFcmToken(String fcm_token) {
        editor.putString(FCM_TOKEN, fcm_token);
        editor.commit();
    }

    public String getFcmToken() {
        return pref.getString(FCM_TOKEN, "");
    }

    public void setProfilePic(String imgPath) {
        editor.putString(USER_Profile_pic, imgPath);
        editor.commit();
    }

    public String getProfilePic() {
        return pref.getString(USER_Profile_pic, "");
    }

    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }


    /**
     * Stores only the company fields; it leaves the user fields written by the other overload, and
     * the login flag, as they were.
     */
    public void createLoginSession(String company_name, String image,String company_pass) {

        editor.putString(COMPANY_NAME, company_name);
        editor.putString(IMAGE, image);
        editor.putString(COMPANYPASS, company_pass);
        editor.commit();
    }

    /**
     * Besides the user fields, this also sets the logged-in flag to true in the same commit, so
     * isLoggedIn returns true afterwards.
     */
    public void createLoginSession(String user_name, String pass_code, String user_id,String emp_id, String gid, String storename, String mobile, String profile, String utype, String name, String email, String status,
                                   String group_id,String locationsync) {
        editor.putString(KEY_NAME, name);
        editor.putBoolean(KEY_IS_LOGGEDIN, true);
        editor.putString(USER_NAME, user_name);
        editor.putString(PASS_CODE, pass_code);
        editor.putString(USER_ID, user_id);
        editor.putString(EMP_ID, emp_id);
        editor.putString(GID, gid);
        editor.putString(STORE_NAME, storename);
        editor.putString(MOBILE_NO, mobile);
        editor.putString(PROFILE, profile);
        editor.putString(USER_TYPE, utype);
        editor.putString(KEY_EMAIL, email);
        editor.putString(STATUS, status);
        editor.putString(GROUP_ID, group_id);
        editor.putString(LOCATIONSYNC, locationsync);
        editor.commit();
    }

    /**
     * Absent keys map to null because the default is null; USER_NAME, USER_TYPE and STATUS are
     * stored elsewhere but not included here.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(COMPANY_NAME, pref.getString(COMPANY_NAME, null));
        user.put(IMAGE, pref.getString(IMAGE, null));
        user.put(COMPANYPASS, pref.getString(COMPANYPASS, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(PASS_CODE, pref.getString(PASS_CODE, null));
        user.put(USER_ID, pref.getString(USER_ID, null));
        user.put(EMP_ID, pref.getString(EMP_ID, null));
        user.put(GID, pref.getString(GID, null));
        user.put(STORE_NAME, pref.getString(STORE_NAME, null));
        user.put(MOBILE_NO, pref.getString(MOBILE_NO, null));
        user.put(PROFILE, pref.getString(PROFILE, null));
        user.put(GROUP_ID, pref.getString(GROUP_ID, null));
        user.put(LOCATIONSYNC, pref.getString(LOCATIONSYNC, null));
        return user;
    }

    /**
     * clear removes every key in the file, including the FCM token, company data and values from
     * putData. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and
     * FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing LoginActivity.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }


}
