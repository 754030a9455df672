package com.torvavel.vtp.metier.proxy;

/**
 * Réponse du collecteur à la commande <code>COMPTEUR</code> :
 * <code>actif;date;compteur;max</code>
 * (actif 1 ou 0, date du dernier ticket reçu, nombre de tickets du bloc en cours,
 * taille maximale du bloc ou -1).
 */
public class CollecteurProxyReponse {

	private boolean actif;
	private String date;
	private int compteur;
	private int maxTicket;

	/**
	 * @param reponse ligne reçue du collecteur
	 * @return la réponse décodée, null si la ligne est absente ou invalide
	 */
	public static CollecteurProxyReponse lire(String reponse) {
		if (reponse == null) {
			return null;
		}
		String[] champs = reponse.split(";", -1);
		if (champs.length < 4) {
			return null;
		}
		CollecteurProxyReponse r = new CollecteurProxyReponse();
		try {
			r.actif = "1".equals(champs[0].trim());
			r.date = champs[1].trim();
			r.compteur = Integer.parseInt(champs[2].trim());
			r.maxTicket = Integer.parseInt(champs[3].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		return r;
	}

	public boolean isActif() {
		return actif;
	}

	public String getDate() {
		return date;
	}

	public int getCompteur() {
		return compteur;
	}

	public int getMaxTicket() {
		return maxTicket;
	}
}
