/*
 * Passes configuration changes on to the owning sampler's sample period.
 */
package org.cyvadex.ios.nav.tool;

public class PeriodConfigListener implements org.cyvadex.ios.common.conf.ConfigListener
{
 final WifiSampler owner;

 public PeriodConfigListener (WifiSampler owner)
 {
  this.owner = owner;
 } // PeriodConfigListener

 @Override
 public boolean onChange (String key, String value)
 {
  // Halves the parsed value, e.g. "1000" sets 500; non-numeric text throws NumberFormatException.
  WifiSampler.setSamplePeriod(owner, Long.parseLong(value) / 2);
  return true;
 } // onChange
} // PeriodConfigListener
