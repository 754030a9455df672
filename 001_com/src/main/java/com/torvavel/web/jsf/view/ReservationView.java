/*
 * Holds the components of a reservation page: day-count drop-down lists, a start date chooser,
 * hidden fields for a counter, a date and the scroll position, a dialog window, and the guest's
 * text and date inputs. Each is a private field with a getter/setter pair, which is the form a JSF
 * binding attribute uses, so the page and the code behind it share one component instance. No
 * method here reads or changes a component's value. The class only keeps these references on top
 * of what AbstractViewGrid provides.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

public class ReservationView extends AbstractViewGrid {

    // Combo min
    private DropDownList nbJours;
    /**
     * nbJoursIGBug is a second day-count drop-down list with its own accessor pair, and nothing in
     * this class links it to nbJours.
     */
    private DropDownList nbJoursIGBug;

    /**
     * Start date chooser; the class never reads the chosen date itself and only hands out the
     * component.
     */
    private DateChooser dateDeb;

    // Variables qui servent à la reservation de chambre sur le planing
    private HtmlInputHidden compteur;
    /**
     * A hidden input carries its value with each form post without showing it on the page, so
     * compteur and date travel with the rest of the form.
     */
    private HtmlInputHidden date;

    /**
     * Dialog window component; getFenetre gives the code behind the page a handle on it.
     */
    private HtmlDialogWindow fenetre;

    private HtmlInputText nom;
    private HtmlInputText prenom;
    private HtmlInputText email;
    private HtmlInputText note;
    /**
     * Like the four fields above, arrhes is a plain text input, and this class attaches no
     * converter or validator to it.
     */
    private HtmlInputText arrhes;

    private DateChooser dateArrivee;
    private DateChooser dateDepart;
    /**
     * These are three independent date choosers, each with its own accessor pair and no link
     * between them in this class.
     */
    private DateChooser dateReservation;

    // made for keeping the top left position when selecting an info
    private HtmlInputHidden scrollTop;
    /**
     * Because scrollTop and scrollLeft are hidden inputs, both offsets are submitted with the form
     * alongside the other fields.
     */
    private HtmlInputHidden scrollLeft;

    public DropDownList getNbJours() {
        return nbJours;
    }

    public void setNbJours(DropDownList nbJours) {
        this.nbJours = nbJours;
    }

    public DateChooser getDateDeb() {
        return dateDeb;
    }

    public void setDateDeb(DateChooser dateDeb) {
        this.dateDeb = dateDeb;
    }

    public HtmlInputHidden getCompteur() {
        return compteur;
    }

    public void setCompteur(HtmlInputHidden compteur) {
        this.compteur = compteur;
    }

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    public HtmlInputHidden getDate() {
        return date;
    }

    public void setDate(HtmlInputHidden date) {
        this.date = date;
    }

    public DropDownList getNbJoursIGBug() {
        return nbJoursIGBug;
    }

    public void setNbJoursIGBug(DropDownList nbJoursIGBug) {
        this.nbJoursIGBug = nbJoursIGBug;
    }

    public HtmlInputText getNom() {
        return nom;
    }

    public void setNom(HtmlInputText nom) {
        this.nom = nom;
    }

    public HtmlInputText getPrenom() {
        return prenom;
    }

    public void setPrenom(HtmlInputText prenom) {
        this.prenom = prenom;
    }

    public HtmlInputText getEmail() {
        return email;
    }

    public void setEmail(HtmlInputText email) {
        this.email = email;
    }

    public HtmlInputText getNote() {
        return note;
    }

    public void setNote(HtmlInputText note) {
        this.note = note;
    }

    public HtmlInputText getArrhes() {
        return arrhes;
    }

    public void setArrhes(HtmlInputText arrhes) {
        this.arrhes = arrhes;
    }

    public DateChooser getDateArrivee() {
        return dateArrivee;
    }

    public void setDateArrivee(DateChooser dateArrivee) {
        this.dateArrivee = dateArrivee;
    }

    public DateChooser getDateDepart() {
        return dateDepart;
    }

    public void setDateDepart(DateChooser dateDepart) {
        this.dateDepart = dateDepart;
    }

    public DateChooser getDateReservation() {
        return dateReservation;
    }

    public void setDateReservation(DateChooser dateReservation) {
        this.dateReservation = dateReservation;
    }

    public HtmlInputHidden getScrollTop() {
        return scrollTop;
    }

    public void setScrollTop(HtmlInputHidden scrollTop) {
        this.scrollTop = scrollTop;
    }

    public HtmlInputHidden getScrollLeft() {
        return scrollLeft;
    }

    public void setScrollLeft(HtmlInputHidden scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

}
