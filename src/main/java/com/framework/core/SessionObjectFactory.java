/*
 * Resolves forms, reports, menus and their beans for one request and keeps them in the HTTP
 * session. getRef returns a new factory bound to the given request. getForm and getReport take the
 * id from the request parameter or, when it is absent, copy the session's "currentForm" or
 * "currentReport" into a request attribute and use that, then read the object from the session or
 * load it through Loader and store it under the id. The bean getters store one bean per id under a
 * suffixed key and rebind it to the current request on each call.
 */
package com.framework.core;

import com.framework.bean.FormBean;
import com.framework.bean.ReportBean;
import com.framework.bean.ViewBean;
import com.framework.dao.objects.Form;
import com.framework.dao.objects.Menu;
import com.framework.dao.objects.Report;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class SessionObjectFactory 
{
	/**
	 * Written only by setRef; getRef never reads it.
	 */
	public static SessionObjectFactory ref;
	
	private HttpServletRequest request;
	
	private SessionObjectFactory()
	{ }

	public static SessionObjectFactory getRef(HttpServletRequest request)
	{
		// a factory for each call, so a request never reads another thread's request
		SessionObjectFactory factory = new SessionObjectFactory();

		factory.setRequest(request);
		
		return factory;
	}
	
	public Hashtable getMenus(String moduleName) throws Exception
	{
		return Loader.getRef(request).getMenusByModule(moduleName);
	}

	public Menu getMenu(String moduleName,Object menuId) throws Exception
	{
		return (Menu)Loader.getRef(request).getMenusByModule(moduleName).get(menuId);
	}
	
	/**
	 * With idForm=orders, "currentForm" becomes "orders" and the Form is read from the session key
	 * "orders". Without the parameter the id comes from the request attribute copied from
	 * "currentForm".
	 */
	public Form getForm() throws Exception
	{
		Form obj = null;
		
		if(request.getParameter("idForm") ==  null)
			redirectToCurrentForm();
		else
			request.getSession().setAttribute("currentForm",request.getParameter("idForm"));

		String id = request.getParameter("idForm") != null ? request.getParameter("idForm") : (String)request.getAttribute("idForm");
		obj = (Form)request.getSession().getAttribute(id);		

		if(obj == null)
		{
			// Only a session miss goes through Loader.getRef, which may load the module named by
			// the request.
			obj = Loader.getRef(request).getForm(id);

			request.getSession().setAttribute(id,obj);
			request.getSession().setAttribute("currentForm",id);			
		}
		
		return obj;
	}

	public void redirectToCurrentForm() 
	{
		request.setAttribute("idForm",request.getSession().getAttribute("currentForm"));
	}
	
	public Form getCurrentForm() throws Exception
	{
		redirectToCurrentForm();
		return getForm();
	}
	
	public FormBean getFormBean() throws Exception
	{
		// The session key is the idForm parameter plus "FormBean", for example "ordersFormBean";
		// without the parameter it becomes "nullFormBean", while getForm falls back to the current
		// form.
		FormBean formBean = (FormBean)request.getSession().getAttribute(request.getParameter("idForm") + "FormBean");
				
		if(formBean == null)
		{
			formBean = new FormBean(request,getForm());
			request.getSession().setAttribute(request.getParameter("idForm") + "FormBean",formBean);				
		}	
		
		// The bean can come from the session, where it still holds an earlier request, so it is
		// rebound on every call.
		formBean.setRequest(request);
		
		return formBean;		
	}

	public ViewBean getViewBean() throws Exception 
	{
		ViewBean viewBean = (ViewBean)request.getSession().getAttribute(request.getParameter("idForm") + "ViewBean");
		
		if(viewBean == null)
		{
			viewBean = new ViewBean(request,getForm());
			request.getSession().setAttribute(request.getParameter("idForm") + "ViewBean",viewBean);				
		}	
			
		viewBean.setRequest(request);				
		
		return viewBean;
	}
	
	public Report getReport() throws Exception
	{
		Report obj = null;
		
		if(request.getParameter("idReport") ==  null)
			redirectToCurrentReport();
		else
			request.getSession().setAttribute("currentReport",request.getParameter("idReport"));

		// Works like the id lookup in getForm, using idReport and the session's "currentReport".
		String id = request.getParameter("idReport") != null ? request.getParameter("idReport") : (String)request.getAttribute("idReport");
		obj = (Report)request.getSession().getAttribute(id);		

		if(obj == null)
		{
			obj = Loader.getRef(request).getReport(id);

			request.getSession().setAttribute(id,obj);
			request.getSession().setAttribute("currentReport",id);			
		}
		
		return obj;
	}
	
	public ReportBean getReportBean() throws Exception
	{
		ReportBean reportBean = (ReportBean)request.getSession().getAttribute(request.getParameter("idReport") + "ReportBean");
				
		if(reportBean == null)
		{
			// ReportBean takes the report first and the request second, the reverse of the other
			// bean constructors.
			reportBean = new ReportBean(getReport(),request);
			request.getSession().setAttribute(request.getParameter("idReport") + "ReportBean",reportBean);				
		}	
		
		reportBean.setRequest(request);
		
		return reportBean;		
	}
	
	public void redirectToCurrentReport() 
	{
		request.setAttribute("idReport",request.getSession().getAttribute("currentReport"));
	}
	
	public Report getCurrentReport() throws Exception
	{
		redirectToCurrentReport();
		return this.getReport();
	}

	
	public static void setRef(SessionObjectFactory ref) 
	{
		SessionObjectFactory.ref = ref;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpServletRequest request) 
	{
		this.request = request;
	}
}
