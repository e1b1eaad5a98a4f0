/*
 * Moves money between the bank and the securities account through the 银证转帐 submenu of the trade
 * menu and checks the effect on 可用资金. transfer opens item 0 or 1 (forms 159 and 160), steps down
 * twice to the amount, types the amount and password, and expects result page 901. cash reads row
 * 1, column 1 of page 505. Password 135790 passes for a move into securities and 666666 for a move
 * out, while 111111 fails both ways and leaves the cash unchanged. The statement test lists
 * today's transfers on page 902.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** 银证转帐 (580): 卡转证券 (159), 证券转卡 (160) and 转账流水 (161). */
public class TransferTest {

    private static StockAlertPage page;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.logInToTrading();
        page = RequestCodes.canvas;
    }

    @Test
    public void aTransferFromTheBankAddsToTheCash() throws Exception {
        double cash = cash();
        transfer(0, "1000", "135790");
        assertEquals("转帐成功：转入1000.00元", ProtocolMessage.lastError);
        assertEquals(cash + 1000, cash(), 0.001);
    }

    @Test
    public void theTransfersOfTheDaysAreListed() throws Exception {
        transfer(1, "123", "666666");
        // Today's date in yyyyMMdd format is used for both ends of the range, so only transfers
        // made today are listed.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        menu(2); // 转账流水: the bank, the dates, the funds password
        assertEquals(161, RequestCodes.record.count);
        page.keyPressed(-2);
        Emulator.type(today);
        page.keyPressed(-2);
        Emulator.type(today);
        page.keyPressed(-2);
        Emulator.type("666666");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(902, RequestCodes.record.count);
        // The last row is read because other transfers of the same day may come before this one.
        String[] last = RequestCodes.record.tableText[RequestCodes.record.tableText.length - 1];
        assertEquals(Arrays.asList(today, "证券转卡", "1", "123.00"), Arrays.asList(last));
    }

    @Test
    public void aWrongPasswordIsRefusedAndADecimalAmountKept() throws Exception {
        double cash = cash();
        transfer(0, "1000", "111111");
        assertEquals("银行密码错误", ProtocolMessage.lastError);
        transfer(1, "500", "111111");
        assertEquals("资金密码错误", ProtocolMessage.lastError);
        assertEquals(cash, cash(), 0.001);
        // 500.50 keeps its cents: the cash falls by 500.5 and the message shows 500.50.
        transfer(1, "500.50", "666666");
        assertEquals("转帐成功：转出500.50元", ProtocolMessage.lastError);
        assertEquals(cash - 500.5, cash(), 0.001);
    }

    /** 卡转证券 (0) or 证券转卡 (1) from bank 1 in 人民币: the amount and the password, then OK. */
    private static void transfer(int item, String amount, String password) throws Exception {
        menu(item);
        assertEquals(159 + item, RequestCodes.record.count);
        page.keyPressed(-2);
        page.keyPressed(-2);
        Emulator.type(amount);
        page.keyPressed(-2);
        Emulator.type(password);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(901, RequestCodes.record.count);
    }

    /** An item of 银证转帐, the twelfth of the trade menu. */
    private static void menu(int item) throws Exception {
        App.GetIns().SetRequest(500);
        // Eleven steps down from the first item reach the twelfth, 银证转帐.
        for (int i = 0; i < 11; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        assertEquals(580, RequestCodes.record.count);
        for (int i = 0; i < item; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
    }

    /** 可用资金 of 查询资金 (505). */
    private static double cash() throws Exception {
        App.GetIns().SetRequest(500);
        for (int i = 0; i < 5; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
        // Any other page means the menu walk went wrong, and the parse below would read the wrong
        // table.
        assertTrue(RequestCodes.record.count == 505);
        // The value is parsed as a double, and callers compare it within 0.001.
        return Double.parseDouble(RequestCodes.record.tableText[1][1]);
    }
}
