/*
 * Checks the scrolling ticker and the timed refresh of a quote page. The first test switches both
 * on through form 403 (refresh on, interval 3, ticker on) and confirms with OK. It then opens
 * quote 600000 and polls RequestSender.bytesSent until a new request goes out, checking that
 * tickerOffset has moved meanwhile. The second test writes a one-line ticker into the private
 * field of StandIn by reflection. It then checks that the quote reply carries exactly that text
 * into tickerText.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

/** M9: the ticker of every reply and the timed refresh of a quote page, as form 403 sets them. */
public class TickerRefreshTest {

    @Test
    public void theTickerScrollsAndAQuotePageAsksAgainAfterItsInterval() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;

        App app = App.GetIns();
        app.SetRequest(403); // 行情参数
        // Waits before reading Emulator.current(), which must be the ConfigForm by then or the
        // cast fails.
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true); // 定时刷新
        ((TextField) form.get(1)).setString("3");
        ((ChoiceGroup) form.get(7)).setSelectedIndex(0, true); // 实时播报
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);
        // The interval typed as the text "3" comes back as the int 3 in AppConfig, which shows
        // that OK stored the form.
        assertEquals(3, AppConfig.getInstance().refreshInterval);

        app.SetRequest(0);
        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        assertTrue(RequestCodes.tickerText, RequestCodes.tickerText.startsWith("滚动播报：沪深两市"));
        int offset = RequestCodes.tickerOffset;
        // Polls in 100 ms steps up to 70 times, about 7 s, which covers a 3 s refresh even if the
        // reply comes late; the loop stops as soon as the byte count grows.
        int sent = RequestSender.bytesSent;
        for (int i = 0; i < 70 && RequestSender.bytesSent == sent; i++) {
            Thread.sleep(100); // the refresh goes 3 seconds after the reply, which may come after settle
        }
        // Read only after the wait, by which time the ticker has had time to scroll.
        assertTrue("the ticker moves", RequestCodes.tickerOffset != offset);
        assertTrue("the quote is asked for again", RequestSender.bytesSent > sent);
    }

    @Test
    public void aTickerOfOneLineComesWithTheQuote() throws Exception {
        Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        // Reflection reaches the private ticker field of StandIn, so the reply in this run carries
        // one short line.
        Field ticker = StandIn.class.getDeclaredField("ticker");
        ticker.setAccessible(true);
        ticker.set(Emulator.standIn(2), "滚动播报");

        Emulator.type("600000");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        assertEquals("滚动播报", RequestCodes.tickerText);
    }
}
