/*
 * Builds HTML fragments for a restore progress window and drives the stop, restart and checks of
 * the background processes around a restore. getInfoStatusProcessus renders a status table for
 * seven processes, using traduireStatus for each status and getEtape for each restore step.
 * getInfoRestaurationTerminer and getInfoRestaurationErreur build the success and error footers.
 * arretProcessus kills processes through ProcessusFactory, and demarrerProcessus starts them again
 * through the manager proxy. controleRedemmaragePlanificateur and synchronisationTB then check the
 * scheduler; these last checks and arretProcessus mark the given step failed and throw a
 * TorvavelException with an empty message. All methods are static and hold no state between calls.
 */
package com.torvavel.web.jsf.restauration;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

/**
 * Outils techniques pour la restauration.
 */
public class RestaurationOutils {

    /**
     * Returns the StringBuffer itself rather than a String, so the caller can keep appending to
     * it. The output is one fixed status grid followed by a table of restore steps. Each of the
     * seven status ints is rendered by traduireStatus, and the labels and column headers come from
     * msg by key.
     */
    public static StringBuffer getInfoStatusProcessus(String libelleRestauration, int statusManager, int statusCollecteur, int statusTeleCollecteur,
            int statusPlanificateur, int statusRoomService, int statusComEngine, int statusSipService, JsfResourceBundle msg, List<RestaurationEtape> restaurationEtapes) {

        StringBuffer infosProcessus = new StringBuffer();
        // libelleRestauration goes into the grid header exactly as given. The seven rows alternate
        // between igGridRowAlternate and igGridRow and always come in this order: manager,
        // collector, telecollector, planificateur (labelled with the ID_LAB_SUPERVISEUR key), room
        // service, com engine and SIP service.
        infosProcessus.append("<div style=\"width: 450px;\">").append("<div  class=\"igGrid\" style=\"overflow: hidden; width: 100%;\">").append(
                "<table style=\"border: 0px none ; margin: 0px; padding: 0px; width: 100%; empty-cells: show; border-collapse: collapse;\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\">").append(
                "<tbody><tr id=\"\"><th class=\"igGridHeader\" colspan=\"2\">").append(libelleRestauration).append("</th></tr></tbody></table>").append("<div class=\"igGrid\" style=\"overflow: hidden; width: 100%;\">").append(
                "<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"border: 0px none ; margin: 0px; padding: 0px; overflow: hidden; table-layout: fixed; width: 100%; empty-cells: show; border-collapse: collapse;\">").append(
                "<tr>").append("<th style=\"text-align:left;color:#15428B;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_NOM")).append("</th>").append(
                "<th style=\"text-align:center;color:#15428B;\" class=\"igGridColumnHeader\">").append((String) msg.get("PROCESSUS_STATUS_CONNEXION")).append("</th>").append("</tr>").append(
                "<tr class=\"igGridRowAlternate\">").append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_MANAGER")).append("</td>").append(
                "<td style=\"text-align:center;\" class=\"igGridColumn\">").append(traduireStatus(statusManager, msg)).append("</td>").append("</tr>").append("<tr class=\"igGridRow\">").append(
                "<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_COLLECTEUR")).append("</td>").append(
                "<td style=\"text-align:center;\" class=\"igGridColumn\">").append(traduireStatus(statusCollecteur, msg)).append("</td>").append("</tr>").append("<tr class=\"igGridRowAlternate\">").append(
                "<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_TELECOLLECTEUR")).append("</td>").append(
                "<td style=\"text-align:center;\" class=\"igGridColumn\">").append(traduireStatus(statusTeleCollecteur, msg)).append("</td>").append("</tr>").append("<tr  class=\"igGridRow\">").append(
                "<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_SUPERVISEUR")).append("</td>").append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(
                traduireStatus(statusPlanificateur, msg)).append("</td>").append("</tr>").append("<tr class=\"igGridRowAlternate\">").append("<td class=\"igGridColumn\">").append(
                (String) msg.get("ID_LAB_ROOMSERVICE")).append("</td>").append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(
                traduireStatus(statusRoomService, msg)).append("</td>").append("</tr>").append("<tr  class=\"igGridRow\">").append("<td class=\"igGridColumn\">").append(
                (String) msg.get("ID_LAB_COMENGINE")).append("</td>").append("<td style=\"text-align:center;\" class=\"igGridColumn\">").append(traduireStatus(statusComEngine, msg)).append(
                "</td>").append("</tr>").append("<tr  class=\"igGridRowAlternate\">").append("<td class=\"igGridColumn\">").append((String) msg.get("ID_LAB_SIPSERVICE")).append("</td>").append(
                "<td style=\"text-align:center;\" class=\"igGridColumn\">").append(traduireStatus(statusSipService, msg)).append("</td>").append("</tr>").append("</table>").append("</div>").append(
                "</div>").append("</div>");

        // The step table is always opened and closed. When restaurationEtapes is null or empty,
        // the result still ends with an empty table.
        infosProcessus.append("<table style=\"width:100%;margin-top:10px;\">");

        if (restaurationEtapes != null) {

            int nbEtape = restaurationEtapes.size();
            // The zero-based index is passed on so getEtape can number the steps from one. For
            // example, the third step has numEtape 2 and, when it is neither running nor in error,
            // shows as "3 - ".
            for (int numEtape = 0; numEtape < nbEtape; numEtape++) {
                infosProcessus.append(getEtape(restaurationEtapes.get(numEtape), numEtape));
            }
        }

        infosProcessus.append("</table>");

        return infosProcessus;
    }

    /**
     * Traduction d'un status numérique en string adapté à la sortie HTML.
     *
     * @param status status
     * @param msg messages de l'application
     * @return libellé du status traduit
     */
    public static String traduireStatus(int status, JsfResourceBundle msg) {

        // The status codes map as follows: 0 is stopped in red, 1 is paused in orange, 2 is
        // started in green, 3 is stopping in orange, and -1 is acquisition in progress in gray.
        // Each test is an exact equality that returns at once, so their order does not matter.
        StringBuffer statusSB = new StringBuffer();
        if (status == 0) {

            statusSB.append("<span style=\"color:red;\">").append((String) msg.get("PROCESSUS_STATUS_ARRETE")).append("</span>");
            return statusSB.toString();
        }

        if (status == 1) {
            statusSB.append("<span style=\"color:orange;\">").append((String) msg.get("PROCESSUS_STATUS_EN_PAUSE")).append("</span>");
            return statusSB.toString();
        }

        if (status == 2) {
            statusSB.append("<span style=\"color:green;\">").append((String) msg.get("PROCESSUS_STATUS_DEMARRE")).append("</span>");
            return statusSB.toString();
        }

        if (status == 3) {
            statusSB.append("<span style=\"color:orange;\">").append((String) msg.get("PROCESSUS_ARRET_EN_COURS")).append("</span>");
            return statusSB.toString();
        }

        if (status == -1) {

            statusSB.append("<span style=\"color:gray;\">").append((String) msg.get("PROCESSUS_STATUS_EN_COURS_DAQUISITION")).append("</span>");
            return statusSB.toString();

        }

        // Any other value, such as 7 or -2, falls through to the gray unknown label.
        statusSB.append("<span style=\"color:gray;\">").append((String) msg.get("PROCESSUS_STATUS_INCONNU")).append("</span>");
        return statusSB.toString();
    }

    /**
     * Builds the success footer. It starts with an empty table that only adds a top margin. Next
     * come an information icon and two messages joined by a single space. Last is a clickable cell
     * that calls infoProcessusFenetreStateChanged and then sends the parent window to the login
     * page.
     */
    public static String getInfoRestaurationTerminer(JsfResourceBundle msg) {
        StringBuffer info = new StringBuffer();
        // The mouse handlers switch the cell between the reinitBouton, reinitBoutonHover and
        // reinitBoutonActive classes. A press shows the active class, and the release returns the
        // cell to the hover class.
        info.append("<table style=\"width:100%;margin-top:10px;\">").append("</table>").append("<table style=\"width:100%;margin-top:10px;\">").append(
                "<tr>").append("<td>").append("<img src=\"/VisualTaxeWeb/resources/images/Information24.png\"/>").append("</td>").append(
                "<td style=\"color:green;padding-left:5px;\">").append((String) msg.get("RESTAURATION_INFO_TERMINER")).append(" ").append((String) msg.get(
                "RESTAURATION_INFO_TERMINER_REINIT")).append("</td>").append("</tr>").append("</table>").append("<table style=\"margin-top:10px;\">").append("<tr>").append(
                "<td valign=\"middle\" align=\"center\"").append(" onclick=\"infoProcessusFenetreStateChanged();parent.location='/VisualTaxeWeb/faces/login.jsp'\"").append(
                " class=\"reinitBouton\"").append(" onmouseover=\"this.className='reinitBoutonHover'\"").append(
                " onmouseout=\"this.className='reinitBouton'\"").append(" onmousedown=\"this.className='reinitBoutonActive'\"").append(
                " onmouseup=\"this.className='reinitBoutonHover'\" >").append("<span style=\"color:#000000;\">").append((String) msg.get("ID_ONGLET_ACCUEIL")).append(
                "</span>").append("</td>").append("</tr>").append("</table>");
        return info.toString();
    }

    /**
     * Builds the error footer: a red message, then a link that calls the page's JavaScript
     * function cocher with the id 'logRestaurationCB'. The footer includes no process or step
     * details.
     */
    public static String getInfoRestaurationErreur(JsfResourceBundle msg) {
        StringBuffer info = new StringBuffer();
        info.append("<table style=\"width:100%;margin-top:10px;\">").append("<tr>").append("<td style=\"color:red;padding-left:5px;\">").append((String) msg.get("ERREUR_RESTAURATION_CONSULTEZ_LOGS")).append("</td>").append(
                "</tr>").append("</table>").append("<table style=\"margin-top:10px;\">").append("<tr>").append("<td valign=\"middle\" align=\"center\">").append(
                " <a href=\"javascript:cocher('logRestaurationCB');\">").append((String) msg.get("RESTAURATION_AFFICHER_LOG")).append("</a>").append("</td>").append("</tr>").append("</table>");
        return info.toString();
    }

    /**
     * Builds one table row of three cells. The first cell is always empty, the second holds the
     * state marker and the third holds etape.getMessage(). The row's style attribute is
     * "height:24px;" followed directly by etape.getStyle(), so that value must be CSS
     * declarations.
     */
    private static StringBuffer getEtape(RestaurationEtape etape, int numEtape) {

        StringBuffer infos = new StringBuffer();
        infos.append(new StringBuilder("<tr style=\"height:24px;").append(etape.getStyle()).append("\">").toString()).append("<td>").append("").append("</td>");
        // A state of 1 shows the progress animation and a state of 2 shows the exclamation icon.
        // Every other state shows the step number from one, as in "1 - ".
        switch (etape.getEtat()) {
            case 1:
                infos.append("<td style=\"width:24px;\">").append("<img src=\"/VisualTaxeWeb/resources/images/progress3_bar.gif\"/>").append("</td>");
                break;
            case 2:
                infos.append("<td style=\"width:24px;\">").append("<img src=\"/VisualTaxeWeb/resources/images/Exclamation24.png\"/>").append("</td>");
                break;
            default:
                infos.append("<td style=\"width:24px;\">").append(numEtape + 1).append(" - ").append("</td>");
                break;
        }

        infos.append("<td>").append(etape.getMessage()).append("</td>").append("</tr>");

        return infos;
    }

    /**
     * Copie d'un objet General dans une nouvelle instance.
     *
     * @param ancienGeneral General à copier
     * @return nouveau General identique.
     */
    public static General copierGeneral(General ancienGeneral) {
        // Reads all fifteen values first and then writes them into a fresh instance, so the result
        // does not share the source object. Only these properties are copied, and any other
        // property of General keeps the value that new General() gives it. A null ancienGeneral
        // fails on this first getter.
        Integer compteur = ancienGeneral.getCompteur();
        String archive = ancienGeneral.getArchive();
        String cheminapplication = ancienGeneral.getCheminapplication();
        String cle = ancienGeneral.getCle();
        Integer connexionclient = ancienGeneral.getConnexionclient();
        String dateupgrade = ancienGeneral.getDateupgrade();
        String hotel = ancienGeneral.getHotel();
        Integer justifs = ancienGeneral.getJustifs();
        String licence = ancienGeneral.getLicence();
        // The limit is read through getLimiteposteChambre but stored through setLimiteposte.
        Integer limiteposte = ancienGeneral.getLimiteposteChambre();
        Integer operateur = ancienGeneral.getOperateur();
        String options = ancienGeneral.getOptions();
        String produit = ancienGeneral.getProduit();
        String serie = ancienGeneral.getSerie();
        Integer sourceacq = ancienGeneral.getSourceacq();

        General destination = new General();
        destination.setCompteur(compteur);
        destination.setArchive(archive);
        destination.setCheminapplication(cheminapplication);
        destination.setCle(cle);
        destination.setConnexionclient(connexionclient);
        destination.setDateupgrade(dateupgrade);
        destination.setHotel(hotel);
        destination.setJustifs(justifs);
        destination.setLicence(licence);
        destination.setLimiteposte(limiteposte);
        destination.setOperateur(operateur);
        destination.setOptions(options);
        destination.setProduit(produit);
        destination.setSerie(serie);
        destination.setSourceacq(sourceacq);
        return destination;
    }

    /*
    *
    * Méthode pour arrêter (Kill) les processus, selon les options actives.
    *
    */
    public static void arretProcessus(General general, CollecteurProxy collecteurProxy, TeleCollecteurProxy telecollecteurProxy,
            PlanificateurProxy planificateurProxy, RoomServiceProxy roomServiceProxy, ComEngineProxy comEngineProxy, SipServiceProxy sipServiceProxy,
            RestaurationEtape etape) throws TorvavelException {
        // The collector, telecollector and planificateur are always killed, in that order. Room
        // service and com engine are killed only with the rooms option, and the SIP service only
        // with QoS. Each kill uses that proxy's own getDelaisKill value. All the kills share one
        // try, so the first failure skips every kill after it.
        try {

            ProcessusFactory.killProcessusProxy(collecteurProxy, collecteurProxy.getDelaisKill());
            ProcessusFactory.killProcessusProxy(telecollecteurProxy, telecollecteurProxy.getDelaisKill());
            ProcessusFactory.killProcessusProxy(planificateurProxy, planificateurProxy.getDelaisKill());

            if (general.isChambresOption()) {
                ProcessusFactory.killProcessusProxy(roomServiceProxy, roomServiceProxy.getDelaisKill());
                ProcessusFactory.killProcessusProxy(comEngineProxy, comEngineProxy.getDelaisKill());
            }

            if (general.isQos()) {
                ProcessusFactory.killProcessusProxy(sipServiceProxy, sipServiceProxy.getDelaisKill());
            }

        } catch (Exception e) {

            // Any exception, including a NullPointerException from a null proxy, marks the step as
            // failed. The rethrown TorvavelException carries an empty message and not the cause.
            etape.erreur();
            throw new TorvavelException("");

        }
    }

    /*
     *
     * Méthode pour (RE)démarrer les processus spécifique à la restauration.
     *
     */
    public static void demarrerProcessus(General general, ManagerProxy managerProxy, boolean isManagerAutonome, int statusManager, boolean redemarrerProcessus) {

        // Redémarrer le lab manager s'il est en mode autonome et démarré.
        if (isManagerAutonome && statusManager == 2) {
            // Status 2 is the value that traduireStatus shows as started. The autonomous manager
            // is restarted only when it is both autonomous and in that state.
            managerProxy.startAutonome();
        }

        // Le Planificateur est (re)démarré dans tous les cas.
        if (redemarrerProcessus) {
            // The optional services are gated by the same general options that arretProcessus
            // uses. No exception is caught in this method, so a failing start call propagates
            // directly to the caller.
            managerProxy.startCollecteur();
            managerProxy.startTeleCollecteur();

            if (general.isChambresOption()) {
                managerProxy.startRoomService();
                managerProxy.startComEngine();
            }

            if (general.isQos()) {
                managerProxy.startSipService();
            }
        }

        // The planificateur is started last, after any other start that was requested above.
        managerProxy.startPlanificateur();
    }

    /**
     * Controle du redémarrage du planificateur.
     */
    public static void controleRedemmaragePlanificateur(PlanificateurProxy planificateurProxy, RestaurationEtape etape, JsfResourceBundle msg) throws TorvavelException {

        try {

            // Passes 30 to the started check. Only a TorvavelException is caught here. The
            // localized restart-and-sync message goes to the step, while the exception thrown
            // afterwards has an empty message and no cause.
            ProcessusFactory.isStardedProcessusProxy(planificateurProxy, 30);
        } catch (TorvavelException ex) {

            etape.erreur((String) msg.get("ERREUR_PLANIFICATEUR_REDEMARRAGE_ET_SYNCHRO"));
            throw new TorvavelException("");
        }
    }

    /**
     * Synchronisation des TB.
     */
    public static void synchronisationTB(PlanificateurProxy planificateur, RestaurationEtape etape, IAteliertbService ateliertbService) throws TorvavelException {

        // The workshop list is fetched outside the try. If fetching it fails, the error reaches
        // the caller unchanged, and the step is not marked failed.
        List<Ateliertb> ateliertb = ateliertbService.getAteliers();

        try {
            // Only a TorvavelException from the synchronisation is caught. It is printed and then
            // replaced by one with an empty message after the step is marked failed.
            planificateur.synchronizer(ateliertb);
        } catch (TorvavelException e) {
            e.printStackTrace();
            etape.erreur();
            throw new TorvavelException("");
        }
    }
}
