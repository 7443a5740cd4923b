package unnamed;

/**
 * A farm chore of the helper, queued in Game.pending to run once the player's current farm action
 * has ended: kind 0 fertilizes, 1 harvests, 2 offers the seeds to sow, 3 treats the animals.
 */
final class PendingAction implements Action {
   private final byte kind;

   PendingAction(byte kind) {
      this.kind = kind;
   }

   public final void update() {
      switch(this.kind) {
      case 0:
         new FertilizeAction(-1).update();
         return;
      case 1:
         new HarvestAction().update();
         return;
      case 2:
         new HarvestMenuAction().update();
         return;
      // Any kind other than 0 to 2 treats the animals.
      default:
         new TreatAction().update();
      }
   }

   /**
    * Runs the first queued action while the player stands idle; the game loop calls it each frame.
    */
   static void runNext() {
      // actionState -1 means no farm action is running. At most one queued action starts per
      // frame.
      if(!Game.pending.isEmpty() && FarmScreen.actionState == -1) {
         Action next = (Action)Game.pending.elementAt(0);
         // The action is removed before it runs, so an action that queues another cannot run
         // itself twice.
         Game.pending.removeElementAt(0);
         next.update();
      }
   }
}
