import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reader thread for the daemon connection. It reassembles messages that may arrive in fragments,
 * possibly interleaved by request id, and pushes each completed message onto the listener's
 * response stack.
 */
public class DaemonReader extends Thread {
    private Smc smc;
    private DaemonListener listener;
    private volatile boolean stopped = false;

    public DaemonReader(DaemonListener listener_in) {
	// Keep a link back to the DaemonListener so completed messages
	// can be pushed onto its response stack.
	listener = listener_in;
	// Runs one step below the creating thread's priority, but never below Thread.MIN_PRIORITY.
	setPriority(Math.max(getPriority()-1, Thread.MIN_PRIORITY));
	// The thread starts inside the constructor, so the listener field must be assigned first;
	// run() reads through it at once.
	this.start();
    }

    /**
     * Each outer pass builds one complete message, ending at a header with the end flag (8).
     * Partial data for other request ids is parked in unfinishedResponses. A header without the
     * begin flag (4) resumes the parked data for its id.
     */
    public synchronized void run() {
	SmdRequest smdrequest = null;
	ResponseStackEntry stackEntry;
	Hashtable unfinishedResponses = new Hashtable();
	Vector appData;
	Integer intId;
	SmdHeader header, lastHeader = null;
	int lastRequestId = 0, i;

	while (true) {
	    // The stop flag is only checked between headers; a read already blocked in readHeader is
	    // not interrupted.
	    if (stopped) return;
	    lastHeader = null;
	    appData = new Vector();

	    do {
		if (stopped) return;
		SmdResponse smdresponse;
		header = readHeader();
		// A null header means the read failed, including at end of stream, so the loop retries
		// every 10 ms until stopIt().
		if (header == null)
		    try { Thread.sleep(10); } catch (InterruptedException eslp) { }
		else {
		    // If this is a new request, store the last data in the hashtable
		    if (header.requestId != lastRequestId && lastRequestId != 0) {
			// Parks the fragment in progress under lastRequestId, together with its first header,
			// before switching to the new id.
			stackEntry = new ResponseStackEntry(lastHeader.requestId,
							    lastHeader, appData, 0, 0);
			intId = new Integer(lastRequestId);
			unfinishedResponses.put(intId, stackEntry);
			// Resume the stored request unless flag 4 is set
			if ((header.flags & DaemonListener.SmsCOMM_DATA_BEGIN) == 0) {
			    intId = new Integer(header.requestId);
			    stackEntry = (ResponseStackEntry) unfinishedResponses.get(intId);
			    // If this is a response to an unknown request, throw it away,
			    // body and end flag too
			    if (stackEntry == null) {
				// The body is skipped so the next read starts on a header boundary. Setting header
				// to null makes the do-while condition true, so the loop continues even if the
				// dropped header carried the end flag.
				try { readBody(header.size); } catch (IOException e) { }
				header = null;
				continue;
			    }
			    lastHeader = stackEntry.header;
			    appData = stackEntry.response;
			    unfinishedResponses.remove(intId);
			} else {
			    lastHeader = null;
			    appData = new Vector();
			}
		    }
		    // If this old request already in progress, resume it
		    if ((header.flags & DaemonListener.SmsCOMM_DATA_BEGIN) == 0 &&
			lastRequestId == 0) {
			// lastRequestId is 0 on the first header of an outer pass. A continuation header here
			// must pick up the data parked for its id.
			intId = new Integer(header.requestId);
			stackEntry = (ResponseStackEntry) unfinishedResponses.get(intId);
			// If this is a response to an unknown request, throw it away,
			// body and end flag too
			if (stackEntry == null) {
			    try { readBody(header.size); } catch (IOException e) { }
			    header = null;
			    continue;
			}
			lastHeader = stackEntry.header;
			appData = stackEntry.response;
			unfinishedResponses.remove(intId);
		    }
		    // 0 means "no fragment in progress", so a request id of 0 is never parked.
		    lastRequestId = header.requestId;
		    // The completed entry carries the first header of the message, not the header that
		    // ended it.
		    if (lastHeader == null) lastHeader = header;
		    switch (header.type) {
		      case DaemonListener.SmsCOMM_DATA_REQ:
		      case DaemonListener.SmsCOMM_PROCESS_FAILED_NOTIFY:
		      case DaemonListener.SmsCOMM_NEW_VIEW_NOTIFY:
		      case DaemonListener.SmsCOMM_DEFUNCT_VIEW_NOTIFY:
			// The request is kept outside the loop because the completed entry takes its primary
			// and secondary codes from the last fragment read.
			smdrequest = readRequest(header);
			for (i = 0; i < smdrequest.data.size(); i++)
			    appData.addElement(smdrequest.data.elementAt(i));
			break;
		      case DaemonListener.SmsCOMM_DATA_RSP:
		      case DaemonListener.SmsCOMM_HEART_BEAT:
			smdresponse = readResponse(header);
			for (i = 0; i < smdresponse.data.size(); i++)
			    appData.addElement(smdresponse.data.elementAt(i));
			break;
		      default:
			break;
		    }
		}
		// loop until a header with flag 8 set arrives
	    } while (header == null || (header.flags & DaemonListener.SmsCOMM_DATA_END) == 0);
	    // Build the completed entry for the listener
	    switch (header.type) {
	      case DaemonListener.SmsCOMM_DATA_REQ:
	      case DaemonListener.SmsCOMM_NEW_VIEW_NOTIFY:
	      case DaemonListener.SmsCOMM_DEFUNCT_VIEW_NOTIFY:
		stackEntry = new ResponseStackEntry(lastHeader.requestId,
						    lastHeader, appData,
						    smdrequest.primCode,
						    smdrequest.secondaryCode);
		break;
	      case DaemonListener.SmsCOMM_DATA_RSP:
		stackEntry = new ResponseStackEntry(lastHeader.requestId,
						    lastHeader, appData,
						    0, 0);
		break;
	      case DaemonListener.SmsCOMM_STATE_NOTIFY:
		stackEntry = new ResponseStackEntry(lastHeader.requestId,
						    lastHeader, appData,
						    0, 0);
		break;
	      default:
		stackEntry = new ResponseStackEntry(lastHeader.requestId,
						    lastHeader, appData,
						    0, 0);
		break;
	    }
	    // Push and count change under the stack's monitor. notifyAll wakes consumers waiting on
	    // that same object.
	    synchronized (listener.responseStack) {
		listener.responseStack.push(stackEntry);
		listener.responseStackSize++;
		listener.responseStack.notifyAll();
	    }
	    // Reset so the next header starts a new message instead of parking the one just delivered.
	    lastRequestId = 0;
	    yield();
	}
    }

