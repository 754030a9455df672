/*
 * Backs a screen that manages the TV service of one room's subscriber. `initBean` stores the
 * `Chambre` that every other method reads, then resets the model and grid, and disables the inputs
 * when no TV fixed-cost option exists. The getters query the services on each call to build the
 * balance text, the button `disabled` attributes, the state label and the cost. Some getters cache
 * results in fields that other getters return, so their call order matters. `crediter` records a
 * TV charge with an optional deposit and cash entry, and `activerBtnTv`/`desactiverBtnTv` ask the
 * auto-command service to switch the TV.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Autocommandetv;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.service.IPartvService;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.TvModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.TvView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * The grid hooks `ajouter`, `supprimer` and `rowValueChangeListener` are empty, so charges reach
 * the grid only through `crediter` followed by a rebind.
 */
public class TvController extends AbstractControllerGrid {

    private TvView view;
    private TvModel model;

    private ICoutfixeService coutfixeService = null;
    private ICaisseService caisseService = null;
    private IAutocommandetvService autocommandetvService = null;
    private IPartvService partvService = null;
    private IAbonnesRoomService abonnesRoomService = null;

    /**
     * Null until `initBean` runs; each getter checks it and falls back to an empty list or the
     * field's previous value.
     */
    private Chambre chambre = null;
    private JsfResourceBundle msg = null;
    /**
     * Cached label: `getEtat` returns the last computed value when there is no room or subscriber.
     */
    private String etat;

    /**
     * The message bundle is loaded once here and shared by every label and select-item list built
     * later.
     */
    public TvController() {
        super();
        view = new TvView();
        model = new TvModel();
        msg = refreshMsg();
    }
    /**
     * Default green; only `getEtat` switches it, to red when the last command is in state 2.
     */
    private String etatStyleClass = "cjGreenBold";

    /**
     * Reads the flag from an `AbonnesRoom` fetched again by the subscriber id, not from the copy
     * held by `chambre`, so the result follows the stored record. Returns false when there is no
     * room, no subscriber, or the lookup gives null.
     */
    public boolean isTvActiver() {
        if (chambre != null) {
            System.out.println("isTvActiver, chambre=" + chambre.getChambre() + ", abo=" + chambre.getAbonnes());
        }
        if (chambre != null && chambre.getAbonnes() != null) {
            int aboid = chambre.getAbonnes().getCompteur();
            System.out.println("chambre=" + chambre.getChambre() + "aboid=" + aboid + " etattv=" + chambre.getAbonnes().isTvActiver());
            AbonnesRoom abo = abonnesRoomService.getAbonnesRoomParId(chambre.getAbonnes().getCompteur());
            return abo != null && abo.isTvActiver();
        }
        return false;
    }
    /**
     * Returned as is until a room with a subscriber is set.
     */
    private String creditsJoursRestant = "0";
    /**
     * Stays red until `getCreditsJoursRestant` finds a positive balance.
     */
    private String soldeStyleClass = "cjRedBold";
    /**
     * Filled only as a side effect of `getDisabledBtnActiver`; null until that getter has run
     * once.
     */
    private String disabledDesactiver;
    private String coutTv;
    private String abonneNom;

    public List<SelectItem> getModePaiementTvData() {
        return ListSelectItemsUtil.getCaisseModePaiement(msg).selectItems;
    }

    /**
     * Deposit choices depend on the room's establishment, so the model receives its id; without a
     * room the list is empty.
     */
    public List<SelectItem> getCautionTvData() {

        if (chambre != null) {

            int etId = chambre.getEtablissement().getCompteur();

            return model.getCautionTvData(etId, coutfixeService, msg);
        }

        return new ArrayList<SelectItem>();
    }

