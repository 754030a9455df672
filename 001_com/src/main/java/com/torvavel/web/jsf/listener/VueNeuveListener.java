package com.torvavel.web.jsf.listener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

/**
 * Les vues des écrans (jsf/view) gardent leurs composants dans des beans de session. Quand une page
 * est ouverte à nouveau par un lien, la vue neuve reprend par sa "binding" le composant de la visite
 * précédente, qui garde les enfants que la page lui avait donnés : la page les recrée, et les anciens
 * (même marque Facelets, placés avant) sont retirés, sinon ils seraient en double. Les enfants que
 * les contrôleurs ont ajoutés par programme n'ont pas de marque et restent.
 */
public class VueNeuveListener implements SystemEventListener {

	/** Marque que Facelets (MyFaces) pose sur les composants créés par une page */
	private static final String MARQUE_PAGE = "oam.vf.MARK_ID";

	/** Marque du panneau que Facelets crée pour une facette de plusieurs enfants */
	private static final String PANNEAU_FACETTE = "oam.vf.createdUIPanel";

	public boolean isListenerForSource(Object source) {
		return source instanceof UIComponent;
	}

	public void processEvent(SystemEvent event) throws AbortProcessingException {
		UIComponent composant = (UIComponent) event.getSource();
		if (FacesContext.getCurrentInstance().isPostback() || composant.getValueExpression("binding") == null) {
			return;
		}
		retirerAnciens(composant.getChildren());
		// plusieurs enfants dans une facette : Facelets les range dans un panneau qu'il reprend
		for (UIComponent facette : composant.getFacets().values()) {
			if (facette.getAttributes().containsKey(PANNEAU_FACETTE)) {
				retirerAnciens(facette.getChildren());
			}
		}
	}

	/**
	 * Retire les enfants créés par la page dont la marque revient plus loin dans la liste.
	 */
	private static void retirerAnciens(List<UIComponent> enfants) {
		Set<Object> marques = new HashSet<Object>();
		for (int i = enfants.size() - 1; i >= 0; i--) {
			Object marque = enfants.get(i).getAttributes().get(MARQUE_PAGE);
			if (marque != null && !marques.add(marque)) {
				enfants.remove(i);
			}
		}
	}
}
