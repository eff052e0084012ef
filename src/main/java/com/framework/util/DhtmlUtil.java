package com.framework.util;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.config.ConfigHelper;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;
import org.apache.struts.validator.Resources;

/**
 * Clase, incluyendo funciones para Dhtml
 */
public class DhtmlUtil {
	
	public static DhtmlUtil singleton = null;

    /**
     * MessageSources originales de struts
     */
    private static MessageResources resources;
    
    /**
     * Objeto para manejar el archivo de propiedades
     */
    public static Properties properties;
    
    private static String OS = System.getProperty("os.name").toLowerCase();
    
    public static String path = "C:/proyectos/kpiDeliver/Framework/src/ApplicationResources.properties";
  
    public DhtmlUtil() {
		
    	
    	if(OS.indexOf("win") > -1){
    		path = "C:/proyectos/kpiDeliver/Framework/src/ApplicationResources.properties";
			System.out.println("leyendo de " + path);
    	}
    	else {
    		path = "/var/certificados/ApplicationResources.properties";
			System.out.println("leyendo de " + path);
    	}
		
	}

	public static DhtmlUtil getRef() throws Exception{
		if(singleton == null)
			singleton = new DhtmlUtil();
		
		return singleton;
	}

    
    /**
	 * Obtiene el string cargado en el properties con el
	 * key especifico
	 * @param key Key
	 * @return Mensaje
	 */
    public static String getPropMessage(String key) throws Exception{
    	if(getProperties() == null){
			Properties props = new Properties();
			if(OS.indexOf("win") > -1){
	    		path = "C:/proyectos/kpiDeliver/Framework/src/ApplicationResources.properties";
				System.out.println("leyendo de " + path);
				props.load(new FileInputStream(path));	
	    	}
	    	else {
	    		path = "/var/certificados/ApplicationResources.properties";
				System.out.println("leyendo de " + path);
				props.load(new FileInputStream(path));
	    	}
			setProperties(props);
		}
    	
    	return getProperties().getProperty(key);
    }
    
    /**
     * Especifica el numero de digitos para el amount
     * @return String
     */
    public static String reformatNumber(String amount){
    	try {
    		if(amount.equals("null"))
    			return "0";
    		

	    	Double d = Double.parseDouble(amount);
	    	DecimalFormat money = new DecimalFormat("000,000.00");
	    	return money.format(d);
    	}
    	catch(Exception e){
    		System.err.println("Error al tratar de convertir "+amount+": " + e.getMessage());
    		return "0";
    	}

    }
    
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
    
