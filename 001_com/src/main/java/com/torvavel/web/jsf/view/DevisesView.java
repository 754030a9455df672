package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
* Bean utilise pour la vue des devises
**/
public class DevisesView extends AbstractViewGrid{

}
