/*
 * Serializable class with no fields or methods of its own.
 */
package com.framework.dao.objects;

import java.io.Serializable;

public class ModuleDatabases implements Serializable{
}
