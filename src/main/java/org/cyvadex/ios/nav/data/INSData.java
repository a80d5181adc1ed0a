/*
 * Gathers a series of Reading samples, up to a set capacity, as thirteen parallel float arrays in
 * Data's keyed store: four x/y/z triples plus one extra array, together with count, capacity,
 * label, note and mode. allocate sets the capacity and replaces every array. addSample writes one
 * Reading's thirteen values at index count and then increments count. getSamples rebuilds Reading
 * objects for indices 0 to count-1 and attaches the current label and note to each. The
 * constructor stamps the creation time, sets mode to -1 and count to 0, then calls allocate(1), so
 * a new instance holds one sample. readObject rebuilds the arrays after deserialization.
 */
package org.cyvadex.ios.nav.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;
import org.cyvadex.ios.nav.tool.Reading;

public class INSData extends Data {
    
    private static final long serialVersionUID = -8151756105343295525L;
    private static final Logger LOG = Logger.getLogger(INSData.class);
    
    /**
     * Accessor keys
     */
    private static ContentKey firstVectorX, firstVectorY, firstVectorZ;
    private static ContentKey secondVectorX, secondVectorY, secondVectorZ;
    private static ContentKey thirdVectorX, thirdVectorY, thirdVectorZ;
    private static ContentKey fourthVectorX, fourthVectorY, fourthVectorZ;
    private static ContentKey extraValues;
    /**
     * capacity limits addSample; count is both the number of filled slots and the index of the
     * next write.
     */
    private static ContentKey capacity, count;
    private static ContentKey label, note;
    /**
     * mode is a short that defaults to -1, matching the fallback in getMode.
     */
    private static ContentKey mode;

    
    
    static {
        final KeyRegistry keyRegistry = KeyRegistry.getInstance();
        // Keys are fetched in a fixed order; if KeyTypeMismatchException is thrown partway, the
        // keys after the failing call remain null.
        try {
            firstVectorX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            firstVectorY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            firstVectorZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            
            secondVectorX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            secondVectorY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            secondVectorZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));

