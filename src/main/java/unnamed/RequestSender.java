/*
 * Sends encoded protocol requests to the server one at a time on a background thread and reports
 * each one's progress and outcome through its listener. Callers queue a ProtocolMessage with
 * sendRequest; the worker in processQueue takes the head, has buildRequestBytes encrypt and frame
 * it, sends it by HTTP or over a kept-open socket according to the configured priceBase, reads the
 * framed reply in readPacket, then validates it and passes it to the listener or shows an error.
 * Up to three static instances exist, each starting its own thread and owning its own queue, while
 * the server host and byte counters are static and shared by all. Every queue access holds the
 * object lock, since callers and the worker touch it from different threads.
 */
package unnamed;

import TZT.App;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

public final class RequestSender extends Thread
{
    /**
     * Pending requests in arrival order; the head stays in place while it is being sent and is
     * removed only once fetchResponse returns or throws.
     */
    private Vector requestQueue;
    /**
     * Request the worker is handling, or null between requests; shutdown reads it from another
     * thread to silence it.
     */
    private ProtocolMessage currentRequest;
    /**
     * Set by shutdown; processQueue and the read loops in readPacket test it and stop.
     */
    private boolean stopped;
    /**
     * Static, so the host chosen from the server list is shared by all instances; once set it is
     * kept while App.isPWChecked is true, and picked afresh on every request while it is false.
     */
    public static String serverHost;
    /**
     * Socket used when priceBase is 2; it stays open across requests until closeSocket clears it
     * along with its two streams.
     */
    private StreamConnection connection = null;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;

    // index 0: getInstance(false), index 1: getInstance(true), index 2: getInstance()
    private static RequestSender[] instances = new RequestSender[3];
    /**
     * Traffic totals across all instances: bytesSent counts each whole framed packet and
     * bytesReceived each whole reply, both including the six header bytes.
     */
    public static int bytesSent = 0;
    public static int bytesReceived = 0;
    private boolean retryEnabled;
    /**
     * Counts failed socket opens in sendTcpRequest; processQueue resets it when it shows an error.
     */
    private int failCount;

    /**
     * Maps false to slot 0 and true to slot 1; the first call for a slot constructs the sender,
     * which starts its worker thread at once.
     */
    public static RequestSender getInstance(boolean isDefault)
    {
        int instanceIndex = isDefault ? 1 : 0;

        if (instances[instanceIndex] == null) instances[instanceIndex] = new RequestSender();

        return instances[instanceIndex];
    }

    private RequestSender()
    {
        requestQueue = new Vector();
        stopped = false;

        // The thread starts before the constructor returns, so run may begin at once; the queue
        // and flag it reads are assigned first.
        start();
    }

    /**
     * A third, separate sender kept in slot 2, also created on first use.
     */
    public static RequestSender getInstance()
    {
        if (instances[2] == null) instances[2] = new RequestSender();

        return instances[2];
    }

    public final void shutdown()
    {
        // Clears slot 0 so the next getInstance(false) builds a new sender.
        instances[0] = null;
        stopped = true;
        // The request under way reports no more of its progress or failure: its page was left. Nor
        // do those still queued, which the thread may take up before it sees that it is stopped.
        ProtocolMessage request = currentRequest;
        if (request != null) request.silent = true;
        synchronized (this)
        {
            for (int i = 0; i < requestQueue.size(); i++)
                ((ProtocolMessage)requestQueue.elementAt(i)).silent = true;
        }
        // Rouses the worker if it is waiting, so it sees stopped, leaves processQueue and closes
        // the socket in run.
        wakeUp();
    }

    public final void sendRequest(ProtocolMessage r)
    {
        // A null request is ignored.
        if (r != null)
        {
            // Progress 0 is reported before queuing, so a non-silent request must carry a
            // listener.
            if (!r.silent) r.listener.onResult(true, false, 0);

            synchronized (this)
            {
                requestQueue.addElement(r);
            }

            Thread.yield();
            // notify wakes the worker only if it is already waiting; if it is busy, it finds the
            // new entry when it next checks queueSize.
            wakeUp();
        }
    }

