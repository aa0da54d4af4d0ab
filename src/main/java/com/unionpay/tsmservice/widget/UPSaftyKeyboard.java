package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A keyboard shown at the bottom of its parent view. Show, hide and editor changes reach the
 * listeners through a Handler on the main looper, whose callback is UPSaftyKeyboardCallback.
 */
public class UPSaftyKeyboard extends PopupWindow {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangedListener {
        void onEditorChanged(int index);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangedListener editorChangedListener;
    int currentEditor;

    private final View parent;
    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboardCallback(this));

    public UPSaftyKeyboard(View parent) {
        super(new View(parent.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parent = parent;
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void setOnEditorChangedListener(OnEditorChangedListener listener) {
        editorChangedListener = listener;
    }

    public void show() {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    public void changeEditor(int index) {
        handler.obtainMessage(2, index, 0).sendToTarget();
    }

    // The keyboard's own hide work, run by the callback on what 1.
    static void dismissKeyboard(UPSaftyKeyboard keyboard) {
        keyboard.dismiss();
    }
}
