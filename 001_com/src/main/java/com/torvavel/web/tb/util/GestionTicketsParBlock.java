/*
 * Pages through large ticket result sets in fixed blocks of TAILLE_BLOCK rows, passing an offset
 * and a limit to the ticket or Globaltic service on each call. The first fetch method called on an
 * instance records which query it is in fonction and stores its arguments in fields. getNext can
 * then ask for the next page without the caller repeating those arguments. A single compteurBlock
 * counter, shared by all fetch methods, sets the offset and moves forward one block per call. A
 * null page from a service comes back as an empty list.
 */
package com.torvavel.web.tb.util;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.GlobalticAbonnes;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.TicketExabonnes;
import com.torvavel.vtp.metier.stats.TicketLightTB;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.ITicketService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one paged query. Nothing in this class resets compteurBlock or fonction, so
 * after the first call the instance stays bound to that query and that position, and a different
 * query needs a fresh instance.
 */
public class GestionTicketsParBlock
{
    /**
     * Each code names one fetch method. fonction holds one of them, and getNext uses it to decide
     * which method to call again. Zero is left free to mean that no query has started yet.
     */
    public static final int TICKET_ENTRANT_SORTANT_SOURCE = 1;
    public static final int TICKET_NUMSITEES = 2;
    public static final int TICKETABONNES_TYPEAPPEL_NIVEAU = 3;
    public static final int TICKETABONNES_TYPEAPPEL_DOMAINE = 4;
    public static final int TICKETEXABONNES_TYPEAPPEL_NIVEAU = 5;
    public static final int TICKETEXABONNES_TYPEAPPEL_DOMAINE = 6;
    public static final int GLOBALTICABONNES_TYPEAPPEL_NIVEAU = 7;
    public static final int GLOBALTICABONNES_TYPEAPPEL_DOMAINE = 8;
    /**
     * The page size and the step between offsets. It is a non-final static, so it is shared by
     * every instance. Each call reads its current value to build both the offset and the limit.
     */
    public static int TAILLE_BLOCK = 50000;
    /**
     * The index of the next block to fetch. The offset sent to the service is
     * compteurBlock*TAILLE_BLOCK, an int product. With a size of 50000, block 2 starts at row
     * 100000. The product goes past Integer.MAX_VALUE once the counter reaches 42950.
     */
    private int compteurBlock = 0;
    /**
     * Zero until the first fetch method runs, after which it keeps that method's code. getNext
     * returns an empty list while it is still zero.
     */
    private int fonction = 0;
    private ITicketService serviceTicket;
    private IGlobalticService serviceGlobaltic;
    /**
     * These fields are arguments copied on the first call so getNext can replay them. Some are
     * reused across modes: typeFlux also stores the call type of the subscriber and Globaltic
     * queries, and source stores sourceacq.
     */
    private Integer source;
    private String numsite;
    private Periode periode;
    private Atelier atelier;
    private List<Parfaisceau> faisceaux;
    private Integer typeFlux;
    private String numsitees;
    private boolean transit;
    private String idNiv;
    private RechercheSQL rechercheSQL;
    private Class typeACharger;
    private boolean hitCout;
    private boolean hitDuree;
    private boolean hitSonnerie;
    private boolean tb;
    private Integer idDomaine;
    
    /**
     * The services are only stored here. No query starts until a fetch method is called.
     */
    public GestionTicketsParBlock(ITicketService service, IGlobalticService serviceGlobaltic){
        serviceTicket = service;
        this.serviceGlobaltic = serviceGlobaltic;
    }
    
