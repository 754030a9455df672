package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

/**
 * Wraps a Sourceacq for the form and turns its protocol code into localized labels from the
 * JsfResourceBundle, and back. It also exposes the bits of its semaine value as one boolean per
 * weekday, and keeps plain form fields for site count, address, login and password. setSourceacq
 * must be called before any protocol or weekday accessor, because each one reads sourceacq
 * directly.
 */
public class SourceacqIHM{

	private Sourceacq sourceacq;
	/**
	 * Kept as text with a default of "1", as the form expects.
	 */
	private String nbSite="1";
	private JsfResourceBundle msg;
	private String protocoleAdresse;
	private String login;
	private String pwd;

	public SourceacqIHM(JsfResourceBundle msg) {
		super();
		this.msg=msg;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
	
	public String getProtocoleType() {
		// Fallback shown for TCP/IP when the protocol is neither client nor server.
		String typeCnx="Telnet";
		// A null protocol, or a code that matches none of the five constants, gives "A
		// déterminer". Otherwise the code selects a bundle label.
		if (sourceacq.getProtocoleCom().getProtocole()!=null)
			if (sourceacq.getProtocoleCom().getProtocole()==Protocole.PROTOCOLE_LAN_FICHIER)
				return (String)msg.get("PROTOCOLE_LAN_FICHIER");
			else
			if (sourceacq.getProtocoleCom().getProtocole()==Protocole.PROTOCOLE_LAN_REP)
				return (String)msg.get("PROTOCOLE_LAN_REP");
			else
			if (sourceacq.getProtocoleCom().getProtocole()==Protocole.PROTOCOLE_HTTP_FTP)
				return (String)msg.get("PROTOCOLE_HTTP_FTP");
			else
			if (sourceacq.getProtocoleCom().getProtocole()==Protocole.PROTOCOLE_PPP)
				return (String)msg.get("PROTOCOLE_PPP");
			else
			if (sourceacq.getProtocoleCom().getProtocole()==Protocole.PROTOCOLE_TCP_IP){
				Protocole p=sourceacq.getProtocoleCom();
				if (p.isTcpClient()) typeCnx=(String)msg.get("CLIENT"); 
				else 
				if (p.isTcpServeur()) typeCnx=(String)msg.get("SERVEUR"); 

				// For example, a TCP client gives the PROTOCOLE_TCP_IP label, then " (", the
				// CLIENT label and ")".
				return ((String)msg.get("PROTOCOLE_TCP_IP"))+" ("+typeCnx+")";
			}
			else
				return "A déterminer";
		else
			return "A déterminer";
	}

	public void setProtocoleType(String protocoleType){
		// Does nothing when the current protocol is null. Otherwise it compares the submitted text
		// with each bundle label in turn, and a string that matches no label leaves the protocol
		// unchanged.
		if (sourceacq.getProtocoleCom().getProtocole()!=null){
			if (((String)msg.get("PROTOCOLE_LAN_FICHIER")).equals(protocoleType))
				sourceacq.getProtocoleCom().setProtocole(Protocole.PROTOCOLE_LAN_FICHIER);
			else
			if (((String)msg.get("PROTOCOLE_LAN_REP")).equals(protocoleType))
				sourceacq.getProtocoleCom().setProtocole(Protocole.PROTOCOLE_LAN_REP);
			else
			if (((String)msg.get("PROTOCOLE_HTTP_FTP")).equals(protocoleType))
				sourceacq.getProtocoleCom().setProtocole(Protocole.PROTOCOLE_HTTP_FTP);
			else
			if (((String)msg.get("PROTOCOLE_PPP")).equals(protocoleType))
				sourceacq.getProtocoleCom().setProtocole(Protocole.PROTOCOLE_PPP);
			else
			if (((String)msg.get("PROTOCOLE_TCP_IP")).equals(protocoleType))
				sourceacq.getProtocoleCom().setProtocole(Protocole.PROTOCOLE_TCP_IP);
		}
	}


	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}
	
	public String getSemaine(){
		return (String)msg.get("CLIQUEZ");
	}
	
	// les jours de la semaine sont codés en bits : lundi=1 ... dimanche=64
	public boolean isLundiChecked(){
		// intValue() unboxes semaine, so a null semaine throws NullPointerException. Each day
		// passes its own single-bit mask to AlgoUtil.xor, and the other six methods differ only in
		// that mask.
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 1L);
	}
	
	public boolean isMardiChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 2L);
	}
	
	public boolean isMercrediChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 4L);
	}
	
	public boolean isJeudiChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 8L);
	}
	
	public boolean isVendrediChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 16L);
	}

	public boolean isSamediChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 32L);
	}

	public boolean isDimancheChecked(){
		return AlgoUtil.xor(sourceacq.getSemaine().intValue(), 64L);
	}

	public String getNbSite() {
		return nbSite;
	}

	public void setNbSite(String nbSite) {
		this.nbSite = nbSite;
	}

	public String getProtocoleAdresse() {
		return protocoleAdresse;
	}

	public void setProtocoleAdresse(String protocoleAdresse) {
		this.protocoleAdresse = protocoleAdresse;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
}