    /**
     * Builds "balance/credit" with null values read as 0. For example, balance 3 and credit 10
     * give "3/10" and a green class, while balance 0 gives "0/10" and red. When a last fixed-cost
     * date exists, an HTML span with the formatted date is appended: a positive balance uses the
     * `ID_ROO_PREND_FIN_LE` label and otherwise `ID_ROO_A_PRIS_FIN`. This also sets
     * `soldeStyleClass`.
     */
    public String getCreditsJoursRestant() {

        if (chambre != null && chambre.getAbonnes() != null) {

            Long solde = coutfixeService.getSoldeTvParAbonnesRoom(chambre.getAbonnes().getCompteur());
            if (solde == null) {
                solde = 0L;
            }
            Long credit = coutfixeService.getCreditTvParAbonnesRoom(chambre.getAbonnes().getCompteur());
            if (credit == null) {
                credit = 0L;
            }

            if (solde > 0L) {
                soldeStyleClass = "cjGreenBold";
            } else {
                soldeStyleClass = "cjRedBold";
            }

            creditsJoursRestant = solde + "/" + credit;

            // The balance is passed in so the service can pick the date that matches it; the date
            // uses the request locale in the long date / medium time style.
            Date dateDernierCoutFixe = coutfixeService.getLastDateCoutfixeTvParAbonneId(chambre.getAbonnes().getCompteur(), solde);

            if (dateDernierCoutFixe != null) {

                String dateStr = DateFormat.getDateTimeInstance(
                        DateFormat.LONG, DateFormat.MEDIUM, RequestAnalyser.getLocale()).format(dateDernierCoutFixe);

                if (solde > 0L) {
                    creditsJoursRestant += " <span style=\"color:#666;font-weight:normal\"> (" + msg.get("ID_ROO_PREND_FIN_LE") + " " + dateStr + ")</span>";

                }
                else {
                    creditsJoursRestant += " <span style=\"color:#666;font-weight:normal\"> (" + msg.get("ID_ROO_A_PRIS_FIN") + " " + dateStr + ")</span>";

                }
            }
        }
        return creditsJoursRestant;
    }

    /**
     * Both buttons start disabled. A null or non-positive balance keeps both disabled. With a
     * positive balance and a found subscriber: if another subscriber has TV active in a multi-post
     * room, both stay disabled. Otherwise an active TV enables only Deactivate, and an inactive TV
     * enables only Activate. The Deactivate result is stored for `getDisabledBtnDesactiver`, so
     * this getter must be evaluated first.
     */
    public String getDisabledBtnActiver() {

        String disabled = "disabled='disabled'";
        disabledDesactiver = "disabled='disabled'";
        if (chambre != null && chambre.getAbonnes() != null) {
            Long solde = coutfixeService.getSoldeTvParAbonnesRoom(chambre.getAbonnes().getCompteur());
            boolean soldeVide = false;
            if(solde == null || solde <= 0L) {
                disabledDesactiver = "disabled='disabled'";
                disabled = "disabled='disabled'";
                soldeVide = true;

            }
            AbonnesRoom abo = abonnesRoomService.getAbonnesRoomParId(chambre.getAbonnes().getCompteur());
            if (abo != null && !soldeVide) {
                // Takes priority over this subscriber's own flag, so one room cannot switch a
                // shared TV that another room's subscriber currently has active.
                AbonnesRoom aboMultiPosteActiver = abonnesRoomService.getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(chambre);
                if(aboMultiPosteActiver != null) {
                    disabledDesactiver = "disabled='disabled'";
                    disabled = "disabled='disabled'";

                }
                else if (abo.isTvActiver()) {
                    disabled = "disabled='disabled'";
                    disabledDesactiver = "";
                } else {
                    disabled = "";
                    disabledDesactiver = "disabled='disabled'";
                }
            }


        }
        return disabled;
    }

    /**
     * Returns the value computed by the last `getDisabledBtnActiver` call, not a fresh one.
     */
    public String getDisabledBtnDesactiver() {
        return disabledDesactiver;
    }

    public void activerBtnTv(ValueChangeEvent e) {

        activerDesactiver(true);

    }

    /**
     * Requires a room with a subscriber, because `chambre.getAbonnes()` is dereferenced directly.
     * The disconnection charge is merged after `activerDesactiver` returns, including when that
     * method returned early for lack of a TV parameter record.
     */
    public void desactiverBtnTv(ValueChangeEvent e) {

        activerDesactiver(false);
        coutfixeService.mergeCoutfixeForfaitDeconnexionTvParAbonneId(chambre.getAbonnes().getCompteur());

    }

