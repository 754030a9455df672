/*
 * Builds the SQL text and BIRT parameters for a report of the posts receiving the most incoming
 * calls. getRequete fills the template's placeholders using the level and workshop services.
 * initBirtParameters passes that query, the title, the custom label and the level label to the run
 * task that renders TB6_Postes.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord6 implements ITableauDeBordData {

	/**
	 * S2 keeps the 50 posts with the most rows where ES = 1 and Trafic contains K, with ring sum
	 * and average. S1 counts all such rows, so PTOTAL is each post's share: 30 of 600 gives 5.00.
	 * PTRAFIC divides RECU by the post's row count in the outer query, which has no Trafic filter.
	 */
	private String requete = "SELECT Ticket.PosteTic as POSTE, "
			+ "Nom, " + "S2.RECU, " + "S2.STOT, " + "S2.SAVG, "
			+ "CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, "
			+ "CAST((CAST(S2.RECU as float)/Count(Ticket.PosteTic)*100)as decimal(10,2)) as PTRAFIC from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle), "

			+ "(SELECT COUNT(*) AS PTOTAL from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "
			+ "WHERE SourceAcq = '#SOURCEACQ#' and #PERIODE# "
			+ "AND Ticket.ES = 1 " + "AND POSITION('K' in Trafic) <> 0 "
			+ "#ATELIER#) as S1, " +

			"(SELECT Poste AS POSTE2, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, SUM(Ticket.Sonnerie) AS STOT "
			+ "from vtp_stats.abonnes " + "inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "
			+ "WHERE SourceAcq = '#SOURCEACQ#' and #PERIODE# "
			+ "AND Ticket.ES = 1 " + "AND POSITION('K' in Trafic) <> 0 "
			+ "#ATELIER# "
			+ "GROUP BY Poste " + "ORDER BY RECU DESC LIMIT 50) as S2 "

			+ "WHERE SourceAcq = '#SOURCEACQ#' and #PERIODE# " + "AND Ticket.ES = 1 AND Ticket.PosteTic = S2.POSTE2  "
			+ "GROUP BY Ticket.PosteTic, Nom, S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL "
			+ "ORDER BY RECU DESC";

	private Ateliertb tb;
	private INiveauxService serviceNiveau;
	private IAtelierService serviceA;

	public TableauDeBord6(Ateliertb tb, INiveauxService serviceNiveau, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceNiveau = serviceNiveau;
		this.serviceA = serviceA;
	}

	public String getRequete() {

		// replaceAll reads its replacement as a regex replacement, so a $ or a backslash in a
		// substituted condition is interpreted rather than copied.
		Hierarchique niv = serviceNiveau.getHierarchique(tb.getIdniv());
		// Results are written back to the field, so after the first call no placeholder is left
		// and later calls return the same query.
		requete = requete.replaceAll("#SOURCEACQ#", niv.getSourceacq() + "");
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// A null or zero workshop id, or an id with no Atelier, removes the workshop filter.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				String conditionSQLAtelier = at.construitConditionSQLAtelier();
				requete = requete.replaceAll("#ATELIER#", conditionSQLAtelier);
			} else {
				requete = requete.replaceAll("#ATELIER#", "");
			}
		} else {
			requete = requete.replaceAll("#ATELIER#", "");
		}

		return requete;
	}

	public String getRptDesign() {
		return "TB6_Postes.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", getRequete());

		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveau, tb.getIdniv());
		task.setParameterValue("niveau", niveau);
		task.setParameterDisplayText("niveau", niveau);

	}

	public void genereCSV(OutputStream os, Locale locale) {
	}

	public boolean isRptDesign() {
		return true;
	}

	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

	public boolean isMap() {
		return false;
	}

}
