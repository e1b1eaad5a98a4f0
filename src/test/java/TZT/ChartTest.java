/*
 * Drives the chart screens with key codes and hot keys and checks what RequestCodes exposes: the
 * intraday chart (count 4) and its cursor, the K-line (count 209) by period and indicator with
 * zoom and paging, and the forms for a past day, a custom period and custom moving averages. The
 * app starts once for the class, so each test opens its own screen through SetRequest and hotKey
 * rather than rely on where another test left it. Dates come from today's calendar, and weekdays
 * measures how many weekdays apart two rows are, which shows the period the rows stand for.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class ChartTest {

    /**
     * Runs once before all three tests, which then share one running app and its static state.
     */
    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.startOnStandIn();
    }

    @Test
    public void theIntradayChartOfTheStockAskedReadsTheRowUnderItsCursor() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        hotKey("600036");
        hotKey("4"); // 分时
        assertEquals(4, RequestCodes.record.count);
        assertEquals("招商银行", RequestCodes.record.title);
        assertEquals(RequestCodes.screenWidth, RequestCodes.images[0].getWidth());
        assertEquals(242, RequestCodes.record.dataTable.length); // a header and 241 minutes
        assertEquals("34.79", RequestCodes.record.dataTable[241][1]); // the last price

        // Two -4 presses put the cursor on the first minute: chartIndex is then 0, so data row
        // chartIndex + 1 reads 0931, and dragX sits one 241st of the plot width right of chartLeft
        // (chartLeft 10 and chartRight 251 give 11).
        page.keyPressed(-4); // the cursor on the first minute
        page.keyPressed(-4);
        assertTrue(RequestCodes.cursorShown);
        assertEquals("0931", RequestCodes.record.dataTable[RequestCodes.chartIndex + 1][0]);
        assertEquals(ProtocolMessage.chartLeft + (ProtocolMessage.chartRight - ProtocolMessage.chartLeft) / 241, RequestCodes.dragX);
        // With chartIndex already 0, two -3 presses leave it at 0, so the cursor stops at the
        // first minute.
        page.keyPressed(-3);
        page.keyPressed(-3);
        assertEquals(0, RequestCodes.chartIndex);

        hotKey("03"); // 上证指数's
        assertEquals(4, RequestCodes.record.count);
        assertEquals("上证指数", RequestCodes.record.title);
    }

    @Test
    public void theKLineOfAPeriodAndAnIndicatorZoomsAndPages() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        hotKey("600000");
        kLine(5, 2); // 周线, 相对强弱指标
        assertEquals(209, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertEquals("RSI6", RequestCodes.record.dataTable[0][11]);
        assertEquals(41, RequestCodes.record.dataTable.length); // zoom 3: 40 weeks
        // Adjacent weekly rows are five weekdays apart, for example one Friday to the next.
        assertEquals(5, weekdays(RequestCodes.record.dataTable[39][2], RequestCodes.record.dataTable[40][2]));
        String latest = RequestCodes.record.dataTable[40][2];

        page.keyPressed(-1); // zoom in: 30 weeks
        Emulator.settle();
        assertEquals(31, RequestCodes.record.dataTable.length);
        // The newest week is still the last row after zooming in, so zoom keeps the right edge and
        // drops older weeks.
        assertEquals(latest, RequestCodes.record.dataTable[30][2]);
        String first = RequestCodes.record.dataTable[1][2];

        // The cursor from the latest week to before the first (31 presses, more if a timed
        // refresh put it back meanwhile): the page before.
        for (int i = 0; i < 62 && RequestCodes.chartPage != 2; i++) {
            page.keyPressed(-3);
        }
        Emulator.settle();
        // Page 2 ends with the week before the old first row, five weekdays earlier.
        assertEquals(2, RequestCodes.chartPage);
        assertEquals(5, weekdays(RequestCodes.record.dataTable[30][2], first));
    }

    @Test
    public void pastDaysCustomPeriodsAndMovingAveragesReachTheRequests() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        // 历史分时 of the day under the cursor of the day K-line: 行情菜单 (110), 15. on form 611.
        hotKey("600000");
        kLine(0, 0);
        page.keyPressed(-3);
        String day = RequestCodes.record.dataTable[RequestCodes.record.dataTable.length - 1][2];
        page.keyPressed(42);
        assertEquals(110, RequestCodes.record.count);
        // Here padding is read as the selected row of the 行情菜单. The loop steps down or up until it
        // is 14, the fifteenth entry, and the cap of 20 presses turns a menu that never gets there
        // into a failed assertion rather than an endless loop.
        for (int i = 0; i < 20 && RequestCodes.record.padding != 14; i++) {
            page.keyPressed(RequestCodes.record.padding < 14 ? -2 : -1);
        }
        page.keyPressed(42);
        assertEquals(611, RequestCodes.record.count);
        // Form 611 arrives already holding the day taken from the last K-line row.
        assertEquals(day, RequestCodes.record.label);
        Thread.sleep(400);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(4, RequestCodes.record.count);
        assertEquals(day, RequestCodes.record.dataTable[0][0]);

        // A typed day up to 100 days back; one further back or still to come is refused.
        pastDay(74);
        assertEquals(4, RequestCodes.record.count);
        assertEquals(date(74), RequestCodes.record.dataTable[0][0]);
        // 110 days back is past the 100-day limit, so the form stays open (611) with a message
        // enabled, and 42 closes the message before the next try.
        pastDay(110);
        assertEquals(611, RequestCodes.record.count);
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(42);
        // A negative count gives a day three days from now, which is refused the same way.
        pastDay(-3);
        assertEquals(611, RequestCodes.record.count);
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(42);

        // 自定义K线 (433): a period of 3 days follows the seven of 周期类型.
        App.GetIns().SetRequest(433);
        Emulator.type("3");
        page.keyPressed(42);
        kLine(7, 0);
        assertEquals("3日线", RequestCodes.dynamicLabels[7]);
        assertEquals(3, weekdays(RequestCodes.record.dataTable[39][2], RequestCodes.record.dataTable[40][2]));

        // 自定义均线 (451): the second left empty keeps 10.
        App.GetIns().SetRequest(451);
        // 7 goes in the first field, two -2 presses pass the second without typing so it stays 10,
        // and 30 goes in the third; the day K-line from hot key 05 then shows the three in header
        // columns 8 to 10.
        Emulator.type("7");
        page.keyPressed(-2);
        page.keyPressed(-2);
        Emulator.type("30");
        page.keyPressed(42);
        hotKey("05");
        assertEquals(209, RequestCodes.record.count);
        assertEquals("MA7", RequestCodes.record.dataTable[0][8]);
        assertEquals("MA10", RequestCodes.record.dataTable[0][9]);
        assertEquals("MA30", RequestCodes.record.dataTable[0][10]);
    }

    /**
     * Opens request 0, types the keys, confirms with 42 and settles, so the reply is in record
     * before the caller asserts.
     */
    private static void hotKey(String keys) throws Exception {
        App.GetIns().SetRequest(0);
        Emulator.type(keys);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    /** 周期类型 (5), then 技术指标 (203): the K-line of that period and indicator. */
    private static void kLine(int period, int indicator) throws Exception {
        // Each -2 press moves one row down, so period and indicator are zero-based rows of 周期类型
        // and 技术指标.
        App.GetIns().SetRequest(5);
        for (int i = 0; i < period; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        for (int i = 0; i < indicator; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    /** Form 611 with the day daysBack days before today. */
    private static void pastDay(int daysBack) throws Exception {
        App.GetIns().SetRequest(611);
        Thread.sleep(400);
        // Presses -3 until the prefilled label is empty, so the typed date does not join earlier
        // text.
        while (RequestCodes.record.label.length() > 0) {
            RequestCodes.canvas.keyPressed(-3);
        }
        Emulator.type(date(daysBack));
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    /**
     * Today minus daysBack, as yyyyMMdd; a negative daysBack gives a future day.
     */
    private static String date(int daysBack) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /** How many weekdays follow from (yyyymmdd) up to and with to. */
    private static int weekdays(String from, String to) throws Exception {
        // Steps a day at a time from the day after from until the formatted date reaches to, and
        // counts only Monday to Friday. The comparison holds because yyyyMMdd strings sort like
        // dates. Friday to the next Friday counts 5, since the weekend adds nothing, and a to not
        // after from gives 0.
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyyMMdd").parse(from));
        int count = 0;
        while (new SimpleDateFormat("yyyyMMdd").format(day.getTime()).compareTo(to) < 0) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            count += weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? 0 : 1;
        }
        return count;
    }
}
