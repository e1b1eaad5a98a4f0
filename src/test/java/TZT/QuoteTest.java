/*
 * Exercises the quote page reached from request 0 against the StandIn, started once by startApp.
 * Covered here: a typed code, an unknown code during the timed refresh, a switch by name through
 * form 407, and pinyin initials matching one or several stocks. Also covered: an index picked from
 * the overview (201), and a ranking opened by hot key or by the market menu 7. Every test types
 * into the shared canvas and waits on Emulator.settle before reading RequestCodes.record: its
 * count, title and tableText.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;
import unnamed.UpdateTask;

public class QuoteTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.startOnStandIn();
    }

    @Test
    public void aTypedCodeShowsItsQuoteAnUnknownOneSaysSoAndItsCompanyTextItsName() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(0);

        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        // Count 3 is the quote page; tableText row 0 holds the labels and row 1 the values, so
        // column 17 pairs 卖五 with 10.46.
        assertEquals(3, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertEquals("10.41", RequestCodes.record.tableText[1][1]);
        assertEquals("+0.18", RequestCodes.record.tableText[1][2]);
        assertEquals("+1.75%", RequestCodes.record.tableText[1][3]);
        assertEquals("卖五", RequestCodes.record.tableText[0][17]);
        assertEquals("10.46", RequestCodes.record.tableText[1][17]);

        // An unknown code while the page refreshes (UpdateTask 0 is its timed refresh): the
        // message, and the stock before at every refresh after it.
        Emulator.type("999999");
        page.keyPressed(42);
        // Running UpdateTask 0 on the test thread performs one timed refresh at once, without
        // waiting for the timer.
        new UpdateTask(page, 0, 0).run();
        Emulator.settle();
        // enabled is true while the message is shown; after 42 closes it, the next refresh clears
        // it and shows 浦发银行 again.
        assertTrue(RequestCodes.record.enabled);
        assertEquals("没有找到该股票", RequestCodes.record.dialog.elementAt(0));
        page.keyPressed(42);
        new UpdateTask(page, 0, 0).run();
        Emulator.settle();
        assertFalse(RequestCodes.record.enabled);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertEquals("10.41", RequestCodes.record.tableText[1][1]);

        App app = App.GetIns();
        app.SetRequest(407); // 切换股票, by name
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((TextField) form.get(0)).setString("万科A");
        Thread.sleep(800);
        // ComOk on form 407 with the name 万科A replaces the current stock, so the quote shows 7.36.
        app.commandAction(app.ComOk, form);
        Emulator.settle();
        assertEquals("万科A", RequestCodes.record.title);
        assertEquals("7.36", RequestCodes.record.tableText[1][1]);

        // 个股资料 (hot key 10), then pinyin initials typed on it: that stock's text and name.
        Emulator.type("10");
        page.keyPressed(42);
        Emulator.settle();
        Emulator.type("ZSYH");
        page.keyPressed(42);
        Emulator.settle();
        // Count 11 is the company page; typing ZSYH there switches it to 招商银行 and its text.
        assertEquals(11, RequestCodes.record.count);
        assertEquals("招商银行", RequestCodes.record.title);
        assertTrue(((String) RequestCodes.record.lines.elementAt(0)).startsWith("招商银行股份有限公司"));
    }

    @Test
    public void pinyinInitialsMatchingSeveralStocksOfferAChoice() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(0);
        Emulator.type("SZ");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(9, RequestCodes.record.count);
        // SZ matches several stocks, so count 9 lists a choice and quotes holds the 7 matches; two
        // -2 presses then 42 pick the third.
        assertEquals(7, App.GetIns().quotes.length);
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42); // the third: 上证180
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        assertEquals("上证180", RequestCodes.record.title);
    }

    @Test
    public void anIndexOfTheOverviewShowsItsQuote() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(201); // 大盘分析
        // Eleven -2 presses move from the first item to the twelfth; 42 then opens record 250 and
        // a second 42 opens its quote.
        for (int i = 0; i < 11; i++) {
            page.keyPressed(-2); // 12. 沪深300
        }
        page.keyPressed(42);
        assertEquals(250, RequestCodes.record.count);
        page.keyPressed(42); // 最新行情
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        assertEquals("沪深300", RequestCodes.record.title);
        assertEquals("3667.80", RequestCodes.record.tableText[1][1]);
        // marketCode 16 is the value the quote carries for this Shanghai index.
        assertEquals("a Shanghai index", 16, RequestCodes.priceFormatter.marketCode);
    }

    @Test
    public void aRankingListsAMarketInTheChosenOrder() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(0);
        Emulator.type("61"); // hot key: 上证A股 by rise
        page.keyPressed(42);
        Emulator.settle();
        // Count 212 is the ranking table; in it, row 2 column 5 holds the stock code.
        assertEquals(212, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.tableText[1][0]);
        assertEquals("600036", RequestCodes.record.tableText[2][5]);

        App.GetIns().SetRequest(7); // 排名市场
        page.keyPressed(42); // 上证A股
        // Menu 7 leads to 204; one -2 then 42 picks 跌幅, so the same market is ranked by fall and
        // 招商银行 comes first.
        assertEquals(204, RequestCodes.record.count);
        page.keyPressed(-2);
        page.keyPressed(42); // 跌幅
        Emulator.settle();
        assertEquals(212, RequestCodes.record.count);
        assertEquals("招商银行", RequestCodes.record.tableText[1][0]);
        assertEquals("-0.93%", RequestCodes.record.tableText[1][3]);
    }
}
