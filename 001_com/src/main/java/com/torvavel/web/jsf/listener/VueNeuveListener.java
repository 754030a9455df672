package com.torvavel.web.jsf.listener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PhaseId;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

import org.apache.myfaces.view.facelets.ComponentState;
import org.apache.myfaces.view.facelets.DefaultFaceletsStateManagementStrategy;
import org.apache.myfaces.view.facelets.tag.jsf.PreDisposeViewEvent;

import com.lorvotor.faces.tree.component.html.HtmlTreeView;

/**
 * Les vues des écrans (jsf/view) gardent leurs composants dans des beans de session. Quand une page
 * est ouverte à nouveau, par un lien ou par la navigation d'une action, la vue neuve reprend par sa
 * "binding" le composant de la visite précédente, qui garde les enfants que la page lui avait donnés :
 * la page les recrée, et les anciens (même marque Facelets, placés avant) sont retirés, sinon ils
 * seraient en double. Les enfants que les contrôleurs ont ajoutés par programme n'ont pas de marque et
 * restent. La vue d'un post restaurée (phase RESTORE_VIEW) n'est pas touchée.
 * Les arbres, que leurs contrôleurs construisent une fois, restent liés quand une navigation quitte la
 * vue (MyFaces vide alors les "binding" de ses composants, à PreDisposeViewEvent) ; dans une vue neuve,
 * leurs noeuds prennent des identifiants de cette vue, qui ne croisent pas ceux qu'elle donnera ensuite.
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
		FacesContext fc = FacesContext.getCurrentInstance();
		if (event instanceof PreDisposeViewEvent) {
			if (composant instanceof HtmlTreeView && composant.getValueExpression("binding") != null) {
				composant.getValueExpression("binding").setValue(fc.getELContext(), composant);
			}
			return;
		}
		if ((fc.isPostback() && fc.getCurrentPhaseId() == PhaseId.RESTORE_VIEW) || composant.getValueExpression("binding") == null) {
			return;
		}
		// repris d'une visite précédente avec sa valeur, que l'état partiel compterait comme initiale et
		// perdrait au post suivant : il est gardé entier, comme MyFaces garde ceux qui reviennent avec des enfants
		if (composant.initialStateMarked()) {
			composant.getAttributes().put(DefaultFaceletsStateManagementStrategy.COMPONENT_ADDED_AFTER_BUILD_VIEW, ComponentState.REMOVE_ADD);
		}
		if (composant instanceof HtmlTreeView) {
			renommer(composant, fc.getViewRoot());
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
	 * Donne aux descendants créés par programme (sans marque) un identifiant de la vue.
	 */
	private static void renommer(UIComponent parent, UIViewRoot vue) {
		for (UIComponent enfant : parent.getChildren()) {
			if (enfant.getAttributes().get(MARQUE_PAGE) == null) {
				enfant.setId(vue.createUniqueId());
			}
			renommer(enfant, vue);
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
