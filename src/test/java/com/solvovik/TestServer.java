package com.solvovik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.solvovik.entity.CategoryEntity;
import com.solvovik.entity.CategoryResponse;
import com.solvovik.entity.MetaData;
import com.solvovik.entity.PostEntity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tests' server on base_url's port: it answers /category/dhun with the category it is given
 * (404 for none) and /attachment/NAME from its attachments (404 otherwise), and keeps each category
 * request's Last-Modified header. A held server answers the category only once answers is counted
 * down.
 */
final class TestServer implements AutoCloseable {
    /**
     * Written on the server's handler thread and read on the test thread, hence copy-on-write.
     */
    final List<String> lastModifiedHeaders = new CopyOnWriteArrayList<>();
    final Map<String, byte[]> attachments = new ConcurrentHashMap<>();
    /**
     * One count: a single countDown releases every held category request.
     */
    final CountDownLatch answers = new CountDownLatch(1);
    private final HttpServer server;

    TestServer(CategoryResponse category, boolean held) throws IOException {
        if (!held) {
            // An unheld server answers at once.
            answers.countDown();
        }
        byte[] json = category == null ? null : new Gson().toJson(category).getBytes("UTF-8");
        // Port 8080 is fixed, so only one TestServer can be open at a time; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Strips the prefix, so "/attachment/aarti.mp3" looks up "aarti.mp3"; the category
            // path overrides this below.
            byte[] body = attachments.get(path.replace("/attachment/", ""));
            if (path.equals("/category/dhun")) {
                // An absent header is kept as the string "null".
                lastModifiedHeaders.add(String.valueOf(exchange.getRequestHeaders().getFirst("Last-Modified")));
                body = json;
                try {
                    // Blocks this handler thread until answers is counted down.
                    answers.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            // -1 means no body; an empty attachment would give length 0, which HttpServer sends
            // chunked.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        // Releases any held request so its handler is not left blocked on the latch.
        answers.countDown();
        server.stop(0);
    }

    /** Posts titled by the given titles; a title's post has audio TITLE.mp3 unless it ends in "-". */
    static CategoryResponse category(String modified, String... titles) {
        CategoryResponse response = new CategoryResponse();
        response.result = true;
        response.data = new CategoryEntity();
        response.data.key = "dhun";
        response.data.metadata = new MetaData();
        response.data.metadata.modified = modified;
        response.data.posts = new ArrayList<>();
        for (String title : titles) {
            PostEntity post = new PostEntity();
            post.title = title;
            post.description = "વર્ણન " + title;
            // E.g. "aarti" gets "aarti.mp3", but "stuti-" gets empty audio.
            post.audio = title.endsWith("-") ? "" : title + ".mp3";
            post.image = "";
            response.data.posts.add(post);
        }
        return response;
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after ten seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 tries give ten seconds of real sleep and twenty seconds of looper clock.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries == 200) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets server, download and image threads run between looper steps.
            Thread.sleep(50);
        }
    }
}
