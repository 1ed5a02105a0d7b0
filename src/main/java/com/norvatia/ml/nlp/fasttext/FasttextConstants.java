package com.norvatia.ml.nlp.fasttext;

import java.util.Arrays;
import java.util.List;

/**
 * Constants of the fasttext models.
 */
public class FasttextConstants
{
  /**
   * A fasttext model and the JSON keys whose values make up its input, in order.
   */
  public enum FTModelType
  {
    EMAIL("subject", "body");

    private final List<String> keys;

    FTModelType(String... keys)
    {
      this.keys = Arrays.asList(keys);
    }

    public List<String> getKeys()
    {
      return keys;
    }
  }
}
