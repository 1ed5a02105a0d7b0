package com.norvatia.ml.wrapper.api.query;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * What an executor returns.
 */
public interface QueryResponse
{
  JSONArray toJSON() throws JSONException;
}
