// Stand-in for the APICloud engine's module base class: a module belongs to one page.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    /** The engine calls this when the module's page closes. */
    public void onClean() {
    }
}
