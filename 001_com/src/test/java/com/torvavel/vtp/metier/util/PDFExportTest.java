/*
 * Tests PDFExport by writing PDFs and reading them back with iText's PdfReader and
 * PdfTextExtractor. One case builds a table block by block and adds a total. Another exports in
 * one call with a custom label on six columns, and a third exports a header row with no data. The
 * checks cover page count, portrait versus landscape, and that the title, subtitles, reference and
 * footer note appear on each page.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.stats.General;

class PDFExportTest {

	@TempDir
	Path dossier;

	/**
	 * Each test gets a General pointing at its temporary directory, with a product name set.
	 */
	private General general() {
		General general = new General();
		general.setCheminapplication(dossier.toString());
		general.setProduit("VISUAL TAXE PRO");
		return general;
	}

	/**
	 * Collects the text of every page; iText numbers pages from 1.
	 */
	private static String texte(PdfReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			sb.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		return sb.toString();
	}

	@Test
	void exportParBlocsAvecTotal() throws IOException {
		Path fichier = dossier.resolve("tb.pdf");
		PargenComplet pargen = new PargenComplet();
		pargen.setNotebaspage("Note confidentielle");

		PDFExport export = new PDFExport(general());
		FileOutputStream out = new FileOutputStream(fichier.toFile());
		// The call order is initPdf, then the blocks, then the total, then closePdf. The title,
		// subtitles, reference TB#201 and the footer note set here are expected on every page.
		export.initPdf(3, out, "Favori appels", "Service commercial", "Janvier 2024", pargen, Locale.FRANCE, "TB#201", null, null);
		// premier bloc : ligne des titres puis données
		export.ajouterDonnerDansTable(new String[][] { { "Poste", "Numéro", "Coût" }, { "101", "0145000001", "1,20" } });
		// blocs suivants : données seulement, assez pour plusieurs pages
		String[][] bloc = new String[150][];
		for (int i = 0; i < bloc.length; i++) {
			// The third cell is null to check empty cells. The first column runs from 20 to 2149,
			// so the last row holds 2149.
			bloc[i] = new String[] { "2" + i, "0600000" + i, null };
		}
		export.ajouterDonnerDansTable(bloc);
		export.ajouterLigneTotal(new String[] { "Total", "-", "1,20" });
		export.closePdf();

		PdfReader reader = new PdfReader(Files.readAllBytes(fichier));
		// 151 rows and a total exceed one page.
		assertTrue(reader.getNumberOfPages() > 1);
		// moins de six colonnes : portrait
		assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.5f);
		String tout = texte(reader);
		assertTrue(tout.contains("0145000001"));
		assertTrue(tout.contains("2149"));
		assertTrue(tout.contains("Total"));
		assertTrue(tout.contains("Coût"));
		// The last page is checked so that the repeated column titles, header and footer are
		// verified beyond page 1.
		String derniere = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
		// titres des colonnes répétés, en-tête et pied de page sur chaque page
		assertTrue(derniere.contains("Poste"));
		assertTrue(derniere.contains("Favori appels"));
		assertTrue(derniere.contains("Service commercial"));
		assertTrue(derniere.contains("Janvier 2024"));
		assertTrue(derniere.contains("TB#201"));
		assertTrue(derniere.contains("Note confidentielle"));
		reader.close();
	}

	@Test
	void exportEnUneFoisLibellePersonnaliseEtPaysage() throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String[][] data = {
				{ "A", "B", "C", "D", "E", "F" },
				{ "a1", "b1", "c1", "d1", "e1", "f1" },
				// ligne courte : cellules manquantes vides
				{ "a2", "b2" } };
		// The last argument, Mon tableau, is printed instead of the Analyseur title, as the check
		// below confirms.
		new PDFExport(general()).export(data, "data.pdf", ";", "Analyseur", "Niveau 1", "Semaine 3", os, null,
				Locale.FRANCE, "", null, "Mon tableau");

		PdfReader reader = new PdfReader(os.toByteArray());
		assertEquals(1, reader.getNumberOfPages());
		// six colonnes ou plus : paysage
		assertEquals(PageSize.A4.getHeight(), reader.getPageSizeWithRotation(1).getWidth(), 0.5f);
		String page = PdfTextExtractor.getTextFromPage(reader, 1);
		assertTrue(page.contains("f1"));
		// The two-cell row is still printed, with the missing cells left empty.
		assertTrue(page.contains("a2"));
		assertTrue(page.contains("Mon tableau"));
		assertTrue(!page.contains("Analyseur"));
		reader.close();
	}

	@Test
	void exportSansDonneesDonneUnDocumentLisible() throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Only the title row and no data; the document still has one readable page showing the
		// title.
		new PDFExport(general()).export(new String[][] { { "Poste", "Coût" } }, "data.pdf", ";", "Analyseur", "",
				"", os, null, Locale.FRANCE, "", null, null);
		PdfReader reader = new PdfReader(os.toByteArray());
		assertEquals(1, reader.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Analyseur"));
		reader.close();
	}
}
