/*
 * Checks the traffic count that AppConfig stores across restarts. Bytes sent while opening trading
 * are saved on exit (back twice, then OK). After relaunch they are read both through loadFlow and
 * on statistics page 59 of menu 104. Clearing sets index 2 of the long array to 0 and stores a
 * non-empty start string, and a later exit adds only the bytes sent since then. recordFlow(0, 3)
 * leaves both the start string and the counts as they were.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

public class TrafficTest {

    @Test
    public void trafficIsCountedAtExitAndReset() throws Exception {
        Emulator.startOnStandIn();
        Emulator.openTrading();
        int sent = RequestSender.bytesSent;
        assertTrue(sent > 0);
        RequestCodes.canvas.keyPressed(35);
        RequestCodes.canvas.keyPressed(35); // back on the home page: exit?
        RequestCodes.canvas.keyPressed(42);

        // The count read after the relaunch must come from what the exit stored.
        App app = Emulator.relaunch();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(104);
        for (int i = 0; i < 10; i++) {
            page.keyPressed(-2); // 11. 流量统计
        }
        page.keyPressed(42);
        assertEquals(59, RequestCodes.record.count);
        Thread.sleep(300);
        // Element 1 of loadFlow is a long array, and its index 0 must equal exactly the bytes sent
        // before the exit.
        assertEquals(sent, ((long[]) AppConfig.loadFlow().elementAt(1))[0]);
        assertTrue("shown on the page", RequestCodes.record.lines.toString().indexOf(sent + " B") > 0);

        page.keyPressed(35);
        page.keyPressed(-2); // 12. 流量清零, after a confirm
        page.keyPressed(42);
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(42);
        assertEquals(0, ((long[]) AppConfig.loadFlow().elementAt(1))[2]);
        assertTrue("counted from today on", AppConfig.loadFlow().elementAt(0).toString().length() > 0);

        // The exit adds only what went after the reset.
        int before = RequestSender.bytesSent;
        app.SetRequest(0);
        Emulator.openTrading();
        sent = RequestSender.bytesSent - before;
        RequestCodes.canvas.keyPressed(35);
        RequestCodes.canvas.keyPressed(35);
        RequestCodes.canvas.keyPressed(42);
        Emulator.relaunch();
        assertEquals(sent, ((long[]) AppConfig.loadFlow().elementAt(1))[0]);

        // A rewrite (type 3) keeps the counts and the month they start in.
        Vector flow = AppConfig.loadFlow();
        AppConfig.recordFlow(0, 3);
        assertEquals(flow.elementAt(0), AppConfig.loadFlow().elementAt(0));
        assertEquals(((long[]) flow.elementAt(1))[2], ((long[]) AppConfig.loadFlow().elementAt(1))[2]);
    }
}