    /**
     * Synchronized because notify requires holding the monitor; without it notify throws
     * IllegalMonitorStateException.
     */
    public final synchronized void wakeUp()
    {
        notify();
    }

    private synchronized void waitForWork()
    {
        try
        {
            // A request queued after processQueue last looked is not waited for: its wakeUp
            // may have come before this wait.
            if (requestQueue.isEmpty())
                wait();

            return;
        }
        catch (Exception e)
        {
            // An interrupt ends the wait like a notify, and processQueue then rechecks stopped and
            // the queue.
            return;
        }
    }

    /**
     * Drops every queued request, including those from other callers; false leaves the queue as it
     * is.
     */
    private synchronized void clearQueue(boolean b)
    {
        if (b)
        {
            requestQueue.removeAllElements();
        }
    }

    public final synchronized int queueSize()
    {
        return requestQueue.size();
    }

    /**
     * Index access goes through the lock because sendRequest may append from another thread
     * meanwhile.
     */
    private synchronized ProtocolMessage getRequest(int index)
    {
        return (ProtocolMessage)requestQueue.elementAt(index);
    }

    private synchronized void removeRequest(int index)
    {
        requestQueue.removeElementAt(index);
    }

    /**
     * Returns the framed packet and, as a side effect, makes sure serverHost is chosen; the body
     * comes from currentRequest, so the worker's current request must be set.
     */
    private byte[] buildRequestBytes() throws Exception
    {
        // The transform XORs with a keystream, so the same call with the same size and key turns
        // the output back into the input.
        byte[] rc4encrypted = rc4Transform(256, currentRequest.getRequestBytes(), "KEY_PLACEHOLDER");
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        // header: magic bytes 0x87 0x21, then the payload length in little-endian order
        dataOutputStream.writeByte(135);
        dataOutputStream.writeByte(33);

        // writeByte keeps the low eight bits of each shift, so a 300-byte payload gives 0x2C,
        // 0x01, 0x00, 0x00.
        int n6 = rc4encrypted.length;

        dataOutputStream.writeByte(n6);
        dataOutputStream.writeByte(n6 >> 8);
        dataOutputStream.writeByte(n6 >> 16);
        dataOutputStream.writeByte(n6 >> 24);
        dataOutputStream.write(rc4encrypted, 0, rc4encrypted.length);

        // The bytes are taken before close; closing a ByteArrayOutputStream does not discard its
        // data.
        byte[] packet = byteArrayOutputStream.toByteArray();

        dataOutputStream.close();

        bytesSent += packet.length;

        AppConfig serverConfig = AppConfig.getInstance();

        // picks a random entry of the '&'-separated server list as host
        if (serverHost == null || !App.isPWChecked)
        {
            String s = serverConfig.serverAddress;
            char c8 = '&';
            // A trailing '&' is added if missing so that every entry, the last included, ends in
            // one; the count of '&' (char code 38) then equals the number of entries, for example
            // "a&b" becomes "a&b&" with two.
            if (s.charAt(s.length() - 1) != c8)
            {
                s = new StringBuffer().append(s).append(c8).toString();
            }
            // nextInt % n lies between -(n-1) and n-1, so its absolute value is an index from 0 to
            // n-1.
            byte pick = (byte)Math.abs(new Random().nextInt() % ProtocolMessage.countChar(s, 38));
            int index = 0;
            int fromIndex = s.indexOf(38, 0);
            int fromIndex2 = 0;
            // fromIndex2 marks the start of an entry and fromIndex the '&' that ends it; with
            // "a&b&" and pick 1 the loop skips "a", then takes substring(2, 3), which is "b".
            while (fromIndex >= 0)
            {
                if (pick == index)
                {
                    serverHost = s.substring(fromIndex2, fromIndex);

                    break;
                }
                else
                {
                    ++index;
                    fromIndex2 = fromIndex + 1;
                    fromIndex = s.indexOf(38, fromIndex2);
                }
            }
        }

        return packet;
    }

