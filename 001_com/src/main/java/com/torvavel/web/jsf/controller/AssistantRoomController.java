/*
 * Runs a second wizard whose step number lives in the instance field etape, starting at 1, and
 * whose visibility is the activer flag rather than a request parameter. activerAssistant turns the
 * flag on and restarts at step 1; desactiverAssistant and actionFermerAssistant turn it off. The
 * navigation actions move etape and then redirect the browser to the URL of the step reached,
 * while the setEtape* methods jump to named step constants without redirecting. Steps come from
 * the static ETAPES_ROOM shared by all instances.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.web.jsf.bean.EtapeAssistantRoom;
import com.torvavel.web.jsf.bean.EtapesAssistantRoom;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AssistantView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class AssistantRoomController
{
  private AssistantView view;
  private boolean activer = false;
  private JsfResourceBundle msg;

  /**
   * Static, so setETAPES replaces the step set for every controller.
   */
  private static EtapesAssistantRoom ETAPES_ROOM = new EtapesAssistantRoom();
  private String msgAide;
  private Integer etape = Integer.valueOf(1);

  public Integer getEtape()
  {
    return this.etape;
  }

  public void setEtape(Integer etape) {
    this.etape = etape;
  }

  public AssistantRoomController()
  {
    this.view = new AssistantView();

    this.msg = ((JsfResourceBundle)RequestAnalyser.createBeanFromFacesContext("msg"));
  }

  /**
   * Recomputed from the current step's message key on each call; with no step or no key, the last
   * stored text is returned.
   */
  public String getMsgAide()
  {
    EtapeAssistantRoom etapeCourante = getEtapeEnCours();
    if (etapeCourante != null) {
      String clefMsg = etapeCourante.getClefMessage();
      if (clefMsg != null) {
        String message = (String)this.msg.get(clefMsg);
        this.msgAide = message;
      }
    }

    return this.msgAide;
  }

  public EtapeAssistantRoom getEtapeEnCours() {
    return ETAPES_ROOM.get(this.etape);
  }

  public void actionFermerAssistant(ActionEvent event) {
    this.activer = false;
  }

  /**
   * etape is incremented before the lookup and keeps its new value. From step 2 with step 3
   * missing, it becomes 4 and the browser goes to step 4's URL. If the redirect throws
   * IOException, the trace is printed and the step stays changed.
   */
  public void actionEtapeSuivante(ActionEvent event) {
    EtapeAssistantRoom next = null;
    try {
      // Advance one step, skipping one missing step if needed
      next = ETAPES_ROOM.get(this.etape = Integer.valueOf(this.etape.intValue() + 1));
      if (next == null) {
        next = ETAPES_ROOM.get(this.etape = Integer.valueOf(this.etape.intValue() + 1));
      }
      FacesContext.getCurrentInstance().getExternalContext().redirect(next.getUrl());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void actionEtapePrecedente(ActionEvent event) {
    EtapeAssistantRoom previous = null;
    try {
      // Go back one step, skipping one missing step if needed
      previous = ETAPES_ROOM.get(this.etape = Integer.valueOf(this.etape.intValue() - 1));
      if (previous == null) {
        previous = ETAPES_ROOM.get(this.etape = Integer.valueOf(this.etape.intValue() - 1));
      }
      FacesContext.getCurrentInstance().getExternalContext().redirect(previous.getUrl());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public boolean isRenderedEtapePrecedente() {
    if (this.etape.intValue() > 1) {
      return true;
    }
    return false;
  }

  /**
   * With getNbEtapes() of 5, the button shows for steps 1 to 4.
   */
  public boolean isRenderedEtapeSuivante() {
    if (this.etape.intValue() < ETAPES_ROOM.getNbEtapes()) {
      return true;
    }
    return false;
  }

  public boolean isRendered() {
    return this.activer;
  }

  public void setEtapeChambres() {
    // These shortcuts change only the step; they neither redirect nor touch activer.
    this.etape = Integer.valueOf(EtapesAssistantRoom.ETAPE_CHAMBRES);
  }

  public void setEtapeEtablissement() {
    this.etape = Integer.valueOf(EtapesAssistantRoom.ETAPE_ETABLISSEMENT);
  }

  public void setEtapeSda() {
    this.etape = Integer.valueOf(EtapesAssistantRoom.ETAPE_SDA);
  }

  public void setEtapeCoutFixe() {
    this.etape = Integer.valueOf(EtapesAssistantRoom.ETAPE_COUT_FIXE);
  }

  public void activerAssistant() {
    this.activer = true;
    this.etape = Integer.valueOf(1);
  }

  public void desactiverAssistant() {
    this.activer = false;
  }

  public void setView(AssistantView view) {
    this.view = view;
  }

  public static EtapesAssistantRoom getETAPES() {
    return ETAPES_ROOM;
  }

  public static void setETAPES(EtapesAssistantRoom etapes) {
    ETAPES_ROOM = etapes;
  }
}
