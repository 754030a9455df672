/*
 * Wraps a Parsae together with two strings, a version and a protocol, and builds from them a
 * combined label for display. The full constructor is the only place that label is derived, so the
 * fields stay consistent only when the object is built that way.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Parsae;

public class ParsaeIHM {
    
    private Parsae parsae;
    
    private String versionPabx;

    private String protocoleSae;
    
    private String protocoleLib;

    public String getProtocoleLib() {
        return protocoleLib;
    }

    public void setProtocoleLib(String protocoleLib) {
        this.protocoleLib = protocoleLib;
    }

    /**
     * Leaves every field null, protocoleLib included, until the setters are called.
     */
    public ParsaeIHM() {
    }
    
    public ParsaeIHM(Parsae parsae, String versionPab, String protocoleSae) {
        this.parsae = parsae;
        this.versionPabx =versionPab;
        this.protocoleSae = protocoleSae;
        // The label is computed once here, so later calls to setVersionPabx or setProtocoleSae
        // leave it unchanged. For example, "A" and "B" give "A (B)".
        this.protocoleLib = versionPab+" (" + protocoleSae + ")";
    }

    public Parsae getParsae() {
        return parsae;
    }

    public void setParsae(Parsae parsae) {
        this.parsae = parsae;
    }

    public String getVersionPabx() {
        return versionPabx;
    }

    public void setVersionPabx(String versionPabx) {
        this.versionPabx = versionPabx;
    }

    public String getProtocoleSae() {
        return protocoleSae;
    }

    public void setProtocoleSae(String protocoleSae) {
        this.protocoleSae = protocoleSae;
    }

}
