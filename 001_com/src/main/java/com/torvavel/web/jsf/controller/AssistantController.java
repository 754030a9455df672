/*
 * Works out which wizard step the "etape" request parameter points to, and from it the previous
 * and next steps, their labels and the help text for rendering. Every getter calls
 * getEtapeCourante again, so the controller stores no step position and the request alone decides
 * it. Steps come from the static ETAPES shared by all instances. Labels and messages are looked up
 * in the msg bundle. getEtapes replaces that bundle with the current one before it builds the step
 * list. The controller also holds the sub-controllers of three individual steps.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.bean.EtapeAssistant;
import com.torvavel.web.jsf.bean.EtapesAssistant;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AssistantView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.List;

import javax.faces.context.FacesContext;

public class AssistantController
{

  private AssistantView view = new AssistantView();
  private EtapeSourceController etapeSource = new EtapeSourceController();
  private EtapeImportTarificationController etapeImportTarification = new EtapeImportTarificationController();
  private EtapeParaOperateurController etapeParaOperateur = new EtapeParaOperateurController();

  /**
   * Resolved once, when the object is built; getEtapes replaces it on each call with the bundle
   * from the current request.
   */
  private JsfResourceBundle msg = (JsfResourceBundle)RequestAnalyser.createBeanFromFacesContext("msg");

  /**
   * Static, so every controller reads the same step tree, and setETAPES swaps it for all of them.
   */
  private static EtapesAssistant ETAPES = new EtapesAssistant();

  private String msgAide;


  public String getMsgAide()
  {
    return this.msgAide;
  }

  /**
   * Besides storing the text, registers the help component's client id with SmartRefreshManager so
   * the component is added to the refresh.
   */
  public void setMsgAide(String msgAide) {
    this.msgAide = msgAide;

    SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
    srm.addSmartRefreshId(view.getMsgAide().getClientId(FacesContext.getCurrentInstance()));
  }

  public String getEtapeCouranteNom()
  {
    return getEtapeCourante().getLibelle();
  }

  /**
   * Returns null when "etape" is absent. "2.3" resolves through ETAPES.get(2L) to that step's
   * sub-step 3. A single value such as "4" is looked up directly. As a side effect, msgAide is set
   * to the bundle text of the step's message key.
   */
  public EtapeAssistant getEtapeCourante()
  {
    String numEtape = RequestAnalyser.getParameterFromRequest("etape");
    if (numEtape == null)
    {
      return null;
    }

    EtapeAssistant etapeCourante = null;

    // The "etape" parameter may be a dotted path: main step, then nested sub-steps
    String[] etapesId = numEtape.split("\\.");
    if ((etapesId != null) && (etapesId.length > 1))
    {
      boolean etapePrincipale = true;
      EtapeAssistant etapeFinale = null;
      for (String etapeId : etapesId)
      {
        if (etapePrincipale)
        {
          etapePrincipale = false;
          Long i = Long.valueOf(etapeId);
          etapeFinale = ETAPES.get(i);
        }
        else
        {
          Long i = Long.valueOf(etapeId);
          etapeFinale = etapeFinale.getSousEtapes().get(i);
        }
      }
      etapeCourante = etapeFinale;
    }
    else
    {
      Long idEtape = null;
      if (numEtape != null) {
        try
        {
          // A non-numeric value leaves idEtape null, and ETAPES is then queried with null.
          idEtape = Long.valueOf(Long.parseLong(numEtape));
        }
        catch (Exception localException)
        {
        }
      }
      etapeCourante = ETAPES.get(idEtape);
    }

    String message = null;
    if (etapeCourante != null) {
      String clefMsg = etapeCourante.getClefMessage();
      if (clefMsg != null) {
        message = (String)this.msg.get(clefMsg);
        // Assigned directly rather than through setMsgAide, so no smart-refresh id is registered
        // here.
        this.msgAide = message;
      }
    }

    return etapeCourante;
  }

  /**
   * For a sub-step the sibling numbered one lower is taken, so "2.3" gives "2.2"; unlike
   * getEtapeSuivante, no move up to the parent level follows. A blank EtapeAssistant replaces a
   * missing result so callers can still read its keys.
   */
  public EtapeAssistant getEtapePrecedente()
  {
    EtapeAssistant etapePrecedente = null;
    EtapeAssistant etapeEnCours = getEtapeCourante();
    if (etapeEnCours.asPere())
      etapePrecedente = etapeEnCours.getPere().getSousEtapes().get(Long.valueOf(etapeEnCours.getNumEtape() - 1L));
    else {
      etapePrecedente = ETAPES.get(etapeEnCours.getNumEtape() - 1L);
    }
    if (etapePrecedente == null) {
      etapePrecedente = new EtapeAssistant();
    }
    return etapePrecedente;
  }

  public boolean isRenderedEtapePrecedente() { EtapeAssistant etapeEnCours = getEtapeCourante();
    // The same rule applies at both levels, so the first sub-step of any parent also hides the
    // button.
    if (etapeEnCours.getNumEtape() > 1L) {
      return true;
    }
    return false;
  }

  /**
   * For "2.3" this is true if sub-step 4 exists, or if parent step 2 is numbered below
   * getNbEtapes().
   */
  public boolean isRenderedEtapeSuivante() {
    EtapeAssistant etapeEnCours = getEtapeCourante();
    // A sub-step has a next step if it has a next sibling or if its parent is not the last
    // top-level step; a top-level step is compared with the top-level step count.
    if (etapeEnCours.asPere()) {
      return (etapeEnCours.getPere().getSousEtapes().get(Long.valueOf(etapeEnCours.getNumEtape() + 1L)) != null)
        || (etapeEnCours.getPere().getNumEtape() < ETAPES.getNbEtapes());
    }
    if (etapeEnCours.getNumEtape() < ETAPES.getNbEtapes()) {
      return true;
    }
    return false;
  }

  public EtapeAssistant getEtapeSuivante()
  {
    EtapeAssistant etapeSuivante = null;
    EtapeAssistant etapeEnCours = getEtapeCourante();

    if (etapeEnCours.asPere()) {
      etapeSuivante = etapeEnCours.getPere().getSousEtapes().get(Long.valueOf(etapeEnCours.getNumEtape() + 1L));
      if (etapeSuivante == null) {
        // Past the last sibling, this falls back to the top-level step that follows the parent.
        etapeSuivante = ETAPES.get(etapeEnCours.getPere().getNumEtape() + 1L);
      }
    }
    else {
      // With no next step, the blank EtapeAssistant below is returned instead of null.
      etapeSuivante = ETAPES.get(etapeEnCours.getNumEtape() + 1L);
    }
    if (etapeSuivante == null) {
      etapeSuivante = new EtapeAssistant();
    }
    return etapeSuivante;
  }

  public boolean isRendered()
  {
    // The wizard is shown only when the request parameter resolves to a step.
    if (getEtapeCourante() != null) {
      return true;
    }
    return false;
  }

  public JsfResourceBundle refreshMsg() {
    FacesContext fc = FacesContext.getCurrentInstance();
    // Evaluates the "#{msg}" binding against the current FacesContext on every call.
    return (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
  }

  public List getEtapes()
  {
    this.msg = refreshMsg();
    return ETAPES.getEtapesData(this.msg);
  }

  public AssistantView getView() {
    return this.view;
  }

  public boolean isRenderedMessage()
  {
    if (getEtapeCourante().getClefMessage() == null) {
      return false;
    }
    return true;
  }

  public String getMessageAideEtapeCourante()
  {
    String message = null;
    // Any exception, including a request with no current step, is swallowed and null is returned.
    try {
      String clefMsg = getEtapeCourante().getClefMessage();
      if (clefMsg != null) {
        message = (String)this.msg.get(clefMsg);
      }
    }
    catch (Exception localException) {
    }
    return message;
  }

  public String getLibelleEtapeCourante()
  {
    return (String)this.msg.get(getEtapeCourante().getClefLibelle());
  }

  public String getLibelleEtapeSuivante()
  {
    // When there is no next step, the key comes from the blank EtapeAssistant built by
    // getEtapeSuivante; the same holds for the previous step.
    return (String)this.msg.get(getEtapeSuivante().getClefLibelle());
  }

  public String getLibelleEtapePrecedente()
  {
    return (String)this.msg.get(getEtapePrecedente().getClefLibelle());
  }

  public void setView(AssistantView view)
  {
    this.view = view;
  }

  public EtapeSourceController getEtapeSource()
  {
    return this.etapeSource;
  }

  public void setEtapeSource(EtapeSourceController etapeSource) {
    this.etapeSource = etapeSource;
  }

  public EtapeImportTarificationController getEtapeImportTarification()
  {
    return this.etapeImportTarification;
  }

  public void setEtapeImportTarification(EtapeImportTarificationController etapeImportTarification) {
    this.etapeImportTarification = etapeImportTarification;
  }

  public static EtapesAssistant getETAPES() {
    return ETAPES;
  }

  public static void setETAPES(EtapesAssistant etapes) {
    ETAPES = etapes;
  }

  public EtapeParaOperateurController getEtapeParaOperateur()
  {
    return this.etapeParaOperateur;
  }

  public void setEtapeParaOperateur(EtapeParaOperateurController etapeParaOperateur) {
    this.etapeParaOperateur = etapeParaOperateur;
  }
}
