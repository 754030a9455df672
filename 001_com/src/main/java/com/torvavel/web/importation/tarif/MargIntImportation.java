/*
 * Rebuilds the Margint records of one operator and source site from the operator's Refmargint
 * reference entries. When supprimer is set, the records for that operator and site are deleted
 * first. Each reference entry then gets a Tarif, found or created with the international plage,
 * and a Margint found by indicatif, site and operator or newly built, which takes the entry's
 * indicatif and country plus the tariff's zonet and discounts before being merged. Journal entries
 * mark the start and end of each phase, and the returned text reports how many entries were
 * processed or not.
 */
package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Refmargint;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IRefMargIntService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MargIntImportation implements Importation {

    /**
     * Parplage id attached to any Tarif that this import creates.
     */
    private static int TABLE_PLAGE_INT = 1;
    private IMargintService serviceMargint;
    private ITarifService serviceTarif;
    private IJournalService serviceJournal;
    private IRefMargIntService serviceRefMargInt;
    private IParplageService servicePlage;
    private Integer idOperateur;
    /**
     * Scopes both the deletion and the record lookup, and is written into each record's ParopPK
     * key.
     */
    private Integer sourceSiteId;
    /**
     * -1 selects a per-entry tariff lookup by the reference entry's zonet; any other value is a
     * tariff id fetched once and shared by all entries.
     */
    private Integer zonet;
    private boolean supprimer;

    public MargIntImportation(Integer idOperateur,
        Integer sourceSiteId,
        Integer zonet,
        boolean supprimer) {
        // Resolves the services by bean name from the Spring context and delegates to the full
        // constructor.
        this((IMargintService) RequestAnalyser.getBeanFromSpringContext("margintService"),
            (ITarifService) RequestAnalyser.getBeanFromSpringContext("tarifService"),
            (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService"),
            (IRefMargIntService) RequestAnalyser.getBeanFromSpringContext("refmargintService"),
            (IParplageService) RequestAnalyser.getBeanFromSpringContext("parplageService"),
            idOperateur, sourceSiteId, zonet, supprimer);
    }

    /**
     * Services handed by the metier importation service (margintImportationService), which runs this import in
     * a JSF request or on the setup wizard's import threads alike.
     */
    public MargIntImportation(IMargintService serviceMargint, ITarifService serviceTarif, IJournalService serviceJournal,
        IRefMargIntService serviceRefMargInt, IParplageService servicePlage, Integer idOperateur, Integer sourceSiteId,
        Integer zonet, boolean supprimer) {
        this.serviceMargint = serviceMargint;
        this.serviceTarif = serviceTarif;
        this.serviceJournal = serviceJournal;
        this.serviceRefMargInt = serviceRefMargInt;
        this.servicePlage = servicePlage;
        this.idOperateur = idOperateur;
        this.sourceSiteId = sourceSiteId;
        this.zonet = zonet;
        this.supprimer = supprimer;
    }

    @Override
    public String importation(JsfResourceBundle msg) {
        //On supprime les fiches des margint associées à la source & l'opérateur
        if (supprimer) {
            Date date = new Date(System.currentTimeMillis());
            Timestamp timestamp = new Timestamp(date.getTime());
            Journal j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGINT_DEBUT");
            String information = msg.get("MARGINT") + "\n" + msg.get("SOURCE_ACQ_PAR_SITE") + " = "
                + sourceSiteId + "\n" + msg.get("ZONET") + " = " + zonet + "\n"
                + msg.get("OPERATEUR") + " = " + idOperateur;
            // Coded journal text: source 3, zonet 12 and operator 7 give "LOG_2010##3@@12@@7"; the
            // import start entry below uses the same format.
            j.setInformation("LOG_2010##" + sourceSiteId + "@@" + zonet + "@@" + idOperateur);
            serviceJournal.mergeJournal(j);
            // Deletes by operator and site, whereas the reference entries are read by operator
            // only, so the rebuilt records all belong to this one site.
            serviceMargint.supprimerMargintParOperateurSite(idOperateur, sourceSiteId);
            date = new Date(System.currentTimeMillis());
            timestamp = new Timestamp(date.getTime());
            j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGINT_FIN");
            j.setInformation("MARGINT");
            serviceJournal.mergeJournal(j);
        }
        //On recopie à l'aide des refmargout de la source & l'opérateur
        Date date = new Date(System.currentTimeMillis());
        Timestamp timestamp = new Timestamp(date.getTime());
        Journal j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        String information = msg.get("MARGINT") + "\n" + msg.get("SOURCE_ACQ_PAR_SITE") + " = "
            + sourceSiteId + "\n" + msg.get("ZONET") + " = " + zonet + "\n" + msg.get("OPERATEUR")
            + " = " + idOperateur;
        j.setInformation("LOG_2010##" + sourceSiteId + "@@" + zonet + "@@" + idOperateur);
        j.setMessageid("IMPORT_MARGINT_DEBUT");
        serviceJournal.mergeJournal(j);
        // Reference entries are per operator; the site comes only from sourceSiteId.
        List<Refmargint> list = serviceRefMargInt.getRefMargIntParOperateur(idOperateur);
        Tarif t = null;
        Margint m;
        Parplage p;
        Integer listTraites = 0;
        for (Iterator<Refmargint> it = list.iterator(); it.hasNext();) {
            //Traitements de toutes les fiches récupérées
            Refmargint refmargint = it.next();

            // The Integer is unboxed here, so zonet must not be null.
            if (zonet == -1) {
                t = serviceTarif.getTarifParOperateurZonet(idOperateur, refmargint.getZonet());
            }
            else if (t == null) {
                // Runs only while t is null, so with a fixed zonet the lookup happens on the first
                // entry and its result, or the tariff created below, is kept.
                t = serviceTarif.getTarifParId(zonet);
            }

            if (t == null) {
                t = new Tarif();
                t.initTarif();
                t.setOperateur(new Listeop());
                t.getOperateur().setOperateur(idOperateur);
                // Missing tariffs get the international plage; their zonet is copied from the
                // entry only in the -1 mode.
                p = servicePlage.getParplage(TABLE_PLAGE_INT);
                t.setPlage(p);
                if (zonet == -1) {
                    t.setZonet(refmargint.getZonet());
                }
                serviceTarif.saveTarif(t);
            }

            // Finds any existing record for this indicatif, site and operator so it is updated
            // rather than duplicated.
            m = serviceMargint.getMargintParIndicatifOperateurSite(refmargint.getIndicatif(),
                sourceSiteId, idOperateur);
            if (m == null) {
                m = new Margint();
                // A new record needs a Parop with an empty ParopPK before the key setters below
                // can write the operator and site.
                m.setParop(new Parop());
                m.getParop().setPk(new ParopPK());
            }
            m.setIndicatif(refmargint.getIndicatif());
            m.setPays(refmargint.getPays());
            m.setTarif(t);
            m.getParop().getPk().setOperateur(idOperateur);
            m.getParop().getPk().setSourceacqsite(sourceSiteId);
            // Zonet and both discount values are copied from the linked tariff, so a freshly
            // created tariff passes on whatever initTarif gave it.
            m.setZonet(t.getZonet());
            m.setRemisen(t.getRemisen());
            m.setRemiser(t.getRemiser());

            // Merge failures are swallowed and left out of listTraites, so the loop always reaches
            // the last entry.
            try {
                serviceMargint.mergeMargint(m);
                listTraites++;
            } catch (TorvavelException e) {
                // la fiche est comptée comme non traitée
            }
        }
        // For 10 entries with 3 failed merges this reports 7 processed and 3 unprocessed, and the
        // journal gets "LOG_2009##7@@3".
        information = msg.get("LIGNES_TRAITEES") + " : " + listTraites + " / "
            + msg.get("LIGNES_NON_TRAITEES") + " : " + (list.size() - listTraites);
        date = new Date(System.currentTimeMillis());
        timestamp = new Timestamp(date.getTime());
        j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_MARGINT_FIN");
        j.setInformation("LOG_2009##" + listTraites + "@@" + (list.size() - listTraites));
        serviceJournal.mergeJournal(j);
        return information;
    }
}
