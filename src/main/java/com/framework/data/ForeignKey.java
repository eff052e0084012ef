package com.framework.data;

/**
 * ForeignKey object. 
 *   
 */
public class ForeignKey
{
   
   /**
    * PK table schema name
    */  
   private String pkSchemaName;
   
   /**
    * PK table name
    */
   private String pkTableName; 
   
   /**
    * PK column name
    */
   private String pkColumnName;
   
   /**
    * PK name
    */
   private String pkName;
   
   /**
    * FK Shcema name
    */
   private String fkSchemaName;
   
   /**
    * FK tabla name
    */
   private String fkTableName;
   
   /**
    * FK column name
    */
   private String fkColumnName;
   
   /**
    * FK name
    */
   private String fkName;
   
   /**
    * Is the FK imported
    */
   private boolean imported;
   
   /**
    * FK Sequence
    */
   private short seq;
   
   /**
    * Update rule
    */
   private short updRule;
   
   /**
    * Delete Rule
    */
   private short delRule;
   
   /**
    * Get the delete rule
    * @return Delete rule
    */
   
   public short getDelRule()
   {
       return delRule;
   }
   
    /**
     * Set the delete rule
     * @param delRule Delete Rule
     */
   public void setDelRule(short delRule)
   {
       this.delRule = delRule;
   }
   
   /**
    * Get thefk column name
    * @return FK Column name
    */
   public String getFkColumnName()
   {
       return fkColumnName;
   }
   
   /**
    * Set the fk column name
    * @param fkColumnName FK Column Name
    */

   public void setFkColumnName(String fkColumnName)
   {
       this.fkColumnName = fkColumnName;
   }
   
   /**
    * Get the fk name
    * @return FK Name
    */
   public String getFkName()
   {
       return fkName;
   }
   
   /**
    * Set the FK name
    * @param fkName Fk Name
    */
   public void setFkName(String fkName)
   {
       this.fkName = fkName;
   }
   
   /**
    * Get the FK Schema name
    * @return FK Schema name
    */
   public String getFkSchemaName()
   {
       return fkSchemaName;
   }
   
   /**
    * Set the FK Schema name
    * @param fkSchemaName
    */
   public void setFkSchemaName(String fkSchemaName)
   {
       this.fkSchemaName = fkSchemaName;
   }
   
   /**
    * Get the FK table name
    * @return Fk table name
    */
   public String getFkTableName()
   {
       return fkTableName;
   }
   
   /**
    * Set the FK table name
    * @param fkTableName FKtable name
    */
   public void setFkTableName(String fkTableName)
   {
       this.fkTableName = fkTableName;
   }
   
   /**
    * Is the FK imported
    * @return TRUE if it is and FALSE of it isnt
    */
   public boolean getImported()
   {
       return imported;
   }
   
   /**
    * Set if it is imported
    * @param imported TRUE if it is and FALSE of it isnt
    */
   public void setImported(boolean imported)
   {
       this.imported = imported;
   }
   
   /**
    * GetPkColumnName
    * @return PK column name
    */
   public String getPkColumnName()
   {
       return pkColumnName;
   }
   
   /**
    * SetPKColumnName
    * @param pkColumnName Pkcolumnname
    */
   public void setPkColumnName(String pkColumnName)
   {
       this.pkColumnName = pkColumnName;
   }
   
   /**
    * GetPkNAme
    * @return PKName
    */
   public String getPkName()
   {
       return pkName;
   }
   
   /**
    * SetPKName
    * @param pkName PKNAME
    */
   public void setPkName(String pkName)
   {
       this.pkName = pkName;
   }
   
   /**
    * GetSchemaName
    * @return Schemaname
    */
   public String getPkSchemaName()
   {
       return pkSchemaName;
   }
   
   /**
    * Set schema name
    * @param pkSchemaName Schema name
    */
   public void setPkSchemaName(String pkSchemaName)
   {
       this.pkSchemaName = pkSchemaName;
   }
   
   /**
    * GetPKTable name
    * @return PKTABLE NAME
    */
   public String getPkTableName()
   {
       return pkTableName;
   }
   
   /**
    * SetPKTableName
    * @param pkTableName PKTABLENAME
    */
   public void setPkTableName(String pkTableName)
   {
       this.pkTableName = pkTableName;
   }
   
   /**
    * GetSequence
    * @return SEQUENCE
    */
   public short getSeq()
   {
       return seq;
   }
   
   /**
    * SEtSequence
    * @param seq Sequence
    */
   public void setSeq(short seq)
   {
       this.seq = seq;
   }
   
   /**
    * GetUpdate rule
    * @return Update rule
    */
   public short getUpdRule()
   {
       return updRule;
   }
   
   
   /**
    * SEtupdate Rule
    * @param updRule Update rule
    */
   public void setUpdRule(short updRule)
   {
       this.updRule = updRule;
   }
}
