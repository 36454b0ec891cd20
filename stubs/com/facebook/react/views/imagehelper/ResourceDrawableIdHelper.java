// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
// Turns a drawable's name into its resource id through the app's resources.
package com.facebook.react.views.imagehelper;

import android.content.Context;

public class ResourceDrawableIdHelper {
    private static final ResourceDrawableIdHelper INSTANCE = new ResourceDrawableIdHelper();

    public static ResourceDrawableIdHelper getInstance() {
        return INSTANCE;
    }

    public int getResourceDrawableId(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
