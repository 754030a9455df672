/*
 * Keeps a master checkbox and its row of sub-checkboxes in step with one long value that a
 * subclass reads and writes through the abstract accessors. initWindow loads the value into the
 * boxes, the two change handlers keep master and sub-boxes consistent, and both end in saveProfil,
 * which rebuilds the value from the boxes. setView must be called before any other method, and
 * index i of view.getTbs() pairs with index i of getProfilTbsFunction().
 */
package com.torvavel.web.jsf.controller.generique;

import com.torvavel.web.jsf.bean.IProfilTbView;
import com.torvavel.web.jsf.bean.ProfilIHM;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;

import javax.faces.event.ValueChangeEvent;

public abstract class AbstractProfilTb {

	protected IProfilTbView view;

	protected AbstractProfilTb() {
	}

	protected abstract Long getProfilFunction();

	protected abstract long getProfilTbFunction();

	protected abstract long[] getProfilTbsFunction();

	protected abstract void setProfilFunction(long profilFunction);

	protected ProfilIHM selectedProfil;

	public void initWindow(ProfilIHM selectedProfil) {
		setSelectedProfil(selectedProfil);

		view.getTb().setChecked(isTbProfil());

		for (int i = 0; i < view.getTbs().length; i++) {
			if (view.getTbs()[i] != null) {
				view.getTbs()[i].setChecked(isTbOfProfil(i));
			}
		}
	}

	/**
	 * Renvoie vrai si la fonction profil a le onglet
	 * 
	 * @return
	 */
	public boolean isTbProfil() {

		// An installer profile always gets the tab. Any Throwable here, such as a
		// NullPointerException when no profile is selected, is ignored and the check falls through
		// to AlgoUtil.xor.
		try {
			if (selectedProfil.getProfil().isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {
		}

		return AlgoUtil.xor(getProfilFunction(), getProfilTbFunction());
	}

	/**
	 * Renvoi vrai si le profilTb possede l'onglet profilTb pour la fonction
	 * 'Profil'
	 * 
	 * @param profilTbIndex
	 * @return
	 */
	public boolean isTbOfProfil(int profilTbIndex) {

		// getProfilFunction() returns a Long that is unboxed for the long parameter, so a null
		// value throws a NullPointerException before the installer check runs.
		return isProfilFnValidOnTb(getProfilTbsFunction(), profilTbIndex, getProfilFunction());
	}

	/**
	 * Renvoi vrai si le profilTb possede l'onglet profilTb pour la fonction
	 * profil
	 * 
	 * @param profilTbArray
	 * @param profilTbIndex
	 * @param profilFn
	 * @return
	 */
	private boolean isProfilFnValidOnTb(long[] profilTbArray, int profilTbIndex, long profilFn) {

		try {
			if (selectedProfil.getProfil().isProfilInstallateur()) {
				return true;
			}
		} catch (Throwable t) {
		}

		return AlgoUtil.xor(profilFn, profilTbArray[profilTbIndex]);
	}

	public void saveProfil() {

		// Each checked box adds its value. With getProfilTbFunction() 1 and getProfilTbsFunction()
		// {2, 4}, checking the master and sub-box 1 gives 1 + 4 = 5. The function array must be at
		// least as long as view.getTbs().
		long fnTb = 0;

		if (view.getTb().isChecked()) {
			fnTb += getProfilTbFunction();
		}

		for (int i = 0; i < view.getTbs().length; i++) {
			if (view.getTbs()[i] != null && view.getTbs()[i].isChecked()) {
				fnTb += getProfilTbsFunction()[i];
			}
		}

		setProfilFunction(fnTb);
	}

	public void chkTbChange(ValueChangeEvent event) {

		// The master's new state is copied to every present sub-box before saving, so checking it
		// selects the whole row and unchecking it clears the row.
		boolean isChecked = view.getTb().isChecked();

		for (int i = 0; i < view.getTbs().length; i++) {
			if (view.getTbs()[i] != null) {
				view.getTbs()[i].setChecked(isChecked);
			}
		}

		saveProfil();
	}

	public void chkTbsChange(ValueChangeEvent event) {

		// The master ends up checked if at least one present sub-box is checked, and unchecked
		// otherwise. The loop stops at the first checked box.
		boolean allUnCheck = true;

		for (int i = 0; i < view.getTbs().length; i++) {
			HtmlCheckBox checkbox = view.getTbs()[i];

			if (checkbox != null) {
				if (checkbox.isChecked()) {
					allUnCheck = false;
					view.getTb().setChecked(true);
					break;
				}
			}

		}

		if (allUnCheck) {
			view.getTb().setChecked(false);
		}

		saveProfil();
	}

	public IProfilTbView getView() {
		return view;
	}

	public void setView(IProfilTbView view) {
		this.view = view;
	}

	public ProfilIHM getSelectedProfil() {
		return selectedProfil;
	}

	public void setSelectedProfil(ProfilIHM selectedProfil) {
		this.selectedProfil = selectedProfil;
	}
}