    /**
     * Fetches one block of light tickets for a source, site, period, workshop, trunk list and flow
     * type, then moves the counter forward.
     */
    public List<TicketLightTB> getTicketParEntrantSortantParPeriodeSourceParBlock(final Integer source, final String numsite, 
            final Periode periode, final Atelier atelier, final List<Parfaisceau> faisceaux, final Integer typeFlux){
        // Only the first call on the instance records its mode and arguments. Later direct calls
        // still use the arguments they are given, but they advance the same shared counter.
        if(fonction==0){
            fonction=TICKET_ENTRANT_SORTANT_SOURCE; 
            this.source = source;
            this.numsite = numsite;
            this.periode = periode;
            this.atelier = atelier;
            this.faisceaux = faisceaux;
            this.typeFlux = typeFlux;
        }
        // Asks the service for the rows in the range offset to offset+limit. For the third call,
        // with the counter at 2, that means 50000 rows starting at 100000.
        List<TicketLightTB> l = serviceTicket.getTicketLightParEntrantSortantParPeriodeSourceParBlock(source, numsite, periode, atelier, faisceaux, typeFlux,
                compteurBlock*TAILLE_BLOCK, TAILLE_BLOCK);
        // The counter moves only after the service returns. If the service throws, the counter
        // stays put and the same block is requested again on the next call. A null result still
        // moves it forward.
        compteurBlock++;
        // A null page becomes an empty list, so callers can check size or isEmpty without testing
        // for null.
        if(l==null)return new ArrayList<TicketLightTB>();
        return l;
    }
    
    /**
     * Pages light tickets filtered by site and numsitees, with the transit flag. The counter and
     * null handling work as in the entrant/sortant method.
     */
    public List<TicketLightTB> getTicketParPeriodeNumsiteesParBlock(final Periode periode, 
                                                                final Integer typeFlux, 
                                                                final Integer sourceacq,
                                                                final String numsite,
                                                                final String numsitees,
                                                                final Atelier atelier,
                                                                final boolean transit){
        // Records this mode and its arguments only if no query has started on the instance.
        if(fonction==0){
            fonction=TICKET_NUMSITEES; 
            this.transit = transit;
            this.source = sourceacq;
            this.numsite = numsite;
            this.numsitees = numsitees;
            this.periode = periode;
            this.atelier = atelier;
            this.typeFlux = typeFlux;
        }
        // The service takes offset and limit before atelier and transit, an order different from
        // this method's own parameters.
        List<TicketLightTB> l = serviceTicket.getTicketLightParPeriodeNumsiteesParBlock(periode, typeFlux, sourceacq, numsite, numsitees,
                compteurBlock*TAILLE_BLOCK, TAILLE_BLOCK, atelier, transit);
        compteurBlock++;
        if(l==null)return new ArrayList<TicketLightTB>();
        return l;
    }
    
