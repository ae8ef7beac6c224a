/*
 * Robolectric tests of MyNotesActivity against a real NotesDatabase. Each test seeds rows through
 * insertNote and then builds the activity so it reads them. It then checks the adapter rows and
 * the visibility of the empty text, the list and the delete-all button, or it drives the delete
 * and share buttons and answers the AlertDialog they raise. Rows are always inserted before setup.
 * For a dialog, the button is clicked and the looper idled before the result is checked.
 */
package com.renrevia.voicenotestext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrevia.voicenotestext.data.NotesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The list of saved notes: showing, deleting and sharing them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNotesActivityTest {
    /**
     * Opens the same database the activity uses, through the application context, so rows inserted
     * here are the ones the activity lists.
     */
    private final NotesDatabase database = new NotesDatabase(RuntimeEnvironment.getApplication());

    /**
     * The inserts must come before setup, because the activity reads the rows when it is created.
     * "Call" is inserted second and has the later date.
     */
    private MyNotesActivity withTwoNotes() {
        database.insertNote("Shopping", "milk and bread", "en-IN", "en-IN", "English (India)", "01-12-2026 09:00 AM");
        database.insertNote("Call", "ring the bank", "en-IN", "en-IN", "English (India)", "02-12-2026 10:30 AM");
        return Robolectric.buildActivity(MyNotesActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the listener run, because an AlertDialog button click reaches its listener
        // through a message posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNotesNewestFirst() {
        MyNotesActivity activity = withTwoNotes();
        assertEquals(2, activity.notesList.getAdapter().getCount());
        View row = activity.adapter.getView(0, null, activity.notesList);
        // Row 0 is "Call", the second note inserted, so newer notes come first. Both its id and
        // its date are the later ones, so this test does not tell which of the two sets the order.
        assertEquals("Call", text(row, R.id.display_record));
        assertEquals("ring the bank", text(row, R.id.display_notes));
        assertEquals("02-12-2026 10:30 AM", text(row, R.id.display_datetime));
        assertEquals("Shopping", text(activity.adapter.getView(1, null, activity.notesList), R.id.display_record));
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void showsEmptyTextWithoutNotes() {
        MyNotesActivity activity = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.notesList.getVisibility());
        assertEquals(View.GONE, activity.deleteAllButton.getVisibility());
    }

    @Test
    public void deletesOneNoteAfterYes() {
        MyNotesActivity activity = withTwoNotes();
        View row = activity.adapter.getView(0, null, activity.notesList);
        row.findViewById(R.id.btn_vdelete).performClick();
        // Answering no keeps both rows. The same row's button is then clicked again and answered
        // yes, which deletes "Call" and leaves "Shopping" at position 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, database.getAllNotes().getCount());

        row.findViewById(R.id.btn_vdelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, database.getAllNotes().getCount());
        // The adapter count drops as well, so the list on screen is refreshed along with the
        // table.
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Shopping", text(activity.adapter.getView(0, null, activity.notesList), R.id.display_record));
    }

    @Test
    public void deletesAllNotes() {
        MyNotesActivity activity = withTwoNotes();
        activity.deleteAllButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, database.getAllNotes().getCount());
        // After deleting all notes, the activity finishes and starts itself again, so the next
        // started screen is a new MyNotesActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MyNotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesOneNote() {
        MyNotesActivity activity = withTwoNotes();
        activity.adapter.getView(1, null, activity.notesList).findViewById(R.id.btn_vshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Position 1 is "Shopping", the older note. The shared text opens with its title and note
        // in this form, and startsWith lets anything after the period vary.
        assertTrue(text, text.startsWith("Title : Shopping\n\nNote : milk and bread."));
    }
}
