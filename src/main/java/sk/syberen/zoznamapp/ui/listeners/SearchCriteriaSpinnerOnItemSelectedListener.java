/*
 * Keeps the reset button enabled only while the spinner shows an entry past the first: position 0
 * disables it, any other position enables it, and losing the selection leaves it as it is.
 */
package sk.syberen.zoznamapp.ui.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class SearchCriteriaSpinnerOnItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	private final Button resetButton;

	public SearchCriteriaSpinnerOnItemSelectedListener(
			final Button resetButton) {
		this.resetButton = resetButton;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		if (position == 0) {
			resetButton.setEnabled(false);
		} else {
			resetButton.setEnabled(true);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		// Do nothing.
	}
}
