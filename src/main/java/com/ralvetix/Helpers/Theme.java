/*
 * Holds app-wide theme and version data in a lazily created singleton. createData fills the fields
 * from a React Native ReadableMap, and the getters then serve notification code such as icon paths
 * and the accent color. getVersionData packs the version fields into a JSON object tagged with the
 * Android platform.
 */
package com.ralvetix.Helpers;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;

public class Theme {
    private String docIcon, musicIcon;
    private String themeColor;
    private int commonVersion;
    private String appVersion;

    private Theme(){}

    /**
     * volatile together with the synchronized getter makes every thread see the one instance once
     * it is assigned.
     */
    private volatile static Theme INSTANCE;

    public static synchronized Theme getInstance(){
        if ( INSTANCE == null ){
            INSTANCE = new Theme();
        }
        return INSTANCE;
    }

    public String getDocIcon() {
        return docIcon;
    }

    public int getColor(){
      // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
      // any other format. A null color maps to 0.
      return themeColor == null ? 0: Color.parseColor(themeColor);
    }

    public String getMusicIcon() {
        return musicIcon;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public JSONObject getVersionData(){
        try{
            JSONObject jsonObject = new JSONObject();
            if ( appVersion != null )  jsonObject.put("appVersion", appVersion);
            // A commonVersion of 0 counts as unset, so it is omitted, just as a null appVersion
            // is.
            if ( commonVersion != 0 )  jsonObject.put("commonVersion", commonVersion);
            jsonObject.put("platform", "android");

            return jsonObject;
        }catch ( Exception exception ){
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * The three icon and color keys are read unconditionally. The version keys are read only when
     * present, so a map that lacks them keeps the values from an earlier call.
     */
    public void createData(ReadableMap readableMap){
        docIcon = readableMap.getString("docIcon");
        musicIcon = readableMap.getString("musicIcon");
        themeColor = readableMap.getString("themeColor");
        if ( readableMap.hasKey("appVersion")){
            appVersion = readableMap.getString("appVersion");
        }
        if ( readableMap.hasKey("commonVersion")){
            commonVersion = readableMap.getInt("commonVersion");
        }
    }

}
