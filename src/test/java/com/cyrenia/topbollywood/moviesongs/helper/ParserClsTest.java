/*
 * Tests ParserCls against a local HttpServer on a free port. Paths starting with "/v" get a
 * version document built from ver, and every other path gets cat. Both fields change during the
 * test, so each parse sees a new server state. parse() asserts that parseData succeeds, and
 * rules() checks the first album, audio and more-app entries against the first catalogue.
 */
package com.cyrenia.topbollywood.moviesongs.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.brabelor.template.*;
import com.cyrenia.topbollywood.moviesongs.Host;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ParserClsTest {
	/**
	 * Four rows; rules() expects one entry in each list, so the row with empty attributes ends up
	 * in none of them.
	 */
	String ver = "2", cat = "<D><Content a=\"7\" b=\"Solo\" c=\"t7\" d=\"Popular\"/>"
			+ "<Content a=\"9\" b=\"Tune\" c=\"Solo\" d=\"Ar\" e=\"Co\" f=\"s9\" g=\"t9\" h=\"1:00\"/>"
			+ "<Content a=\"3\" b=\"App\" c=\"l3\"/><Content a=\"1\" b=\"\" c=\"\" d=\"\" e=\"\"/></D>";

	static ParserCls parse(String u) {
		var p = new ParserCls(RuntimeEnvironment.getApplication());
		assertTrue(p.parseData(u + "catalogue.xml", u + "version.xml"));
		return p;
	}

	static void rules(ParserCls p) {
		var a = p.getAlAlbums().get(0);
		var s = p.getAlAudio().get(0);
		var m = p.getAlMoreApps().get(0);
		assertEquals("1,1,1", p.getAlAlbums().size() + "," + p.getAlAudio().size() + "," + p.getAlMoreApps().size());
		assertEquals("7 Solo t7 Popular", a.getiId() + " " + a.getStrTitle() + " " + a.getStrTlink() + " " + a.getStrCategory());
		assertEquals("9 Tune Solo Ar Co s9 t9 1:00", s.getiId() + " " + s.getStrTitle() + " " + s.getStrAlbum() + " "
				+ s.getStrArtist() + " " + s.getStrComposer() + " " + s.getStrSLink() + " " + s.getStrTlink() + " " + s.getStrDura());
		assertEquals("3 App l3", m.getiId() + " " + m.getStrAppName() + " " + m.getStrAppLink());
	}

	@Test
	public void versionPicksServerOrCacheOfflineReadsAsset() throws Exception {
		var h = HttpServer.create(new InetSocketAddress(0), 0);
		h.createContext("/", x -> {
			byte[] b = (x.getRequestURI().getPath().startsWith("/v") ? "<V><Content v=\"" + ver + "\"/></V>" : cat)
					.getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		h.start();
		Host.prepare();
		var u = "http://localhost:" + h.getAddress().getPort() + "/";
		rules(parse(u));
		// The catalogue changes but the version stays 2, so the parser keeps its cached data and
		// rules() still passes.
		cat = "<D><Content a=\"5\" b=\"New\" c=\"x\" d=\"L\"/></D>";
		rules(parse(u));
		// A new version makes the parser read the changed catalogue.
		ver = "3";
		assertEquals("New", parse(u).getAlAlbums().get(0).getStrTitle());
		// An empty catalogue under the same version 3 leaves the cached "New" album in place.
		cat = "<D></D>";
		assertEquals("New", parse(u).getAlAlbums().get(0).getStrTitle());
		h.stop(0);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		var f = Environment.getExternalStorageDirectory().toPath().resolve("MovieSongs/catalogue");
		// With the server stopped, the device offline and the cache deleted, parsing returns the
		// four packaged albums and writes the catalogue and version files again.
		Files.delete(f);
		assertEquals(4, parse(u).getAlAlbums().size());
		assertTrue(Files.exists(f) && Files.exists(f.resolveSibling("version")));
	}
}
