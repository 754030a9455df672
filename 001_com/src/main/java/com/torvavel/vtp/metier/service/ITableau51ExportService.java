/*
 * Declares the dashboard 51 export from an Ateliertb, three query strings, a Locale and a
 * Hierarchique. construitCSV writes to an OutputStream, and construitPDF writes into an iText
 * Document.
 */
package com.torvavel.vtp.metier.service;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;

/**
 * Export CSV et PDF du tableau de bord 51.
 */
public interface ITableau51ExportService {

	void construitCSV(Ateliertb tb, String requete, String requete2, String requeteAbonnes, OutputStream os, Locale locale, Hierarchique hierarchique) throws SQLException, IOException, TorvavelException;

	/**
	 * The PDF variant also declares DocumentException, which iText raises when content cannot be
	 * added to a Document.
	 */
	void construitPDF(Ateliertb tb, String requete, String requete2, String requeteAbonnes, Document pdf, Locale locale, Hierarchique hierarchique) throws SQLException, DocumentException, IOException, TorvavelException;

}
