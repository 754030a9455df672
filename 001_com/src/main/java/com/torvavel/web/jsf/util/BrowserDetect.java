package com.torvavel.web.jsf.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Détection du navigateur et de sa version à partir de l'en-tête "user-agent".
 */
public class BrowserDetect {

	/**
	 * Vrai si la requête vient du navigateur donné dans une version au moins égale à version.
	 * Sans en-tête "user-agent", ou pour un autre navigateur, la réponse est faux.
	 */
	public static boolean atLeast(HttpServletRequest req, UserAgent navigateur, int version) {
		String userAgent = req.getHeader("user-agent");
		if (userAgent == null) {
			return false;
		}
		int v = getVersion(userAgent, navigateur);
		return v != -1 && v >= version;
	}

	/**
	 * Version principale du navigateur dans l'en-tête, -1 si l'en-tête n'est pas de ce navigateur.
	 * IE : "MSIE 9.0", ou "Trident/7.0; rv:11.0" pour IE 11. Opera : "Version/12.16" s'il est
	 * présent, sinon "Opera/9.80" ou "OPR/45". Safari : "Version/6.0 ... Safari/", ce qui écarte
	 * Chrome. Gecko : "rv:" d'un en-tête contenant "Gecko/".
	 */
	static int getVersion(String userAgent, UserAgent navigateur) {
		switch (navigateur) {
		case IE:
			int v = chercher(userAgent, "MSIE (\\d+)");
			if (v == -1 && userAgent.contains("Trident/")) {
				v = chercher(userAgent, "rv:(\\d+)");
			}
			return v;
		case Firefox:
			return chercher(userAgent, "Firefox/(\\d+)");
		case Opera:
			if (!userAgent.contains("Opera") && !userAgent.contains("OPR/")) {
				return -1;
			}
			int o = chercher(userAgent, "Version/(\\d+)");
			if (o == -1) {
				o = chercher(userAgent, "(?:Opera|OPR)[/ ](\\d+)");
			}
			return o;
		case Gecko:
			if (!userAgent.contains("Gecko/")) {
				return -1;
			}
			return chercher(userAgent, "rv:(\\d+)");
		case AppleWebKit:
			return chercher(userAgent, "AppleWebKit/(\\d+)");
		case Safari:
			if (!userAgent.contains("Safari/") || userAgent.contains("Chrome/") || userAgent.contains("Chromium/")) {
				return -1;
			}
			return chercher(userAgent, "Version/(\\d+)");
		default:
			return -1;
		}
	}

	private static int chercher(String userAgent, String motif) {
		Matcher m = Pattern.compile(motif).matcher(userAgent);
		if (m.find()) {
			return Integer.parseInt(m.group(1));
		}
		return -1;
	}
}
