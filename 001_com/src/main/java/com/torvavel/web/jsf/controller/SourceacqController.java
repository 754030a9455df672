/*
 * Backs the JSF screen that lists acquisition sources in a grid and edits each source's week
 * schedule and communication protocol. Grid actions (ajouter, supprimer, rowValueChangeListener)
 * write through ISourceacqService, then rebuild the grid through the model, and errors go to
 * ExceptionHandler for display on a view. Protocol editing keeps state across requests:
 * windowProtocole loads the selected source and fills five Protocole fields, one per tab;
 * tabChange points the source at one of them; validerFormulaire copies the form back, saves the
 * chosen protocol and deletes the other stored ones. windowSemaine must run before
 * validerWindowSemaine, because only it sets the row that the latter writes into. The
 * getDefault... factories build preset Protocole values, and initProtocoleSelonFormatTicket picks
 * among them by ticket format code.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.FileUtil;
import com.torvavel.web.jsf.bean.SourceacqIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SourceacqModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.SourceacqProtocoleView;
import com.torvavel.web.jsf.view.SourceacqView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.ibm.icu.text.SimpleDateFormat;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * The four service fields start null and are filled only through their setters, so they must be
 * injected before any action that reads or writes sources runs.
 */
public class SourceacqController extends AbstractControllerGrid {

  /**
   * Connection value of the PPP protocol as loaded by windowProtocole; onChangeConnexionPPPListe
   * writes it back into the free text field when the list is set to its empty entry.
   */
  private String pppCnxSave;

  /**
   * Supplies the grid rows; initDataGrid is called on it before each rebind whenever the rows must
   * be rebuilt.
   */
  private SourceacqModel model = new SourceacqModel();

  private SourceacqView view = new SourceacqView();

  /**
   * Source being edited in the protocol or week window. Only windowSemaine and windowProtocole
   * assign it from the selection, and tabChange and validerFormulaire call methods on it, so one
   * of those windows must have been opened first or they hit a null reference.
   */
  private Sourceacq selectedSource;

  /**
   * Assigned only by windowSemaine; validerWindowSemaine and misAJourSemaine read and change the
   * source it wraps.
   */
  private SourceacqIHM selectedSourceIHM;

  /**
   * One working copy per protocol tab. windowProtocole puts the source's stored protocol into the
   * field for its type and fresh presets into the other four, so every tab always has an object to
   * read from and write to; validerFormulaire then writes the form into all five.
   */
  private Protocole protocoleLANF, protocoleLANR, protocoleHTTP,
      protocolePPP, protocoleTCPIP;

  private ISourceacqService serviceSource;

  private IFormatsService serviceFormats;

  private IParsiteService serviceParsite;

  /**
   * Message area of the protocol window; validerFormulaire reports its errors here rather than on
   * the grid view, so they appear inside the open window.
   */
  private SourceacqProtocoleView viewProtocoles = new SourceacqProtocoleView();

  private IGeneralService serviceGeneral;

  /**
   * Starts each tab field from its preset so none of the five is null before windowProtocole runs.
   */
  public SourceacqController() {
    protocoleLANF = this.getDefaultLanF();
    protocoleLANR = this.getDefaultLanR();
    protocoleHTTP = this.getDefaultHTTP();
    protocolePPP = this.getDefaultPPP();
    protocoleTCPIP = this.getDefaultTCPIP();
    SourceacqIHM bidon = new SourceacqIHM(null);
    Sourceacq bidon2 = new Sourceacq();
    bidon2.setSemaine(31);
    bidon.setSourceacq(bidon2);
  }

  /**
   * Adds a source with default values at the top of the grid. The licence check allows at most
   * g.getSourceacq()+1 sources: with 4 there and 5 sources stored, 5 < 6 holds and
   * ERREUR_NOMBRE_SOURCE_MAX is raised with 5 as its parameter. Otherwise the source is saved,
   * relabelled from its generated id, merged, given a site numbered "0", and its row is inserted
   * at index 0 of the grid list.
   */
  @Override
  public void ajouter() {
    view.resetMessage();
    List<SourceacqIHM> l = this.getDataGrid();
    List<Sourceacq> toutesSources = this.serviceSource.getSourceacq();
    General g = RequestAnalyser.getGeneral();
    try {
      // Same rule as verifierSourceDisponible with one source to add; it also fails whenever
      // verifieLicence returns false, whatever the count.
      if ((!serviceGeneral.verifieLicence())
              || ((g.getSourceacq().intValue() + 1) < (toutesSources.size() + 1))) {
        TorvavelException ce = new TorvavelException(
            "ERREUR_NOMBRE_SOURCE_MAX");
        ce.setParam(new Object[] {g.getSourceacq().intValue() + 1});
        throw ce;
      }

      SourceacqIHM defaut = new SourceacqIHM(refreshMsg());
      Sourceacq s = new Sourceacq();
      s.setCodeaffaire(0);
      s.setCoefprive(Double.valueOf("1"));
      Formats fd = this.serviceFormats.getFormatsDefaut();
      s.setFormatticket(fd);
      s.setLibelle("");
      s.setPrefixepabx(Integer.valueOf("1"));
      // 127 is the sum of all seven day bits used by misAJourSemaine (1+2+4+8+16+32+64), so a new
      // source collects every day.
      s.setSemaine(Integer.valueOf("127"));

      Protocole p = getDefaultHTTP();
      s.setProtocoleCom(p);
      // The save must come first: the label built below needs the id that only exists afterwards,
      // and the merge then stores that label, e.g. the SOURCE_ text followed by the new id.
      serviceSource.saveSourceacq(s);

      // getSourceacq n'existe qu'une fois l'enregistrement fait
      s.setLibelle((String) refreshMsg().get("SOURCE_") + s.getSourceacq());
      serviceSource.mergeSourceacq(s);

      // The new source gets a default site numbered "0" labelled with SITE_LIBELLE_DEFAUT, saved
      // after the source so it can refer to it.
      Parsite ps = new Parsite();
      ps.setLibelle((String) refreshMsg().get("SITE_LIBELLE_DEFAUT"));
      ps.setNumsite("0");
      ps.setSourceacq(s);
      serviceParsite.saveParsite(ps);

      defaut.setSourceacq(s);
      l.add(0, defaut);

      // force l'affichage de la nouvelle ligne
      view.getGrid().dataBind();
      view.getGrid().firePageChangeEvent(0);
    } catch (TorvavelException e) {
      ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
      this.refreshData();
      view.refreshGrid();
    }
  }

  /**
   * Same persistence steps as ajouter, without the licence check or any grid update: save the
   * default source, replace its LABEL_ADEFINIR label with one built from the generated id, merge,
   * then save site "0". The returned row wraps the stored source.
   */
  public SourceacqIHM creerSourceacqIHMParDefaut() throws TorvavelException {
    SourceacqIHM defaut = new SourceacqIHM(refreshMsg());
    Sourceacq source = creerSourceParDefaut();
    serviceSource.saveSourceacq(source);
    // getSourceacq n'existe qu'une fois l'enregistrement fait
    source.setLibelle((String) refreshMsg().get("SOURCE_") + source.getSourceacq());
    serviceSource.mergeSourceacq(source);

    Parsite site = creerSiteParDefaut(source, "0");
    serviceParsite.saveParsite(site);
    defaut.setSourceacq(source);
    return defaut;
  }

