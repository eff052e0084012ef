/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.framework.swing.generic.metadata;

public class LoaderMetadata {
  public LoaderMetadata() {
  }
}
