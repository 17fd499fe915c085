/*
 * Tests the page and version helpers against a local HTTP server, a separate JVM running
 * stubs/UpdateServer.java, which serves files from a shared temporary directory on GET and echoes
 * the body on POST. The server is started once before the class and stopped after it. The JVM's
 * HTTP proxy points at it, so plain http requests to other hosts are answered by path from that
 * directory.
 */
package com.cymeren.util;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CymeRenUtilTest {
	private static Process server;
	private static Path dir;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// dir is the temporary directory itself; web_app is created up front so version.html can
		// be written into it later.
		dir = Files.createDirectories(Files.createTempDirectory("web").resolve("web_app")).getParent();
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/UpdateServer.java", "0", dir.toString()).redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which is the port it bound.
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		base = "http://127.0.0.1:" + port;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void pageContentStopsAtEmptyLinePostsBodyAndIsNullWhenUnreachable() throws Exception {
		// Lines are joined without newlines and reading stops at the first empty line, so the
		// third paragraph is dropped.
		Files.writeString(dir.resolve("page.html"), "<p>一</p>\n<p>二</p>\n\n<p>三</p>\n");
		assertEquals("<p>一</p><p>二</p>", CymeRenUtil.getPageContent(base + "/page.html", ""));
		// A non-empty second argument is sent as a POST body, which the server echoes back.
		assertEquals("id=7", CymeRenUtil.getPageContent(base + "/post", "id=7"));
		// Nothing listens on port 1, so the failed connection yields null.
		assertNull(CymeRenUtil.getPageContent("http://127.0.0.1:1/", ""));
	}

	@Test
	public void newVersionOnlyWhenServerAnswersAnotherCode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(1, CymeRenUtil.getVersionCode(context));
		assertEquals("1.0", CymeRenUtil.VERSION_NAME);
		// No version.html exists yet, so the server answers 404 and no update is reported.
		assertFalse(CymeRenUtil.hasNewVersion(context));
		Path version = dir.resolve("web_app/version.html");
		Files.writeString(version, "1#1.0\n");
		assertFalse(CymeRenUtil.hasNewVersion(context));
		// The file reads "code#name"; code 2 differs from the local 1, so an update is found and
		// the name is kept.
		Files.writeString(version, "2#2.0\n");
		assertTrue(CymeRenUtil.hasNewVersion(context));
		assertEquals("2.0", CymeRenUtil.SERVER_VERSION_NAME);
		// An HTML page and an answer with no '#' part both count as no update.
		for (String answer : new String[] {"<html>portal</html>\n", "3\n"}) {
			Files.writeString(version, answer);
			assertFalse(CymeRenUtil.hasNewVersion(context));
		}
	}

	@Test
	public void networkWarningShowsToast() {
		CymeRenUtil.warnNetWorkException(RuntimeEnvironment.getApplication());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
