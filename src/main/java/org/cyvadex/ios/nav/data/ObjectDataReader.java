/*
 * Reads a file of Java-serialized objects one at a time and hands back those that are Data
 * instances, either singly or as a list. open must succeed before readNext or readAll, since both
 * check the stream field set there and otherwise return null or an empty list. readAll just calls
 * readNext until it gets null. Every read failure, end of file included, is logged and turned into
 * null, so the return value cannot tell a corrupt file from a finished one.
 */
package org.cyvadex.ios.nav.data;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.common.util.io.FileValidator;

/**
 * {@link DataSource2} implementation reading serialized {@link Data} objects
 * from a file.
 */
public class ObjectDataReader extends CompressedDataReader implements DataSource2
{
    private static final Logger LOG = Logger.getLogger(ObjectDataReader.class);

    /**
     * Set only by a successful open; while it is null, close returns false and both read methods
     * give up at once.
     */
    private ObjectInputStream input;

    /**
     * Kept only so the exception handlers in readNext can name the file in their log messages;
     * open assigns it before the stream, so it is set whenever input is.
     */
    private File file;

    /** {@inheritDoc} */
    @Override
    public final boolean close()
    {
        if (input == null) {
            LOG.error(STRINGS[0]);
            return false;
        }

        return FileUtil.closeQuietly(input);
    }

    @Override
    public final boolean open(Object ref)
    {
        // Any other reference type, null included, fails the instanceof tests and goes to the else
        // branch.
        if (ref instanceof String || ref instanceof File) {
            // A String is taken as a path, and a File is used as is by the branch below.
            File file = ref instanceof String ? new File((String) ref) : null;

            if (ref instanceof File) {
                file = (File) ref;
            }

            if (!FileValidator.isReadableFile(file)) {
                LOG.error(new StringBuilder(STRINGS[2]).append(file.getName())
                    .append(STRINGS[3]).toString());
                return false;
            }

            this.file = file;
            // When the stream cannot be opened, file still names the rejected file while input
            // stays null.
            this.input = openObjectStream(file);
            if (input != null) {
                return true;
            }
            else {
                LOG.error(new StringBuilder(STRINGS[1]).append(this.file)
                    .append(STRINGS[3]).toString());
                return false;

            }

        }
        else {
            LOG.error(STRINGS[4]);
            return false;
        }
    }

    
    @Override
    public final List<Data> readAll(){
    	// The shared counter is sampled before reading; at end of data it is set to 1 only if it
    	// was 0 here and LifecycleComponent.toggled is set, so later calls see a non-zero value
    	// and leave it alone.
    	int count = CompressedDataReader.startupCount;
    	List<Data> result = new ArrayList<Data>();
    	if(input==null){
    		LOG.error(STRINGS[16]);
    		return result;
    	}
    	Data nextData;
    	// Stops at the first null from readNext, whether from end of file, an error or a non-Data
    	// object, so records after a bad one are never read.
    	for(;;){
    		nextData = this.readNext();
    		if(nextData==null){
    			if(count==0){
    				if(LifecycleComponent.toggled){
    					CompressedDataReader.startupCount = count + 1;
    				}
    			}
    			return result;
    		} else{
    			// Checked first so the message is built only when trace logging is on.
    			if(LOG.isTraceEnabled()){
    				LOG.trace(new StringBuilder(STRINGS[14]).append(nextData.getDataType()).append(
					STRINGS[15]).append(nextData.getTimeStamp()).toString());
    			}
    		}
    		result.add(nextData);
    	}
    }


    /** {@inheritDoc} */
    @Override
    public final Data readNext()
    {
        if (input == null) {
            LOG.error(STRINGS[6]);
            return null;
        }

        try {
            Object d = input.readObject();
            // A non-Data object ends reading just as end of file does.
            if (!(d instanceof Data)) {
                LOG.error(new StringBuilder(STRINGS[5]).append(d.getClass())
                    .append(STRINGS[10]).toString());
                return null;
            }
            else {
                return (Data) d;
            }
        }
        catch (ClassNotFoundException e) {
            LOG.error(new StringBuilder(STRINGS[8]).append(file.getName())
                .append(STRINGS[3]).toString(), e);
            return null;
        }
        catch (InvalidClassException e) {
            LOG.error(new StringBuilder(STRINGS[12]).append(file.getName())
                .append(STRINGS[3]).toString(), e);

            return null;
        }
        catch (StreamCorruptedException e) {
            LOG.error(new StringBuilder(STRINGS[9])
                .append(file.getName()).append(STRINGS[3]).toString(), e);

            return null;
        }
        catch (OptionalDataException e) {
            LOG.error(new StringBuilder(STRINGS[7]).append(file.getName())
                .append(STRINGS[3]).toString(), e);

            return null;
        }
        catch (EOFException e) {
            // End of file is the normal end of a read, so it is logged only at trace level, unlike
            // the other failures.
            LOG.trace(new StringBuilder(STRINGS[13])
                .append(file.getName()).append(STRINGS[3]).toString(), e);

            return null;
        }
        catch (IOException e) {
            // Catches any other I/O failure; Java requires this handler to come after the
            // IOException subclasses above.
            LOG.error(STRINGS[11], e);
            return null;
        }
    }
    
    
    /**
     * Decoded once when the class loads; the indexes used above, up to 16, must stay within its 17
     * entries.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "" },
        new int[] { 90, 58, 17, 3, 61 });

    /** XORs every encoded message with the key, cycling through the key. */
    private static String[] decode(String[] encoded, int[] key)
    {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key restarts at each message: with this five-entry key, char 7 is XORed with
                // key[2].
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
}
