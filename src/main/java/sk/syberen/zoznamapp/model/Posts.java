/*
 * Gson target for a search response: an array of wrapped posts.
 */
package sk.syberen.zoznamapp.model;

public final class Posts {
	private PostWrapper[] posts;

	public PostWrapper[] getPosts() {
		return this.posts;
	}

	public void setPosts(PostWrapper[] posts) {
		this.posts = posts;
	}
}
