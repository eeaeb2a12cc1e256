/*
 * Tests a download service under Robolectric against a local HTTP server on a free port. The
 * server serves a 20000-byte file, a short text file and an empty file, and answers 404 for any
 * other path. Each test adds DownloadInfo entries to the static DownloadQueue.tasks list and
 * starts the service once per entry. It then pumps the main looper until that list is empty and
 * checks the saved files, the progress bar and the install intents that were started, which come
 * back newest first.
 */
package com.ad.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import com.bx.download.manager.queue.DownloadQueue;
import com.bx.download.model.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Every byte of a is zero until setUp sets one, so a zero-filled file of the same length would
     * not pass the byte comparison.
     */
    private final byte[] a = new byte[20000], b = "second apk".getBytes();
    private HttpServer server;
    private ServiceController<DownloadService> service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        a[123] = 7;
        // Port 0 lets the system choose a free port, which queue() reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/a.apk") ? a : path.equals("/b.apk") ? b : path.equals("/empty.apk") ? new byte[0] : null;
            // For HttpServer a length of -1 means no body, while 0 means chunked encoding, so
            // empty.apk arrives as a 200 chunked response with no bytes.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The task list is static and outlives each test, so it is cleared here before a new
        // service is created.
        DownloadQueue.tasks.clear();
        // Only create() runs here; each queue() call sends its own startCommand.
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadInfo queue(String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        // A horizontal-style bar is used so that its max and progress can be read back afterwards.
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        DownloadInfo info = new DownloadInfo(url, dir.getRoot() + "/", name, bar);
        DownloadQueue.tasks.add(info);
        // The start id equals the queue size after the add, so it is 1 for the first entry and 2
        // for the second.
        service.startCommand(0, DownloadQueue.tasks.size());
        return info;
    }

    private void runQueue() throws InterruptedException {
        // The deadline is 10 s. Idling runs the callbacks posted to the main looper and the sleep
        // gives other threads time, and the assertion fails if tasks are still queued when time
        // runs out.
        long end = System.currentTimeMillis() + 10000;
        while (!DownloadQueue.tasks.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(DownloadQueue.tasks.isEmpty());
    }

    private void assertInstalls(String name, byte[] content) throws Exception {
        File file = new File(dir.getRoot(), name);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // Each call pops one started activity, so repeated calls consume the install intents in
        // turn.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void queuedFilesDownloadInTurnAndEachIsHandedToTheInstaller() throws Exception {
        DownloadInfo first = queue("a.apk");
        queue("b.apk");
        runQueue();
        assertInstalls("b.apk", b); // started activities come newest first
        assertInstalls("a.apk", a);
        assertNull(shadowOf(app).getNextStartedActivity());
        // After the 20000-byte download, both max and progress on the first entry's bar equal
        // a.length.
        assertEquals(a.length, first.getProgressBar().getMax());
        assertEquals(a.length, first.getProgressBar().getProgress());
    }

    @Test
    public void aFailedDownloadEndsItsTaskAndTheNextOneStillRuns() throws Exception {
        queue("missing.apk");
        queue("b.apk");
        runQueue();
        // The 404 for missing.apk must produce the download-failure toast and leave no file
        // behind.
        assertTrue(ShadowToast.showedToast("文件下载异常！"));
        assertFalse(new File(dir.getRoot(), "missing.apk").exists());
        assertInstalls("b.apk", b);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyDownloadEndsItsTaskAndTheNextOneStillRuns() throws Exception {
        queue("empty.apk");
        queue("b.apk");
        runQueue();
        // The zero-byte response leaves no file, yet b.apk still downloads and goes to the
        // installer.
        assertFalse(new File(dir.getRoot(), "empty.apk").exists());
        assertInstalls("b.apk", b);
    }
}
