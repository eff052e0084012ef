/*
 * Holds the metadata loaded from a system database for one HTTP session. The private constructor
 * reads the connection settings from message-resource keys, connects, and creates four object
 * loaders for databases, forms, reports and menus that share that connection. getRef is the entry
 * point: it fetches or creates the session's Loader, works out a module from request parameters or
 * the session, loads that module at most once through loadModulebyName, and stores the loader back
 * in the session. The getters for forms, reports, database instances, metadata and menus delegate
 * to those loaders.
 */
package com.framework.core;

import com.framework.core.loader.DatabaseObjectLoader;
import com.framework.core.loader.FormObjectLoader;
import com.framework.core.loader.MenuObjectLoader;
import com.framework.core.loader.ReportObjectLoader;
import com.framework.dao.objects.DatabaseMappings;
import com.framework.dao.objects.Form;
import com.framework.dao.objects.Report;
import com.framework.data.DatabaseInstance;
import com.framework.data.DatabaseInstanceInterface;
import com.framework.data.DatabaseMeta;
import com.framework.exception.MappingException;
import com.framework.util.DhtmlUtil;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

public class Loader 
{
	DatabaseInstanceInterface systemDb = null;
	/**
	 * Keyed and valued by module name, it works as a set of modules whose objects have already
	 * been fetched.
	 */
	Hashtable modulesLoaded = new Hashtable();
	DatabaseObjectLoader data = null;
	FormObjectLoader forms = null;
	ReportObjectLoader reports = null;
	MenuObjectLoader menus = null;
	Loader ref;
	
	/**
	 * Reachable only through getRef. A failed connection or loader setup throws here, before
	 * anything is stored in the session.
	 */
	private Loader () throws Exception
	{
		DatabaseMappings map = new DatabaseMappings();
		map.setAlias(DhtmlUtil.getMessage("systemDbAlias"));
		map.setType(DhtmlUtil.getMessage("systemDbType"));
		map.setPassword(DhtmlUtil.getMessage("systemDbPassword"));
		map.setSchema(DhtmlUtil.getMessage("systemDbSchema"));
		map.setUrl(DhtmlUtil.getMessage("systemDbUrl"));
		map.setUser(DhtmlUtil.getMessage("systemDbUser"));
		map.setValue(DhtmlUtil.getMessage("systemDbValue"));
		
		this.systemDb = new DatabaseInstance(map);
		this.systemDb.connect();
		this.data = new DatabaseObjectLoader(this.systemDb);
		this.forms = new FormObjectLoader(this.systemDb);
		this.reports = new ReportObjectLoader(this.systemDb);
		this.menus = new MenuObjectLoader(this.systemDb);
	}	
	
	public static Loader getRef(HttpServletRequest servletRequest) throws Exception
	{
		Loader loader = null;
		
		// Resources are installed on DhtmlUtil first because the constructor reads every
		// connection setting through DhtmlUtil.getMessage.
		MessageResources resources = MessageResources.getMessageResources("ApplicationResources");
		
		DhtmlUtil.setResources(resources);

		// An existing loader in the session is reused, so its loaded modules and system connection
		// last for the session.
		if(servletRequest.getSession().getAttribute("loader") != null)
			loader = (Loader)servletRequest.getSession().getAttribute("loader");
		else
			loader = new Loader();         
        
        // Carga la informacion del modulo
        if(servletRequest.getParameter("moduleName") != null && !servletRequest.getParameter("moduleName").equals("") && !servletRequest.getParameter("moduleName").equals("null"))
        	loader.loadModulebyName(servletRequest.getParameter("moduleName"));
        else if(servletRequest.getParameter("idForm") != null && !servletRequest.getParameter("idForm").equals(""))
        	loader.loadModulebyObject(servletRequest.getParameter("idForm"),true);
        else if(servletRequest.getParameter("idReport") != null)
        	loader.loadModulebyObject(servletRequest.getParameter("idReport"),false);
        else if(servletRequest.getSession().getAttribute("moduleName")  != null && !((String)servletRequest.getSession().getAttribute("moduleName")).equals(""))
        	loader.loadModulebyName((String)servletRequest.getSession().getAttribute("moduleName"));
        else if( servletRequest.getParameter("moduleName") == null || servletRequest.getParameter("moduleName").equals("null"))
        	throw new MappingException("No se ha especificado un nombre de modulo"); 	
        
        // The module is chosen in this order: a moduleName parameter other than "" or "null", then
        // idForm, then idReport even when empty, then the session's moduleName. The exception is
        // raised only when moduleName is absent or the literal "null"; an empty moduleName with
        // nothing else loads nothing. The loader is stored on every call, so a newly created one
        // is kept.
        servletRequest.getSession().setAttribute("loader",loader);
        
		return loader;		
	}
	
