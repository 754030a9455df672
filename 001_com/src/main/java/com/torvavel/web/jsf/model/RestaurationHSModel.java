package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.bean.RestaurationIHM;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Backs the restore screen: one fixed row per database, plus the backup files found on disk for
 * the selected one. Both lists are built on first use and kept until reset.
 */
public class RestaurationHSModel {

	private List<RestaurationBaseIHM> dataGridSauvegarde;

	private List<RestaurationIHM> dataGridSchema;

	private JsfResourceBundle proprietees;

	private String libelleBouton;

	public RestaurationHSModel() {
		super();

		// On initialise les propriétées
		FacesContext fc = FacesContext.getCurrentInstance();

		// Needs a current FacesContext, so this model can only be built during a JSF request; the
		// bundle bound to "#{msg}" supplies the button labels.
		ValueBinding vb =
				fc.getApplication().createValueBinding("#{msg}");
		proprietees = (JsfResourceBundle) vb.getValue(fc);

		// On initialise le libellé du bouton parcourir
		libelleBouton = proprietees.get("PARCOURIR_SAUVEGARDE");
	}

	/**
	 * @return the proprietees
	 */
	public JsfResourceBundle getProprietees() {
		return proprietees;
	}

	/**
	 * @param dataGridSauvegarde
	 *            the dataGridSauvegarde to set
	 */
	public void setDataGridSauvegarde(
			List<RestaurationBaseIHM> dataGridSauvegarde) {
		this.dataGridSauvegarde = dataGridSauvegarde;
	}

	/**
	 * @return the dataGridSchema
	 */
	public List<RestaurationIHM> getDataGridSchema() {
		RestaurationIHM baseCom = null;
		RestaurationIHM basePara = null;
		RestaurationIHM baseChambres = null;
		
		// The three rows are built only once; initDataGridSchema sets the field back to null so
		// the next call rebuilds them.
		if (dataGridSchema == null) {
			dataGridSchema = new ArrayList<RestaurationIHM>();

			// On construit la ligne pour la base de communication
			baseCom = new RestaurationIHM();
			baseCom.setBase("Base des communications");
			baseCom.setListeSauvegarde(libelleBouton);
			// The repertoire value is the subfolder under "backup" that getDataGridSauvegarde
			// later reads as its base argument.
			baseCom.setRepertoire("communication");
			
			// On construit la ligne pour la base de paramétrage
			basePara = new RestaurationIHM();
			basePara.setBase("Base du param\ufffdtrage");
			basePara.setListeSauvegarde(libelleBouton);
			basePara.setRepertoire("parametrage");

			// On construit la ligne pour la base gestion chambre
			baseChambres = new RestaurationIHM();
			baseChambres.setBase("Base gestion des chambres");
			baseChambres.setListeSauvegarde(libelleBouton);
			baseChambres.setRepertoire("chambres");

			dataGridSchema.add(baseCom);
			dataGridSchema.add(basePara);
			dataGridSchema.add(baseChambres);
		}

		return dataGridSchema;
	}

	public void initDataGridSauvegarde() {
		dataGridSauvegarde = null;
	}

	public void initDataGridSchema() {
		dataGridSchema = null;
	}

	/**
	 * @return the dataGridSauvegarde
	 */
	public List<RestaurationBaseIHM> getDataGridSauvegarde(
			String cheminApplication, String base) {
		// The list is cached, so later calls ignore both arguments until initDataGridSauvegarde
		// clears it.
		if (dataGridSauvegarde == null) {
			dataGridSauvegarde = new ArrayList<RestaurationBaseIHM>();
			// Example: cheminApplication "/app" and base "chambres" give "/app/backup/chambres"
			// with a Unix separator.
			String cheminBase = cheminApplication + File.separator + "backup"
					+ File.separator + base;
			File repBase = new File(cheminBase);

			// When the folder does not exist, the list stays empty rather than null.
			if (repBase.exists()) {
				File[] fichiers = repBase.listFiles();

				for (File fichier : fichiers) {
					RestaurationBaseIHM baseIHM = new RestaurationBaseIHM(
							fichier, proprietees.get("RESTAURER"));
					dataGridSauvegarde.add(baseIHM);
				}

				// Files are ordered by the natural ordering that RestaurationBaseIHM defines.
				Collections.sort(dataGridSauvegarde);
			}
		}

		return dataGridSauvegarde;
	}

	/**
	 * @param dataGridSchema
	 *            the dataGridSchema to set
	 */
	public void setDataGridSchema(List<RestaurationIHM> dataGridSchema) {
		this.dataGridSchema = dataGridSchema;
	}

	/**
	 * @return the libelleBouton
	 */
	public String getLibelleBouton() {
		return libelleBouton;
	}

	/**
	 * @param libelleBouton
	 *            the libelleBouton to set
	 */
	public void setLibelleBouton(String libelleBouton) {
		this.libelleBouton = libelleBouton;
	}

	/**
	 * @param proprietees
	 *            the proprietees to set
	 */
	public void setProprietees(JsfResourceBundle proprietees) {
		this.proprietees = proprietees;
	}
}
