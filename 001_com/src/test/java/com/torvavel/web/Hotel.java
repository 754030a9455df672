package com.torvavel.web;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/**
 * Données des tests des écrans des chambres : les options d'une installation qui a la gestion des
 * chambres (General.options, limite des chambres), une source, un niveau 1 de l'annuaire et son
 * établissement, écrits par SQL comme une installation licenciée les a.
 */
final class Hotel {

	/** Chambres et SDA, front office, TV et WiFi */
	static final String OPTIONS_CHAMBRES = "0301300000";
	static final String SANS_OPTION = "0000000000";

	private Hotel() {
	}

	static void options(String options, int limiteChambres) throws Exception {
		executer("update vtp_stats.general set options = ?, limiteposte = ?", options, limiteChambres);
	}

	static int executer(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** Première colonne de la première ligne, null sans ligne. */
	static Object lire(String sql, Object... parametres) throws Exception {
		try (Connection c = ServeurTest.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				ps.setObject(i + 1, parametres[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** Une source, son niveau 1 (domaine 0) et un niveau 2 terminal. */
	static int niveau(String idniv1, String libelle) throws Exception {
		int source = SourceacqPageTest.source("Source " + libelle, SourceacqPageTest.format("Format hotel"));
		executer("insert into vtp_stats.domaine (domaine, libelle) values (0, 'Domaine') on conflict do nothing");
		executer("insert into vtp_stats.niveau1 (idniv1, libelle, domaine, sourceacq, apurger, terminal, nbniv) values (?, ?, 0, ?, 0, 0, 2)",
				idniv1, libelle, source);
		executer("insert into vtp_stats.niveau2 (idniv2, idniv1, libelle, sourceacq, apurger, terminal) values (?, ?, ?, ?, 0, 1)",
				idniv1 + "001", idniv1, "Etage " + libelle, source);
		return source;
	}

	/** L'établissement du niveau 1 (le niveau lui est rattaché), avec la famille des chambres. */
	static int etablissement(String idniv1, String libelle) throws Exception {
		niveau(idniv1, libelle);
		executer("update vtp_stats.niveau1 set chambre = 1 where idniv1 = ?", idniv1);
		int id = ((Number) lire("insert into vtp_room.etablissement (etablissement, idniv1, acomptep, creditp, coutfixe, cabsansacompte,"
				+ " codeconf, confirmationdepart, confirmationfacture, coupure, factureintersansperiode, iae, majchambre, pasdetva, sommedue,"
				+ " status, suppracompte, defautacompte, defautcredit, seuilcoupure)"
				+ " values (?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0) returning compteur", libelle, idniv1)).intValue();
		executer("insert into vtp_room.famille (libelle, chambre, tel, tv, wifi, idetablissement) values ('2) Chambre', 1, 0, 0, 0, ?)", id);
		return id;
	}

	/** La ligne de la grille qui montre ce texte (dans son texte ou la valeur d'une saisie). */
	static DomElement ligne(HtmlPage page, String grille, String texte) {
		return OperateursPageTest.ligne(page, grille, texte);
	}

	/** La saisie de la ligne dont l'identifiant se termine par ce nom. */
	static HtmlInput saisie(DomElement ligne, String nom) {
		return (HtmlInput) OperateursPageTest.saisie(ligne, "input", nom);
	}

	static String message(HtmlPage page, String formulaire) {
		return page.getElementById(formulaire + ":messages").getTextContent();
	}
}