    /**
     * Switches the TV only when the establishment's `Partv` record (looked up by
     * `etab.getPartv()`) exists; otherwise it logs to stderr and returns without any command. The
     * record is only checked for existence here.
     */
    private void activerDesactiver(boolean isActivation) {

        if (chambre != null) {
            System.out.println("activerDesactiver = " + isActivation);

            Etablissement etab = chambre.getEtablissement();
            int idPartv = etab.getPartv();
            Partv partv = partvService.getPartvParId(idPartv);
            if (partv == null) {
                System.err.println("Pas de paramétrage tv pour l'établissement " + etab.getEtablissement());
                return;
            }



            autocommandetvService.setAutocommandetvActivation(chambre, isActivation);
        }

    }

    public List<SelectItem> getCoutfixeTvData() {

        if (chambre != null) {

            int etId = chambre.getEtablissement().getCompteur();

            return model.getCoutfixeTvData(etId, coutfixeService, msg);
        }

        return new ArrayList<SelectItem>();
    }

    /**
     * Resets only the fixed-cost data, not the flat-rate data that `initBean` also clears.
     */
    public void initDataModel() {
        model.reinitDataCoutFixe();
    }

    /**
     * The room must be stored first because `getCoutfixeTvData` and the grid binding read it.
     * Model caches are cleared before `dataBind` so the grid reloads for the new room.
     */
    public void initBean(Chambre chambre) {

        this.chambre = chambre;

        view.resetMessage();
        model.reinitDataCoutFixe();
        model.reinitDataForfaitCoutFixe();

        view.getGrid().dataBind();
        view.refreshGrid();

        boolean disabled = false;
        // Pas de paramétrage
        List<SelectItem> dataCourfixeTv = getCoutfixeTvData();
        // No TV option at all, or a single option whose value is "-1" (the "no choice" value that
        // `crediter` also tests), disables all four inputs and shows the `ERREUR_AUCUN_FORFAIT_TV`
        // message. For example, a list holding only ("-1", label) triggers this.
        if (dataCourfixeTv == null || dataCourfixeTv.size() == 0) {
            disabled = true;
        } else if (dataCourfixeTv.size() == 1) {
            SelectItem si = dataCourfixeTv.iterator().next();
            String value = (String) si.getValue();
            if ("-1".equals(value)) {
                disabled = true;
            }
        }
        if (disabled) {
            String message = (String) msg.get("ERREUR_AUCUN_FORFAIT_TV");
            view.ajouterMessage(message, "/resources/images/Information24.png");
        }
        view.getActivation().setDisabled(disabled);
        view.getCoutfixeTv().setDisabled(disabled);
        view.getCautionTv().setDisabled(disabled);
        view.getModePaiementTv().setDisabled(disabled);


    }

    /**
     * True when the grid has no rows. `getDataGrid` rebuilds the list through the model on each
     * call, and this method can call it twice.
     */
    public boolean isActivationDisabled() {

        System.out.println("isActivationDisabled");
        if (getDataGrid() == null || getDataGrid().size() == 0) {

            System.out.println("true");
            return true;
        } else {
            System.out.println("false");
        }
        return false;
    }

    @Override
    public void ajouter() {
    }

