package unnamed;

import TZT.App;

import java.util.TimerTask;

/**
 * Timer job whose action code picks one step per tick. Most steps change static StockAlertPage
 * state and then repaint.
 */
public final class UpdateTask extends TimerTask {
   public StockAlertPage screen;
   private int action;
   private int argument;
   private int textLength;
   private long lastTime;

   public UpdateTask(StockAlertPage screen, int action, int argument) {
      this.screen = screen;
      this.action = action;
      this.argument = argument;
   }

   public final void run() {
      // cancel() only stops future runs; this run still goes through the switch.
      if(this.screen == null) {
         this.cancel();
      }

      switch(this.action) {
      case 0:
         if(StockAlertPage.isActive()) {
            switch(StockAlertPage.record.count) {
            case 1:
               // When the gauge is not taller than twice maxHeight, count 1 sets mode to 1 and
               // falls through to the shared alert branch.
               if(StockAlertPage.gauge.height > 2 * StockAlertPage.maxHeight) {
                  return;
               }

               StockAlertPage.record.mode = 1;
            case 2:
            case 3:
            case 4:
            case 6:
            case 212:
               App.temppm = ProtocolMessage.flagByte;
               this.screen.setAlertVisible(true);
               this.screen.alertShown = false;
               return;
            case 303:
               if(StockAlertPage.record.speed == 3) {
                  App.temppm = ProtocolMessage.flagByte;
                  this.screen.setAlertVisible(true);
                  this.screen.alertShown = false;
               }

               return;
            case 519:
            case 523:
               StockAlertPage.refreshPage(true);
               return;
            // An unknown count cancels the task. An inactive page does nothing and leaves the task
            // scheduled.
            default:
               this.cancel();
               return;
            }
         }
         break;
      case 1:
         // Each scroll-style action advances its offset by 2 per tick. This one repaints only the
         // highlighted row's strip.
         StockAlertPage.highlightOffset += 2;
         int left = 0;
         int top = StockAlertPage.highlightY;
         int width = this.screen.getWidth();
         this.screen.repaint(0, top, width, StockAlertPage.rowHeight);
         break;
      case 3:
         this.screen.handleKey(this.argument);
         break;
      case 5:
         StockAlertPage.barOffset += 2;
         // The repainted region starts 5 pixels above the bar and is 5 pixels taller than a row.
         this.screen.repaint(0, this.screen.barY - 5, this.screen.barWidth, StockAlertPage.rowHeight + 5);
         break;
      case 6:
         StockAlertPage.menuOffset += 2;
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
         StockAlertPage.record.columns = StockAlertPage.record.columns % StockAlertPage.record.minCount;
         this.screen.repaint();
         break;
      case 9:
         for(int row = 0; row < StockAlertPage.record.cellValues.length; row++) {
            // Every row is cleared up to the first row's length. An empty outer array is skipped.
            for(int col = 0; col < StockAlertPage.record.cellValues[0].length; col++) {
               StockAlertPage.record.cellValues[row][col] = 0;
            }
         }

         this.screen.repaint();
         break;
      // Cases 10-13 mask an input field, showing its last character only briefly after a key press.
      case 10:
         StockAlertPage.maskedField1 = StockAlertPage.inputField1;
         this.textLength = StockAlertPage.maskedField1.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedField1 = "";
         // An empty field stays "". "1234" shows as "***4" within 500 ms of the last key and as
         // "****" after that.
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedField1 = new StringBuffer().append(StockAlertPage.maskedField1).append("*").toString();
            }

            // The last character is revealed only while focus is on neither field 2 nor field 3.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.focusedField != 3 && StockAlertPage.focusedField != 2) {
               StockAlertPage.maskedField1 = new StringBuffer().append(StockAlertPage.maskedField1).append(StockAlertPage.inputField1.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedField1 = new StringBuffer().append(StockAlertPage.maskedField1).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 11:
         StockAlertPage.maskedField2 = StockAlertPage.inputField2;
         this.textLength = StockAlertPage.maskedField2.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedField2 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedField2 = new StringBuffer().append(StockAlertPage.maskedField2).append("*").toString();
            }

            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.focusedField != 1 && StockAlertPage.focusedField != 3) {
               StockAlertPage.maskedField2 = new StringBuffer().append(StockAlertPage.maskedField2).append(StockAlertPage.inputField2.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedField2 = new StringBuffer().append(StockAlertPage.maskedField2).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 12:
         StockAlertPage.maskedField3 = StockAlertPage.inputField3;
         this.textLength = StockAlertPage.maskedField3.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedField3 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedField3 = new StringBuffer().append(StockAlertPage.maskedField3).append("*").toString();
            }

            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.focusedField != 1 && StockAlertPage.focusedField != 2) {
               StockAlertPage.maskedField3 = new StringBuffer().append(StockAlertPage.maskedField3).append(StockAlertPage.inputField3.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedField3 = new StringBuffer().append(StockAlertPage.maskedField3).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 13:
         StockAlertPage.maskedField4 = StockAlertPage.inputField4;
         this.textLength = StockAlertPage.maskedField4.length();
         this.lastTime = System.currentTimeMillis();
         StockAlertPage.maskedField4 = "";
         if(this.textLength >= 1) {
            for(int i = 0; i < this.textLength - 1; i++) {
               StockAlertPage.maskedField4 = new StringBuffer().append(StockAlertPage.maskedField4).append("*").toString();
            }

            // Field 4 stays hidden whenever focus is on field 1, 2 or 3.
            if(this.lastTime - StockAlertPage.lastKeyTime < 500L && StockAlertPage.focusedField != 1 && StockAlertPage.focusedField != 2 && StockAlertPage.focusedField != 3) {
               StockAlertPage.maskedField4 = new StringBuffer().append(StockAlertPage.maskedField4).append(StockAlertPage.inputField4.substring(this.textLength - 1, this.textLength)).toString();
            } else {
               StockAlertPage.maskedField4 = new StringBuffer().append(StockAlertPage.maskedField4).append("*").toString();
            }
         }

         this.screen.repaint();
         break;
      case 16:
         if(StockAlertPage.isActive()) {
            AppConfig.stockTable = AppConfig.parseTable(AppConfig.stockData);
            int rowCount;
            // With one row or fewer the selector is hidden; otherwise the picker is shown.
            if((rowCount = AppConfig.stockTable.length) <= 1) {
               StockAlertPage.showSelector(false);
               return;
            }

            StockAlertPage.showPicker(true);
         }
      }

   }
}
