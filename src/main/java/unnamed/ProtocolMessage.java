/*
 * Builds one request to the server and checks its reply. A message made with a type takes the next
 * serial from a shared counter. encodeRequest fills its RecordTable with the common header, and
 * getRequestBytes asks an attached RequestTask, or the overridable buildBody, for the body. Once
 * the reply bytes sit in signature, validateResponse parses them, checks the echoed serial, keeps
 * the cookie and handles error codes before handing over to the task or checkResult. Static
 * helpers encode and decode little-endian integers, text, times and '|'-separated tables.
 */
package unnamed;

import TZT.App;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

// 网络请求
public class ProtocolMessage
{

    public ProtocolMessage()
    {
        strict = false;
        retries = 0;
        responseText = "";

        store = new RecordTable();

    }

    public ProtocolMessage(byte byte0, int i, StockAlertPage listener)
    {

        this();

        type = byte0;
        state = 0;
        retries = i;
        // nextSerial starts at 1, so the first message gets serial 2; validateResponse compares
        // the reply's echo with this value and, for strict messages, with the counter.
        serial = ++nextSerial;
        this.listener = listener;

    }

    public final void encodeRequest(byte type)
    {
        // Keys used: 0 is the type as one byte, 5 is App.mobileCode, 8 is the four-byte serial, 43
        // is App.mobileType parsed as a number (non-numeric text throws NumberFormatException), 45
        // is AppConfig.fromText, 7 is the cookie once one has been received, and 59 is the
        // constant 2.
        store.addField(intToBytes(type, 1), 0, true);
        store.addField(encodeFixed(App.mobileCode, App.mobileCode.length()), 5, false);
        store.addField(intToBytes(serial, 4), 8, false);
        store.addField(intToBytes(Integer.parseInt(App.mobileType), 1), 43, false);
        store.addField(encodeFixed(AppConfig.fromText, AppConfig.fromText.length()), 45, false);
        if((cookie.length()) > 0)
            store.addField(encodeFixed(cookie, cookie.length()), 7, false);
        store.addField(intToBytes(2, 1), 59, false);
    }

    public final byte[] getRequestBytes() throws Exception
    {
        // t1 here and t2 in validateResponse bracket one request's round trip.
        StockAlertPage.t1 = System.currentTimeMillis();
        if(requestTask != null)
            return requestTask.getBody();
        else
            return buildBody();
    }

    public byte[] buildBody() throws Exception
    {
        return null;
    }

    public final byte[] getRecordBytes(int i)
    {
        // store.get(i) must return a record for every key asked; the array is returned as stored,
        // not copied.
        if(store.get(i).data == null)
            return null;
        else
            return store.get(i).data;
    }

    public final String getRecordString(int i)
    {
        if(store.get(i).data == null)
            return null;
        else
            return new String(store.get(i).data);
    }

    public static int decodeInt(byte bytes[], int offset, int count) throws Exception
    {
        int value = 0;
        // Little-endian: each byte is rebuilt from its high and low nibbles at bits n*8+4 and n*8,
        // which equals (byte & 0xff) << n*8. Bytes 34 12 with count 2 give 0x1234 = 4660; with
        // count 4, a top byte of 0x80 or more sets the sign bit, which is how negative error codes
        // arrive.
        for(int n = 0; n < count; n++)
            value += ((bytes[n + offset] >> 4 &0xf) << n * 8 + 4) + ((bytes[n + offset] &0xf) << n * 8);

        return value;
    }

    public static String decodeString(byte bytes[], int offset, int length, boolean wide)
        throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        int charCount = length;
        // Wide text is UTF-16 little-endian at two bytes per char, so an odd trailing byte is
        // ignored: 41 00 42 00 with length 4 gives "AB".
        if(wide)
            charCount = length / 2;
        for(int pos = 0, n = 0; n < charCount; n++)
        {
            char c;
            if(wide)
            {
                int low = bytes[pos + offset];
                pos++;
                c = (char)(bytes[pos + offset] << 8 | low &0xff);
                pos++;
            } else
            {
                c = (char)bytes[n + offset];
            }
            // A NUL char ends the string early, so zero-padded fixed-width fields decode to their
            // text alone.
            if(c == 0)
                break;
            buffer.append(c);
        }

