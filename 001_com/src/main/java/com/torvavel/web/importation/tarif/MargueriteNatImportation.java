/*
 * Builds a Margnat for each of an operator's reference marguerite numbers, linked to a tarif, for
 * one source acquisition site, and can first delete that operator's and site's existing Margnat
 * rows. importation does all the work. It writes a start journal entry, reads the Refmargnat list
 * from IRefMargNatService, and for each entry finds or creates a Tarif. It then upserts the
 * Margnat and counts each merge that succeeds. The zonet field decides how tarifs are found: -1
 * means a lookup per entry by that entry's own zone, and any other value means a single tarif
 * fetched by id for all entries. A final journal entry and the returned text both give the
 * processed and unprocessed counts.
 */
package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Refmargnat;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IRefMargNatService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Importation des Marganat
 * 
 * 
 */
public class MargueriteNatImportation implements Importation {

    private IMargnatService serviceMargnat;

    private ITarifService serviceTarif;

    private IJournalService serviceJournal;

    private IRefMargNatService serviceRefMargNat;

    private IParplageService servicePlage;

    private Integer idOperateur;

    private Integer sourceSiteId;

    /**
     * With -1 each reference entry's tarif is looked up from the entry's own zone; any other value
     * is used as a tarif id, and the one tarif found or created is reused for every entry.
     */
    private Integer zonet;

    /**
     * When true, importation deletes the Margnat rows of idOperateur and sourceSiteId before
     * importing.
     */
    private boolean supprimer;

    /**
     * Key passed to IParplageService.getParplage for every tarif this import has to create.
     */
    private static int TABLE_PLAGE_NAT = 0;