    /**
     * Runs until stopped: drains the queue one request at a time, then waits for more.
     */
    private void processQueue()
    {
        while (!stopped)
        {
            while (queueSize() > 0)
            {
                // The head is read but left queued, so queueSize counts it while it is being sent.
                currentRequest = getRequest(0);
                try
                {
                    if (!currentRequest.silent)
                    {
                        currentRequest.listener.onResult(true, true, 20);
                    }

                    try
                    {
                        // The raw reply packet, header included, is stored on the request for
                        // validateResponse.
                        currentRequest.signature = fetchResponse();
                        System.currentTimeMillis();
                    } finally
                    {
                        // Removal sits in finally so a failed request leaves the queue too and is
                        // not taken up again.
                        this.removeRequest(0);
                    }

                    // If shutdown came during the network call, the reply is discarded and nothing
                    // is reported.
                    if (stopped)
                    {
                        return;
                    }
                    else
                    {

                        if (!handleResponse())
                        {
                            if (!currentRequest.silent)
                            {
                                currentRequest.listener.showError(ProtocolMessage.lastError);
                            }
                        }
                        else
                        {
                            // Success reaches the listener even for silent requests; only the
                            // progress and error reports honour silent.
                            currentRequest.listener.shouldHandle(currentRequest);
                        }
                    }
                }
                catch (Exception e)
                {
                    System.out.println(new StringBuffer().append("MyUI:Link\r\n").append(e.getMessage()).toString());
                    // After any failure the rest of the queue is dropped as well, so queued
                    // requests are not attempted on the failed link.
                    clearQueue(true);

                    if (currentRequest.listener != null && !currentRequest.silent)
                    {
                        try
                        {

                            // The error is shown and failCount reset when more than three socket
                            // opens have failed or retryEnabled is false; otherwise App is asked
                            // to issue RequestCodes.record.count instead.
                            if ((failCount > 3) || !retryEnabled)
                            {
                                failCount = 0;

                                currentRequest.listener.showError(e.getMessage());
                            }
                            else
                            {
                                App.GetIns().SetRequest(RequestCodes.record.count);
                            }
                        }
                        catch (Exception ex)
                        {
                            System.out.println(new StringBuffer().append("MyUI:Link\r\n").append(ex.getMessage()).toString());
                            currentRequest.listener.showError(ex.getMessage());
                        }
                    }
                }
                // Cleared so that shutdown finds no request to silence between items.
                currentRequest = null;
            }

            waitForWork();
        }
    }

    public final void run()
    {
        processQueue();
        // Reached once stopped; releases the socket kept open for priceBase 2.
        closeSocket();
    }

    /**
     * Packs the request, chooses the transport from priceBase and returns the raw reply; on
     * failure, a single further attempt is made only while App.isPWChecked is true.
     */
    private byte[] fetchResponse() throws Exception
    {
        byte[] array3 = buildRequestBytes();
        System.currentTimeMillis();
        AppConfig instance = AppConfig.getInstance();

        // picks a random entry of the '&'-separated server list as host
        if (serverHost == null || !App.isPWChecked)
        {
            // When App.isPWChecked is false, this pick runs again after the one in
            // buildRequestBytes, and this later random choice is the host used.
            String serverAddress = instance.serverAddress.charAt(instance.serverAddress.length() - 1) == '&'
                    ? instance.serverAddress
                    : new StringBuffer().append(instance.serverAddress).append('&').toString();
            byte pick = (byte)Math.abs(new Random().nextInt() % ProtocolMessage.countChar(serverAddress, 38));
            int start = 0;
            int index = 0;
            for (int end = serverAddress.indexOf(38, 0); end >= 0; end = serverAddress.indexOf(38, start))
            {
                if (pick == index)
                {
                    serverHost = serverAddress.substring(start, end);
                    break;
                }
                index++;
                start = end + 1;
            }
        }

        if (!currentRequest.silent)
        {
            currentRequest.listener.onResult(true, true, 40);
        }

        // mode 2 uses a raw socket, mode 3 the 10.0.0.200 gateway, others the 10.0.0.172 gateway
        try
        {
            // First attempts pass retries 2 to sendHttpRequest, so an HTTP reply of the wrong
            // status or type is tried once more before failing; priceBase 1 also takes the HTTP
            // path but connects straight to the host inside sendHttpRequest.
            final byte[] tcpRequest;
            if (((instance).priceBase == 2))
            {
                tcpRequest = sendTcpRequest(array3, serverHost, instance);
                return tcpRequest;
            }
            else
            {
                final byte[] httpRequest;
                if (!(((instance).priceBase == 3)))
                {
                    httpRequest = sendHttpRequest(array3, serverHost, instance, 2, "http://10.0.0.172");
                    return httpRequest;
                }
                httpRequest = sendHttpRequest(array3, serverHost, instance, 2, "http://10.0.0.200");
                return httpRequest;
            }
        }
        catch (Exception ex)
        {
            // The second attempt passes retries 1 for HTTP; when App.isPWChecked is false, the
            // message is rethrown in a plain Exception instead.
            System.out.println(new StringBuffer().append("MyUI:GetReceiveData\r\n").append(ex.getMessage()).toString());
            if (App.isPWChecked)
            {
                if ((((instance).priceBase == 2)))
                {
                    return sendTcpRequest(array3, serverHost, instance);
                }
                else if ((instance).priceBase != 3)
                {
                    return sendHttpRequest(array3, serverHost, instance, 1, "http://10.0.0.172");
                }
                else
                {
                    return sendHttpRequest(array3, serverHost, instance, 1, "http://10.0.0.200");
                }
            }
            else
            {
                throw new Exception(ex.getMessage());
            }
        }
    }