  /**
   * Builds a row around a default source that is not saved: its id stays unset, no site is created
   * and nothing is written to the database here.
   */
  public SourceacqIHM creerSourceacqIHMParDefautAssistant() throws TorvavelException {
    SourceacqIHM defaut = new SourceacqIHM(refreshMsg());
    Sourceacq source = creerSourceParDefaut();
    defaut.setSourceacq(source);
    return defaut;
  }

  /**
   * Throws ERREUR_NOMBRE_SOURCE_MAX when verifieLicence fails or when adding nbSource sources
   * would exceed the limit of g.getSourceacq()+1. Example: limit 5 with 3 stored and nbSource 2
   * tests 5 < 5, which is false, so it passes; nbSource 3 tests 5 < 6 and throws with 5 as
   * parameter.
   */
  public void verifierSourceDisponible(int nbSource) throws TorvavelException {
    List<Sourceacq> toutesSources = this.serviceSource.getSourceacq();
    General g = RequestAnalyser.getGeneral();
    if ((!serviceGeneral.verifieLicence())
          || ((g.getSourceacq().intValue() + 1) < (toutesSources.size() + nbSource))) {
      TorvavelException ce = new TorvavelException(
          "ERREUR_NOMBRE_SOURCE_MAX");
      ce.setParam(new Object[] {g.getSourceacq().intValue() + 1});
      throw ce;
    }
  }

  /**
   * Fills a new, unsaved source: business code 0, coefficient 1, the service's default ticket
   * format, PABX prefix 1, all days (127), the HTTP preset and the LABEL_ADEFINIR label, which
   * replaces the empty label set a few lines earlier.
   */
  public Sourceacq creerSourceParDefaut() {
    Sourceacq s = new Sourceacq();
    s.setCodeaffaire(0);
    s.setCoefprive(Double.valueOf("1"));
    Formats fd = this.serviceFormats.getFormatsDefaut();
    s.setFormatticket(fd);
    s.setLibelle("");
    s.setPrefixepabx(Integer.valueOf("1"));
    s.setSemaine(Integer.valueOf("127"));

    Protocole p = getDefaultHTTP();
    s.setProtocoleCom(p);
    s.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
    return s;
  }

  /**
   * Site "0" gets the default site label and any other number the to-be-defined label; the site is
   * linked to s but not saved, so the caller must save it after s has an id.
   */
  public Parsite creerSiteParDefaut(Sourceacq s, String numSite) throws TorvavelException {
    Parsite ps = new Parsite();
    if ("0".equals(numSite)) {
      ps.setLibelle((String) refreshMsg().get("SITE_LIBELLE_DEFAUT"));
    } else {
      ps.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
    }
    ps.setNumsite(numSite);
    ps.setSourceacq(s);
    return ps;
  }

  /**
   * Persists an edited grid row. processUpdates must run first so the row object holds the
   * submitted cell values. The format column edits type1, so the label found there is looked up in
   * the format combo to get an id, and the source is given the stored Formats with that id before
   * being written.
   */
  @Override
  public void rowValueChangeListener(RowValueChangeEvent e) {
    System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

    // Process the pending changes
    this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
    List<RowItem> selectedRows = this.view.getGrid().getRows();
    // e.getRow() is used as an index into all grid rows, not only the selected ones.
    RowItem item = selectedRows.get(e.getRow());
    SourceacqIHM sIHM = (SourceacqIHM) GridView.getDataRow(item);
    Sourceacq s = sIHM.getSourceacq();
    try {
      // utiliser le type1 pour faire le lien
      String libelleFormat = s.getFormatticket().getType1();
      DataComboGrid d = ListSelectItemsUtil.getComboFormat(this.serviceFormats);
      String idFormats = (String) d.getIdOfSelectedValue(libelleFormat);
      Formats newFormats = this.serviceFormats.getFormatsParId(Integer.valueOf(idFormats));
      s.setFormatticket(newFormats);
      // A source without id has never been stored, so it is saved; otherwise it is merged.
      if (s.getSourceacq() == null) {
        serviceSource.saveSourceacq(s);
      } else {
        serviceSource.mergeSourceacq(s);
      }
      view.resetMessage();
    } catch (Throwable ex) {
      ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
      this.refreshData();
      view.refreshGrid();
    }
  }

  /**
   * Deletes the source of every selected row through the service, logging each deletion through
   * connexionAction with code 10, the CONNEXION_SUPP_SOURCE key and the source label, then
   * rebuilds the grid once after the loop. An exception leaves the loop at that row and is shown
   * on the grid view.
   */
  @Override
  public void supprimer() {
    try {
      view.resetMessage();
      List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

      Iterator<RowItem> iterator = selectedRows.iterator();
      while (iterator.hasNext()) {
        RowItem r = (RowItem) iterator.next();
        SourceacqIHM sIHM = (SourceacqIHM) GridView.getDataRow(r);
        serviceSource.supprimerSourceacq(sIHM.getSourceacq());
        RequestAnalyser
            .connexionAction(
                10,
                "CONNEXION_SUPP_SOURCE",
                sIHM.getSourceacq().getLibelle());
      }
      this.refreshData();
    } catch (Throwable ex) {
      ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
      this.refreshData();
      view.refreshGrid();
    }
  }

  @Override
  public Model getModel() {
    return this.model;
  }

  @Override
  public AbstractViewGrid getView() {
    return this.view;
  }

  /**
   * When the request comes from the menu the model is reset first so entering the page reloads the
   * rows; the protocol combo value ("-1" for all, as built by getProtocoleItems) is passed to the
   * model with the service.
   */
  @Override
  public List getDataGrid() {
    if (RequestAnalyser.isProvenanceMenu()) {
      model.initDataGrid();
    }
    List result = model.getDataGrid(this.serviceSource,
        (String) view.getProtocoles().getValue(), this.refreshMsg());
    return result;
  }

  public ISourceacqService getServiceSource() {
    return this.serviceSource;
  }

  public void setServiceSource(ISourceacqService serviceSource) {
    this.serviceSource = serviceSource;
  }

  /**
   * Seven fixed French day names, Monday first, each used as both value and label; none comes from
   * the message bundle.
   */
  public List<SelectItem> getJoursSemaine() {
    List<SelectItem> result = new ArrayList<SelectItem>();
    SelectItem s1 = new SelectItem("Lundi", "Lundi");
    SelectItem s2 = new SelectItem("Mardi", "Mardi");
    SelectItem s3 = new SelectItem("Mercredi", "Mercredi");
    SelectItem s4 = new SelectItem("Jeudi", "Jeudi");
    SelectItem s5 = new SelectItem("Vendredi", "Vendredi");
    SelectItem s6 = new SelectItem("Samedi", "Samedi");
    SelectItem s7 = new SelectItem("Dimanche", "Dimanche");
    result.add(s1);
    result.add(s2);
    result.add(s3);
    result.add(s4);
    result.add(s5);
    result.add(s6);
    result.add(s7);
    return result;
  }

  public List<SelectItem> getListeCompressionType() {
    return ListSelectItemsUtil.getCompressionType(refreshMsg());
  }

  /**
   * Returns the shared static lists of ListSelectItemsUtil.
   */
  public List<SelectItem> getList0a9() {
    return ListSelectItemsUtil.list0a9;
  }

  public List<SelectItem> getList1a9() {
    return ListSelectItemsUtil.list1a9;
  }

