/*
 * Builds the SQL for a BIRT report that counts tickets per acquisition source, within the
 * dashboard's period and optional atelier. For each source it counts tickets with ES 0, 1 and 2
 * whose operator is not 100, plus all tickets from operator 100. initBirtParameters passes the
 * title, the labels and this query to the run task. getRequete fills the placeholders in the query
 * template held in the requete field. isRptDesign returns true and the PDF and CSV methods are
 * empty.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord n°90 : surveillance des sources d'acquisition, via rptdesign
 */

public class TableauDeBord90 implements ITableauDeBordData 
{
	/** L'atelier tb **/
	private Ateliertb tb;
	/** Le service des atelier **/
	private IAtelierService serviceA;
	/** La requête pour générer la liste **/
	private String requete="select Sourceacq, libelle, SUM (CASE WHEN Operateur <> 100 and ticket.ES = 0 and #PERIODE##ATELIER# THEN 1 ELSE 0 END) AS SOR, SUM (CASE WHEN Operateur <> 100 and ticket.ES = 1 and #PERIODE##ATELIER# THEN 1 ELSE 0 END) AS ENT, SUM (CASE WHEN Operateur <> 100 and ticket.ES = 2 and #PERIODE##ATELIER# THEN 1 ELSE 0 END) AS INT, SUM (CASE WHEN Operateur = 100 and #PERIODE##ATELIER# THEN 1 ELSE 0 END) AS TNT from vtp_config.sourceacq left outer join vtp_stats.ticket on (sourceacq.sourceacq=ticket.sourceacqtic) group by sourceacq, sourceacq.libelle order by sourceacq.libelle LIMIT 50";

	/**
	 * Le constructeur
	 * 
	 * @param tb
	 *            l'atelier tableau de bord
	 * @param serviceA
	 *            le service des Ateliers
	 */
	public TableauDeBord90(Ateliertb tb, IAtelierService serviceA) 
	{
		super();
		this.tb = tb;
		this.serviceA = serviceA;
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#construitPDF(java.io.OutputStream,
	 *      com.itextpdf.text.pdf.PdfPageEventHelper, java.util.Locale)
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) 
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
		// construitRequete rewrites the requete field in place, so the field and its return value
		// are the same. Placeholders are gone after the first call, so later calls find nothing to
		// replace and return the first result; a change to tb after that first call never reaches
		// the query.
		construitRequete();
		return this.requete;
	}

	/**
	 * Each CASE holds "#PERIODE##ATELIER#", so the period and atelier filters apply inside every
	 * sum rather than in a WHERE. The left outer join therefore keeps sources with no matching
	 * ticket, and these show 0 in all four columns.
	 */
	private String construitRequete() 
	{

		// période
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// Atelier
		if (tb.getIdatelier() != null && tb.getIdatelier().intValue() != 0) 
		{
			// A null or 0 id, or an id with no atelier found, removes the placeholder. The atelier
			// text is then pasted straight after the period condition with no separator, so it
			// must carry its own leading connector.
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

		return this.requete;
	}

	@Override
	public String getRptDesign() 
	{
		return "TB90_Surveillance_Sources.rptdesign";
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
	}
}
