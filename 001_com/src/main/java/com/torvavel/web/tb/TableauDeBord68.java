/*
 * Builds the SQL query behind the phreaking report TB68_Phreaking.rptdesign and checks whether it
 * returns any row. The query lists up to 100 subscriber lines with name and first name for each
 * phreaking time, with a window that starts one hour before that time. construitRequete fills the
 * #PERIODE#, #ATELIER#, #SOURCE# and #NIV# markers of the requete field in place, and getRequete
 * and initBirtParameters both call it. Once the markers are gone, later calls leave the text as it
 * is. CSV and PDF output write nothing.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord68 implements ITableauDeBordData {

	private static final String SOURCEACQ = "#SOURCE#";
	/**
	 * The atelier marker sits directly after the period marker, so whatever
	 * construitConditionSQLAtelier returns follows the period condition with nothing added between
	 * them.
	 */
	private String requete = "select abonnes.poste AS POSTE, nom as NOM, prenom as PRENOM, to_char(phreaking.date1 - INTERVAL '1 hour', 'YYYY-MM-DD HH24:MI') AS TDDEB, to_char(phreaking.date1, 'YYYY-MM-DD HH24:MI') AS TDFIN "
		+ "from vtp_stats.abonnes inner join vtp_stats.phreaking on (abonnes.idcle=phreaking.idcle) "
		+ "where #NIV##SOURCE# and apurger<>1 and #PERIODE##ATELIER# "
		+ "group by abonnes.POSTE, NOM, PRENOM, phreaking.date1 order by poste desc LIMIT 100";
	private Ateliertb tb;
	private INiveauxService serviceNiveaux;
	private ITicketService serviceTicket;
	private IAtelierService serviceA;
	private IJdbcService serviceJdbc;

	public TableauDeBord68(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveaux,
			IAtelierService serviceA, IJdbcService serviceJdbc) {
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceTicket = serviceTicket;
		this.serviceJdbc = serviceJdbc;
	}

	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	public String getRequete() {
		construitRequete();
		return requete;
	}

	public boolean isMap() {
		return false;
	}

	public boolean isRptDesign() {
		return true;
	}

	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

	public String getRptDesign() {
		return "TB68_Phreaking.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		// The query is built before it is passed on; titre gets tb.getLibelle() as both value and
		// display text, AxeY is fixed to "comm", and niveau gets the label of tb.getIdniv() from
		// TableauDeBordGenerator.
		task.setParameterValue("customLabel", tb.getCustomlabel());
		construitRequete();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", requete);

		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", niveau);
	}

	public boolean isPhreakingWithData() {
		ResultSet rs = null;
		try {
			// This local shadows the field, and getRequete still updates the field first.
			String requete = getRequete();
			rs = serviceJdbc.getResultSet(requete);
			// One row is enough to answer true; no further rows are read.
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The result set is closed on every path, and a failure while closing is only printed.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void construitRequete() {
		// Condition période
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getDateCondition()
				+ tb.getPeriodeObject().getConditionsJoursDeSemaine());
		// Condition atelier
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else {
				requete = requete.replaceAll("#ATELIER#", "");
			}
		} else {
			requete = requete.replaceAll("#ATELIER#", "");
		}

		String conditionNiv = "";
		// A null, empty or "racine" level matches every row through 1=1 and has no source filter.
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			// Extraction de la liste idniv du domaine
			if (tb.getIdniv().startsWith("domaine:")) {
				// For example "domaine:12" passes "12" with true, and the source marker is
				// removed, so no sourceacq filter applies.
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
				requete = requete.replaceAll(SOURCEACQ, "");
			}
			// Construction de la condition idniv group par la
			// source.
			else {
				// A plain level id gets its condition with false and limits subscribers to the
				// sourceacq of that level's Hierarchique record.
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
				Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
				requete = requete.replaceAll(SOURCEACQ, " and abonnes.sourceacq=" + h.getSourceacq());
			}
			requete = requete.replaceAll("#NIV#", conditionNiv);
		} else {
			requete = requete.replaceAll(SOURCEACQ, "");
			requete = requete.replaceAll("#NIV#", "1=1");
		}

	}

}
