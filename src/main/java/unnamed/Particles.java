/*
 * Holds three particles anchored at one point. Each gets a random speed, a random direction of +1
 * or -1, a size of 6 and a starting angle that steps back 20 per index.
 */
package unnamed;

public final class Particles {
   int x;
   int y;
   int[] offsets;
   int[] angles;
   byte[] speeds;
   byte[] directions;
   byte[] sizes;

   public Particles(int x, int y) {
      this.x = x;
      this.y = y;
      this.offsets = new int[3];
      this.angles = new int[3];
      this.speeds = new byte[3];
      this.directions = new byte[3];
      this.sizes = new byte[3];

      for(int i = 0; i < 3; ++i) {
         this.speeds[i] = (byte)MathUtil.random(8);
         // Angles run 0, -20, -40.
         this.angles[i] = -i * 20;
         this.directions[i] = (byte)(MathUtil.random(2) == 0?1:-1);
         this.sizes[i] = 6;
      }

   }
}
