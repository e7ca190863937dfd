/*
 * Feeds a Spinner from a list of criterion strings, drawing the closed spinner with the layout
 * given to the constructor and each open dropdown row with the fixed spinner_dark_dropdown layout.
 * Both public overrides drop the parent and hand off to a private helper that reuses convertView
 * when given, inflates a new view otherwise, and sets its R.id.text1 TextView to the string at
 * position. Both layouts must therefore hold a TextView with id text1.
 */
package sk.syberen.zoznamapp.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import sk.syberen.zoznamapp.R;

public final class CriteriaSpinnerAdapter extends ArrayAdapter<String>
		implements SpinnerAdapter {

	private final LayoutInflater inflater;
	private final int resourceId;
	private final List<String> items;

	public CriteriaSpinnerAdapter(final Context context,
			final int textViewResourceId, final List<String> items) {
		super(context, textViewResourceId, items);

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resourceId = textViewResourceId;
		// Row text is read from this list, not through getItem.
		this.items = items;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		return getView(position, convertView);
	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		return getViewDropDown(position, convertView);
	}

	private View getView(int position, View convertView) {

		// A recycled view is kept as it is, and only its text is replaced.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
		}

		final TextView text = (TextView) convertView.findViewById(R.id.text1);
		text.setText(items.get(position));

		return convertView;
	}

	private View getViewDropDown(int position, View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_dark_dropdown, null);
		}

		final TextView text = (TextView) convertView.findViewById(R.id.text1);
		text.setText(items.get(position));

		return convertView;
	}
}
