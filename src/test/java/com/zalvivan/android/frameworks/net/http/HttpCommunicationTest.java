/*
 * Runs HttpCommunication.RequestDoPost against a loopback HttpServer with three handlers. /ok
 * echoes the request body, /err answers 500, and /slow waits on the latch for up to 3 s. The
 * helper post builds a Request with fixed action, method and data. The tests check that success
 * gives status 1, while an error code, an expired timeout and a refused connection all give -1.
 */
package com.zalvivan.android.frameworks.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCommunicationTest {
	private HttpServer server;
	/**
	 * The latch holds /slow handlers until teardown releases them, so no server thread waits out
	 * its full 3 s.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void start() throws Exception {
		// Port 0 picks a free port, and backlog 0 leaves the queue size to the system.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ok", ex -> reply(ex, 200, read(ex.getRequestBody())));
		server.createContext("/err", ex -> reply(ex, 500, "no"));
		server.createContext("/slow", ex -> {
			try {
				release.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			reply(ex, 200, "late");
		});
		server.start();
	}

	@After
	public void stop() {
		// The latch is released before stopping, so a /slow handler still waiting replies and
		// finishes at once.
		release.countDown();
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The body is read byte by byte until -1 and only then decoded, so multibyte characters
		// are never split.
		for (int c; (c = in.read()) >= 0;)
			b.write(c);
		return b.toString("UTF-8");
	}

	private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private Response post(String path, int timeout) {
		Request r = new Request();
		r.setRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		r.setRequestAction("act");
		r.setRequestMethod("get");
		// The data mixes a CJK character, a space and an ampersand to exercise form encoding.
		r.setRequestData("中 &x");
		r.setTimeout(timeout);
		return HttpCommunication.RequestDoPost(r);
	}

	@Test
	public void postSendsFormAndReturnsBody() {
		Response res = post("/ok", 0);
		assertEquals(1, res.getStatus());
		// The echo shows the form body with fields in the order action, method, content. The
		// character 中 becomes its three UTF-8 bytes percent-encoded, the space becomes +, and &
		// becomes %26.
		assertEquals("action=act&method=get&content=%E4%B8%AD+%26x", res.getMessage());
	}

	@Test
	public void timeoutRequestWorksAndExpires() {
		assertEquals(1, post("/ok", 2000).getStatus());
		long t = System.currentTimeMillis();
		assertEquals(-1, post("/slow", 300).getStatus());
		// /slow would hold the reply up to 3 s, so finishing under 2.5 s shows that the 300 ms
		// timeout ended the call.
		assertTrue(System.currentTimeMillis() - t < 2500);
	}

	@Test
	public void requestKeepsItsTimeoutWhenAnotherRunsMeanwhile() {
		// Building the URL fires a second request with timeout 0 in the middle of this one. The -1
		// result shows that r still uses its own 300 ms, so the timeout is per request and not
		// shared.
		Request r = new Request() {
			public String getRequestUrl() {
				post("/ok", 0);
				return "http://127.0.0.1:" + server.getAddress().getPort() + "/slow";
			}
		};
		r.setTimeout(300);
		assertEquals(-1, HttpCommunication.RequestDoPost(r).getStatus());
	}

	@Test
	public void failuresGiveMinusOne() throws Exception {
		Response res = post("/err", 0);
		assertEquals(-1, res.getStatus());
		assertTrue(res.getMessage(), res.getMessage().startsWith("Error Response: HTTP/1.1 500"));
		// Binding and then closing gives a port with nothing listening, so the connection is
		// refused.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		s.close();
		Request r = new Request();
		r.setRequestUrl("http://127.0.0.1:" + s.getLocalPort() + "/ok");
		assertEquals(-1, HttpCommunication.RequestDoPost(r).getStatus());
	}
}
