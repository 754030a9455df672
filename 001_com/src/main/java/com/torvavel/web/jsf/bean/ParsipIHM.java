/*
 * Wraps a Parsip and turns its protocol type into a display label, using translated text from a
 * JSF resource bundle. The label is fixed at construction from the protocol's type and local port
 * and is not recomputed when setParsip is called.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Protocolesip;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class ParsipIHM {
    
    private Parsip parsip;
    
    /**
     * Kept as the label whenever the protocol type matches neither the UDP nor the FTP constant.
     */
    private String protocoleLib = "N/A";
    
    /**
     * Being private, this leaves the Parsip constructor as the only way for other classes to
     * create an instance.
     */
    private ParsipIHM() {
    }
    
    public ParsipIHM(Parsip parsip, JsfResourceBundle msg) {
        this.parsip = parsip;
        // Read before the branch even though only the UDP case uses it.
        String portTrad = (String) msg.get("PROTOCOLE_PORT");
        int protocoleType = parsip.getProtocolesip().getProtocolesip();
        if (protocoleType == Protocolesip.PROTOCOLE_UDP) {
            int port = parsip.getProtocolesip().getLocalport();
            String protocoleTrad = (String) msg.get("PROTOCOLE_UDP_SERVEUR");
            // With a local port of 5060, this gives the UDP text, then " (", the port text,
            // ":5060" and ")".
            protocoleLib = protocoleTrad + " (" + portTrad + ":" + port + ")";
        } else if (protocoleType == Protocolesip.PROTOCOLE_FTP) {
            protocoleLib = "FTP";
        }
    }

    public Parsip getParsip() {
        return parsip;
    }

    public void setParsip(Parsip parsip) {
        this.parsip = parsip;
    }
    
    public String getProtocoleLib() {
        return protocoleLib;
    }

    public void setProtocoleLib(String protocoleLib) {
        this.protocoleLib = protocoleLib;
    }
}
