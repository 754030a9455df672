/*
 * Exports a per-poste table to CSV or PDF without a BIRT design. construitRequete fills three
 * query templates, and the export service receives them with the output target, the locale and the
 * Hierarchique of the selected level. Two queries list the distinct postetic and pobtenu values
 * for the period and source. The third lists the subscribers of the level, with one idnivN column
 * per depth. The build rewrites the fields, so it must run before the export, and getRequete
 * returns a built query only after an export.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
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

public class TableauDeBord51 implements ITableauDeBordData {

	private static final String IDNIVS = "#IDNIVS#";

	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;

	private Ateliertb tb;

	private ITableau51ExportService serviceExport51;

	public TableauDeBord51(Ateliertb tb, ITicketService serviceTicket,
			INiveauxService serviceNiveaux, ITableau51ExportService serviceExport51) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceExport51 = serviceExport51;
	}

	private String requete = "select postetic as poste from vtp_stats.ticket where ES <> 1 and "
			+ "sourceacqtic=#SOURCEACQ# and #PERIODE# group by postetic";

	private String requete2 = "select pobtenu as poste from vtp_stats.ticket where ES >= 1 "
			+ " and sourceacqtic=#SOURCEACQ# and #PERIODE# group by pobtenu";

	/**
	 * #IDNIVS# sits in the select list right after PRENOM, so its replacement has to start with a
	 * comma.
	 */
	private String requeteAbonnes = "select abonnes.poste as POSTE, abonnes.nom as NOM, abonnes.prenom as PRENOM "
			+ IDNIVS
			+ " from vtp_stats.abonnes "
			+ "where sourceacq=#SOURCEACQ# and #NIV#";

	private String construitRequete() {
		String idniv = tb.getIdniv();

		// construction du critere niveau
		String conditionNiv = serviceTicket.getConditionIdNiv(idniv, false);
		// Only requeteAbonnes holds the #NIV# and #IDNIVS# markers; the same replacements on
		// requete and requete2 leave them unchanged.
		requete = requete.replaceAll("#NIV#", conditionNiv);
		requete2 = requete2.replaceAll("#NIV#", conditionNiv);
		requeteAbonnes = requeteAbonnes.replaceAll("#NIV#", conditionNiv);

		// The source value for all three queries comes from the Hierarchique of idniv, not from
		// tb.
		Hierarchique hie = serviceNiveaux.getHierarchique(idniv);

		// construction du SOURCEACQ
		requete = requete.replaceAll("#SOURCEACQ#", hie.getSourceacq() + "");
		requete2 = requete2.replaceAll("#SOURCEACQ#", hie.getSourceacq() + "");
		requeteAbonnes = requeteAbonnes.replaceAll("#SOURCEACQ#", hie
				.getSourceacq()
				+ "");

		// construction de la période
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete2 = requete2.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());

		// construction de la liste des niveau a ajouter
		int nbProfondeur = hie.getNiv1().getNbniv();
		// Builds the extra column list with a leading comma, e.g. a depth of 3 gives
		// ",idniv1,idniv2,idniv3".
		String idNivs = ",";
		for (int i = 1; i <= nbProfondeur; i++) {
			idNivs += "idniv" + i;
			if (i < nbProfondeur) {
				idNivs += ",";
			}
		}
		requete = requete.replaceAll(IDNIVS, idNivs);
		requete2 = requete2.replaceAll(IDNIVS, idNivs);
		requeteAbonnes = requeteAbonnes.replaceAll(IDNIVS, idNivs);

		return requete + "||" + requeteAbonnes + "||" + requete2;
	}

	@Override
	public String getRequete() {
		// Returns the field as it stands: the raw template until genereCSV or construitPDF has
		// run, and the built query afterwards.
		return requete;
	}

	@Override
	public boolean isMap() {
		return false;
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
	}

	@Override
	public String getRptDesign() {
		return null;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		// Each export builds the queries first. Because the build overwrites the fields, a second
		// export on the same instance reuses the first values.
		construitRequete();
		Hierarchique hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		serviceExport51.construitCSV(tb, requete, requete2, requeteAbonnes, os,
				locale, hie);
	}

	@Override
	public boolean isRptDesign() {
		return false;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) throws SQLException, DocumentException, IOException,
			TorvavelException {
		// construction de la requete
		construitRequete();

		// A4 landscape, with margins of 10 on the left and right, 150 at the top and 75 at the
		// bottom.
		Document pdf = new Document(PageSize.A4.rotate(), 10, 10, 150, 75);
		PdfWriter writer = PdfWriter.getInstance(pdf, os);
		// The page event is registered before open so that it applies from the first page.
		writer.setPageEvent(headerFooter);
		// Ouverture du document
		pdf.open();

		// A blank phrase gives the document some content, since iText will not close a document
		// with no pages if the export adds nothing.
		Phrase bidon = new Phrase(" ");
		pdf.add(bidon);

		System.out.println(requete);

		Hierarchique hie = serviceNiveaux.getHierarchique(tb.getIdniv());

		// exportation des donnees dans le pdf
		serviceExport51.construitPDF(tb, requete, requete2, requeteAbonnes,
				pdf, locale, hie);

		pdf.close();

	}

}
