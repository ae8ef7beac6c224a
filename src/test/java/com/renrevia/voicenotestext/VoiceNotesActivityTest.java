/*
 * Robolectric tests of VoiceNotesActivity. Each test builds a fresh editor, clicks its buttons,
 * and answers the activities it starts by feeding results back through the activity shadow. It
 * then checks the note text, the chosen language or the rows in NotesDatabase. Opening a saved
 * note is tested both ways: from the intent MyNotesActivity starts, and from the result
 * MyNotesActivity returns when the editor asks it to pick a note.
 */
package com.renrevia.voicenotestext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;

import com.renrevia.voicenotestext.data.NotesDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The note editor: speech, language, undo and redo, saving, and opening saved notes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotesActivityTest {
    /**
     * This is the database the activities open, so rows inserted here are the ones MyNotesActivity
     * lists and the editor updates.
     */
    private final NotesDatabase database = new NotesDatabase(RuntimeEnvironment.getApplication());
    private VoiceNotesActivity editor;

    @Before
    public void openEditor() {
        // Static, so it outlives each test's activities.
        VoiceNotesActivity.selectedLanguage = "English (India)";
        editor = Robolectric.buildActivity(VoiceNotesActivity.class).setup().get();
    }

    /** Taps the first note on My notes, started with the given intent, and returns that screen. */
    private static MyNotesActivity tapFirstNote(Intent intent) {
        MyNotesActivity myNotes = Robolectric.buildActivity(MyNotesActivity.class, intent).setup().get();
        // Clicks list position 0. Depending on the intent and the pick flag, the screen either
        // starts the editor or returns a result, as the two tests that use this helper show.
        myNotes.notesList.performItemClick(null, 0, 0);
        return myNotes;
    }

    private static Cursor onlyNote(NotesDatabase database) {
        Cursor notes = database.getAllNotes();
        // Asserts exactly one row, so a save that inserted instead of updating would fail here.
        // The cursor is moved to that row before any column is read.
        assertEquals(1, notes.getCount());
        notes.moveToFirst();
        return notes;
    }

    @Test
    public void speechIsAddedToTheEndOfTheNote() {
        editor.notesText.setText("Buy");
        editor.findViewById(R.id.btn_mic).performClick();
        Intent speech = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // "English (India)" maps to "en-IN" through the name and code arrays, matched by index.
        assertEquals("en-IN", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("fresh milk", "fresh silk")));
        shadowOf(editor).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("Buy fresh milk", editor.notesText.getText().toString());
    }

    @Test
    public void languageIsSearchedAndChosen() {
        editor.findViewById(R.id.btn_language).performClick();
        EditText search = editor.languageDialog.findViewById(R.id.edt_search);
        ListView languages = editor.languageDialog.findViewById(R.id.list_language);
        // The filter ignores case. "INDIA" matches two of the seven languages, and an empty search
        // brings all seven back.
        search.setText("INDIA");
        assertEquals(2, languages.getAdapter().getCount());
        search.setText("");
        assertEquals(7, languages.getAdapter().getCount());

        search.setText("hindi");
        // Position 0 here refers to the filtered list. Picking it sets the static language and the
        // label and closes the dialog, and the next speech request then asks for hi-IN.
        languages.performItemClick(null, 0, 0);
        assertEquals("Hindi (India)", VoiceNotesActivity.selectedLanguage);
        assertEquals("Hindi (India)", editor.languageText.getText().toString());
        assertFalse(editor.languageDialog.isShowing());
        editor.findViewById(R.id.btn_mic).performClick();
        assertEquals("hi-IN", shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void undoAndRedoTheNoteText() {
        editor.notesText.append("one");
        editor.notesText.append(" two");
        // Each append is one undo step, because the helper is created in onCreate and watches the
        // edits that come after it.
        editor.findViewById(R.id.btn_undo).performClick();
        assertEquals("one", editor.notesText.getText().toString());
        editor.findViewById(R.id.btn_redo).performClick();
        assertEquals("one two", editor.notesText.getText().toString());
    }

    @Test
    public void savesANewNoteButNotAnEmptyOne() {
        // A save with empty note text is refused with a toast, and no row is written.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
        assertEquals(0, database.getAllNotes().getCount());

        editor.titleText.setText("Shopping");
        editor.notesText.setText("milk and bread");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        Cursor note = onlyNote(database);
        // Columns 1 to 5 hold the title, the note, the language code twice and the language name.
        // Column 6 is the save time, so only its dd-MM-yyyy hh:mm shape is checked, and the AM/PM
        // part is left open because it depends on the locale.
        assertEquals(Arrays.asList("Shopping", "milk and bread", "en-IN", "en-IN", "English (India)"),
                Arrays.asList(note.getString(1), note.getString(2), note.getString(3), note.getString(4), note.getString(5)));
        assertTrue(note.getString(6), note.getString(6).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d .+"));
    }

    @Test
    public void editsANoteOpenedFromMyNotes() {
        database.insertNote("Call", "ring the bank", "hi-IN", "hi-IN", "Hindi (India)", "02-12-2026 10:30 AM");
        // With a plain intent, the tap starts the editor. That started intent is passed on
        // unchanged, so the editor loads the tapped row and its language.
        MyNotesActivity myNotes = tapFirstNote(new Intent());
        Intent opened = shadowOf(myNotes).getNextStartedActivity();
        VoiceNotesActivity editing = Robolectric.buildActivity(VoiceNotesActivity.class, opened).setup().get();
        assertEquals("Call", editing.titleText.getText().toString());
        assertEquals("ring the bank", editing.notesText.getText().toString());
        assertEquals("Hindi (India)", editing.languageText.getText().toString());

        editing.notesText.setText("ring the bank at noon");
        editing.findViewById(R.id.btn_save).performClick();
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());
        // There is still only one row, because the editor kept the opened row's id and updated
        // that row.
        assertEquals("ring the bank at noon", onlyNote(database).getString(2));
    }

    @Test
    public void opensASavedNoteFromTheEditor() {
        database.insertNote("Call", "ring the bank", "en-IN", "en-IN", "English (India)", "02-12-2026 10:30 AM");
        editor.findViewById(R.id.btn_open).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MyNotesActivity.class.getName(), pick.getComponent().getClassName());

        MyNotesActivity myNotes = tapFirstNote(pick);
        // Tapping in pick mode clears the static flag and returns RESULT_OK with the note's id,
        // which the editor then loads.
        assertFalse(VoiceNotesActivity.pickNoteForResult);
        assertEquals(Activity.RESULT_OK, shadowOf(myNotes).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(myNotes).getResultIntent());
        assertEquals("ring the bank", editor.notesText.getText().toString());

        editor.notesText.setText("ring the bank today");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("ring the bank today", onlyNote(database).getString(2));

        editor.findViewById(R.id.btn_back).performClick();
        // Back finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
