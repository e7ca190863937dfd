/*
 * Gson target for a criteria response: the array of wrapped items to unwrap.
 */
package sk.syberen.zoznamapp.model;

public final class SearchCriteriaItems {
	private SearchCriteriaItemWrapper[] items;

	public SearchCriteriaItemWrapper[] getItems() {
		return this.items;
	}

	public void setItems(SearchCriteriaItemWrapper[] items) {
		this.items = items;
	}
}
