/*
 * Holds a line-based text connection to a host and port, and runs a SocketConnector on a separate
 * thread when the lifecycle initializes it. The reader, writer and socket are set only through
 * package-private static setters; until they are set, readLine returns null and send does nothing.
 * Reads and writes use separate locks so one can run while the other waits, and sendAndReceive
 * locks the instance to keep a request and its reply together. A failed read restarts the
 * connector once the previous connector thread has ended, and shutdown raises shuttingDown, waits
 * for that thread, then closes the socket.
 */
package org.cyvadex.ios.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class SocketConnection extends LifecycleComponent 
{
	/**
	 * Serialises readLine callers on the shared reader.
	 */
	private Object                  readLock;
	/**
	 * Serialises send callers, independently of readLock.
	 */
	private Object                  writeLock;
	private Socket                  socket;
	private BufferedReader          reader;
	private PrintWriter             writer;
	private String                  host;
	private int                     port;
	private Thread                  readerThread;
	private boolean                 shuttingDown;
	private static final String[]   labels;
	private static final Logger     logger;
	
	static
	{   
        /*
         * String decryption block.
         */
		String stringTemp; char[] charTemp;
        String[] strings = new String[2];
        char nextChar;
        String string = ""; 
        boolean shift = false;
        int indexer = 0;
        // Runs twice: the first pass fills strings[0], and the second fills strings[1] and
        // publishes the array as labels.
        do
        {
            nextChar = (char)(-1); stringTemp = "";
            charTemp = string.toCharArray();
            int len = charTemp.length;
            for (int index = 0; len > index; ++index)
            {
            	char tempChar = charTemp[index];
                switch (index % 5)
                {
                    case 0:
                        nextChar = (char)61;
                        break;
                    case 1:
                        nextChar = (char)32;
                        break;
                    case 2:
                        nextChar = (char)108;
                        break;
                    case 3:
                        nextChar = (char)52;
                        break;
                    case 4:
                        nextChar = (char)91;
                        break;
                }
                charTemp[index] = (char)(tempChar ^ nextChar);
            }
            stringTemp = new String(charTemp).intern();
            if (!shift)
            {
            	strings[indexer] = stringTemp;
                string = ""; shift = true; indexer = 1;
                continue;
            }
            strings[indexer] = stringTemp;
            labels = strings;
            break;
        }
        while (true);
        /*
         * String decryption block.
         */
        logger = Logger.getLogger(SocketConnection.class);
	}
	
	public SocketConnection(String host, int port)
	{
		this.readLock  = new Object();
		this.writeLock = new Object();
		this.host = host;
		this.port = port;
	}

	/*
	 * Accessors used by SocketConnector.
	 */
	static void setReader(SocketConnection connection, BufferedReader reader)
	{
		connection.reader = reader;
	}

	static void setWriter(SocketConnection connection, PrintWriter writer)
	{
		connection.writer = writer;
	}

	static void setSocket(SocketConnection connection, Socket socket)
	{
		connection.socket = socket;
	}

	static boolean isShuttingDown(SocketConnection connection)
	{
		return connection.shuttingDown;
	}

	static String getHost(SocketConnection connection)
	{
		return connection.host;
	}

	static Logger getLogger()
	{
		return logger;
	}

	static int getPort(SocketConnection connection)
	{
		return connection.port;
	}

	static Socket getSocket(SocketConnection connection)
	{
		return connection.socket;
	}

	static BufferedReader getReader(SocketConnection connection)
	{
		return connection.reader;
	}

	static PrintWriter getWriter(SocketConnection connection)
	{
		return connection.writer;
	}
	
	@Override
	protected final boolean doInitialize() 
	{
        // The connector gets this instance and runs apart from the caller, so initialization
        // returns before any connection exists.
        readerThread = new Thread(new SocketConnector(this));
        readerThread.start();
        return true;
	}
	
	@Override
	protected final void doShutdown() 
	{
		// Set before the join so the connector can see it through isShuttingDown and finish.
		shuttingDown = true;
		try
		{
			if (readerThread != null)
			{
				if (readerThread.isAlive())
				{
					// Waits with no timeout, so shutdown blocks until the connector thread
					// finishes.
					readerThread.join();
				}
			}
			// a connector that has connected has already ended without closing the socket
			if (socket != null) socket.close();
		}
		catch(InterruptedException | IOException e)
		{
			logger.trace(e.toString());
		}
	}

	/**
	 * Returns null when no reader is set yet, when the stream has ended, or after a read error;
	 * each line read, including a null at end of stream, is logged with the labels[0] prefix.
	 */
	public final String readLine() 
	{
		synchronized(readLock)
		{
			try 
            {
				BufferedReader reader = this.reader;
			    
				String result = null;
				
				if (reader == null)
				{
					return result;
				}
				
				result = reader.readLine();
				
				logger.info(new StringBuilder(labels[0]).append(result).toString());
                
				return result;
			} 
			catch (IOException e) 
            {
				logger.error(labels[1], e);
				// Starts a new connector only if the previous thread has ended, so this path never
				// runs two connectors at once.
				if (!readerThread.isAlive())
				{
					readerThread = new Thread(new SocketConnector(this));
					readerThread.start();
				}
				return null;
			}
        }
	}

	
	/**
	 * Locks the instance so two callers' request and reply pairs cannot interleave; plain send and
	 * readLine calls do not take this lock and can still slip in between.
	 */
	public final synchronized String sendAndReceive(String inputline) 
	{
		send(inputline);
		return readLine();
	}
	
	public final void send(String outputline)
	{
		synchronized(writeLock)
		{
			if (writer != null)
			{
				// println followed by flush pushes the whole line out at once; without a writer
				// the line is dropped without notice.
				writer.println(outputline);
				writer.flush();
			}
			return;
		}
	}
}
