/*
 * Draws a rounded on/off button and tests taps against its rectangle. paint fills the background
 * in color, then draws onImage with two outlines when state is 1, or offImage otherwise, and puts
 * icon on top at its offset. Callers set the public fields and position before painting. handleTap
 * turns the button on when the point is inside it, and only uncheck turns it off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleButton {
   public Image icon;
   public Image offImage;
   public Image onImage;
   public int posX;
   public int posY;
   public int width;
   public int height;
   public int iconOffsetX;
   public int iconOffsetY;
   public int color;
   public String caption;
   /**
    * 1 means on and 2 means off; the default 0 is drawn like off.
    */
   public byte state;

   public final void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   public final void paint(Graphics g) {
      this.paintBackground(g, this.posX, this.posY);
      this.paintImages(g, this.posX, this.posY);
   }

   private void paintBackground(Graphics g, int x, int y) {
      // The clip is one pixel larger than the button on each side and stays set after paint
      // returns.
      g.setClip(x - 1, y - 1, this.width + 2, this.height + 2);
      g.setColor(this.color);
      g.fillRoundRect(x, y, this.width, this.height, 4, 4);
   }

   private void paintImages(Graphics g, int x, int y) {
      if(this.state == 1) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the image's top-left corner.
         g.drawImage(this.onImage, x, y, 20);
         g.setColor(7368816);
         // The outer outline is drawn in a fixed colour; the inner one, inset by one pixel, is
         // drawn in the button colour. The width - 1 and height - 1 keep both outlines inside the
         // filled area.
         g.drawRoundRect(x, y, this.width - 1, this.height - 1, 4, 4);
         g.setColor(this.color);
         g.drawRoundRect(x + 1, y + 1, this.width - 3, this.height - 3, 4, 4);
      } else {
         g.drawImage(this.offImage, x, y, 20);
      }

      // The icon is drawn last so that it sits on top of either state image.
      g.drawImage(this.icon, x + this.iconOffsetX, this.iconOffsetY + y, 20);
   }

   public final boolean contains(int x, int y) {
      // Both edges are inclusive: a button 40 wide at posX 10 accepts x from 10 to 50, which is 41
      // columns.
      return x >= this.posX && x <= this.posX + this.width && y >= this.posY && y <= this.posY + this.height;
   }

   private void setChecked(boolean checked) {
      if(checked) {
         this.state = 1;
      } else {
         this.state = 2;
      }

   }

   public final void handleTap(int x, int y) {
      if(this.contains(x, y)) {
         // A tap inside only ever turns the button on; tapping a button that is already on leaves
         // it on.
         this.setChecked(true);
      }

   }

   public final void uncheck() {
      this.setChecked(false);
   }
}
