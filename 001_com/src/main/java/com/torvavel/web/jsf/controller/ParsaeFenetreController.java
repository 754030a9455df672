/*
 * Backs a modal window that edits the connection protocol settings of one Parsae record, with one
 * tab per PBX version, each bound to its own ProtocolesaeProtocoleView of input components. init
 * stores the record, selects the tab that matches its version number, copies its Protocolesae into
 * that tab's inputs and opens the window. onChangeTabsParametrage refills the inputs whenever the
 * user switches tab, using either the stored values or fresh defaults. valider reads the selected
 * tab back into the same Protocolesae, sets the version and disabled flag, saves through the
 * Spring "parsaeService" bean and refreshes the "parsaeBean" grid. Every handler reads the parsae
 * field, so init must run first.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.FileUtil;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.ParsaeFenetreView;
import com.torvavel.web.jsf.view.ProtocolesaeProtocoleView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParsaeFenetreController {
	private ParsaeFenetreView view;

	/**
	 * Looked up from the faces context when the controller is built; it supplies the field labels
	 * for numeric-input errors and is handed to the exception handler in valider.
	 */
	private JsfResourceBundle msg = (JsfResourceBundle) RequestAnalyser.getBeanFromFacesContext("msg");

	private String libelle;

	/**
	 * Field initializers run before the constructor body and before init, so parsae is still null
	 * here and the two defaults that look up an SMDR path skip that lookup.
	 */
	private Protocolesae aastra5000 = this.getDefautProtocoleTcpIp();
	private Protocolesae aastraInf5000 = this.getDefautProtocoleTcpIp();
	private Protocolesae aastra400 = this.getDefautProtocoleTelNet();
	private Protocolesae alcatelOxe = this.getDefautProtocoleTcpIpAlcatelOxe();
	private Protocolesae alcatelOxo = this.getDefautProtocoleTcpIpAlcatelOxo();
	private Protocolesae aastraFias = this.getDefautProtocoleAastraFias();

	/**
	 * The record being edited, set by init; valider mutates its Protocolesae in place and saves
	 * this same instance.
	 */
	private Parsae parsae;

	public ParsaeFenetreController() {
		this.view = new ParsaeFenetreView();
	}

/**
 * Only refreshes the parent grid when the window changes state; nothing entered in the window is
 * saved here.
 */
