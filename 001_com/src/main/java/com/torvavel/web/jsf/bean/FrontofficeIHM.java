/*
 * Wraps a Frontoffice together with a readable protocol label, which is looked up once when the
 * wrapper is built.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

public class FrontofficeIHM {

    private Frontoffice frontoffice;
    private String protocole;

    public FrontofficeIHM(Frontoffice frontoffice) {
        this.frontoffice = frontoffice;
        // Maps the front office's protocol code to a label through the id-to-value table from
        // ListSelectItemsUtil; it is computed only here, so later changes to the front office
        // leave protocole unchanged.
        protocole = ListSelectItemsUtil.getProtocoleFrontoffice().getIdValues().get(frontoffice.getProtocole());
    }

    public Frontoffice getFrontoffice() {
        return frontoffice;
    }

    public void setFrontoffice(Frontoffice frontoffice) {
        this.frontoffice = frontoffice;
    }

    public String getProtocole() {
        return protocole;
    }

    public void setProtocole(String protocole) {
        this.protocole = protocole;
    }

}
