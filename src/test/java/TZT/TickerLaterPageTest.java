package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

/** 实时播报 ticked after the first page: the quote pages opened afterwards show the ticker. */
public class TickerLaterPageTest {

    @Test
    public void aQuotePageOpenedLaterShowsTheTickerAndItsRefreshLeavesItRunning() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        AppConfig settings = AppConfig.getInstance();
        settings.soundEnabled = false;
        settings.autoLogin = true; // 定时刷新, every 3 seconds
        settings.refreshInterval = 3;

        App.GetIns().SetRequest(0);
        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        settings.soundEnabled = true; // 实时播报
        Emulator.type("600036");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("600036", RequestCodes.currentValue);
        assertTrue("the ticker is shown", RequestCodes.tickerOn);
        Thread.sleep(2000);
        int offset = RequestCodes.tickerOffset;
        int sent = RequestSender.bytesSent;
        for (int i = 0; i < 70 && RequestSender.bytesSent == sent; i++) {
            Thread.sleep(100); // the refresh goes every 3 seconds after the reply (one may just have gone)
        }
        Emulator.settle();
        assertTrue("the quote is asked for again", RequestSender.bytesSent > sent);
        assertTrue("the refresh does not restart the ticker", RequestCodes.tickerOffset > offset);
    }
}
