package sk.syberen.zoznamapp.rest;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;

import sk.syberen.android.net.Downloader;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.model.PostContent;
import sk.syberen.zoznamapp.model.PostWrapper;
import sk.syberen.zoznamapp.model.Posts;

/**
 * Static helpers that fetch posts and post content from a portal's REST endpoint.
 */
public final class PostService {
	/**
	 * Method which calls REST service to obtain {@link Post}s for given {@link Portal}. Additional
	 * criteria can be provided.
	 * 
	 * @param portal
	 *            {@link Portal} for which should be posts loaded
	 * @param keyword
	 *            Keyword to filter search results. If this param is <code>null</code> or
	 *            <code>empty</code>, it is not applied.
	 * @param county
	 *            Selected county to filter search results. If this param is <code>null</code> or
	 *            <code>empty</code>, it is not applied.
	 * @param city
	 *            Selected city to filter search results. If this param is <code>null</code> or
	 *            <code>empty</code>, it is not applied.
	 * @param specialization
	 *            Selected specialization to filter search results. If this param is
	 *            <code>null</code> or <code>empty</code>, it is not applied.
	 * @return Collection of selected {@link Post}s which fulfill determined criteria.
	 */
	public static Collection<Post> findPosts(Portal portal, String keyword, String county, String city,
			String specialization) {
		// Every query starts with op=search, and each non-empty filter adds one more parameter.
		final StringBuilder urlSuffix = new StringBuilder("?op=search");

		if ((keyword != null) && !keyword.isEmpty()) {
			// Percent-encoded as UTF-8: spaces become %20, and & = # or other letters stay in the value.
			urlSuffix.append("&keyword=").append(Uri.encode(keyword));
		}

		if ((county != null) && !county.isEmpty()) {
			urlSuffix.append("&county=").append(Uri.encode(county));
		}

		if ((city != null) && !city.isEmpty()) {
			urlSuffix.append("&city=").append(Uri.encode(city));
		}

		if ((specialization != null) && !specialization.isEmpty()) {
			urlSuffix.append("&specialization=").append(Uri.encode(specialization));
		}

		final String json = Downloader.downloadText(portal.getUrl() + Constants.REST_SERVER_SUFFIX + urlSuffix.toString());
		final Collection<Post> posts;
		// A null download gives an empty list rather than null.
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			final Posts parsedPosts = gson.fromJson(json, Posts.class);
			posts = getPosts(parsedPosts);
		} else {
			posts = new ArrayList<>(0);
		}

		return posts;
	}

	private static Collection<Post> getPosts(Posts posts) {
		final Collection<Post> result = new ArrayList<>(posts.getPosts().length);
		for (PostWrapper p : posts.getPosts()) {
			Post post = p.getPost();
			// Gson writes the images field directly, bypassing the setter. Calling the setter
			// again builds imagesURLs from that raw string.
			post.setImages(post.getImages());
			result.add(post);
		}
		return result;
	}

	/**
	 * Method which calls REST service to obtain {@link PostContent} for given {@link Post} from
	 * given {@link Portal}.
	 * 
	 * @param portal
	 *            {@link Portal} to which {@link Post} belongs
	 * @param id
	 *            ID of {@link Post} among given {@link Portal}
	 * @return {@link PostContent} of loaded {@link Post}
	 */
	public static PostContent getPostContent(Portal portal, long id) {
		// The id is appended as a plain decimal number.
		final String json = Downloader.downloadText(portal.getUrl() + Constants.REST_SERVER_SUFFIX
				+ "?op=get_post_content&id=" + id);

		final PostContent content;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			content = gson.fromJson(json, PostContent.class);
		} else {
			// A null download gives an empty PostContent instead of null.
			content = new PostContent();
		}

		return content;
	}

	private PostService() {
		// Just for hiding public default constructor
	}
}
