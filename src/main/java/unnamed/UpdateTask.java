/*
 * Runs one timed action against a StockAlertPage; the action code fixed at construction chooses
 * it. Most actions change static StockAlertPage state, such as scroll offsets, record fields or
 * masked input text, and then repaint, so the task and the page share state only through those
 * statics and the screen reference. Action 0 refreshes or queries quote data according to
 * record.count and cancels the task for counts it does not handle. Actions 10 to 13 rebuild masked
 * copies of four inputs, and 16 reparses alert data. How often run fires depends on how the task
 * is scheduled.
 */
package unnamed;

import TZT.App;

import java.util.TimerTask;

public final class UpdateTask extends TimerTask {
   public StockAlertPage screen;
   private int action;
   /**
    * Used only by action 3, as the key code passed to dealKey.
    */
   private int argument;
   /**
    * textLength and lastTime are scratch values, rewritten by each run of actions 10 to 13.
    */
   private int textLength;
   private long lastTime;

   public UpdateTask(StockAlertPage screen, int action, int argument) {
      this.screen = screen;
      this.action = action;
      this.argument = argument;
   }

   public final void run() {
      if(this.screen == null) {
         this.cancel();
      }

      switch(this.action) {
      case 0:
         // When the page is not active, action 0 does nothing and the task stays scheduled.
         if(StockAlertPage.isActive()) {
            switch(StockAlertPage.record.count) {
            case 1:
               // With rowsPerPage 6, a position of 13 is above 12, so the run returns without a
               // refresh; a position of 12 goes on.
               if(StockAlertPage.priceFormatter.position > 2 * StockAlertPage.rowsPerPage) {
                  return;
               }

               // Count 1 sets mode 1 and then falls through into the shared refresh below.
               StockAlertPage.record.mode = 1;
            case 2:
            case 3:
            case 4:
            case 6:
            case 212:
               // These three steps form the refresh that counts 1, 2, 3, 4, 6 and 212 share.
               App.temppm = ProtocolMessage.flagByte;
               this.screen.refreshQuietly(true);
               this.screen.alertShown = false;
               return;
            case 303:
               // Count 303 refreshes only when speed is 3; at any other speed the task keeps
               // running without a refresh.
               if(StockAlertPage.record.speed == 3) {
                  App.temppm = ProtocolMessage.flagByte;
                  this.screen.refreshQuietly(true);
                  this.screen.alertShown = false;
               }

               return;
            case 519:
            case 523:
               StockAlertPage.sendTradeQuery(true);
               return;
            default:
               // Any other count cancels the task so that it does not fire again.
               this.cancel();
               return;
            }
         }
         break;
      case 1:
         // Each tick scrolls the ticker by 2 pixels and repaints only the one-row strip at baseY.
         StockAlertPage.tickerOffset += 2;
         int top = StockAlertPage.baseY;
         int width = this.screen.getWidth();
         this.screen.repaint(0, top, width, StockAlertPage.rowHeight);
         break;
      case 3:
         this.screen.dealKey(this.argument);
         break;
      case 5:
         StockAlertPage.lineScroll += 2;
         // The repaint area starts 5 pixels above marqueeY and is 5 pixels taller than a row, to
         // cover that margin.
         this.screen.repaint(0, this.screen.marqueeY - 5, this.screen.screenWidth, StockAlertPage.rowHeight + 5);
         break;
      case 6:
         StockAlertPage.textRange += 2;
         this.screen.repaint();
         break;
      case 7:
         StockAlertPage.formOffset += 2;
         this.screen.repaint();
         break;
      case 8:
         StockAlertPage.record.columns++;
         // Wraps columns below minCount, so with minCount 3 it cycles 0, 1, 2, 0. A minCount of 0
         // throws ArithmeticException.
         // drawChartFrame sets it for a chart's info box, to 1 when the box fits on one page.
         StockAlertPage.record.columns = StockAlertPage.record.columns % StockAlertPage.record.minCount;
         this.screen.repaint();
         break;
      case 9:
         // The inner bound comes from row 0, so all rows are taken to be that length; with no
         // rows, neither loop runs.
         for(int row = 0; row < StockAlertPage.record.cellValues.length; row++) {
            for(int col = 0; col < StockAlertPage.record.cellValues[0].length; col++) {
               StockAlertPage.record.cellValues[row][col] = 0;
            }
         }

         this.screen.repaint();
         break;
      // Cases 10-13 mask an input field, showing its last character only briefly after a key press.
      case 10:
         // Typing "1234" gives "***4" while the last key is under 500 ms old, and "****" after
         // that; an empty input gives "".
         StockAlertPage.maskedInput2 = StockAlertPage.inputA;
         this.textLength = StockAlertPage.maskedInput2.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedInput2 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedInput2 = new StringBuffer().append(StockAlertPage.maskedInput2).append("*").toString();
            }

            // The last character shows only when lastFocusField is neither 2 nor 3.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.lastFocusField != 3 && StockAlertPage.lastFocusField != 2) {
               StockAlertPage.maskedInput2 = new StringBuffer().append(StockAlertPage.maskedInput2).append(StockAlertPage.inputA.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedInput2 = new StringBuffer().append(StockAlertPage.maskedInput2).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 11:
         StockAlertPage.maskedInput1 = StockAlertPage.inputB;
         this.textLength = StockAlertPage.maskedInput1.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedInput1 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedInput1 = new StringBuffer().append(StockAlertPage.maskedInput1).append("*").toString();
            }

            // Here the last character shows only when lastFocusField is neither 1 nor 3.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.lastFocusField != 1 && StockAlertPage.lastFocusField != 3) {
               StockAlertPage.maskedInput1 = new StringBuffer().append(StockAlertPage.maskedInput1).append(StockAlertPage.inputB.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedInput1 = new StringBuffer().append(StockAlertPage.maskedInput1).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 12:
         StockAlertPage.maskedInput3 = StockAlertPage.inputC;
         this.textLength = StockAlertPage.maskedInput3.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedInput3 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedInput3 = new StringBuffer().append(StockAlertPage.maskedInput3).append("*").toString();
            }

            // Here the last character shows only when lastFocusField is neither 1 nor 2.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.lastFocusField != 1 && StockAlertPage.lastFocusField != 2) {
               StockAlertPage.maskedInput3 = new StringBuffer().append(StockAlertPage.maskedInput3).append(StockAlertPage.inputC.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedInput3 = new StringBuffer().append(StockAlertPage.maskedInput3).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 13:
         StockAlertPage.maskedInput0 = StockAlertPage.passwordInput;
         this.textLength = StockAlertPage.maskedInput0.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedInput0 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedInput0 = new StringBuffer().append(StockAlertPage.maskedInput0).append("*").toString();
            }

            // The password reveals its last character only when lastFocusField is none of 1, 2 and
            // 3.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.lastFocusField != 1 && StockAlertPage.lastFocusField != 2 && StockAlertPage.lastFocusField != 3) {
               StockAlertPage.maskedInput0 = new StringBuffer().append(StockAlertPage.maskedInput0).append(StockAlertPage.passwordInput.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedInput0 = new StringBuffer().append(StockAlertPage.maskedInput0).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 16:
         if(StockAlertPage.isActive()) {
            // The table is rebuilt from the raw stockData on every run while the page is active.
            AppConfig.stockTable = AppConfig.parseTable(AppConfig.stockData);
            // With one row or fewer no alert is set; otherwise the alerts are checked.
            if(AppConfig.stockTable.length <= 1) {
               StockAlertPage.showNoAlerts(false);
               return;
            }

            // Reached only when the table has at least two rows.
            StockAlertPage.checkAlerts(true);
         }
      }

   }
}
