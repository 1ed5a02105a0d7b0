package com.norvatia.ml.wrapper.api.data;

/**
 * The input an executor takes.
 */
public interface Data
{
}
