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
public class BeanConverter{
	public String beanClassName;
	public ResultSetMetaData rsMeta;
	Object bean;
	
	public BeanConverter(String beanClassName, ResultSetMetaData meta){
		this.beanClassName = beanClassName;
		rsMeta = meta;		
	}

	public BeanConverter(String beanClassName, Object bean){
		this.beanClassName = beanClassName;
		this.bean = bean;
	}
	
    /**
    * obtiene un Map con los nombres de los campos ("fields") y los marcadores "?" ("index")
    * este método solo funciona cuando se trata de un bean
    * @return un Map con los campos de un save o update
    */
	public Map getFieldsName() throws ClassNotFoundException{
		// Fields come from the same ReflectionUtil2.getFields call as getFieldsFiller, so column
		// names and placeholders line up by position.
		Field[] fields = ReflectionUtil2.getFields(Class.forName(beanClassName));
		String fieldsString = "";
		String fieldsIndexString = "";
		Map strings = new HashMap();
		
		// Example: fields id and name give "id, name" and "?, ?"; a class with no fields gives two
		// empty strings.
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
		// Parameter i+1 is the i-th field, so the SQL must list columns in the order getFieldsName
		// returned them.
		Field[] fields = ReflectionUtil2.getFields(Class.forName(beanClassName));
		
		ParameterMetaData params = st.getParameterMetaData();
		System.out.println("params count: "+params.getParameterCount());
		for (int i = 0; i < fields.length; i++) {						
			String propertyName = fields[i].getName();
			// Needs the constructor that takes a bean, because the getter is looked up and invoked
			// on it. Field name "name" resolves to "getName".
			Method method = ReflectionUtil2.getMethod(bean.getClass(),"get"+propertyName.replaceFirst(propertyName.substring(0,1), propertyName.substring(0,1).toUpperCase()));
			Object value = method.invoke(bean, null);
			System.out.println("i:"+(i+1));
			st.setObject(i+1, evaluateNumber(value));
		}
		return st;
	}
	
    /**
    * obtiene el Objeto con los datos que se encontraron en los resultados (ResultSet)
	 * @return un Object
	 * @param rs, result set tipo ResultSet
    */
	
	public Object getBean(ResultSet rs) throws Exception {
		// Reads whatever row the cursor is on without calling next, so the caller must position
		// the ResultSet first.
		Object bean = Class.forName(beanClassName).newInstance();
		
		for (int j = 0; j < rsMeta.getColumnCount(); j++) {
			String propertyName = rsMeta.getColumnName(j+1);
			try {
				Method method = ReflectionUtil2.getMethod(bean.getClass(),"set"+propertyName.replaceFirst(propertyName.substring(0,1), propertyName.substring(0,1).toUpperCase()));
				Object o = rs.getObject(j+1);
				// A null column value or a missing setter leaves the bean's default value in
				// place.
				if (method != null && o != null) {
					method.invoke(bean, evaluateNumber(o));
				}
			} catch (Exception e) {
				System.out.println("Error al invocar propiedad: " + propertyName);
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
			Object bean = Class.forName(beanClassName).newInstance();
			// This loop has no per-column catch, so one failing setter aborts the whole list.
			for (int j = 0; j < rsMeta.getColumnCount(); j++) {
				String propertyName = rsMeta.getColumnName(j+1);								
				Method method = ReflectionUtil2.getMethod(bean.getClass(),"set"+propertyName.replaceFirst(propertyName.substring(0,1), propertyName.substring(0,1).toUpperCase()));				
				Object o = rs.getObject(j+1);				
				if(method!=null && o!=null){
					method.invoke(bean, 
							       evaluateNumber(rs.getObject(j+1)));
				}				
			}			
			beans.add(bean);
		}
		return beans;
	}	

	/**
	 * Metodo que convierte un BigDecimal en Double; cualquier otro objeto se retorna igual
	 * @param o
	 */	
	public Object evaluateNumber(Object o){		
		// BigDecimal becomes Double, so values that need more precision than a double can hold
		// lose digits.
		if(o instanceof BigDecimal)
			return new Double(((BigDecimal)o).doubleValue());
		else
			return o;
	}	
	
}
