/*
 * Static drawing helpers: the left x that centres a text, today's date as year, month and day
 * digits, and image loading through a shared cache keyed by path. loadImage looks in the cache
 * first and, on a miss, calls createImage, which adds a .png extension when the path has none and
 * reads the image.
 */
package unnamed;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GuiUtil {
   /**
    * Holds images for as long as the class stays loaded; only non-null images are stored, so a
    * path whose load failed has no entry.
    */
   private static Hashtable imageCache = new Hashtable();

   public static int centerX(String text, Font font, int width) {
      int textWidth = font.stringWidth(text);
      // The result is negative when the text is wider than width; for example, width 100 and a
      // text 40 pixels wide give 30.
      return (width - textWidth) / 2;
   }

   public static String currentDateString() {
      TimeZone tz = TimeZone.getDefault();
      Calendar cal = Calendar.getInstance(tz);
      String result = null;
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, which is
      // why 1 is added below.
      String year = String.valueOf(cal.get(1));
      String month = String.valueOf(cal.get(2) + 1);
      String day = String.valueOf(cal.get(5));
      // The four branches cover every mix of one- and two-digit month and day, so result is never
      // null; each single digit gets a leading "0", so month 3 and day 7 put "0307" after the
      // year, and month 11 with day 7 puts "1107".
      if(cal.get(2) + 1 <= 9 && cal.get(5) <= 9) {
         result = new StringBuffer().append(year).append("0").append(month).append("0").append(day).toString();
      } else if(cal.get(2) + 1 > 9 && cal.get(5) > 9) {
         result = new StringBuffer().append(year).append(month).append(day).toString();
      } else if(cal.get(2) + 1 <= 9 && cal.get(5) > 9) {
         result = new StringBuffer().append(year).append("0").append(month).append(day).toString();
      } else if(cal.get(2) + 1 > 9 && cal.get(5) <= 9) {
         result = new StringBuffer().append(year).append(month).append("0").append(day).toString();
      }

      return result;
   }

   public static Image loadImage(String path) {
      Image image = null;
      // A failed load is not cached, so the next call for the same path tries to load it again.
      if((image = (Image)imageCache.get(path)) == null) {
         image = createImage(path);
         if(image != null) imageCache.put(path, image);
         image = (Image)imageCache.get(path);
      }

      return image;
   }

   private static Image createImage(String path) {
      // Any dot in the path counts as an extension: "/icon" becomes "/icon.png", while "/icon.gif"
      // is used as it stands.
      if(path.indexOf(".") == -1) {
         path = new StringBuffer().append(path).append(".png").toString();
      }

      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (Exception e) {
         System.out.println(new StringBuffer().append("Utile:LoadPng\r\n").append(e.getMessage()).toString());
      }

      return image;
   }
}
