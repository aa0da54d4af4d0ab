/*
 * Drives the keyboard in an activity and prints every listener call and the showing state, showing
 * the order in which queued messages reach the listeners.
 */
package com.unionpay.tsmservice.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The keyboard in an activity: three listeners, show, two editor changes, hide. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UPSaftyKeyboard keyboard = new UPSaftyKeyboard(activity.getWindow().getDecorView());
        keyboard.setOnShowListener(() -> System.out.println("onShow"));
        keyboard.setOnHideListener(() -> System.out.println("onHide"));
        keyboard.setOnEditorChangedListener(index -> System.out.println("onEditorChanged " + index));

        keyboard.show();
        // show displays the popup at once, but onShow prints only when the main looper is idled.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("showing: " + keyboard.isShowing());
        // Both editor changes and the hide stay queued until the next idle, which prints editor 1,
        // editor 2, then onHide and closes the popup.
        keyboard.changeEditor(1);
        keyboard.changeEditor(2);
        keyboard.hide();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("showing: " + keyboard.isShowing());
    }
}
