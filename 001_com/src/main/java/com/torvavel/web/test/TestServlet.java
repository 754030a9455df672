/*
 * Returns a JSON array that describes the subscriber of the room whose id is given in the "chaid"
 * request parameter. The constructor gets the room and ticket services from the Spring context.
 * doGet loads the room, asks the ticket service for the balance and the communication cost with
 * tax, formats both as currency and builds the JSON by string concatenation. POST is handled the
 * same way as GET.
 */
package com.torvavel.web.test;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestServlet extends HttpServlet {
	private IChambreService chambreService;
	private ITicketRoomService ticketRoomService;

	/**
	 * Beans are looked up when the servlet is created, so the Spring context must already be set
	 * up by then.
	 */
	public TestServlet() {
		this.chambreService = (IChambreService) SpringContextManager
				.getBean("chambreService");
		this.ticketRoomService = (ITicketRoomService) SpringContextManager
				.getBean("ticketRoomService");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		System.out.println("SERVLET TEST JSON");

		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");

		String chaid = req.getParameter("chaid");
		System.out.println("chaid=" + chaid);

		// Sent as is when the parameter is missing or not an int, or when the room has no
		// subscriber.
		String result = "[{}]";

		// The estEntier check keeps parseInt from throwing. For example, "12a" or "99999999999"
		// leaves the result at "[{}]".
		if (chaid != null && estEntier(chaid)) {
			Chambre chambre = this.chambreService.getChambreAbonnesParId(Integer
					.parseInt(chaid));

			AbonnesRoom abonne = chambre.getAbonnes();
			if (abonne != null) {
				// Both amounts are keyed by the room's acquisition source and the subscriber's
				// counter.
				double solde = ticketRoomService.getSoldeAbonnesAvecTva(
						chambre.getSourceacq().getSourceacq(), chambre
								.getAbonnes().getCompteur());
				double consommation = ticketRoomService
						.getCoutCommunicationsAvecTva(chambre.getSourceacq()
								.getSourceacq(), chambre.getAbonnes()
								.getCompteur());

				// Uses the JVM default locale, so the currency symbol and separators depend on the
				// server.
				String soldeStr = NumberFormat.getCurrencyInstance().format(
						solde);
				String consommationStr = NumberFormat.getCurrencyInstance()
						.format(consommation);

				String prenom = abonne.getPrenom();
				// A first name "A" with last name "B" gives "A B". A null or empty first name
				// gives the last name alone.
				String aboNom = (prenom != null) ? prenom : "";
				if (!aboNom.isEmpty())
					aboNom += ' ' + abonne.getNom();
				else
					aboNom = abonne.getNom();

				// Every value is written as a JSON string, including the numeric counter and the
				// room. The name goes through escapeJson first.
				result = "[{" + "\"id\":" + "\"" + abonne.getCompteur()
						+ "\"," + "\"nom\":" + "\"" + escapeJson(aboNom) + "\","
						+ "\"solde\":" + "\"" + soldeStr + "\","
						+ "\"consommation\":" + "\"" + consommationStr + "\","
						+ "\"chambre\":" + "\"" + chambre.getChambre() + "\""
						+ "}]";
			}
		}

		// Encodes with UTF-8 to match the declared charset. The flush is needed because the writer
		// is never closed, so buffered text would otherwise not reach the response.
		Writer writer = new OutputStreamWriter(resp.getOutputStream(),
				"UTF-8");
		writer.write(result);
		writer.flush();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	// Tells whether the value can be parsed as an int
	private static boolean estEntier(String value) {
		// Any value that parseInt rejects, including one out of int range, returns false.
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Escapes characters that would break out of a JSON string value
	private static String escapeJson(String value) {
		// A null input gives null, so the caller would append the text "null".
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
