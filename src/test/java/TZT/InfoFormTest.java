package TZT;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** M8: an entry of 资讯 that asks form 409 first; its fields travel with the next request. */
public class InfoFormTest {

    @Test
    public void aFormEntryAsksItsFieldsAndShowsTheTextTheyGive() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;

        // SetRequest(0) puts the home menu up first, so seven downs land on its eighth item.
        App.GetIns().SetRequest(0);
        for (int i = 0; i < 7; i++) {
            page.keyPressed(-2); // 8. 资讯平台
        }
        page.keyPressed(42);
        Emulator.settle();
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42); // 个股速查
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        assertEquals("个股速查", form.getTitle());
        assertEquals("股票代码", form.get(0).getLabel());
        ((TextField) form.get(0)).setString("600036");
        Thread.sleep(800);
        App.GetIns().commandAction(App.GetIns().ComOk, form);
        Emulator.settle();
        assertEquals(301, RequestCodes.record.count);
        assertEquals("招商银行（600036）最新34.79，昨收35.12", RequestCodes.record.labels[0]);
    }
}
