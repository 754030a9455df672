package com.torvavel.vtp.metier;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import javax.persistence.*;

@Entity
@Table(name = "analysesip", schema = "vtp_config")
public class Analysesip implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "idniv1")
	private String idniv1;

	@Column(name = "idniv2")
	private String idniv2;

	@Column(name = "selentite1")
	private Integer selentite1;

	@Column(name = "selentite2")
	private Integer selentite2;

	@Column(name = "entite2active")
	private Integer entite2active;

	@Column(name = "flux")
	private Integer flux;

	@Column(name = "idcle1")
	private Integer idcle1;

	@Column(name = "identitesip1")
	private Integer identitesip1;

	@Column(name = "identitesip2")
	private Integer identitesip2;

	@Column(name = "idparsip")
	private Integer idparsip;

	@Column(name = "idtrunksip")
	private Integer idtrunksip;

	@Column(name = "ncomp")
	private String ncomp;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	@Transient
	private String poste;

	@Transient
	private Entitesip entitesip1;

	@Transient
	private Entitesip entitesip2;

	@Transient
	private Entitesip trunk;

	@Transient
	private Parsip parsip;

	/** Choix de l'entité 1 (selentite1) et de l'entité 2 (selentite2) */
	public static final int ENTITE_ANNUAIRE = 0;
	public static final int ENTITE_TRANCHEIP = 1;
	public static final int ENTITE_SERVICE = 2;
	public static final int ENTITE_TRUNK = 3;

	/** Valeurs de flux qui filtrent le sens : 1, 5, 7 sortant (flux 0 du ticket), 2, 6, 8 entrant (flux 1) */
	private static final List<Integer> FLUX_SORTANTS = Arrays.asList(1, 5, 7);
	private static final List<Integer> FLUX_ENTRANTS = Arrays.asList(2, 6, 8);

	/**
	 * Analyse neuve : tous les flux, entité 1 prise dans l'annuaire, entité 2 inactive.
	 */
	public Analysesip() {
		flux = 0;
		selentite1 = ENTITE_ANNUAIRE;
		selentite2 = ENTITE_ANNUAIRE;
		entite2active = 0;
	}

	/**
	 * @return true si l'analyse a été chargée (elle a un compteur)
	 */
	public boolean isInitialized() {
		return compteur != null;
	}

	/**
	 * @return true si l'entité 1 est prise dans l'annuaire
	 */
	public boolean isEntite1Annuaire() {
		return selentite1 == null || selentite1.intValue() == ENTITE_ANNUAIRE;
	}

	/**
	 * @return true si l'entité 2 est active (entite2active 1)
	 */
	public boolean isEntite2SelectChecked() {
		return entite2active != null && entite2active.intValue() == 1;
	}

	public void setEntite2activeChecked(boolean coche) {
		this.entite2active = Integer.valueOf(coche ? 1 : 0);
	}

	/**
	 * Condition SQL sur les tickets SIP (colonnes idcle, idparsip, ncomp, localaddr, remoteaddr,
	 * flux, sourceacqtic) qui restreint les tickets à l'analyse. L'entité 1 est le côté local,
	 * l'entité 2 (si elle est active) le côté distant. La condition commence par " and ", ou est
	 * vide si rien ne filtre.
	 * 
	 * @param prefixe préfixe des colonnes, par exemple "ticketsip." ou ""
	 * @param inverse true pour échanger les côtés local et distant
	 * @param entite1Seule true pour ignorer l'entité 2
	 * @param avecFlux true pour ajouter la condition sur le sens des appels
	 * @return la condition
	 */
	public String getConditionSql(String prefixe, boolean inverse, boolean entite1Seule, boolean avecFlux) {
		String p = prefixe == null ? "" : prefixe;
		String local = p + (inverse ? "remoteaddr" : "localaddr");
		String distant = p + (inverse ? "localaddr" : "remoteaddr");
		StringBuilder sb = new StringBuilder();

		if (sourceacq != null && sourceacq.intValue() > 0)
			sb.append(" and ").append(p).append("sourceacqtic=").append(sourceacq.intValue());

		int e1 = selentite1 == null ? ENTITE_ANNUAIRE : selentite1.intValue();
		if (e1 == ENTITE_ANNUAIRE) {
			if (idcle1 != null && idcle1.intValue() != 0)
				sb.append(" and ").append(p).append("idcle=").append(idcle1.intValue());
			else if (idniv1 != null && idniv1.length() >= 3 && idniv1.length() <= 27 && !"racine".equals(idniv1)
					&& !idniv1.startsWith("domaine:"))
				// la clé d'un niveau N a 3 x N caractères, celle que l'abonné porte dans idnivN
				sb.append(" and ").append(p).append("idcle in (select abonnes.idcle from vtp_stats.abonnes where abonnes.idniv")
						.append(idniv1.length() / 3).append("='").append(echapper(idniv1)).append("')");
		} else if (e1 == ENTITE_TRANCHEIP) {
			if (identitesip1 != null)
				sb.append(" and ").append(conditionTranche(local, identitesip1));
		} else if (e1 == ENTITE_SERVICE) {
			if (idparsip != null)
				sb.append(" and ").append(p).append("idparsip=").append(idparsip.intValue());
		}

		if (!entite1Seule && isEntite2SelectChecked()) {
			int e2 = selentite2 == null ? ENTITE_ANNUAIRE : selentite2.intValue();
			if (e2 == ENTITE_ANNUAIRE) {
				if (ncomp != null && !ncomp.trim().isEmpty())
					sb.append(" and ").append(p).append("ncomp='").append(echapper(ncomp.trim())).append("'");
			} else if (e2 == ENTITE_TRANCHEIP) {
				if (identitesip2 != null)
					sb.append(" and ").append(conditionTranche(distant, identitesip2));
			} else if (e2 == ENTITE_TRUNK) {
				if (idtrunksip != null)
					sb.append(" and ").append(conditionTranche(distant, idtrunksip));
			}
		}

		if (avecFlux && flux != null) {
			if (FLUX_SORTANTS.contains(flux))
				sb.append(" and ").append(p).append("flux=0");
			else if (FLUX_ENTRANTS.contains(flux))
				sb.append(" and ").append(p).append("flux=1");
		}
		return sb.toString();
	}

	/**
	 * @return la condition "l'adresse est dans une tranche IP de l'entité"
	 */
	private static String conditionTranche(String colonne, Integer idEntitesip) {
		return "exists (select 1 from vtp_config.trancheipsip t where t.entitesip=" + idEntitesip.intValue() + " and " + colonne
				+ " between t.debut and t.fin)";
	}

	private static String echapper(String valeur) {
		return valeur.replace("'", "''");
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public String getIdniv2() {
		return idniv2;
	}

	public void setIdniv2(String idniv2) {
		this.idniv2 = idniv2;
	}

	public Integer getSelentite1() {
		return selentite1;
	}

	public void setSelentite1(Integer selentite1) {
		this.selentite1 = selentite1;
	}

	public Integer getSelentite2() {
		return selentite2;
	}

	public void setSelentite2(Integer selentite2) {
		this.selentite2 = selentite2;
	}

	public Integer getEntite2active() {
		return entite2active;
	}

	public void setEntite2active(Integer entite2active) {
		this.entite2active = entite2active;
	}

	public Integer getFlux() {
		return flux;
	}

	public void setFlux(Integer flux) {
		this.flux = flux;
	}

	public Integer getIdcle1() {
		return idcle1;
	}

	public void setIdcle1(Integer idcle1) {
		this.idcle1 = idcle1;
	}

	public Integer getIdentitesip1() {
		return identitesip1;
	}

	public void setIdentitesip1(Integer identitesip1) {
		this.identitesip1 = identitesip1;
	}

	public Integer getIdentitesip2() {
		return identitesip2;
	}

	public void setIdentitesip2(Integer identitesip2) {
		this.identitesip2 = identitesip2;
	}

	public Integer getIdparsip() {
		return idparsip;
	}

	public void setIdparsip(Integer idparsip) {
		this.idparsip = idparsip;
	}

	public Integer getIdtrunksip() {
		return idtrunksip;
	}

	public void setIdtrunksip(Integer idtrunksip) {
		this.idtrunksip = idtrunksip;
	}

	public String getNcomp() {
		return ncomp;
	}

	public void setNcomp(String ncomp) {
		this.ncomp = ncomp;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public void setEntitesip1(Entitesip entitesip1) {
		this.entitesip1 = entitesip1;
	}

	public void setEntitesip2(Entitesip entitesip2) {
		this.entitesip2 = entitesip2;
	}

	public void setTrunk(Entitesip trunk) {
		this.trunk = trunk;
	}

	public void setParsip(Parsip parsip) {
		this.parsip = parsip;
	}
}
