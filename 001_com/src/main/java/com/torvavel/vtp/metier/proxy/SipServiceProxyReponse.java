package com.torvavel.vtp.metier.proxy;

/**
 * Réponse du service SIP à la commande <code>INFO_SERVICE</code> :
 * <code>date;cseq;nbTicket;maxTicket;serveursActifs</code>
 * (date et CSeq du dernier ticket, nombre de tickets du bloc en cours, taille maximale
 * du bloc ou -1, serveurs SIP actifs).
 */
public class SipServiceProxyReponse {

	private String date;
	private String cseq;
	private int nbTicket;
	private int maxTicket;
	private String serveursActifs;

	/**
	 * @param reponse ligne reçue du service
	 * @return la réponse décodée, null si la ligne est absente ou invalide
	 */
	public static SipServiceProxyReponse lire(String reponse) {
		if (reponse == null) {
			return null;
		}
		String[] champs = reponse.split(";", 5);
		if (champs.length < 5) {
			return null;
		}
		SipServiceProxyReponse r = new SipServiceProxyReponse();
		try {
			r.date = champs[0].trim();
			r.cseq = champs[1].trim();
			r.nbTicket = Integer.parseInt(champs[2].trim());
			r.maxTicket = Integer.parseInt(champs[3].trim());
			r.serveursActifs = champs[4].trim();
		} catch (NumberFormatException e) {
			return null;
		}
		return r;
	}

	public String getDate() {
		return date;
	}

	public String getCseq() {
		return cseq;
	}

	public int getNbTicket() {
		return nbTicket;
	}

	public int getMaxTicket() {
		return maxTicket;
	}

	public String getServeursActifs() {
		return serveursActifs;
	}
}
