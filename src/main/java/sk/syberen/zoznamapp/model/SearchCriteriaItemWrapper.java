/*
 * Gson holder for one criteria item, nested inside each response array element.
 */
package sk.syberen.zoznamapp.model;

public final class SearchCriteriaItemWrapper {
	private SearchCriteriaItem item;

	public SearchCriteriaItem getItem() {
		return this.item;
	}

	public void setItem(SearchCriteriaItem item) {
		this.item = item;
	}
}
