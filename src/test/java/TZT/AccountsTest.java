package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.SettingEntry;
import unnamed.StockAlertPage;

public class AccountsTest {

    @Test
    public void anAccountIsAddedListedAndDeleted() throws Exception {
        App app = Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(121); // 帐户管理
        String[] numbers = { "30001111", "30002222" }; // two accounts in a row
        for (int i = 0; i < numbers.length; i++) {
            page.keyPressed(42); // 添加帐号: the brokers
            Emulator.settle();
            assertEquals(552, RequestCodes.record.count);
            assertEquals("样例证券", RequestCodes.record.captions[1]);
            page.keyPressed(42); // 示例证券: its branches
            Emulator.settle();
            assertEquals(553, RequestCodes.record.count);
            page.keyPressed(-2);
            page.keyPressed(42); // 示例证券深圳营业部: the account types
            assertEquals(554, RequestCodes.record.count);
            page.keyPressed(-2);
            page.keyPressed(42); // 深圳A股: number and trade password
            assertEquals(555, RequestCodes.record.count);
            Emulator.type(numbers[i]);
            page.keyPressed(-2);
            Emulator.type("123123");
            page.keyPressed(42);
            Emulator.settle();
            assertEquals("帐号" + numbers[i] + "已添加", ProtocolMessage.lastError);
            page.keyPressed(42); // closes the message: 帐户管理, whose menu clears the fields
            assertEquals(121, RequestCodes.record.count);
        }

        page.keyPressed(-2);
        page.keyPressed(42); // 删除帐号: the accounts of 550
        Emulator.settle();
        assertEquals(550, RequestCodes.record.count);
        assertEquals(4, RequestCodes.entryList.size());
        SettingEntry added = (SettingEntry) RequestCodes.entryList.elementAt(2);
        assertEquals("示例证券深圳营业部-30001111 type 2", added.extra + "-" + added.hint + " type " + added.type);
        for (int i = 0; i < 3; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42); // the last row
        Emulator.settle();
        assertEquals("帐号30002222已删除", ProtocolMessage.lastError);
        page.keyPressed(42); // closes the message: the list again, without the account, a row chosen
        Emulator.settle();
        assertEquals(550, RequestCodes.record.count);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("帐号10012345已删除", ProtocolMessage.lastError);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(2, RequestCodes.entryList.size());

        page.keyPressed(35); // the delete list left: 重新登录 logs in and deletes nothing
        app.SetRequest(500);
        for (int i = 0; i < 14; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(550, RequestCodes.record.count);
        page.keyPressed(42);
        assertEquals(557, RequestCodes.record.count);
        Emulator.type("666666");
        page.keyPressed(-2);
        Emulator.type("123456"); // 20056789 asks for the communication password too
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(500, RequestCodes.record.count);
        assertEquals(2, RequestCodes.entryList.size());
    }
}
