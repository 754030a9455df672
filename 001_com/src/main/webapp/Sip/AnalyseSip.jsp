<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<ui:define name="contenu">
		<!-- Analyse de la qualité SIP : les critères vont aux appels REST /backend/abonnescumul et /backend/ticketsip,
			dont les réponses s'affichent en tableaux (qualité par poste, puis par pair du poste choisi, puis ses appels). -->
		<form id="analyseSip" action="#" onsubmit="analyseSip.rechercher(); return false;">
			<table>
				<tr>
					<td><label for="sourceacq">#{msg.SOURCEACQ_SOURCE}</label></td>
					<td><select id="sourceacq" name="sourceacq"><option value="0">#{msg.ID_LAB_SIP_TOUTES_SOURCES}</option></select></td>
					<td><label for="idprofil">#{msg.ID_LAB_SIP_PROFIL_QOS}</label></td>
					<td><select id="idprofil" name="idprofil"></select></td>
				</tr>
				<tr>
					<td><label for="flux">#{msg.ID_LAB_SIP_FLUX}</label></td>
					<td>
						<select id="flux" name="flux">
							<option value="0">#{msg.ID_SIP_FLUX_TOUS}</option>
							<option value="1">#{msg.ID_SIP_FLUX_SORTANT}</option>
							<option value="2">#{msg.ID_SIP_FLUX_ENTRANT}</option>
						</select>
					</td>
					<td><label for="debut">#{msg.ID_LAB_SIP_DEBUT}</label></td>
					<td><input type="date" id="debut" name="debut" /></td>
					<td><label for="fin">#{msg.ID_LAB_SIP_FIN}</label></td>
					<td><input type="date" id="fin" name="fin" /></td>
					<td><input type="submit" id="rechercher" value="#{msg.RECHERCHER}" /></td>
				</tr>
			</table>
		</form>
		<h3>#{msg.ID_LAB_SIP_QUALITE_POSTES}</h3>
		<table id="postes" class="analyseSip" border="1"><tr><th>#{msg.ID_TIC_poste}</th><th>#{msg.ID_LIB_abonnes_nom}</th><th>#{msg.ID_LIB_abonnes_prenom}</th><th>#{msg.MOS}</th><th>#{msg.TRANSIT}</th><th>#{msg.GIGUE}</th><th>#{msg.PERTE}</th><th>#{msg.SIGNAL}</th></tr></table>
		<h3>#{msg.ID_LAB_SIP_QUALITE_PAIRS}</h3>
		<table id="pairs" class="analyseSip" border="1"><tr><th>#{msg.ID_LIB_ncomp}</th><th>#{msg.ID_LIB_abonnes_nom}</th><th></th><th>#{msg.MOS}</th><th>#{msg.TRANSIT}</th><th>#{msg.GIGUE}</th><th>#{msg.PERTE}</th><th>#{msg.SIGNAL}</th></tr></table>
		<h3>#{msg.ID_LAB_SIP_APPELS}</h3>
		<p><a id="csv" href="#">#{msg.LIBELLE_BOUTON_EXPORTER}</a></p>
		<table id="tickets" class="analyseSip" border="1"><tr><th>#{msg.ID_TIC_poste}</th><th>#{msg.ID_LIB_ncomp}</th><th>#{msg.ID_LIB_date1}</th><th>#{msg.ID_LIB_conversation}</th><th>MOSLQ</th><th>MOSCQ</th></tr></table>
		<script type="text/javascript">
		//<![CDATA[
		var analyseSip = (function() {
			var rest = '/VisualTaxeWeb/backend/';
			var poste = null;
			function lire(url, suite) {
				var x = new XMLHttpRequest();
				x.open('GET', rest + url, true);
				x.onload = function() { if (x.status == 200) suite(JSON.parse(x.responseText)); };
				x.send();
			}
			function liste(id, url, valeur, libelle) {
				lire(url, function(l) {
					var s = document.getElementById(id);
					for (var i = 0; i < l.length; i++) s.add(new Option(l[i][libelle], l[i][valeur]));
				});
			}
			// les lignes de la réponse sous la ligne d'en-tête du tableau
			function tableau(id, lignes, clic) {
				var t = document.getElementById(id);
				while (t.rows.length > 1) t.deleteRow(1);
				lignes.forEach(function(l) {
					var r = t.insertRow(-1);
					for (var j = 0; j < l.cellules.length; j++) r.insertCell(-1).textContent = l.cellules[j];
					if (clic) r.onclick = function() { clic(l); };
				});
			}
			function jour(id, h, m, s) {
				var d = document.getElementById(id).value.split('-');
				return new Date(d[0], d[1] - 1, d[2], h, m, s).getTime();
			}
			function criteres() {
				var p = { compteur: 0, entite2active: 0, idcle1: 0, identitesip1: 0, identitesip2: 0, selentite1: 0, selentite2: 0,
					idtrunksip: 0, idparsip: 0, joursDeSemaine: '0a1a2a3a4a5a6', orderby: 'mos desc',
					plageHoraireDebut: new Date(1970, 0, 1, 0, 0, 0).getTime(), plageHoraireFin: new Date(1970, 0, 1, 23, 59, 59).getTime(),
					debut: jour('debut', 0, 0, 0), fin: jour('fin', 23, 59, 59) };
				['sourceacq', 'idprofil', 'flux'].forEach(function(c) { p[c] = document.getElementById(c).value; });
				return Object.keys(p).map(function(c) { return c + '=' + encodeURIComponent(p[c]); }).join('&');
			}
			function appels(pair) {
				// DT_RowId : l'abonné du poste, ou "poste/<poste>" pour un poste hors annuaire
				var chemin = poste.DT_RowId + '/' + encodeURIComponent(pair.poste);
				document.getElementById('csv').href = rest + 'ticketsip/datatable/abonnes/csv/' + chemin;
				lire('ticketsip/datatable/abonnes/' + chemin + '?sEcho=1&iDisplayStart=0&iDisplayLength=100', function(r) {
					tableau('tickets', r.aaData.map(function(t) { return { cellules: [t['0'], t['1'], t['2'], t['3'], t['4'], t['5']] }; }));
				});
			}
			function pairs(p) {
				poste = p;
				lire('abonnescumul/abonnes/' + p.DT_RowId + '?idprofil=' + document.getElementById('idprofil').value, function(l) {
					tableau('pairs', l.map(function(a) {
						return { poste: a.poste, cellules: [a.poste, a.nom, '', a.mos, a.transit, a.gigue, a.perte, a.signal] };
					}), appels);
				});
			}
			liste('sourceacq', 'ticketsip/sources', 'sourceacq', 'libelle');
			liste('idprofil', 'profilQOS/all', 'compteur', 'libelle');
			return {
				rechercher: function() {
					lire('abonnescumul/dataTable?' + criteres(), function(r) {
						tableau('postes', r.data.map(function(a) {
							return { DT_RowId: a.DT_RowId, cellules: [a['0'], a['1'], a['2'], a['3'], a['4'], a['5'], a['6'], a['7']] };
						}), pairs);
					});
				}
			};
		})();
		//]]>
		</script>
	</ui:define>
</ui:composition>
