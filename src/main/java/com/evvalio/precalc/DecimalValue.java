/*
 * Holds a BigDecimal with two flags, both false after construction.
 */
package com.evvalio.precalc;

import java.math.BigDecimal;

public class DecimalValue
{
  boolean isDone;
  boolean isSet;
  BigDecimal value;
  
  public DecimalValue(BigDecimal bigDecimal)
  {
    this.isSet=false;
    this.isDone=false;
    this.value=bigDecimal;
  }
}
