/*
 * Callback that receives a generated Bitmap when generation completes.
 */
package com.ralvetix.Helpers;

import android.graphics.Bitmap;

public interface OnBitmapGenerationComplete {
    void onBitmapGenerationComplete(Bitmap bitmap);
}