  /**
   * Opens the week window for the source id held in the source selection field: the source is
   * reloaded from the service, wrapped in a new row, and each day box is ticked from that row's
   * day getters.
   */
  public void windowSemaine(ValueChangeEvent v) {
    view.getSemaine().setWindowState("normal");
    view.resetMessageWS();
    view.resetMessage();

    // The id arrives as a String; with no selection nothing is reloaded and the previous
    // selectedSource and selectedSourceIHM are kept.
    String idStr = (String) view.getSourceSelected().getValue();
    if (idStr != null) {
      selectedSource = serviceSource.getSourceacqParId(Integer.valueOf(idStr));
      selectedSourceIHM = new SourceacqIHM(refreshMsg());
      selectedSourceIHM.setSourceacq(selectedSource);
      view.refreshCheckBoxSemaine();
      view.getLundi().setChecked(this.selectedSourceIHM.isLundiChecked());
      view.getMardi().setChecked(this.selectedSourceIHM.isMardiChecked());
      view.getMercredi().setChecked(this.selectedSourceIHM.isMercrediChecked());
      view.getJeudi().setChecked(this.selectedSourceIHM.isJeudiChecked());
      view.getVendredi().setChecked(this.selectedSourceIHM.isVendrediChecked());
      view.getSamedi().setChecked(this.selectedSourceIHM.isSamediChecked());
      view.getDimanche().setChecked(this.selectedSourceIHM.isDimancheChecked());
    }
  }

  /**
   * Opens the protocol window. The stored protocol of the selected source goes into the field for
   * its type and that tab is selected, the other four fields get fresh presets, then every tab's
   * inputs are filled from the five fields. With no id, or no source returned for it, the fields
   * keep what earlier calls left.
   */
  public void windowProtocole(ValueChangeEvent v) {
    view.getProtocoleHTTP().setWindowState("normal");

    view.resetMessage();
    viewProtocoles.resetMessage();

    String idStr = (String) view.getSourceSelected().getValue();
    if (idStr != null) {
      selectedSource = serviceSource.getSourceacqParId(Integer.valueOf(idStr));
      if (selectedSource != null) {
        // Each check compares the same stored protocol code; a code matching none of the five
        // constants leaves the tab and all fields as they were.
        if (selectedSource.getProtocoleCom().getProtocole().intValue() == Protocole.PROTOCOLE_LAN_FICHIER) { //LANF
          view.getTab().setSelectedTabItem(view.getLanF());
          protocoleLANF = selectedSource.getProtocoleCom();
          protocoleLANR = this.getDefaultLanR();
          protocoleHTTP = this.getDefaultHTTP();
          protocolePPP = this.getDefaultPPP();
          protocoleTCPIP = this.getDefaultTCPIP();
        }
        if ((Protocole.PROTOCOLE_LAN_REP == selectedSource.getProtocoleCom().getProtocole()
            .intValue())) { //LANR
          view.getTab().setSelectedTabItem(view.getLanR());
          protocoleLANF = this.getDefaultLanF();
          protocoleLANR = selectedSource.getProtocoleCom();
          protocoleHTTP = this.getDefaultHTTP();
          protocolePPP = this.getDefaultPPP();
          protocoleTCPIP = this.getDefaultTCPIP();
        }
        if ((Protocole.PROTOCOLE_HTTP_FTP == selectedSource.getProtocoleCom().getProtocole()
            .intValue())) { //HTTP
          view.getTab().setSelectedTabItem(view.getHttp());
          protocoleLANF = this.getDefaultLanF();
          protocoleLANR = this.getDefaultLanR();
          protocoleTCPIP = this.getDefaultTCPIP();
          protocoleHTTP = selectedSource.getProtocoleCom();
          protocolePPP = this.getDefaultPPP();
        }
        if ((Protocole.PROTOCOLE_PPP == selectedSource.getProtocoleCom().getProtocole()
            .intValue())) { //PPP
          view.getTab().setSelectedTabItem(view.getPpp());
          protocoleLANF = this.getDefaultLanF();
          protocoleLANR = this.getDefaultLanR();
          protocoleHTTP = this.getDefaultHTTP();
          protocoleTCPIP = this.getDefaultTCPIP();
          protocolePPP = selectedSource.getProtocoleCom();
        }
        if ((Protocole.PROTOCOLE_TCP_IP == selectedSource.getProtocoleCom().getProtocole()
            .intValue())) { //TCP IP
          view.getTab().setSelectedTabItem(view.getTcpIp());
          protocoleLANF = this.getDefaultLanF();
          protocoleLANR = this.getDefaultLanR();
          protocoleHTTP = this.getDefaultHTTP();
          protocolePPP = this.getDefaultPPP();
          protocoleTCPIP = selectedSource.getProtocoleCom();
        }
      }
    }

    // From here every tab is filled, not only the selected one, so switching tabs shows each
    // protocol's values.
    view.refreshInputWindow();
    view.getP1().setValue(protocoleLANF.getEssai());
    view.getP2().setValue(protocoleLANF.getCheminfichier());

    view.getP3().setValue(protocoleLANR.getEssai());
    view.getP4().setValue(protocoleLANR.getCheminfichier());
    view.getP5().setValue(protocoleLANR.getDebutfichier());
    view.getDernierFichierLANR().setValue(protocoleLANR.getDernierfichiertraite());
    view.getExpRegLANR().setChecked(protocoleLANR.isExpReg());

    view.getP6().setValue(protocoleHTTP.getEssai());
    view.getP7().setValue(protocoleHTTP.getDebutfichier());
    view.getP8().setValue(protocoleHTTP.getPwd());
    view.getP9().setValue(protocoleHTTP.getLogin1());
    view.getP10().setValue(protocoleHTTP.getCheminfichier());
    view.getP11().setValue(protocoleHTTP.getCertificat());
    view.getDernierFichierHTTP().setValue(protocoleHTTP.getDernierfichiertraite());
    view.getExpRegHTTP().setChecked(protocoleHTTP.isExpReg());
    // The last processed file date is shown as yyyy/MM/dd HH:mm:ss, e.g. 2000/12/31 23:59:59, the
    // pattern validerFormulaire parses back; a null date clears the field.
    if (protocoleHTTP.getDernierfichiertraitedate() != null) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      String dateStr = sdf.format(new Date(protocoleHTTP.getDernierfichiertraitedate().getTime()));
      view.getDernierfichiertraitedateHTTP().setValue(dateStr);
    } else {
      view.getDernierfichiertraitedateHTTP().setValue(null);
    }

    boolean isTrieDate = protocoleHTTP.isTrieDate();
    view.getTriedateHTTP().setChecked(isTrieDate);
    view.getCompressiontypeHTTP().setValue(protocoleHTTP.getCompressiontype());

    view.getP12().setValue(protocolePPP.getEssai());
    view.getP13().setValue(protocolePPP.getDebutfichier());
    view.getP14().setValue(protocolePPP.getPwd());
    view.getP15().setValue(protocolePPP.getLogin1());
    view.getP16().setValue(protocolePPP.getConnexionppp());
    view.getExpRegPPP().setChecked(protocolePPP.isExpReg());
    view.getPppBuffer().setValue(protocolePPP.getPppBuffer());
    // The stored connection is remembered so that clearing the list can restore it. The list shows
    // it only when it is one of its items; otherwise the empty entry is chosen, and
    // getConnexionPPPStyle then shows the free text field.
    pppCnxSave = protocolePPP.getConnexionppp();
    boolean present = isValeurPppPresenteDansListePpp(pppCnxSave);
    if (present) {
      view.getConnexionPPPListe().setValue(protocolePPP.getConnexionppp());
    } else {
      view.getConnexionPPPListe().setValue("");
    }
    view.getP17().setValue(protocolePPP.getLoginppp());
    view.getP18().setValue(protocolePPP.getPwdppp());
    view.getDernierFichierPPP().setValue(protocolePPP.getDernierfichiertraite());
    view.getCheminfichierPPP().setValue(protocolePPP.getCheminfichier());

