/*
 * Exercises the batch-delete picker of the watch list. Three codes are typed into it, each
 * confirmed with OK, which grows stockList to three. Ticking the first two rows with -3 and
 * confirming deletes them, leaving only 000001 while page 8 stays current.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.PriceFormatter;
import unnamed.RequestCodes;

public class MyStocksPickerTest {

    @Test
    public void tickedStocksAreDeletedAndTypedCodesAdded() throws Exception {
        Emulator.startOnStandIn();
        picker();
        typeCode("600036");
        typeCode("600000");
        typeCode("000001");
        assertEquals(3, RequestCodes.stockList.size());
        assertEquals("浦发银行", ((PriceFormatter) RequestCodes.stockList.elementAt(1)).suffix);

        RequestCodes.canvas.keyPressed(-3); // ticks 招商银行
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(-3); // and 浦发银行
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        // Settled twice, as typeCode does, so that a request sent by the first reply is answered
        // too.
        Emulator.settle();
        assertEquals(8, RequestCodes.record.count);
        assertEquals(1, RequestCodes.stockList.size());
        assertEquals("000001", ((PriceFormatter) RequestCodes.stockList.elementAt(0)).text);
    }

    /** 自选设置 (122), 4. 批量删除: the picker 8. */
    static void picker() throws Exception {
        App.GetIns().SetRequest(122);
        // Three downs from the first item of 自选设置 reach its fourth item, 批量删除.
        for (int i = 0; i < 3; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        assertEquals(8, RequestCodes.record.count);
    }

    static void typeCode(String code) throws Exception {
        Emulator.type(code);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        Emulator.settle();
    }
}
