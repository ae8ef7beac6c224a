package com.renrevia.voicenotestext.Util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * This class can be used to maintain "undo" and "redo" functionality within a
 * EditText object. This class uses
 * TextWatcher to observe the changes to the contents of the EditText and builds
 * a history as they occur. When undo/redo is requested, existing text is
 * replaced to match the history.
 */
public class TextUndoHelper {
	/**
	 * This private class represents a change in the text. It records the region
	 * of the text that changed, the old text in that region, and the new text
	 * in that region.
	 */
	private final class TextChange {
		private final int start;
		private final CharSequence oldText;
		private final CharSequence newText;

		public TextChange(final int start, final CharSequence oldText,
				final CharSequence newText) {
			this.start = start;
			this.oldText = oldText;
			this.newText = newText;
		}
	}

	/**
	 * This private class is a TextWatcher that observes changes to the TextView
	 * and builds a history of these as TextChange objects.
	 */
	private final class TextChangeWatcher implements TextWatcher {
		/**
		 * Set in beforeTextChanged and read in the following onTextChanged, which pairs the two
		 * into one TextChange.
		 */
		private CharSequence beforeText; // Stores the text before the change
		private CharSequence afterText; // Stores the text after the change

		/**
		 * This TextWatcher method is called when we are about to modify the
		 * text. We record the text that we are about to replace in this method.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (suppressChanges) {
				return;
			}
			// The count characters from start are the ones about to be replaced; a pure insertion
			// gives an empty sequence.
			beforeText = s.subSequence(start, start + count);
		}

		/**
		 * This TextWatcher method is called when we have made a modification to
		 * the text. We take the "before" text that we cached earlier and the
		 * "after" text that we grab from the TextView and compose it into a
		 * TextChange. The TextChange is pushed to our history.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (suppressChanges) {
				return;
			}
			// The count characters now at start replaced the cached beforeText.
			afterText = s.subSequence(start, start + count);
			history.push(new TextChange(start, beforeText, afterText));
		}

		/**
		 * Recording happens in the two methods above, so nothing is needed after the edit.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Unused, would be sent after onTextChanged
		}
	}

	/**
	 * This class represents our history of the changes to the TextView. We read
	 * and write to this *only* through the methods in this class.
	 */
	private final class ChangeHistory {
		private int position = 0; // Our position within this link list
		/**
		 * A negative value means no cap; push trims only when limit is zero or more.
		 */
		private int limit = -1; // Max size for the history
		private final LinkedList<TextChange> changes = new LinkedList<TextChange>();

		/**
		 * Adds a new TextChange to the end of the list. Maintains ordering and
		 * removes oldest entries that exceed the limit.
		 */
		private void push(TextChange c) {
			// Drops every entry at or past position, so a new edit after stepping back discards
			// the steps ahead of it. Example: [A,B,C] at position 1, push D, gives [A,D] at
			// position 2.
			while (changes.size() > position) {
				changes.removeLast();
			}
			changes.add(c);
			++position;
			if (limit >= 0) {
				trim();
			}
		}

		/**
		 * Fetches the next change that we should make when searching "forward"
		 * through the history. We track where we are in the history with the
		 * position member.
		 */
		private TextChange next() {
			// After a push, position equals the size, so this returns null until previous has
			// moved back.
			if (position >= changes.size()) {
				return null;
			}
			final TextChange change = changes.get(position);
			++position;
			return change;
		}

		/**
		 * Retrieve the change that we should make when searching "backwards"
		 * through the history.
		 */
		private TextChange previous() {
			if (position == 0) {
				return null;
			}
			--position;
			return changes.get(position);
		}

		/**
		 * This is called when we have exceeded our history limit. It removes
		 * the oldest entries until we are within the limit.
		 */
		private void trim() {
			// Each removal from the front shifts the remaining entries down by one, so position
			// follows; the clamp keeps it from going negative.
			while (changes.size() > limit) {
				changes.removeFirst();
				--position;
			}
			if (position < 0) {
				position = 0;
			}
		}
	}

	private boolean suppressChanges = false;
	private TextView textView;
	private ChangeHistory history;
	private TextChangeWatcher watcher;

	/**
	 * The constructor adds an observer to the TextView that we can use to
	 * observe the changes to the TextView. This TextWatcher is never removed.
	 * Going forward, we observe changes to the TextView
	 * through the TextWatcher and manage that state in this object.
	 */
	public TextUndoHelper(TextView view) {
		this.textView = view;
		this.history = new ChangeHistory();
		this.watcher = new TextChangeWatcher();
		// The watcher stays attached for the life of the view, so every later edit is recorded
		// unless suppressChanges is set.
		textView.addTextChangedListener(watcher);
	}

	/**
	 * Steps forward with next and writes newText over the oldText range, re-applying the change at
	 * position.
	 */
	public void redo() {
		final TextChange change = history.next();
		if (change == null) {
			return;
		}
		final Editable text = textView.getEditableText();

		final int start = change.start;
		// A null oldText counts as zero length, so the replace becomes an insertion at start.
		final int end = start + (change.oldText != null ? change.oldText.length() : 0);
		// Set while replaying so the watcher does not record the replay as a new change.
		suppressChanges = true;
		text.replace(start, end, change.newText);
		suppressChanges = false;
		
		// Remove the span
		UnderlineSpan[] ucs = text.getSpans(0, text.length(), UnderlineSpan.class);
	    // Clears every UnderlineSpan in the whole text, not just the replaced range.
	    for (UnderlineSpan uc : ucs) {
	        text.removeSpan(uc);
		}

		// Try to leave the cursor at a sane location.
		Selection.setSelection(text, (change.newText != null ? start
				+ change.newText.length() : start));
	}

	/**
	 * Steps back with previous and writes oldText over the newText range, reverting the most
	 * recent recorded change.
	 */
	public void undo() {
		final TextChange change = history.previous();
		if (change == null) {
			return;
		}
		final Editable text = textView.getEditableText();

		final int start = change.start;
		final int end = start + (change.newText != null ? change.newText.length() : 0);
		suppressChanges = true;
		text.replace(start, end, change.oldText);
		suppressChanges = false;
		
		// Remove the span
		UnderlineSpan[] ucs = text.getSpans(0, text.length(), UnderlineSpan.class);
	    for (UnderlineSpan uc : ucs) {
	        text.removeSpan(uc);
		}
		
		// Try to leave the cursor at a sane location.
		Selection.setSelection(text, (change.oldText != null ? start
				+ change.oldText.length() : start));
	}
}
