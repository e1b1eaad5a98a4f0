/*
 * Checks what the first launches show, read from the shared static RequestCodes.record after each
 * step. The first launch shows the 免责条款 message with record enabled, and key 42 closes it onto the
 * nine-item home menu. Launches two and three show the message again. From the fourth launch on,
 * RequestCodes.canvas opens straight on request 0 with no message.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class AppStartTest {

    @Test
    public void firstLaunchesShowTheDisclaimerThenTheHomeMenu() throws Exception {
        Emulator.start();
        StockAlertPage page = (StockAlertPage) Emulator.current();
        assertEquals(0, RequestCodes.record.count);
        assertTrue(RequestCodes.record.enabled);
        assertEquals("免责条款", RequestCodes.record.messageTitle);

        page.keyPressed(42);
        assertFalse(RequestCodes.record.enabled);
        assertEquals(AppConfig.titleText, RequestCodes.record.title);
        assertEquals(9, RequestCodes.record.menuItems.length);

        // The three relaunches run in a row, and relaunch must keep the launch count, since only
        // the fourth differs.
        Emulator.relaunch();
        assertTrue(RequestCodes.record.enabled);
        Emulator.relaunch();
        assertTrue(RequestCodes.record.enabled);
        Emulator.relaunch();
        assertSame(RequestCodes.canvas, Emulator.current());
        assertEquals(0, RequestCodes.record.count);
        assertFalse("no disclaimer from the fourth launch on", RequestCodes.record.enabled);
        assertEquals(9, RequestCodes.record.menuItems.length);
    }
}
