/*
 * Gives the app one SharedPreferences store, kept on the shared AppDelegate, plus typed getters
 * and setters over it. The first constructor call that finds no store creates one. On Android 6
 * and later this is an encrypted file, into which existing default preferences are copied and then
 * removed; below that it is the plain default file. Later instances reuse the store. While no
 * store exists, which happens when encrypted setup fails, each getter returns its default and each
 * setter does nothing.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

public class SharedPreferencesUtils {
    private static final String TAG = "SharedPreferencesUtils";
    private SharedPreferences normalPreferences = null;

    private String encryptedPreferencesFileName = "si_blueberry_pref";
    private Context mContext = null;
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Creates no store. The accessors use whatever store an earlier instance set on AppDelegate,
     * or fall back to defaults.
     */
    public SharedPreferencesUtils(){

    }

    public SharedPreferencesUtils(Context ctx) {
        this.mContext = ctx;

        // The store is created once per AppDelegate. If encrypted setup returned null, the store
        // stays null and the next construction tries again.
        if (appDelegate.getSharedPreferences() == null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                appDelegate.setSharedPreferences(initializeEncryptedSharedPreferencesManager(this.mContext));

                // If user is not using EncryptedSharedPreferences and just started using EncryptedSharedPreferences then copy shared preferences from normal preferences to EncryptedSharedPreferences.
                if (appDelegate.getSharedPreferences() != null) {
                    normalPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);

                    // Migration runs only while the default file still has entries. Clearing that
                    // file afterwards means a later run finds it empty and skips the copy.
                    if (!normalPreferences.getAll().isEmpty()){
                        copyPreferencesFromTo(normalPreferences, appDelegate.getSharedPreferences());
                        normalPreferences.edit().clear().commit();
                    }
                }
            }
            else{
                appDelegate.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this.mContext));
            }
        }
    }

    /**
     * Gets or creates the AES-256-GCM master key in the Android Keystore, then opens the named
     * file. Keys are encrypted with deterministic AES-256-SIV, so lookups by key still work, and
     * values with AES-256-GCM. If key or file setup throws, it prints the stack trace and returns
     * null.
     */
    public SharedPreferences initializeEncryptedSharedPreferencesManager(Context context) {
        SharedPreferences sharedPreferences;
        try {
            String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            sharedPreferences = EncryptedSharedPreferences.create(
                    encryptedPreferencesFileName,
                    mainKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            return sharedPreferences;
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Copy all preferences from one shared preferences to another, replacing the destination's content.
    public void copyPreferencesFromTo(SharedPreferences srcSP, SharedPreferences dstSP) {
        // Clearing first means the destination ends up holding exactly the source's entries of the
        // copied types.
        dstSP.edit().clear().commit();
        Map<String, ?> allEntries = srcSP.getAll();
        // Only Boolean, Float, Integer, Long and String values are copied; string sets and other
        // types are dropped. Each entry is committed on its own.
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof Boolean) {
                dstSP.edit().putBoolean(key, (Boolean) value).commit();
            } else if (value instanceof Float) {
                dstSP.edit().putFloat(key, (Float)value).commit();
            } else if (value instanceof Integer) {
                dstSP.edit().putInt(key, (Integer)value).commit();
            } else if (value instanceof Long) {
                dstSP.edit().putLong(key, (Long)value).commit();
            } else if (value instanceof String) {
                dstSP.edit().putString(key, ((String)value)).commit();
            }
        }
        dstSP.edit().commit();
    }

    public void setString(String key, String value, Context context){
        if (appDelegate.getSharedPreferences() != null) {
            SharedPreferences.Editor editor = appDelegate.getSharedPreferences().edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
    public void setInteger(String key, Integer value, Context context){
        if (appDelegate.getSharedPreferences() != null) {
            SharedPreferences.Editor editor = appDelegate.getSharedPreferences().edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }
    public void setFloat(String key, Float value, Context context){
        // A null Float is skipped here. The integer and boolean setters have no such check, so a
        // null value there throws on unboxing.
        if (appDelegate.getSharedPreferences() != null && value != null) {
            SharedPreferences.Editor editor = appDelegate.getSharedPreferences().edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }
    public void setBoolean(String key, Boolean value, Context context){
        if (appDelegate.getSharedPreferences() != null) {
            SharedPreferences.Editor editor = appDelegate.getSharedPreferences().edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }
    public String getString(String key, String defValue)
    {
        if (appDelegate.getSharedPreferences() != null) {
            return appDelegate.getSharedPreferences().getString(key, defValue);
        }
        return defValue;
    }
    public int getInt(String key, int defValue)
    {
        if (appDelegate.getSharedPreferences() != null) {
            return appDelegate.getSharedPreferences().getInt(key, defValue);
        }
        return defValue;
    }
    public float getFloat(String key, float defValue)
    {
        if (appDelegate.getSharedPreferences() != null) {
            return appDelegate.getSharedPreferences().getFloat(key, defValue);
        }
        return defValue;
    }
    public boolean getBoolean(String key, boolean defValue)
    {
        if (appDelegate.getSharedPreferences() != null) {
            return appDelegate.getSharedPreferences().getBoolean(key, defValue);
        }

        return defValue;
    }

    public long getLong(String key, long defValue)
    {
        if (appDelegate.getSharedPreferences() != null) {
            return appDelegate.getSharedPreferences().getLong(key, defValue);
        }

        return defValue;
    }

    /**
     * Unlike the other accessors, this does not check for a missing store, so a store must already
     * exist.
     */
    public void clear(){
        appDelegate.getSharedPreferences().edit().clear().commit();
    }

    public String getEncryptedPreferencesFileName() {
        return encryptedPreferencesFileName;
    }

    /**
     * The constructor reads the file name while building the store, so a name set here only
     * affects later direct calls to initializeEncryptedSharedPreferencesManager.
     */
    public void setEncryptedPreferencesFileName(String encryptedPreferencesFileName) {
        this.encryptedPreferencesFileName = encryptedPreferencesFileName;
    }
}
