package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.ImageUtil;
import com.ibm.icu.text.SimpleDateFormat;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class PDFExport {

	private static final int MARGIN_LEFT = 50;
	private static final int MARGIN_RIGHT = 50;
	private static final int MARGIN_TOP = 100;
	private static final int MARGIN_BOTTOM = 100;

	private static final Color bleuRapport = new Color(46,115,176);
	private static final Color orangeRapport = new Color(255,128,0);

	public General general;

	public PDFExport(General g){
		this.general = g;
	}
	public void export(String[][] data, String filename, String separateur, String titre, String niveau, String periode) {

		// Make the Output Stream contain a PDF document
		String contentType = "application/pdf";
		String header = "attachment;filename=";
		String toSet[][] = {
				{"Content-Disposition", header + filename + ".pdf"} };

		// Response headers must be set before the stream is fetched and written. The attachment
		// disposition makes the browser download filename.pdf.
		FacesContextHelper.setupResponseStream(contentType, toSet);

		// creation of the document
		Document pdf=null;
		// Six or more columns switch to landscape A4. Row 0 is read here, so data must hold at
		// least one row, and that row sets the column count.
		if(data[0].length >= 6){
			pdf = new Document(PageSize.A4.rotate(), MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM);
		}else{
			pdf = new Document(PageSize.A4, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM);
		}
		try {

			// get the Output Stream to be written to
			OutputStream os = FacesContext.getCurrentInstance().getResponseStream();
			// Make a PDF writer to create the document
			PdfWriter writer = PdfWriter.getInstance(pdf, os);
			// The page event is registered before open() so the first page also gets its header
			// and footer.
			HeaderFooter event = new HeaderFooter(general, titre, niveau, periode);
			writer.setPageEvent(event);
			// create the document
			pdf.addTitle("Favoris");
			pdf.open();

			//Initialisation des variables d'affichage
			if(data != null){
				//creation du tableau ajoute dans le reste du document
				PdfPTable aTable = new PdfPTable(data[0].length);
				aTable.setWidthPercentage(100);

				int longueurMax[] = new int[data[0].length];
				//Polices de caracteres possibles
				BaseFont bf_helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
				BaseFont bf_times = BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.CP1252, false);
				BaseFont bf_courier = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, false);
				BaseFont bf_symbol = BaseFont.createFont(BaseFont.SYMBOL, BaseFont.CP1252, false);

				//Presets pour les polices et les styles
				Font fontWhite = new Font(bf_helv, 8, Font.BOLD);
				Font fontContenue = new Font(bf_helv, 8);
				fontWhite.setColor(BaseColor.WHITE);

				for(int i=0; i<data.length; i++){

					// Rows may be no longer than row 0 and cells must not be null, because
					// longueurMax is sized from row 0 and every cell's length() is read.
					for(int j=0; j<data[i].length; j++){

						if(i ==0 ){
							//Iteration on titre
							PdfPCell cell = new PdfPCell();
							cell.setBackgroundColor(new BaseColor(46,115,176));
							cell.setHorizontalAlignment(Element.ALIGN_CENTER);
							Phrase p = new Phrase(data[i][j],fontWhite);
							cell.setPhrase(p);
							aTable.addCell(cell);

						}else{
							//Iteration on autres donnees
							PdfPCell cell = new PdfPCell();
							cell.setHorizontalAlignment(Element.ALIGN_CENTER);
							Phrase p = new Phrase(data[i][j],fontContenue);
							cell.setPhrase(p);
							aTable.addCell(cell);
						}

						if(longueurMax[j] < data[i][j].length()){
							longueurMax[j] = data[i][j].length();
						}
					}
				}
				//recherche de la longueur de colonne minimale pour calculer le retaillage
				//des autres colonnes
				int longueurMini = 110000;
				for(int i=0; i<longueurMax.length; i++){
					if( longueurMini > longueurMax[i]){
						longueurMini = longueurMax[i];
					}
				}

				//retaillage des colonnes
				float widths[] = new float[data[0].length];

				// Widths are relative to the shortest column. For longest texts of 4, 10 and 6
				// characters the widths are 1, 2.5 and 1.5.
				for(int i=0; i<widths.length; i++){
					widths[i] = (float)Math.max(longueurMax[i], 1)/Math.max(longueurMini, 1);
				}
				aTable.setWidths(widths);
				aTable.setLockedWidth(false);
				// Row 0 repeats at the top of every page the table spans.
				aTable.setHeaderRows(1);
				pdf.add(aTable);
			}

		} catch(DocumentException de) {
			System.err.println(de.getMessage());
		} catch(IOException io) {
			System.err.println(io.getMessage());
		}

		// Runs after the catches too, so the document is closed and the response completed even
		// when table building failed.
		pdf.close();  // no more writing after this point!
	}

	// Export en une fois vers un flux deja prepare par l'appelant (en-tetes de la reponse
	// positionnes avant). Row 0 of data holds the column titles and sets the column count.
	public void export(String[][] data, String filename, String separateur, String titre, String niveau, String periode,
			OutputStream os, PargenComplet pargen, Locale locale, String reference, String info, String customLabel) {

		int nombreColonne = 0;
		if(data != null && data.length > 0 && data[0] != null){
			nombreColonne = data[0].length;
		}
		initPdf(nombreColonne, os, titre, niveau, periode, pargen, locale, reference, info, customLabel);
		if(data != null){
			ajouterDonnerDansTable(data);
		}
		closePdf();
	}

	// Document en cours d'ecriture par blocs : initPdf, puis ajouterDonnerDansTable pour chaque
	// bloc, ajouterLigneTotal et enfin closePdf.
	private Document pdf = null;
	private PdfPTable table = null;
	private int nombreColonne = 0;
	// la premiere ligne ecrite est la ligne des titres
	private boolean titresEcrits = false;
	// lignes ecrites sous les titres (donnees et total)
	private int nombreLignes = 0;
	private Font fontTitreColonne = null;
	private Font fontContenue = null;
	private Font fontTotal = null;

	/**
	 * Ouvre le document et prepare le tableau. Six colonnes ou plus passent en A4 paysage.
	 * @param nombreColonne nombre de colonnes du tableau
	 * @param os flux recevant le PDF, ferme par closePdf
	 * @param titre titre du document (remplace par customLabel s'il est renseigne)
	 * @param niveau libelle du niveau, ecrit sous la periode
	 * @param periode libelle de la periode
	 * @param pargen parametres generaux (note de bas de page)
	 * @param locale langue de la date d'edition
	 * @param reference reference ecrite dans le pied de page (TB#...)
	 * @param info information complementaire (null : aucune)
	 * @param customLabel libelle personnalise (null ou vide : aucun)
	 */
	public void initPdf(int nombreColonne, OutputStream os, String titre, String niveau, String periode,
			PargenComplet pargen, Locale locale, String reference, String info, String customLabel) {

		this.nombreColonne = Math.max(nombreColonne, 1);
		this.titresEcrits = false;
		this.nombreLignes = 0;

		if(nombreColonne >= 6){
			pdf = new Document(PageSize.A4.rotate(), MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM);
		}else{
			pdf = new Document(PageSize.A4, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM);
		}
		if(customLabel != null && customLabel.trim().length() > 0){
			titre = customLabel;
		}
		try {
			PdfWriter writer = PdfWriter.getInstance(pdf, os);
			// en-tete et pied de page de chaque page
			writer.setPageEvent(new com.torvavel.vtp.metier.util.HeaderFooter(general, niveau, titre, periode,
					MARGIN_TOP, reference, locale, pargen, info, null));
			if(titre != null){
				pdf.addTitle(titre);
			}
			pdf.open();

			BaseFont bf_helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
			fontTitreColonne = new Font(bf_helv, 8, Font.BOLD);
			fontTitreColonne.setColor(BaseColor.WHITE);
			fontContenue = new Font(bf_helv, 8);
			fontTotal = new Font(bf_helv, 8, Font.BOLD);

			table = new PdfPTable(this.nombreColonne);
			table.setWidthPercentage(100);
			// la ligne des titres est repetee en haut de chaque page
			table.setHeaderRows(1);
			// le tableau est ecrit au fil des blocs, il n'est complet qu'a closePdf
			table.setComplete(false);
		} catch(DocumentException de) {
			System.err.println(de.getMessage());
		} catch(IOException io) {
			System.err.println(io.getMessage());
		}
	}

	/**
	 * Ajoute un bloc de lignes au tableau et l'ecrit dans le document. La premiere ligne du
	 * premier bloc est la ligne des titres ; ses longueurs de texte donnent les largeurs des
	 * colonnes avec celles du bloc. Les cellules manquantes ou nulles sont ecrites vides.
	 */
	public void ajouterDonnerDansTable(String[][] data) {

		if(table == null || data == null){
			return;
		}
		try {
			if(!titresEcrits){
				table.setWidths(calculerLargeurs(data));
			}
			for(int i=0; i<data.length; i++){
				if(!titresEcrits){
					//Iteration on titre
					ajouterLigne(data[i], fontTitreColonne, new BaseColor(46,115,176));
					titresEcrits = true;
				}else{
					//Iteration on autres donnees
					ajouterLigne(data[i], fontContenue, null);
					nombreLignes++;
				}
			}
			// les lignes completes sont ecrites et liberees, les titres sont gardes
			pdf.add(table);
		} catch(DocumentException de) {
			System.err.println(de.getMessage());
		}
	}

	/**
	 * Ajoute la ligne des totaux, en gras sur fond gris, a la fin du tableau.
	 */
	public void ajouterLigneTotal(String[] total) {

		if(table == null || total == null){
			return;
		}
		ajouterLigne(total, fontTotal, BaseColor.LIGHT_GRAY);
		nombreLignes++;
	}

	/**
	 * Termine le tableau et ferme le document (et le flux).
	 */
	public void closePdf() {

		if(pdf == null){
			return;
		}
		try {
			if(table != null){
				table.setComplete(true);
				pdf.add(table);
			}
		} catch(DocumentException de) {
			System.err.println(de.getMessage());
		}
		// un document sans aucune page ne peut etre ferme
		if(pdf.isOpen() && nombreLignes == 0){
			try {
				pdf.add(new Phrase(" "));
			} catch(DocumentException de) {
				System.err.println(de.getMessage());
			}
		}
		pdf.close();  // no more writing after this point!
		pdf = null;
		table = null;
	}

	// une ligne du tableau : nombreColonne cellules, les manquantes sont vides
	private void ajouterLigne(String[] ligne, Font font, BaseColor fond) {

		for(int j=0; j<nombreColonne; j++){
			String texte = "";
			if(ligne != null && j < ligne.length && ligne[j] != null){
				texte = ligne[j];
			}
			PdfPCell cell = new PdfPCell();
			if(fond != null){
				cell.setBackgroundColor(fond);
			}
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setPhrase(new Phrase(texte, font));
			table.addCell(cell);
		}
	}

	// Widths are relative to the shortest column, from the longest text of each column. An
	// empty column counts as one character.
	private float[] calculerLargeurs(String[][] data) {

		int longueurMax[] = new int[nombreColonne];
		for(int j=0; j<nombreColonne; j++){
			longueurMax[j] = 1;
		}
		for(int i=0; i<data.length; i++){
			for(int j=0; data[i] != null && j<data[i].length && j<nombreColonne; j++){
				if(data[i][j] != null && longueurMax[j] < data[i][j].length()){
					longueurMax[j] = data[i][j].length();
				}
			}
		}
		int longueurMini = longueurMax[0];
		for(int j=0; j<nombreColonne; j++){
			if(longueurMini > longueurMax[j]){
				longueurMini = longueurMax[j];
			}
		}
		float widths[] = new float[nombreColonne];
		for(int j=0; j<nombreColonne; j++){
			widths[j] = (float)longueurMax[j]/longueurMini;
		}
		return widths;
	}

	// Page event handler writing the header and the footer at the end of each page
	static class HeaderFooter extends PdfPageEventHelper {
		protected PdfPTable header = new PdfPTable(3);
		protected PdfPTable footer = new PdfPTable(3);
		protected String titre = "Analyse de trafic";
		protected String niveau = "";
		protected String periode = "";
		protected String appli = "VISUAL TAXE PRO";
		private BaseFont bf_helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
		/**
		 * Constructor
		 * @throws IOException
		 * @throws DocumentException
		 */
		public HeaderFooter(General general, String titre, String niveau, String periode) throws DocumentException, IOException {

			header.setWidthPercentage(100);
			footer.setWidthPercentage(100);
			//HEADER : taille de la premiere colonne 1, puis la seconde 3.7, et la derniere 1.3
			float[] widths = { 1.0f, 3.7f, 1.3f };
			try {
				header.setWidths(widths);
				footer.setWidths(widths);
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}

			header.getDefaultCell().setBorder(0);
			footer.getDefaultCell().setBorder(0);
			// A null argument keeps the default text. appli is always replaced by the product name
			// below.
			if(titre != null)this.titre = titre;
			if(niveau != null)this.niveau = niveau;
			if(periode != null)this.periode = periode;
			this.appli = general.getProduit();

			try {
				//construction du logo dans le header
				Image image = Image.getInstance(new StringBuilder() .append("file:///")
						.append(general.getCheminapplication()).append("/images/logo.jpg").toString());
				float height = image.getHeight();

				double factor = 1.0;

				// Logos taller than 100 points are rescaled to 100 points high. For a height of
				// 250, the factor is 0.4.
				if(height > 100){
					factor = 100.0/height;
					BufferedImage newImg = ImageUtil.scale(new StringBuilder().append(general.getCheminapplication()).append("/images/logo.jpg").toString(), factor);

					java.awt.Image temp = Toolkit.getDefaultToolkit().createImage(newImg.getSource());

					image = Image.getInstance(temp, null);
				}
				PdfPCell cell = new PdfPCell();
				cell.addElement(image);
				cell.setBorder(0);
				header.addCell(cell);
			}catch (Exception e) {
				e.printStackTrace();
				Phrase p = new Phrase("logo");
				header.addCell(p);
			}
			try {

				//construction du titre dans le header
				Font fontTitre = new Font(bf_helv,14,Font.BOLD);
				fontTitre.setColor(new BaseColor(bleuRapport.getRGB()));
				Phrase TitrePhrase = new Phrase(this.titre,fontTitre);
				PdfPCell cellTitre = new PdfPCell(TitrePhrase);
				cellTitre.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellTitre.setVerticalAlignment(Element.ALIGN_BOTTOM);
				cellTitre.setBorder(0);
				header.addCell(cellTitre);

				//construction du champs produit dans le header
				Font fontAppli = new Font(bf_helv,11);
				fontAppli.setColor(new BaseColor(bleuRapport.getRGB()));
				Phrase p1 = new Phrase(appli, fontAppli);
				PdfPCell cellAppli = new PdfPCell(p1);
				cellAppli.setHorizontalAlignment(Element.ALIGN_LEFT);
				cellAppli.setBorder(0);
				header.addCell(cellAppli);

				//construction du champ periode dans le header
				Font fontPeriode = new Font(bf_helv,9,Font.BOLD);
				fontPeriode.setColor(new BaseColor(orangeRapport.getRGB()));
				Phrase periodePhrase = new Phrase(periode, fontPeriode);
				PdfPCell cellPeriode = new PdfPCell(periodePhrase);
				cellPeriode.setColspan(3);
				cellPeriode.setVerticalAlignment(Element.ALIGN_TOP);
				cellPeriode.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellPeriode.setBorder(0);
				header.addCell(cellPeriode);

				//construction du champ niveau dans le header
				Font fontNiv = new Font(bf_helv,10,Font.BOLD);
				fontNiv.setColor(new BaseColor(bleuRapport.getRGB()));
				Phrase p2 = new Phrase(niveau, fontNiv);
				PdfPCell cellNiv = new PdfPCell(p2);
				cellNiv.setVerticalAlignment(Element.ALIGN_TOP);
				cellPeriode.setHorizontalAlignment(Element.ALIGN_LEFT);
				cellNiv.setBorder(0);
				cellNiv.setColspan(3);
				header.addCell(cellNiv);
				header.addCell(cellNiv);
			}catch (Exception e) {
				e.printStackTrace();
				Phrase p = new Phrase("logo");
				header.addCell(p);
			}

			//Set alignment of footer at center
			footer.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		}

		@Override
		public void onEndPage(PdfWriter writer, Document document) {

			//initialisation des dimensions du header et du footer
			header.setTotalWidth(document.getPageSize().getWidth() - MARGIN_LEFT - MARGIN_RIGHT);
			footer.setTotalWidth(document.getPageSize().getWidth() - MARGIN_LEFT - MARGIN_RIGHT);
			//recuperation du header et du footer dans le document
			PdfContentByte cb = writer.getDirectContent();


			//insertion du header dans le document si il y a au moins une page
			//et insertion du header au dessus du haut du document (+100 pour la marge du header)
			if(document.getPageNumber() >= 1){
				// Writes rows 0 to 2 (end exclusive): logo/title/product, period, then level.
				// top() plus the 100-point top margin puts the header at the top edge of the page.
				header.writeSelectedRows(0, 3, MARGIN_LEFT, document.top() + MARGIN_TOP, cb);
			}

			//efface les lignes du footer avant de le reconstruire
				footer.deleteBodyRows();

				//preset du footer
				Font fontFooter = new Font(bf_helv,10);
				fontFooter.setColor(new BaseColor(bleuRapport.getRGB()));
				Phrase p2 = new Phrase("Page: " + document.getPageNumber(), fontFooter);
				PdfPCell cellPage = new PdfPCell(p2);
				cellPage.setVerticalAlignment(Element.ALIGN_TOP);
				cellPage.setHorizontalAlignment(Element.ALIGN_LEFT);
				cellPage.setBorder(0);
				footer.addCell(cellPage);

				// The default ICU pattern and locale are used, stamping the time the page is
				// finished.
				SimpleDateFormat sdf = new SimpleDateFormat();
				Phrase p3 = new Phrase(sdf.format(new Date()), fontFooter);
				PdfPCell cellDate = new PdfPCell(p3);
				cellDate.setVerticalAlignment(Element.ALIGN_TOP);
				cellDate.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellDate.setBorder(0);
				footer.addCell(cellDate);

				// The empty third cell completes the three-column row so it is written out.
				footer.addCell(new Phrase(""));
				// Written 10 points below the bottom margin line, inside the 100-point bottom
				// margin.
				footer.writeSelectedRows(0, -1, MARGIN_LEFT, (document.bottom() - 10), cb);

		}
	}
}
