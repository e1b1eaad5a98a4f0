/*
 * Checks what back (35) restores, on pages that share one MIDlet started once for the class. Going
 * back to a directory table brings back its column widths, and the page draws without printing an
 * error before its reply arrives. Going back from an intraday chart to a K-line asks for the
 * K-line again, so the price data holds its points rather than the chart's.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class PageBackTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.startOnStandIn();
    }

    @Test
    public void backToADirectoryTableShowsItsRowsAtOnce() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(0);
        page.keyPressed(42); // 外盘行情
        Emulator.settle();
        page.keyPressed(-2);
        page.keyPressed(42); // 两地上市银行股
        Emulator.settle();
        page.keyPressed(42); // its first row, 招商银行
        Emulator.settle();
        assertEquals(4, RequestCodes.record.count);

        back();
        assertEquals(303, RequestCodes.record.count);
        assertNotNull("the column widths, before the reply", RequestCodes.record.counts);
        // The page prints a drawing error rather than throwing it, so an empty capture means the
        // restored table drew before its rows were answered.
        assertEquals("", paintOutput(page));
        Emulator.settle();
        assertEquals("招商银行", RequestCodes.record.tableText[1][0]);
    }

    @Test
    public void backToTheKLineAsksForItAgainAfterTheIntradayChart() throws Exception {
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(0);
        Emulator.type("05"); // the K-line of the current stock
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(209, RequestCodes.record.count);
        // Row 0 of dataTable is not counted as a point, so the points are its length less one,
        // compared with dataCount after going back.
        int points = RequestCodes.record.dataTable.length - 1;
        Emulator.type("4"); // its intraday chart
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(4, RequestCodes.record.count);
        assertEquals(0, RequestCodes.priceFormatter.dataCount);

        back();
        Emulator.settle();
        assertEquals(209, RequestCodes.record.count);
        assertEquals("the K-line's points, not the intraday pictures", points, RequestCodes.priceFormatter.dataCount);
    }

    private static void back() {
        RequestCodes.canvas.keyPressed(35);
    }

    /** What the page prints while it draws itself (a drawing error is printed, not thrown). */
    private static String paintOutput(StockAlertPage page) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only around the paint and restored in finally, so a failing paint
        // still leaves later output on the console.
        System.setOut(new PrintStream(printed));
        try {
            page.paint(Image.createImage(240, 320).getGraphics());
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
