package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;
import com.torvavel.vtp.metier.room.service.IAutocommandewifiService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.service.IAutocommandeStatsService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.facture.Facture;
import com.torvavel.web.facture.FactureGroupe;
import com.torvavel.web.jsf.bean.EditionfactureIHM;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FacturationModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CommunicationsChambreView;
import com.torvavel.web.jsf.view.FacturationView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

@SuppressWarnings({ "unchecked", "deprecation" })
public class FacturationController {

    // getCurrencyInstance() uses the JVM default locale, so format and symbol follow the server,
    // not RequestAnalyser.getLocale().
    private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public Ecrans ECRAN = Ecrans.CHAMBRES;

    private Periodes periode = Periodes.AUCUNE;

    private FacturationView         view;
    private FacturationModel        model;
    private Chambre                 chambre;
    private JsfResourceBundle       msg;
    private FacturationEditionsController editions;
    private IDevisesService                  devisesService;
    private IAutocommandeService             autocommandeService;
    private IAutocommandeStatsService        autocommandeStatsService;
    private IFactureService                  factureService;
    private ISdaService                      sdaService;
    private ICoutfixeService                 coutfixeService;
    private ITicketRoomService               ticketRoomService;
    private IEditionfactureService           editionService;
    private IEtablissementService            etablissementService;
    private IAbonnesRoomService              abonnesRoomService;
    private IPargenService                   pargenService;
    private ICaisseService                   caisseService;
    private IChambreService                  chambreService;
    private INiveauxService                  serviceNiveau;
    private IJdbcService                      serviceJdbc;
    private IAutocommandetvService           autocommandetvService;
    private IAutocommandewifiService 		 autocommandewifiService;

    // The default range is today from 00:00:00.000 to 23:59:59.999. It is replaced by
    // onChangePeriodes once initBean runs.
    private Date    factureDateDeb                       = getDateAujourdhuiDeb();
    private Date    factureDateFin                       = getDateAujourdhuiFin();
    private boolean depart                               = true;
    private String  departStyle;
    private boolean departGrp                            = false;
    private String  boutonDebut                          = null;
    private int     modePaiement                         = 0;

    /**
     * Indique si la journée de forfait entamée est due.
     * Valeur lue dans la configuration (optionJourneeForfaitEntameeEstDue), true par défaut.
     */
    private boolean optionJourneeForfaitEntameeEstDue = true;

    /**
     * Indique si le premier forfait restauration n'est pas remboursé.
     * Valeur lue dans la configuration (optionPremierForfaitNonRembourse), false par défaut.
     */
    private boolean optionPremierForfaitNonRembourse = false;

    /**
     * Montant total de la facturation.
     */
    private double montantTotal = 0;

    /**
     * Icone du mode de paiement de la facture
     */
    private String urlModePaiementFacture = "../../resources/images/facturenonreglee.png";

    /**
     * Libelle du mode de paiement de la facture
     */
    private String libModePaiementFacture = "";

    public FacturationController() {
        view = new FacturationView();
        model = new FacturationModel();
        FacesContext fc = FacesContext.getCurrentInstance();
        // Resolves the #{msg} bundle through the current FacesContext, so the bean must be created
        // during a JSF request.
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);

