/*
 * Holds one post's HTML body as a Serializable value whose text field has no setter and stays null
 * until something fills it.
 */
package sk.syberen.zoznamapp.model;

import java.io.Serializable;

/**
 * The HTML body of a post, filled by Gson in PostService.
 */
public final class PostContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return this.text;
	}
}
