package unnamed;

public interface GameRenderer {
   void update();
}
