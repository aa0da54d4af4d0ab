/*
 * Routes handler messages to the keyboard's listeners: 0 reports show, 2 passes the editor index
 * from arg1, 1 reports hide and dismisses, and any other code returns false so it stays unhandled.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboardCallback
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboardCallback(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  @Override
  public final boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return false;
    case 0:
      if (this.keyboard.showListener != null)
        this.keyboard.showListener.onShow();
      return true;
    case 2:
      if (this.keyboard.editorChangedListener != null)
      {
        // The editor index is stored only when a listener is registered.
        this.keyboard.currentEditor = msg.arg1;
        this.keyboard.editorChangedListener.onEditorChanged(this.keyboard.currentEditor);
      }
      return true;
    // Case 1 leaves the switch and runs the hide steps below.
    case 1:
    }
    if (this.keyboard.hideListener != null)
      this.keyboard.hideListener.onHide();
    UPSaftyKeyboard.dismissKeyboard(this.keyboard);
    return true;
  }
}
