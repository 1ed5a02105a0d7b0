/*
 * Checks how SRParameters reads the needDetailedInfo flag from a request JSON object, and which
 * parameter names it reports.
 */
package com.norvatia.ml.nlp.signatureremoval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SRParametersTest
{
  @Test
  void needDetailedInfoIsReadFromTheRequest() throws Exception
  {
    // A true boolean or the string true in any letter case turns the flag on; other strings and a
    // missing key leave it off.
    for (String json : new String[] {"{\"needDetailedInfo\": \"true\"}", "{\"needDetailedInfo\": \"TRUE\"}", "{\"needDetailedInfo\": true}"})
      assertTrue(new SRParameters(new JSONObject(json)).getNeedDetailedInfo(), json);
    for (String json : new String[] {"{\"needDetailedInfo\": \"false\"}", "{\"needDetailedInfo\": \"yes\"}", "{\"other\": \"true\"}"})
      assertFalse(new SRParameters(new JSONObject(json)).getNeedDetailedInfo(), json);
    assertEquals(Set.of("needDetailedInfo"), SRParameters.getParametersName());
  }
}
