package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord "TB9" : standards internes émis
 */

public class TableauDeBord9 implements ITableauDeBordData 
{
	/** L'atelier tb **/
	private Ateliertb tb;
	/** Le service des abonnes **/
	private IAbonnesService serviceAbonnes;
	private ITicketService serviceTicket;
	private IAtelierService serviceA;
	private INiveauxService serviceNiveaux;
	/** La requête pour générer la liste **/
	private String requete="SELECT ticket.postetic as POSTE, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL"
			+ " FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle,"
			+ " (SELECT COUNT(*) AS PTOTAL FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle WHERE #NIV# AND #STANDART_EGALE##PERIODE# AND ticket.ES = 2 #ATELIER#) as S1,"
			+ " (SELECT postetic AS POSTE, nom as NOM, COUNT(*) AS REP, AVG(ticket.conversation) AS DAVG, SUM(ticket.conversation) AS DTOT FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle WHERE #NIV# AND #STANDART_EGALE##PERIODE# AND ticket.es = 2 #ATELIER# GROUP BY postetic, NOM ORDER BY REP DESC LIMIT 50) as S2"
			+ " WHERE #NIV# AND #STANDART_EGALE##PERIODE# AND ticket.es = 2 AND ticket.postetic = S2.POSTE GROUP BY ticket.postetic, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL ORDER BY REP DESC";

	/**
	 * Le constructeur
	 * 
	 * @param tb
	 *            l'atelier tableau de bord
	 * @param serviceTicket
	 *            le service des tickets
	 * @param serviceAbonnes
	 *            le service des abonnes
	 * @param serviceNiveaux
	 *            le service des niveaux
	 * @param serviceA
	 *            le service des Ateliers
	 */
	public TableauDeBord9(Ateliertb tb, ITicketService serviceTicket,IAbonnesService serviceAbonnes, INiveauxService serviceNiveaux, IAtelierService serviceA) 
	{
		super();
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceAbonnes = serviceAbonnes;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceA = serviceA;
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#construitPDF(java.io.OutputStream,
	 *      com.itextpdf.text.pdf.PdfPageEventHelper, java.util.Locale)
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException 
	{
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception 
	{
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#getRequete()
	 */
	@Override
	public String getRequete() 
	{
		requete = construitRequete();
		return this.requete;
	}

	/**
	 * Fills the template's markers in this order: period, workshop, level, then the standard
	 * postes. S1 and S2 use the same filters. S1 counts every row with es = 2, and S2 keeps the 50
	 * postes with the most such rows. PTOTAL is each poste's share of S1 as a percentage: 30 rows
	 * out of 120 gives 25.00.
	 */
	private String construitRequete() 
	{

		// période
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// Atelier
		if (tb.getIdatelier() != null && tb.getIdatelier().intValue() != 0) 
		{
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) 
			{
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else 
			{
				// aucun atelier
				requete = requete.replaceAll("#ATELIER#", "");
			}

		} else 
		{
			// aucun atelier
			requete = requete.replaceAll("#ATELIER#", "");
		}

		// le niveau

		String conditionNiv = "";
		// A "domaine:" id is passed with every "domaine:" removed and the flag set to true. Any
		// other id is passed unchanged with the flag set to false.
		if (tb.getIdniv().startsWith("domaine:")) 
		{
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else 
		{
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}

		requete = requete.replaceAll("#NIV#", conditionNiv);

		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv()))
			requete = requete.replaceAll("#NIV#", conditionNiv);
		else
			requete = requete.replaceAll("#NIV#", "");

		// le niveau standart
		List<Abonnes> standartParNiveau = serviceAbonnes.getStandartParNiveau(tb.getIdniv());
		
		// The condition holds poste values taken from the data. quoteReplacement stops any $ or \
		// in them from being read by replaceAll as group references.
		requete = requete.replaceAll("#STANDART_EGALE#", Matcher.quoteReplacement(getConditionsStandardEgale(standartParNiveau)));
		return requete;
	}

	// Condition SQL retenant les postes standard de la liste, suivie de " AND "
	private String getConditionsStandardEgale(List<Abonnes> listeStd)
	{
		String condition ="";
		// A null list gives an empty string, so the period condition follows the preceding AND
		// directly. An empty list matches no ticket. Otherwise each entry adds one equality, joined by OR.
		if (listeStd != null)
		{
			condition += listeStd.isEmpty() ? "(1 = 0" : "(";
			int cpt=0;
			for (Abonnes abonnes : listeStd) 
			{
				if (cpt>0)
					condition += " OR ";
			condition +=  " Ticket.Postetic='"+echappeLitteralSQL(String.valueOf(abonnes.getPoste()))+"'";
				cpt++;
			}
			// The trailing " AND " is needed because the template places #PERIODE# immediately
			// after #STANDART_EGALE#.
			condition += ") AND ";
			return condition;
		}
	
		
		return condition;
	}

	// Double les apostrophes d'une valeur placée dans un littéral SQL
	private static String echappeLitteralSQL(String valeur)
	{
		return valeur.replace("'", "''");
	}

	@Override
	public String getRptDesign() 
	{
		return "TB9_Standard_internes_emis.rptdesign";
	}

	@Override
	public boolean isRptDesign() 
	{
		return true;
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#isMap()
	 */
	@Override
	public boolean isMap() 
	{
		return false;
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#initBirtParameters(org.eclipse.birt.report.engine.api.IRunAndRenderTask)
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) 
	{
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", getRequete());

		// The level label is set as both the value and the display text of the "niveau" parameter.
		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(this.serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau", libelleNiveau);

	}
}
