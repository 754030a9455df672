/*
 * Rebuilds one operator's Margcourt records from its Refmargcourt reference entries. When
 * supprimer is set, the operator's existing Margcourt records are deleted first. Then, for each
 * reference entry, a Tarif is looked up or created and a Margcourt is found by number and operator
 * or newly built, linked to that tariff and merged, counting the merges that succeed. Each phase
 * is bracketed by Journal entries, and importation returns a localized summary of processed and
 * unprocessed entries.
 */
package com.torvavel.web.importation.tarif;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Refmargcourt;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IRefMargCourtService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MargCourtImportation implements Importation {

    /**
     * Parplage id attached to any Tarif that this import has to create.
     */
    private static int TABLE_PLAGE_NAT = 0;
    private IMargcourtService serviceMargcourt;
    private ITarifService serviceTarif;
    private IJournalService serviceJournal;
    private IRefMargCourtService serviceRefMargCourt;
    private IParplageService servicePlage;
    private Integer idOperateur;
    /**
     * A value of -1 makes the tariff lookup follow each reference entry's own zonet; any other
     * value is passed to getTarifParId, and the resulting tariff is shared by every entry.
     */
    private Integer zonet;
    private boolean supprimer;

    public MargCourtImportation(Integer idOperateur, Integer zonet, boolean supprimer) {
        // Looks up the five services by bean name through RequestAnalyser and delegates to the
        // full constructor, so these names must match beans in the Spring context.
        this((IMargcourtService) RequestAnalyser.getBeanFromSpringContext("margcourtService"),
            (ITarifService) RequestAnalyser.getBeanFromSpringContext("tarifService"),
            (IJournalService) RequestAnalyser.getBeanFromSpringContext("journalService"),
            (IRefMargCourtService) RequestAnalyser.getBeanFromSpringContext("refmargcourtService"),
            (IParplageService) RequestAnalyser.getBeanFromSpringContext("parplageService"),
            idOperateur, zonet, supprimer);
    }

    /**
     * Services handed by the metier importation service (margcourtImportationService), which runs this import in
     * a JSF request or on the setup wizard's import threads alike.
     */
    public MargCourtImportation(IMargcourtService serviceMargcourt, ITarifService serviceTarif, IJournalService serviceJournal,
        IRefMargCourtService serviceRefMargCourt, IParplageService servicePlage, Integer idOperateur, Integer zonet,
        boolean supprimer) {
        this.serviceMargcourt = serviceMargcourt;
        this.serviceTarif = serviceTarif;
        this.serviceJournal = serviceJournal;
        this.serviceRefMargCourt = serviceRefMargCourt;
        this.servicePlage = servicePlage;
        this.idOperateur = idOperateur;
        this.zonet = zonet;
        this.supprimer = supprimer;
    }

    @Override
    public String importation(JsfResourceBundle msg) {
        //On supprime les fiches des Margcourt associées à l'opérateur
        if (supprimer) {
            Date date = new Date(System.currentTimeMillis());
            Timestamp timestamp = new Timestamp(date.getTime());
            // Every journal entry in this class is built with the same constructor arguments; only
            // the message id, timestamp and information text differ.
            Journal j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGCOURT_DEBUT");
            String information = msg.get("MARGCOURT") + "\n" + msg.get("ZONET") + " = " + zonet
                + "\n" + msg.get("OPERATEUR") + " = " + idOperateur;
            j.setInformation(information);
            serviceJournal.mergeJournal(j);
            // Deletion runs between its start and end journal entries and before any reference
            // entry is read, so the copy below starts after the purge has finished.
            serviceMargcourt.supprimerMargcourtParOperateur(idOperateur);
            date = new Date(System.currentTimeMillis());
            timestamp = new Timestamp(date.getTime());
            j = new Journal("10", 4, 0);
            j.setDateheure(timestamp);
            j.setMessageid("SUPPRESSION_MARGCOURT_FIN");
            j.setInformation("MARGCOURT");
            serviceJournal.mergeJournal(j);
        }

        //On recopie à l'aide des refmargcout de l'opérateur
        Date date = new Date(System.currentTimeMillis());
        Timestamp timestamp = new Timestamp(date.getTime());
        Journal j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_MARGCOURT_DEBUT");
        String information = msg.get("MARGCOURT") + "\n" + msg.get("ZONET") + " = " + zonet + "\n"
            + msg.get("OPERATEUR") + " = " + idOperateur;
        // The journal stores a coded form rather than the localized text: for zonet 12 and
        // operator 7 it stores "LOG_2008##12@@7".
        j.setInformation("LOG_2008##" + zonet + "@@" + idOperateur);
        serviceJournal.mergeJournal(j);
        List<Refmargcourt> list = serviceRefMargCourt.getRefMargCourtParOperateur(idOperateur);
        // Declared outside the loop so that, with a fixed zonet, the tariff found or created for
        // the first entry is reused for all later ones.
        Tarif t = null;
        Margcourt m;
        Parplage p;
        Integer listTraites = 0;
        //Traitements de toutes les fiches récupérées
        for (Iterator<Refmargcourt> it = list.iterator(); it.hasNext();) {
            Refmargcourt refmargcourt = it.next();

            // The Integer is unboxed for this comparison, so zonet must not be null.
            if (zonet == -1) {
                t = serviceTarif.getTarifParOperateurZonet(idOperateur, refmargcourt.getZonet());
            }
            else if (t == null) {
                // Only runs while t is still null, which with a fixed zonet means the first entry
                // only; after that t holds either the fetched tariff or the one created below.
                t = serviceTarif.getTarifParId(zonet);
            }

            // A missing tariff is created with the national plage and this operator; only in the
            // -1 mode is its zonet copied from the reference entry.
            if (t == null) {
                t = new Tarif();
                t.initTarif();
                t.setOperateur(new Listeop());
                t.getOperateur().setOperateur(idOperateur);
                p = servicePlage.getParplage(TABLE_PLAGE_NAT);
                t.setPlage(p);
                if (zonet == -1) {
                    t.setZonet(refmargcourt.getZonet());
                }
                serviceTarif.saveTarif(t);
            }

            // An existing record for this number and operator is updated in place; otherwise a new
            // one is built with a fresh Listeop to hold the operator id.
            m = serviceMargcourt.getMargcourtParNumeroOperateur(refmargcourt.getNumero(),
                idOperateur);
            if (m == null) {
                m = new Margcourt();
                m.setOperateur(new Listeop());
            }

            m.setNumero(refmargcourt.getNumero());
            m.setTarif(t);
            m.getOperateur().setOperateur(idOperateur);
            // The record's zonet always comes from the linked tariff, not from the reference
            // entry.
            m.setZonet(t.getZonet());

            // A failed merge is caught and the loop moves on, so one bad entry does not stop the
            // import; such entries are only reflected in the counts.
            try {
                serviceMargcourt.mergeMargcourt(m);
                listTraites++;
            } catch (TorvavelException e) {
                // la fiche est comptée comme non traitée
            }
        }
        // The unprocessed count is the list size minus the successes: for 10 entries with 2 failed
        // merges the summary reads 8 / 2, and the journal gets "LOG_2009##8@@2".
        information = msg.get("LIGNES_TRAITEES") + " : " + listTraites + " / "
            + msg.get("LIGNES_NON_TRAITEES") + " : " + (list.size() - listTraites);
        date = new Date(System.currentTimeMillis());
        timestamp = new Timestamp(date.getTime());
        j = new Journal("10", 4, 0);
        j.setDateheure(timestamp);
        j.setMessageid("IMPORT_MARGCOURT_FIN");
        j.setInformation("LOG_2009##" + listTraites + "@@" + (list.size() - listTraites));
        serviceJournal.mergeJournal(j);
        return information;
    }
}
