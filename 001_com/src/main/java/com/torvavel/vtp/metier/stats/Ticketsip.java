/*
 * Maps one SIP call row of vtp_stats with its quality measures, keyed by a database-generated
 * compteur. JPA reads and writes the fields directly because the mapping annotations sit on the
 * fields, which is why most columns have only getters. date1 is the only value code can change
 * after loading. idcle links the call to its subscriber as a plain number, without a join.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.*;

/**
 * Communication SIP et ses mesures de qualite (MOS, facteurs R, delais, gigue, pertes, niveaux).
 */
@Entity
@Table(name = "ticketsip", schema = "vtp_stats")
public class Ticketsip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the row is inserted, since the IDENTITY strategy takes the value from the
	 * database.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;
	@Column(name = "postesip")
	private String postesip;
	/**
	 * date1 is mapped as a full timestamp while heure is mapped as a time of day only, so the date
	 * part of heure carries no meaning.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date1")
	private Date date1;
	@Temporal(TemporalType.TIME)
	@Column(name = "heure")
	private Date heure;
	@Column(name = "ncomp")
	private String ncomp;
	@Column(name = "ncomplib")
	private String ncomplib;
	@Column(name = "conversation")
	private Integer conversation;
	@Column(name = "es")
	private Integer es;
	@Column(name = "flux")
	private Integer flux;
	@Column(name = "sourceacqtic")
	private Integer sourceacqtic;
	/**
	 * A plain key rather than an association, so no subscriber entity is loaded with the call.
	 */
	@Column(name = "idcle")
	private Integer idcle;
	@Column(name = "idparsip")
	private Integer idparsip;
	@Column(name = "localaddr")
	private String localaddr;
	@Column(name = "remoteaddr")
	private String remoteaddr;
	@Column(name = "pd")
	private String pd;
	/**
	 * Wrapper types keep an empty column as null, which stays distinct from a stored 0.
	 */
	@Column(name = "moslq")
	private Double moslq;
	@Column(name = "moscq")
	private Double moscq;
	@Column(name = "rlq")
	private Double rlq;
	@Column(name = "rcq")
	private Double rcq;
	/**
	 * The values from rtd to jba are mapped as Integer and those from nlr onwards as Double, so
	 * each must match its column type.
	 */
	@Column(name = "rtd")
	private Integer rtd;
	@Column(name = "esd")
	private Integer esd;
	@Column(name = "sowd")
	private Integer sowd;
	@Column(name = "iaj")
	private Integer iaj;
	@Column(name = "maj")
	private Integer maj;
	@Column(name = "jbr")
	private Integer jbr;
	@Column(name = "jbn")
	private Integer jbn;
	@Column(name = "jbm")
	private Integer jbm;
	@Column(name = "jbx")
	private Integer jbx;
	@Column(name = "jba")
	private Integer jba;
	@Column(name = "nlr")
	private Double nlr;
	@Column(name = "jdr")
	private Double jdr;
	@Column(name = "bld")
	private Double bld;
	@Column(name = "gld")
	private Double gld;
	@Column(name = "gd")
	private Double gd;
	@Column(name = "gmin")
	private Double gmin;
	@Column(name = "bd")
	private Double bd;
	@Column(name = "sl")
	private Double sl;
	@Column(name = "nl")
	private Double nl;
	@Column(name = "rerl")
	private Double rerl;

	public Integer getCompteur() {
		return compteur;
	}

	public String getPostesip() {
		return postesip;
	}

	public Date getDate1() {
		return date1;
	}

	/**
	 * Changing date1 on an instance managed by the persistence context is written back at the next
	 * flush.
	 */
	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Date getHeure() {
		return heure;
	}

	public String getNcomp() {
		return ncomp;
	}

	public String getNcomplib() {
		return ncomplib;
	}

	public Integer getConversation() {
		return conversation;
	}

	public Integer getEs() {
		return es;
	}

	public Integer getFlux() {
		return flux;
	}

	public String getLocaladdr() {
		return localaddr;
	}

	public String getRemoteaddr() {
		return remoteaddr;
	}

	public String getPd() {
		return pd;
	}

	public Double getMoslq() {
		return moslq;
	}

	public Double getMoscq() {
		return moscq;
	}

	public Double getRlq() {
		return rlq;
	}

	public Double getRcq() {
		return rcq;
	}

	public Integer getRtd() {
		return rtd;
	}

	public Integer getEsd() {
		return esd;
	}

	public Integer getSowd() {
		return sowd;
	}

	public Integer getIaj() {
		return iaj;
	}

	public Integer getMaj() {
		return maj;
	}

	public Integer getJbr() {
		return jbr;
	}

	public Integer getJbn() {
		return jbn;
	}

	public Integer getJbm() {
		return jbm;
	}

	public Integer getJbx() {
		return jbx;
	}

	public Integer getJba() {
		return jba;
	}

	public Double getNlr() {
		return nlr;
	}

	public Double getJdr() {
		return jdr;
	}

	public Double getBld() {
		return bld;
	}

	public Double getGld() {
		return gld;
	}

	public Double getGd() {
		return gd;
	}

	public Double getGmin() {
		return gmin;
	}

	public Double getBd() {
		return bd;
	}

	public Double getSl() {
		return sl;
	}

	public Double getNl() {
		return nl;
	}

	public Double getRerl() {
		return rerl;
	}
}
