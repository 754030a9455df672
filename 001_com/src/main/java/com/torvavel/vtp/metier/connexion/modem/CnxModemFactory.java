package com.torvavel.vtp.metier.connexion.modem;

import com.torvavel.vtp.metier.util.IniFile;
import com.torvavel.vtp.metier.util.OSDetection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accès aux connexions modem selon le système du serveur :
 * sous Windows les entrées du carnet d'accès réseau (rasphone.pbk),
 * ailleurs les connexions pppd (/etc/ppp/peers).
 */
public class CnxModemFactory {

	/**
	 * @return l'accès aux connexions modem du système
	 */
	public static ICnxModem getInstanceCnxModem() {
		if (OSDetection.isWindows()) {
			return new ICnxModem() {
				public List<String> getInterfaceCnx() {
					String appData = System.getenv("APPDATA");
					if (appData == null) {
						return null;
					}
					File pbk = new File(appData, "Microsoft" + File.separator + "Network" + File.separator + "Connections"
							+ File.separator + "Pbk" + File.separator + "rasphone.pbk");
					if (!pbk.isFile()) {
						return null;
					}
					IniFile ini = new IniFile();
					try {
						ini.charger(pbk.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					return new ArrayList<String>(ini.getSections());
				}
			};
		}
		return new ICnxModem() {
			public List<String> getInterfaceCnx() {
				String[] pairs = new File("/etc/ppp/peers").list();
				if (pairs == null) {
					return null;
				}
				Arrays.sort(pairs);
				return new ArrayList<String>(Arrays.asList(pairs));
			}
		};
	}
}
