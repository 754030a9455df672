/*
 * Builds the PostgreSQL query and BIRT parameters for a telephone-activity dashboard over
 * subscribers (vtp_stats.abonnes) and their call tickets (vtp_stats.ticket), totalled either per
 * extension or per sub-level label. The settings in tb pick the variant: joker1 chooses call
 * counts (0) or durations, joker2 chooses which call flows are included, and the level id chooses
 * a terminal level, another hierarchy level or a "domaine:" entry. construitRequetes selects one
 * SQL template, fills its #...# tags from tb and the services, and writes the result into one of
 * the four base query fields, which getRequete then returns. initBirtParameters calls getRequete
 * and passes the query with titles and labels to the report task, while getRptDesign names the
 * matching design file.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/*
 * -joker1= 0 nombre d'appels, sinon durée
 * -joker2= 0 sortants + entrants
 * 1 internes émis et reçus
 * 2 sortants + entrants + locaux
 */
public class TableauDeBord93 implements ITableauDeBordData {
	// les tags qui seront remplacées par les valeurs adéquates dans la requête
	private static final String TABLE = "#TABLE#" ;
	/**
	 * Tag replaced by the column that links abonnes to the level table; it appears only in the
	 * per-level templates, so on per-extension templates its replacement changes nothing.
	 */
	private static final String ID_NIV_CONCERNE = "#ID_NIV_CONCERNE#" ;
	/**
	 * Tag replaced by the text of tb.getSeuil2(); with a threshold of 15, sonneX counts the
	 * received tickets whose sonnerie exceeds 15.
	 */
	private static final String SEUIL = "#SEUIL#" ;

	/**
	 * Per-extension count template for joker2 0: only es 0 and es 1 tickets are kept, es 0 ones
	 * attached to the subscriber through idcle and es 1 ones through the obtained extension
	 * pobtenu. commE and pctE both count es 1 tickets and pctS counts es 0 tickets. The
	 * conversation <> 0 test in WHERE also drops subscribers with no matching ticket, so only
	 * extensions with activity appear, ordered by total count, largest first.
	 */
	private String requete_appel_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " +
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " +
			"or (es=1 and abonnes.poste=ticket.pobtenu)) " + 
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " +
			"order by comm DESC" ; 

	/**
	 * Per-level counterpart of the count query: the same ticket join plus an outer join to the
	 * level table from getTableConcerne on the column from getIdNivConcerne, with totals grouped
	 * by that table's libelle. For a level id of length 6 the tags become vtp_stats.niveau3 and
	 * idniv3.
	 */
	private String requete_appel_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " +    
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " +
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes "+ 
			"left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " + 
			"or (es=1 and abonnes.poste=ticket.pobtenu)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +		
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ;

	/**
	 * Duration form of the per-extension query: same join and filters, but pctS and pctE sum
	 * conversation for es 0 and es 1 tickets instead of counting them. comm stays a count, so rows
	 * are still ordered by number of calls.
	 */
	private String requete_duree_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " + 
			"or (es=1 and abonnes.poste=ticket.pobtenu)) " +
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " + 
			"order by comm DESC" ;

	/**
	 * Per-level duration form; it differs from the per-level count query only in pctS and pctE,
	 * which sum conversation per direction.
	 */
	private String requete_duree_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +  
			"from vtp_stats.abonnes "+
			"left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " + 
			"or (es=1 and abonnes.poste=ticket.pobtenu)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ; 

	// Internes émis et reçus à compter d'ici

	private String requete1_appel_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +   
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " + 
			"or (abonnes.poste=ticket.pobtenu)) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " + 
			"order by comm DESC" ;

	/**
	 * Internal-call variant (joker2 1), per level: WHERE keeps only es 2 tickets, and a ticket
	 * joins a subscriber either as emitter through idcle or as receiver through poste=pobtenu.
	 * pctS counts the emitter matches and commE and pctE count the receiver matches. These
	 * internal templates have no cout column.
	 */
	private String requete1_appel_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +  
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " + 
			"or (abonnes.poste=ticket.pobtenu)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " + 
			"order by comm DESC" ;

