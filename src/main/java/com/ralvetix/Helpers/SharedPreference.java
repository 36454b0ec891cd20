/*
 * Wraps one private preferences file named "keypreference" with typed getters and setters. The
 * constructor opens the file and creates a single editor that every write reuses. Each setter
 * stages one value and calls apply(), so the write to disk happens asynchronously.
 */
package com.ralvetix.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context ctx;
    public SharedPreference( Context ctx){
        this.ctx = ctx;
        // MODE_PRIVATE keeps the file readable only by this app's user ID. Every instance built
        // from any Context opens the same named file.
        sharedPreferences = ctx.getSharedPreferences("keypreference", Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime, so the put and clear methods all stage
        // changes on it before applying.
        editor = sharedPreferences.edit();
    }

    public void putString(String tag, String string){
        editor.putString(tag, string);
        editor.apply();
    }

    public void putLong(String tag, long value){
        editor.putLong(tag, value);
        editor.apply();
    }
    public void putBoolean(String tag, boolean value){
        editor.putBoolean(tag, value);
        editor.apply();
    }

    public String getString(String key){
        // A missing key yields the literal "default", not null, so callers must compare against
        // that string.
        return sharedPreferences.getString(key, "default");
    }
    public String getString(String key, String defValue){
        return sharedPreferences.getString(key, defValue);
    }

    public long getLong( String key,long defValue){ return sharedPreferences.getLong(key, defValue); }

    public int getInt(String key, int defaultValue){
        return 0;
    }

    public float getFloat(String key, float defaultValue){
        return 0;
    }
    public boolean getBoolean(String key, boolean defValue){return sharedPreferences.getBoolean(key, defValue);}

    public void clear(){
        // Removes every key in this file, not only keys written through this instance.
        editor.clear();
        editor.apply();
    }

}
