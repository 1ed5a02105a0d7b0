package com.norvatia.ml.wrapper.api.algorithm;

import com.norvatia.ml.wrapper.api.BiConsumer;
import com.norvatia.ml.wrapper.exception.MLException;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of an algorithm's request parameters.
 */
public abstract class AlgorithmParameters
{
  /**
   * Calls, for each key of the JSON that the map holds, that key's setter with the value as a
   * string. Keys the map lacks are left alone.
   */
  protected void setCustomAlgorithmParamValues(JSONObject algorithmParamsJson,
      Map<String, BiConsumer<AlgorithmParameters, String>> paramsSetterMap) throws MLException
  {
    for (String key : algorithmParamsJson.keySet())
    {
      BiConsumer<AlgorithmParameters, String> setter = paramsSetterMap.get(key);
      if (setter != null)
        setter.accept(this, String.valueOf(algorithmParamsJson.get(key)));
    }
  }

  public abstract JSONObject toJSON();
}
