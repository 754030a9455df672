package com.torvavel.vtp.metier.dao;

/**
 * Exécution directe de SQL sur la base.
 */
public interface IJdbcDao {

	/**
	 * Exécute une ou plusieurs instructions SQL (séparées par des ';') sur une connexion
	 * en validation automatique, hors de toute transaction en cours.
	 * @param sql instructions à exécuter
	 */
	void executeAvecNouvelleSession(String sql);
}