    view.getTcpIpEssai().setValue(protocoleTCPIP.getEssai());
    view.getTcpIpCheminfichier().setValue(protocoleTCPIP.getCheminfichier());
    // The TCP/IP buffer input is bound to the certificat property; validerFormulaire writes it
    // back the same way.
    view.getTcpIpBuffer().setValue(protocoleTCPIP.getCertificat());
    view.getTcpIpPort().setValue(protocoleTCPIP.getPort());
    view.getDernierFichierTcp().setValue(protocoleTCPIP.getDernierfichiertraite());
  }

  public List<SelectItem> getConnexionPPPListeData() {
    return model.getConnexionPPPListeData(refreshMsg());
  }

  public List<SelectItem> getPppBufferData() {
    return model.getPppBufferData(refreshMsg());
  }

  /**
   * Enables the last-date and compression inputs only while the sort-by-date box is ticked.
   */
  public void onChangeTriedateHTTP(ValueChangeEvent event) {
    System.out
        .println("view.getTriedateHTTP().isChecked()=" + view.getTriedateHTTP().isChecked());
    activerComposantsTrieParDate(view.getTriedateHTTP().isChecked());
  }

  private void activerComposantsTrieParDate(boolean activer) {
    view.getDernierfichiertraitedateHTTP().setDisabled(!activer);
    view.getCompressiontypeHTTP().setDisabled(!activer);
  }

  /**
   * Value "1" and "2" select the two buffer presets and anything else the no-buffer preset. Only
   * the file prefix, path, FTP login and password and the regex flag are copied into protocolePPP
   * and the form, so attempts, PPP credentials and connection stay as they were. The buffer value
   * itself is stored later by validerFormulaire.
   */
  public void onChangePppBuffer(ValueChangeEvent event) {
    Protocole p = null;
    if (view.getPppBuffer().getValue().equals("1")) {
      p = this.getDefaultPPPBufferUGP3();
    } else if (view.getPppBuffer().getValue().equals("2")) {
      p = this.getDefaultPPPBufferIP32M();
    } else {
      p = this.getDefaultPPPBufferAucun();
    }

    String debutFichier = p.getDebutfichier();
    String cheminFtp = p.getCheminfichier();
    String pwdFtp = p.getPwd();
    String loginFtp = p.getLogin1();
    int expReg = p.getExpreg();
    // The preset keeps the regex flag as an int; 1 ticks the box and any other value clears it,
    // e.g. the "1" preset has 1 and the "2" preset has 0.
    boolean isExpReg = (expReg == 1);

    protocolePPP.setDebutfichier(debutFichier);
    view.getP13().setValue(debutFichier);
    protocolePPP.setCheminfichier(cheminFtp);
    view.getCheminfichierPPP().setValue(cheminFtp);
    protocolePPP.setPwd(pwdFtp);
    view.getP14().setValue(pwdFtp);
    protocolePPP.setLogin1(loginFtp);
    view.getP15().setValue(loginFtp);

    view.getExpRegPPP().setChecked(isExpReg);
    protocolePPP.setExpreg(expReg);
  }

  /**
   * The empty entry means manual input, so the text field gets back the value loaded by
   * windowProtocole; any other entry is copied into the text field.
   */
  public void onChangeConnexionPPPListe(ValueChangeEvent event) {
    if (view.getConnexionPPPListe().getValue().equals("")) {
      view.getP16().setValue(this.pppCnxSave);
    } else {
      view.getP16().setValue(view.getConnexionPPPListe().getValue());
    }
  }

  /**
   * Returns true at the first item whose value equals valeur; a null valeur never matches, because
   * equals(null) is false.
   */
  private boolean isValeurPppPresenteDansListePpp(String valeur) {
    List<SelectItem> ppps = this.getConnexionPPPListeData();
    boolean present = false;
    for (SelectItem ppp : ppps) {
      if (ppp.getValue().equals(valeur)) {
        present = true;
        break;
      }
    }
    return present;
  }

  /**
   * Shows the free text connection field when the list is on its empty entry and hides it when a
   * list entry is chosen.
   */
  public String getConnexionPPPStyle() {
    view.getConnexionPPPListe().getSelectedValues();
    if (view.getConnexionPPPListe().getValue().equals("")) {
      return "";
    } else {
      return "display:none";
    }
  }

  /**
   * Every preset built in this class starts with 2 attempts and 0 current attempts.
   */
  public Protocole getDefaultLanF() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_FICHIER);
    return p;
  }

  public Protocole getDefaultLanR() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_REP);
    return p;
  }

  /**
   * Default credentials, file prefix and an HTTPS path that carries its own port; the port
   * property is stored apart from it, and validerFormulaire requires the path URL itself to name a
   * port.
   */
  public Protocole getDefaultHTTP() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
    p.setPwd("admin");
    p.setLogin1("admin");
    p.setCheminfichier("https://192.168.0.1:443/trf/backup/pc/tickets");
    p.setDebutfichier("TickTel_");
    p.setPort(80);
    return p;
  }

  /**
   * A new PPP tab starts from the buffer "2" preset.
   */
  public Protocole getDefaultPPP() {
    return this.getDefaultPPPBufferIP32M();
  }

  /**
   * PPP preset for buffer "0": HTTPS path, port 443, regex off.
   */
  public Protocole getDefaultPPPBufferAucun() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_PPP);
    p.setPort(443);
    p.setPwd("admin");
    p.setLogin1("admin");
    p.setCheminfichier("https://192.168.0.1:443/trf/backup/pc/tickets");
    p.setDebutfichier("TickTel_");
    p.setLoginppp("ras");
    p.setPwdppp("ras");
    p.setExpreg(0);
    p.setPppBuffer("0");
    return p;
  }

  /**
   * PPP preset for buffer "1": FTP on port 21 whose file prefix is treated as a regular expression
   * (expreg 1).
   */
  public Protocole getDefaultPPPBufferUGP3() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_PPP);
    p.setPort(21);
    p.setPwd("ftp");
    p.setLogin1("ftp");
    p.setCheminfichier("ftp://192.168.206.3:21/PORT5/");
    p.setDebutfichier("00.{7}_.*");
    p.setLoginppp("ras");
    p.setPwdppp("ras");
    p.setExpreg(1);
    p.setPppBuffer("1");
    return p;
  }

  /**
   * PPP preset for buffer "2": FTP on port 21 with a fixed file name and regex off.
   */
  public Protocole getDefaultPPPBufferIP32M() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_PPP);
    p.setPort(21);
    p.setPwd("password");
    p.setLogin1("Channel1");
    p.setCheminfichier("ftp://192.168.234.2:21");
    p.setDebutfichier("channel1.dat");
    p.setLoginppp("user");
    p.setPwdppp("password");
    p.setExpreg(0);
    p.setPppBuffer("2");
    return p;
  }

  /**
   * TCP/IP preset with a host:port endpoint in cheminfichier, empty credentials, certificat "0"
   * and connexionppp "0", the value onChangeRadioTcpCnx uses for client mode.
   */
  public Protocole getDefaultTCPIP() {
    Protocole p = new Protocole();
    p.setPort(18700);
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_TCP_IP);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("203.0.113.8:3304");
    p.setDebutfichier("");
    p.setLoginppp("");
    p.setPwdppp("");
    p.setCertificat("0");
    p.setConnexionppp("0");
    return p;
  }

  /**
   * TCP/IP preset on port 7000 with an empty endpoint, switched to server mode by
   * setProtocoleTcpServeur.
   */
  public Protocole getDefaultTCPIPServeur() {
    Protocole p = new Protocole();
    p.setPort(7000);
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_TCP_IP);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("");
    p.setDebutfichier("");
    p.setLoginppp("");
    p.setPwdppp("");
    p.setCertificat("0");
    p.setProtocoleTcpServeur();
    return p;
  }

  /**
   * TCP/IP preset on port 23 towards a loopback endpoint, switched to telnet mode.
   */
  public Protocole getDefaultAlcatelOxe() {
    Protocole p = new Protocole();
    p.setPort(23);
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_TCP_IP);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("127.0.0.1:23");
    p.setDebutfichier("");
    p.setLoginppp("");
    p.setPwdppp("");
    p.setCertificat("0");
    p.setProtocoleTcpTelnet();
    return p;
  }

  /**
   * HTTP/FTP preset over FTP port 21 with date sorting on, a regex file pattern and compression
   * type 0.
   */
  public Protocole getDefaultAlcatelOxeDat() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
    p.setPort(21);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("ftp://localhost:21/subnetworknodenumber=1");
    p.setDebutfichier("TAX.*\\.DAT");
    p.setTriedate(1);
    p.setExpreg(1);
    p.setCompressiontype(0);
    return p;
  }

  /**
   * HTTP/FTP preset over SFTP port 22 with date sorting on, a plain file prefix and compression
   * type 2.
   */
  public Protocole getDefaultAudioCodeSBC() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
    p.setPort(22);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("sftp://localhost:22/cdr");
    p.setDebutfichier("CDR_");
    p.setTriedate(1);
    p.setExpreg(0);
    p.setCompressiontype(2);
    return p;
  }

  /**
   * Same as the preset above except for the file prefix and compression type 0.
   */
  public Protocole getDefaultAudioCodeMP() {
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
    p.setPort(22);
    p.setPwd("");
    p.setLogin1("");
    p.setCheminfichier("sftp://localhost:22/cdr");
    p.setDebutfichier("GW_");
    p.setTriedate(1);
    p.setExpreg(0);
    p.setCompressiontype(0);
    return p;
  }

  // Alactel OmniPCX Office (OXO)
  public Protocole getDefaultAlactelOxo() {
    // LAN directory preset with a fixed local folder and file prefix.
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_REP);
    p.setCheminfichier("c:\\Program Files\\Alcatel\\OHL Driver");
    p.setDebutfichier("TicketCollector_");
    return p;
  }

  // Alactel OmniPCX Office (OXO) nouvelle procedure
  public Protocole getDefaultAlactelOxoOHL(int sourceacq) {
    // The folder comes from FileUtil for this source id, and element 0 of the returned paths is
    // used; a TorvavelException is rethrown unchecked, so callers such as
    // initProtocoleSelonFormatTicket need no throws clause.
    General general = RequestAnalyser.getGeneral();
    String cheminFichier = "";
    try {
      cheminFichier = FileUtil.getCheminsTicketOxoSMDR(general, sourceacq)[0];
    } catch (TorvavelException e) {
      throw new RuntimeException(e);
    }
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_REP);
    p.setCheminfichier(cheminFichier);
    p.setDebutfichier("smdr_");
    return p;
  }

  // Alactel OmniPCX Enterprise (OXE) nouvelle procedure
  public Protocole getDefaultAlactelOxeAHL(int sourceacq) {
    // Same steps as getDefaultAlactelOxoOHL, but the folder comes from getCheminsTicketOxeSMDR.
    General general = RequestAnalyser.getGeneral();
    String cheminFichier = "";
    try {
      cheminFichier = FileUtil.getCheminsTicketOxeSMDR(general, sourceacq)[0];
    } catch (TorvavelException e) {
      throw new RuntimeException(e);
    }
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_REP);
    p.setCheminfichier(cheminFichier);
    p.setDebutfichier("smdr_");
    return p;
  }

  //Aastra 400 par defaut on mets la version TCP IP SERVEUR
  public Protocole getDefaultProtocoleAastra400() {
    // TCP/IP preset switched to server mode; it keeps the client preset's port 18700 and endpoint.
    Protocole p = this.getDefaultTCPIP();
    p.setProtocoleTcpServeur();
    return p;
  }

  //Aastra 5000 : TCP IP client avec l'option SDA, sinon HTTP
  public Protocole getDefaultProtocoleAastra5000() {
    // The SDA option of the General settings decides: with it, a TCP client with no buffer;
    // without it, the HTTP preset.
    Protocole p = null;
    if (RequestAnalyser.getGeneral().isSDAOption()) {
      p = this.getDefaultTCPIP();
      p.setProtocoleTcpClient();
      p.setTcpClientBufferAucun();
    } else {
      p = this.getDefaultHTTP();
    }
    return p;
  }

  //Aastra MC65XX version TCP IP client
  public Protocole getDefaultProtocoleMC65XX() {
    // TCP/IP preset in client mode with the buftic buffer.
    Protocole p = this.getDefaultTCPIP();
    p.setProtocoleTcpClient();
    p.setTcpClientBufferBuftic();
    return p;
  }

  //SWYX (ServerAction and Web -ticket-SourcePlus Manager
  public Protocole getDefaultProtocoleSWYX() {
    // LAN directory preset with an empty folder and the prefix "cdr", so the folder must be
    // entered in the window.
    Protocole p = new Protocole();
    p.setEssai(2);
    p.setEssaiencours(0);
    p.setProtocole(Protocole.PROTOCOLE_LAN_REP);
    p.setCheminfichier("");
    p.setDebutfichier("cdr");
    return p;
  }

  /**
   * Replaces a source's protocol with the preset for the chosen ticket format. The source is
   * reloaded, the chosen label is mapped to a Formats id through the combo, the preset is applied,
   * the source is saved, and only then is the old protocol deleted. Only the protocol and prefix
   * derived from the format change here; the source's formatticket field is not assigned.
   */
  public void onChangeTicketFormat(ValueChangeEvent event) {
    view.resetMessage();
    try {
      String sourceSeleted = this.getValueSelected();
      String ticketFormatSelected = this.getValueTicketFormatSelected();
      // parseInt throws on a missing or non-numeric selection; the catch below shows it.
      int idSource = Integer.parseInt(sourceSeleted);
      Sourceacq sourceacq = this.serviceSource.getSourceacqParId(idSource);
      // Captured before initProtocoleSelonFormatTicket replaces the protocol, so the old record
      // can still be deleted after the save.
      Protocole oldProtcole = sourceacq.getProtocoleCom();
      // utiliser le type1 pour faire le lien entre le libelle selectionne dans la liste deroulante et le formatTicket de la source
      DataComboGrid d = ListSelectItemsUtil.getComboFormat(this.serviceFormats);
      String idFormats = (String) d.getIdOfSelectedValue(ticketFormatSelected);
      Formats f = this.serviceFormats.getFormatsParId(Integer.valueOf(idFormats));

      this.initProtocoleSelonFormatTicket(sourceacq, f);
      //Sauvegarde la nouvelle configuration
      this.serviceSource.saveSourceacq(sourceacq);
      //Supprime l'ancien protocole car il n'est plus utile
      this.serviceSource.supprimerProtocole(oldProtcole);
      System.out.println("source=" + sourceSeleted);
      System.out.println("ticketFormat=" + ticketFormatSelected);
      this.refreshData();
    } catch (Throwable ex) {
      ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
      this.refreshData();
      view.refreshGrid();
    }
  }

  /**
   * Maps the format's ticspec code to a protocol preset and a PABX prefix, 0 or 1, and sets both
   * on the source without saving. Codes 1 to 20 each have a branch; any other code, 0 included,
   * gets the HTTP preset with prefix 1. Example: ticspec 9 gives the PPP buffer "2" preset and
   * prefix 0.
   */
  public void initProtocoleSelonFormatTicket(Sourceacq sourceacq, Formats format) {
    int ticspec = format.getTicspec();
    Protocole p = null;
    switch (ticspec) {
      case 1://alactel 4400
        p = getDefaultAlactelOxo();
        sourceacq.setPrefixepabx(0);
        break;
      case 2://alactel oxe
        p = getDefaultAlcatelOxe();
        sourceacq.setPrefixepabx(0);
        break;
      case 3://meridian excellence moLink
        p = this.getDefaultLanR();
        sourceacq.setPrefixepabx(0);
        break;
      case 4://aastra 400
        p = this.getDefaultProtocoleAastra400();
        sourceacq.setPrefixepabx(0);
        break;
      case 5://aastra 5000
        p = this.getDefaultProtocoleAastra5000();
        sourceacq.setPrefixepabx(1);
        break;
      case 6://MC
        p = this.getDefaultProtocoleMC65XX();
        sourceacq.setPrefixepabx(1);
        break;
      case 7://qsig ip
        p = this.getDefaultTCPIP();
        sourceacq.setPrefixepabx(0);
        break;

      case 8://TAFIX
        p = this.getDefaultLanR();
        sourceacq.setPrefixepabx(0);
        break;

      case 9://IP32M
        p = this.getDefaultPPPBufferIP32M();
        sourceacq.setPrefixepabx(0);
        break;

      // Codes 10 and 11 both use the TCP/IP preset redirected to a loopback endpoint on port 1752.
      case 10://Particular LiteCall IP
        p = this.getDefaultTCPIP();
        p.setCheminfichier("127.0.0.1:1752");

        sourceacq.setPrefixepabx(0);
        break;

      case 11://Particular LiteCall IP - mode audiocode avec l'eproxy
        p = this.getDefaultTCPIP();
        p.setCheminfichier("127.0.0.1:1752");
        sourceacq.setPrefixepabx(0);
        break;

      // The port set here is the same 7000 that getDefaultTCPIPServeur already sets.
      case 12://TAFIX-IP
        p = this.getDefaultTCPIPServeur();
        p.setPort(7000);
        sourceacq.setPrefixepabx(0);
        break;

      case 13://SWYX (ServerAction and Web-ticket-Source:Plus Manager)
        p = this.getDefaultProtocoleSWYX();
        sourceacq.setPrefixepabx(0);
        break;

      case 14://SWYX v2
        p = this.getDefaultProtocoleSWYX();
        sourceacq.setPrefixepabx(0);
        break;

      case 15://BIC'Ethernet Simph@ny*duo
        p = this.getDefaultTCPIPServeur();
        p.setPort(7000);
        sourceacq.setPrefixepabx(0);
        break;

      // Uses the source id to build the folder, so the source must already be stored.
      case 16: //Alactel OmniPCX Office avec OHL
        p = this.getDefaultAlactelOxoOHL(sourceacq.getSourceacq());
        sourceacq.setPrefixepabx(1);
        break;

      case 17: //Alactel OmniPCX Enterprise avec OHL
        p = this.getDefaultAlactelOxeAHL(sourceacq.getSourceacq());
        sourceacq.setPrefixepabx(1);
        break;
      case 18: //Alcatel OmniPCX Enterprise
        p = this.getDefaultAlcatelOxeDat();
        sourceacq.setPrefixepabx(0);
        break;

      case 19: //AudioCode SBC
        p = this.getDefaultAudioCodeSBC();
        sourceacq.setPrefixepabx(1);
        break;
      case 20: //AudioCode MP
        p = this.getDefaultAudioCodeMP();
        sourceacq.setPrefixepabx(1);
        break;
      default:
        p = getDefaultHTTP();
        sourceacq.setPrefixepabx(1);
        break;
    }
    sourceacq.setProtocoleCom(p);
  }

  public String getValueSelected() {
    return (String) view.getSourceSelected().getValue();
  }

  public String getValueTicketFormatSelected() {
    return (String) view.getTicketFormatSelected().getValue();
  }

  /**
   * Filter list with "-1" for all first, then the codes 0 to 4 with bundle labels; the chosen code
   * is what getDataGrid passes to the model.
   */
  public List<SelectItem> getProtocoleItems() {
    JsfResourceBundle msg = this.refreshMsg();
    SelectItem item1 = new SelectItem("0", (String) msg.get("PROTOCOLE_LAN_FICHIER"));
    SelectItem item2 = new SelectItem("1", (String) msg.get("PROTOCOLE_LAN_REP"));
    SelectItem item3 = new SelectItem("2", (String) msg.get("PROTOCOLE_HTTP_FTP"));
    SelectItem item4 = new SelectItem("3", (String) msg.get("PROTOCOLE_PPP"));
    SelectItem item5 = new SelectItem("-1", (String) msg.get("PROTOCOLE_TOUS"));
    SelectItem item6 = new SelectItem("4", (String) msg.get("PROTOCOLE_TCP_IP"));

    ArrayList<SelectItem> result = new ArrayList<SelectItem>();
    result.add(item5);
    result.add(item1);
    result.add(item2);
    result.add(item3);
    result.add(item4);
    result.add(item6);
    return result;
  }

  /**
   * Resets the model and rebinds so the grid reloads with the newly chosen protocol filter.
   */
  public void onChangeProtocole(ValueChangeEvent e) {
    model.initDataGrid();
    view.getGrid().dataBind();
  }

  /**
   * Points the selected source at the tab field matching the tab id, in memory only; an unknown id
   * does nothing. Saving happens in validerFormulaire, which chooses by the selected tab itself.
   */
  public void tabChange(SelectTabItemEvent e) {
    if ("LANF".equals(e.getTabItem().getId())) {
      selectedSource.setProtocoleCom(protocoleLANF);
    } else if ("LANR".equals(e.getTabItem().getId())) {
      selectedSource.setProtocoleCom(protocoleLANR);
    } else if ("HTTP".equals(e.getTabItem().getId())) {
      selectedSource.setProtocoleCom(protocoleHTTP);
    } else if ("PPP".equals(e.getTabItem().getId())) {
      selectedSource.setProtocoleCom(protocolePPP);
    } else if ("TCPIP".equals(e.getTabItem().getId())) {
      selectedSource.setProtocoleCom(protocoleTCPIP);
    }
  }

  public Sourceacq getSelectedSource() {
    return selectedSource;
  }

  public void setSelectedSource(Sourceacq selectedSource) {
    this.selectedSource = selectedSource;
  }

  public Protocole getProtocoleLANF() {
    return protocoleLANF;
  }

  public void setProtocoleLANF(Protocole protocoleLANF) {
    this.protocoleLANF = protocoleLANF;
  }

  public Protocole getProtocoleLANR() {
    return protocoleLANR;
  }

  public void setProtocoleLANR(Protocole protocoleLANR) {
    this.protocoleLANR = protocoleLANR;
  }

  public Protocole getProtocoleHTTP() {
    return protocoleHTTP;
  }

  public void setProtocoleHTTP(Protocole protocoleHTTP) {
    this.protocoleHTTP = protocoleHTTP;
  }

  public Protocole getProtocolePPP() {
    return protocolePPP;
  }

  public void setProtocolePPP(Protocole protocolePPP) {
    this.protocolePPP = protocolePPP;
  }

  public void validerFormulaire(ValueChangeEvent v) {
    viewProtocoles.resetMessage();

    try {

      if (view.getHttp().isSelected() || view.getPpp().isSelected()) {
        // Verification chemin fichier URLPort Obligatoire
        String cheminFichier = null;
        if (view.getHttp().isSelected()) {
          cheminFichier = (String) view.getP10().getValue();
        } else {
          cheminFichier = (String) view.getCheminfichierPPP().getValue();
        }
        try {
          String testURL = cheminFichier;
          // l'API java ne reconnaît pas le protocole sftp
          if (testURL.startsWith("sftp")) {
            testURL = testURL.replaceFirst("sftp", "ftp");
          }
          URL urlCheminFichier = new java.net.URL(testURL);
          if (urlCheminFichier.getPort() == -1) {
            throw new TorvavelException("ERREUR_URL_PORT_MANQUANT");
          }
        } catch (MalformedURLException e) {
          throw new TorvavelException("ERREUR_URL_MAL_FORMEE");
        }
      }

      // Onglet LANF
      protocoleLANF.setEssai((Integer) view.getP1().getValue());
      protocoleLANF.setCheminfichier((String) view.getP2().getValue());

      // Onglet LANR
      protocoleLANR.setEssai((Integer) view.getP3().getValue());
      protocoleLANR.setCheminfichier((String) view.getP4().getValue());
      protocoleLANR.setDebutfichier((String) view.getP5().getValue());
      protocoleLANR.setDernierfichiertraite((String) view.getDernierFichierLANR().getValue());
      protocoleLANR.setExpreg(view.getExpRegLANR().isChecked() ? 1 : 0);

      // Onglet HTTP
      protocoleHTTP.setEssai((Integer) view.getP6().getValue());
      protocoleHTTP.setDebutfichier((String) view.getP7().getValue());
      protocoleHTTP.setPwd((String) view.getP8().getValue());
      protocoleHTTP.setLogin1((String) view.getP9().getValue());
      protocoleHTTP.setCheminfichier((String) view.getP10().getValue());
      protocoleHTTP.setCertificat((String) view.getP11().getValue());
      String dernierfichiertraite = (String) (view.getDernierFichierHTTP()).getValue();
      protocoleHTTP.setDernierfichiertraite(dernierfichiertraite);
      protocoleHTTP.setExpreg(view.getExpRegHTTP().isChecked() ? 1 : 0);
      protocoleHTTP.setTriedate(view.getTriedateHTTP().isChecked() ? 1 : 0);
      protocoleHTTP.setCompressiontype((Integer) view.getCompressiontypeHTTP().getValue());

      String dernierfichiertraitedate = (String) (view.getDernierfichiertraitedateHTTP())
          .getValue();
      // The date text must match yyyy/MM/dd HH:mm:ss; any parse error becomes ERR_FORMAT_DATE with
      // a sample of the expected form, and blank text clears the stored date.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      Long dateDernierFichier = null;
      if (dernierfichiertraitedate != null && !dernierfichiertraitedate.trim().isEmpty()) {
        try {
          dateDernierFichier = sdf.parse(dernierfichiertraitedate).getTime();
          protocoleHTTP.setDernierfichiertraitedate(new Timestamp(dateDernierFichier));
        } catch (Exception e) {
          throw new TorvavelException("ERR_FORMAT_DATE",
              new Object[] {"2000/12/31 23:59:59"});
        }
      } else {
        protocoleHTTP.setDernierfichiertraitedate(null);
      }
      // A blank last-file name also clears the protocol's dernierfichiers value, while
      // setDernierfichiertraite above has already stored the text as typed.
      if (dernierfichiertraite == null || dernierfichiertraite.trim().isEmpty()) {
        dernierfichiertraite = null;
        protocoleHTTP.setDernierfichiers(null);
      }
      // Onglet PPP
      protocolePPP.setEssai((Integer) view.getP12().getValue());
      protocolePPP.setDebutfichier((String) view.getP13().getValue());
      protocolePPP.setPwd((String) view.getP14().getValue());
      protocolePPP.setLogin1((String) view.getP15().getValue());
      protocolePPP.setConnexionppp((String) view.getP16().getValue());
      protocolePPP.setLoginppp((String) view.getP17().getValue());
      protocolePPP.setPwdppp((String) view.getP18().getValue());
      protocolePPP.setCheminfichier((String) view.getCheminfichierPPP().getValue());
      protocolePPP.setDernierfichiertraite((String) view.getDernierFichierPPP().getValue());
      protocolePPP.setExpreg(view.getExpRegPPP().isChecked() ? 1 : 0);
      protocolePPP.setPppBuffer((String) view.getPppBuffer().getValue());

      // Onglet TcpIp
      protocoleTCPIP.setEssai((Integer) view.getTcpIpEssai().getValue());
      protocoleTCPIP.setPwd((String) view.getTcpIpPwd().getValue());
      protocoleTCPIP.setLogin1((String) view.getTcpIpLogin1().getValue());
      protocoleTCPIP.setCheminfichier((String) view.getTcpIpCheminfichier().getValue());
      protocoleTCPIP.setPort((Integer) view.getTcpIpPort().getValue());
      protocoleTCPIP.setCertificat((String) view.getTcpIpBuffer().getValue());
      protocoleTCPIP.setDernierfichiertraite((String) view.getDernierFichierTcp().getValue());
      //Type de connexion
      if (view.getTcpTypeCnxClient().isChecked()) {
        protocoleTCPIP.setProtocoleTcpClient();
      } else if (view.getTcpTypeCnxServeur().isChecked()) {
        protocoleTCPIP.setProtocoleTcpServeur();
      } else if (view.getTcpTypeCnxTelnet().isChecked()) {
        protocoleTCPIP.setProtocoleTcpTelnet();
      }

      // Each block tests a different tab: the selected protocol is saved on the source first, then
      // every other field whose compteur is non-null is deleted, so a replaced protocol is removed
      // only after the source no longer refers to it.
      if (view.getLanF().isSelected()) {
        selectedSource.setProtocoleCom(protocoleLANF);
        serviceSource.saveSourceacq(selectedSource);
        if (this.protocoleLANR.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANR);
        }
        if (this.protocoleHTTP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleHTTP);
        }
        if (this.protocolePPP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocolePPP);
        }
        if (this.protocoleTCPIP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleTCPIP);
        }
      }
      if (view.getLanR().isSelected()) {
        selectedSource.setProtocoleCom(protocoleLANR);
        serviceSource.saveSourceacq(selectedSource);
        if (this.protocoleLANF.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANF);
        }
        if (this.protocoleHTTP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleHTTP);
        }
        if (this.protocolePPP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocolePPP);
        }
        if (this.protocoleTCPIP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleTCPIP);
        }
      }
      if (view.getHttp().isSelected()) {
        selectedSource.setProtocoleCom(protocoleHTTP);
        serviceSource.saveSourceacq(selectedSource);
        if (this.protocoleLANR.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANR);
        }
        if (this.protocoleLANF.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANF);
        }
        if (this.protocolePPP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocolePPP);
        }
        if (this.protocoleTCPIP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleTCPIP);
        }
      }
      if (view.getPpp().isSelected()) {
        selectedSource.setProtocoleCom(protocolePPP);
        serviceSource.saveSourceacq(selectedSource);
        if (this.protocoleLANR.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANR);
        }
        if (this.protocoleLANF.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANF);
        }
        if (this.protocoleHTTP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleHTTP);
        }
        if (this.protocoleTCPIP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleTCPIP);
        }
      }
      if (view.getTcpIp().isSelected()) {
        selectedSource.setProtocoleCom(protocoleTCPIP);
        serviceSource.saveSourceacq(selectedSource);
        if (this.protocoleLANR.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANR);
        }
        if (this.protocoleLANF.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleLANF);
        }
        if (this.protocoleHTTP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocoleHTTP);
        }
        if (this.protocolePPP.getCompteur() != null) {
          serviceSource.supprimerProtocole(this.protocolePPP);
        }
      }
      // The window is hidden only after success; on error it stays open and the message goes to
      // viewProtocoles.
      refreshData();
      view.getProtocoleHTTP().setWindowState("hidden");

    } catch (Throwable ex) {
      ExceptionHandler.gestionExceptionGrid(ex, viewProtocoles, refreshMsg());
      this.refreshData();
      view.refreshGrid();
    }
  }

  /**
   * Rebuilds the day mask from the boxes. With no day ticked the mask is 0,
   * ERREUR_COLLECT_SAISIE_JOUR_SEMAINE is shown in the window and nothing is saved, though the
   * in-memory source already holds 0; otherwise the source is merged and the window hidden. The
   * grid is refreshed in every case.
   */
  public void validerWindowSemaine(ValueChangeEvent v) {
    try {
      view.resetMessageWS();
      misAJourSemaine();
      if (selectedSourceIHM.getSourceacq().getSemaine().intValue() == 0) {
        view.ajouterMessageWS((String) refreshMsg().get("ERREUR_COLLECT_SAISIE_JOUR_SEMAINE"),
            "/resources/images/Exclamation24.png");
      } else {
        serviceSource.mergeSourceacq(selectedSourceIHM.getSourceacq());
        view.getSemaine().setWindowState("hidden");
      }
    } catch (Throwable t) {
      ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
    }
    view.refreshGrid();
  }

  /**
   * One bit per day, Monday 1 up to Sunday 64. Example: Monday, Wednesday and Friday give 1+4+16 =
   * 21; all seven give 127, the value creerSourceParDefaut uses.
   */
  private void misAJourSemaine() {
    int semaine = 0;
    if (view.getLundi().isChecked()) {
      semaine++;
    }
    if (view.getMardi().isChecked()) {
      semaine += 2;
    }
    if (view.getMercredi().isChecked()) {
      semaine += 4;
    }
    if (view.getJeudi().isChecked()) {
      semaine += 8;
    }
    if (view.getVendredi().isChecked()) {
      semaine += 16;
    }
    if (view.getSamedi().isChecked()) {
      semaine += 32;
    }
    if (view.getDimanche().isChecked()) {
      semaine += 64;
    }
    selectedSourceIHM.getSourceacq().setSemaine(semaine);
  }

  /**
   * Resets the model's rows and rebinds the grid so the next read reloads from the service.
   */
  private void refreshData() {
    model.initDataGrid();
    this.view.getGrid().dataBind();
  }

  /**
   * Label of the selected source for the window title; empty when there is no source or no label.
   */
  public String getLibelleWindowHeader() {
    String result = "";
    if (selectedSource != null && selectedSource.getLibelle() != null) {
      result += selectedSource.getLibelle();
    }
    return result;
  }

  public DataComboGrid getComboFormat() {
    return ListSelectItemsUtil.getComboFormat(this.serviceFormats);
  }

  public IFormatsService getServiceFormats() {
    return this.serviceFormats;
  }

  public void setServiceFormats(IFormatsService serviceFormats) {
    this.serviceFormats = serviceFormats;
  }

  public DataComboGrid getComboFrequenceCollect() {
    return ListSelectItemsUtil.getFrequenceCollectCombo(refreshMsg());
  }

  public SourceacqIHM getSelectedSourceIHM() {
    return selectedSourceIHM;
  }

  public void setSelectedSourceIHM(SourceacqIHM selectedSourceIHM) {
    this.selectedSourceIHM = selectedSourceIHM;
  }

  public IParsiteService getServiceParsite() {
    return this.serviceParsite;
  }

  public void setServiceParsite(IParsiteService serviceParsite) {
    this.serviceParsite = serviceParsite;
  }

  /**
   * Stores the TCP mode in connexionppp: "0" for client, "1" for server and "2" otherwise, which
   * covers telnet and no radio ticked; client wins if both client and server are ticked.
   */
  public void onChangeRadioTcpCnx(ValueChangeEvent event) {
    boolean cnxClient = view.getTcpTypeCnxClient().isChecked();
    boolean cnxServeur = view.getTcpTypeCnxServeur().isChecked();
    if (cnxClient) {
      protocoleTCPIP.setConnexionppp("0");
    } else if (cnxServeur) {
      protocoleTCPIP.setConnexionppp("1");
    } else {
      protocoleTCPIP.setConnexionppp("2");
    }
  }

  /**
   * Builds raw HTML for the week window's validate cell; a click calls the page script
   * changeEtatCheckBox with the form id and 'validerCBWindowSemaine', the mouse events swap the
   * button classes, and the label comes from the bundle.
   */
  public String getBoutonValiderPourSemaines() {
    String result = "<table border=\"0\">"
        +
        "<tr><td colspan=\"5\">&nbsp;</td></tr>"
        +
        "<tr>"
        +
        "<td valign=\"middle\" align=\"center\""
        +
        "onclick=\"changeEtatCheckBox(document.forms[0].id, 'validerCBWindowSemaine');\""
        +
        "class=\"validerBouton\"" +
        "onmouseover=\"this.className = 'validerBoutonHover';\"" +
        "onmouseout=\"this.className = 'validerBouton';\"" +
        "onmousedown=\"this.className = 'validerBoutonActive';\"" +
        "onmouseup=\"this.className = 'validerBoutonHover';\">&nbsp;"
        + refreshMsg().get("LIBELLE_BOUTON_VALIDER") + "</td>"
        + "</tr>" + "</table>";
    return result;
  }

  public SourceacqProtocoleView getViewProtocoles() {
    return viewProtocoles;
  }

  public void setViewProtocoles(SourceacqProtocoleView viewProtocoles) {
    this.viewProtocoles = viewProtocoles;
  }

  public Protocole getProtocoleTCPIP() {
    return protocoleTCPIP;
  }

  public void setProtocoleTCPIP(Protocole protocoleTCPIP) {
    this.protocoleTCPIP = protocoleTCPIP;
  }

  public IGeneralService getServiceGeneral() {
    return serviceGeneral;
  }

  public void setServiceGeneral(IGeneralService serviceGeneral) {
    this.serviceGeneral = serviceGeneral;
  }
}
