/*
 * Runs OkHttpManager's doGet and doPost against a JDK HttpServer that is started once for the
 * class on a free loopback port, with its address published in the calvevia.api system property
 * before any test runs. The handler records each request into a shared queue and answers by path
 * with one of four replies: a success envelope holding an object, a success envelope holding a
 * string, a 401 refusal, or a non-JSON page, with an empty 500 for any other path. Reply captures
 * which callback fired and on which thread, and its await drives the Robolectric main looper until
 * a callback arrives. setUp stores the sign and device ids in preferences before each test so that
 * the request headers can be compared with them.
 */
package com.calvevia.play.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.config.Constants;
import com.calvevia.play.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The rules every screen relies on: the reply envelope goes to onSucceed / onFail / onError on the
 * main thread with the request code echoed, and each request carries the stored sign and device ids.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {

    /**
     * Shared by every test: it is created in startServer and stopped in stopServer, so all tests
     * talk to the same port.
     */
    private static HttpServer server;
    /**
     * Static because the handler is a static method that runs on the server's threads; the
     * blocking queue lets the test thread wait with poll while those threads add entries.
     */
    private static final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();

    private Context context;

    /** What the server saw. */
    private static class Recorded {
        String method;
        String path;
        String query;
        String contentType;
        String body;
        /**
         * Header values are null when the header is absent, because Headers.getFirst returns null
         * for a missing name.
         */
        String sign;
        String androidId;
        String oaid;
        String model;
    }

    /** What the callback got, and on which thread. */
    private static class Reply implements ResponseCallBack {
        /**
         * Stays null until a callback fires, so await also uses it as the arrival flag.
         */
        String kind;
        int requestCode;
        String text;
        /**
         * Kept so that await can check that the callback was delivered on the main looper's
         * thread.
         */
        Thread thread;

        @Override
        public void onSucceed(String data, int requestCode) {
            record("succeed", requestCode, data);
        }

        @Override
        public void onFail(int requestCode, String msg) {
            record("fail", requestCode, msg);
        }

        @Override
        public void onError(int requestCode, String msg) {
            record("error", requestCode, msg);
        }

        /**
         * Each call overwrites all four fields, so if a second callback fired it would replace the
         * first.
         */
        private void record(String kind, int requestCode, String text) {
            this.kind = kind;
            this.requestCode = requestCode;
            this.text = text;
            this.thread = Thread.currentThread();
        }

        /**
         * Loops for up to 10 seconds, idling the Robolectric main looper on each pass so that
         * callbacks posted to it actually run; without idle() a posted callback never executes and
         * the wait times out. It then fails if nothing arrived or if the callback ran on a thread
         * other than the main looper's.
         */
        Reply await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (kind == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives the network threads time to progress instead of spinning.
                Thread.sleep(10);
            }
            assertNotNull("no callback", kind);
            assertSame("callback off the main thread", Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context matches every path, so an unknown path such as /missing still reaches
        // the handler's default branch.
        server.createContext("/", OkHttpManagerTest::handle);
        server.start();
        System.setProperty("calvevia.api", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Recorded r = new Recorded();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        r.query = exchange.getRequestURI().getQuery();
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // The whole body is read as text so that form and multipart contents can be compared as
        // strings.
        r.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        r.sign = exchange.getRequestHeaders().getFirst("sign");
        r.androidId = exchange.getRequestHeaders().getFirst(Constants.ANDROID);
        r.oaid = exchange.getRequestHeaders().getFirst(Constants.OAID);
        r.model = exchange.getRequestHeaders().getFirst(Constants.MODEL);
        // Queued before the response is sent, so once a callback has fired the entry is already in
        // the queue for served().
        requests.add(r);

        int status = 200;
        String reply;
        switch (r.path) {
            case "/object":
                reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"sign\":\"s-2\",\"is_new\":1}}";
                break;
            case "/string":
                reply = "{\"code\":200,\"msg\":\"ok\",\"data\":\"https://h5.example/notice\"}";
                break;
            case "/refused":
                // The HTTP status is 200 but the envelope code is 401; its msg is the text that
                // onFail must deliver.
                reply = "{\"code\":401,\"msg\":\"登录已过期\",\"data\":[]}";
                break;
            case "/garbled":
                // A status 200 with a body that is not JSON, used to check that an unparseable
                // reply goes to onError.
                reply = "<html>502 Bad Gateway</html>";
                break;
            default:
                // Any other path gets a 500 with no body.
                status = 500;
                reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer that no body follows; 0 would instead switch to chunked
        // encoding.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The queue is static, so leftovers from an earlier test are cleared to make sure served()
        // returns this test's request.
        requests.clear();
        // The sign is stored under Constants.SIGIN, and the sign header is compared against this
        // value.
        PreferenceUtils.setPrefString(context, Constants.SIGIN, "sign-123");
        PreferenceUtils.setPrefString(context, Constants.ANDROID, "android-1");
        PreferenceUtils.setPrefString(context, Constants.OAID, "oaid-1");
        PreferenceUtils.setPrefString(context, Constants.MODEL, "Pixel 8");
    }

    private static Recorded served() throws InterruptedException {
        // Waits up to 10 seconds, since the handler runs on a server thread.
        Recorded r = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("request did not reach the server", r);
        return r;
    }

    @Test
    public void getAppendsQuerySendsSignAndDeviceIdsAndUnwrapsData() throws Exception {
        Reply reply = new Reply();
        // The arguments are path, request code, query string, context and callback.
        OkHttpManager.getInstance().doGet("/object", 10002, "type=1&page=2", context, reply);
        reply.await();

        Recorded r = served();
        assertEquals("GET", r.method);
        assertEquals("type=1&page=2", r.query);
        assertEquals("sign-123", r.sign);
        assertEquals("android-1", r.androidId);
        assertEquals("oaid-1", r.oaid);
        assertEquals("Pixel 8", r.model);

        assertEquals("succeed", reply.kind);
        assertEquals(10002, reply.requestCode);
        // The object under data is delivered as JSON text, so it is parsed again to check its
        // fields.
        JSONObject data = JSON.parseObject(reply.text);
        assertEquals("s-2", data.getString("sign"));
        assertEquals(1, data.getIntValue("is_new"));

        // A string payload arrives as its raw text; no query means no "?"; a null context (a
        // released screen) still sends the stored sign.
        Reply text = new Reply();
        OkHttpManager.getInstance().doGet("/string", 41002, "", null, text);
        text.await();
        r = served();
        // URI.getQuery is null only when the URL has no '?'; a '?' followed by nothing would give
        // an empty string instead.
        assertNull(r.query);
        assertEquals("sign-123", r.sign);
        assertEquals("succeed", text.kind);
        assertEquals(41002, text.requestCode);
        assertEquals("https://h5.example/notice", text.text);
    }

    @Test
    public void postSendsFormAndMultipartBodies() throws Exception {
        Reply form = new Reply();
        // FormBody encodes its fields in the order they were added, which gives exactly
        // id=5&sequence=2.
        RequestBody body = new FormBody.Builder().add("id", "5").add("sequence", "2").build();
        OkHttpManager.getInstance().doPost("/object", 30002, body, context, form);
        form.await();

        Recorded r = served();
        assertEquals("POST", r.method);
        // startsWith tolerates parameters after the media type.
        assertTrue(r.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("id=5&sequence=2", r.body);
        assertEquals("sign-123", r.sign);
        assertEquals("succeed", form.kind);
        assertEquals(30002, form.requestCode);

        Reply multipart = new Reply();
        MultipartBody parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("iid[0]", "7")
                .addFormDataPart("file", "head.png", RequestBody.create(new byte[]{1, 2, 3}, MediaType.get("image/png")))
                .build();
        OkHttpManager.getInstance().doPost("/object", 30016, parts, context, multipart);
        multipart.await();

        r = served();
        // MultipartBody generates its boundary for each body, so only the prefix of the content
        // type can be asserted.
        assertTrue(r.contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(r.body.contains("name=\"iid[0]\""));
        // The PNG bytes are in the body as well, but only the part headers are checked as text.
        assertTrue(r.body.contains("name=\"file\"; filename=\"head.png\""));
        assertEquals("sign-123", r.sign);
        assertEquals("succeed", multipart.kind);
        assertEquals(30016, multipart.requestCode);
    }

    @Test
    public void rejectionGoesToOnFailAndBrokenRepliesToOnError() throws Exception {
        Reply refused = new Reply();
        // The HTTP call succeeds, yet the envelope code of 401 must route it to onFail and not
        // onSucceed.
        OkHttpManager.getInstance().doGet("/refused", 10002, "", context, refused);
        refused.await();
        assertEquals("fail", refused.kind);
        assertEquals(10002, refused.requestCode);
        // Carries the envelope's msg unchanged.
        assertEquals("登录已过期", refused.text);

        Reply garbled = new Reply();
        // The empty form still makes a POST, and the 200 reply with its HTML body must end in
        // onError.
        OkHttpManager.getInstance().doPost("/garbled", 10027, new FormBody.Builder().build(), context, garbled);
        garbled.await();
        assertEquals("error", garbled.kind);
        assertEquals(10027, garbled.requestCode);

        Reply serverError = new Reply();
        // /missing falls to the handler's default branch and receives a bodiless 500, which must
        // also end in onError with the request code kept.
        OkHttpManager.getInstance().doGet("/missing", 91000, "", context, serverError);
        serverError.await();
        assertEquals("error", serverError.kind);
        assertEquals(91000, serverError.requestCode);
    }
}
