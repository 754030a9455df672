package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue pour la page d'administration des noms de messagerie
 */
public class MessagerieView extends AbstractViewGrid {

}
