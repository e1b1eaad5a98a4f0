package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** M2: a directory table longer than a screen comes a page at a time. */
public class TablePagingTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.startOnStandIn();
    }

    /** A code or hot key typed on the keypad, then OK. */
    private static void hotKey(String keys) throws Exception {
        Emulator.type(keys);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    /** 行情分析 → 沪深股票 → 上证基金: twenty funds. */
    private static void openFunds() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(101);
        page.keyPressed(-2);
        page.keyPressed(42);
        Emulator.settle();
        for (int i = 0; i < 3; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
    }

    /** Right shows the columns past the screen beside the names, on this page and the next. */
    @Test
    public void rightShowsTheLastColumnsOfADirectoryTable() throws Exception {
        openFunds();
        assertEquals("上证基金", RequestCodes.record.title);
        assertEquals(20, RequestCodes.record.kind);
        assertEquals(RequestCodes.rowsPerPage, RequestCodes.record.tableText.length);
        assertEquals("名称|最新|涨跌|幅度|", shown());
        for (int i = 0; i < 4; i++) {
            RequestCodes.canvas.keyPressed(-4);
        }
        assertEquals("名称|总手|代码|", shown());
        for (int i = 0; i < RequestCodes.rowsPerPage - 1; i++) {
            RequestCodes.canvas.keyPressed(-2); // down past the last row: the second page
        }
        Emulator.settle();
        assertEquals(RequestCodes.rowsPerPage, RequestCodes.record.version);
        assertEquals("黄金ETF", RequestCodes.record.tableText[1][0]);
        assertEquals("518880", RequestCodes.record.tableText[1][5]);
        assertEquals("名称|总手|代码|", shown());
        RequestCodes.canvas.keyPressed(-3);
        assertEquals("名称|幅度|总手|", shown());
    }

    /** The headers drawn: the first column, then startCol to endCol. */
    private static String shown() {
        StringBuffer text = new StringBuffer(RequestCodes.record.tableText[0][0]).append('|');
        for (int col = RequestCodes.startCol; col < RequestCodes.endCol; col++) {
            text.append(RequestCodes.record.tableText[0][col]).append('|');
        }
        return text.toString();
    }

    /**
     * The paging rules: left and right turn no page, down past the last row turns it and up past
     * the first turns it back; the trade details (a column-major table: times, prices, hands) page
     * by a screen from the last deals back; a stock without finance data says so.
     */
    @Test
    public void pagingOffsetsAndTheColumnMajorTradeDetails() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        openFunds();
        page.keyPressed(-3); // left: no page before
        Emulator.settle();
        assertEquals(1, RequestCodes.record.version);
        int rows = RequestCodes.rowsPerPage - 1;
        for (int i = 0; i < rows; i++) {
            page.keyPressed(-2); // down past the last row of the page
        }
        Emulator.settle();
        assertEquals(1 + rows, RequestCodes.record.version);
        assertEquals(20 - rows + 1, RequestCodes.record.tableText.length); // the rest, and the header line
        page.keyPressed(-4); // right: no page after
        Emulator.settle();
        assertEquals(1 + rows, RequestCodes.record.version);
        page.keyPressed(-1); // up past the first row
        Emulator.settle();
        assertEquals(1, RequestCodes.record.version);
        assertEquals("上证50ETF", RequestCodes.record.tableText[1][0]);

        App.GetIns().SetRequest(0);
        hotKey("600000");
        hotKey("1"); // 成交明细
        String[][] first = RequestCodes.record.tableText;
        page.keyPressed(-4); // right: the last deals
        Emulator.settle();
        String[][] last = RequestCodes.record.tableText;
        assertEquals(RequestCodes.rowsPerPage, last[0].length);
        assertEquals("09:" + (60 - last[0].length), last[0][0]); // thirty deals a minute apart from 9:30
        assertEquals("09:59", last[0][last[0].length - 1]);
        assertEquals("10.41", last[1][last[0].length - 1]);
        page.keyPressed(-3); // left: a screen before them
        Emulator.settle();
        assertEquals("09:30", first[0][0]);
        assertEquals(first[0][first[0].length - 1], RequestCodes.record.tableText[0][first[0].length - 1]);

        hotKey("000002");
        hotKey("7"); // 财务数据
        assertEquals("万科A", RequestCodes.record.title);
        assertEquals("万科A：暂无财务数据", RequestCodes.record.lines.elementAt(0));
    }
}
