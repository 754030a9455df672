/*
 * Ranks, for one group, the 50 or fewer postes with the most tickets having ES = 1 and an F in
 * Trafic during the period, for the TB25_Postes design. getRequete fills the period, an optional
 * atelier filter and the group condition into one PostgreSQL template. The group is the Abonnes
 * row whose id is kept in joker1, widened with the fictitious postes found for the same level.
 * initBirtParameters passes that SQL and a "niveau" label built from the level label and the
 * group's poste and name.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord25 implements ITableauDeBordData {

	/**
	 * Service Atelier
	 */
	private IAtelierService serviceA;
	/**
	 * Tableau de bord courant
	 */
	private Ateliertb tb;

	/**
	 * Service Ticket
	 */
	private ITicketService serviceTicket;

	/**
	 * Service Abonnes
	 */
	private IAbonnesService serviceAbonnes;

	private INiveauxService serviceNiveaux;

	public TableauDeBord25(Ateliertb tb, ITicketService serviceTicket,
			INiveauxService serviceNiveau,
			IAbonnesService abonnesService, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = abonnesService;
		this.serviceA = serviceA;
	}

	/**
	 * Requête SQL (PostgreSQL)
	 */
	private String requete = "SELECT Ticket.PosteTic as POSTE, Nom, S2.RECU, S2.STOT, S2.SAVG, CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, CAST((CAST(S2.RECU as float)/Count(Ticket.PosteTic)*100)as decimal(10,2)) as PTRAFIC from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle), (SELECT COUNT(*) AS PTOTAL from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #GRP# and #PERIODE# AND Ticket.ES = 1 AND POSITION('F' in Trafic) <> 0 #ATELIER#) as S1, (SELECT Poste AS POSTE2, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, SUM(Ticket.Sonnerie) AS STOT from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #GRP# and #PERIODE# AND Ticket.ES = 1 AND POSITION('F' in Trafic) <> 0 #ATELIER# GROUP BY Poste ORDER BY RECU DESC LIMIT 50) as S2 WHERE #PERIODE# AND Ticket.ES = 1 AND Ticket.PosteTic = S2.POSTE2  GROUP BY Ticket.PosteTic, Nom, S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL ORDER BY RECU DESC";

	/**
	 * Construit la requête en fonction des paramètres du tableau de bord
	 * courant. Remplace la période, l'atelier et le groupe de postes.
	 */
	@Override
	public String getRequete() {

		// replaceAll fills all three #PERIODE# occurrences. S1 counts every matching ticket of the
		// group, and S2 keeps the top 50 postes by count. PTOTAL is RECU over that total as a
		// percentage, so 30 of 120 gives 25.00. The result is stored back into the field, so every
		// placeholder here is filled on the first call only.
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());

		// An atelier id that is null, 0 or not found by the service means no atelier filter, and
		// #ATELIER# becomes empty.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				requete = requete.replaceAll("#ATELIER#",
						at.construitConditionSQLAtelier());
			} else {
				requete = requete.replaceAll("#ATELIER#", "");
			}
		} else {
			requete = requete.replaceAll("#ATELIER#", "");
		}

		Integer idCle = tb.getJoker1();

		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);

		// The group's own poste comes first. With fictitious postes 101 and 102 for poste 100, the
		// result is (Pappele = '100' OR Pappele='101' OR Pappele='102').
		String req = "Pappele = '" + litteralSql(grp.getPoste()) + "'";

		List<Abonnes> postesFictifs = serviceAbonnes.getPosteFictifParNiveau(
				tb.getIdniv(), grp.getPoste());
		
		if (postesFictifs.size() > 0) {
			// The parentheses are needed because "and #PERIODE#" follows #GRP#. Without them, AND
			// would bind only to the last alternative.
			req = "(" + req + " OR ";
			Iterator<Abonnes> iter = postesFictifs.iterator();

			while (iter.hasNext()) {
				Abonnes abo1 = iter.next();
				req += "Pappele='" + litteralSql(abo1.getPoste()) + "'";
				if (iter.hasNext()) {
					req += " OR ";
				}
			}

			req += ")";
		}


		// replace copies the text literally, so a $ or a backslash in a poste value is inserted as
		// is, unlike with replaceAll.
		requete = requete.replace("#GRP#", req);

		return requete;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL literal. null is returned unchanged.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}

	@Override
	public boolean isMap() {
		return false;
	}

	@Override
	public String getRptDesign() {
		return "TB25_Postes.rptdesign";
	}

	public IAtelierService getServiceA() {
		return serviceA;
	}

	public void setServiceA(IAtelierService serviceA) {
		this.serviceA = serviceA;
	}

	public Ateliertb getTb() {
		return tb;
	}

	public void setTb(Ateliertb tb) {
		this.tb = tb;
	}

	public ITicketService getServiceTicket() {
		return serviceTicket;
	}

	public void setServiceTicket(ITicketService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}

	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask rt) {
		rt.setParameterValue("customLabel", tb.getCustomlabel());

		rt.setParameterValue("titre", tb.getLibelle());

		rt.setParameterValue("AxeY", "comm");
		rt.setParameterValue("requete", getRequete());

		// On stock le groupe en tant que joker1.

		Integer idCle = tb.getJoker1();

		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);

		// The group is looked up again from joker1. The label is the level label followed by the
		// poste and name in parentheses, and it is set as both the value and the display text.
		String niveau = TableauDeBordGenerator.getLibelleNiveau(
				serviceNiveaux, tb.getIdniv())
				+ " ("
				+ grp.getPoste()
				+ " " + grp.getNom() + ")";

		rt.setParameterValue("niveau", niveau);
		rt.setParameterDisplayText("niveau", niveau);
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {

	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public void construitPDF(OutputStream baos, PdfPageEventHelper headerFooter, Locale locale) {
	}
}
