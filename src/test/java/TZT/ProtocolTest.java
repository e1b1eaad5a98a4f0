/*
 * Checks the protocol layer directly. A RecordTable is built, framed and parsed again, and a
 * truncated frame is refused. decodeCompact is checked on a fixed value and on zero, and a reply
 * that carries another message's serial is refused. A login request reaches the StandIn both in
 * the mode opened with 1 (HTTP) and in the mode opened with 2 (TCP). startApp runs once before
 * every test: it starts the emulator and presses 42 on the canvas.
 */
package TZT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ProtocolMessage;
import unnamed.RecordTable;
import unnamed.RequestCodes;

public class ProtocolTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.start();
        RequestCodes.canvas.keyPressed(42);
    }

    @Test
    public void recordTableRoundTripAndMalformedTables() throws Exception {
        RecordTable table = new RecordTable();
        table.addField(new byte[] { 5 }, 0, true);
        table.addField("13800000000".getBytes(), 5, false);
        table.finish();
        byte[] body = table.toByteArray();
        // The table is parsed from a frame whose first six bytes come before the body, so the body
        // is copied in at offset 6 and the leading bytes stay zero.
        byte[] frame = new byte[6 + body.length];
        System.arraycopy(body, 0, frame, 6, body.length);

        RecordTable read = new RecordTable();
        assertTrue(read.parse(frame));
        assertArrayEquals(new byte[] { 5 }, read.get(0).data);
        assertEquals("13800000000", new String(read.get(5).data));
        // Field 62 was never added, yet get still returns an entry; only its data is null.
        assertNull(read.get(62).data);

        byte[] cut = new byte[frame.length - 1];
        System.arraycopy(frame, 0, cut, 0, cut.length);
        // One byte short, parse returns false; the next assert shows it emptied the table from the
        // earlier successful parse before it failed.
        assertFalse(read.parse(cut));
        assertNull("parse clears the table first", read.get(5).data);
    }

    @Test
    public void aCompactFloatOfZeroIsZero() throws Exception {
        // Read little-endian, these four bytes form the IEEE float 100.0, and decodeCompact yields
        // 100; four zero bytes yield 0.
        assertEquals(100, ProtocolMessage.decodeCompact(new byte[] { 0, 0, (byte) 0xC8, 0x42 }, 0));
        assertEquals(0, ProtocolMessage.decodeCompact(new byte[4], 0));
    }

    @Test
    public void aReplyToAnotherSerialIsRefused() throws Exception {
        ProtocolMessage request = new ProtocolMessage((byte) -52, 0, RequestCodes.canvas);
        request.encodeRequest(request.type);
        ProtocolMessage other = new ProtocolMessage((byte) -52, 0, RequestCodes.canvas);
        // The reply is forged inside the request itself: field 8 holds the serial of the second
        // message, and field 11 holds 0, so the serials differ.
        request.store.addField(ProtocolMessage.intToBytes(other.serial, 4), 8, false);
        request.store.addField(ProtocolMessage.intToBytes(0, 4), 11, false);
        byte[] body = request.store.toByteArray();
        // signature gets the same six-byte offset framing as the parse test above;
        // validateResponse then reads it as the reply.
        request.signature = new byte[6 + body.length];
        System.arraycopy(body, 0, request.signature, 6, body.length);

        assertFalse(request.validateResponse());
        assertEquals("校验错误！", ProtocolMessage.lastError);
    }

    @Test
    public void requestsReachTheStandInInBothModes() throws Exception {
        StandIn http = Emulator.standIn(1);
        AppConfig.password = "123456";
        RequestCodes.savedRecord = RequestCodes.record;
        App.GetIns().SetRequest(546);
        Emulator.settle();
        assertTrue("HTTP login accepted: " + ProtocolMessage.lastError, App.isPWChecked);
        http.close();

        StandIn tcp = Emulator.standIn(2);
        // isSavePW is set first so the refusal can be seen to clear it; 000000 is a password this
        // StandIn rejects.
        App.isSavePW = true;
        AppConfig.password = "000000";
        App.GetIns().SetRequest(546);
        Emulator.settle();
        assertEquals("通讯密码错误，请重新登录", ProtocolMessage.lastError);
        assertFalse("a rejected password is forgotten", App.isSavePW);
        tcp.close();
    }
}
