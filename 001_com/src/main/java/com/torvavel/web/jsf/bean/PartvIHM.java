/*
 * Wraps a Partv and stores display texts for its protocol and account number. It looks both up
 * once, at construction, in the id-to-value tables that ListSelectItemsUtil provides. Replacing
 * the Partv later through setPartv does not refresh these texts.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Partv;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

public class PartvIHM {
    
    private Partv partv;
    
    private String protocole;
    
    private String accountnumber;
    
    public PartvIHM(Partv partv) {
        this.partv = partv;
        // Maps the stored protocol code to its display text using the shared protocol table.
        this.protocole = ListSelectItemsUtil.getProtocolePartv().getIdValues().get(partv.getProtocole());
        // Does the same lookup for the account number, using a separate table.
        this.accountnumber = ListSelectItemsUtil.getAccountnumberTv().getIdValues().get(partv.getAccountnumber());
    }

    public Partv getPartv() {
        return partv;
    }

    public void setPartv(Partv partv) {
        this.partv = partv;
    }

    public String getProtocole() {
        return protocole;
    }

    public void setProtocole(String protocole) {
        this.protocole = protocole;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

}
