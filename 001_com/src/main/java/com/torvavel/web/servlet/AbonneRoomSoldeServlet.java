/*
 * Returns, as a one-element JSON array, the balance and usage of the Room subscriber attached to a
 * room. doGet checks the chaid parameter, loads the room with its subscriber, and asks the ticket
 * service for the balance and the call cost, both with VAT, for the room's acquisition source and
 * the subscriber's counter. It then builds the JSON by hand. Both services are looked up in the
 * Spring context when the servlet instance is created and are shared by every request.
 */
package com.torvavel.web.servlet;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.rest.TicketSipResource;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet qui permet de fournir, au format JSON, les informations de solde et
 * de consommation de l'abonné Room d'une chambre, à partir de l'identifiant de
 * la chambre.
 * 
 */
public class AbonneRoomSoldeServlet extends HttpServlet {

    private IChambreService chambreService = (IChambreService) SpringContextManager.getBean("chambreService");
    private ITicketRoomService ticketRoomService = (ITicketRoomService) SpringContextManager
            .getBean("ticketRoomService");

    public AbonneRoomSoldeServlet() {
        super();
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        // Réponse JSON encodée en UTF-8
        resp.setContentType("application/json");
        resp.setCharacterEncoding("UTF-8");

        String chaid = req.getParameter("chaid");
        String result = "[{}]";
        // Allowing only 1 to 9 digits keeps parseInt within int range (at most 999999999). A null,
        // empty or non-numeric chaid, or a room without a subscriber, returns "[{}]".
        if (chaid != null && chaid.matches("\\d{1,9}")) {
            Chambre chambre = chambreService.getChambreAbonnesParId(Integer.parseInt(chaid));
            AbonnesRoom abonne = chambre.getAbonnes();
            if (abonne != null) {
                double solde = ticketRoomService.getSoldeAbonnesAvecTva(chambre.getSourceacq().getSourceacq(), chambre
                        .getAbonnes().getCompteur());
                double consommation = ticketRoomService.getCoutCommunicationsAvecTva(chambre.getSourceacq()
                        .getSourceacq(), chambre.getAbonnes().getCompteur());
                // Amounts are formatted as currency in the JVM's default locale, not the request's
                // locale.
                String soldeStr = NumberFormat.getCurrencyInstance().format(solde);
                String consommationStr = NumberFormat.getCurrencyInstance().format(consommation);
                String prenom = abonne.getPrenom();
                // For first name "Anne" and last name "Dupont" this gives "Anne Dupont". A null or
                // empty first name gives the last name alone.
                String aboNom = prenom != null ? prenom : "";

                if (!aboNom.isEmpty()) {
                    aboNom += " " + abonne.getNom();
                } else {
                    aboNom = abonne.getNom();
                }
                // Only the name and room label are escaped. The counter and formatted amounts are
                // inserted as they are.
                result = "[{\"id\":\"" + abonne.getCompteur() + "\",\"nom\":\"" + TicketSipResource.echapperJson(aboNom)
                        + "\",\"solde\":\"" + soldeStr + "\",\"consommation\":\"" + consommationStr
                        + "\",\"chambre\":\"" + TicketSipResource.echapperJson(chambre.getChambre()) + "\"}]";
            }
        }
        // Ecriture du buffer via un OutputStreamWriter
        Writer writer = new OutputStreamWriter(resp.getOutputStream(), "UTF-8");
        writer.write(result);
        // Flushing pushes the writer's buffered characters to the response stream.
        writer.flush();
    }

    /**
     * POST is answered exactly like GET.
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doGet(req, resp);
    }

}