    private boolean handleResponse() throws Exception
    {
        try
        {
            // A false result means the reply was read but rejected, and processQueue then shows
            // ProtocolMessage.lastError.
            return currentRequest.validateResponse();
        }
        catch (Exception ex)
        {
            System.out.println(new StringBuffer().append("MyUI:DealReceiveData\r\n").append(ex.getMessage()).toString());
            // Any exception while validating clears App.isDisplay and is replaced by a fixed
            // message.
            App.isDisplay = (false);
            throw new Exception("处理数据失败，请重试，如仍然有问题，可能应答的数据格式错误引起的！");
        }
    }

    // RC4-style stream cipher whose state table starts at 1 instead of 0
    private static byte[] rc4Transform(int size, byte[] inBuf, String key) {
        // s holds 1 to size rather than 0 to size-1, so entries can equal size and every index is
        // taken modulo size; with size 4, s starts as 1, 2, 3, 4.
        int[] s = new int[size];
        int[] t = new int[size];
        byte[] outBuf = new byte[inBuf.length];
        int keyIndex = 0;

        for(int k = 0; k < size; ++k) {
            s[k] = k + 1;
            // The key is repeated to fill t, so a two-character key gives t = k0, k1, k0, k1 and
            // so on, by character code.
            if(keyIndex > key.length() - 1) {
                keyIndex = 0;
            }

            t[k] = key.charAt(keyIndex);
            ++keyIndex;
        }

        int i = 0;

        // Key scheduling: each slot j is swapped with a slot chosen from the running sum of s and
        // t.
        for(int j = 0; j < size; ++j) {
            i = (i + s[j] + t[j]) % size;
            int swap = s[j];
            s[j] = s[i];
            s[i] = swap;
        }

        int j = 0;
        i = 0;

        // Each input byte is XORed with the next keystream value, so the output always has the
        // input's length.
        for(int n = 0; n < inBuf.length; ++n) {
            j = (j + 1) % size;
            i = (i + s[j]) % size;
            int swap = s[j];
            s[j] = s[i];
            s[i] = swap;
            int keyByte = s[(s[j] + s[i]) % size];
            outBuf[n] = (byte)(inBuf[n] ^ keyByte);
        }

        return outBuf;
    }

