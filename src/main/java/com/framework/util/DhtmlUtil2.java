package com.framework.util;

import com.framework.core.Loader;
import com.framework.data.DatabaseInstance;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.Resources;

/**
 * Clase, incluyendo funciones para Dhtml
 */
public class DhtmlUtil2 {

    /**
     * MessageSources originales de struts
     */
    private static MessageResources resources;
    
    /**
     * Wraps the content into a script for JavaScript
     */
    public static String printJs(String content){
        return "<script language='JavaScript'>\n"+content+"\n</script>";
    }
    
    /**
     * Gets message from properties
     * @param key
     * @param firstArg
     * @param secondArg
     * @param request
     * @return
     */
    public static String getMessage(String key,String firstArg,String secondArg,HttpServletRequest request){
       
        //gets the resources
        if(getResources() == null){
            setResources(Resources.getMessageResources(request));
        }
        
        return getResources().getMessage(key,firstArg,secondArg);
        
    }
    
    public static String getMessage(String key) {
        if(getResources() == null){
            setResources(MessageResources.getMessageResources("ApplicationResources"));
        }
		return getResources().getMessage(key);
    }
    
    /**
     * Obtiene el select para un objeto
     * @param request HttpServletRequest
     * @param appName Nombre de la aplicacion del pool
     * @param table Tabla a usarse
     * @param field Columna 
     * @param condition Condicion agregada despues de la tabla
     * @param atributes String con nombre, size, etc.
     * @param attr Valor inicialmente seleccionado
     * @return Select formado
     */
    public static String getSelect(HttpServletRequest request,String appName,String table,String field,String condition,String atributes,String attr){
    	StringBuffer text = new StringBuffer();
    	text.append("<select "+atributes+">");
    	text.append("<option value=''>------</option>");
    	DatabaseInstance inst = null;
    	try {
    		Loader loader = (Loader)request.getSession().getAttribute("loader");
	    	inst = loader.getDatabaseInstance(appName);
	    	inst.connect();
	    	
	    	String sql = "select "+field+" from "+table+condition;
	    	PreparedStatement pr = inst.connection.prepareStatement(sql);
	    	ResultSet res = pr.executeQuery();
	    	while(res.next()){
	    		text.append("<option value='"+res.getString(1)+"' "+(attr.equals(res.getString(1))?" selected":"")+">"+res.getString(1)+"</option>");
	    	}
	    	
	    	res.close();
	    	pr.close();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	finally{
    		// closing the connection closes its statement too, also after an error
    		try{
    			if(inst != null) inst.close();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	text.append("</select>");
    	return text.toString();
    }
	
	/**
	 * Obtiene la fecha actual en un String formateado
	 * @return String - obtenido
	 */
	public static String getDate(){
        SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss", Locale.getDefault() );
        Date currentDate =new Date();
        return formatter.format(currentDate );
	}
	
    /**
     * Obtiene la fecha actual en un String formateado
     * @return String - obtenido
     */
    public static long getLongDate(){
        SimpleDateFormat formatter = new SimpleDateFormat ("MMddyyyyHHmmss", Locale.getDefault() );
        Date currentDate =new Date();
        return Long.parseLong(formatter.format(currentDate ));
    }
    
    

    /**
     * Metodo para realizar un tabbedPane
     * @param name String nombre
     * @param title String titulo
     * @param visible String mostrara objeto ( none - no mostrar, yes - mostrar )
     * @param data String
     * @return String
     */
    public static String getHiddenTable(String name,String title,String visible,String data,String path){
    	StringBuffer result = new StringBuffer();
    	
    	result.append("<table width='800' id='table"+name+"'>");
    	result.append("<tr><td colspan='50' class='subtitle'>"+title+"</td>"+"\n");
    	
    	result.append("<td width='50' valign='top' id='hidden"+name+"' style='display:"+(visible.equals("none")?"none":"")+"'>"+"\n");
    	result.append("<a href='javascript:hiddenData(\""+name+"\")'>"+"\n");
    	result.append("<img src='"+path+"/images/basic_search.gif' border='0'> Ocultar</a></td>"+"\n");

    	result.append("<td id='show"+name+"' width='50' valign='top' style='display:"+(visible.equals("none")?"":"none")+"'>"+"\n");
    	result.append("<a href='javascript:showData(\""+name+"\")'>"+"\n");
    	result.append("<img src='"+path+"/images/advanced_search.gif'  border='0'> Mostrar</a></td>"+"\n");

		result.append("</tr></table>\n");
	    	
    	result.append("<div id='layer"+name+"' style='display:"+visible+"'>");
		result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' class='commonTable'>");
		result.append(data+"</table></div>");
		
		return result.toString();
    }

    public static String getTitleTag(HttpServletRequest req,String message){
    	StringBuffer result = new StringBuffer();
    	result.append("<table width='100%'  class='title'><tr>");
    	result.append("<td width='15' valign='middle'><img src='"+req.getContextPath());
    	result.append("/images/h3Arrow.gif'><img src='"+req.getContextPath()+"/images/spacer.gif'/></td>");
    	result.append("<td>"+message+"</div></tr></table>");
    	return result.toString();
    }
    
    /**
     * Archivo para generar automaticamente una llave
     * @param name String
     * @return String
     */
    public static String getKeyField(String name){
    	StringBuffer result = new StringBuffer();
    	
    	result.append("<input name='"+name+"' value='' type='hidden'>");
    	result.append("\n"+printJs("keysForm[keysForm.length]='"+name+"'")+"\n");
    	
    	return result.toString();
    }

    
    /**
     * @return Returns the resources.
     */
    public static MessageResources getResources() {
        return resources;
    }
    /**
     * @param resources The resources to set.
     */
    public static void setResources(MessageResources resources) {
        DhtmlUtil2.resources = resources;
    }

}