        String s = buffer.toString();
        return s;
    }

    // 将4字节浮点数转换为整数
    public static long decodeCompact(byte bytes[], int i) throws Exception
    {
        // Reads the four bytes, lowest first, as unsigned values 0 to 255 of an IEEE 754
        // single-precision float.
        long b0 = bytes[i] < 0 ? 256 + bytes[i] : bytes[i];
        long b1 = bytes[i + 1] < 0 ? 256 + bytes[i + 1] : bytes[i + 1];
        long b2 = bytes[i + 2] < 0 ? 256 + bytes[i + 2] : bytes[i + 2];
        long b3 = bytes[i + 3] < 0 ? 256 + bytes[i + 3] : bytes[i + 3];
        long result = 0L;
        // The exponent's eight bits span b3 and b2's top bit, less the bias 127, and mantissa
        // swaps that top bit for the implicit leading 1. For 100.0f, bytes 00 00 C8 42 give
        // exponent 66*2 + 1 - 127 = 6 and mantissa 0xC8 = 200.
        long exponent = ((b3 << 1) + (b2 >> 7)) - 127L;
        long mantissa = b2 | 128L;
        // Below 1, zero among them, the whole part is 0 (a shift of 64 or more would wrap).
        if(exponent < 0L)
            return 0L;
        // Each branch shifts the significand so the binary point lands at bit 0, dropping the
        // fraction: exponent 6 gives 200 >> 1 = 100. For 300.0f (00 00 96 43) the exponent is 8,
        // giving (0 >> 7) + (150 << 1) = 300; larger exponents also bring in b1, then b0.
        if(exponent <= 7L)
            result = mantissa >> (int)(7L - exponent);
        else
        if(exponent > 7L && exponent <= 15L)
            result = (b1 >> (int)(15L - exponent)) + (mantissa << (int)(exponent - 7L));
        else
        if(exponent > 15L && exponent <= 23L)
            result = (b0 >> (int)(23L - exponent)) + (b1 << (int)(exponent - 15L)) + (mantissa << (int)(exponent - 7L));
        else
        if(exponent > 23L)
            result = (b0 << (int)(exponent - 23L)) + (b1 << (int)(exponent - 15L)) + (mantissa << (int)(exponent - 7L));
        return result;
    }

    public final boolean validateResponse()
        throws Exception
    {
        StockAlertPage.t2 = System.currentTimeMillis();
        lastError = null;

        try
        {
            // signature must already hold the reply; the finally clears it even when parse fails
            // or throws, so a second call needs fresh bytes.
            if(!store.parse(signature))
                return false;
        }
        finally
        {
            signature = null;
        }

        // The reply must carry records 8 and 11, since decodeInt throws on a null array. A serial
        // that doesn't match this message's leaves lastError set to the check-failure text.
        if(decodeInt(getRecordBytes(8), 0, 4) != serial)
        {
            lastError = "校验错误！";
            return false;
        }
        // For a strict message, any newer message created since makes nextSerial exceed this
        // serial, and the reply is dropped without an error text.
        if(strict && serial < nextSerial)
        {
            return false;
        }
        String s;
        // The static cookie is replaced only when the reply carries one; encodeRequest sends it
        // with every later request.
        if((s = getRecordString(7)) != null)
            cookie = s;

        int errorCode;
        if((errorCode = decodeInt(getRecordBytes(11), 0, 4)) < 0)
        {
            // Code -206010 is not treated as a failure: the message's type becomes 32 and
            // processing goes on as for success.
            if(errorCode != -206010)
            {
                if(errorCode == -19992)
                {
                    // The page the login returns to (StockAlertPage.handleDealResult, -52/-50).
                    if(StockAlertPage.savedRecord == null)
                        StockAlertPage.savedRecord = StockAlertPage.record;
                    App.isSavePW = false;
                    // Saving the cleared password flag may fail; the error is only printed, so the
                    // error text is still read and false returned.
                    try
                    {
                        AppConfig.getInstance();
                        AppConfig.saveCredentials();
                    }
                    catch(Exception exception)
                    {
                        System.out.println(new StringBuffer().append("Req:dealInputStream\r\n").append(exception.getMessage()).toString());
                    }
                }
                // Every other negative code ends here with false, with its text, when present,
                // left in lastError.
                response = getRecordBytes(12);
                if(response != null)
                    lastError = decodeString(response, 0, response.length, true);
                return false;
            }
            type = 32;
        } else
        if(type == 41)
            App.GetIns().SelfStock = null;
        response = getRecordBytes(12);
        if(response != null)
            lastError = decodeString(response, 0, response.length, true);
        response = getRecordBytes(48);
        if(response != null)
            responseText = decodeString(response, 0, response.length, true);
        // The attached task's parseResponse takes precedence over checkResult, matching how
        // getRequestBytes chooses the body.
        if(requestTask != null)
            return requestTask.parseResponse();
        else
            return checkResult();
    }

    public boolean checkResult() throws Exception
    {
        return true;
    }

    public static byte[] encodeUtf(String s)
    {
        if(s == null)
            return null;
        try
        {
            // writeUTF writes a two-byte length and then modified UTF-8; the copy drops the
            // length, so "ab" yields 61 62. Text whose encoding exceeds 65535 bytes makes writeUTF
            // throw and the method return null.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeUTF(s);
            byte encoded[];
            byte result[] = new byte[(encoded = byteStream.toByteArray()).length - 2];
            System.arraycopy(encoded, 2, result, 0, result.length);
            dataStream.close();
            byteStream.close();
            return result;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public static byte[] encodeFixed(String s, int size)
    {
        if(s == null)
            return null;
        // Cuts or zero-pads to exactly size bytes: ("abc", 5) gives 61 62 63 00 00, and ("abcdef",
        // 3) gives 61 62 63.
        byte result[] = new byte[size];
        byte raw[];
        raw = s.getBytes();
        int count = Math.min(size, raw.length);
        System.arraycopy(raw, 0, result, 0, count);
        for(int k = count; k < size; k++)
            result[k] = 0;

        return result;
    }

    public static byte[] intToBytes(int value, int size)
    {
        byte result[] = new byte[size];
        // Writes the lowest byte first, the inverse of decodeInt: (0x1234, 2) gives 34 12, and
        // size 1 keeps only the low byte.
        for(int k = 0; k < size; k++)
            result[k] = (byte)(value >> 8 * k &0xff);

        return result;
    }

    public static String decodeTime(byte bytes[], int i)
        throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        byte hour = bytes[i];
        byte minute = bytes[i + 1];
        // Each byte must be 0 to 99 to give two digits: hour 9 and minute 5 give "09:05".
        buffer.append((char)(hour / 10 + 48));
        buffer.append((char)(hour % 10 + 48));
        buffer.append(':');
        buffer.append((char)(minute / 10 + 48));
        buffer.append((char)(minute % 10 + 48));
        return buffer.toString();
    }

    public static int decodeShort(byte bytes[], int i)
        throws Exception
    {
        // Reads two signed bytes as hundreds and units: 9 and 30 give 930.
        return bytes[i] * 100 + bytes[i + 1];
    }

    public final void setRequestTask(RequestTask task, SessionCallback callback)
    {
        requestTask = task;
        // Binding tells the task which message it serves; passing null returns to buildBody and
        // checkResult.
        if(requestTask != null)
            requestTask.onMessage(this);
    }

    public final byte[] getPayloadBlock()
    {
        return store.get(14).data;
    }

    // 解析以'|'分隔的表格文本，首行为表头，每行最多读取一组列
    public final void parseTable(String s, int i)
    {
        int row = 0;
        if(s == null)
            return;
        int col = 0;
        int columns = 0;
        // The first line is the header: its '|'-ended cells, up to 30, fix the column count and
        // are copied into rows[0]. i must cover the header plus every data row, and the header
        // line needs a line break before any data cell.
        boolean headerParsed = false;
        boolean rowOpen = true;
        String header[] = new String[30];
        StringBuffer buffer = new StringBuffer();
        for(int pos = 0; pos < s.length(); pos++)
        {
            char c;
            if((c = s.charAt(pos)) == '\n' || c == '\r')
            {
                // rows is allocated only here, on the first line break; later breaks reopen a row
                // from column 0.
                if(!headerParsed)
                {
                    columns = col;
                    headerParsed = true;
                    rows = new String[i][columns];
                    System.arraycopy(header, 0, rows[0], 0, columns);
                    col = 0;
                    row++;
                } else
                {
                    rowOpen = true;
                    col = 0;
                }
                continue;
            }
            if(c == '|' && rowOpen)
            {
                if(headerParsed)
                {
                    rows[row][col] = buffer.toString();
                    // Once a row has all its columns, the rest of that line is skipped until the
                    // next break. For example, "A|B|\n1|2|3|\n" with i = 2 gives rows[0] = {A, B}
                    // and rows[1] = {1, 2}, and 3 is ignored.
                    if(col == columns - 1)
                    {
                        row++;
                        rowOpen = false;
                    }
                    col = (col + 1) % columns;
                } else
                {
                    header[col] = buffer.toString();
                    col++;
                }
                buffer.delete(0, buffer.length());
                continue;
            }
            if(rowOpen)
                buffer.append(c);
        }

    }

    public static String[] splitFields(String s, int i)
    {
        String parts[] = new String[i];
        int start = 0;
        int n = 0;
        // Each part ends at a '|', so text after the last one is dropped and missing parts stay
        // null: ("a|b|c", 3) gives {"a", "b", null}.
        for(int sep = s.indexOf('|', 0); sep >= 0 && n < i; sep = s.indexOf('|', start))
        {
            parts[n] = s.substring(start, sep);
            n++;
            start = sep + 1;
        }

        return parts;
    }

    public static int countChar(String s, int i)
    {
        int j = 0;
        int k = s.indexOf(i, j);
        // Counts every occurrence of char code i: "a|b|" with '|' gives 2.
        for(j = 0; k >= 0; k = s.indexOf(i, ++k))
            j++;

        return j;
    }

    public static int readRecord(byte bytes[], int i, RecordTable table)
        throws Exception
    {
        // The value table.read returns becomes the new cursor, so successive calls read
        // consecutive records from one array.
        table.cursor = table.read(bytes, table.cursor, i);
        return table.recordLength;
    }

    public RecordTable store;
    public String shopName;
    public String city;
    public String[] names;
    public String brand;
    public String region;
    public int retries;
    public int pageSize;
    public int state;
    public int total;
    public String spec;
    public int rank;
    public String detail;
    public int serial;
    public String extra;
    public String[] labels;
    public static int statusA;
    public int length;
    public long quoteValues[];
    public Vector entries;
    public String sku;
    public int level;
    public int orderCount;
    public String email;
    public String commFlag;
    public String caption;
    public int offset;
    public String remark;
    public String dateText;
    public int weight;
    public PriceFormatter items[];
    public static byte mode;
    public RequestTask requestTask;
    public int tier;
    public String[][] rows;
    /**
     * Shared by all messages; each typed construction raises it and takes the new value as its
     * serial.
     */
    public static int nextSerial = 1;
    public static int maxRetries = 8;
    public static int chunkSize = 8;
    public byte type;
    public String nickname;
    public String comment;
    public static String deviceId = "";
    public static String lastError = "";
    public static byte flagByte;
    public String avatarUrl;
    public MessageListener listener;
    public int pageNo;
    public String discount;
    public SettingEntry sink;
    public int flags;
    public static String sessionKey;
    public int quantity;
    public String price;
    public int entryCount;
    public String options[];
    public static int statusB;
    public String category;
    public static byte response[];
    public boolean strict;

    public String responseText;

    public static String cookie = "";
    public static int revision = 1;

    public String code;

    public String message;

    public int depth;
    public String account;
    public String currency;
    public String province;

    public int height;
    public int width;
    public String phone;
    public String unit;
    public static int counter = 0;

    public String[][] grid;
    public String token = "";
    public String title = "";
    public String summary = "";
    /**
     * Raw reply bytes for validateResponse, which clears them after parsing.
     */
    public byte signature[];

    public int stock;
    public static int statusC;
    public static int statusD;
    public static int statusE;
    public static int statusF;
    public String[] choices;
    public int ids[];
    public static int[] codes;
    public int count;
    public int amount;
    public byte[] rawData;
    public byte[] payload;
    public int[][] values;

    public static int idCounter = 1;
    /** A background request: no progress or error is reported to the listener. */
    public boolean silent;
    /** Request type 41: 0 add or move, 1 delete. */
    public int requestType;
    /** Request type 41: the position a moved stock goes to. */
    public int position;
    /** The chart: its point count and its area in pixels (top and bottom below the header). */
    public static int pointCount;
    public static int chartLeft;
    public static int chartRight;
    public static int chartTop;
    public static int chartBottom;
    /** Text list paging: the first item requested and the step of one page. */
    public static int pageStart = 1;
    public static int pageStep;

    /** Reply fields: the stock code, the finance text, a notice, the table's page total, the account list. */
    public String version;
    public String financeText;
    public String notice;
    public int pageTotal;
    public Vector entryList;
    /** The ids of the listed items (info pages, brokers, branches). */
    public String[] infoIds;
    /** The stock's name in the latest price reply (type 99). */
    public static String stockName;
    /** How many chart points carry data. */
    public static int chartDataCount;
}
