package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class QuoteTest {

    @Test
    public void aTypedCodeShowsItsQuoteAndAnUnknownOneSaysSo() throws Exception {
        Emulator.start();
        StockAlertPage page = RequestCodes.canvas;
        page.keyPressed(42);
        Emulator.standIn(2);

        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertEquals("10.41", RequestCodes.record.tableText[1][1]);
        assertEquals("+0.18", RequestCodes.record.tableText[1][2]);
        assertEquals("+1.75%", RequestCodes.record.tableText[1][3]);
        assertEquals("卖五", RequestCodes.record.tableText[0][17]);
        assertEquals("10.46", RequestCodes.record.tableText[1][17]);

        Emulator.type("999999");
        page.keyPressed(42);
        Emulator.settle();
        assertTrue(RequestCodes.record.enabled);
        assertEquals("没有找到该股票", RequestCodes.record.dialog.elementAt(0));
    }
}
