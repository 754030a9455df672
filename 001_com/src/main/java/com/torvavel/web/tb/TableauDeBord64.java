/*
 * Builds the parameters for a BIRT report from eight SQL templates over vtp_stats.abonnes joined
 * to vtp_stats.ticket. Each template counts tickets with Ticket.ES = 1 as RECU and those with a
 * non-zero conversation as REP, and gives the sum and average of Sonnerie. initBirtParameters
 * first calls construitRequete, which fills the #PERIODE#, #ATELIER#, #MODE_APPEL# and #NIV#
 * markers from the dashboard bean and the atelier and ticket services, then passes the finished
 * queries to the task. The query fields are rewritten in place, so after the first call the
 * instance holds filled queries. CSV and PDF output do nothing here; rendering goes through
 * TB64_Modele1.rptdesign.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Classe generant le tableau de bord 64
 * 
 *
 */
public class TableauDeBord64 implements ITableauDeBordData {

    /**
     * Marker that appears only in requete6; construitRequete replaces it with a Trafic filter
     * chosen from Joker2.
     */
    private static final String BLOC_MODE_APPEL = "#MODE_APPEL#";

    /**
     * Totals per IDNiv1 for every ticket of the level, period and atelier, with no Trafic or
     * subscriber type filter.
     */
    private String requete1 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# and #PERIODE# AND Ticket.ES = 1 #ATELIER# GROUP BY TOTAL";
    /**
     * Same totals, restricted to tickets whose Trafic has no 'H' and to subscriber types other
     * than 6, 7 and 8; requete7 lists those three types post by post.
     */
    private String requete2 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('H' in Trafic) = 0 and #PERIODE# AND Ticket.ES = 1 AND (typeabonne <> 6 AND typeabonne <> 7 AND typeabonne <> 8) #ATELIER# GROUP BY TOTAL";
    /**
     * Totals for tickets whose Trafic contains 'H'; requete4, requete5 and requete8 repeat this
     * pattern for 'J', 'P' and 'I'.
     */
    private String requete3 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('H' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER# GROUP BY TOTAL";
    private String requete4 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('J' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER# GROUP BY TOTAL";
    private String requete5 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('P' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER# GROUP BY TOTAL";
    
    /**
     * The first branch groups tickets of subscriber types '2' and '5' by Ticket.pobtenu and looks
     * up one non-purged subscriber name for that post. The second branch folds every other type
     * into a single row with empty POSTEA and RECHNOM. Both branches carry #MODE_APPEL# right
     * after #NIV#, so the Trafic filter applies to both.
     */
    private String requete6 = "SELECT Ticket.pobtenu as POSTEA, (SELECT NOM FROM vtp_stats.abonnes WHERE #NIV# AND Poste = Ticket.pobtenu and apurger = 0 LIMIT 1 ) AS RECHNOM, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV##MODE_APPEL# and #PERIODE# AND Ticket.ES = 1 and (typeabonne = '2' or typeabonne = '5') #ATELIER# GROUP BY Ticket.pobtenu UNION SELECT CASE WHEN (typeabonne <> '2' and typeabonne <> '5') THEN '' ELSE '' END POSTEA, CASE WHEN (typeabonne <> '2' and typeabonne <> '5') THEN '' ELSE '' END AS RECHNOM, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV##MODE_APPEL# and #PERIODE# AND Ticket.ES = 1 and (typeabonne <> '2' and typeabonne <> '5') #ATELIER# GROUP BY POSTEA";
    /**
     * One row per Poste and Nom for subscriber types 6, 7 and 8 without 'H' traffic, sorted by Nom
     * descending.
     */
    private String requete7 = "SELECT Poste as POSTE, Nom, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('H' in Trafic) = 0 and #PERIODE# AND Ticket.ES = 1 AND (TypeAbonne = 6 OR TypeAbonne = 7 OR TypeAbonne = 8) #ATELIER# GROUP  BY Poste, Nom ORDER BY Nom DESC";
    private String requete8 = "SELECT IDNiv1 as TOTAL, COUNT(*) AS RECU, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, SUM(Ticket.Sonnerie) AS STOT, AVG(Ticket.Sonnerie) AS SAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where #NIV# AND POSITION('I' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER# GROUP BY TOTAL";

    
    /**
     * Bean du tableau de bord
     */
    private Ateliertb tb;
    private IAtelierService serviceA;
    private ITicketService serviceTicket;
    private INiveauxService serviceNiveaux;
    
    
    /**
     * Constructeur
     * 
     * @param tb
     * @param serviceA
     * @param serviceTicket
     * @param serviceNiveaux
     */
    public TableauDeBord64( final Ateliertb tb
                          , final IAtelierService serviceA
                          , final ITicketService serviceTicket
                          , final INiveauxService serviceNiveaux )
    {
        this.tb = tb;
        this.serviceA = serviceA;
        this.serviceTicket = serviceTicket;
        this.serviceNiveaux = serviceNiveaux;
    }

    
    @Override
    public void genereCSV(OutputStream os, Locale locale) throws Exception
    {
    }

    @Override
    public String getRequete()
    {
        // Joins the queries with '||'; before initBirtParameters runs they still contain their
        // markers, and afterwards they are the filled queries.
        return requete1 + "||" + requete2 + "||" + requete3 + "||" + requete4
             + "||" + requete5+ "||" + requete6 + "||" + requete7;
    }

    @Override
    public String getRptDesign()
    {
        return "TB64_Modele1.rptdesign";
    }

    @Override
    public void initBirtParameters(IRunAndRenderTask task)
    {
        task.setParameterValue("customLabel", this.tb.getCustomlabel());
        // Must run before the queries are passed below, otherwise the task would receive SQL that
        // still contains the # markers.
        construitRequete();
        task.setParameterValue("titre", this.tb.getLibelle());
        // BIRT parameter names are offset by one from the field numbers: 'requete' receives
        // requete1, and so on up to 'requete7', which receives requete8.
        task.setParameterValue("requete",requete1);
        task.setParameterValue("requete1", requete2);
        task.setParameterValue("requete2", requete3);
        task.setParameterValue("requete3", requete4);
        task.setParameterValue("requete4", requete5);
        task.setParameterValue("requete5", requete6);
        task.setParameterValue("requete6", requete7);
        task.setParameterValue("requete7", requete8);
        // When Joker2 is null the report gets 0, the same value for which construitRequete chooses
        // the 'H' filter in requete6.
        if (this.tb.getJoker2() != null)
        {
            task.setParameterValue("typeappel", this.tb.getJoker2());
        }
        else
        {
            task.setParameterValue("typeappel", 0);
        }
        // The level label is resolved from the raw idniv, including any 'domaine:' prefix.
        task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
    }
    
    
    /**
     * Fills the markers by calling replaceAll on the fields themselves; markers already replaced
     * are no longer found, so a repeated call changes nothing.
     */
    private void construitRequete()
    {
        // The period condition comes from the bean's period object in PostgreSQL syntax and is
        // inserted unchanged into all eight queries.
        String periode = tb.getPeriodeObject().getConditionPostgreSql() ;
        
        requete1 = requete1.replaceAll("#PERIODE#", periode);
        requete2 = requete2.replaceAll("#PERIODE#", periode);
        requete3 = requete3.replaceAll("#PERIODE#", periode);
        requete4 = requete4.replaceAll("#PERIODE#", periode);
        requete5 = requete5.replaceAll("#PERIODE#", periode);
        requete6 = requete6.replaceAll("#PERIODE#", periode);
        requete7 = requete7.replaceAll("#PERIODE#", periode);
        requete8 = requete8.replaceAll("#PERIODE#", periode);

        // An atelier filter is added only for a non-null, non-zero id that the service resolves to
        // an atelier. A null or 0 id, or an id with no atelier, erases the #ATELIER# marker so
        // that no marker is left in the SQL.
        if (tb.getIdatelier() != null && tb.getIdatelier() != 0)
        {
            Atelier at = serviceA.getAtelierParId(tb.getIdatelier()); 
            if (at != null)
            {
                // The condition is inserted directly after the preceding clause, so it has to
                // carry its own leading connector for the SQL to parse.
                String conditionSQLAtelier = at.construitConditionSQLAtelier();
                requete1 = requete1.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete2 = requete2.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete3 = requete3.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete4 = requete4.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete5 = requete5.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete6 = requete6.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete7 = requete7.replaceAll("#ATELIER#", conditionSQLAtelier);
                requete8 = requete8.replaceAll("#ATELIER#", conditionSQLAtelier);
            }
            else
            {
                requete1 = requete1.replaceAll("#ATELIER#", "");
                requete2 = requete2.replaceAll("#ATELIER#", "");
                requete3 = requete3.replaceAll("#ATELIER#", "");
                requete4 = requete4.replaceAll("#ATELIER#", "");
                requete5 = requete5.replaceAll("#ATELIER#", "");
                requete6 = requete6.replaceAll("#ATELIER#", "");
                requete7 = requete7.replaceAll("#ATELIER#", "");
                requete8 = requete8.replaceAll("#ATELIER#", "");
            }
        }
        else
        {
            requete1 = requete1.replaceAll("#ATELIER#", "");
            requete2 = requete2.replaceAll("#ATELIER#", "");
            requete3 = requete3.replaceAll("#ATELIER#", "");
            requete4 = requete4.replaceAll("#ATELIER#", "");
            requete5 = requete5.replaceAll("#ATELIER#", "");
            requete6 = requete6.replaceAll("#ATELIER#", "");
            requete7 = requete7.replaceAll("#ATELIER#", "");
            requete8 = requete8.replaceAll("#ATELIER#", "");
        }
        
        // Joker2 picks the Trafic letter for requete6: 0 gives 'H', 1 'I', 2 'J', 3 'P', and a
        // null Joker2 also gives 'H'. Example: Joker2 = 2 turns '#NIV##MODE_APPEL#' into the level
        // condition followed by ' AND (POSITION('J' in Trafic) <> 0) '.
        if (tb.getJoker2() != null)
        {
            if (tb.getJoker2() == 0)
            {
                requete6 = requete6.replaceAll(BLOC_MODE_APPEL, " AND (POSITION('H' in Trafic) <> 0) ");
            }
            else if (tb.getJoker2() == 1)
            {
                requete6 = requete6.replaceAll(BLOC_MODE_APPEL, " AND (POSITION('I' in Trafic) <> 0) ");
            }
            else if (tb.getJoker2() == 2)
            {
                requete6 = requete6.replaceAll(BLOC_MODE_APPEL, " AND (POSITION('J' in Trafic) <> 0) ");
            }
            else if (tb.getJoker2() == 3)
            {
                requete6 = requete6.replaceAll(BLOC_MODE_APPEL, " AND (POSITION('P' in Trafic) <> 0) ");
            }
        }
        else
        {
            requete6 = requete6.replaceAll(BLOC_MODE_APPEL, " AND (POSITION('H' in Trafic) <> 0) ");
        }
        
        String conditionNiv = "";
        // An idniv such as 'domaine:X' is passed to the ticket service as 'X' with the flag true;
        // replaceAll removes every occurrence of 'domaine:', not only the prefix. Any other idniv
        // is passed whole with false.
        if( tb.getIdniv().startsWith("domaine:"))
        {
            conditionNiv = this.serviceTicket.getConditionIdNiv( tb.getIdniv().replaceAll("domaine:", ""), true);
        }
        else
        {
            conditionNiv = this.serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
        }
        // The level condition replaces every #NIV# occurrence, including the one inside the
        // RECHNOM subquery of requete6.
        requete1 = requete1.replaceAll("#NIV#", conditionNiv);
        requete2 = requete2.replaceAll("#NIV#", conditionNiv);
        requete3 = requete3.replaceAll("#NIV#", conditionNiv);
        requete4 = requete4.replaceAll("#NIV#", conditionNiv);
        requete5 = requete5.replaceAll("#NIV#", conditionNiv);
        requete6 = requete6.replaceAll("#NIV#", conditionNiv);
        requete7 = requete7.replaceAll("#NIV#", conditionNiv);
        requete8 = requete8.replaceAll("#NIV#", conditionNiv);
    }

    @Override
    public boolean isRptDesign()
    {
        return true;
    }

    @Override
    public void construitPDF( OutputStream os, PdfPageEventHelper headerFooter, Locale locale)
    {
    }

	@Override
	public boolean isMap() {
		return false;
	}
}
