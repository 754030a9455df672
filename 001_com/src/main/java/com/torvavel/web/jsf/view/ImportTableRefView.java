package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * ImportTableRefView.java
 * 
 * Classe représentant le « view » de l'import des tables de référence.
 * 
 */
public class ImportTableRefView extends AbstractViewGrid {
    /**
     * Explicitly set to null, which is already the Java default for fields. The uploads below get
     * the same default.
     */
    private DropDownList  operateurs   = null;
    /**
     * Six independent upload slots. Each stays null until its file is set, so readers must treat
     * every one as optional.
     */
    private UploadedFile  uplMargCourt;
    private UploadedFile  uplMargInt;
    private UploadedFile  uplMargNat;
    private UploadedFile  uplMargPriv;
    /**
     * Tarif and Marg uploads are distinct fields, and setting one never changes another.
     */
    private UploadedFile  uplTarifInt;
    private UploadedFile  uplTarifNat;

    /**
     * Returns the bound drop-down component, not its selected value.
     */
    public DropDownList getOperateurs() {
        return operateurs;
    }

    public void setOperateurs(DropDownList operateurs) {
        this.operateurs = operateurs;
    }

    /**
     * @return the uplMargCourt
     */
    public UploadedFile getUplMargCourt() {
        return uplMargCourt;
    }

    /**
     * @param uplMargCourt
     *            the uplMargCourt to set
     */
    public void setUplMargCourt(UploadedFile uplMargCourt) {
        this.uplMargCourt = uplMargCourt;
    }

    /**
     * @return the uplMargInt
     */
    public UploadedFile getUplMargInt() {
        return uplMargInt;
    }

    /**
     * @param uplMargInt
     *            the uplMargInt to set
     */
    public void setUplMargInt(UploadedFile uplMargInt) {
        this.uplMargInt = uplMargInt;
    }

    /**
     * @return the uplMargNat
     */
    public UploadedFile getUplMargNat() {
        return uplMargNat;
    }

    /**
     * @param uplMargNat
     *            the uplMargNat to set
     */
    public void setUplMargNat(UploadedFile uplMargNat) {
        this.uplMargNat = uplMargNat;
    }

    /**
     * @return the uplMargPriv
     */
    public UploadedFile getUplMargPriv() {
        return uplMargPriv;
    }

    /**
     * @param uplMargPriv
     *            the uplMargPriv to set
     */
    public void setUplMargPriv(UploadedFile uplMargPriv) {
        this.uplMargPriv = uplMargPriv;
    }

    /**
     * @return the uplTarifInt
     */
    public UploadedFile getUplTarifInt() {
        return uplTarifInt;
    }

    /**
     * @param uplTarifInt
     *            the uplTarifInt to set
     */
    public void setUplTarifInt(UploadedFile uplTarifInt) {
        this.uplTarifInt = uplTarifInt;
    }

    /**
     * @return the uplTarifNat
     */
    public UploadedFile getUplTarifNat() {
        return uplTarifNat;
    }

    /**
     * @param uplTarifNat
     *            the uplTarifNat to set
     */
    public void setUplTarifNat(UploadedFile uplTarifNat) {
        this.uplTarifNat = uplTarifNat;
    }
}