    /**
     * Reads one framed reply: exactly six header bytes, then as many more as the length field
     * says, returning the whole packet with its header; an early end of stream throws.
     */
    private byte[] readPacket(final DataInputStream dataInputStream, AppConfig config)
            throws Exception {
        System.currentTimeMillis();
        byte[] headerBuffer = null;
        int bytesReadHeader = 0;
        int payloadOffset = 0;
        headerBuffer = new byte[6];
        int b;
        do {
            if ((b = dataInputStream.read()) < 0)
                throw new Exception();
            headerBuffer[bytesReadHeader] = (byte) b;
        } while (++bytesReadHeader < headerBuffer.length);
        if (!currentRequest.silent)
            currentRequest.listener.onResult(true, true, 80);
        if (headerBuffer[0] != 135 && headerBuffer[1] != 33)
            throw new Exception();
        // total size: header plus the little-endian length stored in bytes 2..5
        int packetLength = headerBuffer.length + ((headerBuffer[2] >> 4 & 15) << 4) + (headerBuffer[2] & 15) + ((headerBuffer[3] >> 4 & 15) << 12) + ((headerBuffer[3] & 15) << 8) + ((headerBuffer[4] >> 4 & 15) << 20) + ((headerBuffer[4] & 15) << 16) + ((headerBuffer[5] >> 4 & 15) << 28) + ((headerBuffer[5] & 15) << 24);
        byte[] buffer = new byte[packetLength];
        // packetLength is reused below as the value or count returned by each read.
        packetLength = 0;
        System.arraycopy(headerBuffer, 0, buffer, 0, headerBuffer.length);
        payloadOffset = headerBuffer.length;
        // A nonzero secondaryLimit makes the body be read one byte per call; otherwise each read
        // fills as much of the rest as the stream gives, and a count of zero or less ends the read
        // with an exception.
        if (config.secondaryLimit != 0) {
            while (!this.stopped && payloadOffset < buffer.length) {
                if ((packetLength = dataInputStream.read()) < 0)
                    throw new Exception();
                buffer[payloadOffset] = (byte) packetLength;
                payloadOffset++;
            }
        } else {
            while (!this.stopped && payloadOffset < buffer.length) {
                if ((packetLength = dataInputStream.read(buffer, payloadOffset, buffer.length - payloadOffset)) <= 0)
                    throw new Exception();
                payloadOffset += packetLength;
            }
        }
        // Counts the whole packet, header included.
        bytesReceived += buffer.length;
        return buffer;
    }