    /**
     * Looks up the five services by Spring bean name through RequestAnalyser and hands them to the
     * full constructor.
     */
    public MargueriteNatImportation(Integer idOperateur, Integer sourceSiteId, Integer zonet, boolean supprimer) {
        this((ITarifService) RequestAnalyser.getBeanFromSpringContext("tarifService"),
                (IParplageService) RequestAnalyser.getBeanFromSpringContext("parplageService"),
                (IMargnatService) RequestAnalyser.getBeanFromSpringContext("margnatService"),
                (IRefMargNatService) RequestAnalyser.getBeanFromSpringContext("refmargnatService"),
                (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService"),
                idOperateur, sourceSiteId, zonet, supprimer);
    }

    /**
     * Services handed by the metier importation service (margnatImportationService), which runs this import in
     * a JSF request or on the setup wizard's import threads alike.
     */
    public MargueriteNatImportation(ITarifService serviceTarif, IParplageService servicePlage, IMargnatService serviceMargnat,
            IRefMargNatService serviceRefMargNat, IJournalService serviceJournal, Integer idOperateur, Integer sourceSiteId,
            Integer zonet, boolean supprimer) {
        this.serviceTarif = serviceTarif;
        this.servicePlage = servicePlage;
        this.serviceMargnat = serviceMargnat;
        this.serviceRefMargNat = serviceRefMargNat;
        this.serviceJournal = serviceJournal;
        this.idOperateur = idOperateur;
        this.sourceSiteId = sourceSiteId;
        this.zonet = zonet;
        this.supprimer = supprimer;
    }

    /**
     * Runs the optional deletion, then the import, writing a start and an end Journal entry around
     * each phase, each with its own current timestamp, and returns a localized summary of the
     * counts.
     */
    @Override
    public String importation(JsfResourceBundle msg) {

        if (this.supprimer) {

            Date date = new Date(System.currentTimeMillis());
            Timestamp timestamp = new Timestamp(date.getTime());

            Journal j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGNAT_DEBUT");
            // TODO réécrire

            String information = msg.get("MARGNAT")
                    + "\n"
                    + msg.get("SOURCE_ACQ_PAR_SITE")
                    + " = "
                    + this.sourceSiteId
                    + "\n"
                    + msg.get("OPERATEUR")
                    + " = "
                    + this.idOperateur;

            // The journal information is a message key, then "##", then site, zone and operator
            // joined by "@@"; it is what gets stored, not the localized text built above.
            j
                    .setInformation("LOG_2011##" + this.sourceSiteId + "@@" + this.zonet + "@@" + this.idOperateur);

            serviceJournal.mergeJournal(j);
            // The deletion sits between the two journal writes, so if it throws, only the start
            // entry exists and the import phase never runs.
            this.serviceMargnat.supprimerMargnatParOperateurSite(idOperateur, sourceSiteId);

            date = new Date(System.currentTimeMillis());
            timestamp = new Timestamp(date.getTime());
            j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGNAT_FIN");
            j.setInformation("MARGNAT");
            serviceJournal.mergeJournal(j);
        }

        Date date = new Date(System.currentTimeMillis());
        Timestamp timestamp = new Timestamp(date.getTime());

        Journal j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_MARGNAT_DEBUT");
        // TODO réécrire
        String information = msg.get("MARGNAT")
                + "\n"
                + msg.get("SOURCE_ACQ_PAR_SITE")
                + " = "
                + this.sourceSiteId
                + "\n"
                + msg.get("OPERATEUR")
                + " = "
                + this.idOperateur;

        // Unlike the deletion start entry, this one carries only the site and the operator, not
        // the zone.
        j.setInformation("LOG_2012##" + this.sourceSiteId + "@@" + this.idOperateur);

        serviceJournal.mergeJournal(j);

        // The final counts are measured against list.size(), so an empty list gives 0 processed
        // and 0 unprocessed.
        List<Refmargnat> list = this.serviceRefMargNat.getRefMargNatParOperateur(this.idOperateur);
        Integer listTraites = 0;
        // t is declared outside the loop so that, with a fixed zonet, the tarif fetched or created
        // for the first entry is kept for all later entries without another lookup.
        Tarif t = null;
        for (Refmargnat refmargnat : list) {
            // les marg nat doivent avoir un tarifNat

            if (this.zonet.intValue() == -1) {
                // pas de zone tarif definit -> prendre le tarif du num
                // marguerite
                t = this.serviceTarif.getTarifParOperateurZonet(this.idOperateur, refmargnat.getZonet());
            } else if (t == null) {
                // Reached only while t is still null, that is on the first entry when zonet is not
                // -1.
                t = this.serviceTarif.getTarifParId(this.zonet);
            }
            // No tarif exists yet: create one with initTarif defaults for this operator, attach
            // the plage fetched with TABLE_PLAGE_NAT, and save it before any Margnat points to it.
            if (t == null) {
                t = new Tarif();
                t.initTarif();
                t.setOperateur(new Listeop());
                t.getOperateur().setOperateur(this.idOperateur);

                // Le tarif doit forcément etre d'un Operateur nationnal
                Parplage p = this.servicePlage.getParplage(TABLE_PLAGE_NAT);
                t.setPlage(p);

                // With a fixed zonet the new tarif takes no zone from the reference entry.
                if (this.zonet.intValue() == -1) {
                    t.setZonet(refmargnat.getZonet());
                }
                this.serviceTarif.saveTarif(t);
            }

            // The existing Margnat is looked up by number, site and operator, so a rerun updates
            // that object instead of building a new one.
            Margnat m = this.serviceMargnat.getMargnatParNumeroOperateurSite(
                    refmargnat.getNumero(),
                    this.sourceSiteId,
                    this.idOperateur);
            // A new Margnat needs its Parop and ParopPK built before the key fields below can be
            // set on them.
            if (m == null) {
                m = new Margnat();
                m.setParop(new Parop());
                m.getParop().setPk(new ParopPK());
            }
            m.setNumero(refmargnat.getNumero());
            m.setTarif(t);
            m.getParop().getPk().setOperateur(this.idOperateur);
            m.getParop().getPk().setSourceacqsite(this.sourceSiteId);

            // The Margnat zone comes from the tarif, not from the reference entry.
            m.setZonet(t.getZonet());
            // A TorvavelException from the merge skips only this entry: it is left out of
            // listTraites and the loop moves on to the next entry.
            try {
                this.serviceMargnat.mergeMargant(m);
                listTraites = listTraites + 1;
            } catch (TorvavelException e) {
                // ligne comptee comme non traitee
            }

        }

        // Example: 5 entries with one failed merge give "<LIGNES_TRAITEES> : 4 /
        // <LIGNES_NON_TRAITEES> : 1" and journal information "LOG_2013##4@@1".
        information = msg.get("LIGNES_TRAITEES")
                + " : "
                + listTraites
                + " / "
                + msg.get("LIGNES_NON_TRAITEES")
                + " : "
                + (list.size() - listTraites);

        date = new Date(System.currentTimeMillis());
        timestamp = new Timestamp(date.getTime());
        j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_MARGNAT_FIN");
        j.setInformation("LOG_2013##" + listTraites + "@@" + (list.size() - listTraites));
        serviceJournal.mergeJournal(j);

        return information;
    }
}