        initOptions();
    }

    private void initOptions() {
        String option = Conf.getInstance().getProperty("optionJourneeForfaitEntameeEstDue");

        // A missing or blank value keeps the default. Only the exact trimmed text "true" enables
        // the option, so "TRUE" or "yes" disables it.
        if (option != null && !option.trim().isEmpty()) {
            optionJourneeForfaitEntameeEstDue = option.trim().equals("true");
        }

        option = Conf.getInstance().getProperty("optionPremierForfaitNonRembourse");

        if (option != null && !option.trim().isEmpty()) {
            optionPremierForfaitNonRembourse = option.trim().equals("true");
        }
    }

    public String getMsgConfDepartFen() {

        // Four messages: group or single departure, each either final when the period is AUCUNE or
        // intermediate.
        if (view.getDepartGrp().isChecked()) {
            if (periode != Periodes.AUCUNE) {
                return (String) msg.get("ID_ROO_MSG_CONF_DEPART_INTERMEDIAIRE_GROUPE");
            } else {
                return (String) msg.get("ID_ROO_MSG_CONF_DEPART_GROUPE");
            }
        } else if (periode != Periodes.AUCUNE) {
            return (String) msg.get("ID_ROO_MSG_CONF_DEPART_INTERMEDIAIRE");
        } else {
            return (String) msg.get("ID_ROO_MSG_CONF_DEPART");
        }
    }

    public String getTitreConfDepartFen() {

        // AUCUNE gives the final departure title; any other period gives the intermediate one.
        if (periode != Periodes.AUCUNE) {
            return (String) msg.get("ID_ROO_TITRE_CONF_DEPART_INTERMEDIAIRE");
        } else {
            return (String) msg.get("ID_ROO_TITRE_CONF_DEPART");
        }
    }

    public double getMontantTotal() {

    	// Sum of the amounts of every edition in the grid. It is stored in montantTotal, which the
    	// payment-mode getters read.
    	List<EditionfactureIHM> factures = editions.getDataGrid();

		montantTotal = 0d;
		for (EditionfactureIHM facture : factures) {
			montantTotal = montantTotal + facture.getEdition().getMontant();
		}

    	return montantTotal;
    }

    public String getMontantTotalFormater() {
    	return ((NumberFormat) currencyFormat.clone()).format(getMontantTotal());
    }

    public String getUrlModePaiementFacture() {

    	// Uses montantTotal as last computed by getMontantTotal, which is 0 until that runs. Zero
    	// or positive means an unpaid invoice and negative means an unrefunded one.
    	if (montantTotal >= 0) {
    		urlModePaiementFacture = "../../resources/images/facturenonreglee.png";
    	} else {
    		urlModePaiementFacture = "../../resources/images/facturenonremboursee.png";
    	}

		return urlModePaiementFacture;
	}

    public String getLibModePaiementFacture() {

    	if (montantTotal >= 0) {
    		// Same sign rule as the icon: zero counts as unpaid.
    		libModePaiementFacture = (String) msg.get("ID_ROO_ModePaiement_4");
    	} else {
    		libModePaiementFacture = (String) msg.get("ID_ROO_ModePaiement_5");
    	}

		return libModePaiementFacture;
	}

    public String getValueModePaiementFacture() {

    	// Same sign rule, returned as the Caisse payment-mode code.
    	if (montantTotal >= 0) {
    		return String.valueOf(Caisse.MDP_FACTURE_NON_REGLEE);
    	} else {
    		return String.valueOf(Caisse.MDP_FACTURE_NON_REMBOURSEE);
    	}
	}
	/**
	 * @param urlModePaiementFacture the urlModePaiementFacture to set
	 */
	public void setUrlModePaiementFacture(String urlModePaiementFacture) {
		this.urlModePaiementFacture = urlModePaiementFacture;
	}
	/**
	 * @param libModePaiementFacture the libModePaiementFacture to set
	 */
	public void setLibModePaiementFacture(String libModePaiementFacture) {
		this.libModePaiementFacture = libModePaiementFacture;
	}

	public String getCurrencySymbole() {
        return currencyFormat.getCurrency().getSymbol();

    }

    /**
     * Evènement de changement d'onglet.
     * Permet de changer les onglets de la fenêtre de facturation.
     * <ul>
     * <br>Principe :
     * <li>Désactive l'onglet éditions lors du choix de l'onglet options.</li>
     * <li>Initialise la grille lors du choix de l'onglet éditions.</li>
     * </ul>
     *
     * @param e Evènement de changement d'onglet.
     */
    public void selectTabItemListener(SelectTabItemEvent e) {
        String idTi = ((TabItem) e.getSource()).getId();
        // Choosing the options tab disables the editions tab, so editions can be reached again
        // only through genererFacture. Choosing the editions tab rebuilds the grid with the
        // current group flag.
        if ("tiOptions".equals(idTi)) {
            view.getEditions().setDisabled(true);
        } else if ("tiEditions".equals(idTi)) {
            editions.setGroupe(view.getDepartGrp().isChecked());
            editions.initGrid();
            editions.getView().getGrid().dataBind();
        }
    }

    public List<SelectItem> getDevises() {
        return model.getDevises(devisesService, msg);
    }

    public List<SelectItem> getPeriodes() {
        return model.getPeriodes(msg);
    }

    /**
     * Initialise l'interface de facturation.
     * <p>
     * Remise à zéro, initialise les informations des abonnements et les paramètres.
     *
     * @param chambre Objet chambre.
     * @param ecran valeur de l'écran appelant.
     */
    public void initBean(Chambre chambre, Ecrans ecran) {

        this.chambre = chambre;
        ECRAN = ecran;
        view.resetMessage();
        depart = true;
        view.getEditions().setDisabled(true);
        view.getFacturation().setSelected(true);
        // The establishment default is used until genererFacture or facturation reads the mode
        // from the view.
        modePaiement = chambre.getEtablissement().getModepaiementpardefaut();

        // Gestion des départ groupe
        if (!chambre.getAbonnes().isDansUnGroupe()) {
            view.getDepartGrp().setDisabled(true);
            departGrp = false;
        } else {
            view.getDepartGrp().setDisabled(false);
            departGrp = true;
        }

        // Intialisation des périodes de facturation
        periode = getPeriodeParValeur(chambre.getEtablissement().getFactureinterpardefaut());
        view.getPeriodes().setValue(periode);
        // Must run after chambre is assigned and the period is put in the view. onChangePeriodes
        // reads the period from the view and the oldest cost date through chambre.
        onChangePeriodes(null);

        // The editions controller gets the room before its grid is built.
        editions.setChambre(chambre);
        editions.initGrid();

        //Mode paiement par defaut
        int mdpDefaut = chambre.getEtablissement().getModepaiementpardefaut();
        view.setModePaiementSelectionner(mdpDefaut);
    }

    private Periodes getPeriodeParValeur(int valeur) {

        // Codes 0 to 4 match Periodes.getValeur. Any other value falls back to AUCUNE.
        Periodes periode = Periodes.AUCUNE;

        switch (valeur) {
        case 0:
            periode = Periodes.AUCUNE;
            break;
        case 1:
            periode = Periodes.TOUTES;
            break;
        case 2:
            periode = Periodes.SELON_DATES;
            break;
        case 3:
            periode = Periodes.HIER;
            break;
        case 4:
            periode = Periodes.MOIS_DERNIER;
            break;
        default:
            break;
        }

        return periode;
    }

    /**
     * Active ou désactive la sélection des périodes.
     * <p>
     * Suivant le type de période sélectionnée des composants sont activés
     * ou désactivés.
     *
     * @param desactiver Désactive la sélection des périodes.
     */
    private void desactiverPeriodes(boolean desactiver) {

        view.getFactureDateDeb().setDisabled(desactiver);
        view.getFactureDateFin().setDisabled(desactiver);

        // Only the enabled variant carries the onclick call; the disabled one has none.
        if (desactiver) {
            boutonDebut = new StringBuilder("<button type=\"button\" disabled=\"disabled\">").append(msg.get("DEBUT"))
                            .append("</button>").toString();
        } else {
            boutonDebut = new StringBuilder(
                            "<button type=\"button\" onclick=\"cocher('initFactureDateDeb');\">")
                            .append(msg.get("DEBUT")).append("</button>").toString();
        }
    }

    public void refreshGrid(ValueChangeEvent event) {
        editions.initGrid();
    }

    /**
     * Evènement de facturation.
     * <ul>
     * <br>Principes :
     * <li>Génération des éditions pour la facturation.</li>
     * </ul>
     *
     * @param event Evènement de sélection de facture.
     */
    public void genererFacture(ValueChangeEvent event) {

        view.resetMessage();

        try {
            // Mise à jour du mode de paiement
            modePaiement = view.getModePaiementSelectionner();

            view.getEditions().setDisabled(false);
            editions.initGrid();
            editions.setGroupe(view.getDepartGrp().isChecked());

            RequestAnalyser.fermerFenChargementEnCours();

            view.getEditions().setSelected(true);
            view.getFacturation().setSelected(false);
            view.getTab().setSelectedTabItem(view.getEditions());

            ResourceBundle msgBundle = ResourceBundle.getBundle(
                            "com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
                            RequestAnalyser.getLocale());

            // Single subscriber unless group departure is checked. With invoicing per person, each
            // member of the group in the establishment gets an invoice, or only the room's
            // subscriber when the group name is blank. Otherwise one group invoice is made.
            if (!view.getDepartGrp().isChecked()) {

                genererFacturePourAbonne(msgBundle, chambre.getAbonnes());
            } else if (view.getDepartGrp().isChecked()) {

                // Gestion des départs groupe
                if (view.getFactureParPers().isChecked()) {
                    if (chambre.getAbonnes().getGroupe() == null || chambre.getAbonnes().getGroupe().trim().equals("")) {
                        genererFacturePourAbonne(msgBundle, chambre.getAbonnes());
                    } else {
                        List<AbonnesRoom> listAbn = abonnesRoomService.getAbonnesRoomParGroupe(chambre
                                        .getAbonnes().getGroupe(), chambre.getEtablissement().getCompteur());
                        Iterator iterator = listAbn.iterator();
                        while (iterator.hasNext()) {
                            AbonnesRoom abonnesRoom = (AbonnesRoom) iterator.next();
                            genererFacturePourAbonne(msgBundle, abonnesRoom);
                        }
                    }
                } else {
                    genererFacturePourGroupe(msgBundle, chambre.getAbonnes());
                }
            }

            // Rebinds the grid after generation so the new editions are shown.
            editions.getView().getGrid().dataBind();
        } catch (Exception e) {
            // Any failure, including one partway through the member loop, is reported through the
            // grid's message area.
            ExceptionHandler.gestionExceptionGrid(e, view, msg);
        }
    }

    /**
     * Recalcul l'acompte et le credit d'un abonnement
     * @param abn
     */
    private void recalculAcompteCreditAbonne(AbonnesRoom abn) {

        // The deposit is the sum of cash amounts of type TYPE_ACTION_ACOMPTE_TEL, and the credit
        // is the sum for TYPE_ACTION_AVANCE_ETABLISSEMENT. A null sum becomes 0.0.
        Double newAcompte = caisseService.getCaisseSommeMontantParAbonneIdEtTypeAction(abn
                        .getCompteur(), Caisse.TYPE_ACTION_ACOMPTE_TEL);
        Double newCredit = caisseService.getCaisseSommeMontantParAbonneIdEtTypeAction(abn
                        .getCompteur(), Caisse.TYPE_ACTION_AVANCE_ETABLISSEMENT);

        if (newAcompte != null) {
            abn.setAcompte(newAcompte);
        } else {
            abn.setAcompte(0.0);
        }

        if (newCredit != null) {
            abn.setCredit(newCredit);
        } else {
            abn.setCredit(0.0);
        }

        // Both recomputed values are persisted on the subscriber.
        abonnesRoomService.mergeAbonnesRoom(abn);
    }

    /**
     * Génère la facture pour un groupe
     *
     * @param msgBundle la clef ResourceBundle dans le conteneur de bean du faces context
     * @param abonnes les abonnés pour qui la facture est à générer
     */
    private void genererFacturePourGroupe(ResourceBundle msgBundle, AbonnesRoom abonnes) throws TorvavelException {

        Chambre chambre = abonnesRoomService.getChambresOuCabinesOccupeesParAbonnes(abonnes
                        .getCompteur());

        // Gestion du masquage du numéro de la chambre
        Integer masquage = masquage();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Masquage", masquage);

        // Gestion des dates de la chambre
        Date dateDeb = getDateAbonneDeb();
        // The end date comes from the view and is adjusted in place by
        // formaterDaterPourGenerationFacture.
        Date dateFin = (Date) view.getFactureDateFin().getValue();
        dateDeb = formaterDaterPourGenerationFacture(dateDeb, dateFin);

        // Recalcul du remboursement de la restauration pour les périodes intermédiaires et départ des abonnés
		// pour le groupe
        recalculRemboursementParAbonnesGroupe(chambre.getAbonnes().getGroupe(), chambre.getEtablissement()
                        .getCompteur(), dateFin, new Date());

        //Cas prestations optionnelles
        parameters.put("acquittementTv", view.getAcquittementTv().isChecked() ? 1 : 0);
        parameters.put("acquittementWiFi", view.getAcquittementWiFi().isChecked() ? 1 : 0);

        parameters.put("DateFin", dateFin);
        parameters.put("DateDeb", dateDeb);

        //Gestion de la devise
        String idDeviseStr = (String) view.getDevises().getValue();
        parameters.put("IDDEVISE", idDeviseStr);

        //Gestion de la TVA
        Pargen pargen = pargenService.getPargen();
        parameters.put("TVA", pargen.getTva());

        Editionfacture edition = null;

        // Nettoyage des éditions du groupe : seule la première est conservée, les autres sont supprimées
        List<Editionfacture> l = editionService.getListEditionFactureParGroupe(
                        abonnes.getGroupe(), abonnes.getIdetablissement());

        int i = 0;
        Iterator iterator = l.iterator();
        while (iterator.hasNext()) {
            Editionfacture editionfacture = (Editionfacture) iterator.next();
            // The first edition returned is kept for reuse and every other edition of the group is
            // deleted, so at most one remains afterwards.
            if (i == 0) {
                edition = editionfacture;
            } else {
                editionService.supprimerEditionFacture(editionfacture);
            }
            ++i;
        }

        boolean remplace = false;
        Integer numFacture = null;
        // A reused edition keeps its invoice number. A new number is drawn only when no edition
        // exists, and is set on the edition only in that case.
        if (edition != null) {
            remplace = true;
            numFacture = edition.getFacture();
        } else {
            edition = new Editionfacture();
            numFacture = etablissementService.getProchainNumeroFacture(chambre.getEtablissement()
                            .getCompteur());
        }
        // The number must be known before runPDF, because the report receives it as NUM_FACTURE.
        parameters.put("NUM_FACTURE", numFacture);

        FactureGroupe f = new FactureGroupe(msgBundle, RequestAnalyser.getGeneral(), chambre
                .getEtablissement(), abonnes, chambre, ticketRoomService, coutfixeService,
                        caisseService, devisesService, edition, RequestAnalyser.getLocale());

        parameters.put("FACTURE_DETAILLE", view.getFactureDetails().isChecked());
        f.runPDF(RequestAnalyser.getServletContext(), baos, parameters);

        // Date1 is the generation time. For a group, the name holds the group name and the first
        // name is empty.
        edition.setDate1(new Timestamp(new Date().getTime()));
        edition.setImage(baos.toByteArray());
        edition.setIdabonnes(chambre.getAbonnes().getCompteur());
        edition.setGroupe(chambre.getAbonnes().getGroupe());
        edition.setDateDeb(new Timestamp(dateDeb.getTime()));
        edition.setDateFin(new Timestamp(dateFin.getTime()));
        edition.setModepaiement(modePaiement);
        edition.setNom(abonnes.getGroupe());
        edition.setPrenom("");
        edition.setIdetablissement(chambre.getEtablissement().getCompteur());

        if (remplace) {
            editionService.mergeEditionFacture(edition); // Modifie l'edition réutiliser
        } else {
            edition.setFacture(numFacture);
            editionService.saveEditionFacture(edition); // nouvelle edition
        }
    }

    /**
     * Formate la date de la facture pour la génération
     *
     * @param dateDeb date de debut
     * @param dateFin date de la fin
     * @return date debut formatée
     */
    private Date formaterDaterPourGenerationFacture(Date dateDeb, Date dateFin) {

        // Both dates are changed in place; dateFin is the caller's object and only the start is
        // returned, since it may be a new Date when none was found.
        Date dateDebUser = (Date) view.getFactureDateDeb().getValue();
        // The start date never moves later than the oldest cost date from getDateAbonneDeb. If the
        // user's start is on or before it, or no cost date exists, the user's date is taken;
        // otherwise the cost date is kept, written back to the screen, and a warning is shown.
        // Example: oldest cost 3 March, user picks 5 March, so the invoice starts 3 March; user
        // picks 1 March, so it starts 1 March.
        if (dateDeb == null || !dateDebUser.after(dateDeb)) {
            if (dateDeb == null) {
                dateDeb = new Date();
            }
            // The date object returned by the service is overwritten rather than replaced.
            dateDeb.setTime(dateDebUser.getTime());
        } else {
            view.getFactureDateDeb().setValue(dateDeb); //On met a jour l'IHM
            view.ajouterMessage(
                    (String) msg.get("AVERTISSEMENT_CHAMBRE_GENERATION_FACTURE_DATE_DEB_MODIFIER"),
                    "/resources/images/Information24.png");
        }

        // An end before the start is raised to the start, then moved to end of day below. Example:
        // start 5 March 10:00 and end 4 March give an end on 5 March.
        if (dateFin.before(dateDeb)) {
            dateFin.setTime(dateDeb.getTime());
        }

        //On positionne à la fin de journée
        dateFin.setTime(DateUtil.formaterHeureEnFinDeJournee(dateFin).getTime());

        return dateDeb;
    }

    /**
     * Gestion du masquage du numero de chambre
     * @return 0 si le numéro n'est pas masqué, 1 sinon
     */
    private int masquage() {

        // Defaults to 1, masked. It becomes 0 only when the screen's checkbox exists, its
        // controller reports maskable, and the box is unchecked.
        Integer masquage = 1;
        CheckBox chkBox = null;
        boolean isMaskable = false;
        // CHAMBRES reads the room-screen bean; any other screen reads the cabin bean.
        if (ECRAN == Ecrans.CHAMBRES) {
            CommunicationsChambreController commChaController = (CommunicationsChambreController) RequestAnalyser
                    .getBeanFromFacesContext("communicationsChaOccBean");
            chkBox = ((CommunicationsChambreView) commChaController.getView()).getCheckBoxCacheNumero();
            isMaskable = commChaController.isMaskable();
        } else {
            CommunicationsChambreController commCabController = (CommunicationsChambreController) RequestAnalyser
                    .getBeanFromFacesContext("communicationsCabOccBean");
            chkBox = ((CommunicationsChambreView) commCabController.getView()).getCheckBoxCacheNumero();
            isMaskable = commCabController.isMaskable();
        }

        if (chkBox != null && isMaskable && !chkBox.isChecked()) {
            masquage = 0;
        }

        return masquage;
    }

    /**
     * Recalcul le remboursement de la restauration pour les périodes intermédiaires et départ des abonnés
     *
     * @param abonnes abonnement à recalculer
     * @param deb
     * @param fin
     */
    private void recalculRemboursementParAbonnesRoom(AbonnesRoom abonnes, Date deb, Date fin) {

        // With AUCUNE the given dates are ignored and null is passed for both bounds.
        if (view.getPeriodes().getValue().equals(Periodes.AUCUNE)) {
            coutfixeService.calculRemboursementForfaitPourFactureParAbonneroomId(abonnes.getCompteur(),
                    optionJourneeForfaitEntameeEstDue, optionPremierForfaitNonRembourse, null,
                    null);
        } else {
            coutfixeService.calculRemboursementForfaitPourFactureParAbonneroomId(abonnes.getCompteur(),
                    optionJourneeForfaitEntameeEstDue, optionPremierForfaitNonRembourse, deb, fin);
        }
    }

    /**
     * Recalcul le remboursement de la restauration pour les périodes intermédiaires et départ des abonnés
     *
     * @param groupe groupe à recalculer
     * @param idEtab identifiant de l'établissement
     * @param deb
     * @param fin
     */
    private void recalculRemboursementParAbonnesGroupe(String groupe, Integer idEtab, Date deb, Date fin) {

        // Same rule as the single-subscriber case, applied to every subscriber of the group in the
        // establishment.
        if (view.getPeriodes().getValue().equals(Periodes.AUCUNE)) {
            coutfixeService.calculRemboursementForfaitPourFactureParAbonneroomGroupeEtEtablissement(groupe, idEtab,
                    optionJourneeForfaitEntameeEstDue, optionPremierForfaitNonRembourse, null,
                    null);
        } else {
            coutfixeService.calculRemboursementForfaitPourFactureParAbonneroomGroupeEtEtablissement(groupe, idEtab,
                    optionJourneeForfaitEntameeEstDue, optionPremierForfaitNonRembourse, deb, fin);
        }
    }

    /**
     * Génére la facture d'un abonné
     *
     * @param msgBundle la clef ResourceBundle dans le conteneur de bean du faces context
     * @param abonnes l'abonné en question
     * @throws Exception
     */
    private void genererFacturePourAbonne(ResourceBundle msgBundle, AbonnesRoom abonnes) throws Exception {

        Date now = new Date();

        Chambre chambre = abonnesRoomService.getChambresOuCabinesOccupeesParAbonnes(abonnes
                        .getCompteur());

        CommunicationsChambreController commController = (CommunicationsChambreController) RequestAnalyser
                .getBeanFromFacesContext("communicationsChaOccBean");

        // Gestion du masquage du numéro de la chambre
        Integer masquage = masquage();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Masquage", masquage);

        // Gestion des dates de la chambre
        Date dateDeb = getDateAbonneDeb(false);
        Date dateFin = (Date) view.getFactureDateFin().getValue();

        // Dates are normalised before the refund recalculation and before they go into the report
        // parameters.
        dateDeb = formaterDaterPourGenerationFacture(dateDeb, dateFin);

        // Recalcul du remboursement de la restauration pour les périodes intermédiaires et départ des abonnés
		recalculRemboursementParAbonnesRoom(abonnes, dateFin, now);

        parameters.put("DateFin", dateFin);
        parameters.put("DateDeb", dateDeb);

        //Gestion de la devise
        String idDeviseStr = (String) view.getDevises().getValue();
        parameters.put("IDDEVISE", idDeviseStr);

        //Gestion de la TVA
        Pargen pargen = pargenService.getPargen();
        parameters.put("TVA", pargen.getTva());

        Editionfacture edition = null;
        // The subscriber's existing edition is reused if there is one; otherwise a new one is
        // created with a fresh number.
        edition = editionService.getEditionFactureParAbonnes(abonnes.getCompteur());

        boolean remplace = false;
        Integer numFacture = null;

        if (edition != null) {
            remplace = true;
            numFacture = edition.getFacture();
        } else {
            edition = new Editionfacture();
            numFacture = etablissementService.getProchainNumeroFacture(chambre.getEtablissement()
                            .getCompteur());
        }
        parameters.put("NUM_FACTURE", numFacture);

        Facture f = new Facture(msgBundle, RequestAnalyser.getGeneral(), chambre
                .getEtablissement(), abonnes, chambre, ticketRoomService, coutfixeService,
                        caisseService, devisesService, edition, serviceNiveau, RequestAnalyser
                        .getLocale());

        parameters.put("FACTURE_DETAILLE", view.getFactureDetails().isChecked());

        // Each flag stays 0 unless its checkbox exists and is checked. They are passed to runPDF
        // directly, not through the parameters map.
        Integer acquittementTv = 0;
        Integer acquittementWiFi = 0;

        if (view != null && view.getAcquittementTv() != null) {
            acquittementTv = view.getAcquittementTv().isChecked() ? 1 : 0;
        }

        if (view != null && view.getAcquittementWiFi() != null) {
            acquittementWiFi = view.getAcquittementWiFi().isChecked() ? 1 : 0;
        }

        f.runPDF(RequestAnalyser.getServletContext(), baos, parameters, acquittementTv, acquittementWiFi);

        edition.setDate1(new Timestamp(new Date().getTime()));
        edition.setImage(baos.toByteArray());
        edition.setIdabonnes(chambre.getAbonnes().getCompteur());
        edition.setGroupe(chambre.getAbonnes().getGroupe());
        edition.setDateDeb(new Timestamp(dateDeb.getTime()));
        edition.setDateFin(new Timestamp(dateFin.getTime()));
        edition.setModepaiement(modePaiement);
        edition.setNom(abonnes.getNom());
        edition.setPrenom(abonnes.getPrenom());
        edition.setIdetablissement(chambre.getEtablissement().getCompteur());

        if (remplace) {
            editionService.mergeEditionFacture(edition); // Modifie l'edition réutiliser

        } else {
            edition.setFacture(numFacture);
            editionService.saveEditionFacture(edition); // nouvelle edition
        }
    }

    /**
     * Réalise la facturation.
     * <ul>
     * <br>Principe :
     * <li>Effectue la facturation de chaque abonné.</li>
     * </ul>
     *
     *
     * @return Résultat pour la navigation
     */
    public String departAction() {

        // Three cases, chosen by the grid's group flag and the per-person checkbox.
        if (editions.isGroupe() && view.getFactureParPers().isChecked()) {

            // Facturation des abonnes d'un groupe sélectionné
            List<EditionfactureIHM> list = editions.getDataGrid();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                EditionfactureIHM editionfactureIHM = (EditionfactureIHM) iterator.next();
                Editionfacture edition = editionfactureIHM.getEdition();

                facturation(edition, true, false);

                // After invoicing, the subscriber is reloaded by id and its deposit and credit are
                // recomputed.
                AbonnesRoom abn = abonnesRoomService.getAbonnesRoomParId(edition.getIdabonnes());

                recalculAcompteCreditAbonne(abn);
            }
        } else if (editions.isGroupe() && !view.getFactureParPers().isChecked()) {

            // Facturation d'un groupe sélectionné
            List<AbonnesRoom> abonnes = abonnesRoomService.getAbonnesRoomParGroupe(chambre
                    .getAbonnes().getGroupe(), chambre.getEtablissement().getCompteur());

            Editionfacture ed = null;
            List<EditionfactureIHM> list = editions.getDataGrid();
            Iterator iterator = list.iterator();
            // Only the first edition of the grid is used; a group invoice has a single shared
            // edition.
            if (iterator.hasNext()) {
                EditionfactureIHM editionfactureIHM = (EditionfactureIHM) iterator.next();
                Editionfacture edition = editionfactureIHM.getEdition();

                //Transmission de l'édition qui servira à la fiche de départ
                ed = edition;
            }

            Iterator iterator1 = abonnes.iterator();
            while (iterator1.hasNext()) {
                AbonnesRoom abonnesRoom = (AbonnesRoom) iterator1.next();

                Chambre ch = chambreService.getChambreOuCabineParIdAbonne(abonnesRoom.getCompteur());

                // The same edition is reused for every member: its room, names and subscriber id
                // are overwritten and merged before each invoicing call.
                ed.setChambre(ch.getChambre());
                ed.setNom(abonnesRoom.getNom());
                ed.setPrenom(abonnesRoom.getPrenom());
                ed.setIdabonnes(abonnesRoom.getCompteur());
                editionService.mergeEditionFacture(ed);

                // Only the last member is invoiced with suppressionEdition true, so the shared
                // edition is passed as kept for every earlier member.
                if (iterator1.hasNext()) {
                    facturation(ed, false, true);
                }
                else {
                    facturation(ed, true, true);
                }

                recalculAcompteCreditAbonne(abonnesRoom);
            }
        } else {
            // Facturation d'un seul abonné
            List<EditionfactureIHM> list = editions.getDataGrid();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                EditionfactureIHM editionfactureIHM = (EditionfactureIHM) iterator.next();
                Editionfacture edition = editionfactureIHM.getEdition();

                facturation(edition, true, false);

                AbonnesRoom abn = abonnesRoomService.getAbonnesRoomParId(edition.getIdabonnes());

                recalculAcompteCreditAbonne(abn);
            }
        }

        // AUCUNE returns the departure outcome. Other periods tell the deposit bean to reload its
        // subscriber and return the intermediate outcome.
        if (view.getPeriodes().getValue().equals(Periodes.AUCUNE)) {
            return "depart ok";
        } else {
            AcompteTelController acompteTelChaOccBean = (AcompteTelController) RequestAnalyser
                    .getBeanFromFacesContext("acompteTelChaOccBean");
            acompteTelChaOccBean.setMajObjetAbonne(true);

            return "intermediaire ok";
        }
    }

    private void facturation(Editionfacture edition, boolean suppressionEdition, boolean groupe) {

        // Mise à jour du mode de paiement
        modePaiement = view.getModePaiementSelectionner();

        // Period AUCUNE is a full departure with automatic commands and the departure sheet. Any
        // other period produces an intermediate invoice, always with the group flag false.
        if (view.getPeriodes().getValue().equals(Periodes.AUCUNE)) {

            // Récupération de la chambre ou de la cabine de l'abonnés
            Chambre ch = chambreService.getChambreOuCabineParIdAbonne(edition.getIdabonnes());

            // On recherche le sdaObj
            Sda sdaObj = sdaService.getSdaParIdChambre(ch.getCompteur());

            // Autocommande de départ de l'abonné avec mise à jour de l'annuaire
            autocommandeService.cdeDepartAbonneAvecMajAnnuaire(ch);

            // Hors cabine : désactivation de la TV et suppression du compte WiFi
            if (!ch.isCabine()) {
                autocommandetvService.setAutocommandetvActivation(ch, false);
                autocommandewifiService.setAutocommandewifiSupprimerCompte(ch);
            }

            // On effectue la facture, la fiche de départ et l'annuaire
            try {
                // Without an Sda for the room, a null number and code are passed.
                if (sdaObj != null) {
                    factureService.facturationEtDepartAbonnes(sdaObj.getSda(), sdaObj.getCode(), ch,
                            edition.getCompteur(), RequestAnalyser.getUserLogin(), modePaiement,
                            suppressionEdition, groupe);
                } else {
                    factureService.facturationEtDepartAbonnes(null, null, ch, edition.getCompteur(),
                            RequestAnalyser.getUserLogin(), modePaiement, suppressionEdition, groupe);
                }

            } catch (TorvavelException e) {
                Logger.createJournalErreur(e.getMessage(),
                        "ERREUR_FACTURATION_EDITION_NULL", e);
                throw new IllegalStateException(e);

            }

        } else {

            // Récupération de la chambre ou de la cabine de l'abonnés
            Chambre ch = chambreService.getChambreOuCabineParIdAbonne(edition.getIdabonnes());

            // On recherche le sdaObj
            Sda sdaObj = sdaService.getSdaParIdChambre(ch.getCompteur());

            // On effectue la facture
            try {
                if (sdaObj != null) {
                    factureService.facturationIntermediaire(sdaObj.getSda(), sdaObj.getCode(), ch,
                            edition.getCompteur(), RequestAnalyser.getUserLogin(), modePaiement,
                            suppressionEdition, false);
                } else {
                    factureService.facturationIntermediaire(null, null, ch, edition.getCompteur(),
                            RequestAnalyser.getUserLogin(), modePaiement, suppressionEdition, false);
                }

            } catch (TorvavelException e) {
                Logger.createJournalErreur(e.getMessage(),
                        "ERREUR_FACTURATION_EDITION_NULL", e);
                throw new IllegalStateException(e);

            }
        }
    }

    /**
     * Evenement de période de facturation.
     * <ul>
     * <br>Principes :
     * <li>Positionnement des dates de début et de fin de la période de facturation.</li>
     * <li>Désactive les dates si la période est AUCUNE ou TOUTES.</li>
     * </ul>
     *
     * @param event Evènement de changement de période de facturation.
     */
    public void onChangePeriodes(ValueChangeEvent event) {

        // The period is read from the view, so callers must set the view value first. Dates are
        // enabled here and disabled again only for AUCUNE and TOUTES.
        periode = (Periodes) view.getPeriodes().getValue();
        desactiverPeriodes(false);

        switch (periode) {
        case AUCUNE:
            factureDateDeb = initDateDeb(getDateAbonneDeb());
            factureDateFin = getDateAujourdhuiFin();
            desactiverPeriodes(true);
            break;
        case TOUTES:
            factureDateDeb = initDateDeb(getDateAbonneDeb());
            factureDateFin = getDateAujourdhuiFin();
            desactiverPeriodes(true);
            break;
        case SELON_DATES:
            factureDateDeb = initDateDeb(getDateAbonneDeb());
            // The end is the subscriber's own end date, moved to 23:59:59.999.
            factureDateFin = initDateFin(chambre.getAbonnes().getDatefin());
            break;
        case HIER:
            factureDateDeb = getDateHierDeb();
            factureDateFin = getDateHierFin();
            break;
        case MOIS_DERNIER:
            factureDateDeb = getDateMoisDeb();
            factureDateFin = getDateMoisFin();
            break;
        default:
            break;
        }
        view.getFactureDateDeb().setValue(factureDateDeb);
        view.getFactureDateFin().setValue(factureDateFin);

    }

    /**
     * Evénement sur date de facturation.
     * <ul>
     * <br>Principes :
     * <li>Recherche la date de début du coût le plus ancien.</li>
     * </ul>
     *
     * @param event Evénement sur date de facturation.
     */
    public void initFactureDateDeb(ValueChangeEvent event) {

        Date date = getDateAbonneDeb();
        factureDateDeb = initDateDeb(date);
        view.getFactureDateDeb().setValue(factureDateDeb);
    }

    /**
     * Evénement départ groupe.
     * <ul>
     * <br>Principes :
     * <li>Positionnement de la date de début si période AUCUNE ou TOUTES.</li>
     * </ul>
     *
     * @param event Evénement départ groupe.
     */
    public void onChangeDepartGrp(ValueChangeEvent event) {
        // Toggles the stored flag whatever the event's new value and pushes it to the checkbox.
        // For AUCUNE and TOUTES the start is recomputed, because the oldest cost date depends on
        // the group checkbox.
        if (isDepartGrp()) {
            departGrp = false;
        } else {
            departGrp = true;
        }
        view.getDepartGrp().setChecked(departGrp);

        if (periode == Periodes.AUCUNE || periode == Periodes.TOUTES) {
            initFactureDateDeb(null);
        }
    }

    /**
     * Recherche la date du coût le plus ancien de l'abonné.
     *
     * @return Date du coût le plus ancien de l'abonné
     */
    public Date getDateAbonneDeb() {
        return getDateAbonneDeb(true);
    }

    /**
     * Recherche la date du coût le plus ancien de l'abonné.
     *
     * @param prendreEnCompteLaDateArriveAbonne
     * @return Date du coût le plus ancien de l'abonné
     */
    public Date getDateAbonneDeb(boolean prendreEnCompteLaDateArriveAbonne) {

        // Group scope is taken from the view checkbox, not from departGrp.
        Date date = factureService.getDatePlusVieuxCoutAbonne(chambre, view.getDepartGrp()
                .isChecked(), prendreEnCompteLaDateArriveAbonne);

        return date;
    }

    private void calculerSommeARegler() {}

    /**
     * Retourne la date de début pour la période du jour.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date du jour.</li>
     * </ul>
     *
     * @return Date de début de période.
     */
    private Date getDateAujourdhuiDeb() {
        return initDateDeb(new Date());
    }

    /**
     * Retourne la date de fin pour la période du jour.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date du jour.</li>
     * </ul>
     *
     * @return Date de fin de période.
     */
    private Date getDateAujourdhuiFin() {
        return initDateFin(new Date());
    }

    /**
     * Retourne la date de début pour la période dite des dates.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date de début de l'abonné.</li>
     * </ul>
     *
     * @return Date de début de période.
     */
    private Date getDateDebAbonnes() {
        return initDateDeb(chambre.getAbonnes().getDatedeb());
    }

    /**
     * Retourne la date de fin pour la période dite des dates.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date du départ de l'abonné.</li>
     * </ul>
     *
     * @return Date de fin de période.
     */
    private Date getDateFinAbonnes() {
        return initDateFin(chambre.getAbonnes().getDatefin());
    }

    /**
     * Retourne la date de début pour la période dite d'hier.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date d'hier.</li>
     * </ul>
     *
     * @return Date de début de période.
     */
    private Date getDateHierDeb() {

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);
        // Calendar.add carries into month and year, so on 1 January this gives 31 December
        // 00:00:00.000 of the previous year.
        gc.add(GregorianCalendar.DAY_OF_YEAR, -1);

        return gc.getTime();
    }

    /**
     * Retourne la date de fin pour la période dite d'hier.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la date de fin d'hier.</li>
     * </ul>
     *
     * @return Date de fin de période.
     */
    private Date getDateHierFin() {

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
        gc.set(GregorianCalendar.MINUTE, 59);
        gc.set(GregorianCalendar.SECOND, 59);
        gc.set(GregorianCalendar.MILLISECOND, 999);
        // Same shift as getDateHierDeb, giving 23:59:59.999 of yesterday.
        gc.add(GregorianCalendar.DAY_OF_YEAR, -1);

        return gc.getTime();
    }

    /**
     * Retourne la date de début pour la période dite du dernier mois.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la première date du mois dernier.</li>
     * </ul>
     *
     * @return Date de début de période.
     */
    private Date getDateMoisDeb() {

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);
        // The month is stepped back before the day is set, so the day range is the previous
        // month's. Example: on 31 March, adding -1 month gives the last day of February, then day
        // 1 gives 1 February 00:00:00.000.
        gc.add(GregorianCalendar.MONTH, -1);

        int joursMin = gc.getActualMinimum(GregorianCalendar.DAY_OF_MONTH);
        gc.set(GregorianCalendar.DAY_OF_MONTH, joursMin);

        return gc.getTime();
    }

    /**
     * Retourne la date de fin pour la période dite du dernier mois.
     * <ul>
     * <br>Principe :
     * <li>La date correspond à la dernière date du mois dernier.</li>
     * </ul>
     *
     * @return Date de fin de période.
     */
    private Date getDateMoisFin() {

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
        gc.set(GregorianCalendar.MINUTE, 59);
        gc.set(GregorianCalendar.SECOND, 59);
        gc.set(GregorianCalendar.MILLISECOND, 999);
        gc.add(GregorianCalendar.MONTH, -1);

        // Example: on 15 March of a non-leap year this gives 28 February 23:59:59.999; on 15
        // January it gives 31 December of the previous year.
        int joursMax = gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        gc.set(GregorianCalendar.DAY_OF_MONTH, joursMax);

        return gc.getTime();
    }

    /**
     * Positionne les heures des dates au maximum.
     * @param date Date a positionné.
     *
     * @return Elément de date avec des heures haute.
     */
    private Date initDateFin(Date date) {

        // Keeps the day and sets 23:59:59.999 in the JVM default time zone.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);

        gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
        gc.set(GregorianCalendar.MINUTE, 59);
        gc.set(GregorianCalendar.SECOND, 59);
        gc.set(GregorianCalendar.MILLISECOND, 999);

        return gc.getTime();
    }

    /**
     * Positionne les heures des dates au minimum.
     * @param date Date a positionné.
     *
     * @return Elément de date avec des heures basse.
     */
    private Date initDateDeb(Date date) {

        // Keeps the day and sets 00:00:00.000 in the JVM default time zone.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);

        gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);

        return gc.getTime();
    }

    public String getLibBoutonDepart() {

        // Any period other than AUCUNE labels the button as a validation rather than a departure.
        if (periode != Periodes.AUCUNE) {
            return (String) msg.get("LIBELLE_BOUTON_VALIDER");
        } else {
            return (String) msg.get("LIBELLE_BOUTON_DEPART");
        }
    }

    //******************************************************************************************************************
    //************************************************GETTER SETTER*****************************************************
    //******************************************************************************************************************
    public FacturationView getView() {
        return view;
    }

    public void setView(FacturationView view) {
        this.view = view;
    }

    public FacturationModel getModel() {
        return model;
    }

    public void setModel(FacturationModel model) {
        this.model = model;
    }

    public IDevisesService getDevisesService() {
        return devisesService;
    }

    public void setDevisesService(IDevisesService devisesService) {
        this.devisesService = devisesService;
    }

    public Date getFactureDateDeb() {
        return factureDateDeb;
    }

    public void setFactureDateDeb(Date factureDateDeb) {
        this.factureDateDeb = factureDateDeb;
    }

    public Date getFactureDateFin() {
        return factureDateFin;
    }

    public void setFactureDateFin(Date factureDateFin) {
        this.factureDateFin = factureDateFin;
    }

    public Chambre getChambre() {
        return chambre;
    }

    public void setChambre(Chambre chambre) {
        this.chambre = chambre;
    }

    public boolean isOptionTv() {
        // True when TV is off globally, the room has no TV, or the establishment's partv is null
        // or -1; false when no room is loaded.
        if (chambre != null) {
            return !RequestAnalyser.getGeneral().isTv() || !chambre.isAvecTv()
                    || chambre.getEtablissement().getPartv() == null
                    || chambre.getEtablissement().getPartv().intValue() == -1;
        }
        return false;
    }

    public boolean isOptionWiFi() {
        // True when WiFi is off globally or the establishment's parwifi is null or -1. There is no
        // per-room check, unlike TV.
        if (chambre != null) {
            return !RequestAnalyser.getGeneral().isWifi()
                    || chambre.getEtablissement().getParwifi() == null
                    || chambre.getEtablissement().getParwifi().intValue() == -1;
        }
        return false;
    }

    public boolean isDepart() {
        return depart;
    }

    public void setDepart(boolean depart) {
        this.depart = depart;
    }

    public IAutocommandeService getAutocommandeService() {
        return autocommandeService;
    }

    public void setAutocommandeService(IAutocommandeService autocommandeService) {
        this.autocommandeService = autocommandeService;
    }

    public IFactureService getFactureService() {
        return factureService;
    }

    public void setFactureService(IFactureService factureService) {
        this.factureService = factureService;
    }

    public ISdaService getSdaService() {
        return sdaService;
    }

    public void setSdaService(ISdaService sdaService) {
        this.sdaService = sdaService;
    }

    public boolean isDepartGrp() {
        return departGrp;
    }

    public void setDepartGrp(boolean departGrp) {
        this.departGrp = departGrp;
    }

    public ICoutfixeService getCoutfixeService() {
        return coutfixeService;
    }

    public void setCoutfixeService(ICoutfixeService coutfixeService) {
        this.coutfixeService = coutfixeService;
    }

    public String getBoutonDebut() {
        // Built lazily as the enabled button when desactiverPeriodes has not run yet.
        if (boutonDebut == null) {
            boutonDebut = new StringBuilder(
                            "<button type=\"button\" onclick=\"cocher('initFactureDateDeb');\">")
                            .append(msg.get("DEBUT")).append("</button>").toString();
        }
        return boutonDebut;
    }

    public void setBoutonDebut(String boutonDebut) {
        this.boutonDebut = boutonDebut;
    }

    public Periodes getPeriode() {
        return periode;
    }

    public void setPeriode(Periodes periode) {
        this.periode = periode;
    }

    public FacturationEditionsController getEditions() {
        return editions;
    }

    public void setEditions(FacturationEditionsController editions) {
        this.editions = editions;
    }

    public ITicketRoomService getTicketRoomService() {
        return ticketRoomService;
    }

    public void setTicketRoomService(ITicketRoomService ticketRoomService) {
        this.ticketRoomService = ticketRoomService;
    }

    public IEditionfactureService getEditionService() {
        return editionService;
    }

    public void setEditionService(IEditionfactureService editionService) {
        this.editionService = editionService;
    }

    public IEtablissementService getEtablissementService() {
        return etablissementService;
    }

    public void setEtablissementService(IEtablissementService etablissementService) {
        this.etablissementService = etablissementService;
    }

    public IAbonnesRoomService getAbonnesRoomService() {
        return abonnesRoomService;
    }

    public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
        this.abonnesRoomService = abonnesRoomService;
    }

    public IPargenService getPargenService() {
        return pargenService;
    }

    public void setPargenService(IPargenService pargenService) {
        this.pargenService = pargenService;
    }

    public IJdbcService getServiceJdbc() {
        return serviceJdbc;
    }

    public void setServiceJdbc(IJdbcService serviceJdbc) {
        this.serviceJdbc = serviceJdbc;
    }

    public ICaisseService getCaisseService() {
        return caisseService;
    }

    public void setCaisseService(ICaisseService caisseService) {
        this.caisseService = caisseService;
    }

    public String getGroupe() {
        // Follows the view checkbox, not the departGrp field.
        if (view.getDepartGrp().isChecked()) {
            return "groupe";
        } else {
            return "abonnes";
        }
    }

    public IChambreService getChambreService() {
        return chambreService;
    }

    public void setChambreService(IChambreService chambreService) {
        this.chambreService = chambreService;
    }

    public IAutocommandeStatsService getAutocommandeStatsService() {
        return autocommandeStatsService;
    }

    public void setAutocommandeStatsService(IAutocommandeStatsService autocommandeStatsService) {
        this.autocommandeStatsService = autocommandeStatsService;
    }

    public INiveauxService getServiceNiveau() {
        return serviceNiveau;
    }

    public void setServiceNiveau(INiveauxService serviceNiveau) {
        this.serviceNiveau = serviceNiveau;
    }

    public IAutocommandetvService getAutocommandetvService() {
        return autocommandetvService;
    }

    public void setAutocommandetvService(IAutocommandetvService autocommandetvService) {
        this.autocommandetvService = autocommandetvService;
    }

	public IAutocommandewifiService getAutocommandewifiService() {
		return autocommandewifiService;
	}

	public void setAutocommandewifiService(
			IAutocommandewifiService autocommandewifiService) {
		this.autocommandewifiService = autocommandewifiService;
	}


    //******************************************************************************************************************
    //******************************************CLASSES MEMBRES*********************************************************
    //******************************************************************************************************************
    public enum Ecrans {
        CHAMBRES, CABINES;
    }


    public enum Periodes {

        /**
         * Each valeur matches an establishment period code read by getPeriodeParValeur.
         */
        AUCUNE(0), TOUTES(1), SELON_DATES(2), HIER(3), MOIS_DERNIER(4);

        private int valeur;

        Periodes(int valeur) {
            this.valeur = valeur;
        }

        public int getValeur() {
            return valeur;
        }
    }
}
