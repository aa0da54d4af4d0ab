// Stand-in for the APICloud engine's utilities: only the external storage path.
package com.uzmap.pkg.uzkit;

import android.os.Environment;

public class UZUtility {
    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
