/*
 * Static wrappers over one SharedPreferences file, named by Constants.APP_PREFERENCE_NAME and
 * opened from Creator.getAppContext(). Every method looks the file up again, stores it in the
 * static field, then reads or writes one key. Writes use commit(), so they reach disk before the
 * call returns.
 */
package com.taltetix.entertainment.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.taltetix.entertainment.application.Creator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {

   /**
    * Overwritten on every call with the preferences object; every method assigns it before reading
    * it.
    */
   public static SharedPreferences WatsappStatusEarnsharedpreferance;

    public static void putArrayList(String key, ArrayList<String> value)
    {

        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = WatsappStatusEarnsharedpreferance.edit();
        // Copying into a HashSet drops duplicates and order: ["b", "a", "b"] is stored as a set of
        // "a" and "b", and getArrayList may return them in any order.
        Set<String> set = new HashSet<String>();
        set.addAll(value);
        editor.putStringSet(key, set);
        editor.commit();
    }

    public static ArrayList<String> getArrayList(String key, ArrayList<String> value)
    {

        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        Set<String> set = WatsappStatusEarnsharedpreferance.getStringSet(key, null);
        // The default list comes back only when the key is absent; otherwise the stored set is
        // copied into a new list, because the set returned by getStringSet must not be modified.
        return set == null ? value : new ArrayList<String>(set);
    }

    public static void putString(String key, String value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = WatsappStatusEarnsharedpreferance.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the write is on disk, so these writers do disk
        // work on whatever thread calls them.
        editor.commit();
    }

    /**
     * def_value is returned when the key is missing; a key stored with another type makes
     * getString throw ClassCastException.
     */
    public static String getString(String key, String def_value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return WatsappStatusEarnsharedpreferance.getString(key, def_value);
    }


    public static void putInt(String key, int value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = WatsappStatusEarnsharedpreferance.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int def_value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return WatsappStatusEarnsharedpreferance.getInt(key, def_value);
    }


    public static void putBoolean(String key, boolean value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = WatsappStatusEarnsharedpreferance.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean def_value) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return WatsappStatusEarnsharedpreferance.getBoolean(key, def_value);
    }

    public static boolean contains(String key) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        if (WatsappStatusEarnsharedpreferance.contains(key)) {
            return true;
        }
        return false;
    }


    public static void remove(String key) {
        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = WatsappStatusEarnsharedpreferance.edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Erases every key in the file, then empties Creator.followArray, so a single call clears
     * both.
     */
    public static void clearPreference() {

        WatsappStatusEarnsharedpreferance = Creator.getAppContext().getSharedPreferences(Constants.APP_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        WatsappStatusEarnsharedpreferance.edit().clear().commit();
        Creator.followArray.clear();
    }

}
