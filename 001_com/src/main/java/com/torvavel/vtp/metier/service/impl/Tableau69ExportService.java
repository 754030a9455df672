package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau69ExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;

@Service("tableau69ExportService")
@Transactional
public class Tableau69ExportService implements ITableau69ExportService {

	public void construitCSVHierarchiqueNiveauAbonnesTB69(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB69(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}
}
