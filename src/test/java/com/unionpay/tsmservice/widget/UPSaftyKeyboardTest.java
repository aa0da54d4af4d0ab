/*
 * Checks the keyboard's message path: each call only queues a message on the main looper, so
 * idle() delivers it before listener calls, currentEditor and the showing state are asserted.
 */
package com.unionpay.tsmservice.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UPSaftyKeyboardTest {
    private final List<String> calls = new ArrayList<>();
    private final UPSaftyKeyboard keyboard = new UPSaftyKeyboard(
            Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView());

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showChangeEditorAndHide() {
        keyboard.setOnShowListener(() -> calls.add("show"));
        keyboard.setOnHideListener(() -> calls.add("hide"));
        keyboard.setOnEditorChangedListener(index -> calls.add("editor " + index));

        keyboard.show();
        idle();
        assertTrue(keyboard.isShowing());
        keyboard.changeEditor(2);
        idle();
        // currentEditor changes here only because an editor-changed listener is registered.
        assertEquals(2, keyboard.currentEditor);
        keyboard.hide();
        idle();
        assertFalse(keyboard.isShowing());
        assertEquals(Arrays.asList("show", "editor 2", "hide"), calls);
    }

    @Test
    public void withoutListenersTheEditorStaysAndHideStillHides() {
        keyboard.show();
        keyboard.changeEditor(3);
        keyboard.hide();
        idle();
        // Without listeners the editor change is dropped, leaving the default 0, yet hide still
        // dismisses.
        assertEquals(0, keyboard.currentEditor);
        assertFalse(keyboard.isShowing());
        // A what of 7 matches no case, so handleMessage returns false.
        assertFalse(new UPSaftyKeyboardCallback(keyboard).handleMessage(Message.obtain(null, 7)));
    }
}
