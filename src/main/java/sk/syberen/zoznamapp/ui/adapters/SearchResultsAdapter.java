/*
 * Lists Post search results: each row shows the title and a second line that holds the street when
 * searching by city and the city otherwise. The location wrapper is hidden when that line is
 * empty. Each getView also shows a progress bar, hides the image, tags the row with its post and
 * starts a ThumbnailDownloader for the activity, row and post on a new thread. setPosts swaps in a
 * new array and notifies the list.
 */
package sk.syberen.zoznamapp.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.ui.SearchActivity;
import sk.syberen.zoznamapp.ui.ThumbnailDownloader;

final public class SearchResultsAdapter extends BaseAdapter {

	private final SearchActivity activity;
	private Post[] posts;
	private final boolean searchByCity;

	public SearchResultsAdapter(final SearchActivity activity,
			final Post[] posts, final boolean searchByCity) {

		this.activity = activity;
		this.posts = posts;
		this.searchByCity = searchByCity;
	}

	@Override
	public int getCount() {
		return posts.length;
	}

	@Override
	public Object getItem(final int position) {
		return posts[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.search_result, null);
		}

		// get post
		final Post post = posts[position];

		// get and fill title
		((TextView) convertView.findViewById(R.id.title)).setText(post
				.getTitle());

		// get and fill location, second text
		((TextView) convertView.findViewById(R.id.location)).setText(searchByCity ? post
				.getStreet() : post.getCity());

		// This reads back the text just set, so an empty street or city collapses the whole
		// wrapper; the else branch is needed because a recycled row may arrive with it hidden.
		if (((TextView) convertView.findViewById(R.id.location)).getText()
				.length() == 0) {
			convertView.findViewById(R.id.location_wrapper).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.location_wrapper).setVisibility(
					View.VISIBLE);
		}

		// show progress bar and download the thumbnail in the background
		convertView.findViewById(R.id.progress_bar_image).setVisibility(
				View.VISIBLE);
		convertView.findViewById(R.id.image).setVisibility(View.GONE);
		// The row is tagged with the post it shows now; a recycled row gets the new post's tag
		// each time it is bound.
		convertView.setTag(R.id.TAG_SEARCH_ITEM_RESULT_POST, post);

		new Thread(new ThumbnailDownloader(activity, convertView, post))
				.start();

		return convertView;
	}

	/**
	 * Sets posts and notifies adapter about dataset change.
	 * 
	 * @param posts
	 *            new posts to show
	 */
	public void setPosts(final Post[] posts) {
		// After the swap, getCount and getItem use the new array once the list redraws.
		this.posts = posts;
		notifyDataSetChanged();
	}
}
