/*
 * Loads reply lines once, when the class initialises, from the /BOT classpath resource. The text
 * is decoded as UTF-8 and split on carriage returns, and a random line is handed out on request.
 * If the resource is missing, the list holds a single fallback line. A failure while reading keeps
 * whatever lines were parsed before it, and the stream is closed either way.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class BotReplies {
   private static Vector replies = loadReplies();

   private static final Vector loadReplies() {
      Vector lines = new Vector();
      InputStream input;
      if((input = BotReplies.class.getResourceAsStream("/BOT")) == null) {
         lines.addElement("BOT đi vắng :(");
         return lines;
      } else {
         try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];

            int read;
            // read returns -1 at end of stream, which ends the copy into the byte buffer.
            while((read = input.read(chunk)) >= 0) {
               out.write(chunk, 0, read);
            }

            String text = new String(out.toByteArray(), "UTF-8");
            StringBuffer line = new StringBuffer();

            // Lines end with CRLF; the LF after each CR is skipped
            for(int i = 0; i < text.length(); ++i) {
               char ch;
               if((ch = text.charAt(i)) == '\r') {
                  // Empty lines are dropped, so "a\r\n\r\nb" yields two entries.
                  if(line.length() > 0) {
                     lines.addElement(line.toString());
                  }

                  line.setLength(0);
                  ++i;
               } else {
                  line.append(ch);
               }
            }
            // Keeps a final line that has no trailing CR.
            if(line.length() > 0) {
               lines.addElement(line.toString());
            }
         } catch(Exception e) {
            ;
         }
         try {
            input.close();
         } catch(Exception e) {
            ;
         }

         return lines;
      }
   }

   public static String randomReply() {
      return (String)replies.elementAt(MathUtil.random(replies.size()));
   }
}
