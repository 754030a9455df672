/*
 * Serves two GET endpoints under /messages, /sip for the SIP analysis screens and /synoptique for
 * the synoptic view, each returning a fixed set of localized labels as one flat JSON object. Each
 * endpoint gets a locale from the HTTP request and falls back to the JVM default locale when none
 * is found. It loads the same resource bundle base name for that locale and wraps it with
 * jsonEscaped, so every String value goes through TicketSipResource.echapperJson before it is
 * placed between quotes. The JSON text is written by hand into a StringBuilder, so the code itself
 * keeps the braces, quotes and commas valid. The two methods share no state, and each call builds
 * its own bundle wrapper and builder.
 */
package com.torvavel.web.rest;

import com.torvavel.web.jsf.util.RequestAnalyser;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * API Rest pour la récupération des libellés internationalisés des écrans d'analyse SIP et de la synoptique.
 */
@Path("/messages")
public class MessagesResources {

    /**
     * Récupération des messages pour les écrans de suivi SIP
     * @param req requête HTTP dont on déduit la locale
     * @return les messages au format JSON
     */
    @GET
    @Path("/sip")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getMessagesSip(@Context HttpServletRequest req) {
        // Récupération de la locale de la requête, locale par défaut sinon
        Locale locale = RequestAnalyser.getLocaleOnRequest(req);
        // RequestAnalyser can return no locale. Without this fallback, ResourceBundle.getBundle
        // would throw NullPointerException on a null locale, and so would the later
        // locale.toString() and getLanguage() calls.
        if (locale == null) {
            // Locale.getDefault() is the JVM-wide default locale, so a request with no usable
            // locale is served in the server's language, not the client's.
            locale = Locale.getDefault();
        }

        // Récupération du bundle de messages pour cette locale
        ResourceBundle msg = jsonEscaped(ResourceBundle.getBundle(
                "com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
                locale));

        // The body is built as raw text. The keys are string literals, and each bundle value
        // reaches the builder through the jsonEscaped wrapper. getBundle has already resolved the
        // locale by trying candidates from most to least specific, for example fr_FR, then fr,
        // then the default locale, then the base bundle. A key missing from the chosen file can
        // therefore still come from a less specific file.
        StringBuilder sb = new StringBuilder();

        // The opening brace must be written before any entry, and the closing brace is written
        // only after the last entry, which has no trailing comma.
        sb.append("{");
        // Each entry has the form "KEY":"value", followed by a comma. If a key is absent from
        // every candidate bundle, getString throws MissingResourceException. The request then
        // fails as a whole rather than returning a partial object, so a label added here must
        // exist in the base bundle.
        sb.append(new StringBuilder("\"ID_LAB_J_1\":\"").append(msg.getString("ID_LAB_J_1")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_2\":\"").append(msg.getString("ID_LAB_J_2")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_3\":\"").append(msg.getString("ID_LAB_J_3")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_4\":\"").append(msg.getString("ID_LAB_J_4")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_5\":\"").append(msg.getString("ID_LAB_J_5")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_6\":\"").append(msg.getString("ID_LAB_J_6")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_J_7\":\"").append(msg.getString("ID_LAB_J_7")).append("\",").toString());
        // LOCALE and LANGUAGE are read from the resolved Locale, not from the bundle, so they skip
        // the escaping wrapper. For Locale.FRANCE they give "fr_FR" and "fr". This is the locale
        // that was asked for, which can differ from the bundle file that actually supplied the
        // texts.
        sb.append(new StringBuilder("\"LOCALE\":\"").append(locale.toString()).append("\",").toString());
        sb.append(new StringBuilder("\"LANGUAGE\":\"").append(locale.getLanguage()).append("\",").toString());
        // DEBUT and FIN follow the same pattern as the labels above, and their text is copied
        // through the wrapper unchanged apart from escaping.
        sb.append(new StringBuilder("\"DEBUT\":\"").append(msg.getString("DEBUT")).append("\",").toString());
        sb.append(new StringBuilder("\"FIN\":\"").append(msg.getString("FIN")).append("\",").toString());
        // replaceAll treats its first argument as a regular expression, but ":" has no special
        // meaning there, so every colon in the text is removed. For example "Date :" is sent as
        // "Date ". The other labels are copied as they are found in the bundle, JSON-escaped.
        sb.append(new StringBuilder("\"DATE_HEURE\":\"").append(msg.getString("DATE_HEURE").replaceAll(":", "")).append("\",").toString());
        // From here to the end, each label is copied as getString returns it, with no further
        // change to the text.
        sb.append(new StringBuilder("\"PLAGE_HORAIRE_PERIODE\":\"").append(msg.getString("PLAGE_HORAIRE_PERIODE")).append("\",").toString());
        sb.append(new StringBuilder("\"JOUR_DE_SEMAINE\":\"").append(msg.getString("JOUR_DE_SEMAINE")).append("\",").toString());
        sb.append(new StringBuilder("\"PLAGE_HORAIRE_COUPURE\":\"").append(msg.getString("PLAGE_HORAIRE_COUPURE")).append("\",").toString());
        sb.append(new StringBuilder("\"LIBELLE_BOUTON_VALIDER\":\"").append(msg.getString("LIBELLE_BOUTON_VALIDER")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_PERIODE_ANALYSEUR\":\"").append(msg.getString("ERREUR_PERIODE_ANALYSEUR")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ENTITE\":\"").append(msg.getString("ID_LIB_ENTITE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ANALYSE_SIP\":\"").append(msg.getString("ID_LIB_ANALYSE_SIP")).append("\",").toString());
        sb.append(new StringBuilder("\"RECHERCHE\":\"").append(msg.getString("RECHERCHE")).append("\",").toString());
        sb.append(new StringBuilder("\"LABEL_AUCUN\":\"").append(msg.getString("LABEL_AUCUN")).append("\",").toString());
        // The ID_SIP_FLUX_* labels are sent as nine separate fields. Adding a new flow type means
        // adding its own entry, with its comma, before the final ANALYSEUR_PERIODE entry.
        sb.append(new StringBuilder("\"ID_SIP_FLUX_TOUS\":\"").append(msg.getString("ID_SIP_FLUX_TOUS")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_INTERNE\":\"").append(msg.getString("ID_SIP_FLUX_INTERNE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_SORTANT\":\"").append(msg.getString("ID_SIP_FLUX_SORTANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_ENTRANT\":\"").append(msg.getString("ID_SIP_FLUX_ENTRANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_EXTERNE\":\"").append(msg.getString("ID_SIP_FLUX_EXTERNE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_EXTERNE_SORTANT\":\"").append(msg.getString("ID_SIP_FLUX_EXTERNE_SORTANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_EXTERNE_ENTRANT\":\"").append(msg.getString("ID_SIP_FLUX_EXTERNE_ENTRANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_INTERNE_SORTANT\":\"").append(msg.getString("ID_SIP_FLUX_INTERNE_SORTANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_SIP_FLUX_INTERNE_ENTRANT\":\"").append(msg.getString("ID_SIP_FLUX_INTERNE_ENTRANT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ANNUAIRE_GEN\":\"").append(msg.getString("ID_LIB_ANNUAIRE_GEN")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_TRANCHE_IP\":\"").append(msg.getString("ID_LIB_TRANCHE_IP")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_SIPSERVICE\":\"").append(msg.getString("ID_LAB_SIPSERVICE")).append("\",").toString());
        // Key names are case-sensitive in both the bundle and the JSON. ID_TIC_num and
        // ID_LIB_periode must keep their exact mixed case, or the lookup throws and the client
        // looks for a different field name.
        sb.append(new StringBuilder("\"ID_TIC_num\":\"").append(msg.getString("ID_TIC_num")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_SELECTION_NIVEAU\":\"").append(msg.getString("ERREUR_SELECTION_NIVEAU")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_SELECTION_SERVICESIP\":\"").append(msg.getString("ERREUR_SELECTION_SERVICESIP")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_SELECTION_TRANCHEIP\":\"").append(msg.getString("ERREUR_SELECTION_TRANCHEIP")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_SAISIE_NCOMP\":\"").append(msg.getString("ERREUR_SAISIE_NCOMP")).append("\",").toString());
        sb.append(new StringBuilder("\"ERREUR_SELECTION_TRUNK\":\"").append(msg.getString("ERREUR_SELECTION_TRUNK")).append("\",").toString());
        sb.append(new StringBuilder("\"LIBELLE_BOUTON_REINITIALISER\":\"").append(msg.getString("LIBELLE_BOUTON_REINITIALISER")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_periode\":\"").append(msg.getString("ID_LIB_periode")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ANALYSE_SIP\":\"").append(msg.getString("ID_LIB_ANALYSE_SIP")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_TIC_poste\":\"").append(msg.getString("ID_TIC_poste")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_abonnes_nom\":\"").append(msg.getString("ID_LIB_abonnes_nom")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_abonnes_prenom\":\"").append(msg.getString("ID_LIB_abonnes_prenom")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ncomp\":\"").append(msg.getString("ID_LIB_ncomp")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ncom\":\"").append(msg.getString("ID_LIB_ncom")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_R_DUREE\":\"").append(msg.getString("ID_LAB_R_DUREE")).append("\",").toString());
        // FERIES_COLUMN_DATE and LIBELLE are general labels looked up in the same bundle as the
        // SIP-specific ones, so one bundle file holds every text this endpoint returns.
        sb.append(new StringBuilder("\"FERIES_COLUMN_DATE\":\"").append(msg.getString("FERIES_COLUMN_DATE")).append("\",").toString());
        sb.append(new StringBuilder("\"LIBELLE\":\"").append(msg.getString("LIBELLE")).append("\",").toString());
        sb.append(new StringBuilder("\"LOCAL_ADDRESS\":\"").append(msg.getString("LOCAL_ADDRESS")).append("\",").toString());
        sb.append(new StringBuilder("\"REMOTE_ADDRESS\":\"").append(msg.getString("REMOTE_ADDRESS")).append("\",").toString());
        sb.append(new StringBuilder("\"LABEL_TYPE_FLUX\":\"").append(msg.getString("LABEL_TYPE_FLUX")).append("\",").toString());
        // As with every other label, the text is placed between quotes, JSON-escaped, as it appears
        // in the bundle for the chosen locale.
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_NO_DATA\":\"").append(msg.getString("ANALYSEUR_SIP_NO_DATA")).append("\",").toString());
        // ANALYSEUR_SIP_TABLE_SINFO and ANALYSEUR_SIP_PAGE_SIZE are sent as quoted strings like
        // every other field. A client that needs a number or a template has to convert or fill it
        // in from the text.
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_TABLE_SINFO\":\"").append(msg.getString("ANALYSEUR_SIP_TABLE_SINFO")).append("\",").toString());
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_PAGE_SIZE\":\"").append(msg.getString("ANALYSEUR_SIP_PAGE_SIZE")).append("\",").toString());
        sb.append(new StringBuilder("\"SIP_COMM_ENTRE_POSTES\":\"").append(msg.getString("SIP_COMM_ENTRE_POSTES")).append("\",").toString());
        // EXCELLENT through TRES_FAIBLE are five separate labels. The JSON keeps no link between
        // them other than their order in the text, since JSON object members are unordered.
        sb.append(new StringBuilder("\"EXCELLENT\":\"").append(msg.getString("EXCELLENT")).append("\",").toString());
        sb.append(new StringBuilder("\"BON\":\"").append(msg.getString("BON")).append("\",").toString());
        sb.append(new StringBuilder("\"CORRECT\":\"").append(msg.getString("CORRECT")).append("\",").toString());
        sb.append(new StringBuilder("\"FAIBLE\":\"").append(msg.getString("FAIBLE")).append("\",").toString());
        sb.append(new StringBuilder("\"TRES_FAIBLE\":\"").append(msg.getString("TRES_FAIBLE")).append("\",").toString());
        // The DEFINITION_* entries each add one independent field. Their order in the body has no
        // meaning for a JSON reader, so entries can be regrouped as long as the comma rule is
        // kept.
        sb.append(new StringBuilder("\"DEFINITION_MOSLQ\":\"").append(msg.getString("DEFINITION_MOSLQ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_MOSCQ\":\"").append(msg.getString("DEFINITION_MOSCQ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_RLQ\":\"").append(msg.getString("DEFINITION_RLQ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_RCQ\":\"").append(msg.getString("DEFINITION_RCQ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_RTD\":\"").append(msg.getString("DEFINITION_RTD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_ESD\":\"").append(msg.getString("DEFINITION_ESD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_SOWD\":\"").append(msg.getString("DEFINITION_SOWD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_IAJ\":\"").append(msg.getString("DEFINITION_IAJ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_MAJ\":\"").append(msg.getString("DEFINITION_MAJ")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JBR\":\"").append(msg.getString("DEFINITION_JBR")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JBN\":\"").append(msg.getString("DEFINITION_JBN")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JBM\":\"").append(msg.getString("DEFINITION_JBM")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JBX\":\"").append(msg.getString("DEFINITION_JBX")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JBA\":\"").append(msg.getString("DEFINITION_JBA")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_NLR\":\"").append(msg.getString("DEFINITION_NLR")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_JDR\":\"").append(msg.getString("DEFINITION_JDR")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_BLD\":\"").append(msg.getString("DEFINITION_BLD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_GLD\":\"").append(msg.getString("DEFINITION_GLD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_GD\":\"").append(msg.getString("DEFINITION_GD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_GMIN\":\"").append(msg.getString("DEFINITION_GMIN")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_BD\":\"").append(msg.getString("DEFINITION_BD")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_SL\":\"").append(msg.getString("DEFINITION_SL")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_NL\":\"").append(msg.getString("DEFINITION_NL")).append("\",").toString());
        sb.append(new StringBuilder("\"DEFINITION_RERL\":\"").append(msg.getString("DEFINITION_RERL")).append("\",").toString());
        // ERREUR_SIP_PARA_PROFIL_QOS, like the other ERREUR_* keys, is only the text of a message.
        // This endpoint sends the text and does not check when the error applies.
        sb.append(new StringBuilder("\"ERREUR_SIP_PARA_PROFIL_QOS\":\"").append(msg.getString("ERREUR_SIP_PARA_PROFIL_QOS")).append("\",").toString());
        sb.append(new StringBuilder("\"LABEL_TRI_PAR\":\"").append(msg.getString("LABEL_TRI_PAR")).append("\",").toString());
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_COMP_LIMITE\":\"").append(msg.getString("ANALYSEUR_SIP_COMP_LIMITE")).append("\",").toString());
        sb.append(new StringBuilder("\"PROFIL_QOS\":\"").append(msg.getString("PROFIL_QOS")).append("\",").toString());
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_FILTRE\":\"").append(msg.getString("ANALYSEUR_SIP_FILTRE")).append("\",").toString());
        sb.append(new StringBuilder("\"LIBELLE_BOUTON_EFFACER\":\"").append(msg.getString("LIBELLE_BOUTON_EFFACER")).append("\",").toString());
        sb.append(new StringBuilder("\"SIP_TIC_COMPARE\":\"").append(msg.getString("SIP_TIC_COMPARE")).append("\",").toString());
        // This last entry closes its quote with no comma, so the object stays valid JSON. To add a
        // label after it, give this line a trailing comma and leave the new last entry without
        // one.
        sb.append(new StringBuilder("\"ANALYSEUR_PERIODE\":\"").append(msg.getString("ANALYSEUR_PERIODE")).append("\"").toString());

        // Closing the object here makes the body complete. Any append after this point would
        // produce text outside the JSON object.
        sb.append("}");

        // Response.ok with the text and the media type gives a 200 response whose body is exactly
        // the built string, with the content type matching the @Produces annotation.
        return Response.ok(sb.toString(), MediaType.APPLICATION_JSON).build();
    }

    /**
     * Récupération des messages de la synoptique
     */
    @GET
    @Path("/synoptique")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getMessagesSynoptique(@Context HttpServletRequest req) {
        // Récupération de la locale de la requête, locale par défaut sinon
        Locale locale = RequestAnalyser.getLocaleOnRequest(req);
        // This uses the same fallback as getMessagesSip, so for the same request both endpoints
        // resolve the same locale and read the same translations.
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Récupération du bundle de messages pour cette locale
        ResourceBundle msg = jsonEscaped(ResourceBundle.getBundle(
                "com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
                locale));

        // This uses the same base name and the same escaping wrapper as the SIP endpoint. A
        // translation shared by both endpoints, such as LIBELLE, LABEL_AUCUN, ID_LAB_SIPSERVICE or
        // ANALYSEUR_PERIODE, therefore changes in both responses when the bundle is edited.
        StringBuilder sb = new StringBuilder();

        // The opening brace comes first, and each following entry ends with a comma except the
        // last one.
        sb.append("{");
        // Each entry follows the SIP endpoint's pattern: if a key is missing from every candidate
        // bundle, MissingResourceException ends the request with no JSON sent.
        sb.append(new StringBuilder("\"LIBELLE\":\"").append(msg.getString("LIBELLE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_ROO_PrefixeRT\":\"").append(msg.getString("ID_ROO_PrefixeRT")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_abonnes_sourceacq\":\"").append(msg.getString("ID_LIB_abonnes_sourceacq")).append("\",").toString());
        sb.append(new StringBuilder("\"SOURCE_COLUMN_PROTOCOLE\":\"").append(msg.getString("SOURCE_COLUMN_PROTOCOLE")).append("\",").toString());
        sb.append(new StringBuilder("\"SOURCE_COLUMN_CODEAFFAIRE\":\"").append(msg.getString("SOURCE_COLUMN_CODEAFFAIRE")).append("\",").toString());
        sb.append(new StringBuilder("\"SOURCE_COLUMN_FORMAT\":\"").append(msg.getString("SOURCE_COLUMN_FORMAT")).append("\",").toString());
        sb.append(new StringBuilder("\"ANALYSEUR_SIP_TABLE_SINFO\":\"").append(msg.getString("ANALYSEUR_SIP_TABLE_SINFO")).append("\",").toString());
        // The PROTOCOLE_* labels are sent one per field. A new protocol needs its own entry here,
        // and the bundle must define it for at least the base locale.
        sb.append(new StringBuilder("\"PROTOCOLE_LAN_FICHIER\":\"").append(msg.getString("PROTOCOLE_LAN_FICHIER")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_LAN_REP\":\"").append(msg.getString("PROTOCOLE_LAN_REP")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_HTTP_FTP\":\"").append(msg.getString("PROTOCOLE_HTTP_FTP")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_PPP\":\"").append(msg.getString("PROTOCOLE_PPP")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_TOUS\":\"").append(msg.getString("PROTOCOLE_TOUS")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_TCP_IP\":\"").append(msg.getString("PROTOCOLE_TCP_IP")).append("\",").toString());
        sb.append(new StringBuilder("\"ANNUAIRE_TITRE_SITES\":\"").append(msg.getString("ANNUAIRE_TITRE_SITES")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_TELECOLLECTEUR\":\"").append(msg.getString("ID_LAB_TELECOLLECTEUR")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_ROOMSERVICE\":\"").append(msg.getString("ID_LAB_ROOMSERVICE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LAB_SIPSERVICE\":\"").append(msg.getString("ID_LAB_SIPSERVICE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ANNUAIRE_GEN\":\"").append(msg.getString("ID_LIB_ANNUAIRE_GEN")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_CHEMIN_FICHIER\":\"").append(msg.getString("PROTOCOLE_CHEMIN_FICHIER")).append("\",").toString());
        // The SYNO_* status labels are plain texts. This method sends the wording only, and a
        // client reading the synoptic state chooses which label to show.
        sb.append(new StringBuilder("\"SYNO_CONNECTE\":\"").append(msg.getString("SYNO_CONNECTE")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_CARACTERISTIQUES_SOURCE\":\"").append(msg.getString("SYNO_CARACTERISTIQUES_SOURCE")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_DECONNECTE\":\"").append(msg.getString("SYNO_DECONNECTE")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_EN_COURS\":\"").append(msg.getString("SYNO_EN_COURS")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_CONFIG_KO\":\"").append(msg.getString("SYNO_CONFIG_KO")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_HORS_SERVICE\":\"").append(msg.getString("SYNO_HORS_SERVICE")).append("\",").toString());
        sb.append(new StringBuilder("\"SYNO_DATE_CONNEXION\":\"").append(msg.getString("SYNO_DATE_CONNEXION")).append("\",").toString());
        sb.append(new StringBuilder("\"LIBELLE_BOUTON_VALIDER\":\"").append(msg.getString("LIBELLE_BOUTON_VALIDER")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_LDAP\":\"").append(msg.getString("PROTOCOLE_LDAP")).append("\",").toString());
        sb.append(new StringBuilder("\"CHAMBRE_LIBELLE\":\"").append(msg.getString("CHAMBRE_LIBELLE")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_ANNUAIRE_GEN\":\"").append(msg.getString("ID_LIB_ANNUAIRE_GEN")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_LIB_abonnes_adresse\":\"").append(msg.getString("ID_LIB_abonnes_adresse")).append("\",").toString());
        sb.append(new StringBuilder("\"LABEL_AUCUN\":\"").append(msg.getString("LABEL_AUCUN")).append("\",").toString());
        sb.append(new StringBuilder("\"PROTOCOLE_TELNET\":\"").append(msg.getString("PROTOCOLE_TELNET")).append("\",").toString());
        sb.append(new StringBuilder("\"ID_NBRE_SITE\":\"").append(msg.getString("ID_NBRE_SITE")).append("\",").toString());
        // As in getMessagesSip, the final entry has no trailing comma. Moving or adding an entry
        // after it means moving the comma so that only the new last entry lacks one.
        sb.append(new StringBuilder("\"ANALYSEUR_PERIODE\":\"").append(msg.getString("ANALYSEUR_PERIODE")).append("\"").toString());

        // The closing brace is written after the last entry, so the object ends here.
        sb.append("}");

        // The response is built exactly as in getMessagesSip: a 200 status whose body is the raw
        // built text.
        return Response.ok(sb.toString(), MediaType.APPLICATION_JSON).build();
    }

    /**
     * Returns a view of source in which lookups pass String values through
     * TicketSipResource.echapperJson and return any other value type unchanged. Because
     * ResourceBundle.getObject calls handleGetObject on every lookup, escaping is applied each
     * time a key is read, not once when the view is built.
     */
    private static ResourceBundle jsonEscaped(final ResourceBundle source) {
        // The anonymous subclass has no parent bundle of its own. All locale fallback therefore
        // comes from source, which getBundle has already resolved.
        return new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                // Reading through source.getObject keeps the fallback chain of source. For a key
                // unknown to that chain, it throws MissingResourceException, which passes through
                // getString to the calling endpoint.
                Object value = source.getObject(key);
                // Values that are not Strings are passed back as they are. getString on this view
                // would then fail casting them to String with ClassCastException, so only String
                // entries can be used by the endpoints above.
                return value instanceof String ? TicketSipResource.echapperJson((String) value) : value;
            }

            @Override
            public Enumeration<String> getKeys() {
                // Keys are taken straight from source, so listing the keys of this view gives the
                // same keys as source, with no escaping involved.
                return source.getKeys();
            }
        };
    }

}
