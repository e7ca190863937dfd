package sk.syberen.zoznamapp.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;

import sk.syberen.android.net.Downloader;
import sk.syberen.zoznamapp.model.SearchCriteriaItem;
import sk.syberen.zoznamapp.model.SearchCriteriaItemWrapper;
import sk.syberen.zoznamapp.model.SearchCriteriaItems;

/**
 * Static helper that loads the values offered for one search filter on a portal.
 */
public final class SearchCriteriaService {
	/**
	 * Method which calls REST service to obtain all data items for given search criteria type.
	 * Especially suitable to get all possible combo box items for particular {@link Portal} and
	 * particular criteria.
	 * 
	 * @param portal
	 *            {@link Portal} for which should be search criteria data items loaded
	 * @param type
	 *            {@link SearchCriteriaType} of data items
	 * @return Collection of all selected search criteria items for given {@link SearchCriteriaType}
	 */
	public static Collection<SearchCriteriaItem> getAll(Portal portal, SearchCriteriaType type) {
		// The type's toString supplies the attribute. For example, CITY produces
		// "rest/rest.php?op=get_criteria&criteria=city" after the base URL.
		final String json = Downloader.downloadText(portal.getUrl() + Constants.REST_SERVER_SUFFIX + "?op=get_criteria&criteria=" + type);
		final Collection<SearchCriteriaItem> searchCriteriaItems;
		// A null download gives an empty list rather than null.
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			final SearchCriteriaItems items = gson.fromJson(json, SearchCriteriaItems.class);
			searchCriteriaItems = getSearchCriteriaItems(items);
		} else {
			searchCriteriaItems = new ArrayList<>(0);
		}

		return searchCriteriaItems;
	}

	/**
	 * Unwraps each wrapper in server order, giving one item per array element.
	 */
	private static Collection<SearchCriteriaItem> getSearchCriteriaItems(SearchCriteriaItems searchCriteriaItems) {
		final Collection<SearchCriteriaItem> items = new ArrayList<>(searchCriteriaItems.getItems().length);
		for (SearchCriteriaItemWrapper w : searchCriteriaItems.getItems()) {
			items.add(w.getItem());
		}
		return items;
	}

	private SearchCriteriaService() {
		// Just for hiding public default constructor
	}
}
