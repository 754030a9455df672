package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Définition des méthodes pour des données d'un tableau de bord
 * 
 */
public interface ITableauDeBordData {

    /** Requête SQL ramenant les données */
    public String getRequete();

    public boolean isMap();

    /**
     * Initialise les paramètre BIRT à partir d'un objet de tableau de bord
     * 
     * @param task
     *            Tache de génération BIRT
     */
    public void initBirtParameters(IRunAndRenderTask task);

    /** Retourne le nom du fichier rptdesign de définition du rapport */
    public String getRptDesign();

    /**
     * Génère le fichier CSV des données dans un Stream de sortie
     * 
     * @param os
     *            Stream de sortie pour la génération
     * @param locale
     *            Locale pour traduction
     * @throws Exception
     */
    public void genereCSV(OutputStream os, Locale locale) throws Exception;

    /**
     * indique si on utilise le moteur de rptdesgin utilise. Sinon, on utilise
     * itext.
     */
    public boolean isRptDesign();

    /**
     * Construit le rapport PDF
     * 
     * @param os
     *            Stream de sortie pour la génération d'un fichier PDF
     * @param headerFooter
     *            Objet de génération d'entête/pied de page
     * @param locale
     *            Locale pour traduction
     * @throws SQLException
     * @throws DocumentException
     * @throws IOException
     * @throws TorvavelException
     */
    public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException,
            DocumentException, IOException, TorvavelException;

}
