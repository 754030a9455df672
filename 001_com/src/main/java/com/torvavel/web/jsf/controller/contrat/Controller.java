/*
 * Contract for a controller that exposes its paired view and model objects.
 */
package com.torvavel.web.jsf.controller.contrat;

import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.contrat.View;

public interface Controller {
	public View getView();
	public Model getModel();
}
