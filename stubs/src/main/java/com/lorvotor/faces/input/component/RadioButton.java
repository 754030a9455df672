/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a radio button. Its value is the item it stands for; the buttons of one groupName
 * (within a form) exclude each other. When a form post changes its checked state, a
 * ValueChangeEvent (old and new checked state) goes to the bound valueChangeListener.
 */
package com.lorvotor.faces.input.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;

import com.lorvotor.faces.shared.helpers.Ecouteurs;

public class RadioButton extends UIOutput {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.RadioButton";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Input";

	enum Proprietes {
		checked, groupName, text, disabled, style, styleClass
	}

	public RadioButton() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public boolean isChecked() {
		return (Boolean) getStateHelper().eval(Proprietes.checked, Boolean.FALSE);
	}

	public void setChecked(boolean checked) {
		getStateHelper().put(Proprietes.checked, checked);
	}

	public String getGroupName() {
		return (String) getStateHelper().eval(Proprietes.groupName);
	}

	public void setGroupName(String groupName) {
		getStateHelper().put(Proprietes.groupName, groupName);
	}

	public String getText() {
		return (String) getStateHelper().eval(Proprietes.text);
	}

	public void setText(String text) {
		getStateHelper().put(Proprietes.text, text);
	}

	public boolean isDisabled() {
		return (Boolean) getStateHelper().eval(Proprietes.disabled, Boolean.FALSE);
	}

	public void setDisabled(boolean disabled) {
		getStateHelper().put(Proprietes.disabled, disabled);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(Proprietes.style);
	}

	public void setStyle(String style) {
		getStateHelper().put(Proprietes.style, style);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(Proprietes.styleClass);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(Proprietes.styleClass, styleClass);
	}

	/** Nom HTML du groupe : le formulaire et groupName, ou l'id du bouton seul. */
	private String nomGroupe(FacesContext fc) {
		if (getGroupName() == null) {
			return getClientId(fc);
		}
		UIComponent c = getParent();
		while (c != null && !(c instanceof UIForm)) {
			c = c.getParent();
		}
		return (c != null ? c.getClientId(fc) + ":" : "") + getGroupName();
	}

	@Override
	public void decode(FacesContext fc) {
		if (isDisabled()) {
			return;
		}
		String choisi = fc.getExternalContext().getRequestParameterMap().get(nomGroupe(fc));
		if (choisi == null) {
			return;
		}
		boolean coche = choisi.equals(getClientId(fc));
		if (coche != isChecked()) {
			FacesEvent e = new ValueChangeEvent(this, isChecked(), coche);
			setChecked(coche);
			e.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
			queueEvent(e);
		}
	}

	@Override
	public void broadcast(FacesEvent event) {
		super.broadcast(event);
		if (event instanceof ValueChangeEvent) {
			Ecouteurs.invoquer(this, "valueChangeListener", event);
		}
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		w.startElement("span", this);
		if (getStyleClass() != null) {
			w.writeAttribute("class", getStyleClass(), null);
		}
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		w.startElement("input", this);
		w.writeAttribute("type", "radio", null);
		w.writeAttribute("id", id, null);
		w.writeAttribute("name", nomGroupe(fc), null);
		w.writeAttribute("value", id, null);
		if (isChecked()) {
			w.writeAttribute("checked", "checked", null);
		}
		if (isDisabled()) {
			w.writeAttribute("disabled", "disabled", null);
		}
		w.endElement("input");
		if (getText() != null) {
			w.startElement("label", this);
			w.writeAttribute("for", id, null);
			w.writeText(getText(), null);
			w.endElement("label");
		}
		w.endElement("span");
	}
}
