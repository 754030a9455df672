package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.General;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Code provisoire de l'installation affiché par l'écran de licence.
 * Il identifie la machine : c'est l'adresse matérielle (MAC) de sa première interface
 * réseau physique, en hexadécimal majuscule sans séparateur (12 caractères).
 * Aucune clef de licence n'est calculée ici.
 */
public class Crypt {

	/**
	 * @param general paramètres de l'installation
	 * @return le code provisoire de la machine
	 * @throws TorvavelException la machine n'a pas d'adresse matérielle (ERREUR_MACADRESS_NULL)
	 */
	public static String getCodeProvisoire(General general) throws TorvavelException {
		byte[] mac = getAdresseMac();
		if (mac == null) {
			throw new TorvavelException("ERREUR_MACADRESS_NULL");
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * @return l'adresse matérielle de l'interface (hors boucle locale et interfaces virtuelles)
	 * de plus petit index, null si aucune
	 */
	private static byte[] getAdresseMac() {
		try {
			if (NetworkInterface.getNetworkInterfaces() == null) {
				return null;
			}
			List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>(
					Collections.list(NetworkInterface.getNetworkInterfaces()));
			Collections.sort(interfaces, new Comparator<NetworkInterface>() {
				public int compare(NetworkInterface i1, NetworkInterface i2) {
					return Integer.compare(i1.getIndex(), i2.getIndex());
				}
			});
			for (NetworkInterface ni : interfaces) {
				if (ni.isLoopback() || ni.isVirtual()) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length == 6 && !estNulle(mac)) {
					return mac;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean estNulle(byte[] mac) {
		for (byte b : mac) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}
}