            thirdVectorX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            thirdVectorY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            thirdVectorZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));

            fourthVectorX = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            fourthVectorY = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            fourthVectorZ = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            
            extraValues = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            
            capacity = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            count = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            
            label = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            note = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
            
            mode = keyRegistry.getOrCreateFieldKey(decode(toChars("")), decode(toChars("")));
        }
        catch (KeyTypeMismatchException e) {
            LOG.fatal(decode(toChars("")), e);
        }
    }
    

    public INSData() {
        super(DataType.TYPE_I);
        setTimeStamp(System.currentTimeMillis());
        setValue(mode, Short.valueOf((short)-1));
        setValue(capacity, Integer.valueOf(0));
        setValue(count, Integer.valueOf(0));
        // capacity is first set to 0 and then raised to 1 here, together with thirteen zeroed
        // arrays of length 1.
        allocate(1);
    }
    
    /**
     * Creates only the arrays whose key holds null, each with length size; arrays already present
     * are kept whatever their length. The other three ensure methods work the same way on their
     * own triple.
     */
    private void ensureFirstVector(final int size) {
    	if (getValue(firstVectorX) == null) {
    		setValue(firstVectorX, new float[size]);
    	}
        if (getValue(firstVectorY) == null) {
        	setValue(firstVectorY, new float[size]);
        }
        if (getValue(firstVectorZ) == null) {
        	setValue(firstVectorZ, new float[size]);
        }
    }
    
    private void ensureSecondVector(final int size) {
    	if (getValue(secondVectorX) == null) {
    		setValue(secondVectorX, new float[size]);
    	}
        if (getValue(secondVectorY) == null) {
        	setValue(secondVectorY, new float[size]);
        }
        if (getValue(secondVectorZ) == null) {
        	setValue(secondVectorZ, new float[size]);
        }
    }
    
    private void ensureThirdVector(final int size) {
    	if (getValue(thirdVectorX) == null) {
    		setValue(thirdVectorX, new float[size]);
    	}
        if (getValue(thirdVectorY) == null) {
        	setValue(thirdVectorY, new float[size]);
        }
        if (getValue(thirdVectorZ) == null) {
        	setValue(thirdVectorZ, new float[size]);
        }
    }    

    private void ensureFourthVector(final int size) {
    	if (getValue(fourthVectorX) == null) {
    		setValue(fourthVectorX, new float[size]);
    	}
        if (getValue(fourthVectorY) == null) {
        	setValue(fourthVectorY, new float[size]);
        }
        if (getValue(fourthVectorZ) == null) {
        	setValue(fourthVectorZ, new float[size]);
        }
    }    
    
    
    /**
     * As the serialization hook, this rebuilds array state from the stored count once an instance
     * is read back.
     */
    @SuppressWarnings("unused")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	final int size = getCount();
    	// With count 0, allocate(1) resets capacity to 1 and replaces all thirteen arrays.
    	if (size == 0) {
    		allocate(1);
    	}
    	else {
    		// Otherwise, missing vector arrays are created with length count, while the extra
    		// array is always replaced by a zeroed array of that length, so its earlier contents
    		// do not survive this step.
    		ensureFirstVector(size);
    		ensureSecondVector(size);
    		ensureThirdVector(size);
    		ensureFourthVector(size);
       		setValue(extraValues, new float[size]);
    	}
    }
    
    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final char[] chars) {
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
                case 0: key = 118; break;
                case 1: key = 29; break;
                case 2: key = 55; break;
                case 3: key = 100; break;
                default: key = 115; break;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x73;
        }
        return chars;
    }
    
    public void setNote(final String txt) {
    	setValue(note, txt);
    }
    
    public void setMode(final short m) {
    	setValue(mode, Short.valueOf(m));
    }
    
    public boolean addSample(final Reading r) {
        // Returns false, writing nothing, for a null Reading or when count has reached capacity.
        // Example: with capacity 1 and count 0, values go to index 0 and count becomes 1; the next
        // call returns false.
        if ((r != null) && getCount() < ((Integer)getValue(capacity)).intValue()) {
        	// pos is taken before the writes, and each array is indexed with the same pos so the
        	// thirteen values of one sample line up.
        	final int pos = getCount();
            ((float[])getValue(firstVectorX))[pos] = r.getMeanX();
            ((float[])getValue(firstVectorY))[pos] = r.getMeanY();
            ((float[])getValue(firstVectorZ))[pos] = r.getMeanZ();
            
            ((float[])getValue(secondVectorX))[pos] = r.getVarX();
            ((float[])getValue(secondVectorY))[pos] = r.getVarY();
            ((float[])getValue(secondVectorZ))[pos] = r.getVarZ();

            ((float[])getValue(thirdVectorX))[pos] = r.getCovX();
            ((float[])getValue(thirdVectorY))[pos] = r.getCovY();
            ((float[])getValue(thirdVectorZ))[pos] = r.getCovZ();

            ((float[])getValue(fourthVectorX))[pos] = r.getAccX();
            ((float[])getValue(fourthVectorY))[pos] = r.getAccY();
            ((float[])getValue(fourthVectorZ))[pos] = r.getAccZ();

            ((float[])getValue(extraValues))[pos] = r.getSpeed();

            // count rises only after all thirteen values are written.
            setValue(count, Integer.valueOf(pos + 1));
            
            return true;
        }
        return false;
    }
    
    public Reading[] getSamples() {
        // The array length follows count, not capacity, so a count of 0 gives an empty array.
        final Reading[] s = new Reading[getCount()];
        for (int i = 0; i < s.length; i++) {
        	// Every Reading gets the same label and note as they are at the time of this call, not
        	// as they were when the sample was added.
        	s[i] = new Reading(
        			((float[])getValue(firstVectorX))[i],
        			((float[])getValue(firstVectorY))[i],
        			((float[])getValue(firstVectorZ))[i],
        			((float[])getValue(secondVectorX))[i],
        			((float[])getValue(secondVectorY))[i],
        			((float[])getValue(secondVectorZ))[i],
        			((float[])getValue(thirdVectorX))[i],
        			((float[])getValue(thirdVectorY))[i],
        			((float[])getValue(thirdVectorZ))[i],
        			((float[])getValue(fourthVectorX))[i],
        			((float[])getValue(fourthVectorY))[i],
        			((float[])getValue(fourthVectorZ))[i],
        			((float[])getValue(extraValues))[i],
        			getLabel(),
        			getNote());
        }
        return s;
    }

    public int getCount() {
    	// A null count is read as 0.
    	Integer cVal = (Integer)getValue(count);
    	return (cVal != null) ? cVal.intValue() : 0;
    }

    /**
     * Replaces all thirteen arrays with zeroed arrays of the new length, discarding any stored
     * samples. count is left unchanged, so when count is at or above the new capacity, addSample
     * returns false.
     */
    public void allocate(int capacity) {
    	// The parameter hides the static key of the same name, hence the class-qualified
    	// INSData.capacity.
    	setValue(INSData.capacity, Integer.valueOf(capacity));
        setValue(firstVectorX, new float[capacity]);
        setValue(firstVectorY, new float[capacity]);
        setValue(firstVectorZ, new float[capacity]);
        
        setValue(secondVectorX, new float[capacity]);
        setValue(secondVectorY, new float[capacity]);
        setValue(secondVectorZ, new float[capacity]);
        
        setValue(thirdVectorX, new float[capacity]);
        setValue(thirdVectorY, new float[capacity]);
        setValue(thirdVectorZ, new float[capacity]);
        
        setValue(fourthVectorX, new float[capacity]);
        setValue(fourthVectorY, new float[capacity]);
        setValue(fourthVectorZ, new float[capacity]);
        
        setValue(extraValues, new float[capacity]);
    }
    
    public void setLabel(final String l) {
    	setValue(label, l);
    }
    
    public String getNote() {
    	return (String)getValue(note);
    }
    
    public String getLabel() {
    	return (String)getValue(label);
    }
    
    public short getMode() {
    	// Falls back to -1 when no mode is stored, the same value the constructor sets.
    	Short mVal = (Short)getValue(mode);
    	return (mVal != null) ? mVal.shortValue() : (short)-1;
    }
}
