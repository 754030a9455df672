/*
 * Calls RequestAnalyser.initSession for every request that reaches this filter, then hands the
 * request on down the chain; init and destroy do nothing, so the filter holds no state.
 */
package com.torvavel.web.filtres;

import com.torvavel.web.jsf.util.RequestAnalyser;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class InitSession implements Filter {
  public void destroy() {
  }

  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain filterChain)
      throws IOException, ServletException {
    // Runs before the chain call, so servlets and filters further down see whatever initSession
    // sets up.
    RequestAnalyser.initSession();
    filterChain.doFilter(req, resp);
  }

  public void init(FilterConfig filterConfig) throws ServletException {
  }
}