    public void registerClient(Smc smc_in) {
	smc = smc_in;
    }

    public final void stopIt() {
	stopped = true;
    }

    /**
     * Reads the fixed 20-byte header as five big-endian ints: version, type, flags, request id,
     * size. Any IOException, including a short read at end of stream, yields null.
     */
    public SmdHeader readHeader() {
	byte[] byteBuffer;
	int smdint;
	SmdHeader header = null;
	int sv, ty, fl, ri, sz;

	try {
	    byteBuffer = new byte[20];
	    listener.inputDataStream.readFully(byteBuffer);

	    // Fields here are all signed ints.
	    //
	    // They're sent in network order, so
	    // sv = (0xff000000 & (b[0] << 24)) |
	    //      (0x00ff0000 & (b[1] << 16)) |
	    //      (0x0000ff00 & (b[2] << 8)) |
	    //      (0x000000ff & b[3]);
	    //
	    // but auto-sign-extension makes it horrid.
	    //
	    // Each byte is sign extended to an int, so it is shifted to the
	    // top and then zero extended down into place.

	    // protocol version
            int i = 0;
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    // The << 24 drops the sign-extended bits and >>> fills with zeros, e.g. byte 0xFF -> -1 ->
	    // 0xFF000000 -> 0x00FF0000. The four parts never overlap, so += acts as OR.
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    sv = smdint;
	    // message type
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    ty = smdint;
	    // flags
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    fl = smdint;
	    // request id
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    ri = smdint;
	    // size
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    sz = smdint;

	    header = new SmdHeader(sv, ty, fl, ri, sz);
	} catch (IOException e) {
	    // A failed read yields a null header.
	}
	
	return header;
    }

