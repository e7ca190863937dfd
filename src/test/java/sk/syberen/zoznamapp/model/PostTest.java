/*
 * Checks Post.setImages on ___-separated text. jpg, jpeg and png names in any letter case are kept
 * and others such as gif or txt are dropped. Null leaves the previous list, and an empty string
 * clears it.
 */
package sk.syberen.zoznamapp.model;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class PostTest {

    @Test
    public void setImagesKeepsOnlyPicturesAndNullKeepsTheList() {
        Post post = new Post();
        post.setImages("a.JPG___plan.gif___b.jpeg___c.Png___notes.txt___");
        assertEquals(List.of("a.JPG", "b.jpeg", "c.Png"), post.getImagesURLs());
        post.setImages(null);
        assertEquals(List.of("a.JPG", "b.jpeg", "c.Png"), post.getImagesURLs());
        post.setImages("");
        assertEquals(List.of(), post.getImagesURLs());
    }
}
