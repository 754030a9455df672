package com.torvavel.web.filtres;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filtre permettant de positionner le header HTTP "Cache-Control" dans les réponses aux
 * requêtes http.
 * <p>
 * La durée de validité de la page web est passée en paramètre au filtre ( param-name :
 * "durationSecondes")
 */
public class HeaderFilter implements Filter {

  // ------------------------------ FIELDS ------------------------------

  private static final String HEADER_CONFIG_LABEL = "durationSecondes";

  // Http Header.
  private static final String HEADER_GET_KEY = "Cache-Control";

  private static final String HEADER_INSTRUCTIONS = "max-age=";

  private String valueHeader;

  // --------------- Interface Filter implementation ---------------

  @Override
  public void destroy() {
    valueHeader = null;
  }

  /**
   * Initialisations.
   *
   * @param filterConfig
   *          : configurations servlet
   */
  @Override
  public void init(FilterConfig filterConfig)
      throws ServletException {
    // Récupération de la valeur du délai de validité de la page web.
    String headerParam = filterConfig.getInitParameter(HEADER_CONFIG_LABEL);
    if (headerParam != null) {
      valueHeader = HEADER_INSTRUCTIONS + headerParam;
    }
  }

  /**
   * Positionnement du header "Cache-Control".
   *
   * @param request
   *          : requête HTTP du client
   * @param response
   *          : response HTTP du client
   * @param chain
   *          : gestionnaire de chaine de servlet
   * @throws IOException
   *           exception E/S
   * @throws ServletException
   *           : exception du servlet.
   */
  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

    final HttpServletRequest req = (HttpServletRequest) request;
    req.getRequestURL().toString();
    final HttpServletResponse res = (HttpServletResponse) response;
    res.setHeader(HEADER_GET_KEY, "must-revalidate, " + (valueHeader != null ? valueHeader : HEADER_INSTRUCTIONS + "0")
        + ", post-check=0, pre-check=0");
    res.setHeader("Pragma", "no-cache");
    chain.doFilter(request, response);
  }
}
