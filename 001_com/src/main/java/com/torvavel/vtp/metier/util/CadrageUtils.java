package com.torvavel.vtp.metier.util;

/**
 * Cadrage des adresses IP.
 * En base, les adresses sont stockées sous une forme de longueur fixe pour que l'ordre
 * alphabétique suive l'ordre des adresses (comparaisons des tranches IP en SQL) :
 * IPv4 "192.168.1.5" devient "192.168.001.005", IPv6 "2001:db8::1" devient
 * "2001:0db8:0000:0000:0000:0000:0000:0001".
 * A l'affichage, les zéros de tête sont retirés (et la plus longue suite de groupes
 * IPv6 nuls est remplacée par "::").
 * Une valeur qui n'est pas une adresse est rendue telle quelle.
 */
public class CadrageUtils {

	/**
	 * @param ip adresse saisie
	 * @return adresse au format de la base
	 */
	public static String formaterIpPourBase(String ip) {
		int[] ipv4 = lireIPv4(ip);
		if (ipv4 != null) {
			return String.format("%03d.%03d.%03d.%03d", ipv4[0], ipv4[1], ipv4[2], ipv4[3]);
		}
		int[] ipv6 = lireIPv6(ip);
		if (ipv6 != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(String.format("%04x", ipv6[i]));
			}
			return sb.toString();
		}
		return ip;
	}

	/**
	 * @param ip adresse de la base (ou saisie)
	 * @return adresse au format d'affichage
	 */
	public static String formaterIpPourAffichage(String ip) {
		int[] ipv4 = lireIPv4(ip);
		if (ipv4 != null) {
			return ipv4[0] + "." + ipv4[1] + "." + ipv4[2] + "." + ipv4[3];
		}
		int[] ipv6 = lireIPv6(ip);
		if (ipv6 == null) {
			return ip;
		}
		// plus longue suite d'au moins deux groupes nuls
		int debutZeros = -1;
		int longueurZeros = 1;
		for (int i = 0; i < 8; i++) {
			int j = i;
			while (j < 8 && ipv6[j] == 0) {
				j++;
			}
			if (j - i > longueurZeros) {
				debutZeros = i;
				longueurZeros = j - i;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == debutZeros) {
				sb.append("::");
				i += longueurZeros - 1;
				continue;
			}
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':') {
				sb.append(':');
			}
			sb.append(Integer.toHexString(ipv6[i]));
		}
		return sb.toString();
	}

	/**
	 * @return les 4 octets de l'adresse IPv4, null si ce n'en est pas une
	 */
	private static int[] lireIPv4(String ip) {
		if (ip == null) {
			return null;
		}
		String[] parties = ip.trim().split("\\.", -1);
		if (parties.length != 4) {
			return null;
		}
		int[] octets = new int[4];
		for (int i = 0; i < 4; i++) {
			if (!parties[i].matches("[0-9]{1,3}")) {
				return null;
			}
			octets[i] = Integer.parseInt(parties[i]);
			if (octets[i] > 255) {
				return null;
			}
		}
		return octets;
	}

	/**
	 * @return les 8 groupes de l'adresse IPv6, null si ce n'en est pas une
	 */
	private static int[] lireIPv6(String ip) {
		if (ip == null || ip.indexOf(':') < 0) {
			return null;
		}
		String s = ip.trim();
		// adresse IPv4 en fin d'adresse IPv6 (::ffff:1.2.3.4)
		int dernier = s.lastIndexOf(':');
		int[] ipv4 = lireIPv4(s.substring(dernier + 1));
		if (ipv4 != null) {
			s = s.substring(0, dernier + 1) + Integer.toHexString(ipv4[0] * 256 + ipv4[1]) + ":"
					+ Integer.toHexString(ipv4[2] * 256 + ipv4[3]);
		}
		int posDouble = s.indexOf("::");
		if (posDouble >= 0 && s.indexOf("::", posDouble + 1) >= 0) {
			return null;
		}
		String[] avant;
		String[] apres;
		if (posDouble >= 0) {
			avant = decouper(s.substring(0, posDouble));
			apres = decouper(s.substring(posDouble + 2));
			if (avant.length + apres.length > 7) {
				return null;
			}
		} else {
			avant = decouper(s);
			apres = new String[0];
			if (avant.length != 8) {
				return null;
			}
		}
		int[] groupes = new int[8];
		for (int i = 0; i < avant.length; i++) {
			if (!avant[i].matches("[0-9a-fA-F]{1,4}")) {
				return null;
			}
			groupes[i] = Integer.parseInt(avant[i], 16);
		}
		for (int i = 0; i < apres.length; i++) {
			if (!apres[i].matches("[0-9a-fA-F]{1,4}")) {
				return null;
			}
			groupes[8 - apres.length + i] = Integer.parseInt(apres[i], 16);
		}
		return groupes;
	}

	private static String[] decouper(String s) {
		return s.isEmpty() ? new String[0] : s.split(":", -1);
	}
}
