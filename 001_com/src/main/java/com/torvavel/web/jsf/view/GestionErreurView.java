package com.torvavel.web.jsf.view;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGroup;

/**
 * GestionErreurView.java
 * 
 * Classe représentant le « view » de la ressource Gestion d’erreurs.
 * 
 */
public class GestionErreurView {
    /**
     * This view does not extend AbstractViewGrid and only carries these component bindings. All of
     * them are null until the page sets them.
     */
    private HtmlPanelGroup      pgLog;
    private HtmlInputText       login;
    /**
     * By default HtmlInputSecret does not redisplay its value after a postback, so the password
     * field comes back empty.
     */
    private HtmlInputSecret     pwd;
    /**
     * The four etatVtp fields are output components. They display text and take no user input, so
     * a form submission never updates them.
     */
    private HtmlOutputText      etatVtpConfig;
    private HtmlOutputText      etatVtpStats;
    private HtmlOutputText      etatVtpQuartz;
    private HtmlOutputText      etatVtpRoom;

    /**
     * @return the pgLog
     */
    public HtmlPanelGroup getPgLog() {
        return pgLog;
    }

    /**
     * @param pgLog
     *            the pgLog to set
     */
    public void setPgLog(HtmlPanelGroup pgLog) {
        this.pgLog = pgLog;
    }

    /**
     * @return the login
     */
    public HtmlInputText getLogin() {
        return login;
    }

    /**
     * @param login
     *            the login to set
     */
    public void setLogin(HtmlInputText login) {
        this.login = login;
    }

    /**
     * @return the pwd
     */
    public HtmlInputSecret getPwd() {
        return pwd;
    }

    /**
     * @param pwd
     *            the pwd to set
     */
    public void setPwd(HtmlInputSecret pwd) {
        this.pwd = pwd;
    }

    /**
     * @return the etatVtpConfig
     */
    public HtmlOutputText getEtatVtpConfig() {
        return etatVtpConfig;
    }

    /**
     * @param etatVtpConfig
     *            the etatVtpConfig to set
     */
    public void setEtatVtpConfig(HtmlOutputText etatVtpConfig) {
        this.etatVtpConfig = etatVtpConfig;
    }

    /**
     * @return the etatVtpStats
     */
    public HtmlOutputText getEtatVtpStats() {
        return etatVtpStats;
    }

    /**
     * @param etatVtpStats
     *            the etatVtpStats to set
     */
    public void setEtatVtpStats(HtmlOutputText etatVtpStats) {
        this.etatVtpStats = etatVtpStats;
    }

    /**
     * @return the etatVtpQuartz
     */
    public HtmlOutputText getEtatVtpQuartz() {
        return etatVtpQuartz;
    }

    /**
     * @param etatVtpQuartz
     *            the etatVtpQuartz to set
     */
    public void setEtatVtpQuartz(HtmlOutputText etatVtpQuartz) {
        this.etatVtpQuartz = etatVtpQuartz;
    }

    /**
     * @return the etatVtpRoom
     */
    public HtmlOutputText getEtatVtpRoom() {
        return etatVtpRoom;
    }

    /**
     * @param etatVtpRoom
     *            the etatVtpRoom to set
     */
    public void setEtatVtpRoom(HtmlOutputText etatVtpRoom) {
        this.etatVtpRoom = etatVtpRoom;
    }
}
