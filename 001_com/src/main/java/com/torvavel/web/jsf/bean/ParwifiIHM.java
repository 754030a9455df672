/*
 * Wraps a Parwifi and stores the display text for its protocol code. The text is looked up once,
 * at construction, in a ListSelectItemsUtil table.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

public class ParwifiIHM {
    
    private Parwifi parwifi;
    
    private String protocole;
    
    public ParwifiIHM(Parwifi parwifi) {
        this.parwifi = parwifi;
        // Fixed here, so calling setParwifi later leaves this text describing the old object.
        this.protocole = ListSelectItemsUtil.getProtocoleParwifi().getIdValues().get(parwifi.getProtocole());
    }

    public Parwifi getParwifi() {
        return parwifi;
    }

    public void setParwifi(Parwifi parwifi) {
        this.parwifi = parwifi;
    }

    public String getProtocole() {
        return protocole;
    }

    public void setProtocole(String protocole) {
        this.protocole = protocole;
    }

}
