/*
 * Chooses the AveragingLocator's processor from a configuration value and ignores the key. The
 * value is compared, ignoring case, with seven names from the string table. A match installs a
 * PositionLocator2, SimpleLocator, PositionLocator, DualSourceLocator, ReferenceLocator3, or a
 * BlendLocator mode built from one of two further table entries, then calls setModels on it with
 * the owner and the owner's provider. isBlocked decides whether a switch is attempted, and every
 * call that gets past it sets the label to the value.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

public class ToolSelector implements ConfigListener {
   private static final String[] strings;
   final AveragingLocator owner;

   // decodes the string table
   static {
      // The first pass fills slot 0, each later case fills the next slot up to 8, and case 7
      // publishes the array.
      String[] decoded = new String[9];
      String text = "";
      int step = -1;
      int index = 0;
      while ( true ) {
         char[] chars = text.toCharArray();
         int length = chars.length;
         for ( int pos = 0; length > pos; pos++ ) {
            char c = chars[pos];
            int mod = pos % 5;
            int key = 74;
            if ( mod != 0 && mod != 1 ) {
               key = mod != 2 ? mod != 3 ? 98 : 58 : 82;
            }
            chars[pos] = (char)( c ^ key );
         }
         String value = new String( chars ).intern();
         switch ( step ) {
            case 0:
               decoded[index] = value;
               text = "";
               index = 2;
               step = 1;
               continue;
            case 1:
               decoded[index] = value;
               text = "";
               index = 3;
               step = 2;
               continue;
            case 2:
               decoded[index] = value;
               text = "";
               step = 3;
               index = 4;
               continue;
            case 3:
               decoded[index] = value;
               text = "";
               step = 4;
               index = 5;
               continue;
            case 4:
               decoded[index] = value;
               text = "";
               index = 6;
               step = 5;
               continue;
            case 5:
               decoded[index] = value;
               text = "";
               index = 7;
               step = 6;
               continue;
            case 6:
               decoded[index] = value;
               index = 8;
               text = "";
               step = 7;
               continue;
            case 7:
               decoded[index] = value;
               strings = decoded;
               break;
            default:
               decoded[index] = value;
               text = "";
               step = 0;
               index = 1;
               continue;
         }
         break;
      }
   }
   public ToolSelector( AveragingLocator aveLoc ) {
      this.owner = aveLoc;
   }
   /**
    * Returns true only when the value differs from the current label and the owner has no
    * processor. With label "a", no processor and value "b", it returns true. With any processor
    * installed, it returns false.
    */
   private boolean isBlocked( String value ) {
      if ( !value.equals( AveragingLocator.getLabel( this.owner ) ) ) {
         return AveragingLocator.getProcessor( this.owner ) == null;
      }
      return false;
   }
   @Override public boolean onChange( String key, String value ) {
      // When isBlocked is false, the method returns true without touching the label or the
      // processor. A switch is therefore tried only while no processor exists and the value is not
      // the current label.
      if ( !isBlocked( value ) )
         return true;
      if ( strings[3].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         // Each branch sets the label first, installs the new processor, then passes the owner
         // from getSelf and the owner's provider to setModels before the processor is used.
         AveragingLocator.setProcessor( this.owner, new PositionLocator2() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[4].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         AveragingLocator.setProcessor( this.owner, new SimpleLocator() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[6].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         AveragingLocator.setProcessor( this.owner, new PositionLocator() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[2].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         // The processor is the mode returned by a BlendLocator built with this table entry. The
         // branch below builds it with a different entry.
         AveragingLocator.setProcessor( this.owner, new BlendLocator( strings[1] ).getMode() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[8].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         AveragingLocator.setProcessor( this.owner, new BlendLocator( strings[0] ).getMode() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[5].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         AveragingLocator.setProcessor( this.owner, new DualSourceLocator() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      } else if ( strings[7].equalsIgnoreCase( value ) ) {
         AveragingLocator.setLabel( this.owner, value );
         AveragingLocator.setProcessor( this.owner, new ReferenceLocator3() );
         AveragingLocator.getProcessor( this.owner ).setModels( AveragingLocator.getSelf( this.owner ), this.owner.provider );
      }
      // The label is set even when no name matched. An unrecognised value then becomes the label
      // while the processor stays null, so a later, different value can still install one.
      AveragingLocator.setLabel( this.owner, value );
      return true;
   }
}
