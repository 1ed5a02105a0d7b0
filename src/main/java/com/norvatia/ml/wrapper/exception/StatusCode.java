package com.norvatia.ml.wrapper.exception;

/**
 * Status codes an MLException carries back to the caller.
 */
public enum StatusCode
{
  BAD_REQUEST
}
