package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;

@Service("tableauExportService")
@Transactional
public class TableauExportService implements ITableauExportService {

	public Map<String, Map<String, Integer>> construitDataRptDesignListFromResultSetTB41(String requete, String groupBy) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public ResultSet executeRequete(String requete, boolean defilable, boolean lectureSeule) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueNiveauAbonnes(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}

	public void construitPDFHierarchiqueAbonnesComm(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		throw new UnsupportedOperationException();
	}
}
