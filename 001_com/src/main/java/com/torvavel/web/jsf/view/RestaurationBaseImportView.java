/*
 * Keeps a dialog window component and a file uploaded through the MyFaces upload component, each
 * behind a getter/setter pair, on top of AbstractViewGrid.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class RestaurationBaseImportView extends AbstractViewGrid {

    private HtmlDialogWindow fenetre;
    /**
     * Stays null until setUploadedFile is called.
     */
    private UploadedFile uploadedFile;

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

}
