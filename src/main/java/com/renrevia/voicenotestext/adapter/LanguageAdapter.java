/*
 * Feeds a list of notes to a list view as language names and narrows them with a title filter. The
 * constructor copies all items into the shown list; filter rebuilds that list and asks the view to
 * redraw; getView then reads the shown list by position and colours the entry that matches the
 * chosen language.
 */
package com.renrevia.voicenotestext.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevia.voicenotestext.R;
import com.renrevia.voicenotestext.VoiceNotesActivity;
import com.renrevia.voicenotestext.data.Note;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private ArrayList<Note> items;
	private LayoutInflater inflater;
	/**
	 * Static, so one list is shared by every adapter instance and is replaced whenever a new
	 * adapter is built; getCount and getView read only this list.
	 */
	public static ArrayList<Note> visibleItems;
	Context context;

	public LanguageAdapter(Context context, ArrayList<Note> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		visibleItems = new ArrayList<Note>();
		for (int i = 0; i < this.items.size(); i++) {
			visibleItems.add(this.items.get(i));
		}
	}

	/**
	 * Case-insensitive substring match on the title, so "en" keeps English and French but drops
	 * Hindi; an empty string restores every item.
	 */
	public void filter(String filterText) {
		visibleItems.clear();
		if (filterText.isEmpty()) {
			visibleItems.addAll(items);
		} else {

			for (Note item : items) {
				if (item.getTitle().toLowerCase().contains(filterText.toLowerCase())) {
					visibleItems.add(item);
				}
			}
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView label;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	/**
	 * Returns the position itself, boxed, not the note at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A fresh row is inflated only when there is no recycled view, and its label is kept in a
		// tag holder so that reused rows skip the findViewById lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.languageadapter_itemlist, null);

			holder = new ViewHolder();
			holder.label = convertView.findViewById(R.id.text_lang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The currently selected language is highlighted
		if (VoiceNotesActivity.selectedLanguage.equalsIgnoreCase(visibleItems.get(position).getTitle())) {
			// Text and colour are both set on each branch, because a recycled row may still carry
			// the highlight colour from an earlier position.
			holder.label.setText(visibleItems.get(position).getTitle());
			holder.label.setTextColor(context.getResources().getColor(R.color.highlight));
		} else {
			holder.label.setText(visibleItems.get(position).getTitle());
			holder.label.setTextColor(Color.BLACK);
		}

		return convertView;
	}
}