	/**
	 * Menus, databases, forms and reports are fetched in that order, and the module is marked only
	 * after all four succeed, so one that fails is fetched again on a later call.
	 */
	public void loadModulebyName(String moduleName) throws Exception
	{
		if(!modulesLoaded.containsKey(moduleName))
		{
			this.getMenus(moduleName);
			this.getDatabases(moduleName);
			this.getForms(moduleName);
			this.getReports(moduleName);
			
			this.modulesLoaded.put(moduleName,moduleName);			
		}			
	}
	
	/**
	 * form holds either a form id or a report id, as isForm says; when the matching loader knows
	 * no module for it a MappingException is thrown.
	 */
	public void loadModulebyObject(String form,boolean isForm) throws Exception
	{
		String moduleName;
		
		if(isForm)
			moduleName = this.forms.getModuleName(form);
		else
			moduleName = this.reports.getModuleName(form);
		
		if(moduleName == null)
			throw new MappingException("No se ha encontrado un modulo asociado al objeto: " + form);
		else
			this.loadModulebyName(moduleName);		
	}
	
	public void getDatabases(String moduleName) throws Exception
	{
		data.getObjects(moduleName);
	}

	public void getMenus(String moduleName) throws Exception
	{
		menus.getObjects(moduleName);
	}
	
	public void getForms(String moduleName) throws Exception
	{
		this.forms.getObjects(moduleName);
	}
	
	public void getReports(String moduleName) throws Exception
	{
		this.reports.getObjects(moduleName);
	}
	
	public DatabaseObjectLoader getData() 
	{
		return data;
	}

	public void setData(DatabaseObjectLoader data) 
	{
		this.data = data;
	}

	public FormObjectLoader getForms() 
	{
		return forms;
	}

	public void setForms(FormObjectLoader forms) 
	{
		this.forms = forms;
	}

	public Hashtable getModulesLoaded()
	{
		return modulesLoaded;
	}

	public void setModulesLoaded(Hashtable modulesLoaded) 
	{
		this.modulesLoaded = modulesLoaded;
	}

	public DatabaseInstanceInterface getSystemDb() 
	{
		return systemDb;
	}

	public void setSystemDb(DatabaseInstanceInterface systemDb) 
	{
		this.systemDb = systemDb;
	}
	
	public Form getForm(String formName)
	{
		return this.getForms().getForm(formName);
	}
	
	public Report getReport(String reportName)
	{
		return this.getReports().getReport(reportName);
	}

	public DatabaseInstance getDatabaseInstance(String dbName) 
	{
		return getData().getDatabaseInstance(dbName);
	}

	public Hashtable getMenusByModule(String moduleName) 
	{
		return (Hashtable)this.menus.getMenusHash().get(moduleName); 
	}

	public DatabaseMeta getDatabaseMetadata(String dbName) 
	{
		return this.getData().getDatabaseMetadata(dbName);
	}

	public ReportObjectLoader getReports()
	{
		return reports;
	}

	public void setReports(ReportObjectLoader reports) 
	{
		this.reports = reports;
	}
}
