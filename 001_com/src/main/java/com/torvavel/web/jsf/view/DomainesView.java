package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
* Bean utilise pour la vue des domaines
**/
public class DomainesView extends AbstractViewGrid{

}
