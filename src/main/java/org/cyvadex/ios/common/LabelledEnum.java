/*
 * Defines nine serializable constants, each carrying a text label that toString returns. The
 * static initializer fills a nine-slot label table, then creates the constants in declaration
 * order. Each constant takes its ordinal from the shared counter, so the ordinals match the
 * positions in allKinds. Deserialization swaps any read instance for the constant with the same
 * ordinal, so comparing by identity stays valid.
 */
package org.cyvadex.ios.common;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class LabelledEnum implements Serializable
{
   public static final LabelledEnum  KIND_A;
   public static final LabelledEnum  KIND_B;
   public static final LabelledEnum  KIND_C;
   public static final LabelledEnum  KIND_D;
   public static final LabelledEnum  KIND_E;
   public static final LabelledEnum  KIND_F;
   public static final LabelledEnum  KIND_G;
   public static final LabelledEnum  KIND_H;
   public static final LabelledEnum  KIND_I;
   
   private static final String[]     strings;
   
   private static final long         serialVersionUID = 1L;
   /**
    * Set to zero before the static block runs, because it is declared earlier in the class; the
    * first constant built therefore gets ordinal 0.
    */
   private static int                nextOrdinal      = 0;
   
   private static final LabelledEnum allKinds[];
   
   private final int                 ordinal          = nextOrdinal++;
   /**
    * Transient, so a deserialized copy has no label until readResolve replaces it with the
    * canonical constant.
    */
   private final transient String          label;
   
   private LabelledEnum(String label)
   {
      this.label = label;
   }

   static
   {
      strings = new String[9];
      
      String t = "";
      
      int n = 0;
      int i = -1;
      
      // Decodes the label table, one entry per pass
      decode:
      while(true)
      {
         char carr[] = t.toCharArray();
         int count = carr.length;
         
         for(int tmpIdx = 0; count > tmpIdx; ++tmpIdx)
         {
            int modChar = tmpIdx % 5;
            int xor = modChar == 0 ? 0x1a : modChar == 1 ? 0x76 : modChar == 2 ? 0xa : modChar == 3 ? 0x1f : 0xa;
            carr[tmpIdx] ^= xor;
         }
         
         String str = (new String(carr)).intern();
         
         switch(i)
         {
            case 0:
               strings[n] = str;
               i = 1;
               n = 2;
               t = "";
               break;
            case 1:
               strings[n] = str;
               i = 2;
               n = 3;
               t = "";
               break;
            case 2:
               strings[n] = str;
               i = 3;
               n = 4;
               t = "";
               break;
            case 3:
               strings[n] = str;
               i = 4;
               n = 5;
               t = "";
               break;
            case 4:
               strings[n] = str;
               i = 5;
               n = 6;
               t = "";
               break;
            case 5:
               strings[n] = str;
               i = 6;
               n = 7;
               t = "";
               break;
            case 6:
               strings[n] = str;
               i = 7;
               n = 8;
               t = "";
               break;
            case 7:
               strings[n] = str;
               break decode;
            default:
               strings[n] = str;
               i = 0;
               n = 1;
               t = "";
         }
      }
      
      // The construction order fixes the ordinals (KIND_A is 0, KIND_I is 8), and it must match
      // the order of allKinds below for readResolve to work; the label slots are assigned in a
      // different order.
      KIND_A = new LabelledEnum(strings[5]);
      KIND_B = new LabelledEnum(strings[3]);
      KIND_C = new LabelledEnum(strings[8]);
      KIND_D = new LabelledEnum(strings[7]);
      KIND_E = new LabelledEnum(strings[6]);
      KIND_F = new LabelledEnum(strings[4]);
      KIND_G = new LabelledEnum(strings[1]);
      KIND_H = new LabelledEnum(strings[0]);
      KIND_I = new LabelledEnum(strings[2]);
      
      allKinds = new LabelledEnum[] {KIND_A, KIND_B, KIND_C, KIND_D, KIND_E, KIND_F, KIND_G, KIND_H, KIND_I};
   }

   /**
    * Returns the constants in ordinal order, the same array that readResolve indexes.
    */
   public static LabelledEnum[] values()
   {
      return allKinds;
   }

   @Override
   public boolean equals(Object obj)
   {
      // Identity equality is enough because readResolve keeps one instance per constant.
      return super.equals(obj);
   }

   @Override
   public int hashCode()
   {
      return super.hashCode();
   }

   Object readResolve() throws ObjectStreamException
   {
      // Maps a deserialized object to its canonical constant by its serialized ordinal.
      return allKinds[ordinal];
   }

   @Override
   public String toString()
   {
      return label;
   }
}
