package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

//CHECKSTYLE:OFF
public class Emailprofil2View extends AbstractViewGrid {

}
//CHECKSTYLE:ON
