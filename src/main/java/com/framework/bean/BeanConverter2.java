package com.framework.bean;

import com.framework.util.ReflectionUtil2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase que convierte los resultados de una consulta (ResultSet) en un bean.
 * También se encarga de obtener los campos de un bean para ser 
 * usados en un Update, Delete o Insert. 
 * Para la conversión se utiliza el Reflection, por tanto, 
 * si el Nombre de un campo del Bean no es igual al Nombre 
 * de la columna en la tabla de BD este método no funcionará.
 */
public class BeanConverter2{
	public String beanClassName;
	public ResultSetMetaData rsMeta;
	/**
	 * Reassigned by getBean and getListOfBeans, because findMethod and callMethod always work on
	 * this field. An instance therefore handles one row at a time.
	 */
	Object bean;
	
	public BeanConverter2(String beanClassName, ResultSetMetaData meta){
		this.beanClassName = beanClassName;
		rsMeta = meta;		
	}

	public BeanConverter2(String beanClassName, Object bean){
		this.beanClassName = beanClassName;
		this.bean = bean;
	}
	
    /**
    * obtiene un Map con los nombres de los campos ("fields") y los marcadores "?" ("index")
    * este método solo funciona cuando se trata de un bean
    * @return un Map con los campos de un save o update
    */
	public Map getFieldsName() throws ClassNotFoundException{
		Field[] fields = ReflectionUtil2.getFields(Class.forName(beanClassName));
		String fieldsString = "";
		String fieldsIndexString = "";
		Map strings = new HashMap();
		
		for (int i = 0; i < fields.length; i++) {
			fieldsString += (fieldsString.equals("") ? "" : ", ") + fields[i].getName();
			fieldsIndexString += (fieldsIndexString.equals("")?"":", ") + "?";
		}
		
		strings.put("fields",fieldsString);
		strings.put("index",fieldsIndexString);
		return strings;
	}
	
    /**
    * obtiene el PrepareStatement con los datos que se deben colocar en el query.
    * este método sólo funciona cuando se trata de un bean
    * @param st, el statement que se va a completar con los datos faltantes
    * @return el statement correspondiente.
    */
	public PreparedStatement getFieldsFiller(PreparedStatement st) throws Exception{
		Field[] fields = ReflectionUtil2.getFields(Class.forName(beanClassName));
		
		ParameterMetaData params = st.getParameterMetaData();
		System.out.println("params count: "+params.getParameterCount());
		for (int i = 0; i < fields.length; i++) {						
			String propertyName = fields[i].getName();
			Method method = findMethod("get", propertyName);			
			Object value = method.invoke(bean, null);
			System.out.println("i:"+(i+1));
			st.setObject(i+1, evaluateNumber(value));
		}
		return st;
	}
	
	/**
	 * Busca el método con la primera letra en mayúscula; si no existe,
	 * prueba con el resto del nombre en minúsculas.
	 */
	public Method findMethod(String prefix,String propertyName){
		// Tries the name with only its first letter raised, then the fully lowercased name with
		// its first letter raised. Column "NAME" tries "setNAME", then "setName". Returns null if
		// neither exists.
		Method method = ReflectionUtil2.getMethod(bean.getClass(),""+prefix+propertyName.replaceFirst(propertyName.substring(0,1), propertyName.substring(0,1).toUpperCase()));
		if(method!=null)
			return method;
		
		propertyName = propertyName.toLowerCase();
		propertyName = propertyName.replaceFirst(propertyName.substring(0,1), propertyName.substring(0,1).toUpperCase());
		
		method = ReflectionUtil2.getMethod(bean.getClass(),""+prefix+propertyName);
		return method;
	}
	
    /**
    * obtiene el Objeto con los datos que se encontraron en los resultados (ResultSet)
	 * @return un Object
	 * @param rs, result set tipo ResultSet
    */
	
	public Object getBean(ResultSet rs) throws Exception {
		// The cursor is not advanced here, so the caller must position the ResultSet on a row.
		bean = Class.forName(beanClassName).newInstance();
		
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			String propertyName = rsMeta.getColumnName(j+1);
			try {
				Method method = findMethod("set", propertyName);
				Object o = rs.getObject(j+1);
				if (method != null && o != null) {
					callMethod(method, propertyName, rs, j+1);
				}
			} catch (Exception e) {
				// A failing column is only logged, and the remaining columns are still filled.
				System.out.println("Error al invocar propiedad: " + propertyName+": "+e.getMessage());
			}
		}
		return bean;
	}
	
    /**
    * obtiene una lista de beans que se encontraron en el ResultSet
    * @return un List
	 * @param rs, un ResultSet
    */
	public List getListOfBeans(ResultSet rs) throws Exception{
		List beans = new ArrayList();
		while(rs.next()){			
			bean = Class.forName(beanClassName).newInstance();
			for (int j = 0; j < rsMeta.getColumnCount(); j++) {
				String propertyName = rsMeta.getColumnName(j+1);
				// Unlike getBean, an exception here ends the whole list.
				Method method = findMethod("set", propertyName);
								
				Object o = rs.getObject(j+1);				
				if(method!=null && o!=null){
					callMethod(method, propertyName,rs,j+1);                                       					
				}				
			}			
			beans.add(bean);
		}
		return beans;
	}	
	
	public void callMethod(Method method,String propertyName,ResultSet rs,int number){
		try {
			// The setter is expected to take at least one parameter. String setters always get the
			// value's text, whatever its SQL type.
			Class[] types = method.getParameterTypes();
			if(types[0].equals(String.class))
				method.invoke(bean,rs.getObject(number).toString());
			else
				method.invoke(bean,
						evaluateNumber(rs.getObject(number),types[0]));
		}catch (Exception e) {
			// Any failure, including a failed parse, retries once with the value's text. If that
			// also fails it is only logged.
			try {
				method.invoke(bean,rs.getObject(number).toString());
			} catch (Exception e1) {System.err.println("Error al invocar la propiedad "+propertyName+": "+e.getMessage());}
		}		
	}
	
	
	
	/**
	 * Metodo que convierte el objeto según el tipo del parámetro del setter
	 * @param o
	 */	
	public Object evaluateNumber(Object o,Class typeOf){
		if(typeOf.equals(BigDecimal.class)){
			return new BigDecimal(o.toString());
		}else if(typeOf.equals(Long.class) || typeOf.equals(long.class)){
			return Long.parseLong(o.toString());
		}else if(typeOf.equals(Integer.class) || typeOf.equals(int.class)){
			return Integer.parseInt(o.toString());
		}else if(typeOf.equals(Double.class) || typeOf.equals(double.class)){
			return Double.parseDouble(o.toString());
		}else{
		    // For other setter types, whole-number text becomes a Long; anything else is returned
		    // unchanged.
		    try{return Long.parseLong(o.toString());}
		    catch(Exception e){return o;}
		}
	}	
	
	public Object evaluateNumber(Object o){
		try{			
			if(o instanceof BigDecimal){				
				return new Double(((BigDecimal)o).doubleValue());				
			}else if(o instanceof Long){
				return new Long(((BigDecimal)o).longValue());
			}else if(o instanceof Integer){
				return new Long(((BigDecimal)o).intValue());
			}else{
				try{
					return Long.parseLong(o.toString());
					}catch(Exception e){ return o;}
			}
		}catch(Exception e){
			return Long.parseLong(o.toString());
		}
	}
	
	
	
}
