/*
 * Writes single typed values to the app's default SharedPreferences file, and each call commits
 * synchronously before it returns. SharedPreferencesUtils copies this default file into its
 * encrypted store and then empties it the first time it sets up on Android 6 and later.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SavePreferencesMethods {
    /**
     * Returns the key it was given, not the stored value.
     */
    public String SavePreferencesString(String preferenceName, String preferenceValue, Context ctx){
        Log.d("String ", preferenceValue);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // commit blocks until the value is written to disk, unlike apply.
        editor.commit();
        return preferenceName;
    }
    public void SavePreferencesInteger(String preferenceName, Integer preferenceValue, Context ctx){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putInt takes a primitive, so a null Integer throws on unboxing; the float and boolean
        // variants behave the same way.
        editor.putInt(preferenceName, preferenceValue);
        editor.commit();
    }
    public void SavePreferencesFloat(String preferenceName, Float preferenceValue, Context ctx){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(preferenceName, preferenceValue);
        editor.commit();
    }
    public void SavePreferencesBoolean(String preferenceName, Boolean preferenceValue, Context ctx){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.commit();
    }
}
