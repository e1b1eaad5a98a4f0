package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

/** Back after a reply, with the ticker not shown (实时播报 off). */
public class TickerBackTest {

    @Test
    public void backLeavesARefreshingQuotePageOnTheFirstPress() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        AppConfig settings = AppConfig.getInstance();
        settings.autoLogin = true; // 定时刷新, every 3 seconds
        settings.refreshInterval = 3;
        settings.soundEnabled = false;

        App.GetIns().SetRequest(0);
        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        int sent = RequestSender.bytesSent;
        for (int i = 0; i < 70 && RequestSender.bytesSent == sent; i++) {
            Thread.sleep(100); // the refresh goes 3 seconds after the reply, which may come after settle
        }
        Emulator.settle();
        assertTrue("the quote is asked for again", RequestSender.bytesSent > sent);

        page.keyPressed(35);
        assertEquals(0, RequestCodes.record.count);
    }
}