public void fermerFenetre(StateChangeEvent event) {
        ParsaeController parsaeBean = (ParsaeController) RequestAnalyser.getBeanFromFacesContext("parsaeBean");
        parsaeBean.getView().refreshGrid();
    }

	/**
	 * Pairs a tab with its input view so that getInfoViewParVersion can hand both back in a single
	 * return value.
	 */
	class InfoView {
		private TabItem tab;
		private ProtocolesaeProtocoleView protocoleView;

		private InfoView() {
		}

		public InfoView(TabItem tab, ProtocolesaeProtocoleView protocoleView) {
			this.tab = tab;
			this.protocoleView = protocoleView;
		}

		public TabItem getTab() {
			return tab;
		}

		public ProtocolesaeProtocoleView getProtocoleView() {
			return protocoleView;
		}
	}

	/**
	 * Resets messages and selects the tab before filling the fields; then applies the disabled
	 * state and opens the window modally.
	 */
	public void init(Parsae parsae) {
		this.parsae = parsae;
		this.view.resetMessage();
		this.setLibelle(parsae.getLibelle());
		Protocolesae protocolesae = parsae.getProtocolesae();
		int version = parsae.getVersionpabx();
		TabItem tab = null;
		ProtocolesaeProtocoleView protocoleView = null;

		// A version that matches no known constant gives null, and the window then falls back to
		// the first tab and its view.
		InfoView infoView = getInfoViewParVersion(version);
		if (infoView != null) {
			tab = infoView.getTab();
			protocoleView = infoView.getProtocoleView();
		} else {
			tab = view.getTabAastra5000();
			protocoleView = view.getAastra5000();
		}
		// This has to come before desactiver, because desactiver decides which inputs to toggle by
		// reading the selected tab.
		view.getTabsParametrage().setSelectedTabItem(tab);

		// On initialise la vue
		this.initValues(protocoleView, protocolesae, parsae.isParsaeDesactiver());
		if (parsae.isParsaeDesactiver()) {
			this.desactiver(true);
		} else {
			this.desactiver(false);
		}
		AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
	}

	/**
	 * Compares the version against each Parsae constant in turn; for an unmatched value such as -1
	 * it logs to stderr and returns null rather than throwing.
	 */
	private InfoView getInfoViewParVersion(int version) {
		TabItem tab = null;
		ProtocolesaeProtocoleView protocoleView = null;

		if (version == Parsae.AASTRA_5000_5X) {
			tab = view.getTabAastra5000();
			protocoleView = view.getAastra5000();
		} else if (version == Parsae.AASTRA_5000_INF_5X) {
			tab = view.getTabAastraInf5000();
			protocoleView = view.getAastraInf5000();
		} else if (version == Parsae.AASTRA_400) {
			tab = view.getTabAastra400();
			protocoleView = view.getAastra400();
		} else if (version == Parsae.ALCATEL_OXE) {
			tab = view.getTabAlcatelOxe();
			protocoleView = view.getAlcatelOxe();
		} else if (version == Parsae.ALCATEL_OXO) {
			tab = view.getTabAlcatelOxo();
			protocoleView = view.getAlcatelOxo();
		} else if (version == Parsae.AASTRA_FIAS) {
			tab = view.getTabAastraFias();
			protocoleView = view.getAastraFias();
		} else {
			System.err.println(new StringBuilder("La version PBX ID#").append(version).append(" est inconnue !").toString());
			return null;
		}
		return new InfoView(tab, protocoleView);
	}

	/**
	 * Reads the checkbox component directly instead of the event's new value, then reuses the same
	 * toggle that init uses.
	 */
	public void onChangeDesactiver(ValueChangeEvent event) {
		boolean desactiver = this.view.getDesactiver().isChecked();
		desactiver(desactiver);
	}

	/**
	 * Toggles the input components of the selected tab only, then marks all six tab items disabled
	 * or enabled with the same flag.
	 */
	private void desactiver(boolean desactiver) {

		TabItem tab = this.view.getTabsParametrage().getSelectedTabItem();

		if (tab == view.getTabAastra5000()) {
			this.desactiverComposant(view.getTabAastra5000(), desactiver);
		} else if (tab == view.getTabAastraInf5000()) {
			this.desactiverComposant(view.getTabAastraInf5000(), desactiver);
		} else if (tab == view.getTabAastra400()) {
			this.desactiverComposant(view.getTabAastra400(), desactiver);
		} else if (tab == view.getTabAlcatelOxe()) {
			this.desactiverComposant(view.getTabAlcatelOxe(), desactiver);
		} else if (tab == view.getTabAlcatelOxo()) {
			this.desactiverComposant(view.getTabAlcatelOxo(), desactiver);
		} else if (tab == view.getTabAastraFias()) {
			this.desactiverComposant(view.getTabAastraFias(), desactiver);
		}

		this.view.getTabAastra5000().setDisabled(desactiver);
		this.view.getTabAastraInf5000().setDisabled(desactiver);
		this.view.getTabAastra400().setDisabled(desactiver);
		this.view.getTabAlcatelOxe().setDisabled(desactiver);
		this.view.getTabAlcatelOxo().setDisabled(desactiver);
		this.view.getTabAastraFias().setDisabled(desactiver);
	}

	@SuppressWarnings("unchecked")
	private void desactiverComposant(UIComponent noeud, boolean disabled) {
		List<UIComponent> composants = noeud.getChildren();
		Iterator<UIComponent> iter = composants.iterator();
		while (iter.hasNext()) {
			UIComponent composant = iter.next();

			// Both SMDR path fields are skipped, so they keep the read-only state that initValues
			// forces on them.
			if (composant == this.view.getAlcatelOxo().getCheminSMDR() || composant == this.view.getAlcatelOxe().getCheminSMDR()) {
				continue;
			}

			// Containers are recursed into before the type test, so inputs nested in panels or
			// grids are reached as well.
			if (composant.getChildren() != null && composant.getChildren().size() > 0) {
				this.desactiverComposant(composant, disabled);
			}
			if (composant instanceof HtmlInputText) {
				((HtmlInputText) composant).setDisabled(disabled);
				AbstractViewGrid.rafraichir(composant);
			} else if (composant instanceof DropDownList) {
				// The current value is read before the toggle and written back afterwards, so the
				// drop-down shows the same value once it is re-enabled.
				Integer val = (Integer) ((DropDownList) composant).getValue();
				((DropDownList) composant).setDisabled(disabled);
				((DropDownList) composant).setValue(val);
				AbstractViewGrid.rafraichir(composant);
			} else if (composant instanceof CheckBox) {
				((CheckBox) composant).setDisabled(disabled);
				AbstractViewGrid.rafraichir(composant);
			} else if (composant instanceof HtmlInputTextarea) {
				((HtmlInputTextarea) composant).setDisabled(disabled);
				AbstractViewGrid.rafraichir(composant);
			} else if (composant instanceof HtmlSelectBooleanCheckbox) {
				((HtmlSelectBooleanCheckbox) composant).setDisabled(disabled);
				AbstractViewGrid.rafraichir(composant);
			} else if (composant instanceof HtmlInputSecret) {
				((HtmlInputSecret) composant).setDisabled(disabled);
				AbstractViewGrid.rafraichir(composant);
			}
		}
	}

	/**
	 * Fills the newly selected tab's inputs from either the record's saved protocol or that tab's
	 * default Protocolesae.
	 */
	public void onChangeTabsParametrage(SelectTabItemEvent event) {
		System.out.println("onChangeTabsParametrage");
		TabItem tab = event.getTabItem();
		ProtocolesaeProtocoleView protocoleView = null;
		Protocolesae protocolesae = this.parsae.getProtocolesae();
		Protocolesae protocoleSelected = null;
		// Stays -1 when the tab matches none of the six, and so never equals a saved version in
		// the test below.
		int version = -1;
		if (tab == this.view.getTabAastra5000()) {
			System.out.println("AASTRA 5000");
			protocoleView = this.view.getAastra5000();
			protocoleSelected = this.getDefautProtocoleTcpIp();
			version = Parsae.AASTRA_5000_5X;
		} else if (tab == this.view.getTabAastraInf5000()) {
			System.out.println("AASTRA < 5000");
			protocoleView = this.view.getAastraInf5000();
			protocoleSelected = this.getDefautProtocoleTcpIp();
			version = Parsae.AASTRA_5000_INF_5X;
		} else if (tab == this.view.getTabAastra400()) {
			System.out.println("AASTRA 400");
			protocoleView = this.view.getAastra400();
			protocoleSelected = this.getDefautProtocoleTelNet();
			version = Parsae.AASTRA_400;
		} else if (tab == this.view.getTabAlcatelOxe()) {
			System.out.println("AASTRA ALCATEL OXE/AHL");
			protocoleView = this.view.getAlcatelOxe();
			protocoleSelected = this.getDefautProtocoleTcpIpAlcatelOxe();
			version = Parsae.ALCATEL_OXE;
		} else if (tab == this.view.getTabAlcatelOxo()) {
			System.out.println("AASTRA ALCATEL OXO/OHL");
			protocoleView = this.view.getAlcatelOxo();
			protocoleSelected = this.getDefautProtocoleTcpIpAlcatelOxo();
			version = Parsae.ALCATEL_OXO;
		} else if (tab == this.view.getTabAastraFias()) {
			System.out.println("AASTRA FIAS");
			protocoleView = this.view.getAastraFias();
			protocoleSelected = this.getDefautProtocoleAastraFias();
			version = Parsae.AASTRA_FIAS;
		}

		// Si la version de cette parsae n'a pas été changée, alors on initialise ces données avec les derniers paramètres connu
		if (this.parsae.getVersionpabx() == version && protocolesae.getProtocolesae().equals(protocoleSelected.getProtocolesae())) {
			// Example: a record saved with the telnet-tab version and protocol kind 1 gets its
			// stored values back when that tab is selected again; a switch to any other tab shows
			// that tab's defaults.
			protocoleSelected = protocolesae;
		}

		// On initialise la vue
		this.initValues(protocoleView, protocoleSelected);
	}

	/**
	 * Always passes false, which clears the deactivate checkbox.
	 */
	private void initValues(ProtocolesaeProtocoleView protocoleView, Protocolesae protocole) {
		this.initValues(protocoleView, protocole, false);
	}

	/**
	 * Each copy is guarded by a null test because every tab view holds only the components its
	 * version uses; a property with no component on that tab is ignored.
	 */
	private void initValues(ProtocolesaeProtocoleView protocoleView, Protocolesae protocole, boolean desactiver) {

		if (this.view.getDesactiver() != null) {
			this.view.getDesactiver().setChecked(desactiver);
		}
		if (protocoleView.getIpadresse() != null) {
			protocoleView.getIpadresse().setValue(protocole.getIpadresse());
		}
		if (protocoleView.getIpdelaycnx() != null) {
			protocoleView.getIpdelaycnx().setValue(protocole.getIpdelaycnx());
		}
		if (protocoleView.getIpport() != null) {
			protocoleView.getIpport().setValue(protocole.getIpport());
		}
		if (protocoleView.getNai() != null) {
			protocoleView.getNai().setValue(protocole.getNai());
		}
		if (protocoleView.getPai() != null) {
			protocoleView.getPai().setValue(protocole.getPai());
		}
		if (protocoleView.getEssai() != null) {
			protocoleView.getEssai().setValue(protocole.getEssai());
		}
		if (protocoleView.getTimeout() != null) {
			protocoleView.getTimeout().setValue(protocole.getTimeout());
		}
		if (protocoleView.getCatjclose() != null) {
			protocoleView.getCatjclose().setValue(protocole.getCatjclose());
		}
		if (protocoleView.getCatjopen() != null) {
			protocoleView.getCatjopen().setValue(protocole.getCatjopen());
		}
		if (protocoleView.getCatnclose() != null) {
			protocoleView.getCatnclose().setValue(protocole.getCatnclose());
		}
		if (protocoleView.getCatnopen() != null) {
			protocoleView.getCatnopen().setValue(protocole.getCatnopen());
		}
		if (protocoleView.getTypelamp() != null) {
			protocoleView.getTypelamp().setValue(protocole.getTypelamp());
		}
		if (protocoleView.getComannul() != null) {
			protocoleView.getComannul().setValue(protocole.getComannul());
		}
		if (protocoleView.getComcoupe() != null) {
			protocoleView.getComcoupe().setValue(protocole.getComcoupe());
		}
		if (protocoleView.getPosteaccueiltelnet() != null) {
			protocoleView.getPosteaccueiltelnet().setValue(protocole.getPosteaccueiltelnet());
		}
		if (protocoleView.getLogintelnet() != null) {
			protocoleView.getLogintelnet().setValue(protocole.getLogintelnet());
		}
		if (protocoleView.getPwdtelnet() != null) {
			protocoleView.getPwdtelnet().setValue(protocole.getPwdtelnet());
		}
		if (protocoleView.getIdcnxtelnet() != null) {
			protocoleView.getIdcnxtelnet().setValue(protocole.getIdcnxtelnet());
		}
		if (protocoleView.getReinitmsgvocale() != null) {
			// The boolean getter is used here, while valider writes this property back as the
			// integer 1 or 0.
			protocoleView.getReinitmsgvocale().setValue(protocole.isReinitMsgVocale());
		}

		if (protocoleView.getRoomExtension() != null) {
			protocoleView.getRoomExtension().setValue(protocole.getRoomExtension());
		}
		if (protocoleView.getCheminSMDR() != null) {
			// With no stored path, the first path returned by FileUtil for this record is used; on
			// an exception the trace is printed and the field is filled with null.
			String cheminSMDR = protocole.getCheminSMDR();
			if (cheminSMDR == null) {
				try {
					String[] cheminsSMDR = FileUtil.getCheminsTicketSMDR(RequestAnalyser.getGeneral(), parsae);
					if (cheminsSMDR != null) {
						cheminSMDR = cheminsSMDR[0];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			protocoleView.getCheminSMDR().setValue(cheminSMDR);
			// The path is shown but never editable, and desactiverComposant leaves this component
			// alone so that enabling a tab does not unlock it.
			protocoleView.getCheminSMDR().setDisabled(true);
		}
		if (protocoleView.getPwdNbDigits() != null) {
			protocoleView.getPwdNbDigits().setValue(protocole.getPwdNbDigits());
		}
	}

	// Si c'est une erreur de saisie, alors on renvoi une exception
	private int controllerChiffre(String val, String champ) throws TorvavelException {
		// parseInt throws on null, empty or non-digit text, and every such failure becomes an
		// ERREUR_CHAMP_NUMERIQUE exception carrying the field label. Example: "80a" in the port
		// field fails with the PROTOCOLE_PORT label. Values such as "-5" are accepted, since no
		// range is checked.
		try {
			return Integer.parseInt(val);
		} catch (Exception e) {
			TorvavelException cex = new TorvavelException("ERREUR_CHAMP_NUMERIQUE");
			cex.setParam(new String[] { champ });
			throw cex;
		}
	}

	@SuppressWarnings("unused")
	public void valider(ValueChangeEvent event) {
		try {
			TabItem tabItem = this.view.getTabsParametrage().getSelectedTabItem();
			Protocolesae protocolesae = this.parsae.getProtocolesae();
			// Starts from the saved version, so a deactivated record keeps its previous version,
			// because no branch below runs.
			int versionpabx = parsae.getVersionpabx();

			// When the record is deactivated, no input is read, and only the disabled flag is
			// saved.
			if (!this.view.getDesactiver().isChecked()) {

				// These two tabs share one field set; the only difference is the version number
				// that is stored.
				if (tabItem == this.view.getTabAastra5000() || tabItem == this.view.getTabAastraInf5000()) {
					// ON VALIDE DEPUIS LE TAB 5000
					ProtocolesaeProtocoleView tcpView = null;
					if (tabItem == this.view.getTabAastra5000()) {
						tcpView = this.view.getAastra5000();
						versionpabx = Parsae.AASTRA_5000_5X;
					} else {
						tcpView = this.view.getAastraInf5000();
						versionpabx = Parsae.AASTRA_5000_INF_5X;
					}

					// on récupère les info
					String ipadresse = (String) tcpView.getIpadresse().getValue();
					// Drop-down values are cast straight to Integer, while free-text numeric
					// fields go through controllerChiffre.
					int ipdelaycnx = (Integer) tcpView.getIpdelaycnx().getValue();
					int ipport = this.controllerChiffre((String) tcpView.getIpport().getValue(), (String) msg.get("PROTOCOLE_PORT"));
					String nai = (String) tcpView.getNai().getValue();
					String pai = (String) tcpView.getPai().getValue();
					int essai = (Integer) tcpView.getEssai().getValue();
					int timeout = (Integer) tcpView.getTimeout().getValue();

					String catjclose = (String) tcpView.getCatjclose().getValue();
					String catjopen = (String) tcpView.getCatjopen().getValue();
					String catnclose = (String) tcpView.getCatnclose().getValue();
					String catnopen = (String) tcpView.getCatnopen().getValue();

					int typelamp = this.controllerChiffre((String) tcpView.getTypelamp().getValue(), (String) msg.get("PROTOCOLE_TYPE_LAMPE"));
					int comannul = this.controllerChiffre((String) tcpView.getComannul().getValue(), (String) msg.get("PROTOCOLE_ANNULATION_COMM"));
					int comcoupe = this.controllerChiffre((String) tcpView.getComcoupe().getValue(), (String) msg.get("PROTOCOLE_COUPURE_COMM"));
					boolean reinitmsgvocale = (Boolean) tcpView.getReinitmsgvocale().getValue();

					// on met à jour l'objet métier
					protocolesae.setCatjclose(catjclose);
					protocolesae.setCatjopen(catjopen);
					protocolesae.setCatnclose(catnclose);
					protocolesae.setCatnopen(catnopen);
					protocolesae.setComannul(comannul);
					protocolesae.setComcoupe(comcoupe);
					protocolesae.setEssai(essai);
					protocolesae.setIpadresse(ipadresse);
					protocolesae.setIpdelaycnx(ipdelaycnx);
					protocolesae.setIpport(ipport);
					protocolesae.setNai(nai);
					protocolesae.setPai(pai);
					protocolesae.setTimeout(timeout);
					protocolesae.setTypelamp(typelamp);
					// The checkbox's Boolean is stored as 1 for true and 0 for false.
					protocolesae.setReinitmsgvocale(reinitmsgvocale ? 1 : 0);
					// Protocol kind 0 is written for every tab except the telnet one, which writes
					// 1; onChangeTabsParametrage compares this kind with the tab default's kind.
					protocolesae.setProtocolesae(0);
				} else if (tabItem == this.view.getTabAastra400()) {
					// The telnet tab adds the reception station, login, password and connection
					// id, and reads no category or command codes.
					ProtocolesaeProtocoleView telnetView = this.view.getAastra400();
					String ipadresse = (String) telnetView.getIpadresse().getValue();
					int ipdelaycnx = (Integer) telnetView.getIpdelaycnx().getValue();
					int ipport = this.controllerChiffre((String) telnetView.getIpport().getValue(), (String) msg.get("PROTOCOLE_PORT"));
					String nai = (String) telnetView.getNai().getValue();
					String pai = (String) telnetView.getPai().getValue();
					int essai = (Integer) telnetView.getEssai().getValue();
					int timeout = (Integer) telnetView.getTimeout().getValue();
					String posteaccueiltelnet = (String) telnetView.getPosteaccueiltelnet().getValue();
					String logintelnet = (String) telnetView.getLogintelnet().getValue();
					String pwdtelnet = (String) telnetView.getPwdtelnet().getValue();
					String idcnxtelnet = (String) telnetView.getIdcnxtelnet().getValue();

					protocolesae.setEssai(essai);
					protocolesae.setIpadresse(ipadresse);
					protocolesae.setIpdelaycnx(ipdelaycnx);
					protocolesae.setIpport(ipport);
					protocolesae.setNai(nai);
					protocolesae.setPai(pai);
					protocolesae.setTimeout(timeout);
					protocolesae.setPosteaccueiltelnet(posteaccueiltelnet);
					protocolesae.setLogintelnet(logintelnet);
					// The secret field comes back empty unless retyped; the stored password is then kept.
					protocolesae.setPwdtelnet(pwdtelnet == null || pwdtelnet.isEmpty() ? protocolesae.getPwdtelnet() : pwdtelnet);
					protocolesae.setIdcnxtelnet(idcnxtelnet);
					versionpabx = Parsae.AASTRA_400;
					protocolesae.setProtocolesae(1);

				} else if (tabItem == this.view.getTabAlcatelOxe()) {
					// This tab reads no NAI or PAI values and adds the room extension, chosen from
					// getListRoomExtension.
					ProtocolesaeProtocoleView tcpView = this.view.getAlcatelOxe();
					versionpabx = Parsae.ALCATEL_OXE;
					String ipadresse = (String) tcpView.getIpadresse().getValue();
					int ipdelaycnx = (Integer) tcpView.getIpdelaycnx().getValue();
					int ipport = this.controllerChiffre((String) tcpView.getIpport().getValue(), (String) msg.get("PROTOCOLE_PORT"));
					int essai = (Integer) tcpView.getEssai().getValue();
					int timeout = (Integer) tcpView.getTimeout().getValue();
					String catjclose = (String) tcpView.getCatjclose().getValue();
					String catjopen = (String) tcpView.getCatjopen().getValue();
					boolean reinitmsgvocale = (Boolean) tcpView.getReinitmsgvocale().getValue();
					int roomExtension = (Integer) tcpView.getRoomExtension().getValue();

					protocolesae.setRoomExtension(roomExtension);
					protocolesae.setCatjclose(catjclose);
					protocolesae.setCatjopen(catjopen);
					protocolesae.setEssai(essai);
					protocolesae.setIpadresse(ipadresse);
					protocolesae.setIpdelaycnx(ipdelaycnx);
					protocolesae.setIpport(ipport);
					protocolesae.setTimeout(timeout);
					protocolesae.setReinitmsgvocale(reinitmsgvocale ? 1 : 0);
					protocolesae.setProtocolesae(0);
				} else if (tabItem == this.view.getTabAlcatelOxo()) {
					ProtocolesaeProtocoleView tcpView = this.view.getAlcatelOxo();
					versionpabx = Parsae.ALCATEL_OXO;
					String ipadresse = (String) tcpView.getIpadresse().getValue();
					int ipdelaycnx = (Integer) tcpView.getIpdelaycnx().getValue();
					int ipport = this.controllerChiffre((String) tcpView.getIpport().getValue(), (String) msg.get("PROTOCOLE_PORT"));
					int essai = (Integer) tcpView.getEssai().getValue();
					int timeout = (Integer) tcpView.getTimeout().getValue();
					String catjclose = (String) tcpView.getCatjclose().getValue();
					String catjopen = (String) tcpView.getCatjopen().getValue();
					// Chosen from getListPwdNbDigits, so normally 4 or 6.
					int pwdNbDigits = (Integer) tcpView.getPwdNbDigits().getValue();

					protocolesae.setPwdNbDigits(pwdNbDigits);
					protocolesae.setCatjclose(catjclose);
					protocolesae.setCatjopen(catjopen);
					protocolesae.setEssai(essai);
					protocolesae.setIpadresse(ipadresse);
					protocolesae.setIpdelaycnx(ipdelaycnx);
					protocolesae.setIpport(ipport);
					protocolesae.setTimeout(timeout);
					protocolesae.setProtocolesae(0);
				} else if (tabItem == this.view.getTabAastraFias()) {
					// This tab has no IP address input, so the address already stored in the
					// Protocolesae is saved unchanged.
					ProtocolesaeProtocoleView tcpView = this.view.getAastraFias();
					versionpabx = Parsae.AASTRA_FIAS;
					int ipdelaycnx = (Integer) tcpView.getIpdelaycnx().getValue();
					int ipport = this.controllerChiffre((String) tcpView.getIpport().getValue(), (String) msg.get("PROTOCOLE_PORT"));
					int essai = (Integer) tcpView.getEssai().getValue();
					int timeout = (Integer) tcpView.getTimeout().getValue();
					String catjclose = (String) tcpView.getCatjclose().getValue();
					String catjopen = (String) tcpView.getCatjopen().getValue();

					protocolesae.setCatjclose(catjclose);
					protocolesae.setCatjopen(catjopen);
					protocolesae.setEssai(essai);
					protocolesae.setIpdelaycnx(ipdelaycnx);
					protocolesae.setIpport(ipport);
					protocolesae.setTimeout(timeout);
					protocolesae.setProtocolesae(0);
				}
			}
			// The service is fetched from the Spring context on each call instead of being held in
			// a field.
			IParsaeService parsaeService = (IParsaeService) SpringContextManager.getBean("parsaeService");

			parsae.setDesactiver(this.view.getDesactiver().isChecked() ? 1 : 0);

			// The version comes from the tab that was validated, so saving from another tab
			// switches the record's PBX version.
			parsae.setVersionpabx(versionpabx);
			parsaeService.saveParsae(parsae);
			ParsaeController parsaeBean = (ParsaeController) RequestAnalyser.getBeanFromFacesContext("parsaeBean");
			// Data is reloaded before the grid is refreshed, so the grid shows the record just
			// saved.
			parsaeBean.refreshData();

			parsaeBean.getView().refreshGrid();
			AbstractViewGrid.fermerFenetre(view.getFenetre(), true);

		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.view, msg);
		}
	}

	/**
	 * Ten items, with values 0 through 9, where each label is the number as text.
	 */
	public List<SelectItem> getList1a9() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (int i = 0; i <= 9; i++) {
			SelectItem item = new SelectItem(Integer.valueOf(i), new StringBuilder(String.valueOf(i)).toString());
			list.add(item);
		}
		return list;
	}

	/**
	 * Only 5 and 8 are offered; the room-extension default uses 5.
	 */
	public List<SelectItem> getListRoomExtension() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem(Integer.valueOf(5), "5"));
		list.add(new SelectItem(Integer.valueOf(8), "8"));

		return list;
	}

	/**
	 * Only 4 and 6 are offered; the password-digits default uses 6.
	 */
	public List<SelectItem> getListPwdNbDigits() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem(Integer.valueOf(4), "4"));
		list.add(new SelectItem(Integer.valueOf(6), "6"));
		return list;
	}

	/**
	 * 121 items, with values 0 through 120 inclusive, labelled with the same numbers.
	 */
	public List<SelectItem> getList1a120() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (int i = 0; i <= 120; i++) {
			SelectItem item = new SelectItem(Integer.valueOf(i), new StringBuilder(String.valueOf(i)).toString());
			list.add(item);
		}
		return list;
	}

	/**
	 * Returns a fresh Protocolesae with no property set, so both TCP tabs start from the class's
	 * own defaults.
	 */
	public Protocolesae getDefautProtocoleTcpIp() {
		Protocolesae defautProtocole = new Protocolesae();
		return defautProtocole;
	}

	/**
	 * Sets the port, room extension and category codes, and adds the first SMDR path only once
	 * parsae has been set by init.
	 */
	public Protocolesae getDefautProtocoleTcpIpAlcatelOxe() {
		Protocolesae defautProtocole = new Protocolesae();
		defautProtocole.setIpport(2561);
		defautProtocole.setRoomExtension(5);
		defautProtocole.setCatjopen("03");
		defautProtocole.setCatjclose("00");

		if (parsae != null) {
			General general = RequestAnalyser.getGeneral();

			try {
				String[] cheminsSMDR = FileUtil.getCheminsTicketOxeSMDR(general, parsae);
				if (cheminsSMDR != null) {
					defautProtocole.setCheminSMDR(cheminsSMDR[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return defautProtocole;
	}

	/**
	 * Like the default above, but it sets the password digit count in place of the room extension
	 * and uses the matching FileUtil path lookup.
	 */
	public Protocolesae getDefautProtocoleTcpIpAlcatelOxo() {
		Protocolesae defautProtocole = new Protocolesae();
		defautProtocole.setIpport(2561);
		defautProtocole.setPwdNbDigits(6);
		defautProtocole.setCatjopen("03");
		defautProtocole.setCatjclose("00");

		if (parsae != null) {
			General general = RequestAnalyser.getGeneral();

			try {
				String[] cheminsSMDR = FileUtil.getCheminsTicketOxoSMDR(general, parsae);
				if (cheminsSMDR != null) {
					defautProtocole.setCheminSMDR(cheminsSMDR[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return defautProtocole;
	}

	/**
	 * Sets only the port and the two category codes; the other properties are left at the class
	 * defaults.
	 */
	public Protocolesae getDefautProtocoleAastraFias() {
		Protocolesae defautProtocole = new Protocolesae();
		defautProtocole.setIpport(18750);
		defautProtocole.setCatjopen("1");
		defautProtocole.setCatjclose("0");
		return defautProtocole;
	}

	/**
	 * Sets protocol kind 1, the value valider writes for the telnet tab, so
	 * onChangeTabsParametrage can restore a saved telnet configuration.
	 */
	public Protocolesae getDefautProtocoleTelNet() {
		Protocolesae defautProtocole = new Protocolesae();
		defautProtocole.setIpport(1051);
		defautProtocole.setProtocolesae(1);
		defautProtocole.setNai("admin");
		defautProtocole.setPai("3aastra3");
		return defautProtocole;
	}

	/**
	 * Only logs the call; the version is taken from the selected tab, not from this event.
	 */
	public void onChangeVersionPabx(ValueChangeEvent event) {
		System.out.println("onChangeVersionPabx");
	}

	/**
	 * Builds the version items through ListSelectItemsUtil, with the labels resolved through msg.
	 */
	public List<SelectItem> getVersionPabxItemsAvecId() {
		return ListSelectItemsUtil.getVersionPabx(msg).getSelectItemsId();
	}

	public ParsaeFenetreView getView() {
		return view;
	}

	public void setView(ParsaeFenetreView view) {
		this.view = view;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * Accessors for the default Protocolesae instances created when the controller was built.
	 */
	public Protocolesae getAastra5000() {
		return aastra5000;
	}

	public void setAastra5000(Protocolesae aastra5000) {
		this.aastra5000 = aastra5000;
	}

	public Protocolesae getAastraInf5000() {
		return aastraInf5000;
	}

	public void setAastraInf5000(Protocolesae aastraInf5000) {
		this.aastraInf5000 = aastraInf5000;
	}

	public Protocolesae getAastra400() {
		return aastra400;
	}

	public void setAastra400(Protocolesae aastra400) {
		this.aastra400 = aastra400;
	}

	public Protocolesae getAlcatelOxe() {
		return alcatelOxe;
	}

	public void setAlcatelOxe(Protocolesae alcatelOxe) {
		this.alcatelOxe = alcatelOxe;
	}

	public Protocolesae getAastraFias() {
		return aastraFias;
	}

	public void setAastraFias(Protocolesae aastraFias) {
		this.aastraFias = aastraFias;
	}

	public Protocolesae getAlcatelOxo() {
		return alcatelOxo;
	}

	public void setAlcatelOxo(Protocolesae alcatelOxo) {
		this.alcatelOxo = alcatelOxo;
	}
}
