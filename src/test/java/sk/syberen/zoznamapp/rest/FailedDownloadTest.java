/*
 * Checks the path where the connection fails. The services answer with empty lists, or content
 * whose text is null, instead of throwing, and Downloader gives null for both text and data.
 */
package sk.syberen.zoznamapp.rest;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.syberen.android.net.Downloader;

/**
 * No portal server runs in this test's JVM, so every portal refuses the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedDownloadTest {

    @Test
    public void servicesAnswerEmptyWhenTheDownloadFails() {
        assertTrue(PostService.findPosts(Portal.LEKARI, "lekár", null, "Bratislava", null).isEmpty());
        assertTrue(SearchCriteriaService.getAll(Portal.LEKARI, SearchCriteriaType.CITY).isEmpty());
        // The returned content is not null; only its text is, so callers can call getText without
        // a null check.
        assertNull(PostService.getPostContent(Portal.LEKARI, 601).getText());
    }

    @Test
    public void downloaderAnswersNullForAnUnreachableHost() {
        assertNull(Downloader.downloadText("http://unreachable.example/rest/rest.php"));
        // Both the text and the binary download answer null rather than throwing.
        assertNull(Downloader.downloadData("http://unreachable.example/rest/image-provider.php"));
    }
}
