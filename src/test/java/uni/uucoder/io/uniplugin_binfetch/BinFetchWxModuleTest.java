/*
 * Tests BinFetchWxModule against a local MockWebServer, with JS played by a queue that collects
 * every callback value. Each fetch answers later, so next() blocks up to ten seconds for the map
 * and returns null on timeout, which fails the assertions that follow. The log checks read
 * Robolectric's captured logs under the weex tag.
 */
package uni.uucoder.io.uniplugin_binfetch;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BinFetchWxModuleTest {
    private final BinFetchWxModule module = new BinFetchWxModule();
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    /**
     * Every value handed to JS lands in received, in order.
     */
    private final JSCallback callback = received::add;
    private final MockWebServer server = new MockWebServer();

    @After
    public void shutdown() throws Exception {
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> next() throws InterruptedException {
        return (Map<String, Object>) received.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void fetchHandsJsTheStatusHeaderAndBodyOfA2xx() throws Exception {
        // With no code set, the mock answers 200.
        server.enqueue(new MockResponse().setHeader("X-Band", "b5").setBody("band"));
        assertTrue(module.fetch(server.url("/firmware.bin").toString(), callback));
        Map<String, Object> ret = next();
        assertEquals(200, ret.get("statusCode"));
        // The body reaches JS as raw bytes, not as text.
        assertArrayEquals("band".getBytes(), (byte[]) ret.get("data"));
        // The host hands the map to JS as JSON.
        assertTrue(JSON.toJSONString(ret).contains("\"x-band\":[\"b5\"]"));
    }

    @Test
    public void fetchGivesNoDataForANon2xxAndAnErrorWhenTheServerIsGone() throws Exception {
        // For a 404 the map holds the code but no data key at all.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        assertTrue(module.fetch(server.url("/").toString(), callback));
        Map<String, Object> ret = next();
        assertEquals(404, ret.get("statusCode"));
        assertFalse(ret.containsKey("data"));

        String gone = server.url("/").toString();
        // After shutdown the same URL can no longer be reached, and the module reports that as an
        // error entry instead of a status.
        server.shutdown();
        assertTrue(module.fetch(gone, callback));
        assertEquals("fetch error", next().get("error"));
    }

    @Test
    public void fetchOfAnIllegalUrlGivesFalseAndSendsNothing() throws Exception {
        // Turning http into ftp gives a scheme that fetch rejects up front: it returns false,
        // sends no request, and never calls back.
        assertFalse(module.fetch(server.url("/").toString().replace("http", "ftp"), callback));
        assertEquals(0, server.getRequestCount());
        assertTrue(received.isEmpty());
    }

    @Test
    public void logAndDestroyWriteToTheLog() {
        module.log("page ready");
        module.destroy();
        // Order is kept: the logged message comes first, destroy second.
        assertEquals("[UniApp Logger]page ready", ShadowLog.getLogsForTag("weex").get(0).msg);
        assertEquals("destroy", ShadowLog.getLogsForTag("weex").get(1).msg);
    }
}
