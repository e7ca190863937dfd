/*
 * Tests NetContentProvider against the local PortalServer stub. It covers request validation, the
 * caching of a built result, silence after a failed build, and recovery after builders throw. Each
 * provider is an anonymous subclass given a byte-to-content builder and a size function. Answers
 * are collected by listeners that append to a synchronized list. Wait.until lets the background
 * downloads finish and runs what they post to the main looper.
 */
package sk.syberen.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.syberen.zoznamapp.Wait;
import sk.syberen.zoznamapp.stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NetContentProviderTest {

    /**
     * Every request in this class uses this one address, so a test's second request asks for the
     * same content as its first.
     */
    private static final String URL = "http://portal06.example/rest/rest.php?op=get_post_content&id=602";

    @BeforeClass
    public static void startPortalServer() throws Exception {
        PortalServer.ensureStarted();
    }

    /**
     * Each call makes a new request and listener, but all of them append to the same list passed
     * in.
     */
    private static ContentRequest request(List<String> answers) {
        ContentListener<String> listener = answers::add;
        return new ContentRequest(URL, Collections.singletonList(listener));
    }

    @Test
    public void requestsNeedAnUrlAndAListenerList() {
        assertThrows(IllegalArgumentException.class, () -> new ContentRequest(null, new ArrayList<>()));
        assertThrows(IllegalArgumentException.class, () -> new ContentRequest("", new ArrayList<>()));
        assertThrows(IllegalArgumentException.class, () -> new ContentRequest(URL, null));
        // An empty listener list is accepted, unlike a null one.
        assertEquals(0, new ContentRequest(URL, new ArrayList<>()).getListeners().size());
    }

    @Test
    public void aMissIsDownloadedAndCachedAndAHitIsAnsweredAtOnce() {
        AtomicInteger builds = new AtomicInteger();
        // The builder counts its calls, which lets the test show that a cache hit does not build
        // again.
        NetContentProvider<String> provider = new NetContentProvider<String>(data -> {
            builds.incrementAndGet();
            return new String(data, StandardCharsets.UTF_8);
        }, text -> text.length() / 1024) { };
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        provider.submitContentRequest(request(answers));
        Wait.until(() -> answers.size() == 1);
        assertEquals("{\"text\":\"<p>Detská ambulancia, očkovanie a preventívne prehliadky.</p>\"}", answers.get(0));

        provider.submitContentRequest(request(answers));
        // This is checked right after submitting, with no waiting, because a cache hit calls the
        // listener within submitContentRequest.
        assertEquals(2, answers.size());
        assertEquals(1, builds.get());
    }

    @Test
    public void aFailedBuildNotifiesNobodyAndCachesNothing() {
        AtomicInteger builds = new AtomicInteger();
        NetContentProvider<String> provider = new NetContentProvider<String>(data -> {
            builds.incrementAndGet();
            // Returning null is the failed build. The test expects no listener call and nothing
            // cached.
            return null;
        }, text -> 0) { };
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        provider.submitContentRequest(request(answers));
        Wait.until(() -> builds.get() == 1);
        provider.submitContentRequest(request(answers));
        // A second build shows that the null result from the first was not cached.
        Wait.until(() -> builds.get() == 2);
        assertEquals(0, answers.size());
    }

    @Test
    public void aWorkerThatThrowsFreesItsSlot() {
        AtomicInteger builds = new AtomicInteger();
        NetContentProvider<String> provider = new NetContentProvider<String>(data -> {
            // The first five builds throw. The sixth request is still answered, which shows that a
            // throwing worker gives its slot back.
            if (builds.incrementAndGet() <= 5) {
                throw new IllegalStateException("unreadable content");
            }
            return new String(data, StandardCharsets.UTF_8);
        }, text -> 0) { };
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        for (int i = 1; i <= 5; i++) {
            provider.submitContentRequest(request(answers));
            final int built = i;
            // Each build is awaited before the next submit, so the failures happen one at a time.
            // built is a final copy of i for the lambda.
            Wait.until(() -> builds.get() == built);
        }
        provider.submitContentRequest(request(answers));
        Wait.until(() -> answers.size() == 1);
    }
}
