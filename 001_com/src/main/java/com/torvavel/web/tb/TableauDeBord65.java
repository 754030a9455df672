/*
 * Prepares a scripted BIRT supervision report with one row per intersite of the dashboard's
 * acquisition source. initBirtParameters calls construitRepDur, which lists the intersites ordered
 * by libelle and asks the traffic service for a matrix whose rows 0 to 11 are read, one column per
 * intersite. Each column becomes a TbSupervisionReseauData holding counts, peaks, thresholds and
 * locale-formatted percentages. The rows reach the report through the 'valeurs' parameter, and the
 * title is built from the last intersite's source and the Joker2 code. Per-minute counters are set
 * to 1 at construction; CSV and PDF output do nothing.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.bean.TbSupervisionReseauData;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord 6.5
 *
 */
public class TableauDeBord65 implements ITableauDeBordData {

    protected Locale locale;
    
	/**
	 * Minutes in a day (24 × 60 = 1440), the length of the per-minute arrays below.
	 */
	protected static final int MIN_PAR_JOUR = 1440;
	protected static final int PAS = 60; // on initialise le nombre de min en secondes
	/**
	 * Rows read by construitRepDur: 0 calls, 1 duration, 2 and 3 the divisor and dividend of the
	 * simultaneous ratio, 4 to 6 the pic appel, pic heure and pic duree values, 7 and 8 the seuil
	 * and saturation counts, and 9 to 11 the sortant, entrant and interne counts. Columns follow
	 * the intersite list order.
	 */
	protected int tabCalcul[][];
	protected int repDurAppel[] = new int[MIN_PAR_JOUR];
	protected int repCptAppel[];
	protected int oldCptAppel[];
	protected boolean simultane[] = new boolean[MIN_PAR_JOUR];
	protected IIntersitesService serviceIntersite;
	protected ITicketService serviceTicket;
	/**
	 * Rows handed to the report. construitRepDur appends to this list and nothing here clears it,
	 * so each initBirtParameters call adds another full set of rows.
	 */
	protected List<TbSupervisionReseauData> dataSet = new ArrayList<TbSupervisionReseauData>();
	protected Ateliertb tb;
    /**
     * Set from each intersite in turn, so after construitRepDur it holds the last intersite's
     * source, or stays null when the list is empty; getLibelleTitre reads it.
     */
    protected Sourceacq source;
	protected IAtelierService serviceA;

	/**
	 * Service pour le calcul des durées
	 */
	protected ITBTrafficService tbService;

	/**
	 * Contructeur
	 * 
	 * @param tb tableau de bord
	 * @param serviceTicket service ticket
	 * @param serviceIntersite service intersites
	 * @param serviceA service atelier
	 * @param locale locale
	 * @param tbService service de calcul
	 */
	public TableauDeBord65(Ateliertb tb, ITicketService serviceTicket,
			IIntersitesService serviceIntersite, IAtelierService serviceA,
			Locale locale, ITBTrafficService tbService) {

		this.tb = tb;
		this.serviceIntersite = serviceIntersite;
		this.serviceTicket = serviceTicket;
		this.serviceA = serviceA;
		this.locale = locale;
		this.tbService = tbService;
		// Called from the constructor, so an override of initRepCptAppel in a subclass runs before
		// that subclass's own field initializers.
		initRepCptAppel();
	}

	/**
	 * Initialise les compteurs d'appels de chaque minute a 1
	 * 
	 */
    protected void initRepCptAppel() {
        repCptAppel = new int[MIN_PAR_JOUR];
        oldCptAppel = new int[MIN_PAR_JOUR];

        for( int i=0 ; i<repCptAppel.length; i++){
            repCptAppel[i] = 1;
            oldCptAppel[i] = 1;
        }
    }

