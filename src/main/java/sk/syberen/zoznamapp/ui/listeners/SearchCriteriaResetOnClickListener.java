/*
 * A click disables the reset button and selects the spinner's first entry; together with the
 * spinner's selection listener, position 0 is the state in which the button stays disabled.
 */
package sk.syberen.zoznamapp.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

public final class SearchCriteriaResetOnClickListener implements
		View.OnClickListener {

	private final Button resetButton;
	private final Spinner spinner;

	public SearchCriteriaResetOnClickListener(final Button resetButton,
			final Spinner spinner) {
		this.resetButton = resetButton;
		this.spinner = spinner;
	}

	@Override
	public void onClick(final View v) {
		resetButton.setEnabled(false);
		spinner.setSelection(0);
	}
}
