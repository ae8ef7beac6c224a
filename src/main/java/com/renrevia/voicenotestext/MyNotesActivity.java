/*
 * Lists saved notes from NotesDatabase and lets the user open, pick, share or delete them.
 * onCreate sets up the ads and views, then loadNotes copies every cursor row into notesMap under
 * keys 0..n-1. NotesAdapter reads that same map by list position, so positions and keys must stay
 * aligned. The static VoiceNotesActivity.pickNoteForResult flag decides whether a tapped note
 * opens in VoiceNotesActivity or is returned as this activity's result, and the pick paths clear
 * it. A single delete rebuilds the shared map from the database in place, while delete-all
 * relaunches the activity so it reloads.
 */
package com.renrevia.voicenotestext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renrevia.voicenotestext.Util.MyTextView;
import com.renrevia.voicenotestext.data.NotesDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MyNotesActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Shared with NotesAdapter as its items. The key is the list position and the value holds the
     * seven cursor columns as strings: index 0 is the row id, 1 the title, 2 the note text and 6
     * the date-time shown in the row.
     */
    HashMap<Integer, ArrayList<String>> notesMap = new HashMap<Integer, ArrayList<String>>();
    NotesDatabase database;
    ListView notesList;
    NotesAdapter adapter;
    ImageView backButton, deleteAllButton;
    MyTextView emptyText;
    /**
     * Next key for loadNotes. It is not reset here, so the map starts from key 0 only because
     * loadNotes runs once, from onCreate.
     */
    int noteCount = 0;
    /**
     * Row id of the last tapped note, parsed from column 0 and sent as the file_id extra.
     */
    int fileId;
    InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Reads all rows and switches between the empty message and the list; with zero rows the
     * delete-all button is hidden too. Each row becomes a seven-string list keyed by noteCount, so
     * three rows give keys 0, 1 and 2.
     */
    private void loadNotes() {
        Cursor res = database.getAllNotes();
        if (res.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            notesList.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            notesList.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.VISIBLE);
            while (res.moveToNext()) {
                ArrayList<String> list = new ArrayList<>();
                list.add(res.getString(0));
                list.add(res.getString(1));
                list.add(res.getString(2));
                list.add(res.getString(3));
                list.add(res.getString(4));
                list.add(res.getString(5));
                list.add(res.getString(6));
                notesMap.put(noteCount, list);
                noteCount++;
            }
        }
        // The cursor is closed on both branches, including the empty one.
        res.close();
    }

    @Override
    public void onBackPressed() {
        // Reset the selected language to the default
        VoiceNotesActivity.selectedLanguage = "English (India)";
        // In normal mode the screen just closes. The interstitial is shown only if it has already
        // finished loading; otherwise the miss is logged.
        if (!VoiceNotesActivity.pickNoteForResult) {
            finish();

            //Show Advertisement
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else {
            // In pick mode the flag is cleared before returning RESULT_CANCELED with an empty
            // intent. The caller therefore gets no file_id, and a later launch starts in normal
            // mode.
            VoiceNotesActivity.pickNoteForResult = false;
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            //Show Advertisement
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener. It reuses the back-key path so the
        // language reset and ad logic also run.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynotes_activity);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.id_app));
        // Initialize the Interstitial ADS
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Once an interstitial closes, a fresh one is requested so the next exit can show an ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        //Initialize the BANNER ADS
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //initialize database
        database = new NotesDatabase(this);

        backButton = findViewById(R.id.btn_back);
        notesList = findViewById(R.id.mynotes_list);
        emptyText = findViewById(R.id.txtempty);

        // Using View Listeners for Self views
        backButton.setOnClickListener(this);

        //Button as a icon
        deleteAllButton = findViewById(R.id.btn_delete_all);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog d = new AlertDialog.Builder(MyNotesActivity.this)
                        .setMessage("Do you really want to delete all notes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletes by the id in column 0 of each entry. Keys run 0..size-1,
                                // so get(j) reaches every loaded note.
                                for (int j = 0; j < notesMap.size(); j++) {
                                    database.deleteNote(notesMap.get(j).get(0));
                                }
                                // Restart the activity without animation
                                finish();
                                // finish plus startActivity(getIntent()) creates a new instance
                                // that reloads from the database. overridePendingTransition(0, 0)
                                // around both calls suppresses the exit and enter animations, so
                                // it looks like an in-place refresh.
                                overridePendingTransition(0, 0);
                                startActivity(getIntent());
                                overridePendingTransition(0, 0);
                                Toast.makeText(MyNotesActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // No needs no action, because the dialog dismisses itself.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .create();
                // Back and outside touches cannot dismiss the dialog, so the user must choose Yes
                // or No.
                d.setCancelable(false);
                d.show();
            }
        });

        // Load the saved notes
        loadNotes();

        // The adapter receives notesMap itself, not a copy, so changes made through adapter.items
        // are what both the list and the item-click handler see.
        adapter = new NotesAdapter(this, notesMap);
        notesList.setAdapter(adapter);
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is also the map key, and column 0 holds the note's row id.
                fileId = Integer.parseInt(notesMap.get(i).get(0));
                // Normal mode opens the note in VoiceNotesActivity with mynotes=true. Pick mode
                // clears the flag and returns the id with RESULT_OK. Both paths then finish this
                // screen.
                if (!VoiceNotesActivity.pickNoteForResult) {
                    Intent intent = new Intent(MyNotesActivity.this, VoiceNotesActivity.class);
                    intent.putExtra("file_id", fileId);
                    intent.putExtra("mynotes", true);
                    startActivity(intent);
                } else {
                    VoiceNotesActivity.pickNoteForResult = false;
                    Intent intent = new Intent();
                    intent.putExtra("file_id", fileId);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * ***** Adapter Class for the Custom List View *****
     */
    class NotesAdapter extends BaseAdapter {
        /**
         * A separate NotesDatabase from the activity's, used for single deletes and the reload
         * that follows.
         */
        NotesDatabase dbHelper;
        /**
         * getView reassigns these view fields for every row, so they only ever refer to the most
         * recently bound row. Click handlers therefore work from position, not from these fields.
         */
        MyTextView recordText, dateTimeText;
        TextView notesText;
        Context context;
        HashMap<Integer, ArrayList<String>> items;
        LayoutInflater inflater;
        /**
         * Holds the row last bound by getView and is overwritten on each call.
         */
        ArrayList<String> currentRow = new ArrayList<>();
        ImageView deleteButton, shareButton;

        /**
         * ***** Adapter Class Constructor *****
         */
        public NotesAdapter(MyNotesActivity activity, HashMap<Integer, ArrayList<String>> myNotesPairs) {
            context = activity;
            items = myNotesPairs;
            inflater = LayoutInflater.from(context);
            dbHelper = new NotesDatabase(activity);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the note data; the position doubles as the notesMap
            // key.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused.
            View view = inflater.inflate(R.layout.notes_itemlist, null);
            recordText = view.findViewById(R.id.display_record);
            dateTimeText = view.findViewById(R.id.display_datetime);
            notesText = view.findViewById(R.id.display_notes);
            deleteButton = view.findViewById(R.id.btn_vdelete);
            shareButton = view.findViewById(R.id.btn_vshare);
            currentRow = items.get(position);

            // The row shows the title from column 1, the note text from column 2 and the date-time
            // from column 6.
            recordText.setText(currentRow.get(1));
            notesText.setText(currentRow.get(2));
            dateTimeText.setText(currentRow.get(6));

            // Show the empty text when there are no notes
            if (items.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                notesList.setVisibility(View.GONE);
            }

            // The listener keeps this adapter and the row position so that the confirmation step
            // can find the note later.
            deleteButton.setOnClickListener(new DeleteClickListener(this, position));

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is looked up at click time by its bound position, so the share text
                    // uses that row's current title and note.
                    String title = items.get(position).get(1);
                    String note = items.get(position).get(2);
                    // Builds a plain-text message with the title and note, followed by an
                    // invitation carrying the app name and the store link for this package.
                    String sharingApp = "Title : " + title + "\n\nNote : " + note + ".\n\n" + " I created this note using this awesome application " + (getResources().getString(R.string.app_name)) + " .click the link to download now " + "http://play.google.com/store/apps/details?id=" + getPackageName();

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingApp);
                    // createChooser always shows the share picker instead of sending straight to a
                    // default app.
                    Intent shareIntent = Intent.createChooser(sharingIntent, "Share Using");
                    startActivity(shareIntent);
                }
            });
            return view;
        }

        /**
         * Delete works in two steps: this listener opens a confirmation dialog, and
         * ConfirmDeleteListener, attached to both buttons, does the delete.
         */
        class DeleteClickListener implements View.OnClickListener {
            final NotesAdapter notesAdapter;
            final int position;

            DeleteClickListener(NotesAdapter notesAdapter, int position) {
                this.notesAdapter = notesAdapter;
                this.position = position;
            }

            @Override
            public void onClick(View view) {

                // One listener serves both buttons and branches on the button constant it
                // receives.
                DialogInterface.OnClickListener confirmDeleteListener = new ConfirmDeleteListener(this);
                final AlertDialog dia = new AlertDialog.Builder(notesAdapter.context)
                        .setMessage("Are you sure to delete ?")
                        .setNegativeButton("No", confirmDeleteListener)
                        .setPositiveButton("Yes", confirmDeleteListener)
                        .show();
                // Styling runs after show(), because the message view and buttons are looked up
                // from the displayed dialog; getButton returns null before the dialog is created.
                TextView textView = dia.findViewById(android.R.id.message);
                TextView button1 = dia.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView button2 = dia.getButton(DialogInterface.BUTTON_NEGATIVE);
                // The font is loaded from the app asset appfont.otf each time this dialog opens.
                Typeface face = Typeface.createFromAsset(notesAdapter.context.getAssets(), "appfont.otf");
                textView.setTypeface(face);
                textView.setTextSize(18);
                button2.setTextSize(16);
                button1.setTextSize(16);
                // Both buttons get the same color.
                button1.setTextColor(Color.parseColor("#880E4F"));
                button2.setTextColor(Color.parseColor("#880E4F"));
            }

            class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                final DeleteClickListener deleteClickListener;

                ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
                    this.deleteClickListener = deleteClickListener;
                }

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            // No cancels the dialog and changes nothing.
                            dialogInterface.cancel();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            // Column 0 of the row at the stored position is the database id to
                            // delete.
                            String id = deleteClickListener.notesAdapter.items.get(deleteClickListener.position).get(0); //to get the id of the row
                            deleteClickListener.notesAdapter.dbHelper.deleteNote(id);
                            // The entry is removed, then the map is cleared and refilled from the
                            // database so the keys are again 0..n-1. For example, deleting
                            // position 1 of 3 leaves two rows keyed 0 and 1, matching the
                            // adapter's positions.
                            deleteClickListener.notesAdapter.items.remove(deleteClickListener.position);

                            // putting all table values on the list after deleting notes
                            Cursor res = deleteClickListener.notesAdapter.dbHelper.getAllNotes();
                            deleteClickListener.notesAdapter.items.clear();
                            // A local counter, separate from the activity's noteCount field.
                            int noteCount = 0;
                            while (res.moveToNext()) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(res.getString(0));
                                list.add(res.getString(1));
                                list.add(res.getString(2));
                                list.add(res.getString(3));
                                list.add(res.getString(4));
                                list.add(res.getString(5));
                                list.add(res.getString(6));
                                deleteClickListener.notesAdapter.items.put(noteCount, list);
                                noteCount++;
                            }
                            res.close();

                            // Refreshes the list, then shows the empty message instead of the list
                            // once no notes remain.
                            deleteClickListener.notesAdapter.notifyDataSetChanged();
                            if (deleteClickListener.notesAdapter.items.isEmpty()) {
                                emptyText.setVisibility(View.VISIBLE);
                                notesList.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                notesList.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    }
}
