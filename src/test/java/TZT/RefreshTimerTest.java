/*
 * Starts the quote page's refresh from eight threads at once, then stops it. It checks that no
 * refresh request goes out afterwards, as one timer left running by the race would show. autoLogin
 * with refreshInterval 3 switches on the timed refresh every 3 seconds.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

/** One refresh timer at a time, however many replies start it at once. */
public class RefreshTimerTest {

    @Test
    public void refreshesStartedAtOnceAllStopWithThePage() throws Exception {
        Emulator.startOnStandIn();
        final StockAlertPage page = RequestCodes.canvas;
        AppConfig settings = AppConfig.getInstance();
        settings.autoLogin = true; // 定时刷新, every 3 seconds
        settings.refreshInterval = 3;

        App.GetIns().SetRequest(0);
        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(3, RequestCodes.record.count);
        // Replies on both RequestSender threads and showNotify start the refresh at the same time.
        final CountDownLatch go = new CountDownLatch(1);
        Thread[] starts = new Thread[8];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                page.startRefresh();
            });
            starts[i].start();
        }
        go.countDown();
        for (Thread start : starts) {
            // Joining all threads ensures every startRefresh has returned before stopRefresh runs.
            start.join();
        }
        page.stopRefresh();
        int sent = RequestSender.bytesSent;
        // Four seconds exceed the 3 s interval, so a surviving timer would send at least once and
        // change bytesSent.
        Thread.sleep(4000);
        assertEquals("no refresh once the page's timer is stopped", sent, RequestSender.bytesSent);
    }
}
