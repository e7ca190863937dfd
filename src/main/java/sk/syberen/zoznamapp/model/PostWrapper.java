/*
 * Read-only holder: post has no setter, so only field-level filling gives it a value.
 */
package sk.syberen.zoznamapp.model;

/**
 * One element of the search JSON array, holding its post under "post".
 */
public final class PostWrapper {
	private Post post;

	public Post getPost() {
		return this.post;
	}
}
