package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.DateFormat;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * @description Classe Controller Metier assurant
 *              l'interface entre la vue et Class Model
 * 
 * 
 */
public class TopController {

    /**
     * This method is empty and the class does nothing when run on its own.
     */
    public static void main(String[] args) {

    }

    // bundle du fichier internationalisé
    private JsfResourceBundle msg = null;

    /**
     * This is set through setServiceGeneral, and only getIconeUrlTopAcceuil reads it.
     */
    private IGeneralService serviceGeneral;

    public TopController() {

        // recuperation du bundle resource
        msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
    }

    /**
     * Récupération de l'icone à afficher sur la page accueil en fonction du
     * produit
     * 
     * @return url de l'icone
     */
    public String getIconeUrlTopAcceuil() {

        General general = null;
        if (serviceGeneral != null) {
            // The COURANTE data source is selected before the query. The choice is held in
            // BDDContextHolder and is not passed to the service.
            BDDContextHolder.setCustomerType(BDDType.COURANTE);
            general = serviceGeneral.getFisrtGeneral();
        }
        if (general == null)
            return "/resources/images/visualtaxepro2.png";
        // The first matching test wins, and each demo flag is tested before its full-product flag.
        // Reordering these tests changes which image a demo install gets.
        if (general.isProduitVtpSipDemo())
            return "/resources/images/visualtaxepro5.png";
        if (general.isProduitVtpSip())
            return "/resources/images/visualtaxepro6.png";
        if (general.isProduitVtpDemo())
            return "/resources/images/visualtaxepro1.png";
        if (general.isProduitVtp())
            return "/resources/images/visualtaxepro2.png";
        if (general.isProduitVtpExpressDemo())
            return "/resources/images/visualtaxepro3.png";
        if (general.isProduitVtpExpress())
            return "/resources/images/visualtaxepro4.png";
        // Any product not matched above gets the same image as the plain VTP product.
        return "/resources/images/visualtaxepro2.png";

    }

