package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppConfig;
import unnamed.RequestCodes;

/** The alerts are kept from one test to the next, in the order of the names. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuoteAlertTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startOnStandIn();
    }

    @Test
    public void alertsAreAddedModifiedDeletedAndKept() throws Exception {
        alertList();
        edit(0, "600036", "40", "30");
        String[][] lines = RequestCodes.record.tableText;
        assertEquals(2, lines.length);
        assertEquals("600036|招商银行|40|30|未报|", String.join("|", lines[1]) + "|");
        edit(0, "600000", "11", "");
        edit(1, "600036", "45", ""); // 修改 of the first line
        assertEquals("600036|招商银行|45||未报|", String.join("|", RequestCodes.record.tableText[1]) + "|");

        RequestCodes.canvas.keyPressed(42); // 删除 of the first line
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        assertEquals(2, RequestCodes.record.tableText.length);
        assertEquals("浦发银行", RequestCodes.record.tableText[1][1]);

        Emulator.relaunch();
        RequestCodes.canvas.keyPressed(42);
        alertList();
        assertEquals(2, RequestCodes.record.tableText.length);
        assertEquals("600000|浦发银行|11||未报|", String.join("|", RequestCodes.record.tableText[1]) + "|");
    }

    @Test
    public void anAlertPastItsBoundFiresOnce() throws Exception {
        alertList();
        edit(0, "600036", "30", ""); // 招商银行 is at 34.79: above its upper bound
        edit(0, "600000", "", "11"); // 浦发银行 at 10.41: below its lower bound
        edit(0, "000002", "", "5"); // 万科A at 7.36, a lower bound alone: no rise
        App.GetIns().DisplayForward(RequestCodes.canvas);
        switchAlerts(); // 开启: a check every 5 s, a line fired at a time on any page but 813
        App.GetIns().SetRequest(0);
        assertEquals("招商银行 上破34.79请关注！", fired("600036|招商银行|30||已报|"));
        RequestCodes.canvas.keyPressed(42);
        assertEquals("浦发银行 下破10.41请关注！", fired("600000|浦发银行||11|已报|"));
        assertTrue(AppConfig.stockData.indexOf("000002|万科A||5|未报|") >= 0);
        RequestCodes.canvas.keyPressed(42);
        switchAlerts(); // 暂停
        assertEquals(false, RequestCodes.editMode);
    }

    /** Waits until the line is stored as fired, then reads the alert shown. */
    private static String fired(String line) throws Exception {
        for (int i = 0; i < 150 && AppConfig.stockData.indexOf(line) < 0; i++) {
            Thread.sleep(100);
        }
        Emulator.settle();
        assertTrue(line, AppConfig.stockData.indexOf(line) >= 0);
        return String.join("", RequestCodes.record.dialog);
    }

    @Test
    public void refusals() throws Exception {
        alertList();
        edit(0, "", "12", "10");
        assertEquals("输入信息不能为空！", RequestCodes.record.dialog.elementAt(0));
        alertList();
        edit(0, "600000", "10", "12");
        assertEquals("您设置的上破价小于下破价!", RequestCodes.record.dialog.elementAt(0));
        alertList();
        edit(0, "999999", "10", "");
        assertEquals("没有找到匹配的股票", RequestCodes.record.dialog.elementAt(0));

        MyStocksPickerTest.picker(); // several stocks, or none, have what is typed on the picker
        MyStocksPickerTest.typeCode("SZ");
        assertEquals(9, RequestCodes.record.count);
        MyStocksPickerTest.picker();
        MyStocksPickerTest.typeCode("999999");
        assertEquals(8, RequestCodes.record.count);
        assertEquals("没有找到匹配的股票", RequestCodes.record.dialog.elementAt(0));
    }

    /** 系统功能 (104), 行情预警 (813), OK: 873, 2. 设置: the alert lines (814). */
    static void alertList() throws Exception {
        App.GetIns().SetRequest(104);
        for (int i = 0; i < 15 && RequestCodes.record.padding != 12; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        assertEquals(813, RequestCodes.record.count);
        RequestCodes.canvas.keyPressed(42);
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(42);
        assertEquals(814, RequestCodes.record.count);
    }

    /** 1. 开启 or 暂停 of 873, from the alert list. */
    static void switchAlerts() throws Exception {
        App.GetIns().SetRequest(813);
        RequestCodes.canvas.keyPressed(42);
        assertEquals(873, RequestCodes.record.count);
        RequestCodes.canvas.keyPressed(42);
    }

    /**
     * OK on the alert list opens 874; its item (0 添加, 1 修改 of the line chosen) opens form 815:
     * the code, the upper and the lower bound, then OK.
     */
    static void edit(int item, String code, String upper, String lower) throws Exception {
        RequestCodes.canvas.keyPressed(42);
        assertEquals(874, RequestCodes.record.count);
        for (int i = 0; i < item; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        assertEquals(815, RequestCodes.record.count);
        Emulator.type(code);
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type(upper);
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type(lower);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }
}
