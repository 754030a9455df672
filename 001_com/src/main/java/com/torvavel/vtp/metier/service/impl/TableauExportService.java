package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

@Service("tableauExportService")
@Transactional
public class TableauExportService implements ITableauExportService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private INiveauxService serviceNiveaux;

	/** Compteurs des requêtes du tableau de bord 41, cumulés par valeur de regroupement */
	private static final String[] COMPTEURS_TB41 = { "SORTANT", "ENTRANT", "INTERNE", "RETOUR" };

	/**
	 * Les deux parties de la requête (tickets de l'abonné, tickets obtenus par son poste) donnent
	 * chacune une ligne par valeur de regroupement : leurs compteurs sont additionnés, dans l'ordre
	 * de la requête.
	 */
	public Map<String, Map<String, Integer>> construitDataRptDesignListFromResultSetTB41(String requete, String groupBy) throws SQLException {
		Map<String, Map<String, Integer>> resultat = new LinkedHashMap<String, Map<String, Integer>>();
		ResultSet rs = executeRequete(requete, false, true);
		try {
			while (rs.next()) {
				Map<String, Integer> ligne = resultat.get(rs.getString(groupBy));
				if (ligne == null) {
					ligne = new LinkedHashMap<String, Integer>();
					for (String compteur : COMPTEURS_TB41) {
						ligne.put(compteur, 0);
					}
					resultat.put(rs.getString(groupBy), ligne);
				}
				for (String compteur : COMPTEURS_TB41) {
					ligne.put(compteur, ligne.get(compteur) + rs.getInt(compteur));
				}
			}
		} finally {
			rs.close();
		}
		return resultat;
	}

	/**
	 * Exécute la requête sur une connexion à elle, sur la base courante (celle de BDDContextHolder) :
	 * l'appelant ferme l'ordre (getStatement().close()) et le résultat, qui rend alors la connexion.
	 */
	public ResultSet executeRequete(String requete, boolean defilable, boolean lectureSeule) throws SQLException {
		Connection connexion = jdbcTemplate.getDataSource().getConnection();
		try {
			Statement ordre = connexion.createStatement(defilable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
					lectureSeule ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = ordre.executeQuery(requete);
			return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
					(p, methode, args) -> {
						try {
							return methode.invoke(rs, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						} finally {
							if ("close".equals(methode.getName())) {
								connexion.close();
							}
						}
					});
		} catch (SQLException e) {
			connexion.close();
			throw e;
		}
	}

	/**
	 * Colonnes des appels reçus par les abonnés, par nom : reçus, répondus, non répondus, part des
	 * répondus, répondus par un autre poste, trafic H, sonneries au-delà du seuil 2, sonnerie et durée
	 * (totales et moyennes).
	 */
	private static Map<String, ExportHierarchique.Mesure> mesuresTB63(Ateliertb tb, ResourceBundle msg) {
		Map<String, ExportHierarchique.Mesure> mesures = new LinkedHashMap<String, ExportHierarchique.Mesure>();
		mesures.put("RECU", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_RECU"), "count(*)"));
		mesures.put("REP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_REP"), "sum(case when ticket.conversation <> 0 then 1 else 0 end)"));
		mesures.put("NONREP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_NONREP"), "sum(case when ticket.conversation = 0 then 1 else 0 end)"));
		mesures.put("PREP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREP"),
				"round(100.0 * sum(case when ticket.conversation <> 0 then 1 else 0 end) / count(*), 1)"));
		mesures.put("PREPAUTRET", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREPAUTRET"),
				"sum(case when abonnes.poste <> ticket.pobtenu and ticket.conversation <> 0 then 1 else 0 end)"));
		mesures.put("PREPPOT", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREPPOT"), "sum(case when position('H' in ticket.trafic) <> 0 then 1 else 0 end)"));
		mesures.put("SONSUP", new ExportHierarchique.Mesure(MessageFormat.format(msg.getString("TB_EXPORT_SONSUP"), tb.getSeuil2()),
				"sum(case when ticket.sonnerie > ? then 1 else 0 end)", tb.getSeuil2()));
		mesures.put("SONNERIE", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_SONNERIE"), "sum(ticket.sonnerie)"));
		mesures.put("SAVG", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_SAVG"), "round(avg(ticket.sonnerie))"));
		mesures.put("DUREECONV", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREECONV"), "sum(ticket.conversation)"));
		mesures.put("DAVG", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DAVG"), "round(avg(ticket.conversation))"));
		return mesures;
	}

	/**
	 * Export hiérarchique des appels entrants du tableau de bord 63, selon le modèle (1 à 6) : 1 les
	 * niveaux et leurs abonnés, 2 les niveaux seuls, 3 les niveaux et leurs abonnés au-delà des seuils
	 * (part des répondus sous le seuil 1 %, ou sonnerie moyenne au-delà du seuil 3), 4 les abonnés seuls ;
	 * 5 les colonnes choisies (alias), des appels entrants (joker1 0) ou internes reçus ; 6 les entrants et
	 * les sortants.
	 */
	private ExportHierarchique exporteTB63(int modele, Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq,
			int profondeur, Locale locale) {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		Map<String, ExportHierarchique.Mesure> catalogue = mesuresTB63(tb, msg);
		List<ExportHierarchique.Mesure> mesures = new ArrayList<ExportHierarchique.Mesure>();
		String flux = "ticket.es = 1";
		String jointure = "abonnes.idcle = ticket.idcle";
		if (modele == 5) {
			for (String colonne : tb.getAlias().split(",")) {
				if (catalogue.containsKey(colonne.trim().toUpperCase())) {
					mesures.add(catalogue.get(colonne.trim().toUpperCase()));
				}
			}
			if (tb.getJoker1() != null && tb.getJoker1().intValue() != 0) {
				flux = "ticket.es = 2";
				jointure = "abonnes.poste = ticket.pappele";
			}
		} else if (modele == 6) {
			flux = "ticket.es in (0, 1)";
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_RECU"), "sum(case when ticket.es = 1 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_REP"), "sum(case when ticket.es = 1 and ticket.conversation <> 0 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREECONV"), "sum(case when ticket.es = 1 then ticket.conversation else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_EMIS"), "sum(case when ticket.es = 0 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREEEMIS"), "sum(case when ticket.es = 0 then ticket.conversation else 0 end)"));
		} else {
			for (String colonne : new String[] { "RECU", "REP", "PREP", "PREPAUTRET", "PREPPOT", "SONSUP", "SAVG", "DAVG" }) {
				mesures.add(catalogue.get(colonne));
			}
		}
		ExportHierarchique export = new ExportHierarchique(jdbcTemplate, msg, mesures, jointure, flux, periode, sourceacq);
		export.niveaux = modele != 4;
		export.abonnes = modele != 2;
		if (modele == 3) {
			export.filtre = "100.0 * sum(case when ticket.conversation <> 0 then 1 else 0 end) / count(*) < ? or avg(ticket.sonnerie) > ?";
			export.valeursFiltre = new Object[] { tb.getSeuil1(), tb.getSeuil3() };
		}
		export.parcourir(hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv), profondeur);
		return export;
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(1, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(2, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(3, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(4, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(5, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(6, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(1, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(2, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(3, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(4, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(5, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(6, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnes(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueAbonnesComm(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}
}
