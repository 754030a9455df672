/*
 * Edits one general-parameters record, PargenComplet, through a form. setServicePargen loads the
 * record, and the getters fill the form from it. valider reads the submitted values from the
 * view's components, checks text lengths and writes everything back through the service. While no
 * record is loaded, the getters return null, false or "00:00" and valider saves nothing. The
 * message bundle comes from the session when the controller is built, so it must be built during a
 * JSF request.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.PargenModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.PargenView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class PargenController {

	private PargenView view;
	private PargenModel model;
	private IPargenService servicePargen;
	/**
	 * Stays null until setServicePargen loads it; every getter and valider test it before use.
	 */
	private PargenComplet pargen = null;
	/**
	 * Read from the session map under key "msg"; without a current FacesContext the constructor
	 * throws a NullPointerException.
	 */
	private JsfResourceBundle msg;
	private boolean droitSuperInstallateur;
	private String txtTVA;
	private String txtCoutTaxe;
	private String ddlHDebCollectGen1;
	private String ddlHFinCollectGen1;
	private String ddlHDebCollectGen2;
	private String ddlHFinCollectGen2;
	private String ddlhrautoprint;
	private String notebaspage;
	private String tbemailbody;
	private String txtEmailProductName;

	public PargenController() {
		view = new PargenView();
		model = new PargenModel();
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get(
				"msg");
	}

	/**
	 * Looks up the bean named "moulinettePargenBean" through RequestAnalyser and casts it to
	 * MoulinetteBaseController; the event itself is not used.
	 */
	public void ouvrirDemarrerMajBases(ValueChangeEvent event) {
		MoulinetteBaseController majBaseBean = (MoulinetteBaseController) RequestAnalyser
				.createBeanFromFacesContext("moulinettePargenBean");
		majBaseBean.afficherMoulinetteDepuisPargen();
	}

	/**
	 * All inputs are read and length-checked before the record is touched, so a length error
	 * leaves the record and the database unchanged. Each check box is stored as 1 when checked and
	 * 0 otherwise.
	 */
	public void valider(ValueChangeEvent ev) {
		view.resetMessage();
		try {
			boolean chkActivePasse = view.getChkActivePasse().isChecked();
			boolean chkDurZero = view.getChkDurZero().isChecked();
			boolean chkModeTaxe = view.getChkModeTaxe().isChecked();
			boolean chkPhreaking = view.getChkPhreaking().isChecked();
			boolean chkTaxeZero = view.getChkTaxeZero().isChecked();
			boolean chkTransparencePbx = view.getChkTransparencePbx()
					.isChecked();
			boolean chkCtrlIntegriteAuto = view.getChkCtrlIntegriteAuto()
					.isChecked();
			String coutTaxeStr = (String) view.getTxtCoutTaxe().getValue();
			// Input that cannot be parsed falls back to 0 and the field is reset to 0.0; "1,5"
			// fails Double.parseDouble because of the comma, so 0.0 is saved. A null value throws
			// NullPointerException instead, which ends valider through the outer catch.
			double coutTaxe = 0;
			try {
				coutTaxe = Double.parseDouble(coutTaxeStr);
			} catch (NumberFormatException ex) {
				view.getTxtCoutTaxe().setValue(coutTaxe);
				// Piegeons les valeurs non analysable on initialise 0
			}

			String tvaStr = (String) view.getTxtTVA().getValue();
			double tva = 0;
			try {
				tva = Double.parseDouble(tvaStr);
			} catch (NumberFormatException ex) {
				view.getTxtTVA().setValue(tva);
				// Piegeons les valeurs non analysable on initialise 0
			}

			String notebPage = (String) view.getNotebaspage().getValue();
			// Limits are 200 characters for the footer note, 1000 for the email body and 50 for
			// the product name. Null values pass and are saved as null.
			if (notebPage != null) {
				if (notebPage.length() > 200) {
					throw new TorvavelException("ERREUR_BASPAGE_TROP_LONG");
				}
			}
			String tbemailbody = (String) view.getTbemailbody().getValue();
			if (tbemailbody != null) {
				if (tbemailbody.length() > 1000) {
					throw new TorvavelException(
							"ERREUR_TB_EMAIL_BODY_TROP_LONG");
				}
			}
			String emailproductname = (String) view.getTxtEmailProductName()
					.getValue();
			if (emailproductname != null) {
				if (emailproductname.length() > 50) {
					throw new TorvavelException(
							"ERREUR_EMAIL_PRODUCT_NAME_TROP_LONG");
				}
			}

			// The four collection times and the auto-print time are saved as selected; nothing
			// checks that a start comes before its end.
			String plageHoraireDeb1 = (String) view.getDdlHDebCollectGen1()
					.getValue();
			String plageHoraireFin1 = (String) view.getDdlHFinCollectGen1()
					.getValue();
			String plageHoraireDeb2 = (String) view.getDdlHDebCollectGen2()
					.getValue();
			String plageHoraireFin2 = (String) view.getDdlHFinCollectGen2()
					.getValue();
			String hrautoprint = (String) view.getDdlhrautoprint().getValue();

			// With no record loaded, valider saves nothing and shows no message.
			if (pargen != null) {
				pargen.setActivepasse(chkActivePasse ? 1 : 0);
				pargen.setModetaxe(chkModeTaxe ? 1 : 0);
				pargen.setTaxezero(chkTaxeZero ? 1 : 0);
				pargen.setPhreaking(chkPhreaking ? 1 : 0);
				pargen.setDurzero(chkDurZero ? 1 : 0);
				pargen.setTransparencepbx(chkTransparencePbx ? 1 : 0);
				pargen.setCtrlintegriteauto(chkCtrlIntegriteAuto ? 1 : 0);
				pargen.setCouttaxe(coutTaxe);
				pargen.setTva(tva);
				pargen.setNotebaspage(notebPage);
				pargen.setTbemailbody(tbemailbody);
				pargen.setEmailproductname(emailproductname);
				pargen.setHdebcollectgen(plageHoraireDeb1);
				pargen.setHfincollectgen(plageHoraireFin1);
				pargen.setHdebcollectgen2(plageHoraireDeb2);
				pargen.setHfincollectgen2(plageHoraireFin2);
				pargen.setHrautoprint(hrautoprint);
				servicePargen.savePargenComplet(pargen);
				// The confirmation message with the information icon appears only after
				// savePargenComplet returns; an exception from the save goes to the catch instead.
				view.ajouterMessage(((String) msg
						.get("ID_LAB_FORMULAIRE_VALIDE")),
						"/resources/images/Information24.png");
			}
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
	}

	/**
	 * Returns the double as text, for example "19.6", or "0.0" for zero; null when no record is
	 * loaded.
	 */
	public String getTxtTVA() {
		if (pargen != null) {
			double tva = pargen.getTva();
			return String.valueOf(tva);

		}
		return null;
	}

	public String getNotebaspage() {
		if (pargen != null) {
			return pargen.getNotebaspage();

		}
		return null;
	}

	public void setNotebaspage(String notebaspage) {
		this.notebaspage = notebaspage;
	}

	public String getTbemailbody() {
		if (pargen != null) {
			return pargen.getTbemailbody();

		}
		return null;
	}

	public void setTbemailbody(String tbemailbody) {
		this.tbemailbody = tbemailbody;
	}

	public String getTxtCoutTaxe() {
		if (pargen != null) {
			double cout = pargen.getCouttaxe();
			return String.valueOf(cout);
		}
		return null;
	}

	public String getTxtEmailProductName() {
		if (pargen != null) {
			return pargen.getEmailproductname();
		}
		return null;

	}

	public void setTxtEmailProductName(String value) {
		this.txtEmailProductName = value;
	}

	/**
	 * Any non-zero flag counts as checked, so a stored 2 gives true as well as 1.
	 */
	public boolean getChkActivePasse() {
		if (pargen != null) {
			int etat = pargen.getActivepasse();
			if (etat != 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * False when pargen is not loaded.
	 */
	public boolean getChkTransparencePbx() {
		return pargen != null && pargen.isTransparencePbx();
	}

	public boolean getChkCtrlIntegriteAuto() {
		return pargen != null && pargen.isCtrlIntegriteAuto();
	}

	public boolean getChkModeTaxe() {
		if (pargen != null) {
			int etat = pargen.getModetaxe();
			if (etat != 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean getChkPhreaking() {
		if (pargen != null) {
			// Unlike the other check boxes, this one reads the record's isOptionPhreaking rather
			// than testing an int flag.
			return pargen.isOptionPhreaking();
		}
		return false;
	}

	public boolean getChkTaxeZero() {
		if (pargen != null) {
			int etat = pargen.getTaxezero();
			if (etat != 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean getChkDurZero() {
		if (pargen != null) {
			int etat = pargen.getDurzero();
			if (etat != 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Builds 96 choices at quarter-hour steps, 40 from the first loop and 56 from the second,
	 * running from "00:00" to "23:45". The first loop prefixes hours 0–9 with "0" so every label
	 * has the form HH:MM.
	 */
	public List<SelectItem> getPlageHoraire() {
		List<SelectItem> retour = new ArrayList<SelectItem>();

		for (int i = 0; i < 10; i++) {
			SelectItem s1 = new SelectItem("0" + i + ":00");
			SelectItem s2 = new SelectItem("0" + i + ":15");
			SelectItem s3 = new SelectItem("0" + i + ":30");
			SelectItem s4 = new SelectItem("0" + i + ":45");
			retour.add(s1);
			retour.add(s2);
			retour.add(s3);
			retour.add(s4);
		}
		for (int i = 10; i < 24; i++) {
			SelectItem s1 = new SelectItem(i + ":00");
			SelectItem s2 = new SelectItem(i + ":15");
			SelectItem s3 = new SelectItem(i + ":30");
			SelectItem s4 = new SelectItem(i + ":45");
			retour.add(s1);
			retour.add(s2);
			retour.add(s3);
			retour.add(s4);
		}

		return retour;
	}

	// Déclancheur de la collecte général (début)
	public String getDdlHDebCollectGen1() {
		// "00:00" is the default shown when no record is loaded; the other time getters below do
		// the same.
		if (pargen != null) {
			return pargen.getHdebcollectgen();
		}
		return "00:00";
	}

	// Déclancheur d'impression automatique
	public String getDdlhrautoprint() {
		if (pargen != null) {
			return pargen.getHrautoprint();
		}
		return "00:00";
	}

	public void setDdlhrautoprint(String ddlhrautoprint) {
		this.ddlhrautoprint = ddlhrautoprint;
	}

	// colecte général 2 (debut)
	public String getDdlHDebCollectGen2() {
		if (pargen != null) {
			return pargen.getHdebcollectgen2();
		}
		return "00:00";
	}

	// Déclancheur de la collecte général (Fin)
	public String getDdlHFinCollectGen1() {
		if (pargen != null) {
			return pargen.getHfincollectgen();
		}
		return "00:00";
	}

	// Deuxième déclanchement de la collecte général (Fin)
	public String getDdlHFinCollectGen2() {
		if (pargen != null) {
			return pargen.getHfincollectgen2();
		}
		return "00:00";
	}

	public IPargenService getServicePargen() {
		return servicePargen;
	}

	public void setServicePargen(IPargenService servicePargen) {
		// The record is fetched here, once, when the service is injected; the getters later read
		// that same object rather than asking the service again.
		this.pargen = servicePargen.getFirstPargenComplet();
		this.servicePargen = servicePargen;
	}

	public PargenView getView() {
		return view;
	}

	public void setView(PargenView view) {
		this.view = view;
	}

	public PargenModel getModel() {
		return model;
	}

	public void setModel(PargenModel model) {
		this.model = model;
	}

	public boolean isDroitSuperInstallateur() {
		// Ignores the droitSuperInstallateur field and asks the logged-in user on every call.
		if (RequestAnalyser.getUserLogin().isInstallateur()) {
			return true;
		}
		return false;
	}

	public void setDroitSuperInstallateur(boolean droitSuperInstallateur) {
		this.droitSuperInstallateur = droitSuperInstallateur;
	}

	public void setTxtTVA(String txtTVA) {
		this.txtTVA = txtTVA;
	}

	public void setTxtCoutTaxe(String txtCoutTaxe) {
		this.txtCoutTaxe = txtCoutTaxe;
	}

	public void setDdlHDebCollectGen1(String ddlHDebCollectGen1) {
		this.ddlHDebCollectGen1 = ddlHDebCollectGen1;
	}

	public void setDdlHFinCollectGen1(String ddlHFinCollectGen1) {
		this.ddlHFinCollectGen1 = ddlHFinCollectGen1;
	}

	public void setDdlHDebCollectGen2(String ddlHDebCollectGen2) {
		this.ddlHDebCollectGen2 = ddlHDebCollectGen2;
	}

	public void setDdlHFinCollectGen2(String ddlHFinCollectGen2) {
		this.ddlHFinCollectGen2 = ddlHFinCollectGen2;
	}

	public boolean isPhreaking() {
		// Returns the negation of General's flag: true when General reports phreaking as off.
		General g = RequestAnalyser.getGeneral();
		return !g.isPhreaking();
	}

}
