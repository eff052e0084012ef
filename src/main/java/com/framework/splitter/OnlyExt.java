/*
 * Filename filter that accepts names starting with the given prefix and ending in a dot plus the
 * extension, e.g. prefix "part" and ext "txt" accept "part1.txt".
 */
package com.framework.splitter;

import java.io.File;
import java.io.FilenameFilter;

public class OnlyExt implements FilenameFilter {
  String ext;
  String fileName;

  OnlyExt(String ext, String fileName) {
    try {
      this.ext = "." + ext;
      this.fileName = fileName;
    }
    catch (Exception e) {
      System.out.println(
          "Exception occurred in OnlyExt(String ext,String fileName) +construcctor.");
    }
  }

  public boolean accept(File dir, String name) {
    if (name.endsWith(ext) && name.startsWith(fileName)) {
      return true;
    }

    else {
      return false;
    }

  }
}
