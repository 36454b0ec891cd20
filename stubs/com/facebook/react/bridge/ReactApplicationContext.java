// Stand-in for the React Native host bridge (com.facebook.react): a plain stand-in, not the real bridge.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
