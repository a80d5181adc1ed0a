/*
 * Holds a label, value and unit as plain strings for the given WifiSampler; each field stays null
 * until its setter is called.
 */
package org.cyvadex.ios.nav.tool;

class ConfigEntry2
{
 final WifiSampler owner;

 public ConfigEntry2 (WifiSampler owner)
 {
  super();
  this.owner = owner;
 } // ConfigEntry2

 private String label;
 private String value;
 private String unit;

 public String getLabel()
 {
  return label;
 }

 public void setLabel (String label)
 {
  this.label = label;
 }

 public String getValue()
 {
  return value;
 }

 public void setValue (String value)
 {
  this.value = value;
 }

 public String getUnit()
 {
  return unit;
 }

 public void setUnit (String unit)
 {
  this.unit = unit;
 }
} // ConfigEntry2
