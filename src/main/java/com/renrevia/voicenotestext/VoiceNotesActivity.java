package com.renrevia.voicenotestext;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrevia.voicenotestext.Util.TextUndoHelper;
import com.renrevia.voicenotestext.adapter.LanguageAdapter;
import com.renrevia.voicenotestext.data.Note;
import com.renrevia.voicenotestext.data.NotesDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The note editor: speech and typing fill the note's text in the selected language, and save
 * stores it in NotesDatabase, as a new row or over the row it was opened from.
 */
public class VoiceNotesActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every screen and outlives this activity. It must equal an entry
     * of R.array.language_names, or languageCode() fails.
     */
    public static String selectedLanguage = "English (India)";
    /**
     * MyNotesActivity clears this once a note is tapped, so a later plain start of My notes opens
     * notes in the editor.
     */
    public static boolean pickNoteForResult = false;
    static final int REQUEST_SPEECH = 1;
    static final int REQUEST_PICK_NOTE = 2;
    EditText titleText, notesText;
    TextView languageText;
    Dialog languageDialog;
    TextUndoHelper undoHelper;
    NotesDatabase database;
    /**
     * Row id of the note being edited, or null for a new note.
     */
    String noteId;

    /**
     * The tag of selectedLanguage, looked up at the same index of the two language arrays.
     */
    private String languageCode() {
        // The two arrays must have the same length and order. A name missing from language_names
        // gives index -1, and the next line then throws ArrayIndexOutOfBoundsException.
        int index = Arrays.asList(getResources().getStringArray(R.array.language_names)).indexOf(selectedLanguage);
        return getResources().getStringArray(R.array.language_codes)[index];
    }

    /**
     * Fills the editor from the row with this id; save then updates that row.
     */
    private void loadNote(int id) {
        Cursor res = database.getNote(id);
        // No row leaves the editor and noteId as they were.
        if (res.getCount() > 0) {
            // Columns follow insertNote's order: 0 id, 1 title, 2 text, 3 and 4 the code, 5 the
            // language name, 6 the date.
            noteId = res.getString(0);
            titleText.setText(res.getString(1));
            notesText.setText(res.getString(2));
            // languageText is not set here. onResume runs after both onCreate and
            // onActivityResult, and it shows the new value.
            selectedLanguage = res.getString(5);
        }
        res.close();
    }

    private void saveNote() {
        String title = titleText.getText().toString();
        String detail = notesText.getText().toString();
        // Only the note text is checked, so an empty title is saved as it is. Text that is only
        // whitespace counts as empty.
        if (detail.trim().isEmpty()) {
            Toast.makeText(this, "Nothing to save", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = languageCode();
        // Day first on a 12-hour clock. The AM/PM marker follows the device locale.
        String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date());
        if (noteId == null) {
            // The same code fills both code columns. noteId stays null, so saving again inserts
            // another row.
            database.insertNote(title, detail, code, code, selectedLanguage, dateTime);
            Toast.makeText(this, "Note saved", Toast.LENGTH_SHORT).show();
        } else {
            database.updateNote(noteId, title, detail, code, code, selectedLanguage, dateTime);
            Toast.makeText(this, "Note updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A dialog listing the languages; typing filters the list and tapping one selects it.
     */
    private void showLanguageDialog() {
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        // Note only carries a name and code pair here, for the adapter.
        ArrayList<Note> languages = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Note language = new Note();
            language.setTitle(names[i]);
            language.setCode(codes[i]);
            languages.add(language);
        }
        final LanguageAdapter languageAdapter = new LanguageAdapter(this, languages);

        // A new dialog is made on each open, so the search always starts empty.
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog);
        EditText searchText = languageDialog.findViewById(R.id.edt_search);
        ListView languageList = languageDialog.findViewById(R.id.list_language);
        languageList.setAdapter(languageAdapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke and ignores case: "INDIA" matches both Indian
                // entries.
                languageAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem gives only the position, so the Note comes from the visible list.
                selectedLanguage = LanguageAdapter.visibleItems.get(i).getTitle();
                languageText.setText(selectedLanguage);
                languageDialog.dismiss();
            }
        });
        languageDialog.show();
    }

    private void startSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Read when speech starts, so a language chosen just before is used.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode());
        startActivityForResult(intent, REQUEST_SPEECH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SPEECH) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first result is used. The recognizer lists its results best first.
            if (results != null && !results.isEmpty()) {
                // Appended through the Editable, so undo can take it back.
                notesText.append(notesText.length() > 0 ? " " + results.get(0) : results.get(0));
            }
        } else if (requestCode == REQUEST_PICK_NOTE) {
            // Same extra key and default as in the intent handled in onCreate.
            loadNote(data.getIntExtra("file_id", 0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_mic:
                startSpeech();
                break;
            case R.id.btn_language:
                showLanguageDialog();
                break;
            case R.id.btn_undo:
                undoHelper.undo();
                break;
            case R.id.btn_redo:
                undoHelper.redo();
                break;
            case R.id.btn_save:
                saveNote();
                break;
            case R.id.btn_open:
                // MyNotesActivity returns the tapped note's id instead of opening it.
                pickNoteForResult = true;
                startActivityForResult(new Intent(this, MyNotesActivity.class), REQUEST_PICK_NOTE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicenotes_activity);

        //initialize database
        database = new NotesDatabase(this);

        titleText = findViewById(R.id.edt_title);
        notesText = findViewById(R.id.edt_notes);
        languageText = findViewById(R.id.txt_language);

        // Using View Listeners for Self views
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_mic).setOnClickListener(this);
        findViewById(R.id.btn_language).setOnClickListener(this);
        findViewById(R.id.btn_undo).setOnClickListener(this);
        findViewById(R.id.btn_redo).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);

        // Opened from MyNotesActivity: edit that note
        if (getIntent().getBooleanExtra("mynotes", false)) {
            loadNote(getIntent().getIntExtra("file_id", 0));
        }

        // Created after loading, so undo goes back no further than the note as it was opened.
        undoHelper = new TextUndoHelper(notesText);
    }

    /**
     * Shows selectedLanguage, which a loaded note, or MyNotesActivity's back, may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        languageText.setText(selectedLanguage);
    }
}
