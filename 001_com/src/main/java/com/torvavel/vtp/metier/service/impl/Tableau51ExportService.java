package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;

@Service("tableau51ExportService")
@Transactional
public class Tableau51ExportService implements ITableau51ExportService {

	public void construitCSV(Ateliertb tb, String requete, String requete2, String requeteAbonnes, OutputStream os, Locale locale, Hierarchique hierarchique) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDF(Ateliertb tb, String requete, String requete2, String requeteAbonnes, Document pdf, Locale locale, Hierarchique hierarchique) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}
}
