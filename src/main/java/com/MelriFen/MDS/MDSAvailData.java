/*
 * Holds one availability record for a network ('N'), an AP ('A') or another object, and is
 * serialized with default Java serialization. Exclusion is stored in the sign of interval.
 * setExcluded makes it negative except for networks, isExcluded tests it, getInterval returns its
 * magnitude, and toString prints EXCLUDED instead of the percentage.
 */
package com.MelriFen.MDS;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;

public class MDSAvailData implements Serializable
{
   static final long serialVersionUID = -5784951034027937184L;

   public long ObjID = 0;
   public char ObjType = 'E';
   public String beginDate = null;
   public String ObjName = "";
   public String ParentIP = "";
   public String DisplayName = "";
   public long interval = 10;
   public float numNodes = 1;
   public float availability = 1.00F;
   public float trueAvail = 1.00F;
   
   private void readObject(ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException
   {
      ois.defaultReadObject();
   }
   
   private void writeObject(ObjectOutputStream oos) throws java.io.IOException
   {
      oos.defaultWriteObject();
   }
   
   public String toString()
   {
      String retString;
      if (ObjType == 'N')
      {
         retString = "iNET Network (" + numNodes + " nodes)    ";
      }
      else if (ObjType == 'A')
      {
         retString = "AP " + getName() + " (" + numNodes + " nodes)" + "    ";
      }
      else
      {
         retString = "iNET " + DisplayName + " [" + ObjName + "]" + "      ";
      }
      if (interval <= 0)
      {
         retString += "EXCLUDED";
      }
      else
      {
         // Percent format rounds to whole percent in typical locales, e.g. 0.987 prints as 99%.
         NumberFormat nf = NumberFormat.getPercentInstance();
         retString += nf.format(availability);
      }
      
      return retString;      
   }
   
   public void setExcluded(boolean excl)
   {
      // Networks are never excluded; others just have 
      // negative interval if excluded.
      if (excl && ObjType != 'N')
      {
         // Taking abs first keeps this idempotent: 10 becomes -10, and -10 stays -10.
         interval = -1 * Math.abs(interval);
      }
      else
      {
         interval = Math.abs(interval);
      }
   }
   
   public boolean isExcluded()
   {
      // A zero interval also counts as excluded, and setExcluded(false) cannot make it positive.
      return (interval <= 0);
   }
   
   public long getInterval()
   {
      return Math.abs(interval);
   }
   
   public String getName()
   {
      // Falls back to ObjName, then to an empty string, so the result is never null.
      if (DisplayName != null && DisplayName.length() > 0)
      {
         return DisplayName;
      }
      else if (ObjName == null)
      {
         return "";
      }
      return ObjName;
   }
}
