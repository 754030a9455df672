/*
 * Contract for working with saved editions. An edition can be saved under a format label, loaded
 * by id, modified, deleted by a list of ids, and opened and closed. Implementers also supply the
 * label, the grid rows and the column metadata used to show editions. Only modify and delete
 * declare TorvavelException.
 */
package com.torvavel.web.jsf.controller.contrat;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.bean.EditionGridIHM;
import com.torvavel.web.jsf.grid.ColumnMetaData;

import java.util.List;

import javax.faces.event.ValueChangeEvent;

public interface IEdition {

	public void sauvegarderEdition(String libelleFormat);

	public void chargerEdition(Integer id);

	public void modifierEdition(Integer id, String libelleFormat) throws TorvavelException;

	public void supprimerEdition(List<Integer> idForm) throws TorvavelException;

	public void ouvrirEdition(ValueChangeEvent v);

	public void fermerEdition();

	public String getLibelleFormatEdition();

	public List<EditionGridIHM> getDataGridEdition();

	public ColumnMetaData[] getMetaDataEdition();

}
