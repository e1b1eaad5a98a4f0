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
        Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        Emulator.standIn(2);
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

    @Test
    public void rightShowsTheSecondPageOfADirectoryTable() throws Exception {
        openFunds();
        assertEquals("上证基金", RequestCodes.record.title);
        assertEquals(20, RequestCodes.record.kind);
        assertEquals(RequestCodes.rowsPerPage, RequestCodes.record.tableText.length);
        RequestCodes.canvas.keyPressed(-4);
        Emulator.settle();
        assertEquals(RequestCodes.rowsPerPage, RequestCodes.record.version);
        assertEquals("黄金ETF", RequestCodes.record.tableText[1][0]);
        assertEquals("518880", RequestCodes.record.tableText[1][5]);
    }

    @Test
    public void pagingStopsAtTheEndsAndDownPastTheLastRowTurnsThePage() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        openFunds();
        page.keyPressed(-3); // left on the first page: it stays
        Emulator.settle();
        assertEquals(1, RequestCodes.record.version);
        int rows = RequestCodes.rowsPerPage - 1;
        for (int i = 0; i < rows; i++) {
            page.keyPressed(-2); // down past the last row of the page
        }
        Emulator.settle();
        assertEquals(1 + rows, RequestCodes.record.version);
        assertEquals(20 - rows + 1, RequestCodes.record.tableText.length); // the rest, and the header line
        page.keyPressed(-4); // right on the last page: it stays
        Emulator.settle();
        assertEquals(1 + rows, RequestCodes.record.version);
        page.keyPressed(-3);
        Emulator.settle();
        assertEquals(1, RequestCodes.record.version);
        assertEquals("上证50ETF", RequestCodes.record.tableText[1][0]);
    }
}
