package com.norvatia.ml.nlp.signatureremoval;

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
}
