/*
 * Shows an array of Portal objects as rows inflated from main_screen_item with the activity's
 * inflater, each row showing the portal's image resource as its icon and its name as its title.
 * The count and items come straight from the array, and the row id is just the position.
 */
package sk.syberen.zoznamapp.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.ui.ZoznamAppActivity;

public final class MainScreenAdapter extends BaseAdapter {

	private final ZoznamAppActivity activity;
	private final Portal[] portals;

	public MainScreenAdapter(final ZoznamAppActivity activity,
			final Portal[] portals) {

		this.activity = activity;
		this.portals = portals;
	}

	@Override
	public int getCount() {
		return portals.length;
	}

	@Override
	public Object getItem(final int position) {
		return portals[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// A recycled row is reused, and both icon and title are set again below, so no data from
		// an earlier portal is left on it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.main_screen_item, null);
		}

		final ImageView icon = (ImageView) convertView
				.findViewById(R.id.mainScreenPortalIcon);
		final TextView title = (TextView) convertView
				.findViewById(R.id.mainScreenPortalTitle);

		icon.setImageResource(portals[position].getImage());
		title.setText(portals[position].getName());

		return convertView;
	}
}