    /**
     * Pages subscriber tickets by call type and level, with the cost, duration and ringing flags.
     * All ten arguments are stored so getNext can replay them.
     */
    public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveau(final Integer type, 
                                                                       final String idNiv, 
                                                                       final Periode periode, 
                                                                final RechercheSQL recherche, 
                                                                final Class typeACharger, 
                                                                final Atelier atelier,
                                                                final boolean hitCout,
                                                                final boolean hitDuree,
                                                                final boolean hitSonnerie,
                                                                final boolean tb){
        // The call type goes into typeFlux, the same field the flow-based modes use.
        if(fonction==0){
            fonction=TICKETABONNES_TYPEAPPEL_NIVEAU; 
            this.typeFlux = type;
            this.idNiv = idNiv;
            this.periode = periode;
            this.rechercheSQL = recherche;
            this.typeACharger = typeACharger;
            this.atelier = atelier;
            this.hitCout = hitCout;
            this.hitDuree = hitDuree;
            this.hitSonnerie = hitSonnerie;
            this.tb = tb;
        }
        // The offset and limit come last in this service call. The result type depends on what
        // typeACharger selects inside the service.
        List<TicketAbonne> l = serviceTicket.getTicketAbonnesParTypeAppelEtParNiveauParBlock(
                type,
                idNiv,
                periode,
                recherche,
                typeACharger,
                atelier,
                hitCout,hitDuree,hitSonnerie,true,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        // The counter moves after the progress trace, so the trace prints the offset of the block
        // just requested.
        compteurBlock++;
        if(l==null)return new ArrayList<TicketAbonne>();
        return l;
    }
    
    /**
     * Pages tickets of former subscribers by call type and level. It returns a raw List, which
     * lets getNext give back any mode's page under one type.
     */
    public List getTicketExabonnesParTypeAppelEtParNiveau(final Integer type, 
                                                                       final String idNiv, 
                                                                       final Periode periode, 
                                                                final RechercheSQL recherche, 
                                                                final Class typeACharger, 
                                                                final Atelier atelier
            ){
        if(fonction==0){
            fonction=TICKETEXABONNES_TYPEAPPEL_NIVEAU;
            this.typeFlux = type;
            this.idNiv = idNiv;
            this.periode = periode;
            this.rechercheSQL = recherche;
            this.typeACharger = typeACharger;
            this.atelier = atelier;
        }
        // Same paging pattern: offset compteurBlock*TAILLE_BLOCK, limit TAILLE_BLOCK.
        List<TicketExabonnes> l = serviceTicket.getTicketExabonnesParTypeAppelEtParNiveauParBlock(
                type,
                idNiv,
                periode,
                recherche,
                typeACharger,
                atelier,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        compteurBlock++;
        if(l==null)return new ArrayList<TicketExabonnes>();
        return l;
    }

     /**
      * Pages tickets of former subscribers by call type and domain. It takes an Integer domain id
      * instead of a level id and has no typeACharger.
      */
     public List getTicketExabonnesParTypeAppelEtParDomaine(final Integer type, 
                                                            final Integer idDomaine, 
                                                                       final Periode periode, 
                                                                final RechercheSQL recherche, 
                                                                final Atelier atelier
            ){
        if(fonction==0){
            fonction=TICKETEXABONNES_TYPEAPPEL_DOMAINE;
            this.typeFlux = type;
            this.idDomaine = idDomaine;
            this.periode = periode;
            this.rechercheSQL = recherche;
            this.atelier = atelier;
        }
        // A null result becomes an empty list and the counter still moves forward.
        List<TicketExabonnes> l = serviceTicket.getTicketExabonnesParTypeAppelEtParDomaineParBlock(
                type,
                idDomaine,
                periode,
                recherche,
                atelier,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        compteurBlock++;
        if(l==null)return new ArrayList<TicketExabonnes>();
        return l;
    }
    
    /**
     * Pages subscriber tickets by call type and domain, with the cost, duration and ringing flags.
     * It stores idDomaine instead of idNiv.
     */
    public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaine(final Integer type, 
                                                            final Integer idDomaine, 
                                                                       final Periode periode, 
                                                                final RechercheSQL recherche, 
                                                                final Atelier atelier,
                                                                final boolean hitCout,
                                                                final boolean hitDuree,
                                                                final boolean hitSonnerie,
                                                                final boolean tb){
        if(fonction==0){
            fonction=TICKETABONNES_TYPEAPPEL_DOMAINE;
            this.typeFlux = type;
            this.idDomaine = idDomaine;
            this.periode = periode;
            this.rechercheSQL = recherche;
            this.atelier = atelier;
            this.hitCout = hitCout;
            this.hitDuree = hitDuree;
            this.hitSonnerie = hitSonnerie;
            this.tb = tb;
        }
        List<TicketAbonne> l = serviceTicket.getTicketAbonnesParTypeAppelEtParDomaineParBlock(
                type,
                idDomaine,
                periode,
                recherche,
                atelier,
                hitCout,hitDuree,hitSonnerie,true,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        compteurBlock++;
        if(l==null)return new ArrayList<TicketAbonne>();
        return l;
    }
    
     /**
      * Pages Globaltic subscriber rows by call type and level through the second service, while
      * sharing the same counter as the ticket queries.
      */
     public List getGlobalticParTypeAppelEtParNiveau(final Integer typeAppel, 
                                                            final String idNiv, 
                                                                       final Periode periode, 
                                                                final RechercheSQL rechercheSql, 
                                                                final Class typeACharger, 
                                                                final Atelier atelier
            ){
        if(fonction==0){
            fonction=GLOBALTICABONNES_TYPEAPPEL_NIVEAU;
            this.typeFlux = typeAppel;
            this.idNiv = idNiv;
            this.periode = periode;
            this.rechercheSQL = rechercheSql;
            this.atelier = atelier;
            this.typeACharger = typeACharger;
        }
        // Uses serviceGlobaltic, not serviceTicket. A null page is turned into an empty
        // GlobalticAbonnes list.
        List<GlobalticAbonnes> l = serviceGlobaltic.getTicketAbonnesParTypeAppelEtParNiveauParBlock(
                typeAppel,
                idNiv,
                periode,
                rechercheSql,
                typeACharger,
                atelier,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        compteurBlock++;
        if(l==null)return new ArrayList<GlobalticAbonnes>();
        return l;
    }
     
     /**
      * Pages Globaltic subscriber rows by call type and domain. getNext passes the stored
      * typeACharger back into this method as well.
      */
     public List getGlobalticParTypeAppelEtParDomaine(final Integer typeAppel, 
                                                            final Integer idDomaine, 
                                                                       final Periode periode, 
                                                                final RechercheSQL rechercheSql, 
                                                                final Class typeACharger, 
                                                                final Atelier atelier
            ){
        if(fonction==0){
            fonction=GLOBALTICABONNES_TYPEAPPEL_DOMAINE;
            this.typeFlux = typeAppel;
            this.idDomaine = idDomaine;
            this.periode = periode;
            this.rechercheSQL = rechercheSql;
            this.atelier = atelier;
            this.typeACharger = typeACharger;
        }
        // The domain variant of the Globaltic call takes no class to load. Offset and limit come
        // last.
        List<GlobalticAbonnes> l = serviceGlobaltic.getTicketAbonnesParTypeAppelEtParDomaineParBlock(
                typeAppel,
                idDomaine,
                periode,
                rechercheSql,
                atelier,
                compteurBlock*TAILLE_BLOCK,TAILLE_BLOCK);
        System.out.println("de "+compteurBlock*TAILLE_BLOCK+" \ufffd "+TAILLE_BLOCK);
        compteurBlock++;
        if(l==null)return new ArrayList<GlobalticAbonnes>();
        return l;
    }
    
    /**
     * Fetches the block after the last one by calling the method recorded in fonction with the
     * stored arguments. Each call moves compteurBlock forward through that method.
     */
    public List getNext(){
        // The checks run in order of the mode codes, and only one branch can match because
        // fonction holds a single code.
        if(fonction == TICKET_ENTRANT_SORTANT_SOURCE)return getTicketParEntrantSortantParPeriodeSourceParBlock(source, numsite, periode, atelier, faisceaux, typeFlux);
        else if(fonction == TICKET_NUMSITEES)return getTicketParPeriodeNumsiteesParBlock(periode, typeFlux, source, numsite, numsitees, atelier, transit);
        else if(fonction == TICKETABONNES_TYPEAPPEL_NIVEAU)return getTicketAbonnesParTypeAppelEtParNiveau(typeFlux, idNiv, periode, rechercheSQL, typeACharger, atelier, hitCout, hitDuree, hitSonnerie, tb);
        else if(fonction == TICKETABONNES_TYPEAPPEL_DOMAINE)return getTicketAbonnesParTypeAppelEtParDomaine(typeFlux, idDomaine, periode, rechercheSQL, atelier, hitCout, hitDuree, hitSonnerie, tb);
        else if(fonction == TICKETEXABONNES_TYPEAPPEL_NIVEAU)return getTicketExabonnesParTypeAppelEtParNiveau(typeFlux, idNiv, periode, rechercheSQL, typeACharger, atelier);
        else if(fonction == TICKETEXABONNES_TYPEAPPEL_DOMAINE)return getTicketExabonnesParTypeAppelEtParDomaine(typeFlux, idDomaine, periode, rechercheSQL, atelier);
        else if(fonction == GLOBALTICABONNES_TYPEAPPEL_NIVEAU)return getGlobalticParTypeAppelEtParNiveau(typeFlux, idNiv, periode, rechercheSQL, typeACharger, atelier); 
        else if(fonction == GLOBALTICABONNES_TYPEAPPEL_DOMAINE)return getGlobalticParTypeAppelEtParDomaine(typeFlux, idDomaine, periode, rechercheSQL, typeACharger, atelier); 
        // This is reached only while fonction is still 0, meaning no fetch method has run on the
        // instance.
        return new ArrayList();
    }
}
