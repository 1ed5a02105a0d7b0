package com.norvatia.ml.nlp.signatureremoval;

import java.io.File;

import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

/**
 * Classifies one line's model inputs with the booster that EmailZonerData loaded.
 */
public class XGBoostModel
{
  /**
   * Returns 1 for a body line, 0 for anything else.
   */
  public long queryModel(float[] features) throws XGBoostError
  {
    DMatrix row = new DMatrix(features, 1, features.length, Float.NaN);
    try
    {
      return new EmailZonerData().getBooster().predict(row)[0][0] > 0.5f ? 1 : 0;
    } finally
    {
      row.dispose();
    }
  }

  /**
   * A path in the temporary folder. No file is written there.
   */
  public static String getDummyFilePath()
  {
    return System.getProperty("java.io.tmpdir") + File.separator + "signature_removal.dummy";
  }
}
