/*
 * One criteria option; its label getter trims surrounding whitespace.
 */
package sk.syberen.zoznamapp.model;

public final class SearchCriteriaItem {
	private String label;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label.trim();
	}
}
