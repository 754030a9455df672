/*
 * Empty model with only a no-argument constructor and no state.
 */
package com.torvavel.web.jsf.model;

public class CabinesOccupeesFormModel {

	public CabinesOccupeesFormModel() {
	}

}
