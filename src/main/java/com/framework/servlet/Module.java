/*
 * Handles each GET or POST by setting the response content type, calling Loader.getRef with the
 * request, and then redirecting. The target is the nextUrl parameter when it points to this
 * server, otherwise main.jsp with the moduleName parameter. Any exception is stored in the session
 * under "error" and the client is sent to error.jsp.
 */
package com.framework.servlet;

import com.framework.core.Loader;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Module extends HttpServlet {
  /**
   * Static, so a charset read in init changes the content type for every instance of this servlet.
   */
  private static String CONTENT_TYPE = "text/html";

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    String charset = config.getInitParameter("charset");
    if (charset !=null && charset.length()>0)
    CONTENT_TYPE= "text/html; charset="+charset;
  }

public void destroy(){System.gc();}
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response) throws
      IOException, ServletException {
    doGet(request, response);
  }

  /**
   * doGet()
   *
   * @param servletRequest HttpServletRequest
   * @param servletResponse HttpServletResponse
   * @throws IOException
   * @throws ServletException
   */
  public void doGet(HttpServletRequest servletRequest,
                    HttpServletResponse servletResponse) throws IOException,
      ServletException {

    try {
      servletResponse.setContentType(CONTENT_TYPE);
      Loader.getRef(servletRequest);
      String nextUrl = servletRequest.getParameter("nextUrl");
      // A missing nextUrl, or one that fails isLocalUrl, falls through to main.jsp instead of
      // raising an error.
      if (nextUrl != null && isLocalUrl(servletRequest, nextUrl))
        servletResponse.sendRedirect(nextUrl);
      else
        servletResponse.sendRedirect("main.jsp?moduleName=" +
                                     servletRequest.getParameter("moduleName"));

    }

    catch (Exception e) {
      e.printStackTrace();
      servletRequest.getSession().setAttribute("error", "" + e);
      servletResponse.sendRedirect("error.jsp");
    }
  }

  private static boolean isLocalUrl(HttpServletRequest request, String url) {
    String target = url.trim();
    // Forms like //host or /\host name a host without a scheme, so they are rejected before
    // parsing.
    if (target.startsWith("//") || target.startsWith("/\\"))
      return false;
    try {
      URI uri = new URI(target);
      String scheme = uri.getScheme();
      // With no scheme, a URL is local only without an authority, e.g. "page.jsp?x=1".
      if (scheme == null)
        return uri.getRawAuthority() == null;
      if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
        return false;
      // An absolute http or https URL counts only when its host equals the request's server name,
      // ignoring case.
      return uri.getHost() != null
          && uri.getHost().equalsIgnoreCase(request.getServerName());
    }
    catch (URISyntaxException e) {
      return false;
    }
  }
}
