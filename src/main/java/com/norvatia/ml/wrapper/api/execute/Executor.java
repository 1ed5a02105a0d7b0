/*
 * Fixes the order of an algorithm run: execute calls preExecutorProcess, then executeAlgorithm,
 * both with the same three arguments. Subclasses put their checks or setup in the first and the
 * work itself in the second.
 */
package com.norvatia.ml.wrapper.api.execute;

import com.norvatia.ml.wrapper.api.algorithm.AlgorithmParameters;
import com.norvatia.ml.wrapper.api.data.Data;
import com.norvatia.ml.wrapper.api.query.QueryResponse;
import com.norvatia.ml.wrapper.exception.MLException;

/**
 * Base of an algorithm's executor. A caller starts it with execute.
 */
public abstract class Executor
{
  /**
   * Runs preExecutorProcess, then returns what executeAlgorithm returns.
   */
  public QueryResponse execute(Data data, AlgorithmParameters algorithmParameters, String modelType)
      throws MLException
  {
    // If this throws MLException, executeAlgorithm never runs and the exception reaches the
    // caller.
    preExecutorProcess(data, algorithmParameters, modelType);
    return executeAlgorithm(data, algorithmParameters, modelType);
  }

  protected abstract QueryResponse executeAlgorithm(Data data, AlgorithmParameters algorithmParameters,
      String modelType) throws MLException;

  protected abstract void preExecutorProcess(Data data, AlgorithmParameters algorithmParameters, String modelType)
      throws MLException;
}
