package com.torvavel.vtp.metier.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.stats.General;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * En-tête et pied de page des tableaux de bord PDF (évènement de page iText).
 * En-tête : logo de l'installation, titre, produit, puis période, libellé du tableau
 * (libellé personnalisé s'il existe) et information complémentaire.
 * Pied de page : numéro de page, date d'édition, référence du tableau et note de bas de page
 * des paramètres généraux.
 */
public class HeaderFooter extends PdfPageEventHelper {

	private static final BaseColor BLEU = new BaseColor(46, 115, 176);
	private static final BaseColor ORANGE = new BaseColor(255, 128, 0);
	/** Hauteur maximale du logo (points) */
	private static final float HAUTEUR_LOGO = 60f;
	/** Marge gauche et droite de l'en-tête et du pied de page */
	private static final float MARGE = 10f;

	private PdfPTable header = new PdfPTable(3);
	private float margeHaute;
	private String reference;
	private String noteBasPage;
	private Locale locale;

	/**
	 * @param general paramètres de l'installation (produit, répertoire du logo)
	 * @param libelle libellé du tableau de bord
	 * @param titre titre
	 * @param periode libellé de la période
	 * @param margeHaute marge haute du document, l'en-tête est écrit dans cette marge
	 * @param reference référence du tableau (TB#70_M1...)
	 * @param locale langue (format de la date d'édition)
	 * @param pargen paramètres généraux (note de bas de page)
	 * @param info information complémentaire (null : aucune)
	 * @param customLabel libellé personnalisé remplaçant le libellé (null ou vide : aucun)
	 */
	public HeaderFooter(General general, String libelle, String titre, String periode, int margeHaute,
			String reference, Locale locale, PargenComplet pargen, String info, String customLabel) {
		this.margeHaute = margeHaute;
		this.reference = reference;
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.noteBasPage = pargen == null ? null : pargen.getNotebaspage();

		header.setWidthPercentage(100);
		try {
			header.setWidths(new float[] { 1.0f, 3.7f, 1.3f });
		} catch (Exception e) {
			e.printStackTrace();
		}
		header.getDefaultCell().setBorder(0);

		// logo
		PdfPCell cellLogo = new PdfPCell();
		cellLogo.setBorder(0);
		File logo = new File(general.getCheminapplication() + File.separator + "images" + File.separator + "logo.jpg");
		try {
			if (logo.isFile()) {
				Image image = Image.getInstance(logo.getAbsolutePath());
				if (image.getHeight() > HAUTEUR_LOGO) {
					image.scalePercent(100f * HAUTEUR_LOGO / image.getHeight());
				}
				cellLogo.addElement(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		header.addCell(cellLogo);

		ajouterCellule(titre, new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BLEU), Element.ALIGN_CENTER, 1);
		ajouterCellule(general.getProduit(), new Font(Font.FontFamily.HELVETICA, 11, Font.NORMAL, BLEU), Element.ALIGN_LEFT, 1);
		ajouterCellule(periode, new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, ORANGE), Element.ALIGN_CENTER, 3);
		String lib = (customLabel != null && !customLabel.trim().isEmpty()) ? customLabel : libelle;
		ajouterCellule(lib, new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD, BLEU), Element.ALIGN_LEFT, 3);
		if (info != null && !info.trim().isEmpty()) {
			ajouterCellule(info, new Font(Font.FontFamily.HELVETICA, 9, Font.ITALIC, BLEU), Element.ALIGN_LEFT, 3);
		}
	}

	private void ajouterCellule(String texte, Font font, int alignement, int colonnes) {
		PdfPCell cell = new PdfPCell(new Phrase(texte == null ? "" : texte, font));
		cell.setHorizontalAlignment(alignement);
		cell.setColspan(colonnes);
		cell.setBorder(0);
		header.addCell(cell);
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		PdfContentByte cb = writer.getDirectContent();
		float largeur = document.getPageSize().getWidth() - 2 * MARGE;

		// en-tête dans la marge haute
		header.setTotalWidth(largeur);
		float haut = Math.min(document.getPageSize().getTop() - MARGE, document.top() + margeHaute - MARGE);
		header.writeSelectedRows(0, -1, MARGE, haut, cb);

		// pied de page
		Font font = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BLEU);
		PdfPTable footer = new PdfPTable(3);
		footer.setTotalWidth(largeur);
		footer.getDefaultCell().setBorder(0);
		footer.addCell(new Phrase("Page " + document.getPageNumber(), font));
		PdfPCell cellDate = new PdfPCell(new Phrase(
				DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(new Date()), font));
		cellDate.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDate.setBorder(0);
		footer.addCell(cellDate);
		PdfPCell cellRef = new PdfPCell(new Phrase(reference == null ? "" : reference, font));
		cellRef.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cellRef.setBorder(0);
		footer.addCell(cellRef);
		if (noteBasPage != null && !noteBasPage.trim().isEmpty()) {
			PdfPCell cellNote = new PdfPCell(new Phrase(noteBasPage, font));
			cellNote.setColspan(3);
			cellNote.setHorizontalAlignment(Element.ALIGN_CENTER);
			cellNote.setBorder(0);
			footer.addCell(cellNote);
		}
		footer.writeSelectedRows(0, -1, MARGE, document.bottom() - 5, cb);
	}
}