    /**
     * An id widget value that is not numeric makes `parseInt` throw, and the outer catch reports
     * it. The amount accepts a comma as decimal separator: "12,50" becomes 12.5.
     */
    public void crediter(ValueChangeEvent event) {

        view.resetMessage();

        try {
            int idParcoutfixe = Integer.parseInt((String) view.getCoutfixeTv().getValue());
            int idCaution = Integer.parseInt((String) view.getCautionTv().getValue());
            String coutStr = (String) view.getCout().getValue();
            Double cout = null;
            if (coutStr != null && !coutStr.trim().isEmpty()) {
                try {
                    coutStr = coutStr.replace(",", ".");
                    cout = Double.parseDouble(coutStr);
                } catch (NumberFormatException nfe) {
                    // A bad amount becomes a `TorvavelException` whose parameters are the field
                    // label and the expected-format label, which the handler below uses to fill
                    // the message.
                    TorvavelException capErreur = new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
                    capErreur.setParam(new Object[]{(String) msg.get("ID_ROO_AcompteFrais"), (String) msg.get("ERREUR_ATELIER_FORMAT_CHIFFRE_REEL")});
                    throw capErreur;
                }
            }
            String modepaiementStr = (String) view.getModePaiementTv().getValue();

            // C'est le seul test de validité que l'on va faire, après j'estime que les données seront correctes
            if(idParcoutfixe == -1) {
                return;
            }

            // Enregistre la caution éventuellement
            if (idCaution != -1) {
                Parcoutfixe pcfCaution = coutfixeService.getParcoutfixeParId(idCaution);
                if (pcfCaution != null) {
                    Coutfixe cfCaution = new Coutfixe(pcfCaution, chambre.getAbonnes());
                    coutfixeService.saveCoutfixe(cfCaution);
                }
            }

            Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
            if (pcf == null) {
                return;
            }

            Coutfixe cf = new Coutfixe(pcf, chambre.getAbonnes());
            coutfixeService.saveCoutfixe(cf);


            // Sauve en caisse si coût > 0
            if (cout != null && cout > 0d) {
                Caisse caisse = new Caisse(cf, chambre, RequestAnalyser.getUserLogin().getNom());

                DataComboGrid dcgModePaiement = ListSelectItemsUtil.getCaisseModePaiement(msg);
                // Maps the displayed payment-mode value back to its `Integer` id through the same
                // list that `getModePaiementTvData` shows.
                Integer modepaiement = (Integer) dcgModePaiement.getIdOfSelectedValue(modepaiementStr);
                caisse.setModepaiement(modepaiement);

                caisse.setMontant(cout);

                caisseService.ajouterCaisse(caisse);
            }

            // Mettre à jour les listes, les informations
            model.reinitDataCoutFixe();
            view.getGrid().dataBind();
            // Remettre la caution à -1
            view.getCautionTv().setValue("-1");

            // Activer
            view.getActivation().setDisabled(false);
            AbstractViewGrid.rafraichir(view.getActivation());
        } catch (Exception ex) {
            // Every failure, including the amount-format exception thrown above, is reported
            // through the grid view with the bundle's messages.
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
    }

    // Nécessite le rafraichissement du champ cout
    public void onChangeCoutfixeData(ValueChangeEvent event) {

        // Compares component references, not values: the amount field is refilled only when the
        // current component differs from the stored one, and that component is then stored as the
        // last one.
        if (view.getCoutfixeTvLast() != view.getCoutfixeTv()) {
            view.setCoutfixeTvLast(view.getCoutfixeTv());
            int idParcoutfixe = Integer.parseInt((String) view.getCoutfixeTv().getValue());
            Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
            if (pcf == null) {
                return;
            }

            view.getCout().setValue(String.valueOf(pcf.getCout()));
        }



    }

    public void setCoutTv(String coutTv) {
        this.coutTv = coutTv;
    }

    /**
     * Recomputes from the currently selected option on every call, so a value given to `setCoutTv`
     * is overwritten. The result is an empty string when the lookup returns null.
     */
    public String getCoutTv() {

        int idParcoutfixe = Integer.parseInt((String) view.getCoutfixeTv().getValue());
        Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
        if (pcf == null) {
            coutTv = "";
        } else {

            coutTv = String.valueOf(pcf.getCout());
        }

        return coutTv;

    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
    }

    @Override
    public void supprimer() {
    }

    /**
     * Without a room this returns an empty raw list; otherwise the model builds the rows for the
     * room's subscriber.
     */
    @Override
    public List getDataGrid() {

        if (chambre != null) {
            return model.getDataGridCoutFixe(coutfixeService, chambre.getAbonnes(), msg);
        }

        return new ArrayList();
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public Model getModel() {
        return model;
    }

    public ICoutfixeService getCoutfixeService() {
        return coutfixeService;
    }

    public void setCoutfixeService(ICoutfixeService coutfixeService) {
        this.coutfixeService = coutfixeService;
    }

    public ICaisseService getCaisseService() {
        return caisseService;
    }

    public void setCaisseService(ICaisseService caisseService) {
        this.caisseService = caisseService;
    }

    public IAutocommandetvService getAutocommandetvService() {
        return autocommandetvService;
    }

    public void setAutocommandetvService(IAutocommandetvService autocommandetvService) {
        this.autocommandetvService = autocommandetvService;
    }

    public IPartvService getPartvService() {
        return partvService;
    }

    public void setPartvService(IPartvService partvService) {
        this.partvService = partvService;
    }

    public void setCreditsJoursRestant(String creditsJoursRestant) {
        this.creditsJoursRestant = creditsJoursRestant;
    }

    public String getSoldeStyleClass() {
        return soldeStyleClass;
    }

    public void setSoldeStyleClass(String soldeStyleClass) {
        this.soldeStyleClass = soldeStyleClass;
    }

    public IAbonnesRoomService getAbonnesRoomService() {
        return abonnesRoomService;
    }

    public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
        this.abonnesRoomService = abonnesRoomService;
    }

    /**
     * Gives "room - name firstname", with null names read as empty. Room "104" with both names
     * null gives "104 -  ". Without a subscriber, the previous value is returned.
     */
    public String getAbonneNom() {

        if (chambre != null && chambre.getAbonnes() != null) {
            String nom = chambre.getAbonnes().getNom();
            if (nom == null) {
                nom = "";
            }

            String prenom = chambre.getAbonnes().getPrenom();
            if (prenom == null) {
                prenom = "";
            }
            abonneNom = chambre.getChambre() + " - " + nom + " " + prenom;
        }
        return abonneNom;
    }

    public void setAbonneNom(String abonneNom) {
        this.abonneNom = abonneNom;
    }


    /**
     * Empty: the state is recomputed by `getEtat` on each read.
     */
    public void refreshEtatTv(ValueChangeEvent e) {
    }

    /**
     * The latest auto command takes precedence: `etatcommande` equal to 2 shows
     * `CHAMBRE_EN_ERREUR` in red. Otherwise the label is chosen in this order: active, active
     * elsewhere in a multi-post room (formatted with that subscriber's name and room), then
     * deactivated. Each of these is shown in green.
     */
    public String getEtat() {


        if (chambre != null && chambre.getAbonnes() != null) {

            Autocommandetv autoCdeTv = autocommandetvService.getAutocommandetvDerniere(chambre.getAbonnes().getCompteur());
            if(autoCdeTv != null && autoCdeTv.getEtatcommande().intValue() == 2 ) {

                String enErreur = (String) msg.get("CHAMBRE_EN_ERREUR");
                etat = enErreur;
                etatStyleClass = "cjRedBold";
            }
            else {
                if (isTvActiver()) {
                    etat = (String) msg.get("LIBELLE_BOUTON_ACTIVE");
                } else {
                    IChambreService chambreService = (IChambreService) SpringContextManager.getBean("chambreService");

                    AbonnesRoom aboMultiPosteActiver = abonnesRoomService.getAbonnesAvecTVActiveDansChambreAvecMuliPosteTV(chambre);
                    String message = null;
                    if (aboMultiPosteActiver != null) {
                        // The room named in the message is the first one the subscriber's room
                        // collection yields, so with several rooms it depends on that collection's
                        // iteration order.
                        Chambre cha = aboMultiPosteActiver.getChambres().iterator().next();
                        message = MessageFormatTorvavel.format((String) msg.get("TV_STATUS_ACTIVE_MULTI_POSTE"), new Object[]{aboMultiPosteActiver.getNom(), cha.getChambre()});
                    } else {
                        message = (String) msg.get("LIBELLE_BOUTON_DESACTIVE");
                    }

                    etat = message;
                }

                etatStyleClass = "cjGreenBold";

            }
        }


        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getEtatStyleClass() {
        return etatStyleClass;
    }

    public void setEtatStyleClass(String etatStyleClass) {
        this.etatStyleClass = etatStyleClass;
    }
}
