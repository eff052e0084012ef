/*
 * Contract for a component that is configured through setName, setParameters and setMeta and then
 * builds its Swing panel with draw, which needs the metadata set first.
 */
package com.framework.swing.generic.awt;

import com.framework.swing.generic.tabs.TabMetadataInterface;

import java.util.Hashtable;

import javax.swing.JPanel;

public interface InterfaceAwt {
public abstract JPanel draw();

  /**
   *
   * @param parameters Hashtable
   */
public abstract void setParameters(Hashtable parameters);

  /**
   *
   * @param name String
   */
public abstract void setName(String name);

  /**
   *
   * @return TabMetadataInterface
   */
  public abstract TabMetadataInterface getMeta();

  /**
   *
   * @param meta TabMetadataInterface
   */
  public abstract void setMeta(TabMetadataInterface meta);

}
