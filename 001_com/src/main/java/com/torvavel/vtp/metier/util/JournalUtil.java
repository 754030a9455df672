package com.torvavel.vtp.metier.util;

/**
 * Construction des libellés du journal : une clef de message suivie de ses paramètres,
 * sous la forme <code>clef##param1@@param2</code>. Le libellé est traduit à l'affichage.
 */
public class JournalUtil {

	/**
	 * @param clef clef du message
	 * @param para paramètres du message
	 * @return le libellé à enregistrer (la clef seule s'il n'y a pas de paramètre)
	 */
	public static String getInfo(String clef, Object... para) {
		if (para == null || para.length == 0) {
			return clef;
		}
		StringBuilder sb = new StringBuilder(String.valueOf(clef)).append("##");
		for (int i = 0; i < para.length; i++) {
			if (i > 0) {
				sb.append("@@");
			}
			sb.append(String.valueOf(para[i]));
		}
		return sb.toString();
	}
}
