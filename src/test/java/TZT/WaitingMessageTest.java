/*
 * Drives the emulated client against a local socket that accepts the connection but stays silent,
 * so a quote request stays pending. The test checks that the screen draws the waiting text, that
 * another key is held back meanwhile, and that '#' cancels the request. It then checks that a
 * late, broken reply afterwards does not bring the record back.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;

public class WaitingMessageTest {

    @Test
    public void aQuoteHeldBackShowsTheWaitingMessageAndHashCancelsIt() throws Exception {
        Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        // A paused server: it takes the connection and never answers.
        ServerSocket paused = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppConfig.getInstance().serverAddress = "127.0.0.1";
        AppConfig.getInstance().serverPort = paused.getLocalPort();
        AppConfig.getInstance().priceBase = 2;

        Emulator.type("600000");
        RequestCodes.canvas.keyPressed(42);
        // The half-second sleeps give the client's request thread time to connect, or to react to
        // the late bytes and the close, before the asserts read its state.
        Thread.sleep(500);
        assertEquals(3, RequestCodes.record.count);
        assertTrue(RequestCodes.record.focusable);
        final StringBuffer drawn = new StringBuffer();
        RequestCodes.canvas.paint(new Graphics() { // what is written on the screen
            public void drawString(String text, int x, int y, int anchor) {
                drawn.append(text).append('|');
            }
            public void setColor(int rgb) {}
            public void setFont(Font font) {}
            public void drawLine(int x1, int y1, int x2, int y2) {}
            public void fillRect(int x, int y, int width, int height) {}
        });
        // The Graphics stub keeps only drawString calls, each text followed by '|', so the search
        // finds the waiting text among everything painted.
        assertTrue(drawn.toString(), drawn.indexOf("正在处理，请稍候……") >= 0);
        RequestCodes.canvas.keyPressed(-2); // held back while the request is under way
        assertTrue(RequestCodes.record.focusable);

        // Key code 35 is '#'; the asserts after it expect the cancel to take effect at once,
        // before the server has sent anything.
        RequestCodes.canvas.keyPressed(35);
        assertFalse(RequestCodes.record.focusable);
        assertEquals(0, RequestCodes.record.count);
        // accept is only called now, taking the connection the cancelled request opened.
        Socket late = paused.accept(); // the server answers late: a frame's header, then nothing
        late.getOutputStream().write(new byte[] { (byte) 0x87, 0x21, 9, 0, 0, 0 });
        Thread.sleep(500);
        late.close(); // the cancelled request's progress and failure are not reported
        paused.close();
        Thread.sleep(500);
        // Checked after both the partial frame and the close, so neither may revive the record.
        assertFalse(RequestCodes.record.focusable);
        assertFalse(RequestCodes.record.enabled);
    }
}
