package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

@Service("tableauExportService")
@Transactional
public class TableauExportService implements ITableauExportService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private INiveauxService serviceNiveaux;

	@Autowired
	private IAtelierService serviceAtelier;

	public Map<String, Map<String, Integer>> construitDataRptDesignListFromResultSetTB41(String requete, String groupBy) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public ResultSet executeRequete(String requete, boolean defilable, boolean lectureSeule) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	private static final Font POLICE = new Font(Font.FontFamily.HELVETICA, 8);
	private static final Font POLICE_GRAS = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);

	/**
	 * Conditions des communications sortantes du tableau (type 70) sur la période, avec celles de
	 * son atelier, à joindre aux abonnés (alias abonnes et ticket).
	 */
	private String conditionsCommunications(Ateliertb tb, Periode periode) {
		String conditions = "ticket.es = 0 and (" + periode.getConditionPostgreSql() + ")";
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceAtelier.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				conditions += at.construitConditionSQLAtelier();
			}
		}
		return conditions;
	}

	/** Coefficient du coût du tableau : 1 s'il n'est pas positif */
	private static double coefficient(Ateliertb tb) {
		return tb.getCoeffmultiplicateur() != null && tb.getCoeffmultiplicateur() > 0 ? tb.getCoeffmultiplicateur() : 1;
	}

	/**
	 * Abonnés (non supprimés, de la source sauf -1) du niveau, ceux rattachés au niveau lui-même ou,
	 * avec sousNiveaux, à toute sa branche : leur nombre de communications sortantes de la période
	 * (comm), leur durée (dureeconv) et leur coût au coefficient du tableau (cout), par poste.
	 */
	private List<Map<String, Object>> abonnesDuNiveau(Ateliertb tb, String idniv, Periode periode, Integer sourceacq,
			boolean sousNiveaux) {
		int rang = idniv.length() / Hierarchique.LONGUEUR_SEGMENT;
		List<Object> valeurs = new ArrayList<Object>();
		valeurs.add(coefficient(tb));
		valeurs.add(idniv);
		String sql = "select abonnes.idcle, abonnes.poste, abonnes.nom, abonnes.prenom, count(ticket.compteur) as comm,"
				+ " coalesce(sum(ticket.conversation), 0) as dureeconv, coalesce(sum(ticket.cout), 0) * ? as cout"
				+ " from vtp_stats.abonnes abonnes left outer join vtp_stats.ticket ticket on ticket.idcle = abonnes.idcle and "
				+ conditionsCommunications(tb, periode) + " where abonnes.idniv" + rang + " = ? and abonnes.apurger <> 1";
		if (!sousNiveaux && rang < 9) {
			sql += " and coalesce(abonnes.idniv" + (rang + 1) + ", '') = ''";
		}
		if (sourceacq != null && sourceacq != -1) {
			sql += " and abonnes.sourceacq = ?";
			valeurs.add(sourceacq);
		}
		sql += " group by abonnes.idcle, abonnes.poste, abonnes.nom, abonnes.prenom order by abonnes.poste, abonnes.idcle";
		sessionFactory.getCurrentSession().flush();
		return jdbcTemplate.queryForList(sql, valeurs.toArray());
	}

	/** Sous-niveaux du niveau, par libellé */
	private static List<Hierarchique> sousNiveaux(Hierarchique h) {
		List<Hierarchique> l = new ArrayList<Hierarchique>();
		if (h.getNiveauInf() != null) {
			l.addAll(h.getNiveauInf());
		}
		l.removeIf(n -> n.getApurger() != null && n.getApurger() == 1);
		l.sort(Comparator.comparing(Hierarchique::getLibelle, Comparator.nullsFirst(Comparator.naturalOrder())));
		return l;
	}

	private static void cellule(PdfPTable t, Object texte, Font police, int colonnes, int retrait) {
		PdfPCell c = new PdfPCell(new Phrase(texte == null ? "" : texte.toString(), police));
		c.setColspan(colonnes);
		c.setIndent(retrait * 10);
		t.addCell(c);
	}

	/** Ligne du total d'un niveau (communications, durée, coût de toute sa branche), en fin de ses colonnes */
	private void total(PdfPTable t, Ateliertb tb, Hierarchique h, Periode periode, Integer sourceacq, ResourceBundle msg,
			NumberFormat nf, int profondeur) {
		long comm = 0;
		long duree = 0;
		double cout = 0;
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, true)) {
			comm += ((Number) a.get("comm")).longValue();
			duree += ((Number) a.get("dureeconv")).longValue();
			cout += ((Number) a.get("cout")).doubleValue();
		}
		cellule(t, msg.getString("ID_LAB_TOTAL_SIMPLE") + " " + h.getLibelle(), POLICE_GRAS, t.getNumberOfColumns() - 3, profondeur);
		cellule(t, comm, POLICE_GRAS, 1, 0);
		cellule(t, duree, POLICE_GRAS, 1, 0);
		cellule(t, nf.format(cout), POLICE_GRAS, 1, 0);
	}

	/**
	 * PDF du tableau 70 par niveau : le niveau, ses abonnés (poste, nom, prénom, communications
	 * sortantes de la période, durée, coût), puis chacun de ses sous-niveaux de la même façon, et
	 * avecTotal le total de chaque niveau. Appelé sans hiérarchie ni tableau pour le niveau idniv.
	 */
	public void construitPDFHierarchiqueNiveauAbonnes(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		Hierarchique h = hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv);
		PdfPTable t = tableau;
		if (t == null) {
			t = new PdfPTable(6);
			t.setWidthPercentage(100);
			for (String cle : new String[] { "ID_LIB_abonnes_poste", "ID_LIB_abonnes_nom", "ID_LIB_abonnes_prenom", "ID_LIB_comm",
					"ID_LIB_conversation", "ID_LIB_cout" }) {
				cellule(t, msg.getString(cle), POLICE_GRAS, 1, 0);
			}
			t.setHeaderRows(1);
		}
		cellule(t, h.getLibelle(), POLICE_GRAS, 6, profondeur);
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, false)) {
			cellule(t, a.get("poste"), POLICE, 1, profondeur);
			cellule(t, a.get("nom"), POLICE, 1, 0);
			cellule(t, a.get("prenom"), POLICE, 1, 0);
			cellule(t, a.get("comm"), POLICE, 1, 0);
			cellule(t, a.get("dureeconv"), POLICE, 1, 0);
			cellule(t, nf.format(((Number) a.get("cout")).doubleValue()), POLICE, 1, 0);
		}
		for (Hierarchique sous : sousNiveaux(h)) {
			construitPDFHierarchiqueNiveauAbonnes(tb, sous.getCle(), sous, periode, sourceacq, nomFichier, titre, idnivRacine, os, pdf,
					profondeur + 1, t, avecTotal, locale);
		}
		if (avecTotal) {
			total(t, tb, h, periode, sourceacq, msg, nf, profondeur);
		}
		if (tableau == null) {
			pdf.add(t);
		}
	}

	/**
	 * PDF du tableau 70 par abonné : le niveau, chacun de ses abonnés (poste, nom, prénom) suivi de
	 * ses communications sortantes de la période (date et heure, numéro composé, durée, coût), puis
	 * ses sous-niveaux de la même façon, et avecTotal le total de chaque abonné et de chaque niveau.
	 */
	public void construitPDFHierarchiqueAbonnesComm(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		Hierarchique h = hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv);
		PdfPTable t = tableau;
		if (t == null) {
			t = new PdfPTable(5);
			t.setWidthPercentage(100);
			for (String cle : new String[] { "DATE_HEURE", "ID_LIB_ncomp", "ID_LIB_comm", "ID_LIB_conversation", "ID_LIB_cout" }) {
				cellule(t, msg.getString(cle), POLICE_GRAS, 1, 0);
			}
			t.setHeaderRows(1);
		}
		cellule(t, h.getLibelle(), POLICE_GRAS, 5, profondeur);
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, false)) {
			cellule(t, a.get("poste") + " " + (a.get("nom") == null ? "" : a.get("nom")) + " "
					+ (a.get("prenom") == null ? "" : a.get("prenom")), POLICE_GRAS, 5, profondeur + 1);
			List<Map<String, Object>> comms = jdbcTemplate.queryForList("select ticket.date1, ticket.heure, ticket.ncomp,"
					+ " coalesce(ticket.conversation, 0) as dureeconv, coalesce(ticket.cout, 0) * ? as cout"
					+ " from vtp_stats.ticket ticket inner join vtp_stats.abonnes abonnes on abonnes.idcle = ticket.idcle"
					+ " where abonnes.idcle = ? and " + conditionsCommunications(tb, periode) + " order by ticket.date1, ticket.heure, ticket.compteur",
					coefficient(tb), a.get("idcle"));
			for (Map<String, Object> c : comms) {
				cellule(t, df.format(c.get("date1")) + " " + c.get("heure"), POLICE, 1, profondeur + 1);
				cellule(t, c.get("ncomp"), POLICE, 1, 0);
				cellule(t, 1, POLICE, 1, 0);
				cellule(t, c.get("dureeconv"), POLICE, 1, 0);
				cellule(t, nf.format(((Number) c.get("cout")).doubleValue()), POLICE, 1, 0);
			}
			if (avecTotal) {
				cellule(t, msg.getString("ID_LAB_TOTAL_SIMPLE") + " " + a.get("poste"), POLICE_GRAS, 2, profondeur + 1);
				cellule(t, a.get("comm"), POLICE_GRAS, 1, 0);
				cellule(t, a.get("dureeconv"), POLICE_GRAS, 1, 0);
				cellule(t, nf.format(((Number) a.get("cout")).doubleValue()), POLICE_GRAS, 1, 0);
			}
		}
		for (Hierarchique sous : sousNiveaux(h)) {
			construitPDFHierarchiqueAbonnesComm(tb, sous.getCle(), sous, periode, sourceacq, nomFichier, titre, idnivRacine, os, pdf,
					profondeur + 1, t, avecTotal, locale);
		}
		if (avecTotal) {
			total(t, tb, h, periode, sourceacq, msg, nf, profondeur);
		}
		if (tableau == null) {
			pdf.add(t);
		}
	}
}
