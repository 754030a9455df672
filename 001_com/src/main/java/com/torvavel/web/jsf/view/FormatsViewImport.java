package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlSelectManyListbox;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * FormatsViewImport.java
 * 
 * Classe représentant le « view » de la ressource Formats-Import.
 * 
 */
public class FormatsViewImport extends AbstractViewGrid {
    /**
     * Dialog window binding. Like the other fields, it is null until the page binds it.
     */
    private HtmlDialogWindow fenetre;
    /**
     * This is a select-many listbox, so its value holds every selected item rather than a single
     * one. Read it as an array or collection.
     */
    private HtmlSelectManyListbox listeImportReseau;
    /**
     * Unlike the other fields, this holds the submitted file rather than a component. It stays
     * null until a file is set.
     */
    private UploadedFile uploadedFile;

    /**
     * @return the fenetre
     */
    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    /**
     * @param fenetre
     *            the fenetre to set
     */
    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    /**
     * @return the listeImportReseau
     */
    public HtmlSelectManyListbox getListeImportReseau() {
        return listeImportReseau;
    }

    /**
     * @param listeImportReseau
     *            the listeImportReseau to set
     */
    public void setListeImportReseau(HtmlSelectManyListbox listeImportReseau) {
        this.listeImportReseau = listeImportReseau;
    }

    /**
     * @return the uploadedFile
     */
    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    /**
     * @param uploadedFile
     *            the uploadedFile to set
     */
    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
    }
}
