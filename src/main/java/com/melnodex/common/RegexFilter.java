/*
 * File name filter that keeps names fully matching an include pattern and not matching an optional
 * exclude pattern.
 */
package com.melnodex.common;

import java.io.File;
import java.io.FilenameFilter;

final class RegexFilter
  implements FilenameFilter
{
  private final String includePattern;
  private final String excludePattern;

  RegexFilter(String paramString1, String paramString2)
  {
    this.includePattern = paramString1;
    this.excludePattern = paramString2;
  }

  /**
   * String.matches needs a whole-name match; e.g. include ".*\\.mp3" with exclude "tmp.*" rejects
   * "tmp1.mp3" and accepts "a.mp3", while a null or empty name is always rejected.
   */
  public final boolean accept(File paramFile, String filename)
  {
      String regExp1
              = excludePattern;
      boolean flag = false;
      if ((filename == null) || ("".equals(filename)))
          return flag;
  
      if (!filename.matches(this.includePattern))
          return false;
  
      if ((regExp1 == null) || (regExp1.length() == 0))
          return true;
  
      if (!filename.matches(regExp1))
          flag = true;
    
      return flag;
  }
}
