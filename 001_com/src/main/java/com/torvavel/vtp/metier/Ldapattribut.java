package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "ldapattribut", schema = "vtp_config")
public class Ldapattribut implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "champvtp")
	private String champvtp;

	@Column(name = "champldap")
	private String champldap;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ldapannuaire")
	private Ldapannuaire ldapAnnuaire;

	public String getChampvtp() {
		return champvtp;
	}

	public void setChampldap(String champldap) {
		this.champldap = champldap;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public void setLdapAnnuaire(Ldapannuaire ldapAnnuaire) {
		this.ldapAnnuaire = ldapAnnuaire;
	}
}
