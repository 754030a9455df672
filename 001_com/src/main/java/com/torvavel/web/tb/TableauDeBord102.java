/*
 * Exports one row per SIP call record as semicolon-separated CSV. genereCSV first fills the single
 * query template with the period condition and the analysis handling. It then builds a header
 * whose date and duration titles come from the localized bundle, and passes the header and query
 * to serviceAteliertb.genereCSV along with the dashboard type. No BIRT design is used; the report
 * hooks only set the custom label.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord liste des appels
 */
public class TableauDeBord102 implements ITableauDeBordData {

    /**
     * The selected columns match the CSV header built in genereCSV one for one, so adding or
     * reordering a column means changing both.
     */
    private String requete = "select postesip,date1,ncomp,conversation,sourceacqtic,ticketsip.idcle,moslq,moscq,rtd,esd,sowd,iaj,maj,jba,jbr,jbn,jbm,jbx,nlr,jdr,bld,bd,gld,gd,gmin,sl,nl,rerl,flux,ncomplib,rlq,rcq,localaddr,remoteaddr,pd from #CLAUSE_FROM_SIP# WHERE #PERIODE##ANALYSE_SIP# order by date1";
    private IAteliertbService serviceAteliertb;
    private Ateliertb tb;
    private IAnalysesipService serviceAnalysesip;
    private Locale locale;

    public TableauDeBord102(Ateliertb tb,
            IAteliertbService serviceAteliertb,
            IAnalysesipService serviceAnalysesip,
            Locale locale) {
        this.tb = tb;
        this.serviceAteliertb = serviceAteliertb;
        this.serviceAnalysesip = serviceAnalysesip;
        this.locale = locale;
    }

    @Override
    public void construitPDF(OutputStream os,
            PdfPageEventHelper headerFooter,
            Locale locale)
            throws SQLException,
            DocumentException,
            IOException,
            TorvavelException {
    }

    @Override
    public void genereCSV(OutputStream os, Locale locale) throws Exception {
        // Must run before the query is put into params, since it replaces the placeholders in the
        // requete field.
        this.construitRequete();
        ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
        Map<String, Object> params = new HashMap<>();

        // The localized titles stand for date1 and conversation, the second and fourth selected
        // columns; the other titles are the raw column names.
        String header = "postesip;" + msg.getString("FERIES_COLUMN_DATE") + ";ncomp;" + msg.getString("ID_LAB_R_DUREE") + ";sourceacqtic;idcle;"
                + "moslq;moscq;rtd;esd;sowd;iaj;maj;jba;jbr;jbn;jbm;jbx;nlr;jdr;bld;bd;gld;gd;gmin;sl;nl;rerl;flux;ncomplib;rlq;rcq;localaddr;remoteaddr;pd";
        params.put("header", header);
        params.put("requete", this.requete);
        this.serviceAteliertb.genereCSV(tb.getTypetableau(), os, params, locale);
    }

    /**
     * Returns the raw template until genereCSV has run construitRequete.
     */
    @Override
    public String getRequete() {
        return requete;
    }

    /**
     * Substitutes the period before calling the analysis service, the reverse of the order in
     * TableauDeBord101. Only index 0 is read back, matching the single query sent.
     */
    private void construitRequete() {
        this.requete = this.requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

        List<String> requetes = new ArrayList<>();
        requetes.add(requete);
        List<String> reqs = this.serviceAnalysesip.gestionRequete(requetes, tb.getIdanalysesip(), true);
        this.requete = reqs.get(0);
    }

    /**
     * Tells the caller to use genereCSV rather than a BIRT design, which is why getRptDesign
     * returns null.
     */
    @Override
    public boolean isRptDesign() {
        return false;
    }

    @Override
    public String getRptDesign() {
        return null;
    }

    /**
     * Only the custom label is passed, since this dashboard defines no design of its own.
     */
    @Override
    public void initBirtParameters(IRunAndRenderTask task) {
        task.setParameterValue("customLabel", tb.getCustomlabel());
    }

    @Override
    public boolean isMap() {
        return false;
    }
}