    /**
     * Body layout: primary code, secondary code, argument count, then that many NUL-terminated
     * UTF-8 strings. On a short or bad body it returns the strings read so far, with the count of
     * complete strings; codes not yet read stay 0.
     */
    public SmdRequest readRequest(SmdHeader header) {
	byte[] byteBuffer;
	int smdint;
	int size = header.size, primCode = 0, secCode = 0, argumentCount = 0;
	int i = 0, stringStartLoc, stringBytesRead, remainingArgs = 0;
	String curString;
	Vector data = new Vector();

	try {
	    // Will throw at EOF
	    byteBuffer = readBody(size);

	    // primary code
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    primCode = smdint;
	    // secondary code
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    secCode = smdint;
	    // argCnt
	    smdint = new Byte(byteBuffer[i++]).intValue() << 24;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
	    smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
	    argumentCount = smdint;

	    for (remainingArgs = 0; remainingArgs < argumentCount; remainingArgs++) {
		// args must be null-terminated!!!
		stringStartLoc = i;
		while (i < size && byteBuffer[i] != 0)
		    i++;
		// A string with no terminator inside the body ends parsing, keeping the earlier strings.
		if (i >= size)
		    throw new IOException();
		// use byte->string rather than string!
		stringBytesRead = i - stringStartLoc;
		curString = new String(byteBuffer, stringStartLoc, stringBytesRead, "UTF8");
		data.addElement(curString);
		// Step past the NUL terminator.
		i++;
	    }
	} catch (IOException e) {
	    return new SmdRequest(primCode, secCode, remainingArgs, data);
	} catch (ArrayIndexOutOfBoundsException e) {
	    // Soldier on if we overflow, keeping the arguments read so far.
	    return new SmdRequest(primCode, secCode, remainingArgs, data);
	}
	
	return new SmdRequest(primCode, secCode, argumentCount, data);
    }

    /**
     * Only a fragment with the begin flag starts with an element count; strings then fill the rest
     * of the body. On an IOException a dialog is shown and the strings parsed so far are returned.
     */
    public SmdResponse readResponse(SmdHeader header) {
	byte[] byteBuffer;
	int smdint, stringBytesRead, argumentCount = 0, stringStartLoc;
	int size = header.size, i = 0, remainingArgs = 0;
	String curString;
	Vector data = new Vector();

	try {
	    // An empty or negative size reads no body and yields an empty response.
	    if (size <= 0)
		return new SmdResponse(argumentCount, data);
	    byteBuffer = readBody(size);

	    // Leading element count, present when flag 4 is set
	    if ((header.flags & DaemonListener.SmsCOMM_DATA_BEGIN) != 0) {
		smdint = new Byte(byteBuffer[i++]).intValue() << 24;
		smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 8;
		smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 16;
		smdint += new Byte(byteBuffer[i++]).intValue() << 24 >>> 24;
		argumentCount = smdint;
	    }
	    // Strings are read until the body is used up, whatever the leading count says.
	    for (remainingArgs = 0; i < size; remainingArgs++) {
		// args must be null-terminated!!!
		stringStartLoc = i;
		while (i < size && byteBuffer[i] != 0)
		    i++;
		if (i >= size)
		    throw new IOException();
		// use byte->string rather than string!
		stringBytesRead = i - stringStartLoc;
		curString = new String(byteBuffer, stringStartLoc, stringBytesRead, "UTF8");
		data.addElement(curString);
		i++;
	    }
	} catch (IOException e) {
	    SmsResourceBundle messages = listener.getMessages();
	    Vector strings = new Vector();
	    strings.addElement("Failed to readResponse: " + e.getMessage());
	    strings.addElement(listener.getHost());
	    MessageDialog responseProblemDialog =
		new MessageDialog(0, strings, messages);
	    responseProblemDialog.show();
	}
	
	return new SmdResponse(argumentCount, data);
    }

    /**
     * Reads exactly size bytes, in reads of at most 8192 bytes. End of stream before that throws
     * EOFException; size 0 gives an empty array.
     */
    private byte[] readBody(int size) throws IOException {
	if (size < 0)
	    throw new IOException("Invalid message size: " + size);
	byte[] chunk = new byte[8192];
	ByteArrayOutputStream body =
	    new ByteArrayOutputStream(Math.min(size, chunk.length));
	int remaining = size;
	while (remaining > 0) {
	    int n = listener.inputDataStream.read(chunk, 0,
						  Math.min(chunk.length, remaining));
	    if (n < 0)
		throw new EOFException();
	    body.write(chunk, 0, n);
	    remaining -= n;
	}
	return body.toByteArray();
    }
}
