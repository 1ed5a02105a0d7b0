package com.norvatia.ml.wrapper.api.data;

import java.util.List;

/**
 * Data made of a list of strings.
 */
public class SimpleQueryData implements Data
{
  private final List<String> list;

  public SimpleQueryData(List<String> list)
  {
    this.list = list;
  }

  public List<String> getList()
  {
    return list;
  }
}
