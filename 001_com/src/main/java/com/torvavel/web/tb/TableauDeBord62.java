/*
 * Builds the data for a ticket-count report over the subscriber and ticket tables, rendered by a
 * BIRT rptdesign. The repartition value of tb (1 to 9) picks both the SQL template and the name of
 * the grouping column. getRequete fills the template's #PERIODE#, #ATELIER# and #NIV#
 * placeholders, runs the query and folds the rows into the dataset map keyed by group value. For
 * repartition 9 the map is also ranked and cut down, and a smaller copy goes to datasetGraph.
 * initBirtParameters must call getRequete before it reads dataset and datasetGraph, because those
 * fields are only filled as a side effect of building the query.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord62 implements ITableauDeBordData {

    private Ateliertb tb;

    /**
     * Each template is two SELECTs joined by UNION over the same group key. The first joins on
     * abonnes.idcle = ticket.idcle and counts ES values 0, 1 and -1 as SORTANT, ENTRANT and
     * INTERNE. RETOUR counts ES = 1 rows whose Trafic contains 'E'. The second joins abonnes.poste
     * to ticket.pobtenu and only counts ES = 2, into INTERNE. Here 'ID-TMDay' gives the ISO
     * weekday number (1 for Monday to 7 for Sunday) followed by the localised day name, so the
     * text sort puts Monday first.
     */
    private String requeteJrsSemaine = "SELECT CAST(to_char(date1, 'ID-TMDay') AS TEXT) AS TJS, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1"
            + " THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1"
            + " ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 and #PERIODE# #ATELIER# group by TJS UNION SELECT CAST(to_char(date1, 'ID-TMDay') "
            + "AS TEXT) AS TJS, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by TJS"
            + " order by TJS asc";

    /**
     * Groups by ISO week number from extract(week), so the TS key is an integer such as 1 to 53.
     */
    private String requeteSemaine = "SELECT CAST(extract(week from date1) AS INT) AS TS, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes"
            + " inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by TS UNION SELECT CAST(extract(week from date1)"
            + " AS INT) AS TS, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END)"
            + " AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and "
            + "apurger=0  and #PERIODE# #ATELIER# group by TS order by TS asc";

    /**
     * Groups by day of the month (1 to 31) as an integer TJM, so all months in the period share
     * the same 31 buckets.
     */
    private String requeteJrMois = "SELECT CAST(date_part('day' , date1) AS INT) AS TJM, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket"
            + " on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by TJM UNION SELECT CAST(date_part('day' , date1) AS INT) AS TJM, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END)"
            + " AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes"
            + " inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by TJM order by TJM asc";

    /**
     * The 'YYYY-MM' text key, such as "2023-04", sorts in time order because the year comes first
     * and the month is zero-padded.
     */
    private String requeteMois = "SELECT CAST(to_char(date1, 'YYYY-MM') AS TEXT) AS TM, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on"
            + " (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by TM UNION SELECT CAST(to_char(date1, 'YYYY-MM') AS TEXT) AS TM, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join"
            + " vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by TM order by TM asc";

    /**
     * Each calendar day is one row, keyed 'YYYY-MM-DD' text, which also sorts in time order.
     */
    private String requeteDate = "SELECT to_char(date1, 'YYYY-MM-DD') AS TD, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1"
            + " THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle)"
            + " WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by TD UNION SELECT to_char(date1, 'YYYY-MM-DD') AS TD, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES"
            + " = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket"
            + " on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by TD order by TD asc";

    /**
     * Groups on the hour of the heure column, 0 to 23.
     */
    private String requeteTH = "SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN"
            + " ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on"
            + " (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by TH UNION SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END)"
            + " AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR"
            + " from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by TH order by TH asc";

    /**
     * Half-hour slots by integer division: at 14:45, 14*2 + 45/30 = 28 + 1 = 29, so the key runs
     * from 0 to 47.
     */
    private String requeteTH2 = "SELECT CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30) AS H2, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT,"
            + " SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 "
            + "ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by H2 UNION "
            + "SELECT CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30) AS H2, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN "
            + "ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes "
            + "inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by H2 order by H2 asc";

    /**
     * Quarter-hour slots: at 14:45, 14*4 + 45/15 = 56 + 3 = 59, so the key runs from 0 to 95.
     */
    private String requeteTH4 = "SELECT CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15) AS H4, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT,"
            + " SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 "
            + "ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND #PERIODE# #ATELIER# group by H4 UNION "
            + "SELECT CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15) AS H4, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN "
            + "ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes "
            + "inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0  and #PERIODE# #ATELIER# group by H4 order by H4 asc";

    /**
     * Holds the last query built by construitRequete; it is rebuilt from a template on every
     * getRequete call, so it never carries placeholders over between calls.
     */
    private String requete = "";

    /**
     * Groups by poste with the holder's nom and prenom. The POSTE column becomes the map key, and
     * the NOM and PRENOM columns are read only when repartition is 9.
     */
    private String requetePoste = "SELECT poste AS POSTE,nom AS NOM, prenom AS PRENOM, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) "
            + "AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR FROM vtp_stats.abonnes"
            + " inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 and #PERIODE# #ATELIER# group by POSTE, NOM, PRENOM UNION SELECT poste AS POSTE, nom AS NOM, prenom AS PRENOM,"
            + " SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END)"
            + " AS RETOUR FROM vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 and #PERIODE# #ATELIER# group by POSTE, NOM, PRENOM order by POSTE asc";

    private ITicketService serviceTicket;

    private INiveauxService serviceNiveaux;

    private IAbonnesService serviceAbonnes;

    private IAtelierService serviceA;

    private ITableauExportService serviceTableauExport;

    /**
     * Map from group value (as a string) to its SORTANT, ENTRANT, INTERNE and RETOUR sums, plus
     * NOM, PRENOM and TOTAL for repartition 9. It stays unchanged if the query throws
     * SQLException.
     */
    private Map<String, Map<String, Object>> dataset;

    /**
     * Only assigned for repartition 9. For other repartitions it stays null, or keeps whatever an
     * earlier repartition 9 call left in it.
     */
    private Map<String, Map<String, Object>> datasetGraph;

    public TableauDeBord62(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAbonnesService abonnesService, IAtelierService serviceA,
            ITableauExportService serviceTabExport) {
        this.tb = tb;
        this.serviceTicket = serviceTicket;
        this.serviceNiveaux = serviceNiveau;
        this.serviceAbonnes = abonnesService;
        this.serviceA = serviceA;
        this.serviceTableauExport = serviceTabExport;
    }

    /**
     * Each call rebuilds the SQL and re-runs it, refreshing dataset and datasetGraph along the
     * way.
     */
    @Override
    public String getRequete() {
        requete = construitRequete();
        return requete;
    }

    /**
     * Repartition must be 1 to 9: otherwise selectionRequete returns null and the first replaceAll
     * throws a NullPointerException. replaceAll treats the #...# tokens as regular expressions,
     * and they contain no metacharacters. #PERIODE# is filled from the period object's PostgreSQL
     * condition.
     */
    private String construitRequete() {
        // on choisit la requete en fonction de la repartition
        requete = selectionRequete();
        // on complette en fonction de la date
        requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
        // on complette en fonction de l'atelier
        if ((tb.getIdatelier() != null) && (tb.getIdatelier() != 0)) {
            // Looked up only when an atelier id is set and non-zero. The templates place #ATELIER#
            // straight after #PERIODE# with no AND, so the text from construitConditionSQLAtelier
            // must bring its own connector.
            Atelier at = this.serviceA.getAtelierParId(tb.getIdatelier());
            if (at != null) {
                requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
            } else {
                // An unknown atelier id drops the placeholder, so the query runs with no atelier
                // filter.
                requete = requete.replaceAll("#ATELIER#", "");
            }
        } else {

            requete = requete.replaceAll("#ATELIER#", "");
        }

        // The level condition comes from the ticket service. A "domaine:" prefix is stripped and
        // the service is called with true instead of false.
        String conditionNiv = "";
        if (tb.getIdniv().startsWith("domaine:")) {
            // on selectionne tous les ids qui sont fils de cet id
            conditionNiv = this.serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
        } else {
            conditionNiv = this.serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
        }
        // on complette en fonction du domaine

        requete = requete.replaceAll("#NIV#", conditionNiv);
        // on complette en fonction du niveau
        if ((tb.getIdniv() != null) && (!tb.getIdniv().equals("racine")) && (!"".equals(tb.getIdniv()))) {
            requete = requete.replaceAll("#NIV#", conditionNiv);
        } else {
            requete = requete.replaceAll("#NIV#", "");
        }
        // The filled SQL is executed here, so the dataset field reflects the same query string
        // that getRequete returns.
        try {
            // transforme le resultat de la requete en tableau
            this.dataset = this.construitDataRptDesignListFromResultSetTB62(requete, selectionGrpBy());
        } catch (SQLException e) {
            // On SQLException the error is printed and journalled, and the query text is still
            // returned, so the caller gets the SQL while dataset keeps its previous value.
            e.printStackTrace();
            Logger.createJournal("LOG_2024", "ERREUR_INTERNE", 2, 1, e);
        }

        return requete;
    }

    /**
     * Runs the query and merges rows by the groupBy column, because the two UNION halves each
     * yield one row per key. Example: key "29" with SORTANT 5 from the first half and INTERNE 2
     * from the second becomes one entry with SORTANT 5 and INTERNE 2. For repartition 9 it also
     * sets datasetGraph and returns a filtered map.
     */
    public Map<String, Map<String, Object>> construitDataRptDesignListFromResultSetTB62(String requete, String groupBy) throws SQLException {
        // Takes the export service from the Spring context by the bean name
        // "tableauExportService", not from the field set in the constructor.
        ITableauExportService service = (ITableauExportService) SpringContextManager.getBean("tableauExportService");
        ResultSet rs = service.executeRequete(requete, true, true);

        Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
        try {
        while (rs.next()) {
            // Every group column, even an integer one such as TH, is read as a string, so keys are
            // strings like "14".
            String grpBy = rs.getString(groupBy);
            // getInt returns 0 for a SQL NULL, so a missing sum adds nothing when merged.
            Integer sortant = rs.getInt("SORTANT");
            Integer entrant = rs.getInt("ENTRANT");
            Integer interne = rs.getInt("INTERNE");
            Integer retour = rs.getInt("RETOUR");
            String nom = null;
            String prenom = null;

            if (tb.getRepartition() == 9) {
                nom = rs.getString("NOM");
                prenom = rs.getString("PRENOM");
            }

            // A key already seen (from the other UNION half) has its four counters added. NOM and
            // PRENOM keep the values from the first row read for that poste.
            if (result.get(grpBy) != null) {
                Map<String, Object> l = result.get(grpBy);
                l.put("SORTANT", (Integer) l.get("SORTANT") + sortant);
                l.put("ENTRANT", (Integer) l.get("ENTRANT") + entrant);
                l.put("INTERNE", (Integer) l.get("INTERNE") + interne);
                l.put("RETOUR", (Integer) l.get("RETOUR") + retour);
                if (tb.getRepartition() == 9) {
                    l.put("NOM", (String) l.get("NOM"));
                    l.put("PRENOM", (String) l.get("PRENOM"));
                }
            } else {
                // The first row for a key creates its entry. A later row with the same key then
                // lands in the merge branch above.
                Map<String, Object> l = new HashMap<String, Object>();

                l.put("SORTANT", sortant);
                l.put("ENTRANT", entrant);
                l.put("INTERNE", interne);
                l.put("RETOUR", retour);
                if (tb.getRepartition() == 9) {
                    l.put("NOM", nom);
                    l.put("PRENOM", prenom);
                }
                result.put(grpBy, l);

            }
        }
        } finally {
            // Closing happens in finally, so the statement and result set are released even if
            // reading a column throws.
            rs.getStatement().close();
            rs.close();
        }
        // Only the per-poste view is ranked and capped; the other repartitions return every
        // grouped row.
        if (tb.getRepartition() == 9) {
            // List of entries list
            List<Map.Entry<String, Map<String, Object>>> list = new LinkedList<>(result.entrySet());

            // Ranks by SORTANT + ENTRANT + INTERNE in descending order, leaving RETOUR out, and
            // breaks ties by key in descending string order. Example: totals 12 and 7 put the 12
            // first; two totals of 4 with keys "9" and "10" put "9" first, since "9" > "10" as
            // strings.
            Collections.sort(list, new Comparator<Map.Entry<String, Map<String, Object>>>() {
                @Override
                public int compare(Map.Entry<String, Map<String, Object>> o1, Map.Entry<String, Map<String, Object>> o2) {
                    Integer total1 = (Integer) o1.getValue().get("SORTANT") + (Integer) o1.getValue().get("ENTRANT") + (Integer) o1.getValue().get("INTERNE");
                    Integer total2 = (Integer) o2.getValue().get("SORTANT") + (Integer) o2.getValue().get("ENTRANT") + (Integer) o2.getValue().get("INTERNE");

                    // Sort values based on decreasing order
                    int compare = total2.compareTo(total1);

                    if (compare == 0) {
                        // Sort keys based on decreasing order
                        compare = o2.getKey().compareTo(o1.getKey());
                    }

                    return compare;
                }
            });

            // The table keeps at most the 300 top-ranked postes and the chart at most the top 100.
            int max = 300;
            int maxGraph = 100;

            int cpt = 0;

            // These are HashMaps, so the ranking only decides which entries are kept; the
            // iteration order of the returned maps is not the ranked order.
            Map<String, Map<String, Object>> sortedMap = new HashMap<String, Map<String, Object>>();
            Map<String, Map<String, Object>> sortedMapGraph = new HashMap<String, Map<String, Object>>();

            for (Map.Entry<String, Map<String, Object>> entry : list) {
                // The counter goes up for every entry, including those with a zero total that are
                // then skipped, so zero-total entries still use up slots among the 300.
                if (cpt++ >= max) {
                    break;
                }
                int total = (Integer) entry.getValue().get("SORTANT") + (Integer) entry.getValue().get("ENTRANT") + (Integer) entry.getValue().get("INTERNE");
                System.out.println("POSTE REQUETE=" + entry.getKey() + " TOTAL=" + total);
                // TOTAL is written into the shared entry map, so the same value shows in both the
                // table and the graph datasets.
                entry.getValue().put("TOTAL", total);
                // Postes whose three counters sum to 0 are left out. Such a poste can still appear
                // because RETOUR is not part of the total.
                if (total > 0) {
                    sortedMap.put(entry.getKey(), entry.getValue());
                }
            }

            cpt = 0;
            // Walks the same ranked list from the start again, so the graph entries are the first
            // 100 of the ones the table considered, minus zero totals.
            for (Map.Entry<String, Map<String, Object>> entry : list) {
                if (cpt++ >= maxGraph) {
                    break;
                }
                int total = (Integer) entry.getValue().get("SORTANT") + (Integer) entry.getValue().get("ENTRANT") + (Integer) entry.getValue().get("INTERNE");
                System.out.println("POSTE GRAPH=" + entry.getKey() + " TOTAL=" + total);
                entry.getValue().put("TOTAL", total);
                if (total > 0) {
                    sortedMapGraph.put(entry.getKey(), entry.getValue());
                }
            }

            // Set as a side effect, for initBirtParameters to pass on after getRequete returns.
            this.datasetGraph = sortedMapGraph;

            System.out.println("**************** sortedMap.size() ********************");
            System.out.println(sortedMap.size());

            return sortedMap;
        } else {
            return result;
        }
    }

    /**
     * Returns the column alias chosen by the template of the same repartition in selectionRequete.
     * The two switches must stay in step, or rs.getString will ask for a column the query does not
     * have.
     */
    private String selectionGrpBy() {
        switch (tb.getRepartition()) {
        case 1:
            // pas--> par date.
            return "TD";
        case 2:
            // pas--> par jours semaines.
            return "TJS";
        case 3:
            // pas--> par jours du mois.
            return "TJM";
        case 4:
            // pas--> par mois.
            return "TM";
        case 5:
            // pas--> par semaine.
            return "TS";
        case 6:
            // pas--> par tranche horaire H=1.
            return "TH";
        case 7:
            // pas--> par tranche horaire H=0.5.
            return "H2";
        case 8:
            // pas--> par tranche horaire H=0.25.
            return "H4";
        case 9:
            // pas--> par postes => donne les postes ayant le plus de demandes
            return "POSTE";

        default:
            return null;
        }
    }

    /**
     * Returns the template with its placeholders still in it; construitRequete fills them. Any
     * value outside 1 to 9 gives null.
     */
    private String selectionRequete() {
        switch (tb.getRepartition()) {
        case 1:
            // pas--> par date.
            return requeteDate;
        case 2:
            // pas--> par jours semaines.
            return requeteJrsSemaine;
        case 3:
            // pas--> par jours du mois.
            return requeteJrMois;
        case 4:
            // pas--> par mois.
            return requeteMois;
        case 5:
            // pas--> par semaine.
            return requeteSemaine;
        case 6:
            // pas--> par tranche horaire H=1.
            return requeteTH;
        case 7:
            // pas--> par tranche horaire H=0.5.
            return requeteTH2;
        case 8:
            // pas--> par tranche horaire H=0.25.
            return requeteTH4;
        case 9:
            // pas--> par postes => donne les postes ayant le plus de demandes
            return requetePoste;

        default:
            return null;
        }
    }

    /**
     * Order matters here: the "requete" parameter is set through getRequete before dataset and
     * datasetGraph are read, and that call is what fills those two fields.
     */
    @Override
    public void initBirtParameters(IRunAndRenderTask task) {
        task.setParameterValue("customLabel", tb.getCustomlabel());
        task.setParameterValue("titre", tb.getLibelle());
        task.setParameterDisplayText("titre", tb.getLibelle());
        task.setParameterValue("AxeY", "comm");
        task.setParameterValue("requete", getRequete());
        task.setParameterValue("dataset", dataset);
        task.setParameterValue("datasetGraph", this.datasetGraph);
        // The level label is resolved from the raw idniv, which may still carry the "domaine:"
        // prefix that construitRequete strips.
        task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));

        // hideColumnsReturn is only set when the flag equals 1; any other value leaves the
        // parameter unset in the task.
        if (tb.getCachercolonnesretour() == 1) {
            task.setParameterValue("hideColumnsReturn", "1");
        }

    }

    /**
     * File names follow the same 1 to 9 mapping as selectionRequete.
     */
    @Override
    public String getRptDesign() {
        switch (tb.getRepartition()) {
        case 1:
            return "TB62_Dates.rptdesign";

        case 2:
            return "TB62_TJS.rptdesign";

        case 3:
            return "TB62_TJM.rptdesign";

        case 4:
            return "TB62_TM.rptdesign";

        case 5:
            return "TB62_TS.rptdesign";

        case 6:
            return "TB62_TH.rptdesign";

        case 7:
            return "TB62_H2.rptdesign";

        case 8:
            return "TB62_H4.rptdesign";

        case 9:
            return "TB62_Postes.rptdesign";

        default:
            // Unlike the query switches, an unknown repartition falls back to the hourly design
            // here instead of null.
            return "TB62_TH.rptdesign";
        }
    }

    @Override
    public void genereCSV(OutputStream os, Locale locale) {
    }

    /**
     * Returns true for every repartition, and getRptDesign always returns a design name, including
     * for unknown values.
     */
    @Override
    public boolean isRptDesign() {
        return true;
    }

    @Override
    public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
    }

    /**
     * Constant false, whatever tb holds.
     */
    @Override
    public boolean isMap() {
        return false;
    }

}
