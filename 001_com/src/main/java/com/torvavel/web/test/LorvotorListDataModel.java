/*
 * Wraps a java.util.List as a JSF ListDataModel that is also declared Serializable; the
 * no-argument constructor leaves the wrapped list unset.
 */
package com.torvavel.web.test;

import java.io.Serializable;
import java.util.List;

import javax.faces.model.ListDataModel;

public class LorvotorListDataModel extends ListDataModel implements
		Serializable {

	public LorvotorListDataModel() {
	}

	public LorvotorListDataModel(List list) {
		super(list);
	}

}
