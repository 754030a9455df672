package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
* Bean utilise pour la vue des communications
**/
public class CommunicationView extends AbstractViewGrid{

}