    protected void construitRepDur() {
        // Intersites of the dashboard's acquisition source, sorted by libelle ascending; their
        // order fixes the column index hh used below.
        List<Intersites> listesInter = serviceIntersite.getIntersitesParSourceOrderBy("intersite.libelle", true, tb.getSourceacq());
        tabCalcul = new int[12][listesInter.size()];
        Atelier atelier= null;
        // A null atelier id leaves atelier null, and it is passed on to the traffic service
        // unchanged.
        if(tb.getIdatelier() != null){
             atelier = serviceA.getAtelierParId(tb.getIdatelier());
        }       

        try {
            
            tabCalcul = tbService.construitRepDurTB65(listesInter, atelier, tb); 
            // Walks the matrix columns and takes the intersite at the same index, so the service's
            // columns must match listesInter one to one.
            for( int hh=0 ; hh<tabCalcul[0].length; hh++){
                Intersites intersites = listesInter.get(hh);
                source = intersites.getSourceacq();
                TbSupervisionReseauData data = new TbSupervisionReseauData();
                data.setLibelle(intersites.getLibelle());
                
                int appel = tabCalcul[0][hh];
                data.setAppel(tabCalcul[0][hh]);
                data.setDuree(tabCalcul[1][hh]);
                // Ratio of row 3 to row 2, left at 0 when row 2 is 0; for example, 30 over 12
                // formats as '2.50'.
                double appSimult = 0;
                if(tabCalcul[2][hh] != 0){
                  appSimult = (double)tabCalcul[3][hh] / (double)tabCalcul[2][hh]; 
                }
                // Separator symbols follow the locale field.
                NumberFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(locale));
                data.setAppSimultane(df.format(appSimult));
                data.setPicAppel(tabCalcul[4][hh]);
                data.setPicHeure(tabCalcul[5][hh] );
                data.setPicDuree(tabCalcul[6][hh]);
                // Shows the counted value followed by the intersite's configured value, e.g. 3 and
                // 10 give '3(10)'; saturation uses the same form.
                data.setSeuil(tabCalcul[7][hh] + "(" + intersites.getSeuil() + ")");
                data.setSaturation(tabCalcul[8][hh] + "(" + intersites.getSaturation() + ")");
                
                if( appel != 0){
                    // Each share is its row divided by row 0, times 100: row 9 = 10 with 40 calls
                    // gives '25.00%'.
                    double sortantPercent = ((double)tabCalcul[9][hh]/(double)appel)*100;
                    double entrantPercent = ((double)tabCalcul[10][hh]/(double)appel)*100;
                    double internePercent = ((double)tabCalcul[11][hh]/(double)appel)*100;
                    data.setSortant(df.format(sortantPercent) + "%");
                    data.setEntrant(df.format(entrantPercent) + "%");
                    data.setInterne(df.format(internePercent) + "%");
                }
                else
                {
                    // Zero when there are no calls, avoiding a division by zero.
                    data.setSortant(df.format(0) + "%");
                    data.setEntrant(df.format(0) + "%");
                    data.setInterne(df.format(0) + "%");
                }
                dataSet.add(data);
            }
        }
        catch (SQLException e) {
            // The report is not produced from incomplete data.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void genereCSV(OutputStream os, Locale locale) throws Exception
    {
    }

    @Override
    public String getRequete()
    {
        // No SQL here: the report takes its rows from the 'valeurs' parameter.
        return "SCRIPTED DATASET";
    }

    @Override
    public String getRptDesign()
    {
        return "TB65_Supervision.rptdesign";
    }

    @Override
    public void initBirtParameters(IRunAndRenderTask task)
    {
        task.setParameterValue("customLabel", this.tb.getCustomlabel());
        // Fills dataSet and source before they are read for 'valeurs' and for the title.
        construitRepDur();
        task.setParameterValue("titre", this.tb.getLibelle());

        ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
        task.setParameterValue("periode", TableauDeBordGenerator.getLibellePeriode( this.tb.getPeriodeObject(), msg, locale));
        task.setParameterValue("valeurs", this.dataSet);
        String libelleTitre = getLibelleTitre(msg);
        task.setParameterValue("niveau", libelleTitre);
    }

    /**
     * Builds '<ID_TAB_LIB_SUPERVISION> -<source code>-<source libelle>-(<ID_TIC_typeapp>:<types>)'
     * from bundle texts; a null source leaves empty parts. Joker2 selects the types: 0, 1 and 2
     * give a single text, 3 to 5 give a pair, and 7 or any other value gives all three. For
     * example, 4 gives the SORTANTS and LOCAUX texts joined by ' + '.
     */
    protected String getLibelleTitre(ResourceBundle msg) {
        String libelleTitre = msg.getString("ID_TAB_LIB_SUPERVISION");
        libelleTitre += " ";
        libelleTitre += "-";
        libelleTitre += source != null ? source.getSourceacq() : "";
        libelleTitre += "-";
        libelleTitre += source != null ? source.getLibelle() : "";
        libelleTitre += "-";
        libelleTitre += "(";
        libelleTitre += msg.getString("ID_TIC_typeapp");
        libelleTitre += ":";
        switch (tb.getJoker2()) {
            case 0:
                libelleTitre += msg.getString("SORTANTS");
                libelleTitre += ")";
                break;
            case 1:
                libelleTitre += msg.getString("ENTRANTS");
                libelleTitre += ")";
                break;
            case 2:
                libelleTitre += msg.getString("LOCAUX");
                libelleTitre += ")";
                break;
            case 3:
                libelleTitre += msg.getString("SORTANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString( "ENTRANTS");
                libelleTitre += ")";
                break;
            case 4:
                libelleTitre += msg.getString("SORTANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("LOCAUX");
                libelleTitre += ")";
                break;
            case 5:
                libelleTitre +=  msg.getString("ENTRANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("LOCAUX");
                libelleTitre += ")";
                break;
            case 7:
                libelleTitre +=  msg.getString("SORTANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("ENTRANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("LOCAUX");
                libelleTitre += ")";
                break;
            default:
                libelleTitre +=  msg.getString("SORTANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("ENTRANTS");
                libelleTitre += " + ";
                libelleTitre += msg.getString("LOCAUX");
                libelleTitre += ")";
                break;
        }
        return libelleTitre;
    }
	
	/**
	 * @return the serviceIntersite
	 */
	public IIntersitesService getServiceIntersite() {
		return serviceIntersite;
	}

	/**
	 * @param serviceIntersite
	 *            the serviceIntersite to set
	 */
	public void setServiceIntersite(IIntersitesService serviceIntersite) {
		this.serviceIntersite = serviceIntersite;
	}

	/**
	 * @return the serviceTicket
	 */
	public ITicketService getServiceTicket() {
		return serviceTicket;
	}

	/**
	 * @param serviceTicket
	 *            the serviceTicket to set
	 */
	public void setServiceTicket(ITicketService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}
	
	/**
	 * Converts 'hh:mm:ss' to seconds: '01:02:03' gives 3600 + 120 + 3 = 3723. Fewer than three
	 * colon-separated parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
	 * NumberFormatException.
	 */
	protected int getSecondeFromHeure(String hhmmss){
		String[] hms = hhmmss.split(":");
		int retour = 0;
		int h = Integer.valueOf(hms[0]);
		int m = Integer.valueOf(hms[1]);
		int s = Integer.valueOf(hms[2]);
		retour = h*3600 + m*60 +s;
		return retour;
	}
	
	public static void main(String[] args){
	}

	@Override
	public boolean isRptDesign()
	{
		return true;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

	@Override
	public boolean isMap() {
		return false;
	}
}