    /**
     * Does one HTTP POST and returns the reply packet; each phase (open, send, receive) has its
     * own catch that clears App.isDisplay and throws its own message, while a reply that is not
     * 200 with an octet-stream type throws nothing and falls through to the retry.
     */
    private byte[] sendHttpRequest(byte[] data, String host, AppConfig instance, int retries, String ip)
            throws Exception
    {

        HttpConnection open = null;
        DataOutputStream openDataOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            try {
                // priceBase 1 posts straight to host and serverPort; other modes post to the given
                // gateway address on port 80 and name the real target in the X-Online-Host header.
                open = (HttpConnection) Connector
                        .open(
                                (((instance).priceBase == 1) ? new StringBuffer().append("http://").append(host).append(
                                        ":").append((instance).serverPort).append("/").toString()
                                        : new StringBuffer().append(ip).append(":80/").toString()),
                                Connector.READ_WRITE, true);
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append("MyUI:getHttpMessage\r\n").append(ex.getMessage())
                        .toString());
                App.isDisplay = false;
                throw new Exception(new StringBuffer().append(
                        "连接服务器失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。")
                        .append(ex.getMessage()).append(",address:").append(host).append(",port:").append(
                                (instance).serverPort).toString());
            }
            try {
                open.setRequestMethod("POST");
                open.setRequestProperty("X-Online-Host", new StringBuffer().append(host).append(":").append(
                        (instance).serverPort).toString());
                // App.mobileCode is sent under the header name Cookies.
                open.setRequestProperty("Cookies", App.mobileCode);
                open.setRequestProperty("Connection", "Keep-Alive");
                open.setRequestProperty("Content-Type", "application/octet-stream");
                open.setRequestProperty("Accept", "application/octet-stream, */*");
                open.setRequestProperty("User-Agent",
                        "Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0");
                openDataOutputStream = open.openDataOutputStream();
                openDataOutputStream.write(data);
                if (!(this.currentRequest).silent) {
                    (this.currentRequest).listener.onResult(true, true, 50);
                }
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append("MyUI:getHttpMessage2\r\n").append(ex.getMessage())
                        .toString());
                App.isDisplay = false;
                throw new Exception(new StringBuffer().append(
                        "发送数据失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。").append(ex.getMessage())
                        .toString());
            }
            try {
                int responseCode = open.getResponseCode();
                if (!(this.currentRequest).silent) {
                    (this.currentRequest).listener.onResult(true, true, 60);
                }
                // A null content type throws here and surfaces as a receive failure.
                if (responseCode == 200 && open.getType().compareTo("application/octet-stream") == 0) {
                    dataInputStream = open.openDataInputStream();
                    return readPacket(dataInputStream, instance);
                }
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append("MyUI:getHttpMessage3\r\n").append(ex.getMessage())
                        .toString());
                App.isDisplay = false;
                throw new Exception(new StringBuffer().append(
                        "接收数据失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。").append(ex.getMessage())
                        .toString());
            }
        } finally {
            // Streams and connection are closed after every attempt, successful or not, with close
            // errors ignored.
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            } catch (Exception ex3) {
            }
            try {
                if (openDataOutputStream != null) {
                    openDataOutputStream.close();
                }
            } catch (Exception ex3) {
            }
            try {
                if (open != null) {
                    open.close();
                }
            }
            catch (Exception ex3) {
            }
        }
        // unexpected response: retry while attempts remain
        if (retries > 1) {
            // Each retry opens a new connection with one fewer attempt left.
            return sendHttpRequest(data, host, (instance), retries - 1, ip);
        }
        throw new Exception("连接服务器失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。");

    }

    /**
     * Reuses the socket while the connection and both its streams are set, otherwise opens a new
     * one; each failure closes the socket so the next call reconnects, and only a failed open adds
     * to failCount.
     */
    private byte[] sendTcpRequest(byte[] data, String host, AppConfig config) throws Exception {

        if ((this.connection == null) || (this.inputStream == null) || (this.outputStream == null)) {
            try {
                this.connection = (StreamConnection) Connector.open(
                        ("socket://" + host + ":" + config.serverPort
                                + ""), Connector.READ_WRITE, true);
                this.inputStream = this.connection.openDataInputStream();
                this.outputStream = this.connection.openDataOutputStream();
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append("MyUI:getTcpMessage\r\n").append(ex.getMessage())
                        .toString());
                closeSocket();
                this.failCount += 1;
                throw new Exception(new StringBuffer().append(
                        "连接服务器失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。,address:")
                        .append(host).append(",port:").append(config.serverPort).toString());
            }
        }
        if (!this.currentRequest.silent) {
            this.currentRequest.listener.onResult(
                    true, true, 50);
        }
        try {
            this.outputStream.write(data);
            this.outputStream.flush();
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("MyUI:getTcpMessage2\r\n").append(
                    ex.getMessage()).toString());
            closeSocket();
            throw new Exception("发送数据失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。");
        }
        if (!this.currentRequest.silent) {
            this.currentRequest.listener.onResult(
                    true, true, 60);
        }
        try {
            return readPacket(this.inputStream, config);
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("MyUI:getTcpMessage3\r\n").append(ex.getMessage())
                    .toString());
            closeSocket();
            throw new Exception("接收数据失败，可能是无线网络信号中断引起的，请重试。如仍然有问题，请确认网络设置是否正确。");
        }
    }

    /**
     * Closes both streams and the socket, ignoring errors, and nulls each so that sendTcpRequest
     * knows to reconnect.
     */
    private final void closeSocket()
    {
        if (this.inputStream != null)
        {
            try
            {
                this.inputStream.close();
            }
            catch (Exception localException1)
            {
            }

            this.inputStream = null;
        }

        if (this.outputStream != null)
        {
            try
            {
                this.outputStream.close();
            }
            catch (Exception localException2)
            {
            }

            this.outputStream = null;
        }

        if (this.connection != null)
        {
            try
            {
                this.connection.close();
            }
            catch (Exception localException3)
            {
            }

            this.connection = null;
        }
    }
}