	/**
	 * Per-extension internal duration query: like the count form, but pctS sums conversation for
	 * emitted tickets (idcle match) and pctE sums it for received ones (pobtenu match).
	 */
	private String requete1_duree_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +   
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " + 
			"or (abonnes.poste=ticket.pobtenu)) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " + 
			"order by comm DESC" ;

	/**
	 * Per-level form of the internal duration query, grouping the same sums by the level table's
	 * libelle.
	 */
	private String requete1_duree_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +    
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " + 
			"or (abonnes.poste=ticket.pobtenu)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " + 
			"order by comm DESC" ; 

	/**
	 * Combined variant (joker2 2): WHERE has no es filter. The join keeps the emitting side for es
	 * 0 and 2 (es <> 1 with idcle) and the receiving side for es 1 and 2 (es <> 0 with pobtenu).
	 * pctS and pctE count outgoing and incoming tickets, pctIE and pctIR split internal ones into
	 * emitted and received, and commE, convE, sonnE and sonneX cover every received ticket,
	 * internal ones included.
	 */
	private String requete2_appel_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctIE, " + 
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS pctIR, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +	
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu)) " +
			"where #NIV# and conversation <> 0 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " + 
			"order by comm DESC" ;

	/**
	 * Per-level form of the combined count query; it has the same columns, grouped by libelle
	 * through the level table join.
	 */
	private String requete2_appel_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctIE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS pctIR, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +	
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " + 
			"where #NIV# and conversation <> 0 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ;

	/**
	 * Combined per-extension duration query: pctS, pctE, pctIE and pctIR sum conversation per flow
	 * instead of counting tickets.
	 */
	private String requete2_duree_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctIE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) AS pctIR, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +	
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu)) " +
			"where #NIV# and conversation <> 0 #SOURCEACQ# and apurger=0 and #PERIODE##ATELIER# " + 
			"group by POSTE, NOM, PRENOM " +
			"order by comm DESC" ;

	/**
	 * Per-level form of the combined duration query, with the same per-flow conversation sums
	 * grouped by libelle.
	 */
	private String requete2_duree_niveau = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctIE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) AS pctIR, "  +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) THEN sonnerie ELSE 0 END) as sonnE, " +	
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ; 

	// Requêtes utilisées pour un domaine à compter d'ici

	private String requete_appel_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " +  
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " +
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes "+
			"left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " + 
			"or (es=1 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " + 
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ; 

	/**
	 * The _D templates are used when the level id starts with "domaine:". They add
	 * abonnes.sourceacq = ticket.sourceacqtic to every pobtenu match, so a received ticket
	 * attaches only to a subscriber of the same acquisition source. In this case #SOURCEACQ# is
	 * emptied, so WHERE applies no source filter. This one is the duration form of the outgoing +
	 * incoming domain query.
	 */
	private String requete_duree_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, sum(cout) as cout, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN es = 1 THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN es = 1 and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +  
			"from vtp_stats.abonnes "+ 
			"left outer join vtp_stats.ticket on ((es = 0 and abonnes.idcle=ticket.idcle) " + 
			"or (es=1 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es<>2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ; 

	// Internes émis et reçus à compter d'ici

	private String requete1_appel_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +     
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " +
			"or (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " + 
			"order by comm DESC" ;

	/**
	 * Domain form of the internal duration query: emitted tickets still join through idcle alone,
	 * while received ones also need the source match.
	 */
	private String requete1_duree_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " +  
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN (abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " +     
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((abonnes.idcle=ticket.idcle) " + 
			"or (abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " +
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 and es=2 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " +
			"order by comm DESC" ; 

	/**
	 * Domain form of the combined count query: pctIR and every received-side column include the
	 * source match, while pctIE does not.
	 */
	private String requete2_appel_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN 1 ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN 1 ELSE 0 END) AS pctE, " + 
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN 1 ELSE 0 END) AS pctIE, " + 
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS pctIR, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " + 
			"group by LIBELLE " + 
			"order by comm DESC" ;

	/**
	 * Domain form of the combined duration query, summing conversation per flow with the same
	 * source-matched receiving side.
	 */
	private String requete2_duree_niveau_D = "select libelle as libelle, " + 
			"count(*) as comm, sum(conversation) as dureeconv, " +  
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN 1 ELSE 0 END) AS commE, " +  	
			"SUM (CASE WHEN es = 0 THEN conversation ELSE 0 END) AS pctS, " + 
			"SUM (CASE WHEN es = 1 THEN conversation ELSE 0 END) AS pctE, " +
			"SUM (CASE WHEN (es = 2 and abonnes.idcle=ticket.idcle) THEN conversation ELSE 0 END) AS pctIE, " + 
			"SUM (CASE WHEN (es = 2 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) AS pctIR, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN conversation ELSE 0 END) as convE, " + 
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) THEN sonnerie ELSE 0 END) as sonnE, " +
			"SUM (CASE WHEN (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic) and sonnerie > #SEUIL# THEN 1 ELSE 0 END) as sonneX " + 
			"from vtp_stats.abonnes left outer join vtp_stats.ticket on ((es <> 1 and abonnes.idcle=ticket.idcle) " + 
			"or (es <> 0 and abonnes.poste=ticket.pobtenu and abonnes.sourceacq=ticket.sourceacqtic)) " + 
			"LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#) " +
			"where #NIV# and conversation <> 0 #SOURCEACQ# and vtp_stats.abonnes.apurger=0 and #PERIODE##ATELIER# " +	
			"group by LIBELLE " + 
			"order by comm DESC" ; 

	// contient l'atelier concerné par le tableau de bord
	private Ateliertb tb ;

	// service donné nécessaires pour atelier et les ticket
	private IAtelierService serviceA ;
	/**
	 * Supplies the level condition that fills #NIV#, through getConditionIdNiv.
	 */
	private ITicketService serviceTicket ;
	/**
	 * Fetches the Hierarchique for the level id; its terminal flag, acquisition source and
	 * sub-level label shape both the query and the report.
	 */
	private INiveauxService serviceNiveaux;

	/**
	 * Localised labels used to build the flow description in the niveau parameter.
	 */
	private ResourceBundle msg;

	/**
	 * Keeps the dashboard settings and services. ResourceBundle.getBundle throws
	 * MissingResourceException if no bundle of that base name exists for the locale or its
	 * fallbacks.
	 */
	public TableauDeBord93(Ateliertb tb, IAtelierService serviceA, ITicketService serviceTicket, INiveauxService serviceNiveaux, Locale locale) {
		this.tb = tb ;
		this.serviceA = serviceA ;
		this.serviceTicket = serviceTicket ;    	
		this.serviceNiveaux = serviceNiveaux;
		msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);	
	}

	/**
	 * Builds the query for the current settings and returns it. The hierarchy is looked up only
	 * for a non-null level id without the "domaine:" marker, so domains reach construitRequetes
	 * with hie null. The terminal and joker1 tests here must match those at the end of
	 * construitRequetes, because the returned field is the one written there. For joker2 1 or 2,
	 * requete_appel_poste for example then holds the resolved internal or combined query.
	 */
	@Override
	public String getRequete() {
		// récupération de la hiérarchique associée à l'atelier 
		// et dont l'id sert à générer la requête SQL
		Hierarchique hie = null;		
		if ((tb.getIdniv() != null) && (!tb.getIdniv().contains("domaine:"))) {
			hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		}
		// The joker2 0 templates are the same fields this call overwrites. A later call on the
		// same instance therefore starts from already-filled text for them, and the tag
		// replacements find nothing.
		construitRequetes(hie) ;
		if (hie!=null && hie.getTerminal() == 1) {
			// A joker1 of 0 selects the count query and any other value selects the duration one.
			if(tb.getJoker1()==0) {
				return requete_appel_poste ;
			} else {
				return requete_duree_poste ;
			}				
		} else {	
			if(tb.getJoker1()==0) {
				return requete_appel_niveau ;
			} else {
				return requete_duree_niveau ;
			}				
		}		
	}

	/**
	 * Picks one of eighteen templates in three steps: first the level kind (terminal level, other
	 * hierarchy level, or domain when hie is null), then joker2 (0, 1, and any other value taken
	 * as 2), then joker1. It then fills the tags and stores the text where getRequete reads it.
	 */
	private void construitRequetes(Hierarchique hie) {
		String requete ;
		// niveau terminal : requêtes par poste
		if (hie!=null && hie.getTerminal() == 1) {
			if (tb.getJoker2()==0) {
				if(tb.getJoker1()==0) {
					requete = requete_appel_poste ;
				} else {
					requete = requete_duree_poste ;
				}
			} else if (tb.getJoker2()==1) {
				if(tb.getJoker1()==0) {
					requete = requete1_appel_poste ;
				} else {
					requete = requete1_duree_poste ;
				}
			} else {
				if(tb.getJoker1()==0) {
					requete = requete2_appel_poste ;
				} else {
					requete = requete2_duree_poste ;
				}
			}
		} else if (hie!=null) {
			if (tb.getJoker2()==0) {
				if(tb.getJoker1()==0) {
					requete = requete_appel_niveau ;
				} else {
					requete = requete_duree_niveau ;
				}
			} else if (tb.getJoker2()==1) {
				if(tb.getJoker1()==0) {
					requete = requete1_appel_niveau ;
				} else {
					requete = requete1_duree_niveau ;
				} 
			} else {	// joker2==2
				if(tb.getJoker1()==0) {
					requete = requete2_appel_niveau ;
				} else {
					requete = requete2_duree_niveau ;
				}
			}
		} else { // C'est un domaine.
			// Domain case: hie is null, so the _D templates, which match the acquisition source
			// inside the join, are used.
			if (tb.getJoker2()==0) {
				if(tb.getJoker1()==0) {
					requete = requete_appel_niveau_D ;
				} else {
					requete = requete_duree_niveau_D ;
				}
			} else if (tb.getJoker2()==1) {
				if(tb.getJoker1()==0) {
					requete = requete1_appel_niveau_D ;
				} else {
					requete = requete1_duree_niveau_D ;
				} 
			} else {	// joker2==2
				if(tb.getJoker1()==0) {
					requete = requete2_appel_niveau_D ;
				} else {
					requete = requete2_duree_niveau_D ;
				}
			}
		}
		// The period condition from tb's period object goes in first. replaceAll treats each
		// replacement as a regex replacement string, so a '$' or backslash in any inserted text
		// would be read as a group reference or an escape.
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// Per-extension templates contain neither #TABLE# nor #ID_NIV_CONCERNE#, so these two
		// calls leave them unchanged.
		requete = requete.replaceAll(TABLE, getTableConcerne());
		requete = requete.replaceAll(ID_NIV_CONCERNE, getIdNivConcerne());
		if (hie!=null) {
			// The tag follows the previous condition directly, hence the leading " and ". For
			// example, a source of 3 yields " and vtp_stats.abonnes.sourceacq=3".
			requete = requete.replaceAll("#SOURCEACQ#", " and vtp_stats.abonnes.sourceacq="+hie.getSourceacq());
		} else {
			// Domains get no source filter here, because their templates match the source inside
			// the join instead.
			requete = requete.replaceAll("#SOURCEACQ#", "");
		}
		// An atelier id of null or 0 means no atelier. The text replacing #ATELIER# follows the
		// period condition with no separator, so it must be empty or start with its own connector.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier()) ; 
			if (at!=null) {
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else {
				// An id with no stored atelier leaves the filter out rather than stopping the
				// build.
				requete = requete.replaceAll("#ATELIER#", "");
			}
		} else {
			requete = requete.replaceAll("#ATELIER#", "");
		}
		String conditionNiv = "";
		// For "domaine:12" the prefix is removed and "12" is passed with true; every other id is
		// passed whole with false.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true) ;
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false) ;
		}
		// Qualifies each occurrence of idniv in the condition with the abonnes table, so the
		// filter applies to the subscriber's level column once the level tables are joined.
		requete = requete.replaceAll("#NIV#", conditionNiv.replaceAll("idniv", "vtp_stats.abonnes.idniv"));
		if (tb.getIdniv() != null && !(tb.getIdniv().equals("racine")) && !("".equals(tb.getIdniv()))) {
			requete = requete.replaceAll("#NIV#", conditionNiv.replaceAll("idniv", "vtp_stats.abonnes.idniv"));
		} else {
			requete = requete.replaceAll("#NIV#", "");
		}
		// String concatenation turns seuil2 into its text form; a value of 20 gives "sonnerie >
		// 20".
		requete = requete.replaceAll(SEUIL, tb.getSeuil2() + "");
		// Stores the result in the field getRequete reads, using the same terminal and joker1
		// tests. Domain and non-terminal results both go to the niveau fields.
		if (hie!=null && hie.getTerminal() == 1) {
			if(tb.getJoker1()==0) {
				requete_appel_poste = requete ;
			} else {
				requete_duree_poste = requete ;
			}
		} else {	
			if(tb.getJoker1()==0) {
				requete_appel_niveau = requete ;
			} else {
				requete_duree_niveau = requete ;
			}
		}		
	}

	/**
	 * Writes nothing to the stream; this dashboard delivers its data through the report design and
	 * parameters instead.
	 */
	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	/**
	 * Returns the design name from joker2 (0, 1, or any other value as 2) and from whether the
	 * level is terminal. A per-extension design is chosen only for a terminal Hierarchique, so
	 * domains always get a Niveaux design. The design must match the query variant, since columns
	 * such as pctIE and pctIR exist only in the combined queries.
	 */
	@Override
	public String getRptDesign() {
		Hierarchique hie = null;		
		if ((tb.getIdniv() != null) && (!tb.getIdniv().contains("domaine:"))) {
			hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		}
		if (tb.getJoker2()==0)
		{
			if (hie!=null && hie.getTerminal() == 1) {
				return "TB93_Activite_tel_usagers.rptdesign" ;
			} else {
				return "TB93_Niveaux_Activite_tel_usagers.rptdesign" ;
			}
		}
		else if (tb.getJoker2()==1) {
			if (hie!=null && hie.getTerminal() == 1) {
				return "TB93-1-Activite_tel_usagers.rptdesign" ;
			} else {
				return "TB93-1-Niveaux_Activite_tel_usagers.rptdesign" ;
			}
		} else {	// joker2==2
			if (hie!=null && hie.getTerminal() == 1) {
				return "TB93-2-Activite_tel_usagers.rptdesign" ;
			} else {
				return "TB93-2-Niveaux_Activite_tel_usagers.rptdesign" ;
			}
		}
	}

	/**
	 * Fills the BIRT task parameters. Calling getRequete here is what builds the query, so all
	 * hierarchy and atelier lookups happen during this call. reference carries joker1, the
	 * count-or-duration choice.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("reference", tb.getJoker1());
		task.setParameterValue("requete", getRequete());

		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,tb.getIdniv());
		// Builds the flow suffix from the bundle. For joker2 0 it reads " (" + SORTANTS + " + " +
		// ENTRANTS + ")", and any joker2 other than 0 or 1 gets the three-part label that adds
		// LOCAUX.
		String typeFlux = " (";
		if (tb.getJoker2()==0)
		{
			typeFlux += msg.getString("SORTANTS")+" + "+msg.getString("ENTRANTS");
		}
		else if (tb.getJoker2()==1) {
			typeFlux += msg.getString("ID_INTERNE_EMIS_RECU");
		} else {	// joker2==2
			typeFlux += msg.getString("SORTANTS")+" + "+msg.getString("ENTRANTS")+" + "+msg.getString("LOCAUX");
		}
		typeFlux += ")" ;
		// The parameter value carries the flow suffix, while the display text set below is the
		// bare level label.
		task.setParameterValue("niveau", libelleNiveau+typeFlux);
		task.setParameterValue("Seuil2", tb.getSeuil2());

		task.setParameterDisplayText("niveau", libelleNiveau);

		// libellé de la colonne hiérarchique
		String idNiv = tb.getIdniv();
		String libSousNiveau = "";
		// Only hierarchy levels have a sub-level label; for domains, colonne1 receives an empty
		// string.
		if (!idNiv.startsWith("domaine:")) {
			Hierarchique hie = serviceNiveaux.getHierarchique(idNiv);
			libSousNiveau = hie.getLibelleSousService();
		}
		task.setParameterValue("colonne1", libSousNiveau);
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	/**
	 * Maps the level id to the level table joined for grouping. A domain uses niveau1; otherwise
	 * length 3 gives niveau2 and each further 3 characters adds one, so "001002003" (length 9)
	 * gives vtp_stats.niveau4. Lengths 24 and 27 both give niveau9, and any other length returns
	 * an empty string.
	 */
	private String getTableConcerne() {
		String retour = "";
		String idNiv = tb.getIdniv();
		if (tb.getIdniv().startsWith("domaine:")) {
			retour = "vtp_stats.niveau1";
		} else if (idNiv.length()==3) {
			retour = "vtp_stats.niveau2";
		} else if (idNiv.length()==6) {
			retour = "vtp_stats.niveau3";
		} else if (idNiv.length()==9) {
			retour = "vtp_stats.niveau4";
		} else if (idNiv.length()==12) {
			retour = "vtp_stats.niveau5";
		} else if (idNiv.length()==15) {
			retour = "vtp_stats.niveau6";
		} else if (idNiv.length()==18) {
			retour = "vtp_stats.niveau7";
		} else if (idNiv.length()==21) {
			retour = "vtp_stats.niveau8";
		} else if (idNiv.length()==24) {
			retour = "vtp_stats.niveau9";
		} else if (idNiv.length()==27) {
			retour = "vtp_stats.niveau9";
		}
		return retour;
	}

	/**
	 * Column counterpart of getTableConcerne, following the same length steps so the join pairs
	 * table niveauN with column idnivN; for example, length 3 gives idniv2.
	 */
	private String getIdNivConcerne() {
		String retour = "";
		String idNiv = tb.getIdniv();
		if (tb.getIdniv().startsWith("domaine:")) {
			retour = "idniv1";
		} else if (idNiv.length()==3) {
			retour = "idniv2";
		} else if (idNiv.length()==6) {
			retour = "idniv3";
		} else if (idNiv.length()==9) {
			retour = "idniv4";
		} else if (idNiv.length()==12) {
			retour = "idniv5";
		} else if (idNiv.length()==15) {
			retour = "idniv6";
		} else if (idNiv.length()==18) {
			retour = "idniv7";
		} else if (idNiv.length()==21) {
			retour = "idniv8";
		} else if (idNiv.length()==24) {
			retour = "idniv9";
		} else if (idNiv.length()==27) {
			retour = "idniv9";
		}
		return retour;
	}

	/**
	 * Produces no PDF; output for this dashboard goes through the design returned by getRptDesign.
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
