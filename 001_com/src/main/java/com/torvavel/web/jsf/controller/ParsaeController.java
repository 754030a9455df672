/*
 * Backs a grid screen of Parsae entries for one selected acquisition source: it lists, creates,
 * edits inline, deletes and picks the default entry, and it drives two popup windows. Most actions
 * read the row counter from a view component, reload the entity through IParsaeService, and then
 * rebuild the model and rebind the grid. The protocol window is owned by the injected
 * ProtocolesaeController: ouvrirProtocolesFenetre loads the stored protocol into it,
 * selectTabItemListener swaps the values shown when the tab changes, and validerFormulaire reads
 * the selected tab back and saves. Errors are routed to ExceptionHandler, which reports them in
 * the view that was active.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.web.jsf.bean.ParsaeIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParsaeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParsaeView;
import com.torvavel.web.jsf.view.ProtocolesaeProtocoleView;
import com.torvavel.web.jsf.view.ProtocolesaeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.tab.component.TabItem;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParsaeController extends AbstractControllerGrid {

	/**
	 * Grid view whose components (source list, counter fields, grid) supply the ids that every
	 * action works from.
	 */
	private ParsaeView view;
	private ParsaeModel model;
	private ISourceacqService sourceacqService;
	private IParsaeService parsaeService;
	/**
	 * Label of the entry whose protocol window was last opened; it is set only by
	 * ouvrirProtocolesFenetre.
	 */
	private String libelleSource;
	/**
	 * Set from outside through its setter; it holds the protocol window view and the current
	 * TCP/IP and Telnet protocol objects that validerFormulaire edits.
	 */
	private ProtocolesaeController protocolesaeBean;
	/**
	 * Created eagerly, unlike protocolesaeBean, so ouvrirParsaeFenetre can call it without any
	 * injection.
	 */
	private ParsaeFenetreController parsaeFenetreBean = new ParsaeFenetreController();

	public ParsaeController() {
		this.view = new ParsaeView();
		this.model = new ParsaeModel();
	}

	public void ouvrirParsaeFenetre(ValueChangeEvent event) {
		// The counter arrives as a String from the hidden component; a non-numeric value throws
		// NumberFormatException out of the listener.
		int pCompteur = Integer.parseInt((String) this.view.getParsaeCompteur().getValue());
		Parsae parsae = this.parsaeService.getParsaeParId(pCompteur);
		if (parsae == null)
			return;

		this.parsaeFenetreBean.init(parsae);
	}

	public void ouvrirProtocolesFenetre(ValueChangeEvent event) {
		// The window is opened and its messages are cleared before the lookup, so it still opens
		// even when the entry no longer exists.
		AbstractViewGrid.ouvrirFenetre(this.protocolesaeBean.getView().getFenetre(), true);
		this.protocolesaeBean.getView().resetMessage();

		int pCompteur = Integer.parseInt((String) this.view.getParsaeCompteur().getValue());
		Parsae p = this.parsaeService.getParsaeParId(pCompteur);

		if (p == null)
			return;

		Protocolesae protocole = p.getProtocolesae();

		this.libelleSource = p.getLibelle();

		ProtocolesaeView protocoleView = this.protocolesaeBean.getView();
		ProtocolesaeProtocoleView protocoleSaeView = null;

		// Type code 0 selects the TCP/IP tab and 1 the Telnet tab; the stored protocol becomes the
		// bean's current object for that type, so a later validerFormulaire edits and saves it.
		switch (protocole.getProtocolesae()) {
		case 0:
			this.protocolesaeBean.setProtocoleTcpIp(protocole);
			protocoleSaeView = this.protocolesaeBean.getView().getTcpIp();
			this.protocolesaeBean.getView().getOnglets()
					.setSelectedTabItem(protocoleView.getOngletTcpIp());
			break;

		case 1:
			protocoleSaeView = this.protocolesaeBean.getView().getTelnet();
			this.protocolesaeBean.setProtocoleTelNet(protocole);
			this.protocolesaeBean.getView().getOnglets()
					.setSelectedTabItem(protocoleView.getOngletTelNet());
		}

		initValues(protocoleSaeView, protocole);
	}

	/**
	 * Refills the protocol form when the user changes tab. A tab of another type than the stored
	 * protocol shows that type's defaults; for example, with a stored Telnet protocol (code 1),
	 * clicking TCP/IP shows the TCP/IP defaults and clicking back to Telnet restores the stored
	 * values.
	 */
	public void selectTabItemListener(TabItem tabItem) {
		ProtocolesaeView protocoleView = this.protocolesaeBean.getView();
		ProtocolesaeProtocoleView protocoleSaeView = null;
		Protocolesae protocoleSelected = null;

		int pCompteur = Integer.parseInt((String) this.view.getParsaeCompteur().getValue());
		Parsae p = this.parsaeService.getParsaeParId(pCompteur);
		if (p == null)
			return;
		Protocolesae protocole = p.getProtocolesae();

		if (tabItem == protocoleView.getOngletTcpIp()) {
			protocoleSaeView = this.protocolesaeBean.getView().getTcpIp();
			protocoleSelected = this.protocolesaeBean.getDefautProtocoleTcpIp();
		} else if (tabItem == protocoleView.getOngletTelNet()) {
			protocoleSaeView = this.protocolesaeBean.getView().getTelnet();
			protocoleSelected = this.protocolesaeBean.getDefautProtocoleTelNet();
		}

		if (protocoleSelected.getProtocolesae().equals(protocole.getProtocolesae()))
			protocoleSelected = protocole;

		initValues(protocoleSaeView, protocoleSelected);
	}

	/**
	 * Copies every protocol value into the matching form component. Each component is checked for
	 * null because a view may not carry every field, which lets one method fill both tabs; the
	 * voice-message flag is written as a boolean.
	 */
	private void initValues(ProtocolesaeProtocoleView protocoleView, Protocolesae protocole) {
		if (protocoleView.getIpadresse() != null)
			protocoleView.getIpadresse().setValue(protocole.getIpadresse());
		if (protocoleView.getIpdelaycnx() != null)
			protocoleView.getIpdelaycnx().setValue(protocole.getIpdelaycnx());
		if (protocoleView.getIpport() != null)
			protocoleView.getIpport().setValue(protocole.getIpport());
		if (protocoleView.getNai() != null)
			protocoleView.getNai().setValue(protocole.getNai());
		if (protocoleView.getPai() != null)
			protocoleView.getPai().setValue(protocole.getPai());
		if (protocoleView.getEssai() != null)
			protocoleView.getEssai().setValue(protocole.getEssai());
		if (protocoleView.getTimeout() != null)
			protocoleView.getTimeout().setValue(protocole.getTimeout());
		if (protocoleView.getCatjclose() != null)
			protocoleView.getCatjclose().setValue(protocole.getCatjclose());
		if (protocoleView.getCatjopen() != null)
			protocoleView.getCatjopen().setValue(protocole.getCatjopen());
		if (protocoleView.getCatnclose() != null)
			protocoleView.getCatnclose().setValue(protocole.getCatnclose());
		if (protocoleView.getCatnopen() != null)
			protocoleView.getCatnopen().setValue(protocole.getCatnopen());
		if (protocoleView.getTypelamp() != null)
			protocoleView.getTypelamp().setValue(protocole.getTypelamp());
		if (protocoleView.getComannul() != null)
			protocoleView.getComannul().setValue(protocole.getComannul());
		if (protocoleView.getComcoupe() != null)
			protocoleView.getComcoupe().setValue(protocole.getComcoupe());
		if (protocoleView.getPosteaccueiltelnet() != null)
			protocoleView.getPosteaccueiltelnet()
					.setValue(protocole.getPosteaccueiltelnet());
		if (protocoleView.getLogintelnet() != null)
			protocoleView.getLogintelnet().setValue(protocole.getLogintelnet());
		if (protocoleView.getPwdtelnet() != null)
			protocoleView.getPwdtelnet().setValue(protocole.getPwdtelnet());
		if (protocoleView.getIdcnxtelnet() != null)
			protocoleView.getIdcnxtelnet().setValue(protocole.getIdcnxtelnet());
		if (protocoleView.getReinitmsgvocale() != null)
			protocoleView.getReinitmsgvocale().setValue(protocole.isReinitMsgVocale());
		if (protocoleView.getPwdNbDigits() != null)
			protocoleView.getPwdNbDigits().setValue(protocole.getPwdNbDigits());
	}

	/**
	 * Changing the source only reloads the grid; getDataGrid then filters by the newly selected
	 * source id.
	 */
	public void onChangeSource(ValueChangeEvent e) {
		this.view.resetMessage();
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	public String getLibelleSource() {
		return this.libelleSource;
	}

	public List<SelectItem> getSourcesItems() {
		return ListSelectItemsUtil.getSourcesacqItems(this.sourceacqService);
	}

	public List<SelectItem> getVersionPabxItems() {
		// The same option list is used in rowValueChangeListener to map a shown label back to its
		// id.
		return ListSelectItemsUtil.getVersionPabx(refreshMsg()).selectItems;
	}

	@Override
	public void ajouter() {
		try {
			this.view.resetMessage();

			// On the Express and Express demo products, creation is refused as soon as one entry
			// already exists, so those products keep at most one entry here.
			General g = RequestAnalyser.getGeneral();
			if ((g.isProduitVtpExpressDemo()) || (g.isProduitVtpExpress())) {
				List<Parsae> parsaes = this.parsaeService.getParsae();
				if ((parsaes != null) && (parsaes.size() > 0)) {
					throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
				}

			}

			int sourceId = Integer.parseInt((String) this.view.getSources().getValue());

			Parsae parsae = new Parsae();

			Sourceacq sourceacq = this.sourceacqService.getSourceacqParId(sourceId);

			parsae.setSourceacq(sourceacq);
			parsae.setVersionpabx(Parsae.AASTRA_5000_5X);

			Protocolesae protocolesae = new Protocolesae();
			parsae.setProtocolesae(protocolesae);

			// Saved first so the entry gets its counter, which the label below embeds; for
			// example, source label "Nord" and counter 7 give "Nord (7)".
			this.parsaeService.saveParsae(parsae);

			String libelleParsae = new StringBuilder(sourceacq.getLibelle()).append(" (").append(parsae.getCompteur())
					.append(")").toString();
			parsae.setLibelle(libelleParsae);

			// The new entry becomes the default only when its source has no default yet, so the
			// first entry of a source is the default.
			Parsae parsaeDefaut = this.parsaeService.getParsaeDefautEtParSourceacq(sourceacq.getSourceacq());
			if (parsaeDefaut == null) {
				parsae.setDefaut(1);
			}

			this.parsaeService.mergeParsae(parsae);

			refreshData();

			// Moves the new row to the top of the grid so the user sees it at once; the lookup
			// matches by counter.
			List<ParsaeIHM> lpihm = getDataGrid();
			ParsaeIHM pihmSave = null;
			for (ParsaeIHM pihm : lpihm) {
				if (pihm.getParsae().getCompteur().equals(parsae.getCompteur())) {
					pihmSave = pihm;
					break;
				}
			}
			getDataGrid().remove(pihmSave);
			getDataGrid().add(0, pihmSave);

			this.view.getGrid().dataBind();
			this.view.refreshGrid();
		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, this.view, refreshMsg());
			refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Only rebinds and redraws the grid; nothing is saved here.
	 */
	public void valider(ValueChangeEvent event) {
		this.view.getGrid().dataBind();
		this.view.refreshGrid();
	}

	public void validerParsaeFenetre(ValueChangeEvent event) {
		AbstractViewGrid.fermerFenetre(this.parsaeFenetreBean.getView().getFenetre(), true);
	}

	/**
	 * Builds the protocol from whichever tab is selected and saves it on the entry named by the
	 * counter field. Integer spinner values are cast directly, while the port, lamp type and the
	 * two command fields are text parsed by controllerChiffre, whose error names the field.
	 */
	public void validerFormulaire(ValueChangeEvent event) {
		try {
			Protocolesae protocolesae = null;
			TabItem tabItem = this.protocolesaeBean.getView().getOnglets().getSelectedTabItem();

			if (tabItem == this.protocolesaeBean.getView().getOngletTcpIp()) {
				ProtocolesaeProtocoleView tcpView = this.protocolesaeBean.getView().getTcpIp();

				String ipadresse = (String) tcpView.getIpadresse().getValue();
				int ipdelaycnx = ((Integer) tcpView.getIpdelaycnx().getValue()).intValue();
				int ipport = controllerChiffre((String) tcpView.getIpport().getValue(),
						(String) refreshMsg().get("PROTOCOLE_PORT"));
				String nai = (String) tcpView.getNai().getValue();
				String pai = (String) tcpView.getPai().getValue();
				int essai = ((Integer) tcpView.getEssai().getValue()).intValue();
				int timeout = ((Integer) tcpView.getTimeout().getValue()).intValue();
				String catjclose = (String) tcpView.getCatjclose().getValue();
				String catjopen = (String) tcpView.getCatjopen().getValue();
				String catnclose = (String) tcpView.getCatnclose().getValue();
				String catnopen = (String) tcpView.getCatnopen().getValue();
				int typelamp = controllerChiffre((String) tcpView.getTypelamp().getValue(),
						(String) refreshMsg().get("PROTOCOLE_TYPE_LAMPE"));
				int comannul = controllerChiffre((String) tcpView.getComannul().getValue(),
						(String) refreshMsg().get("PROTOCOLE_ANNULATION_COMM"));
				int comcoupe = controllerChiffre((String) tcpView.getComcoupe().getValue(),
						(String) refreshMsg().get("PROTOCOLE_COUPURE_COMM"));
				boolean reinitmsgvocale = ((Boolean) tcpView.getReinitmsgvocale().getValue())
						.booleanValue();

				// The bean's current TCP/IP object is changed in place; the Telnet branch leaves
				// the cat, lamp and command fields unset.
				protocolesae = this.protocolesaeBean.getProtocoleTcpIp();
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
				protocolesae.setReinitmsgvocale(reinitmsgvocale ? 1 : 0);
			} else if (tabItem == this.protocolesaeBean.getView().getOngletTelNet()) {
				ProtocolesaeProtocoleView telnetView = this.protocolesaeBean.getView().getTelnet();

				String ipadresse = (String) telnetView.getIpadresse().getValue();
				int ipdelaycnx = ((Integer) telnetView.getIpdelaycnx().getValue()).intValue();
				int ipport = controllerChiffre((String) telnetView.getIpport().getValue(),
						(String) refreshMsg().get("PROTOCOLE_PORT"));
				String nai = (String) telnetView.getNai().getValue();
				String pai = (String) telnetView.getPai().getValue();
				int essai = ((Integer) telnetView.getEssai().getValue()).intValue();
				int timeout = ((Integer) telnetView.getTimeout().getValue()).intValue();
				String posteaccueiltelnet = (String) telnetView.getPosteaccueiltelnet().getValue();
				String logintelnet = (String) telnetView.getLogintelnet().getValue();
				String pwdtelnet = (String) telnetView.getPwdtelnet().getValue();
				// The secret field comes back empty unless retyped; the link then keeps its stored password.
				if (pwdtelnet == null || pwdtelnet.isEmpty())
					pwdtelnet = this.parsaeService.getParsaeParId(Integer.parseInt((String) this.view.getParsaeCompteur().getValue()))
							.getProtocolesae().getPwdtelnet();
				String idcnxtelnet = (String) telnetView.getIdcnxtelnet().getValue();

				protocolesae = this.protocolesaeBean.getProtocoleTelNet();
				protocolesae.setEssai(essai);
				protocolesae.setIpadresse(ipadresse);
				protocolesae.setIpdelaycnx(ipdelaycnx);
				protocolesae.setIpport(ipport);
				protocolesae.setNai(nai);
				protocolesae.setPai(pai);
				protocolesae.setTimeout(timeout);
				protocolesae.setPosteaccueiltelnet(posteaccueiltelnet);
				protocolesae.setLogintelnet(logintelnet);
				protocolesae.setPwdtelnet(pwdtelnet);
				protocolesae.setIdcnxtelnet(idcnxtelnet);
			}

			int pCompteur = Integer.parseInt((String) this.view.getParsaeCompteur().getValue());

			Parsae p = this.parsaeService.getParsaeParId(pCompteur);

			// The new values take the counter of the protocol already linked to the entry, so
			// saving updates that record rather than adding one.
			int psaeCompteur = p.getProtocolesae().getCompteur();
			protocolesae.setCompteur(psaeCompteur);

			p.setProtocolesae(protocolesae);

			this.parsaeService.saveParsae(p);

			this.model.initDataGrid();
			this.view.getGrid().dataBind();
			this.view.refreshGrid();

			// The window is closed only after a successful save; on an error it stays open and the
			// message appears in the protocol view.
			AbstractViewGrid.fermerFenetre(this.protocolesaeBean.getView().getFenetre(), false);
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.protocolesaeBean.getView(), refreshMsg());
		}
	}

	/**
	 * Returns the parsed value, for example "8080" gives 8080; any parse failure, including a null
	 * value, becomes ERREUR_CHAMP_NUMERIQUE with the field label as its parameter.
	 */
	private int controllerChiffre(String val, String champ) throws TorvavelException {
		try {
			return Integer.parseInt(val);
		} catch (Exception e) {
			TorvavelException cex = new TorvavelException("ERREUR_CHAMP_NUMERIQUE");
			cex.setParam(new String[] { champ });
			throw cex;
		}
	}

	/**
	 * Rebuilds the model and rebinds the grid without redrawing it; callers that need a redraw
	 * call refreshGrid afterwards.
	 */
	public void refreshData() {
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	@Override
	public List getDataGrid() {
		// The cached rows are rebuilt when the request comes from the menu; otherwise the model
		// decides whether to reuse them.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid();
		}
		int sourceacq = Integer.parseInt((String) this.view.getSources().getValue());
		return this.model.getDataGrid(this.parsaeService, sourceacq, refreshMsg());
	}

	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}

	/**
	 * Saves an inline edit of one row. processUpdates first pushes the edited cells into the row
	 * object, whose label, disabled flag and version are then copied onto a freshly loaded entity,
	 * so only those three fields change.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		try {
			this.view.resetMessage();
			this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
			ParsaeIHM parsaeiIhm = (ParsaeIHM) GridView.getDataRow(item);
			Parsae parsae = parsaeiIhm.getParsae();
			int desactiver = parsae.getDesactiver();

			String libelle = parsae.getLibelle();

			// The label must be unique among the other entries; the entry's own counter is passed
			// so it does not clash with itself.
			Parsae unicite = this.parsaeService.getParsaeParUniciteLibelle(libelle, parsae.getCompteur());
			if (unicite != null) {
				throw new TorvavelException("ERREUR_LIBELLE_EXISTANT");
			}

			parsae = this.parsaeService.getParsaeParId(parsae.getCompteur());

			// The grid holds the version as a shown label; it is mapped back to its numeric id
			// through the same option list the grid offers.
			int versionpabx = ((Integer) ListSelectItemsUtil.getVersionPabx(refreshMsg())
					.getIdOfSelectedValue(parsaeiIhm.getVersionPabx())).intValue();
			parsae.setVersionpabx(versionpabx);
			parsae.setLibelle(libelle);
			parsae.setDesactiver(desactiver);

			this.parsaeService.saveParsae(parsae);
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * The radio component carries the counter of the entry chosen as default; the service call
	 * applies it and the grid is reloaded to show the new mark.
	 */
	public void onChangeRadio(ValueChangeEvent event) {
		String parsaeCompteur = (String) this.view.getParsaeCompteurRadio().getValue();
		Parsae pDefaut = this.parsaeService.getParsaeParId(Integer.valueOf(parsaeCompteur));
		this.parsaeService.setParsaeDefaut(pDefaut);
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {
		try {
			this.view.resetMessage();
			List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();
			// Deletes the selected rows one by one; the first failure ends the loop, and the grid
			// is then reloaded from the service.
			for (RowItem r : selectedRows) {
				ParsaeIHM parsaeIhm = (ParsaeIHM) GridView.getDataRow(r);
				this.parsaeService.deleteParsae(parsaeIhm.getParsae());
			}
			refreshData();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			refreshData();
			this.view.refreshGrid();
		}
	}

	@Override
	public Model getModel() {
		return this.model;
	}

	public void setModel(ParsaeModel model) {
		this.model = model;
	}

	public void setView(ParsaeView view) {
		this.view = view;
	}

	public ISourceacqService getSourceacqService() {
		return this.sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	public IParsaeService getParsaeService() {
		return this.parsaeService;
	}

	public void setParsaeService(IParsaeService parsaeService) {
		this.parsaeService = parsaeService;
	}

	public void setLibelleSource(String libelleSource) {
		this.libelleSource = libelleSource;
	}

	public ProtocolesaeController getProtocolesaeBean() {
		return this.protocolesaeBean;
	}

	public void setProtocolesaeBean(ProtocolesaeController protocolesaeBean) {
		this.protocolesaeBean = protocolesaeBean;
	}

	public ParsaeFenetreController getParsaeFenetreBean() {
		return this.parsaeFenetreBean;
	}

	public void setParsaeFenetreBean(ParsaeFenetreController parsaeFenetreBean) {
		this.parsaeFenetreBean = parsaeFenetreBean;
	}
}
