/*
 * Tests TextUndoHelper on a plain EditText. Each append counts as one undo step, and an edit made
 * after an undo clears what redo would have reapplied.
 */
package com.renrevia.voicenotestext.Util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextUndoHelperTest {
    @Test
    public void newEditAfterUndoDropsWhatRedoWouldReapply() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        TextUndoHelper helper = new TextUndoHelper(text);
        text.append("one");
        text.append(" two");
        helper.undo();
        // " three" lands on the "one" left by the undo, so the undone " two" is lost. Redo then
        // changes nothing, the undos step back to empty, and redo restores "one".
        text.append(" three");
        helper.redo();
        assertEquals("one three", text.getText().toString());
        helper.undo();
        helper.undo();
        helper.undo();
        assertEquals("", text.getText().toString());
        helper.redo();
        assertEquals("one", text.getText().toString());
    }
}
