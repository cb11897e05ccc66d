/*
 * Exposes one shared static field of type R, null until something assigns it.
 */
package com.zalviza.eznavimobile;

public class Res {
  public static R r;
}