    /**
     * Usa los recursos de struts si existen; si no, lee el archivo de propiedades
     */
    public static String getMessage(String key) {
		try {
			if (resources != null) {
				return getResources().getMessage(key);
			}
			else {
				return getPropMessage(key);
			}
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * Obtiene el mensaje para un determinado key
     * @param application ServletContext
     * @param response HttpResponse
     * @param request HttpRequest
     * @return Key buscado
     */
    public static String getMessage(ServletContext application,HttpServletResponse response,HttpServletRequest request,String key) {
        
        //gets the resources
        if(getResources() == null){
        	ConfigHelper helper = new ConfigHelper(application,request, response);
        	setResources(helper.getMessageResources());
        }
 
        return getResources().getMessage(key);
    }
    
    
    
    /**
	 * Retorna el html de un input 
	 * @param name Nombre del input
	 * @return HTML
	 */
	public static String getNumericInput(String label,String name, String value, int size, boolean nullable,boolean isReadonly){
		String buffer = "<input class='inputNumeric' name='"+name+"' value='"+ResponseUtils.filter(value)+"'"+(size>0?" maxLength='"+size+"'":"")+" size='35'"+(isReadonly?" readonly":"")+">";
        if(!nullable){
            String buffer2 = "numericFields[numericFields.length]='"+name+"'"+"\n";
            buffer2 += "numericLabels[numericLabels.length]='"+escapeJs(label)+"'"+"\n";
            buffer += printJs(buffer2);
        }
		return buffer;		
	}
	
	 /**
	 * Retorna el html de un input 
	 * @param name Nombre del input
	 * @return HTML
	 */
	public static String getInput(String label,String name, String value, int size, boolean nullable,boolean isReadonly){
		String buffer = "<input class='inputForm' name='"+name+"' value='"+ResponseUtils.filter(value)+"'"+(size>0?" maxLength='"+size+"'":"")+" size='35'"+(isReadonly?" readonly":"")+">";
        if(!nullable){
            String buffer2 = "notNullFields[notNullFields.length]='"+name+"'"+"\n";
            buffer2 += "notNullLabels[notNullLabels.length]='"+escapeJs(label)+"'"+"\n";
            buffer += printJs(buffer2);
        }
		return buffer;		
	}
	
	
	/**
	 * Escribe un texto dentro de un string de JavaScript entre comillas simples
	 */
	public static String escapeJs(String text){
		return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c");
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
	
	public static int getMes(){
        SimpleDateFormat formatter = new SimpleDateFormat ("MM", Locale.getDefault() );
        Date currentDate =new Date();
        String mes = formatter.format(currentDate );
        return Integer.parseInt(mes);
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
	
	public static String getFileNameDate(){
        SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy", Locale.getDefault() );
        Date currentDate =new Date();
        return formatter.format(currentDate );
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
        DhtmlUtil.resources = resources;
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
    	
		result.append("<table width='100%' id='table"+name+"' class='subTitleTag'><tr>");
    	result.append("<td id='hidden"+name+"' width='10' valign='middle' style='display:"+(visible.equals("none")?"none":"")+"'><a href='javascript:hiddenData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/collapse.gif' border='0'></a></td>");
    	result.append("<td id='show"+name+"' width='10' valign='middle'style='display:"+(visible.equals("none")?"":"none")+"'><a href='javascript:showData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/expand.gif' border='0'></a></td>");
    	result.append("<td align='left' class='tdSubTitleTag'>"+title+"</td>");
		result.append("</tr></table><table><tr height='5'><td colspan='50'></td></tr></table>");
	    	
    	result.append("<div id='layer"+name+"' style='display:"+visible+"'>");
		result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' class='commonTable'>");
		result.append(data+"</table></div>");
		
		return result.toString();
    }
    /**
     * Inicializa el titulo
     * @param name String nombre
     * @param title String titulo
     * @param visible String mostrara objeto ( none - no mostrar, yes - mostrar )
     * @return String
     */
    public static String openTitleTag(String name,String title,String visible){
    	StringBuffer result = new StringBuffer();
    	
		result.append("<table width='100%' id='table"+name+"'  class='titleTag'><tr heigth='15'>");
    	result.append("<td id='hidden"+name+"' width='10' valign='middle' style='display:"+(visible.equals("none")?"none":"")+"'><a href='javascript:hiddenData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/collapse.gif' border='0'></a></td>");
    	result.append("<td id='show"+name+"' width='10' valign='middle'style='display:"+(visible.equals("none")?"":"none")+"'><a href='javascript:showData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/expand.gif' border='0'></a></td>");
    	result.append("<td align='left' class='tdTitleTag'><b>"+title+"</b></td>");
		result.append("</tr></table>");
	    	
    	result.append("<div id='layer"+name+"' style='display:"+visible+"'>");
		result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' class='commonTable'>");
		
		return result.toString();
    }
    
    /**
     * Finaliza el titulo abierto
     * @return String
     */
    public static String endTitleTag(){
    	StringBuffer result = new StringBuffer();
		result.append("</table></div>");
		return result.toString();
    }
    /**
     * Inicializa el titulo
     * @param name String nombre
     * @param title String titulo
     * @param visible String mostrara objeto ( none - no mostrar, yes - mostrar )
     * @return String
     */
    public static String openSubTitleTag(String name,String title,String visible){
    	StringBuffer result = new StringBuffer();
    	
		result.append("<table width='100%' id='table"+name+"' class='subTitleTag'><tr>");
    	result.append("<td id='hidden"+name+"' width='10' valign='middle' style='display:"+(visible.equals("none")?"none":"")+"'><a href='javascript:hiddenData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/collapse.gif' border='0'></a></td>");
    	result.append("<td id='show"+name+"' width='10' valign='middle'style='display:"+(visible.equals("none")?"":"none")+"'><a href='javascript:showData("+"\""+name+"\")'>");
    	result.append("<img src='"+getMessage("imgPath")+"/expand.gif' border='0'></a></td>");
    	result.append("<td align='left' class='tdSubTitleTag'>"+title+"</td>");
		result.append("</tr></table>");
	    	
    	result.append("<div id='layer"+name+"' style='display:"+visible+"'>");
		result.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' class='commonTable'>");
		
		return result.toString();
    }
    
    /**
     * Finaliza el titulo abierto
     * @return String
     */
    public static String endSubTitleTag(){
    	StringBuffer result = new StringBuffer();
		result.append("</table></div>");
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
     * Obtiene los properties del archivo propetries
     * @return
     */
	public static Properties getProperties() {
		return properties;
	}
	/**
	 * Setea las properties con el archivo properties
	 * @param props
	 */
	public static void setProperties(Properties props) {
		properties = props;
	}

    public static String getTitleTag(HttpServletRequest req,String message){
    	StringBuffer result = new StringBuffer();
    	result.append("<table width='100%' class='title'><tr>");
    	result.append("<td width='15' valign='middle'><img src='"+req.getContextPath());
    	result.append("/images/h3Arrow.gif'><img src='"+req.getContextPath()+"/images/spacer.gif'/></td>");
    	result.append("<td>"+message+"</div></tr></table>");
    	return result.toString();
    }
}
