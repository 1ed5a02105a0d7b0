package com.norvatia.ml.wrapper.conf;

/**
 * Locates the folder that holds the model and data files.
 */
public class MLFiles
{
  /**
   * The system property ml.resource.dir, else src/main/resources, where the files ship.
   */
  public static String getResourceDirPath()
  {
    return System.getProperty("ml.resource.dir", "src/main/resources");
  }
}
