/*
 * Copies an operator's national reference tarifs (Reftarifnat) into Tarif records keyed by
 * operator and zone, and can first delete the operator's national tarifs. importation writes a
 * start journal entry and reads the reference list. For each entry it finds the matching Tarif or
 * builds one, fills it through copyTarif and saves it. Start and end journal entries surround both
 * the deletion and the import, and the end entry and the returned text carry the processed and
 * unprocessed counts.
 */
package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Reftarifnat;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IRefTarifNatService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Importation des tarifs
 * 
 * 
 */
public class TarifNatImportation implements Importation {

    private IRefTarifNatService serviceRefTarifNat;

    private ITarifService serviceTarif;

    private IJournalService serviceJournal;

    private IParplageService servicePlage;

    private Integer idOperateur;

    /**
     * When true, importation removes this operator's national tarifs before importing.
     */
    private boolean supprimer;

    /**
     * Looks up the four services by Spring bean name through RequestAnalyser and delegates to the
     * full constructor.
     */
    public TarifNatImportation(Integer idOperateur, boolean supprimer) {
        this((IRefTarifNatService) RequestAnalyser.getBeanFromSpringContext("reftarifnatService"),
                (ITarifService) RequestAnalyser.getBeanFromSpringContext("tarifService"),
                (IParplageService) RequestAnalyser.getBeanFromSpringContext("parplageService"),
                (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService"),
                idOperateur, supprimer);
    }

    /**
     * Services handed by the metier importation service (tarifNatImportService), which runs this import in
     * a JSF request or on the setup wizard's import threads alike.
     */
    public TarifNatImportation(IRefTarifNatService serviceRefTarifNat, ITarifService serviceTarif, IParplageService servicePlage,
            IJournalService serviceJournal, Integer idOperateur, boolean supprimer) {
        this.serviceRefTarifNat = serviceRefTarifNat;
        this.serviceTarif = serviceTarif;
        this.servicePlage = servicePlage;
        this.serviceJournal = serviceJournal;
        this.idOperateur = idOperateur;
        this.supprimer = supprimer;
    }

    /**
     * Runs the optional deletion and then the import, each wrapped in a start and an end Journal
     * entry with their own timestamps, and returns the localized count summary.
     */
    @Override
    public String importation(JsfResourceBundle msg) {

        if (this.supprimer) {

            Date date = new Date(System.currentTimeMillis());
            Timestamp timestamp = new Timestamp(date.getTime());

            Journal j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_TARIFNAT_DEBUT");
            // TODO réécrire

            String information = msg.get("TARIFNAT") + "\n" + msg.get("OPERATEUR") + " = " + this.idOperateur;

            j.setInformation("LOG_2016##" + this.idOperateur);

            serviceJournal.mergeJournal(j);
            // An exception here leaves only the start entry written and stops the method before
            // the import phase.
            this.serviceTarif.supprimerTarifNatParOperateur(idOperateur);

            date = new Date(System.currentTimeMillis());
            timestamp = new Timestamp(date.getTime());
            j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_TARIFNAT_FIN");
            j.setInformation("TARIFNAT");
            serviceJournal.mergeJournal(j);
        }

        Date date = new Date(System.currentTimeMillis());
        Timestamp timestamp = new Timestamp(date.getTime());

        Journal j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_TARIFNAT_DEBUT");
        // TODO réécrire
        String information = msg.get("TARIFNAT") + "\n" + msg.get("OPERATEUR") + " = " + this.idOperateur;

        // The import start entry reuses the key of the deletion start entry, followed by the
        // operator id.
        j.setInformation("LOG_2016##" + this.idOperateur);

        serviceJournal.mergeJournal(j);

        List<Reftarifnat> list = this.serviceRefTarifNat.getRefTarifNatParOperateur(this.idOperateur);
        Integer listTraites = 0;
        for (Reftarifnat reftarifnat : list) {

            Tarif t;

            // A tarif is identified by operator and the entry's zone, so a zone that already has a
            // tarif is updated in place.
            t = this.serviceTarif.getTarifParOperateurZonet(this.idOperateur, reftarifnat.getZonet());

            // A new Tarif receives only its operator and, if found, a plage here; everything else
            // is filled by copyTarif.
            if (t == null) {
                t = new Tarif();

                // Un tarif d'origine lie a un operateur national
                // l'operateur peut etre inconnu, mais on connais toujours son
                // identifiant
                t.setOperateur(new Listeop());
                t.getOperateur().setOperateur(this.idOperateur);

                // Le tarif doit forcément etre d'un Operateur nationnal
                Parplage p = this.servicePlage.getParplage(reftarifnat.getPlage());
                // This plage is later replaced by copyTarif with a Parplage carrying only the
                // entry's plage value.
                if (p != null) {
                    t.setPlage(p);
                }
            }

            // Applied to found and new tarifs alike, so values already stored are overwritten from
            // the reference entry.
            this.copyTarif(reftarifnat, t);

            this.serviceTarif.saveTarif(t);

            // No exception is caught in the loop, so any entry reaching this line counts and a
            // failed save aborts the whole import; with 4 entries the summary reads 4 processed
            // and 0 unprocessed.
            listTraites = listTraites + 1;
        }
        information = msg.get("LIGNES_TRAITEES")
                + " : "
                + listTraites
                + " / "
                + msg.get("LIGNES_NON_TRAITEES")
                + " : "
                + (list.size() - listTraites);

        date = new Date();
        timestamp = new Timestamp(date.getTime());

        j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_TARIFNAT_FIN");
        // The end entry's information is the key, "##", then processed and unprocessed counts
        // joined by "@@", e.g. "LOG_2017##4@@0".
        j.setInformation("LOG_2017##" + listTraites + "@@" + (list.size() - listTraites));
        serviceJournal.mergeJournal(j);

        return information;
    }

    /**
     * Overwrites t's label, credit, prices, forfait, palier, mode, plage and zone from the
     * reference entry and resets both discounts to 0, leaving the operator untouched.
     */
    public void copyTarif(Reftarifnat reftarifnat, Tarif t) {
        t.setLibelle(reftarifnat.getLibelle());

        t.setCredit(reftarifnat.getCredit());
        t.setCreditprix(reftarifnat.getCreditprix());
        t.setTarifn(reftarifnat.getTarifn());
        t.setTarifr(reftarifnat.getTarifr());
        t.setForfait(reftarifnat.getForfait());
        t.setPalier(reftarifnat.getPalier());

        t.setModet(reftarifnat.getModet());

        // remise
        t.setRemisen(0);
        t.setRemiser(0);

        // The new Parplage carries only the plage value from the reference entry and replaces
        // whatever plage t held before.
        Parplage p = new Parplage();
        p.setPlage(reftarifnat.getPlage());
        t.setPlage(p);

        t.setZonet(reftarifnat.getZonet());
    }
}