    /**
     * Récupération de l'identifiant de l'utilisateur demandeur
     * 
     * @return nom de l'utilisateur suivi de la date de création de la session
     */
    public String getIdentifiant() {

        Motpasse user = RequestAnalyser.getUserLogin();
        Date date = null;
        String dateMsg = "";

        // getSession(false) never creates a session. Without a session, the date part stays empty.
        HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        if (session != null) {

            date = new Date(session.getCreationTime());

            // This is a long date and a medium time in the request locale, built from the session
            // creation time rather than the current time.
            dateMsg = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, RequestAnalyser.getLocale())
                    .format(date);
        }
        if (user != null) {
            String nom = user.getNom();

            return nom + (dateMsg != null ? " (" + dateMsg + ")" : "");
        }
        // When no user is logged in, the identifier is an empty string.
        return "";
    }

    /**
     * Style d'affichage des onglets : visibles si un utilisateur est connecté,
     * cachés sinon
     * 
     * @return style css
     */
    public String getDisplayStyle() {
        Motpasse user = RequestAnalyser.getUserLogin();
        if (user != null) {
            // An empty style leaves the tabs with their default display.
            return "";
        }
        return "display:none";
    }

    /**
     * Permet de se déconnecter de l'application
     * 
     * @return
     */
    public String seDeconnecter() {
        // Passing false avoids creating a session only to invalidate it straight away.
        HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        if (session != null) {
            session.invalidate();
        }
        // This string is the JSF navigation outcome of the action.
        return "ok";

    }

    /**
     * Droit sur l'affichage de la fenetre de configuration
     * 
     * @return toujours true
     */
    public boolean droitConf() {
        return true;
    }

    /**
     * si l'utilisateur a le droit d'acceder à l'onglet configuration de
     * l'application on affiche la fenetre sinon on l'affiche pas
     * 
     * @return true affiche si fenetre de configuration fichier d'apllication
     *         sinon false
     */
    public String getIsProfilConf() {

        // The page gets the strings "true" or "false". getClassConf must test the same profile
        // value 1L so that the tab and its icon agree.
        if (isAccesAppAutoriser(1L)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * gère la classe css pour le logo d'accès au configuration
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassConf() {

        // A class name ending in D is the greyed-out style used when access is refused.
        if (isAccesAppAutoriser(1L)) {
            return "loggerConfigurateur";
        } else {
            return "loggerConfigurateurD";
        }
    }

    /**
     * si l'utilisateur a le droit d'acceder à l'onglet gestion des annuaire de
     * l'application on affiche la fenetre sinon on l'affiche pas
     * 
     * @return true affiche si fenetre de configuration fichier d'apllication
     *         sinon false
     */
    public String getIsProfilAnnuaire() {

        // This uses the same profile value 128 as getClassAnnuaire. Change both together.
        if (isAccesAppAutoriser(128L)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * gère la classe css pour le logo d'accès à l'annuiare
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassAnnuaire() {

        if (isAccesAppAutoriser(128L)) {
            return "loggerAnnuaire";
        } else {
            return "loggerAnnuaireD";
        }
    }

    /**
     * si l'utilisateur a le droit d'acceder à l'onglet Analyseur de l'
     * application on affiche la fenetre sinon on l'affiche pas
     * 
     * @return true affiche si fenetre de configuration fichier d'apllication
     *         sinon false
     */
    public String getIsProfilAnalyseur() {

        General g = RequestAnalyser.getGeneral();

        // With no General, or when traffic is SIP only, the tab is refused whatever the user's
        // rights are.
        if (g != null && !g.isTraficSIPOnly()) {
            if (isAccesAppAutoriser(1024L))
                return "true";
            else
                return "false";
        }

        return "false";
    }

    public boolean isRenderedAnalyseur() {

        General g = RequestAnalyser.getGeneral();

        // The analyser is hidden only for the two SIP products. With no General it stays rendered.
        if (g != null && (g.isProduitVtpSip() || g.isProduitVtpSipDemo())) {
            return false;
        }
        return true;
    }

    public boolean isRenderedChambre() {
        General g = RequestAnalyser.getGeneral();

        // This applies the same SIP-product test as isRenderedAnalyseur, so both stay hidden
        // together.
        if (g != null && (g.isProduitVtpSip() || g.isProduitVtpSipDemo())) {
            return false;
        }
        return true;
    }

    /**
     * gère la classe css pour le logo d'accès à l'analyseur
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassAnalyseur() {

        General g = RequestAnalyser.getGeneral();

        // This follows getIsProfilAnalyseur: with no General or SIP-only traffic, the icon is
        // always greyed.
        if (g != null && !g.isTraficSIPOnly()) {
            if (isAccesAppAutoriser(1024L))
                return "loggerAnalyseur";
            else
                return "loggerAnalyseurD";
        }
        return "loggerAnalyseurD";
    }

    /**
     * gère la classe css pour le logo d'accès à l'onglet SIP
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassSip() {
        General g = RequestAnalyser.getGeneral();

        // This needs both the QoS expert option and profile 16777216. getIsProfilSip applies the
        // same two tests.
        if (g != null && g.isQosExpert()) {
            if (isAccesAppAutoriser(16777216L))
                return "loggerSip";
        }
        return "loggerSipD";
    }

    /**
     * si l'utilisateur a le droit d'acceder à l'onglet Générateur trafic de l'
     * application on affiche la fenetre sinon on l'affiche pas
     * 
     * @return true affiche si fenetre de configuration fichier d'apllication
     *         sinon false
     */
    public String getIsProfilGenerateur() {

        // This uses the same profile value 4096 as getClassGenerateur.
        if (isAccesAppAutoriser(4096L)) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * gère la classe css pour le logo d'accès au générateur de trafic
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassGenerateur() {

        if (isAccesAppAutoriser(4096L)) {
            return "loggerGenerateur";
        } else {
            return "loggerGenerateurD";
        }
    }

    /**
     * gère la classe css pour le logo d'accès au documentation d'aide
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassDocHelp() {

        if (isAccesDocHelp()) {
            return "docHelpShow";
        } else {
            return "docHelpHide";
        }
    }

    /**
     * si l'utilisateur a le droit d'acceder à l'onglet Chambres et que l'option
     * chambres est active
     * 
     * @return true affiche si fenetre de configuration fichier d'application
     *         sinon false
     */

    public String getIsProfilChambres() {
        General g = RequestAnalyser.getGeneral();

        // This needs the chambres option and profile 131072. getClassChambres repeats this test
        // and must stay in step.
        if (g != null && g.isChambresOption()) {
            if (isAccesAppAutoriser(131072L))
                return "true";
        }
        return "false";
    }

    public String getIsProfilSip() {
        General g = RequestAnalyser.getGeneral();
        if (g != null && g.isQosExpert()) {
            if (isAccesAppAutoriser(16777216L))
                return "true";
        }

        return "false";

    }

    /**
     * gère la classe css pour le logo d'accès à la fonctionnalité de gestion
     * des chambres
     * 
     * @return css gris si accès non autorisé ou inversement
     */
    public String getClassChambres() {
        General g = RequestAnalyser.getGeneral();

        if (g != null && g.isChambresOption()) {
            if (isAccesAppAutoriser(131072L))
                return "loggerGestionChambres";
        }
        return "loggerGestionChambresDesactiver";
    }

    public boolean isAccesDocHelp() {
        // The L suffix is required because 8589934592 is beyond the int maximum of 2147483647.
        return isAccesAppAutoriser(8589934592L);
    }

    public boolean isAccesTbPublic() {
        // This is also beyond the int range, so it must remain a long literal.
        return isAccesAppAutoriser(34359738368L);
    }

    /**
     * @param profil
     *            à tester
     * @return vrai si l'utilisateur possède se profil, et faux sinon
     */
    private boolean isAccesAppAutoriser(long profil) {

        Motpasse user = RequestAnalyser.getUserLogin();
        // Access is granted unless LoginController reports the profile as missing. How a null user
        // is treated is decided there.
        if (LoginController.isUserNePossedePasLeProfil(user, profil)) {
            return false;
        }
        return true;
    }

    /**
     * @return the serviceGeneral
     */
    public IGeneralService getServiceGeneral() {
        return serviceGeneral;
    }

    /**
     * @param serviceGeneral
     *            the serviceGeneral to set
     */
    public void setServiceGeneral(IGeneralService serviceGeneral) {
        this.serviceGeneral = serviceGeneral;
    }

}
