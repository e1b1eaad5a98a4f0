package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RequestCodes;

/** M4: the tables of one stock (成交明细 1, 分价量表 2, 财务数据 10, 个股资料 11) from the stand-in. */
public class StockTablesTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.startOnStandIn();
        App.GetIns().SetRequest(0);
        Emulator.type("600000");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    /** A hot key typed on the quote page. */
    private static void hotKey(String keys) throws Exception {
        Emulator.type(keys);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }

    @Test
    public void theTablesOfTheCurrentStockShowItsNumbers() throws Exception {
        hotKey("1"); // 成交明细: the first deals of the day, a screen of them
        assertEquals(1, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertEquals("09:30", RequestCodes.record.tableText[0][0]);
        assertEquals("10.22", RequestCodes.record.tableText[1][0]);
        assertEquals("366", RequestCodes.record.tableText[2][0]);

        hotKey("2"); // 分价量表: the hands at each price from the low to the high, with their share
        assertEquals(2, RequestCodes.record.count);
        assertEquals("10.19", RequestCodes.record.tableText[0][0]);
        assertEquals("10.48", RequestCodes.record.tableText[0][7]);
        assertEquals("96159 23.65%", RequestCodes.record.tableText[1][5]);

        hotKey("7"); // 财务数据
        assertEquals(10, RequestCodes.record.count);
        assertEquals("每股收益：1.32元", RequestCodes.record.lines.elementAt(1));

        hotKey("10"); // 个股资料
        assertEquals(11, RequestCodes.record.count);
        assertEquals("浦发银行", RequestCodes.record.title);
        assertTrue(RequestCodes.record.labels[0].startsWith("上海浦东发展银行股份有限公司"));
    }
}
