/*
 * Appends locator events as text to a file, using one background thread. onEvent, called by event
 * producers, adds each event to a bounded queue, and for timestamp events also adds a labelled
 * position estimate; run takes items in order and writes their toString text. The constructor
 * registers a PathConfigListener with Configuration2 under a configured key, together with the
 * default path. Until openFile has run, the writer is null and any items taken are discarded.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

public final class RecordBase extends Thread implements PositionConsumer
{
	private static final String[] strings;
	static
	{
		// Decoded once when the class loads; index 0 is the label prefix, 1 the writer's charset
		// name, 2 the configuration key and 3 the default file path.
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}
	protected static final Logger log;
	static
	{
		log = Logger.getLogger(RecordBase.class);
	}
	
	// Strings are stored XOR-encoded with a five character key
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		// Each character is XORed with the key character at position i mod 5, so applying the same
		// function twice gives back the input.
		for(int i = 0; chars.length > i; i++)
		{
			switch (i % 5)
			{
			case 0:		chars[i] = ((char)('2' ^ chars[i]));		break;
			case 1:		chars[i] = ((char)('N' ^ chars[i]));		break;
			case 2:		chars[i] = ((char)('F' ^ chars[i]));		break;
			case 3:		chars[i] = ((char)('*' ^ chars[i]));		break;
			default:	chars[i] = ((char)('Z' ^ chars[i]));		break;
			}
		}
		return new String(chars).intern();
	}
	
	private static RecordBase instance;
	/**
	 * Synchronized so that concurrent first calls create and start only one thread.
	 */
	public static synchronized RecordBase getInstance()
	{
		if(instance == null)
		{
			instance = new RecordBase();
			instance.start();
		}
		
		return instance;
	}
	
	private volatile BufferedWriter writer;
	
	private boolean stopped;
	private String filePath;
	private final BlockingQueue<TimedItem> queue;
	
	private RecordBase()
	{
		this.filePath = strings[3];
		// The queue holds 100 items; offer returns false when it is full, so events are dropped
		// rather than blocking the producer.
		this.queue = new ArrayBlockingQueue<TimedItem>(100);
		
		final PathConfigListener listener = new PathConfigListener(this);
		Configuration2.addValue(strings[2], filePath, listener);
	}
	
	/**
	 * Synchronized with openFile, so the writer cannot be closed or replaced during a write.
	 */
	private synchronized void write(final Object data)
	{
		if(writer == null) return;
		try
		{
			final String s = data.toString();
			writer.write(s);
			// Other items stay buffered until the next TimeStamp is written.
			if(data instanceof TimeStamp) writer.flush();
		}
		catch(final IOException ex)
		{
			log.error(ex.getMessage());
		}
	}
	
	static void reopen(final RecordBase base) { base.openFile(); }
	static void setFilePath(RecordBase base, String filePath) { base.filePath = filePath; }
	
	private synchronized void openFile()
	{
		if(writer != null)
			try
			{
				writer.close();
			}
			catch (final IOException ex)
			{
				log.error(ex.getMessage());
			}
		
		try
		{
			final File file = new File(filePath);
			if(!file.exists()) file.createNewFile();
			
			// Passing true to FileOutputStream appends, so reopening keeps earlier records.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), strings[1]));
		}
		catch (final IOException ex)
		{
			log.error(ex.getMessage());
		}
	}
	
	@Override
	public void onEvent(final ParticleSet<? extends Position3D> positions, final LocatorEvent event)
	{
		if(event == null) return;
		
		// The event is queued before the positions check, so it is recorded even when positions is
		// null.
		queue.offer((TimedItem) event);
		
		if(positions == null || !(event instanceof TimeStamp)) return;
		
		final Position3D position = positions.estimate();
		if(position == null) return;
		
		// The label is strings[0] followed by x, y, z and the site's short name, separated by
		// spaces.
		final LabeledTimeStamp timeStamp = new LabeledTimeStamp(strings[0] + " " + position.x + " " + position.y + " " +
				position.z + " " + position.site.shortLocationName);
		
		queue.offer(timeStamp);
	}
	
	@Override
	public void run()
	{
		final boolean jumpFlag = BaseLocator2.jumpFlag;
		try
		{
			if(jumpFlag || !stopped)
			{
				do
				{
					// take blocks until an item is available.
					write(queue.take());
				}
				while(!stopped);
			}
		}
		catch(InterruptedException ex)
		{
			log.info(ex.getMessage());
		}
		finally
		{
			try
			{
				// Closing flushes any text still in the buffer.
				if(writer != null) writer.close();
			}
			catch (final IOException ex)
			{
				log.error(ex.getMessage());
			}
		}
	}
}
