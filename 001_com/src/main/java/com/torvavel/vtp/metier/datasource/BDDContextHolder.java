package com.torvavel.vtp.metier.datasource;

import java.util.EnumMap;
import java.util.Map;

/**
 * Choix de la base de données pour le thread courant.
 * Le filtre de session le positionne à chaque requête, la source de données
 * (RoutingDataSource) le lit à chaque connexion.
 */
public class BDDContextHolder {

	private static final ThreadLocal<BDDType> contextHolder = new ThreadLocal<BDDType>();

	/** Url JDBC de chaque base, renseignées par RoutingDataSource */
	private static final Map<BDDType, String> urlsConnexion = new EnumMap<BDDType, String>(BDDType.class);

	public static void setCustomerType(BDDType bddType) {
		contextHolder.set(bddType);
	}

	/**
	 * @return la base du thread courant, null si aucune n'a été choisie
	 */
	public static BDDType getBDDType() {
		return contextHolder.get();
	}

	/**
	 * @param numArchive numéro de l'archive (1 à 3), 0 pour la base courante
	 * @return la base correspondante, la base courante pour un autre numéro
	 */
	public static BDDType getBDDTypeParNumeroArchive(int numArchive) {
		switch (numArchive) {
		case 1:
			return BDDType.ARCHIVE1;
		case 2:
			return BDDType.ARCHIVE2;
		case 3:
			return BDDType.ARCHIVE3;
		default:
			return BDDType.COURANTE;
		}
	}

	/**
	 * @return l'url JDBC de la base du thread courant (base courante par défaut)
	 */
	public static String getUrlConnexion() {
		BDDType type = getBDDType();
		return getUrlConnexionParBDDType(type == null ? BDDType.COURANTE : type);
	}

	/**
	 * @return l'url JDBC de la base donnée
	 */
	public static String getUrlConnexionParBDDType(BDDType bddType) {
		synchronized (urlsConnexion) {
			return urlsConnexion.get(bddType);
		}
	}

	/**
	 * Enregistre l'url JDBC d'une base (appelé par RoutingDataSource).
	 */
	static void setUrlConnexion(BDDType bddType, String url) {
		synchronized (urlsConnexion) {
			urlsConnexion.put(bddType, url);
		}
	}
}
