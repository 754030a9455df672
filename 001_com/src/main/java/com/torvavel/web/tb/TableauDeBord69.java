/*
 * Produces the hierarchical subscriber-tracking export as CSV or PDF without a BIRT design:
 * isRptDesign is false, and getRptDesign and getRequete return empty strings. Both outputs are
 * delegated to an ITableau69ExportService that is looked up from the Spring context at
 * construction, and they run only when tb.getModele() is 1. The only effect of getRequete is
 * construitRequete, which may overwrite the call type and distribution held by tb.
 * getTableConcerne maps a level id to a level table by the length of the id.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau69ExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/*
 *  Tableau de bord : Export hiérarchique / Suivi abonnés.
 * 
 */
public class TableauDeBord69 implements ITableauDeBordData
{
	private static final String SELECT_IDNIVS = "#IDNIV2#";
	private static final String GROUPBY_NIVS = "#GROUPBY_NIVS#";
	private static final String SEUIL2 = "#SEUIL2#";
	public static final String BLOC_PERIODE = "#PERIODE#";
	public static final String BLOC_NIVEAUX = "#NIV#";
	public static final String BLOC_CHAMP_IDNIV = "#CHAMP_NIV#";
	public static final String VALUE_SOURCEACQ = "#SOURCEACQ#";
	public static final String TABLE = "#TABLE#";
	
	private Ateliertb tb;
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAtelierService serviceA;
	private ITableau69ExportService serviceExport;
	
	public TableauDeBord69(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAtelierService serviceA)
	{
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceA = serviceA;
		// Looked up by bean name, so the Spring context must already hold tableau69ExportService
		// when the object is built.
		serviceExport = (ITableau69ExportService) SpringContextManager.getBean("tableau69ExportService");
	}

	//Niveau terminal sans niveau inférieur : type d'appel et répartition forcés
	private String construitRequete()
	{
		// A level with no lower levels that is flagged terminal gets call type 1 and distribution
		// 11 written into tb, which changes what later reads of tb return.
		Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
		if( (( h.getNiveauInf() == null ) || ( h.getNiveauInf().size() == 0 ) ) && ( h.getTerminal() == 1 ) )
		{
			Atelier at=null;
			if(	tb.getIdatelier() != null && tb.getIdatelier() != 0 )
			{
				at = serviceA.getAtelierParId(tb.getIdatelier());
			}
			tb.setTypeappel(1);
			tb.setRepartition(11);
		}
		// Always empty; the method matters only for its changes to tb.
		return "";
	}

	public boolean isRptDesign() {
		return false;
	}

	public boolean isMap() { return false; }

	

	public void genereCSV(OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		// Any other modele value writes nothing to os.
		if( tb.getModele() == 1 )
		{
			serviceExport.construitCSVHierarchiqueNiveauAbonnesTB69(tb, tb.getIdniv(), null , tb.getPeriodeObject(), tb.getSourceacq(), tb.getLibelle()+".csv", "test", tb.getIdniv(), os, locale );
		}
	}

	
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		// A4 in landscape, with margins of 10 left and right, 150 top and 75 bottom; the writer
		// then passes its page events to headerFooter.
		Document pdf = new Document(PageSize.A4.rotate(),10,10,150,75);
		PdfWriter writer = PdfWriter.getInstance(pdf, os);
		writer.setPageEvent(headerFooter);
		pdf.open();
		// A one-space phrase gives the document content when it is closed, even when modele is not
		// 1, since iText will not close a document with no pages.
		Phrase bidon = new Phrase(" ");
		pdf.add(bidon);
		try
		{
			// The export service receives this open document to write into.
			if( tb.getModele() == 1 )
			{
				serviceExport.construitPDFHierarchiqueNiveauAbonnesTB69(tb, tb.getIdniv(), null , tb.getPeriodeObject(), tb.getSourceacq(), tb.getLibelle()+".pdf", "test", tb.getIdniv(), os, pdf, 0, null, locale );
			}
		}
		finally
		{
			// Closing in finally ends the document even when the export throws.
			pdf.close();
		}
	
	}

	public String getRptDesign()
	{
		String retour = "";
		return retour;
	}

	public String getRequete()
	{
		construitRequete();
		return "";
	}

	public void initBirtParameters(IRunAndRenderTask task)
	{
		// Only customLabel is passed to the task.
		task.setParameterValue("customLabel", tb.getCustomlabel());
	}


	private String getGroupByIDNIVS()
	{
		// Nine level columns, each followed by a comma, the last one included.
		return "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
	}

	/**
	 * A "domaine:" id maps to niveau1; otherwise each level adds three characters, so length 3
	 * gives niveau2 up to 24 for niveau9, 27 also gives niveau9, and any other length gives an
	 * empty string. For example "001002" has length 6 and gives niveau3.
	 */
	private String getTableConcerne()
	{
		String retour = "";
		String idNiv = tb.getIdniv();
		// A null level id throws NullPointerException here.
		if(tb.getIdniv().startsWith("domaine:"))
		{
			retour = "vtp_stats.niveau1";
		}
		else if( idNiv.length() == 3)
		{
			retour = "vtp_stats.niveau2";
		}
		else if( idNiv.length() == 6)
		{
			retour = "vtp_stats.niveau3";
		}
		else if( idNiv.length() == 9)
		{
			retour = "vtp_stats.niveau4";
		}
		else if( idNiv.length() == 12)
		{
			retour = "vtp_stats.niveau5";
		}
		else if( idNiv.length() == 15)
		{
			retour = "vtp_stats.niveau6";
		}
		else if( idNiv.length() == 18)
		{
			retour = "vtp_stats.niveau7";
		}
		else if( idNiv.length() == 21)
		{
			retour = "vtp_stats.niveau8";
		}
		else if( idNiv.length() == 24)
		{
			retour = "vtp_stats.niveau9";
		}
		else if( idNiv.length() == 27)
		{
			retour = "vtp_stats.niveau9";
		}
		return retour;
	}
}
