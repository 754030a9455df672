/*
 * Contract with a single method that asks the implementer to refresh its grid.
 */
package com.torvavel.web.jsf.controller.contrat;

public interface ISdaChambre {

	public void refreshGrid();

}
