// Stand-in for the APICloud engine's application delegate, which the engine runs at app creation.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public class ApplicationDelegate {
    public void onApplicationCreate(Context context, AppInfo info) {
    }
}
