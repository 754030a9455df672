/*
 * Checks two helpers: the CSV rows CVSExport.ecrire writes with forbidden characters replaced, and
 * BrowserDetect.atLeast, which decides whether a request's user agent is a given browser at a
 * given major version or later. Each browser case builds a fake request from one of the user-agent
 * constants through requete.
 */
package com.torvavel.web.jsf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/**
 * Sortie CSV de CVSExport et règles de BrowserDetect.atLeast.
 */
class CVSExportBrowserDetectTest {

	private static final String IE9 = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
	private static final String IE11 = "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko";
	private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0";
	private static final String CHROME = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
	private static final String SAFARI = "Mozilla/5.0 (Macintosh) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.1 Safari/605.1.15";
	private static final String OPERA12 = "Opera/9.80 (Windows NT 6.1) Presto/2.12.388 Version/12.16";
	private static final String OPERA_BLINK = "Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0 Safari/537.36 OPR/45.0";

	/**
	 * Builds an HttpServletRequest as a dynamic proxy. getHeader with a name equal to user-agent,
	 * ignoring case, returns the given string. Every other call returns null, so a method with a
	 * primitive return type would throw NullPointerException. A null argument gives a request
	 * without the header.
	 */
	private static HttpServletRequest requete(String userAgent) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName())
						&& "user-agent".equalsIgnoreCase((String) args[0]) ? userAgent : null);
	}

	@Test
	void csvLignesSeparateurEtCaracteresInterdits() throws Exception {
		String[][] data = { { "Nom", "Poste" }, { "Dupont; Jean", "1234" }, { "ligne1\r\nligne2", null } };
		StringWriter w = new StringWriter();
		CVSExport.ecrire(data, ";", w);
		// The semicolon inside a cell becomes a space next to the one already there, giving two
		// spaces. CR and LF each become a space. The null cell is written as nothing after the
		// separator. Every row ends with CRLF.
		assertEquals("Nom;Poste\r\nDupont  Jean;1234\r\nligne1  ligne2;\r\n", w.toString());
		assertEquals("a b c", CVSExport.filtreCaractereInterdit("a;b\nc"));
	}

	@Test
	void atLeastInternetExplorer() {
		assertTrue(BrowserDetect.atLeast(requete(IE9), UserAgent.IE, 9));
		assertFalse(BrowserDetect.atLeast(requete(IE9), UserAgent.IE, 10));
		// IE11 has no MSIE token, yet must count as UserAgent.IE at 10 or above, so its version
		// has to come from its other tokens.
		assertTrue(BrowserDetect.atLeast(requete(IE11), UserAgent.IE, 10));
		assertFalse(BrowserDetect.atLeast(requete(FIREFOX), UserAgent.IE, 9));
		assertFalse(BrowserDetect.atLeast(requete(null), UserAgent.IE, 9));
	}

	@Test
	void atLeastAutresNavigateurs() {
		assertTrue(BrowserDetect.atLeast(requete(FIREFOX), UserAgent.Firefox, 100));
		assertTrue(BrowserDetect.atLeast(requete(FIREFOX), UserAgent.Gecko, 115));
		// CHROME carries like Gecko and a Safari token, yet must match neither UserAgent.Gecko nor
		// UserAgent.Safari. SAFARI's version comes from Version/16.1, so 16 passes and 17 fails.
		assertFalse(BrowserDetect.atLeast(requete(CHROME), UserAgent.Gecko, 1));
		assertTrue(BrowserDetect.atLeast(requete(CHROME), UserAgent.AppleWebKit, 537));
		assertFalse(BrowserDetect.atLeast(requete(CHROME), UserAgent.Safari, 1));
		assertTrue(BrowserDetect.atLeast(requete(SAFARI), UserAgent.Safari, 16));
		assertFalse(BrowserDetect.atLeast(requete(SAFARI), UserAgent.Safari, 17));
		// OPERA12 must give 12 from Version/12.16, not the 9.80 after Opera/. OPERA_BLINK must
		// give 45 from OPR/45.0 while not matching UserAgent.Safari.
		assertTrue(BrowserDetect.atLeast(requete(OPERA12), UserAgent.Opera, 12));
		assertTrue(BrowserDetect.atLeast(requete(OPERA_BLINK), UserAgent.Opera, 45));
		assertFalse(BrowserDetect.atLeast(requete(OPERA_BLINK), UserAgent.Safari, 1));
	}
}
