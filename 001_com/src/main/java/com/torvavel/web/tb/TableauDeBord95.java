/*
 * Serves dashboard 95 without BIRT: isRptDesign is false, and CSV and PDF output come from an
 * export service bean looked up by name in the Spring context. Both exports write something only
 * when the dashboard model is 1. getRequete returns an empty string, but it first runs
 * construitRequete, which can set the dashboard's call type and repartition for terminal levels.
 * construitPDF opens a landscape A4 document on the given stream with the supplied header and
 * footer events and hands it to the service.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau95ExportService;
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

public class TableauDeBord95 implements ITableauDeBordData {

	
	private static final String SELECT_IDNIVS="#IDNIV2#";
	private static final String GROUPBY_NIVS="#GROUPBY_NIVS#";
	private static final String SEUIL2="#SEUIL2#";
	
	public static final String BLOC_PERIODE="#PERIODE#";
	public static final String BLOC_NIVEAUX="#NIV#";
	public static final String BLOC_CHAMP_IDNIV="#CHAMP_NIV#";
	public static final String VALUE_SOURCEACQ="#SOURCEACQ#";
	public static final String TABLE="#TABLE#";
	
	private Ateliertb tb;
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAtelierService serviceA;
	private ITableau95ExportService serviceExport;
	
	
	public TableauDeBord95(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAtelierService serviceA) {
		super();
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux=serviceNiveau;
		this.serviceA=serviceA;
		// The bean is fetched from the Spring context in the constructor, so the context must be
		// ready before this class is built.
		this.serviceExport=(ITableau95ExportService)SpringContextManager.getBean("tableau95ExportService");
	}

	private String construitRequete() {
		Hierarchique h=serviceNiveaux.getHierarchique(tb.getIdniv());
		// Niveau terminal sans sous-niveaux : type d'appel et répartition imposés
		if ((h.getNiveauInf()==null || h.getNiveauInf().size()==0) && h.getTerminal()==1) {
			Atelier at=null;
			if (tb.getIdatelier()!=null && tb.getIdatelier()!=0) at=serviceA.getAtelierParId(tb.getIdatelier());
			// These values are written into the shared dashboard object, so later readers of tb
			// see call type 1 and repartition 11.
			tb.setTypeappel(1);
			tb.setRepartition(11);
		}
		
		
		return "";
	}

	@Override
	public String getRequete() {
		// Called for its effect on tb; the string it returns is not used.
		construitRequete();

		return "";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		// Only the custom label is passed to the task.
		task.setParameterValue("customLabel", tb.getCustomlabel());
	}

	private String getGroupByIDNIVS() {
		// Nine level columns, ending with a comma so another column can follow directly.
		return "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
	}

	private String getTableConcerne() {
		String retour="";
		String idNiv=tb.getIdniv();
		// A domain id uses the first level table; otherwise each 3 characters of id pick the next
		// table down, for example a 6-character id gives niveau3. Lengths 24 and 27 both give
		// niveau9, and any other length returns "".
		if (tb.getIdniv().startsWith("domaine:")) {
			retour="vtp_stats.niveau1";
		} else {
			if (idNiv.length() == 3)
				retour = "vtp_stats.niveau2";
			if (idNiv.length() == 6)
				retour = "vtp_stats.niveau3";
			if (idNiv.length() == 9)
				retour = "vtp_stats.niveau4";
			if (idNiv.length() == 12)
				retour = "vtp_stats.niveau5";
			if (idNiv.length() == 15)
				retour = "vtp_stats.niveau6";
			if (idNiv.length() == 18)
				retour = "vtp_stats.niveau7";
			if (idNiv.length() == 21)
				retour = "vtp_stats.niveau8";
			if (idNiv.length() == 24)
				retour = "vtp_stats.niveau9";
			if (idNiv.length() == 27)
				retour = "vtp_stats.niveau9";
		}
		
		return retour;
	}

	@Override
	public String getRptDesign() {
		String retour="";
		
		return retour;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		
		// For any other model nothing is written to the stream; the file name passed is the label
		// plus ".csv".
		if (tb.getModele()==1) {
			serviceExport.construitCSVHierarchiqueNiveauAbonnesTB69(tb, tb.getIdniv(),null, tb.getPeriodeObject(), tb.getSourceacq(), tb.getLibelle()+".csv", "test",tb.getIdniv(),os, locale);
		}
		
	}

	@Override
	public boolean isRptDesign() {
		return false;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale)
			throws SQLException, DocumentException, IOException, TorvavelException {
		// Landscape A4 with 10-point side margins, a 150-point top margin and a 75-point bottom
		// margin, leaving room for the header and footer events.
		Document pdf=new Document(PageSize.A4.rotate(), 10.0f, 10.0f, 150.0f, 75.0f);
		PdfWriter writer=PdfWriter.getInstance(pdf, os);
		// The page event is registered before open so it applies from the first page on.
		writer.setPageEvent(headerFooter);

		pdf.open();
		try {
		// A blank phrase gives the document content even when model is not 1, since iText refuses
		// to close a document with no pages.
		Phrase bidon=new Phrase(" ");
		pdf.add(bidon);
		
		if (tb.getModele()==1) {
			// The service receives both the raw stream and the open document, and the label plus
			// ".pdf" as file name.
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB69(tb, tb.getIdniv(),null, tb.getPeriodeObject(), tb.getSourceacq(), tb.getLibelle()+".pdf", "test",tb.getIdniv(),os,pdf,0, null, locale);
		}
		} finally {
			// Closing in finally ends the document and flushes it to the stream even when the
			// export service throws.
			pdf.close();
		}
	}

	@Override
	public boolean isMap() {
		return false;
	}
}
