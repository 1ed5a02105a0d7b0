package com.norvatia.ml.wrapper.exception;

/**
 * Checked exception of the library. It keeps the status code it was created with, if any.
 */
public class MLException extends Exception
{
  private final StatusCode statusCode;

  public MLException(String message, Throwable cause)
  {
    this(null, message, cause);
  }

  public MLException(StatusCode statusCode, String message, Throwable cause)
  {
    super(message, cause);
    this.statusCode = statusCode;
  }

  public StatusCode getStatusCode()
  {
    return statusCode;
  }
}
