/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): writes the messages queued for a component (its converter's or validator's, "La donnée
 * n'est pas un nombre valide"...) next to it, as the library's fields show their errors.
 */
package com.lorvotor.faces.shared.helpers;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public final class Messages {

	private Messages() {
	}

	/**
	 * Écrit les messages du composant, chacun dans un span de classe lvMessage ; un message
	 * déjà écrit (le champ date d'une cellule de grille écrit le sien) ne l'est pas deux fois.
	 */
	public static void encoder(FacesContext fc, UIComponent composant) throws IOException {
		ResponseWriter w = fc.getResponseWriter();
		for (Iterator<FacesMessage> it = fc.getMessages(composant.getClientId(fc)); it.hasNext();) {
			FacesMessage m = it.next();
			if (m.isRendered()) {
				continue;
			}
			w.startElement("span", composant);
			w.writeAttribute("class", "lvMessage", null);
			w.writeText(m.getSummary(), null);
			w.endElement("span");
			m.rendered();
		}
	}
}
