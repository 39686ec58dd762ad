/*
 * Tests the static connection held by MinaSocketPotevioConnAsync against a loopback ServerSocket.
 * The test connects, sends a line, and receives one JSON message split across two TCP writes.
 * Reconnecting closes the old socket and disconnecting closes the new one. The callback pushes
 * results onto a blocking queue and connect outcomes onto `ends`, which end() reads after settling
 * the async tasks. The remaining tests check that the decoder buffers partial data per session and
 * drops messages without a type, and they check the helper functions.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class MinaSocketPotevioConnAsyncTest {
	/**
	 * A blocking queue lets the test wait with a timeout for results that arrive on network
	 * threads.
	 */
	private final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
	private final LinkedList<Boolean> ends = new LinkedList<>();
	private final MinaSocketPotevioConnAsync.MinaSocketConnCallBack cb = new MinaSocketPotevioConnAsync.MinaSocketConnCallBack() {
		public void receiveResult(String result) {
			got.add(result);
		}

		public void end(boolean isConnected) {
			ends.add(isConnected);
		}
	};
	private ServerSocket server;
	/**
	 * This holds the connector from a failed attempt so that teardown disposes it if the test
	 * stops before checking it.
	 */
	private NioSocketConnector failed;

	@Before
	public void start() throws Exception {
		Start.trackAsyncTasks();
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// Accepts wait at most 3 s, so a missing connection fails the test instead of hanging.
		server.setSoTimeout(3000);
	}

	@After
	public void stop() throws Exception {
		// The connection state is static and shared by all tests, so every test ends with a
		// disconnect.
		MinaSocketPotevioConnAsync.disconnect();
		if (failed != null)
			failed.dispose();
		server.close();
	}

	private Socket accept() throws Exception {
		Socket s = server.accept();
		s.setSoTimeout(3000);
		return s;
	}

	private boolean end() {
		Start.settle();
		// remove throws if no end callback arrived, which fails the test.
		return ends.remove();
	}

	@Test
	public void connectSendReceiveReconnectDisconnect() throws Exception {
		MinaSocketPotevioConnAsync.exceuteConn(cb, Robolectric.buildActivity(Activity.class).setup().get(),
				"127.0.0.1", server.getLocalPort());
		assertTrue(end());
		Socket s = accept();
		MinaSocketPotevioConnAsync.sendCommand("查询 1");
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		// readLine returning the command shows that it was sent as UTF-8 followed by a line break.
		assertEquals("查询 1", in.readLine());
		byte[] json = "{\"type\":\"中\",\"v\":1}".getBytes("UTF-8");
		OutputStream out = s.getOutputStream();
		// The first 10 bytes end inside 中. The bytes {"type":" take 9, so the cut falls after the
		// first of its three UTF-8 bytes.
		out.write(json, 0, 10);
		out.flush();
		// The loop waits up to 3 s until the decoder has stored the partial bytes under DATAS, so
		// the rest arrives as a separate read.
		for (long t = System.currentTimeMillis() + 3000; MinaSocketPotevioConnAsync.cf.getSession()
				.getAttribute(PotevioProtocolDecoder.DATAS) == null && System.currentTimeMillis() < t;)
			Thread.sleep(5);
		out.write(json, 10, json.length - 10);
		out.flush();
		// The two halves are delivered once, as the whole JSON string.
		assertEquals(new String(json, "UTF-8"), got.poll(3, TimeUnit.SECONDS));

		MinaSocketPotevioConnAsync.executeReconn(cb, "127.0.0.1", server.getLocalPort());
		// Reconnecting closes the first socket and reports true through a new end callback.
		assertEquals(-1, in.read());
		assertTrue(end());
		Socket s2 = accept();
		MinaSocketPotevioConnAsync.disconnect();
		assertEquals(-1, s2.getInputStream().read());
		assertNull(got.poll());
		s.close();
		s2.close();
	}

	@Test
	public void nothingListeningGivesFalseThenReconnects() throws Exception {
		ServerSocket dead = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		dead.close();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		MinaSocketPotevioConnAsync.exceuteConn(cb, act, "127.0.0.1", dead.getLocalPort());
		assertFalse(end());
		// Each new attempt disposes the connector left by the previous one, whether the attempt is
		// a connect or a reconnect.
		failed = MinaSocketPotevioConnAsync.connector;
		MinaSocketPotevioConnAsync.exceuteConn(cb, act, "127.0.0.1", dead.getLocalPort());
		assertFalse(end());
		assertTrue(failed.isDisposed());
		failed = MinaSocketPotevioConnAsync.connector;
		MinaSocketPotevioConnAsync.executeReconn(cb, "127.0.0.1", server.getLocalPort());
		assertTrue(end());
		assertTrue(failed.isDisposed());
		accept().close();
	}

	@Test
	public void decoderKeepsSessionsApartAndDropsTypelessMessages() throws Exception {
		DummySession a = new DummySession(), b = new DummySession();
		// Inputs 0 and 3 go to session a, and inputs 1 and 2 go to session b. For a, the parts
		// {"type": and "a"} join into one message. For b, {"v":1} has no type and is dropped, then
		// {"type":"b"} is sent, so b's message is written first.
		String[] in = { "{\"type\":", "{\"v\":1}", "{\"type\":\"b\"}", "\"a\"}" };
		for (int i = 0; i < 4; i++)
			new PotevioProtocolFactory().getDecoder(a).decode(i % 3 == 0 ? a : b, IoBuffer.wrap(in[i].getBytes()),
					new AbstractProtocolDecoderOutput() {
						public void write(Object m) { got.add((String) m); }
					});
		assertEquals("[{\"type\":\"b\"}, {\"type\":\"a\"}]", got.toString());
	}

	@Test
	public void helperRules() throws Exception {
		assertEquals("t", PotevioHelper.readJsonDataType("{\"type\":\"t\"}"));
		// An object that is not closed gives "", the same result as having no type.
		assertEquals("", PotevioHelper.readJsonDataType("{\"type\":\"t\""));
		assertEquals("", PotevioHelper.readJsonDataType("{\"v\":1}"));
		// Negative bytes keep their sign when the list becomes an array.
		assertArrayEquals(new byte[] { 1, -2 }, PotevioHelper.convert2BytesArray(Arrays.asList((byte) 1, (byte) -2)));
	}
}
