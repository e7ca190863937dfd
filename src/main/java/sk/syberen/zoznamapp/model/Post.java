/*
 * Holds one listing as a serializable bean whose title, street and city getters return
 * HTML-unescaped copies of the stored text. Setting the image string also rebuilds a filtered list
 * of image addresses, which the getter hands out as a fresh copy.
 */
package sk.syberen.zoznamapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public final class Post implements Serializable {
	private static final long serialVersionUID = 5580547268083088875L;

	private static final String IMAGES_URLS_SEPARATOR = "___";

	private String city;

	private PostContent content;

	private long id;

	private String images;

	/**
	 * Filled only by setImages with the pieces of images ending in .jpg, .jpeg or .png, in their
	 * original order.
	 */
	private final List<String> imagesURLs = new ArrayList<>(1);

	private String street;

	private String title;

	public String getCity() {
		return StringEscapeUtils.unescapeHtml(this.city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public PostContent getContent() {
		return this.content;
	}

	public void setContent(PostContent content) {
		this.content = content;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImages() {
		return this.images;
	}

	public String getStreet() {
		return StringEscapeUtils.unescapeHtml(this.street);
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTitle() {
		return StringEscapeUtils.unescapeHtml(this.title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getImagesURLs() {
		// Returns a new list, so callers cannot change the stored one.
		return new ArrayList<>(this.imagesURLs);
	}

	public void setImages(String images) {
		this.images = images;
		if (images != null) {
			this.imagesURLs.clear();
			// For example "a.JPG___b.gif___c.png" splits into three pieces and keeps "a.JPG" and
			// "c.png", since the check uses a lowercased copy but the original text is stored.
			final String[] imagesURLs = this.images.split(IMAGES_URLS_SEPARATOR);
			for (String imageURL : imagesURLs) {
				final String lowerCaseURL = imageURL.toLowerCase();
				if ((lowerCaseURL.endsWith(".jpg")) || (lowerCaseURL.endsWith(".jpeg")) || (lowerCaseURL.endsWith(".png"))) {
					this.imagesURLs.add(imageURL);
				}
			}
		}
	}
}
