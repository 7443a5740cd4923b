/*
 * Decodes server packets by type code and applies each one to shared game state: plant lists, farm
 * views, transfers, the grid screen, trade panels, harvest animations and dialogs. onCreate
 * installs the single handler as the network listener; after that, onPacket reads each packet's
 * fields from packet.data in the exact order they arrive. Any exception during decoding or
 * handling is swallowed, so the rest of that packet is skipped. readPlant decodes one plant record
 * for case 51.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PacketHandler extends Screen implements PacketListener {
   /**
    * Holds the handler created by onCreate; it stays null until onCreate first runs.
    */
   public static PacketHandler instance;

   /**
    * Creates the handler only on the first call but sets the network listener on every call, so
    * calling it again restores this handler if another listener replaced it.
    */
   public static void onCreate() {
      if (instance == null) {
         instance = new PacketHandler();
      }

      Network.getInstance().listener = instance;
   }

   public final void onPacket(Packet packet) {
      try {
         switch(packet.type) {
         // Has no payload; shows the open-menu text with an OpenMenuAction attached.
         case -69:
            Game.showMessage(Res.openMenuText, new OpenMenuAction());
            return;
         // The payload is a kind byte then a player id. Kind 0 asks the user to confirm an invite
         // naming that player, and kind 1 makes the player the target and opens screen 11. An id
         // not found in the registry is ignored.
         case -68:
            byte kind = packet.data.readByte();
            int playerId = packet.data.readInt();
            GameState.getInstance();
            Game.closeWaiting();
            Player player;
            if ((player = ObjectRegistry.findById(playerId)) != null) {
               if (kind == 0) {
                  Game.showConfirm((new StringBuffer(String.valueOf(Res.invitePrefix))).append(player.name).append(". ").append(Res.inviteSuffix).toString(), new CropAction(playerId));
               } else if (kind == 1) {
                  GameState.selectedId = playerId;
                  GameState.setTarget(playerId);
                  ScreenManager.getInstance().open(11);
                  Game.hideDialog();
               }
            }
         // Case -68 has no return and falls into this case, whose break ends handling just as a
         // return would.
         case 78:
            break;
         case 51:
            GameState.getInstance();
            // The record is decoded by readPlant and added as a new plant.
            GameState.addPlant(readPlant(packet));
            return;
         case 53:
            int removedId = packet.data.readInt();
            GameState.getInstance();
            GameState.removePlant(removedId);
            return;
         case 54:
            Network.handleList(packet);
            return;
         case 55:
            Network.handleDetail(packet);
            return;
         case 57:
            int stateId = packet.data.readInt();
            byte plantState = packet.data.readByte();
            GameState.getInstance();
            GameState.setPlantState(stateId, plantState);
            return;
         case 58:
            int ownerId = packet.data.readInt();
            int targetId = packet.data.readInt();
            short result;
            String errorMessage = "";
            // Fields are read in stream order before the result is tested: when the result is -1,
            // an error string sits between the result and the amount.
            if ((result = packet.data.readShort()) == -1) {
               errorMessage = packet.data.readUTF();
            }

            int amount = packet.data.readInt();
            byte amountKind = packet.data.readByte();
            GameState transferState = GameState.getInstance();
            // A failed transfer only shows the server's message; balances are untouched and
            // onTransfer is not called.
            if (result == -1) {
               Game.showInfo(errorMessage);
               return;
            }

            // Only the local player's totals change: kind 1 sets coins, and kind 2 overwrites
            // stats[2] with the amount rather than adding to it.
            if (ownerId == Pooh.player.id) {
               if (amountKind == 1) {
                  Pooh.player.setCoins(amount);
               } else if (amountKind == 2) {
                  Pooh.player.stats[2] = amount;
               }
            }

            transferState.onTransfer(0, ownerId, targetId, result, 0);
            return;
         case 59:
            int fromId = packet.data.readInt();
            int toId = packet.data.readInt();
            short reply;
            String replyMessage = "";
            short replyValue = 0;
            // On -1 the message takes the place of the value field, so exactly one of the two
            // follows the reply code.
            if ((reply = packet.data.readShort()) == -1) {
               replyMessage = packet.data.readUTF();
            } else {
               replyValue = packet.data.readShort();
            }

            GameState replyState = GameState.getInstance();
            if (reply == -1) {
               Game.showInfo(replyMessage);
               return;
            }

            // The first argument marks this as a reply (1), as opposed to the case 58 transfer
            // (0).
            replyState.onTransfer(1, fromId, toId, reply, replyValue);
            return;
         case 60:
            byte cellCount;
            // The count and each cell value are signed bytes, so there are at most 127 cells with
            // values from -128 to 127. A negative count makes the allocation throw, and the packet
            // is dropped.
            int[] cellValues = new int[cellCount = packet.data.readByte()];

            for(int index = 0; index < cellCount; ++index) {
               cellValues[index] = packet.data.readByte();
            }

            GameState gridOwner = GameState.getInstance();
            Grid grid = Grid.getInstance();
            grid.cells = cellValues;
            // Content height rounds the cell count up to whole rows: 10 cells in 4 columns of 20
            // px give (10 + 3) / 4 = 3 rows, or 60 px. The visible height loses 30 px when
            // inputMode is 0, and the left edge centres the grid width plus 10, then shifts 4 px
            // right.
            Game.scroller.init(Game.centerX - (grid.cellSize * grid.columns + 10) / 2 + 4, Game.centerY - grid.cellSize * grid.rows / 2, grid.cellSize, grid.cellSize, grid.columns * grid.cellSize, (grid.cells.length + grid.columns - 1) / grid.columns * grid.cellSize, grid.cellSize * grid.columns, grid.cellSize * grid.rows - (Game.inputMode == 0 ? 30 : 0), cellValues.length);
            // The cells and scroller are set before the grid is opened with the game state as its
            // owner.
            Grid.getInstance().open(gridOwner);
            Game.closeWaiting();
            return;
         case 82:
            int joinedId = packet.data.readInt();
            Farm joinFarm = Farm.getInstance();
            Plant plant;
            if ((plant = ObjectRegistry.findById(joinedId)) != null) {
               PlantView oldView;
               // Any existing view for this id is removed first, so the plant is not listed twice.
               if ((oldView = Farm.findView(plant.id)) != null) {
                  GameState.plantViews.removeElement(oldView);
               }

               // For the local player, this view also becomes Farm.myView and the waiting dialog
               // closes; any other player gets a separate fresh view instead.
               Object view = new PlantView();
               if (plant.id == Pooh.player.id) {
                  Game.closeWaiting();
                  joinFarm.myView = (PlantView)view;
               } else {
                  view = new PlantView();
               }

               GameState.plantViews.addElement(view);
               // Other players' views in a state other than 2 take the plant and the remote flag
               // directly; the player's own view, and any view in state 2, go through attach.
               if (plant.state != 2 && plant.id != Pooh.player.id) {
                  if (plant.id != Pooh.player.id) {
                     ((PlantView)view).plant = plant;
                     ((PlantView)view).remote = true;
                  }
               } else {
                  ((PlantView)view).attach(plant);
               }
            }

            return;
         case 84:
            int viewId = packet.data.readInt();
            short viewItem = packet.data.readShort();
            Farm viewFarm = Farm.getInstance();
            PlantView updatedView;
            if ((updatedView = Farm.findView(viewId)) != null) {
               // Only views in state 2 or 13 keep the result; a view in any other state is removed
               // instead.
               if (updatedView.plant.state != 2 && updatedView.plant.state != 13) {
                  GameState.plantViews.removeElement(updatedView);
               } else {
                  // A negative item id shows the fail text 60 px above the plant. The id is stored
                  // either way, and the view restarts at frame 0, marked done.
                  if (viewItem < 0) {
                     Game.addFlyText(Res.failText, updatedView.plant.x, updatedView.plant.y - 60, 1, -1);
                  }

                  updatedView.itemId = viewItem;
                  updatedView.done = true;
                  updatedView.setFrame(0);
                  // For the local player, the farm enters its waiting sub-mode and the waiting
                  // dialog closes.
                  if (updatedView.plant.id == Pooh.player.id) {
                     viewFarm.subMode = viewFarm.subModeWait;
                     Game.closeWaiting();
                  }
               }
            }

            return;
         case 85:
            int leftId = packet.data.readInt();
            Farm leaveFarm = Farm.getInstance();
            PlantView leftView = Farm.findView(leftId);
            // The local player's farm returns to idle even when no view is found for the id.
            if (leftId == Pooh.player.id) {
               leaveFarm.mode = leaveFarm.modeIdle;
               leaveFarm.subMode = leaveFarm.subModeIdle;
               Game.closeWaiting();
            }

            if (leftView != null) {
               ItemInfo item;
               // When the leaving view holds an item, its frame is cut from the sprite sheet
               // scaled by MenuScreen.scale. For example, a 16x16 frame at scale 2 gives a 32x32
               // image, shown at the plant's bottom edge less 50 px.
               if (leftView.itemId > 0 && (item = (ItemTemplate) Painter.getItem(leftView.itemId)) != null) {
                  byte frameIndex = item.frameIndex;
                  FrameInfo frameInfo;
                  Image icon = Image.createImage(Painter.getSheet((frameInfo = Painter.frames[frameIndex]).imageId).image, frameInfo.srcX * MenuScreen.scale, frameInfo.srcY * MenuScreen.scale, frameInfo.width * MenuScreen.scale, frameInfo.height * MenuScreen.scale, 0);
                  Game.addFlyImage(1, leftView.plant.x, leftView.plant.y + leftView.plant.height - 50, icon, -1);
               }

               GameState.plantViews.removeElement(leftView);
            }

            return;
         case 86:
            // A reason string follows only when the request is refused.
            boolean accepted = packet.data.readBoolean();
            String reason = "";
            if (!accepted) {
               reason = packet.data.readUTF();
            }

            Farm resultFarm = Farm.getInstance();
            // On acceptance, the own view starts, the farm resets to idle and the camera scrolls
            // to a third of the screen height (a 320 px screen gives 106). On refusal, the reason
            // is shown in an alert tied to the farm.
            if (accepted) {
               resultFarm.myView.start();
               resultFarm.mode = resultFarm.modeIdle;
               resultFarm.reset();
               Camera.scrollTo(Game.screenHeight / 3);
               Game.closeWaiting();
            } else {
               Game.showAlert(reason, 0, resultFarm);
            }

            return;
         case 87:
            int setId = packet.data.readInt();
            byte setValue = packet.data.readByte();
            Farm.getInstance();
            // Reads a view id and a state byte and passes them on unchanged.
            Farm.setViewState(setId, setValue);
            return;
         case 88:
            int tradeId = packet.data.readInt();
            byte tradeSlot = packet.data.readByte();
            byte tradeKind = packet.data.readByte();
            int tradePrice = packet.data.readInt();
            short tradeItem = packet.data.readShort();
            Farm.getInstance();
            Plant tradePlant;
            // Falls back to the area members when the registry has no such id
            if ((tradePlant = ObjectRegistry.findById(tradeId)) == null && Area.members != null) {
               int memberIndex = 0;

               // The loop does not stop at a match, so when several members share the id, the last
               // one is used.
               while(true) {
                  if (memberIndex >= Area.members.size()) {
                     break;
                  }

                  Plant member = (Plant)Area.members.elementAt(memberIndex);
                  Plant found = tradePlant;
                  if (member.id == tradeId) {
                     found = member;
                  }

                  ++memberIndex;
                  tradePlant = found;
               }
            }

            // A player found in neither place gets no trade panel, but the waiting dialog still
            // closes.
            if (tradePlant != null) {
               String[] titles = new String[]{Res.tradeTitle};
               Vector[] lists = new Vector[1];
               Vector entries;
               (entries = new Vector()).addElement(new TradeEntry(tradePlant, tradeSlot, tradeKind, tradePrice, tradeItem));
               // The panel gets one tab title, a one-slot lists array whose element stays null,
               // and a vector holding the single trade offer.
               InfoPanel.getInstance().setTabs(titles, lists, entries);
               InfoPanel.getInstance().show();
            }

            Game.closeWaiting();
            return;
         case 91:
            int harvestId = packet.data.readInt();
            short harvestItem = packet.data.readShort();
            short harvestResult = packet.data.readShort();
            byte imageCount;
            // Each image blob is a short length followed by that many bytes. All of them are read
            // before any check, so the whole payload is consumed even when the view is missing or
            // the packet is ignored.
            byte[][] imageData = new byte[imageCount = packet.data.readByte()][];

            for(int index = 0; index < imageCount; ++index) {
               imageData[index] = new byte[packet.data.readShort()];
               packet.data.read(imageData[index]);
            }

            Farm harvestFarm = Farm.getInstance();
            PlantView harvestView;
            // A missing view or zero growth skips the update. A view not in state 13 or 2, or
            // already harvesting, returns, so a repeated packet does not restart the harvest.
            if ((harvestView = Farm.findView(harvestId)) != null && harvestView.growth != 0) {
               if (harvestView.plant.state != 13 && harvestView.plant.state != 2 || harvestView.harvesting) {
                  return;
               }

               // Setting harvesting and forcing state 2 makes the check above reject later packets
               // for this harvest.
               harvestView.harvesting = true;
               harvestView.setFrame(0);
               harvestView.plant.state = 2;
               harvestView.itemId = harvestItem;
               // A result of -1 shows no success text; for the local player it also sets the farm
               // step to 0 below.
               if (harvestResult != -1) {
                  Game.addFlyText(Res.successText, harvestView.plant.x, harvestView.plant.y - 60, 1, -1);
               }

               // Only the local player's farm receives the decoded images, the result, and a phase
               // 2 animation timed from now.
               if (harvestId == Pooh.player.id) {
                  harvestFarm.startTime = System.currentTimeMillis();
                  harvestFarm.frame = 0;
                  harvestFarm.phase = 2;
                  harvestFarm.images = new Image[imageData.length];
                  harvestFarm.imageStates = new byte[imageData.length];

                  for(int index = 0; index < harvestFarm.images.length; ++index) {
                     harvestFarm.images[index] = ImageUtil.createImage(imageData[index]);
                  }

                  harvestFarm.result = harvestResult;
                  // Aims 30 px above the second-to-last point of the own view's path. The path
                  // must hold at least two points, or the index throws and the outer catch ends
                  // the packet.
                  harvestFarm.targetX = harvestFarm.myView.path[harvestFarm.myView.pathLength - 2].px;
                  harvestFarm.targetY = harvestFarm.myView.path[harvestFarm.myView.pathLength - 2].py - 30;
                  if (harvestResult == -1) {
                     harvestFarm.setStep(0);
                  }
               }
            }

            return;
         case 92:
            // The assignment inside the condition stores the boolean in GameState.active; a buff
            // time short follows only when it is true.
            if (GameState.active = packet.data.readBoolean()) {
               Pooh.player.buffTime = packet.data.readShort();
               return;
            }
            // A false flag carries no more data and leaves buffTime unchanged.
            break;
         case 93:
            int firstId = packet.data.readInt();
            int secondId = packet.data.readInt();
            // Passes the two ids, in the order read, to updatePair on the game state.
            GameState.getInstance().updatePair(firstId, secondId);
            return;
         default:
            return;
         }
      } catch (Exception ignored) {
         return;
      }
   }

   /**
    * Reads in fixed order: an int id, a UTF name, a byte count of parts each given as a short,
    * short x and y, a byte facing, a byte percent, then short level and short exp. The object is
    * built as a Player.
    */
   public static Plant readPlant(Packet packet) throws IOException {
      Plant plant;
      (plant = new Player()).id = packet.data.readInt();
      plant.setName(packet.data.readUTF());
      byte partCount = packet.data.readByte();

      for(int index = 0; index < partCount; ++index) {
         plant.addPart(new Part(packet.data.readShort()));
      }

      // Position and destination are set to the same value, so the plant starts exactly at its
      // destination.
      plant.destX = packet.data.readShort();
      plant.x = plant.destX;
      plant.destY = packet.data.readShort();
      plant.y = plant.destY;
      plant.facing = packet.data.readByte();
      // The byte is subtracted from 100, so a value of 30 stores a percent of 70.
      plant.percent = (byte)(100 - packet.data.readByte());
      plant.level = packet.data.readShort();
      plant.exp = packet.data.readShort();
      return plant;
   }
}
