/*
 * Holds the signature-removal XGBoost booster and its lookup tables in static fields that every
 * instance shares, read from the signature_removal folder under the resource directory.
 * SignatureRemovalExecutor calls init from its constructor. Later, runModel, constructQueryData
 * and outlookHandling create short-lived EmailZonerData objects whose getters read that shared
 * state, so init must have succeeded first. The label indices, the feature list and the
 * per-feature value map together turn each email line's raw feature values into the binary vector
 * the booster scores. The outlook lines let outlookHandling drop a known first line.
 */
package com.norvatia.ml.nlp.signatureremoval;

import com.norvatia.ml.wrapper.conf.MLFiles;
import com.norvatia.ml.wrapper.exception.MLException;
import com.norvatia.ml.wrapper.exception.StatusCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.XGBoost;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class EmailZonerData
{
  /**
   * Keyed by a feature's position in a record; each inner map sends a raw feature value to its
   * label index.
   */
  private static Map<Integer, Map<Double, Integer>> immutablefeatureMap;
  /**
   * Entries of the form feature_label: for example, 3_1 means feature 3 took label 1.
   * constructQueryData splits each entry on the underscore, so both parts must be integers.
   */
  private static List<String> featureList;
  /**
   * Positions in featureList that constructQueryData leaves out of the vector given to the model.
   */
  private static List<Integer> classificationLabelIndex;
  private static List<String> outlookContent;
  private static Booster booster = null;

  /**
   * Loads each resource from resource dir/signature_removal only while its field is still null.
   * Repeated calls, one per executor construction, reuse what earlier calls loaded. Calls run one at
   * a time, and each field is set only once its file is read whole, so a failed load is retried.
   */
  public static synchronized void init() throws MLException, XGBoostError
  {
    try
    {
      if (booster == null)
      {
        String xgboostModelPath = MLFiles.getResourceDirPath() + File.separator + "signature_removal" + File.separator
            + "model.bin";
        booster = XGBoost.loadModel(xgboostModelPath);
      }

      if (classificationLabelIndex == null)
      {
        List<Integer> labelIndex = new ArrayList<>();
        String classificationLabelIndexPath = MLFiles.getResourceDirPath() + File.separator + "signature_removal"
            + File.separator + "classificationLabels.txt";

        BufferedReader br = new BufferedReader(new FileReader(classificationLabelIndexPath));
        String line = null;
        while ((line = br.readLine()) != null)
        {
          // Each line must be a bare integer. A blank or non-numeric line throws
          // NumberFormatException, which is not caught here, so the field stays null.
          labelIndex.add(Integer.parseInt(line));
        }
        br.close();
        classificationLabelIndex = labelIndex;
      }

      if (featureList == null)
      {
        List<String> features = new ArrayList<>();
        String featureListPath = MLFiles.getResourceDirPath() + File.separator + "signature_removal" + File.separator
            + "featureList.txt";

        BufferedReader br = new BufferedReader(new FileReader(featureListPath));
        String line = null;
        while ((line = br.readLine()) != null)
        {
          features.add(line);
        }
        br.close();
        featureList = features;
      }

      if (immutablefeatureMap == null)
      {
        Map<Integer, Map<Double, Integer>> featureMap = new HashMap<Integer, Map<Double, Integer>>();
        String featureMapPath = MLFiles.getResourceDirPath() + File.separator + "signature_removal" + File.separator
            + "featureMap.txt";
        BufferedReader br = new BufferedReader(new FileReader(featureMapPath));
        String line = null;
        while ((line = br.readLine()) != null)
        {
          Map<Double, Integer> labelMap = new HashMap<>();
          // Each line is a feature index followed by space-separated value=label pairs. For
          // example, 3 0.0=0 1.0=1 stores feature 3 with 0.0 mapped to 0 and 1.0 mapped to 1. A
          // doubled space yields an empty token, which fails to parse.
          String[] splits = line.split(" ");
          for (int i = 1; i < splits.length; i++)
          {
            String[] indexSplit = splits[i].split("=");
            labelMap.put(Double.parseDouble(indexSplit[0]), Integer.parseInt(indexSplit[1]));
          }
          featureMap.put(Integer.parseInt(splits[0]), labelMap);
        }
        br.close();
        immutablefeatureMap = featureMap;
      }

      if (outlookContent == null)
      {
        List<String> outlookLines = new ArrayList<>();
        String outlookContentPath = MLFiles.getResourceDirPath() + File.separator + "signature_removal"
            + File.separator + "outlookHandler.txt";
        File outlookContentFile = new File(outlookContentPath);
        BufferedReader br = new BufferedReader(new FileReader(outlookContentFile));
        String line = null;
        while ((line = br.readLine()) != null)
        {
          // Keeps only the first copy of each line, so outlookHandling compares against each
          // distinct line once.
          if(outlookLines.contains(line))
          {
            continue;
          }
          outlookLines.add(line);
        }
        br.close();
        outlookContent = outlookLines;
      }
    } catch (IOException ioe)
    {
      // Only I/O failures become MLException; number-parsing errors from the table files pass
      // through unwrapped.
      throw new MLException(StatusCode.BAD_REQUEST, "Missing EmailZonerData files",
          ioe);
    }
  }

  public Booster getBooster()
  {
    return booster;
  }

  /**
   * Setters are instance methods but replace the static field. The change is seen by every
   * instance, and later init calls skip any field already set.
   */
  public void setBooster(Booster booster)
  {
    EmailZonerData.booster = booster;
  }

  public Map<Integer, Map<Double, Integer>> getImmutablefeatureMap()
  {
    return immutablefeatureMap;
  }

  public void setImmutablefeatureMap(Map<Integer, Map<Double, Integer>> immutablefeatureMap)
  {
    EmailZonerData.immutablefeatureMap = immutablefeatureMap;
  }

  public List<String> getFeatureList()
  {
    return featureList;
  }

  public void setFeatureList(List<String> featureList)
  {
    EmailZonerData.featureList = featureList;
  }

  public List<Integer> getClassificationLabelIndex()
  {
    return classificationLabelIndex;
  }

  public List<String> getOutlookContent()
  {
    return outlookContent;
  }


  public void setClassificationLabelIndex(List<Integer> classificationLabelIndex)
  {
    EmailZonerData.classificationLabelIndex = classificationLabelIndex;
  }
}
