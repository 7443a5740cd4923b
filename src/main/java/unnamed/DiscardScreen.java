/*
 * Runs the in-game screen of a four-seat tile game for the local player, as a single shared
 * instance built on TableScreen. The local hand is ten Tile slots, where code -1 marks an empty
 * slot and the group byte ties tiles into sets. The table keeps per-seat discard stacks and rows
 * of claimed and melded codes, and tile codes are only ever compared by code / 4 and code % 4.
 * Touch drags and keys 2, 4, 6 and 8 move a cursor, select slots, and lift a tile into heldTile
 * and drop it again. Commands and network callbacks send and apply moves, while update() moves
 * animated tiles and paintTable() draws the whole table.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen is a lazily created singleton, and most table layout data (seatSide, seatPos, mySeat,
 * turnPlayer and the menu items) is inherited from TableScreen.
 */
public final class DiscardScreen extends TableScreen {

    /**
     * Set on the first call to getInstance() and reused after that.
     */
    public static DiscardScreen instance;

    /**
     * Discard count per seat, indexed like players. onTileDiscarded adds one, onClaimResult resets
     * it from stackIndex, and paintTiles uses it to centre side-0 stacks.
     */
    private int[] counts    = new int[4];
    /**
     * Up to four discarded tiles per seat, where null marks a free place. When the local seat's
     * first null is at index 3, the kong menu is offered instead of the discard menu.
     */
    private Tile[][] stacks = new Tile[4][4];

    /**
     * Anchor of the hand row, set by initLayout(). initState() copies it, so it must exist before
     * initState() runs.
     */
    private Cell basePos;
    /**
     * Current position of the discarded tile while it flies to its lane (dragging is true).
     */
    private Cell cursorPos;
    /**
     * Indexed by seatSide value, as are lanePos and discardPos. Their cells are read here but
     * assigned elsewhere.
     */
    public static Cell[] timerPos;
    public static Cell[] lanePos;
    public static Cell[] discardPos;
    private Cell infoPos;

    /**
     * Per hand slot: 0 means the slot is selected (drawn raised) and -1 means it is not. The flags
     * belong to slot indices, not to tiles, so shifting tiles does not move them.
     */
    private int[] slotLocked = new int[10];
    /**
     * True while a discarded tile animates toward the discarder's lane. handleInput ignores all
     * input until update() lands the tile.
     */
    private boolean dragging;
    private Tile tmpTile;
    /**
     * The local hand. Slots are never null because clearSlot() stores an empty Tile with code -1.
     */
    private Tile[] handTiles  = new Tile[10];
    /**
     * Up to three tiles taken by successful claims, filled in order at the first slot with code
     * -1. Their group values mark hand groups that isInMeld() treats as claimed.
     */
    private Tile[] meldTiles  = new Tile[3];
    /**
     * Twelve codes per seat holding the shown melds, where runs of codes are separated by -1
     * entries.
     */
    private int[][] meldCodes = new int[4][12];
    /**
     * Up to three claimed codes per seat, appended at the first -1 by onClaimResult.
     */
    private int[][] pongCodes = new int[4][3];
    private int[] pongCounts  = new int[4];
    /**
     * Number of non -1 entries in the seat's meldCodes row, used to centre that row when painted.
     */
    private int[] kongCounts  = new int[4];
    /**
     * Per-seat codes shown at the end of a round. onRoundEnd replaces the whole array with the
     * server's hands.
     */
    private int[][] chowCodes = new int[4][11];
    private byte[] chowCounts = new byte[4];
    /**
     * Per seat, the stack index where the next discarded tile lands once the animation in update()
     * ends.
     */
    private byte[] stackIndex = new byte[4];
    /**
     * Number of successful local claims. Each new value becomes the group id of the tiles that
     * claim gathered.
     */
    private int turnCount;
    /**
     * Last group id handed out by autoSort(). Because it starts at 3, automatic groups are 4 and
     * up, apart from the claim groups, which start at 1.
     */
    private int meldCount;
    private int lastDiscarder;
    /**
     * Code of the most recently discarded tile, as received in onTileDiscarded.
     */
    private int drawnCode;
    private int starPlayer;
    /**
     * Code -1 means nothing is held.
     */
    private Tile heldTile; // held/current tile.
    /**
     * Slot the held tile was lifted from. commitHeld() puts the tile back there.
     */
    private int selectedIndex;
    private boolean roundOver;
    private int winnerSeat;
    private boolean won;
    private boolean calling;
    private int[] lastResults = new int[4];
    /**
     * Selection step of the cursor slot: 0 lifts the tile, 1 is neutral and 2 selects the slot.
     * Key 2 raises it and key 8 lowers it, within 0..2.
     */
    private int tileMode;
    /**
     * Set by sendMeld() and cleared by onMeldReply(). While it is set, handleInput does nothing.
     */
    private boolean awaitingReply;

    /**
     * True while a drawn tile flies from the screen centre to slot insertIndex.
     */
    private boolean inserting;
    /**
     * True while a claimed tile flies from the discarder's seat to the turn player's seat.
     */
    private boolean animatingDrop;
    private Cell insertPos;
    private Tile insertTile;
    private Tile dropTile;

    /**
     * Colours of the group bar under grouped tiles, chosen in paintColorBar() by group id.
     */
    private int faceColor = 473848;
    private int pongColor = 517368;
    private int kongColor = 522270;

    /**
     * Horizontal step between hand slots. It is static and recomputed by layoutHand() in touch
     * mode.
     */
    private static int tileWidth   = 12;
    /**
     * Step between tiles in table rows: tileWidth capped at cellWidth / 4, and fixed at 10 on
     * screens narrower than 160.
     */
    private static int tileWidthCap = 12;

    /**
     * actionMenu issues command 30, claimMenu issues 31 and kongMenu issues 32, which onCommand
     * handles.
     */
    private MenuItem actionMenu;
    private MenuItem claimMenu;
    private MenuItem kongMenu;
    /**
     * Screen x of slot 0's centre, computed in layoutHand(false).
     */
    private int handX;
    /**
     * Touch drag phase: 0 is idle, 1 follows a downward drag on a selected slot, and 2 means a
     * tile is being carried sideways.
     */
    private int dragState = 0;
    /**
     * True from a pointer press on the hand until the drag is finished or cancelled.
     */
    private boolean pickPending = false;
    /**
     * Set to -1 when a drop into a claimed group was sent, or to the held tile's former group (0
     * or more) when the tile joined a group to its right. onMeldReply() reads it and then restores
     * -2.
     */
    private int pendingCall = -2; // -2 while no meld request is pending.
    /**
     * Frame counter for the 8-frame bounce of infoPos.
     */
    private int bounceTick;
    private Tile drawTile = null;

    /**
     * Codes of the selected slots when a meld is declared. onClaimResult later uses them to find
     * the claimed tiles in the hand.
     */
    private int[] pendingCodes = new int[5];
    /**
     * Target slot of the drawn tile that onTileDrawn() starts animating.
     */
    private int insertIndex = 0;

    /**
     * Not synchronized, so it assumes calls come from one thread.
     */
    public static DiscardScreen getInstance() {
        if (instance == null) {
            instance = new DiscardScreen();
        }
        return instance;
    }

    /**
     * Clears this screen's own state before the base class resets its part.
     */
    public final void reset() {
        initState();
        super.reset();
    }

    /**
     * Puts every hand slot, flag and per-seat row back to empty. cursorPos is copied from basePos,
     * so initLayout() must have run first.
     */
    private void initState() {
        for (int i = 0; i < 10; i++) {
            handTiles[i] = new Tile( (byte) -1, true );
            slotLocked[i] = -1;

            if( i < 3 )
                meldTiles[i] = new Tile( (byte)-1, true );
        }
        // A fresh array of nulls empties every discard stack.
        stacks = new Tile[4][4];
        cursor = 0;
        drawnCode = -1;

        cursorPos = new Cell();
        cursorPos.posX = basePos.posX;
        cursorPos.posY = basePos.posY;
        dragging = false;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // pongCodes has only three columns, while the loop runs four times to cover the
                // four seats.
                if( j < 3 )
                    pongCodes[i][j] = -1;
            }

            for (int j = 0; j < 12; j++) {
                meldCodes[i][j] = -1;

                // chowCodes rows hold 11 entries, one fewer than meldCodes rows.
                if( j < 11 )
                    chowCodes[i][j] = -1;

            }
            lastResults[i] = -1;
            counts[i] = 0;
            pongCounts[i] = 0;
            kongCounts[i] = 0;
            chowCounts[i] = 0;
            stackIndex[i] = 0;
        }
        turnCount = 0;
        // The first automatic group will get id 4.
        meldCount = 3;
        heldTile = new Tile( (byte)-1, true );
        selectedIndex = -1;
        // Neutral, so the first key 2 selects and the first key 8 lifts.
        tileMode = 1;

        roundOver = false;
        winnerSeat = -1;
        won = false;
        calling = false;
        pendingCall = -2;
        awaitingReply = false;
        starPlayer = -1;

        inserting = false;
        animatingDrop = false;
        // A drawn tile always starts its flight from the screen centre.
        insertPos = new Cell( Game.centerX, Game.centerY, 3 );
        insertTile = new Tile( (byte)-1, true );
        dropTile = new Tile( (byte)-1, true );
    }

   /**
    * Reloading mid-round lays the hand out again. The star image is loaded only once, and a failed
    * load leaves it null, so the next load() tries again.
    */
   public final void load() {
    super.load();
    initLayout();
    if (inGame) {
      layoutHand(false);
    }

    insertPos = new Cell(Game.centerX, Game.centerY, 3);
    if (starImage == null) {
        try {
            // The path is built from Res.basePath(). An IOException is ignored.
            starImage = Image.createImage(new StringBuffer(String.valueOf(Res.basePath())).append("/on/star.on").toString());
        } catch (IOException e) {}
    }
  }

    /**
     * Places the hand near the bottom edge. For example, screenHeight 320 and bottomMargin 40 give
     * y 280, or 290 on a screen narrower than 200. The info cell sits 24 px to the left and half a
     * cell plus 4 px above.
     */
    private void initLayout() {
        basePos = new Cell();
        infoPos = new Cell();
        basePos.posX = Game.centerX - 27;
        basePos.posY = Game.screenHeight - Game.bottomMargin;
        if (Game.screenWidth < 200) {
            basePos.posY += 10;
        }
        infoPos.posX = basePos.posX - 24;
        infoPos.posY = basePos.posY - cellHeight / 2 - 4;
        Game.input.reset();
    }

    /**
     * Handles commands 30 (declare a meld), 31 (quit) and 32 (declare the hand). super.onCommand
     * runs once on every path, either at the end or just before the early return.
     */
    public final void onCommand(int id, int arg) {
        int failed = 0;
        switch (id) {
            case 31: // quit
                quitGame();
                break;
            case 32: // declare hand
                finishDrag();
                // Only the player whose turn it is may declare the hand.
                if ( Pooh.player.id != turnPlayer ) {
                    Game.showMessage(Res.notYourTurnText);
                    break;
                }
                // The held tile goes back to its slot first, so the whole hand is sent.
                commitHeld();
                int groupCodes[] = new int[12];
                byte group = -1;
                for (int slot = 0; slot < 10; slot++)
                    if (handTiles[slot].group != 0 && (group == -1 || group == handTiles[slot].group)) {
                        group = handTiles[slot].group;
                        groupCodes[slot] = handTiles[slot].code;
                    } else {
                        groupCodes[slot] = -1;
                    }

                clearMenu();
                TableScreen.showWaiting();
                // The full hand array goes to the server, and the menu stays cleared until a reply
                // arrives.
                Network.getInstance().sendHand(handTiles);
                break;
            case 30: // declare meld
                {
                // A carried tile is dropped and any held tile is returned, so the selection is
                // read from a settled hand.
                finishDrag();
                commitHeld();
                for (int i = 0; i < pendingCodes.length; i++)
                    pendingCodes[i] = -1;

                int selected = 0;
                // Collects the codes of the selected slots (slotLocked 0) in slot order. A sixth
                // selected slot aborts with a message.
                for (int slot = 0; slot < 10; slot++) {
                    if (slotLocked[slot] != 0) {
                        continue;
                    }
                    if (selected == 5) {
                        Game.showMessage(Res.tooManyTilesText);
                        super.onCommand(id, arg);
                        return;
                    }
                    pendingCodes[selected] = handTiles[slot].code;
                    selected++;
                }

                // At least two selected tiles are needed, which together with the discarded tile
                // make three.
                if ( selected < 2 ) {
                    Game.showMessage(Res.tooFewTilesText);
                    break;
                }

                int codes[] = new int[6];
                for (int i = 0; i < 5; i++) {
                    codes[i] = pendingCodes[i] != -1 ? pendingCodes[i] : -1;
                }

                // The last discarded tile is tested together with the selected ones. isChow and
                // isSameSuit sort this array in place.
                codes[5] = drawnCode;
                int meldType = -1;
                // Type 1 is a run and type 0 is a same-suit set. The two tests cannot both pass,
                // because one needs code / 4 to rise by one and the other needs it equal.
                if (isChow(codes))
                    meldType = 1;
                if (isSameSuit( codes ) )
                    meldType = 0;
                if (meldType == -1) {
                    Game.showMessage(Res.invalidMeldText);
                    break;
                }

                // For each code, only the first hand slot holding it is checked. The discarded
                // tile's code may match no slot, and then nothing is checked for it.
                for (int i = 0; i < 6; i++)
                    if ( codes[i] != -1) {
                        for (int slot = 0; slot < 10; slot++)
                            if (codes[i] == handTiles[slot].code) {
                                if (!tryFormMeld(slot)) {
                                    Game.showMessage(Res.invalidMeldText);
                                    failed = 1;
                                    break;
                                }
                                break;
                            }

                        // The inner break only leaves the slot loop, so the failure is passed on
                        // here.
                        if (failed != 0) {
                            break;
                        }
                    }

                if (failed != 0) {
                    break;
                }
                clearMenu();
                TableScreen.showWaiting();
                // Sends the selection in slot order, not the sorted codes, along with the meld
                // type.
                Network.getInstance().sendClaim(pendingCodes, (byte) meldType);
                }
                break;
            default:
                break;
        }
        super.onCommand(id, arg);
    }

    /**
     * initLayout() runs before initState() because initState() reads basePos.
     */
    public DiscardScreen() {
        initLayout();
        initState();
        actionMenu = new MenuItem(Res.meldLabel, 30);
        claimMenu = new MenuItem(Res.quitLabel, 31);
        kongMenu = new MenuItem(Res.winLabel, 32);
        Game.input.reset();
    }

    /**
     * update() treats this exact pair of commands at timeout as a quit.
     */
    private void showClaimMenu() {
        this.leftCommand = actionMenu;
        this.rightCommand = claimMenu;
    }

   /**
    * discardItem and continueItem are inherited menu items.
    */
   private void showMainMenu() {
    this.leftCommand = discardItem;
    this.rightCommand = null;
  }

   private void clearMenu() {
    this.leftCommand = null;
    this.rightCommand = null;
  }

    /**
     * Offers command 32, the hand declaration, with no right command.
     */
    private void showKongMenu() {
        leftCommand = kongMenu;
        rightCommand = null;
    }

   private void showDiscardMenu() {
    this.leftCommand = continueItem;
    this.rightCommand = null;
  }

   /**
    * roundOver is cleared before reset() so the next round starts unfinished.
    */
   public final void close() {
    roundOver = false;
    reset();
    super.close();
  }

    /**
     * Returns the held tile to its origin. For example, hand H A B _ C gives A B _ C with the gap
     * at cursor 2 and selectedIndex 0. removeSlot(2) makes A B C, shiftRight(0) makes _ A B C, and
     * H goes into slot 0. Nothing happens when no tile is held or no origin is set.
     */
    private void commitHeld() {
        if( selectedIndex == -1 || heldTile.code == -1 )
            return;

        if( Game.touchMode ) {
            // removeSlot also clears the selection flag of the cursor slot.
            removeSlot( cursor );
            shiftRight( selectedIndex );
            handTiles[selectedIndex] = heldTile;
            heldTile = new Tile( (byte)-1, true );
        }
        else {
            removeSlot( cursor );
            shiftRight( selectedIndex );
            handTiles[selectedIndex] = heldTile;
            heldTile = new Tile( (byte)-1, true );
        }
    }

    /**
     * An empty Tile is stored instead of null, so code checks never meet null.
     */
    private void clearSlot(int slot) {
        handTiles[slot] = new Tile( (byte)-1, true );
    }

    /**
     * Only settles a sideways carry made by the pointer. Most network callbacks call it first, so
     * a carried tile is dropped before the server's change is applied.
     */
    private void finishDrag() {
        if( pickPending && dragState == 2 ) {
            dragState = 0;
            pickPending = false;
            if(  heldTile.code != -1 ) {
                // Drops the tile at the cursor gap, which may send a meld request.
                placeHeld();
            }
            slotLocked[cursor] = -1;
            Game.pointerDragged = false;
        }
    }
    
    /**
     * Does nothing when the cursor slot holds the code of a claimed meld tile. Otherwise it
     * advances tileMode one step up to 2: from 0 the held tile is placed, and at 2 the cursor slot
     * is selected. So from mode 0 with a tile held, one press places it and the next press
     * selects.
     */
    private void confirmSelection() {
        for (int i = 0; i < 3; i++)
            if( meldTiles[i].code == handTiles[cursor].code && meldTiles[i].code != -1 )
                return;
        if ( tileMode < 2) {
            tileMode++;
        }
        if ( tileMode > 0 && heldTile.code != -1 ) {
            placeHeld();
        }
        if ( tileMode == 2 ) {
            slotLocked[cursor] = 0;
        }
    }

    /**
     * Order of checks: the guards, a press on the hand, the drag, the release, and then the arrow
     * keys. Only one key branch runs per frame.
     */
    public final void handleInput() {
        super.handleInput();

        // Input is ignored while a meld reply is awaited or after rejoining a round.
        if ( awaitingReply || rejoined ) return;

        if( !inGame ) return;
        if( leftCommand == busyItem ) return;

        if( dragging ) return;

        // Number of tiles before the first gap, or 10 for a full hand. The cursor gap does not
        // count while a tile is held.
        int count = findEmptySlot();
        if( count == -1 ) count = handTiles.length;

        // detect drag mode transition
        if( Game.pointerPressed && heldTile.code != -1 ) {
            Game.pointerPressed = false;
            pickPending = true;
        }
        // detect a press to select index
        if( Game.pointerPressed && Game.pointerIn( handX - cellWidth/2,
                basePos.posY-cellHeight/2-20, count*tileWidth, cellHeight )  )
        {
            Game.pointerPressed = false;
            if ( heldTile.code != -1 ) {
                confirmSelection();
                pickPending = false;
                return;
            }
            // last is the index of the last occupied slot.
            int last;
            if( (last = findEmptySlot()) == -1 )
                last = handTiles.length-1;
            else
                last --;

            // Pointer x converted to a slot. For example, handX 40, cellWidth 24, tileWidth 12 and
            // pointerX 70 give (70 - 28) / 12 = 3.
            int slot = (Game.pointerX - (handX - cellWidth/2)) / tileWidth;

            pickPending = true;
            // A tap to the right of the last tile keeps the cursor where it is.
            if( slot <= last )
                cursor = slot;
        }

        if( pickPending ) {

            int dx = Game.dragX();
            int dy = Game.dragY();

            if( Game.pointerDragged ) {
                int slot = (Game.pointerX - (handX - cellWidth/2)) / tileWidth;

                // A downward drag of more than 10 px sets key state 2. If the cursor slot was
                // already selected, dragState becomes 1.
                if( dragState != 2 && dy > 10 ) {
                    Game.keyStates[2] = true;
                    if( slotLocked[cursor] != -1 ) {
                        dragState = 1;
                    }
                } else if( dragState != 2 && dy < -10 ) {
                    if( dragState == 1 ) {
                        pickPending = false;
                        dragState = 0;
                        Game.keyStates[8] = true;
                    }
                } else if( MathUtil.abs(dx) > 10 ) {
                    // drag horizontal
                    if ( dragState != 2 ) {
                        for( int i = 0; i < 3; i++ )
                            if( meldTiles[i].code == handTiles[cursor].code ) {
                                return;
                            }
                        heldTile = handTiles[cursor];
                        clearSlot(cursor);
                        selectedIndex = cursor;
                    }
                    dragState = 2;
                    
                    // While carrying, the tiles from the pointer's slot to the cursor slot move
                    // one place toward the cursor, so the gap follows the pointer.
                    if( cursor - slot > 0 ) {
                        // A pointer left of slot 0 leaves the gap where it is.
                        if( heldTile.code == -1 || slot < 0 )
                            ;// nothing
                        else {
                            // For example, with the gap at cursor 5 and the pointer on slot 2,
                            // tiles 4, 3 and 2 each move one place right and slot 2 becomes the
                            // new gap.
                            for( ; cursor > slot; cursor-- )
                                handTiles[cursor] = handTiles[cursor-1];
                            clearSlot(slot);
                        }
                    } else {
                        int last;
                        if( (last = findEmptySlot()) == -1 )
                            last = handTiles.length-1;
                        else
                            last --;
                        // A pointer beyond the last occupied slot leaves the gap where it is.
                        if( heldTile.code == -1 || slot > last )
                            ;// nothing
                        else {
                            for( ; cursor < slot; cursor++ )
                                handTiles[cursor] = handTiles[cursor+1];
                            clearSlot(slot);
                        }
                    }
                }
                // force snaps tiles to their slots so they follow the finger without easing.
                layoutHand(true);
            }
            
            // On release, a carried tile is dropped. A tap within 10 px in both directions toggles
            // selection between tileMode 1 and 2.
            if ( Game.pointerReleased ) {
                if( heldTile.code != -1 ) {
                    finishDrag();
                } else if( MathUtil.abs(dx) <= 10 && MathUtil.abs(dy) <= 10 ) {
                    if ( tileMode == 1 ) {
                        tileMode = 2;
                        slotLocked[cursor] = 0;
                    } else if ( tileMode == 2 ) {
                        tileMode = 1;
                        slotLocked[cursor] = -1;
                    }
                }
                layoutHand(false);
            }
        }
        // Key 2 raises tileMode and confirms, as in confirmSelection().
        if ( Game.keyPressed(2) ) {
            confirmSelection();
            layoutHand(false);
        } else if( Game.keyPressed(8) ) {
            if ( tileMode > 0 ) {
                tileMode --;
            }
            if ( tileMode < 2 ) {
                slotLocked[cursor] = -1;
            }
            if ( tileMode == 0 && heldTile.code == -1 ) {
                for( int i = 0; i < 3; i++ )
                    if( meldTiles[i].code == handTiles[cursor].code )
                        return;
                heldTile = handTiles[cursor];
                clearSlot(cursor);
                selectedIndex = cursor;
            }
            layoutHand(false);

        } else if( Game.keyPressed(4) ) {// move left.
            int last;
            if( (last = findEmptySlot()) == -1 )
                last = handTiles.length-1;
            else
                last --;
            if( heldTile.code == -1 )
                ;//
            else {
                if( cursor > 0 ) {
                    handTiles[cursor] = handTiles[cursor-1];
                    clearSlot(cursor-1);
                } else {
                    removeSlot(0); // leftmost
                }
            }
            if( cursor > 0 )
                cursor--;
            else
                cursor = last;
            layoutHand(false);
        } else if( Game.keyPressed(6) ) {// move right.

            int last;
            if( (last = findEmptySlot()) == -1 )
                last = handTiles.length-1;
            else
                last --;
            if( heldTile.code == -1 )
                ;
            else {
                if( cursor < last ) {
                    handTiles[cursor] = handTiles[cursor+1];
                    clearSlot(cursor+1);
                } else {
                    shiftRight(0);
                }
            }
            if( cursor < last )
                cursor++;
            else
                cursor = 0;
            layoutHand(false);
        }
    }

    /**
     * Advances one frame: the lobby, hand tile motion, the discard flight, the drawn tile flight,
     * the claimed tile flight and then the turn timer.
     */
    public final void update() {
    super.update();
    int i;

    if ( !inGame && !rejoined ) {
        updateLobby();
        return;
    }
    if ( inGame && handTiles != null ) {
        // Tiles dealt face down turn face up once step() returns -1.
        for (i = handTiles.length - 1; i >= 0; i--)
            if (handTiles[i].step() == -1)
                handTiles[i].faceDown = false;
        
    }

    Cell cell;
    int seat;
    int targetX;
    // The tile halves its distance to the discarder's lane each frame. A gap of 40 closes as 20,
    // 10, 5, 3, 2, 1, and the tile lands within 1 px.
    if ( dragging &&
            (seat = seatIndexOf(lastDiscarder)) != -1 ) {
        int side = seatSide[seat];
        cell = lanePos[side];
        targetX = cell.posX;
        int targetY = cell.posY;
        cursorPos.posX += (targetX - cursorPos.posX) / 2;
        cursorPos.posY += (targetY - cursorPos.posY) / 2;
        if( Math.abs(targetX - cursorPos.posX) <= 1 &&
            Math.abs(targetY - cursorPos.posY) <= 1 ) {
            seat = seatIndexOf(lastDiscarder);
            // The landed tile is stored at the stack index the server gave in onTileDiscarded.
            stacks[seat][stackIndex[seat]] = new Tile( (byte)drawnCode, true );
            if ( lastDiscarder == Pooh.player.id ) {
                // For the local discarder, the first slot with that code leaves the hand, and a
                // cursor left on an empty slot moves to the last tile.
                for( int slot = 0; slot < 10; slot++ )
                    if( handTiles[slot].code == drawnCode ) {
                        removeSlot(slot);
                        break;
                    }
                if( handTiles[cursor].code == -1 )
                    cursor = findEmptySlot()-1;
            }
            dragging = false;
            clearLocks();
        }
        layoutHand( false);
    }
    // The drawn tile also halves its distance. It stops once half the remaining distance is at
    // most 1, so it lands up to 3 px short before it is written into its slot.
    if ( inserting ) {
        cell = insertPos;
        targetX = basePos.posX;
        int offset = insertIndex * tileWidth;
        int targetY = basePos.posY;
        cell.posX += ((targetX + offset) - cell.posX) / 2;
        cell.posY += (targetY - cell.posY) / 2;
        if (Math.abs(( (targetX + offset) - cell.posX) / 2) <= 1 &&
            Math.abs((targetY - cell.posY) / 2) <= 1) {
            handTiles[insertIndex] = insertTile;
            // The local turn player gets the kong menu when the own stack's first null is at index
            // 3, and the discard menu otherwise.
            if ( indexOfNullTile(stacks[mySeat])==3 ) {
                if ( Pooh.player.id == turnPlayer ) {
                    showKongMenu();
                }
            } else {
                if ( Pooh.player.id == turnPlayer ) {
                    showMainMenu();
                }
            }
            // After the local player has shown a meld, the drawn tile is tried against each
            // -1-separated run of the own meld row. The first run it extends is sent as an
            // extension.
            if (calling) {
                byte code = handTiles[insertIndex].code;
                int codes[] = new int[6];
                for (int j = 0; j < 5; j++) {
                    codes[j] = -1;
                }

                int count = 0;
                for (int k = 0; k < 12; k++) {
                    if (meldCodes[mySeat][k] == -1) {
                        count = 0;
                        // The drawn code sits in the last entry next to up to five codes of the
                        // run just read.
                        codes[5] = code;
                        sortCodes(codes);
                        if (!isChow(codes) && !isSameSuit(codes)) {
                            for (int j = 0; j < 6; j++) {
                                codes[j] = -1;
                            }

                        } else {
                            finishDrag();
                            Network.getInstance().sendExtension(codes);
                            break;
                        }
                    } else {
                        codes[count] = meldCodes[mySeat][k];
                        count++;
                    }
                }


            } else {
                // Without a shown meld, the hand is regrouped from scratch.
                clearSelections();
                autoSort();
            }
            insertIndex = 0;
            inserting = false;
            // The next drawn tile starts from the screen centre again.
            insertPos = new Cell( Game.centerX, Game.centerY, 3 );
            layoutHand(false);
        }
    }
    // The claimed tile moves half the remaining distance toward the turn player's seat each frame.
    if ( animatingDrop ) {
        int turnSeat = seatIndexOf(turnPlayer);
        int stepX = (seatPos[seatSide[turnSeat]].posX - dropTile.x) / 2;
        int stepY = (seatPos[seatSide[turnSeat]].posY - dropTile.y) / 2;
        dropTile.x += stepX;
        dropTile.y += stepY;
        if (Math.abs(stepX) <= 1 && Math.abs(stepY) <= 1) {
            animatingDrop = false;
        }
    }
    elapsed = Game.now() - TableScreen.turnStart;
    // On timeout, the claim menu quits, the discard menu discards automatically and the kong menu
    // declares the hand.
    if (turnTime - elapsed < 0L) {
        if( leftCommand == actionMenu && rightCommand == claimMenu ) {
            quitGame();
            clearMenu();
            return;
        } else if( leftCommand == discardItem ) {
            // time's up
            commitHeld();
            // Picks the highest code among ungrouped slots 1..9 and slot 0. Slot 0 is the starting
            // candidate even when it is grouped, and empty slots (code -1) never win.
            int highest = 0;
            for (int slot = 1; slot < 10; slot++) {
                if (handTiles[slot].group != 0)
                    continue;
                if (handTiles[slot].code > handTiles[highest].code) {
                    highest = slot;
                }
            }

            clearMenu();
            TableScreen.showWaiting();
            Network.getInstance().sendDiscard(handTiles[highest].code);
        } else if( leftCommand == kongMenu ) {
            // time's up
            commitHeld();
            kongMenu.activate();

        }
    }
  }

    /**
     * Recomputes widths and hand x unless force is set, then gives each slot its target position.
     * force also moves tiles straight to their targets.
     */
    private void layoutHand( boolean force ) {
        if( !force ) {
            int count;
            if( (count = findEmptySlot()) == -1 )
                count = handTiles.length;
            // In touch mode the step spreads the tiles across the screen but is capped at two
            // thirds of a cell. For example, width 240, cellWidth 30 and 10 tiles give 225 / 10 =
            // 22, capped to 20.
            if ( Game.touchMode && inGame && count != 0
                    && (tileWidth = ( Game.screenWidth-cellWidth/2 ) / count) > (cellWidth/3)*2 ) {
                tileWidth = (cellWidth/3)*2;
            }
            tileWidthCap = tileWidth;
            if ( tileWidthCap > cellWidth / 4 ) {
                tileWidthCap = cellWidth / 4;
            }
            if ( Game.screenWidth < 160 ) {
                tileWidthCap = 10;
            }
            // Centres the row, whose width is count steps plus the extra of one full cell. For
            // example, 240 - (200 + 10) = 30, halved to 15, plus 15 gives handX 30. It never goes
            // below half a cell.
            handX = ((Game.screenWidth-(tileWidth*count+(cellWidth-tileWidth))) >> 1) + cellWidth/2;
            if( handX < cellWidth/2 )
                handX = cellWidth/2;
        }
        for (int i = 0; i < 10; i++) {
            int raise = 0;
            // Selected slots are raised by 10 px per zoom step.
            if( slotLocked[i] == 0 )
                raise = 10 * (Game.zoom+1);

            handTiles[i].targetX = handX + i*tileWidth;
            handTiles[i].targetY = basePos.posY - raise;
            if( force ) {
                handTiles[i].x = handTiles[i].targetX;
                handTiles[i].y = handTiles[i].targetY;
            }
        }
    }

    /**
     * Drops the held tile at the cursor gap. Drops into claimed groups and into the group to the
     * right are sent to the server and settled in onMeldReply(). Invalid drops go back to the
     * origin, and other drops stay and regroup the hand.
     */
    private void placeHeld() {
        byte code = -1;
        // code becomes the claimed meld tile code of the held tile's group, or -1 if the tile is
        // in no claimed group.
        for (int i = 0; i < 3; i++) {
            if( heldTile.group == meldTiles[i].group ) {
                code = meldTiles[i].code;
            }
        }

        handTiles[cursor] = heldTile;
        // A tile from a claimed group must leave its group valid. If it does, the slot is cleared
        // again and the tile stays held for the request below. If not, it returns to its origin.
        if( code != -1 ) {
            if( tryFormMeld(cursor) ) {
                clearSlot(cursor);
            } else {
                heldTile = handTiles[cursor];
                clearSlot(cursor);
                commitHeld();
                return;
            }
        }
        // A grouped tile dropped next to a member of its own group just stays, with no request.
        if( heldTile.group != 0 &&
            (((cursor > 0) && (handTiles[cursor-1].group == heldTile.group)) ||
            ((cursor < 9) && (handTiles[cursor+1].group == heldTile.group))) ) {
            handTiles[cursor] = heldTile;
            heldTile = new Tile( (byte)-1, true );
            return;
        }

        // Otherwise a claimed-group tile asks the server. Nothing is sent when it was put back on
        // its own slot, and it stays held until onMeldReply().
        if( code != -1 && heldTile.group != 0 ) {
            if( code != -1 ) {
                pendingCall = -1;
                if( selectedIndex != cursor )
                    sendMeld( heldTile, code );
            }
            return;
        }

        // Dropping just left of a claimed group's member tries to add the held tile to that group.
        if( cursor < 9 ) {
            // to the right
            for (int i = 0; i < 3; i++) {
                if( meldTiles[i].group != 0 ) {
                    if( handTiles[cursor+1].group ==
                        meldTiles[i].group ) {
                        // our held tile is meldable.
                        int[] codes = new int[ 10 ];
                        int placed = 0;
                        for (int j = 0; j < 10; j++) {
                            if( handTiles[j].group == meldTiles[i].group ) {
                                codes[j] = handTiles[j].code;
                            } else {
                                codes[j] = -1;
                                if( placed == 0 ) {
                                    placed = 1;
                                    codes[j] = heldTile.code;
                                }
                            }
                        }
                        codes = sortCodes(codes);
                        if( !isSameSuit(codes) && !isChow(codes) ) {
                            commitHeld();
                            return;
                        }
                        // The old group is saved so a rejected reply can restore it.
                        pendingCall = heldTile.group;
                        heldTile.group = meldTiles[i].group;
                        handTiles[cursor] = heldTile;
                        
                        if( selectedIndex != cursor )
                            sendMeld( meldTiles[i], meldTiles[i].code );

                        return;
                    }
                }
            }
        }
        // first slot that is empty or part of a declared meld.
        int limit = -1;
        for (int i = 0; i < 10; i++) {
            if( handTiles[i].code == -1 ) {
                limit = i;
                break;
            } else if( isInMeld( handTiles[i].group ) ) {
                limit = i;
                break;
            }
        }
        if( (cursor >= limit) && limit != -1 ) {
            commitHeld();
            return;
        }
            
        handTiles[cursor] = heldTile;
        heldTile = new Tile( (byte)-1, true );
        // A tile that actually moved loses its group, and all groups are rebuilt.
        if( selectedIndex != cursor ) {
            handTiles[cursor].group = 0;
            clearSelections();
            autoSort();
        }
    }

    /**
     * Builds the regroup request for meldTile's group and blocks input until onMeldReply()
     * arrives. When the group has six members, only the sorted half holding code is sent. The
     * other half is ungrouped and the sent tiles move to the end of the hand.
     */
    private void sendMeld( Tile meldTile, int code ) {
        finishDrag();
        awaitingReply = true;
        int meld[] = new int[5];
        for (int i = 0; i < meld.length; i++) {
            meld[i] = -1;
        }
        int members[] = new int[6];
        for (int i = 0; i < members.length; i++) {
            members[i] = -1;
        }
        int count = 0;
        for (int j = 0; j < 10; j++) {
            if (handTiles[j].group == meldTile.group) {
                members[count] = handTiles[j].code;
                count++;
            }
        }

        // A sixth member means the group filled the whole array.
        if (members[5] != -1) {
            sortCodes( members );

            // at is the last sorted index holding code. For example, members 4 8 12 16 20 24 with
            // code 8 give at 1, so 4, 8 and 12 are sent.
            int at = 0;
            for (int i = 0; i < 6; i++) {
                if (members[i] == code) {
                    at = i;
                }
            }
            int kept = 0;
            if (at < 3) {
                for (int i = 0; i < 6; i++) {
                    if (i > 2) {
                        for (int slot = 0; slot < 10; slot++) {
                            if (members[i] == handTiles[slot].code) {
                                handTiles[slot].group = 0;
                            }
                        }

                    } else {
                        meld[kept] = members[i];
                        kept++;
                        for (int slot = 0; slot < 10; slot++) {
                            if (members[i] == handTiles[slot].code) {
                                Tile tile = handTiles[slot];
                                removeSlot(slot);
                                // removeSlot shifts the hand left first, so the first empty slot
                                // is found after the removal.
                                handTiles[findEmptySlot()] = tile;
                            }
                        }
                    }
                }

            } else {
                for (int i = 0; i < 6; i++) {
                    if (i < 3) {
                        for (int slot = 0; slot < 10; slot++) {
                            if (members[i] == handTiles[slot].code) {
                                handTiles[slot].group = 0;
                            }
                        }

                    } else {
                        meld[kept] = members[i];
                        kept++;
                        for (int slot = 0; slot < 10; slot++) {
                            if (members[i] == handTiles[slot].code) {
                                Tile t = handTiles[slot];
                                removeSlot(slot);
                                handTiles[findEmptySlot()] = t;
                            }
                        }
                    }
                }
            }
        } else {
            // With fewer than six members, all of them are sent in slot order.
            int kept = 0;
            for (int slot = 0; slot < 10; slot++) {
                if (handTiles[slot].group == meldTile.group) {
                    meld[kept] = handTiles[slot].code;
                    kept++;
                }
            }
        }

        // The server always receives the codes ascending, with -1 entries last.
        meld = sortCodes( meld );
        Network.getInstance().sendRegroup( meld, code );
    }

    /**
     * Response 0 accepts the move. pendingCall -1 places the held tile ungrouped at the cursor.
     * pendingCall of 0 or more keeps the tile already set at the cursor. A refusal clears the
     * cursor slot and returns the tile to its origin, restoring its old group in the second case.
     */
    public final void onMeldReply(byte response) {
        finishDrag();
        awaitingReply = false;
        if ( response == 0 ) {
            if ( pendingCall == -1 ) {
                handTiles[cursor] = heldTile;
                handTiles[cursor].group = 0;
                heldTile = new Tile( (byte)-1, true );
                if (selectedIndex != cursor) {
                    clearSelections();
                    autoSort();
                }
                selectedIndex = -1;
            }
            else if ( pendingCall >= 0 ) {
                heldTile = new Tile((byte) -1, true);
                if (selectedIndex != cursor) {
                    handTiles[cursor].group = 0;
                    clearSelections();
                    autoSort();
                }
            }

        } else {
            if ( pendingCall == -1 ) {
                clearSlot(cursor);
                commitHeld();
            }
            else if (pendingCall >= 0) {
                clearSlot(cursor);
                commitHeld();
                // commitHeld() put the tile back at selectedIndex, so its saved group is written
                // there.
                handTiles[selectedIndex].group = (byte)pendingCall;
            }
        }
        // No request is pending any more.
        pendingCall = -2;
        layoutHand(false);
    }

    /**
     * Tiles from slot onward move one place right, the tile in slot 9 is dropped and slot is
     * emptied.
     */
    private void shiftRight( int slot ) {
        // The tile in slot 9 is overwritten. Selection flags stay with their slot indices.
        for (int j = 9; j > slot; j--) {
            handTiles[j] = handTiles[j-1];
        }
        clearSlot(slot);
    }

    // shifts the following tiles left, clears the last slot and unlocks the given slot
    private void removeSlot(int slot) {
        // Only the flag of the removed slot is cleared, and the flags of later slots do not shift.
        for (int j = slot; j < 9; j++) {
            handTiles[j] = handTiles[j+1];
        }
        clearSlot(9);
        slotLocked[slot] = -1;
    }

    /**
     * The base paint runs after the table, so it draws over it.
     */
    public final void paint(Graphics g) {
        paintTable( g);
        super.paint(g);
    }

    /**
     * Positions are scaled by scale in the lobby and by 1 in game. In game, the local player's
     * figure is not drawn. The info line sits 50 units above and 10 px less per extra scale step;
     * for example, scale 2 and posY 100 give 90.
     */
    public final void paintPlayers(Graphics g) {
        int factor = scale;
        if (inGame || rejoined) {
            factor = 1;
        }
        for (int idx = 0; idx < playerCount; idx++) {
            Plant p = (Plant) players.elementAt(idx);
            if (p.id != -1) {
                if ( p.id != Pooh.player.id || !inGame) {
                    p.paintFigure(g, p.posX * factor, p.posY * factor,
                            false);
                }
                p.paintName(g, p.posX * factor, p.posY * factor);
                drawPlayerInfo(g, p.posX * factor, (p.posY - 50) * factor - 10 * (factor - 1), p);
            }
        }
    }

    /**
     * Draws players, the countdown, scores, all tile rows, the flying tiles, the cursor pointer
     * and the star mark, then the overlay.
     */
    public final void paintTable(Graphics g) {
    super.paintTable(g);
    paintPlayers(g);
    long timeLeft;
    // The countdown shows only while time remains and the timer cells exist.
    if ( inGame && !timerHidden && (timeLeft = turnTime - elapsed) > 0L
        && timerPos != null && timerPos[0] != null) {
      Game.largeFont.drawString(g, new StringBuffer(String.valueOf(timeLeft)).toString(),
          Game.centerX, timerPos[0].posY + lineHeight + 10, 2);
    }
    if ( inGame ) {
      paintScores(g);
      paintTiles(g);
      if (inserting) {
        insertTile.x = insertPos.posX;
        insertTile.y = insertPos.posY;
        if (Game.screenWidth > 176) {
          insertTile.paint(g);
        } else
          insertTile.paintSmall(g, false);
      }
      if (animatingDrop) {
        if (Game.screenWidth > 176) {
          dropTile.paint(g);
        } else
          dropTile.paintSmall(g, false);
      }
      if ( dragging ) {
        Tile tile;
        (tile = new Tile( (byte)drawnCode, true )).x = cursorPos.posX;
        tile.y = cursorPos.posY;
        if (Game.screenWidth > 176) {
          tile.paint(g);
        } else
          tile.paintSmall(g, false);
      }
      if (Game.zoom == 0 && cursor != -1 && !rejoined
          && !roundOver) {
        // Every 8 frames infoPos moves down 2 px at tick 4 and back up at tick 8.
        if (bounceTick == 4)
          infoPos.posY += 2;
        if (bounceTick == 8) {
          infoPos.posY -= 2;
          bounceTick = 0;
        }
        bounceTick++;

        // The pointer rises with a selected slot. While a tile is held it sits 10 px lower,
        // matching the held tile's drop.
        int selectPop = 0;
        if( slotLocked[cursor] == 0 )
            selectPop = 10 * (Game.zoom+1);
        if( heldTile.code != -1 ) {
            selectPop = -10;
        }
        if (handTiles[cursor] != null) {
          // The frame's x is the left edge of the cursor slot plus half the frame width. Anchor
          // 0x21 is HCENTER | BOTTOM in lcdui.
          Assets.getInstance().pointer
              .drawFrame(
                  0,
                  handX - cellWidth / 2 + cursor
                      * tileWidth
                      + (Assets.getInstance().pointer.frameWidth / 2),
                  basePos.posY - cellHeight / 2 - 4
                      - selectPop, 0, 0x21, g);
        }
      }
      // The star image is centred just above the star player's timer cell, with anchor 3 (HCENTER
      // | VCENTER).
      if (!roundOver) {
          int starSeat = seatIndexOf(starPlayer);
          g.drawImage(starImage, timerPos[seatSide[starSeat]].posX,
            timerPos[seatSide[starSeat]].posY - 8, 3);
      }
    }
    drawOverlay(g);
  }

    /**
     * Draws each seated player's score at the timer cell. The turn player's score is hidden while
     * frameCount % 20 is 0..5, which makes it blink, unless the round is over. Screens narrower
     * than 160 show only the turn player's score.
     */
    private void paintScores(Graphics g) {
        for( int i = 0; i < 4; i++ ) {
            Plant p;
            if( (p=(Plant)players.elementAt( i )).id != -1 ) {
                if (Game.screenWidth < 160 && p.id != turnPlayer) {
                    continue;
                }
                int act = seatIndexOf(turnPlayer);
                if (i != act || Game.frameCount % 20 > 5 && i == act
                        || roundOver) {
                    Game.smallFont.drawString( g, new StringBuffer( String.valueOf( p.score() ) ).append(
                        " ").append(Res.pointsLabel()).toString(),
                        timerPos[seatSide[i]].posX,
                        timerPos[seatSide[i]].posY,
                        timerPos[seatSide[i]].anchor );
                }
            }
        }
    }

    private void paintTiles( Graphics g ) {
        tmpTile = new Tile( (byte)-1, true );
        // Steps for vertical rows: the cap is raised to 20 on screens wider than 200 when it is 12
        // or less.
        int tileW = tileWidthCap;
        if ( tileW <= 12 && Game.screenWidth > 200 )
            tileW = 20;
        int spacing = 2;
        // Vertical meld rows use double spacing, except at zoom 0 on screens wider than 200.
        if (Game.zoom == 0 && Game.screenWidth > 200) {
            spacing = 1;
        }

        int stackW = tileWidthCap;
        if ( stackW <= 12 && Game.screenWidth > 200 )
            stackW = 20;

        if ( !roundOver ) {
            for (int seat = 0; seat < 4; seat++) {
                Plant p;
                if( (p=(Plant)players.elementAt( seat )) == null || p.id == -1 )
                    continue;
                // Number of leading filled places, used to centre the stack. It stays 3 when all
                // four are filled.
                int lastDiscard = 3;
                if( stacks[seat] != null )
                    for (int e = 0; e < 4; e++) {
                        if( stacks[seat][e] == null ) {
                            lastDiscard = e;
                            break;
                        }
                    }


                // Sides 0 and 2 lay stacks out horizontally, and sides 1 and 3 lay them out
                // vertically.
                if( seatSide[seat] == 0 ||
                    seatSide[seat] == 2 ) {
                    for (int e = 0; e < 4; e++) {
                        if ((stacks[seat] == null) || (stacks[seat][e] == null)) {
                            break;
                        }
                        // Centres the row on the lane. For example, lane x 100, e 0, 2 filled, cap
                        // 12 and cellWidth 24 give 100 - 18 + 12 = 94.
                        stacks[seat][e].x = lanePos[seatSide[seat]].posX +
                            e*tileWidthCap-(
                                (lastDiscard*tileWidthCap) + (cellWidth-tileWidthCap)
                            ) / 2 + cellWidth/2;
                        stacks[seat][e].y = lanePos[seatSide[seat]].posY;
                        if( seatSide[seat] == 2 ) {
                            if ( Game.screenWidth > 176 ) {
                                if( e < 3 && stacks[seat][e+1] != null ) {
                                    if( tileWidth > 13 )
                                        stacks[seat][e].paint(g);
                                    else
                                        stacks[seat][e].paint(g);
                                } else {
                                    stacks[seat][e].paint(g);
                                }
                            } else
                                stacks[seat][e].paintSmall(g, false);
                        } else {
                            if ( Game.screenWidth > 176 ) {
                                stacks[seat][e].x = lanePos[seatSide[seat]].posX -
                                    e*tileWidthCap+(
                                        (counts[seat]*tileWidthCap) + (cellWidth-tileWidthCap)
                                    ) / 2 - cellWidth/2;
                                stacks[seat][e].paint(g);
                            } else
                                stacks[seat][e].paintSmall(g, false);
                        }
                    }
                } else {
                    // Vertical stacks step by twice stackW and are centred on the lane y.
                    for (int e = 0; e < 4 && stacks[seat][e] != null; e++) {
                        stacks[seat][e].x = lanePos[seatSide[seat]].posX;
                        stacks[seat][e].y = lanePos[seatSide[seat]].posY
                            + (e*stackW << 1) - (lastDiscard*stackW << 1) / 2;
                        if ( Game.screenWidth > 176 ) {
                            stacks[seat][e].paint( g );
                        } else
                            stacks[seat][e].paintSmall( g, true );
                    }
                }
            }
        }
        // Round-end rows from chowCodes are drawn for sides 1 and 3 vertically and for side 0
        // horizontally. This loop draws nothing for side 2.
        for (int i = 0; i < 4; i++) {
            Plant p;
            if( (p=(Plant)players.elementAt( i )) == null || p.id == -1 )
                continue;
            if( (seatSide[i] == 1 ||
                 seatSide[i] == 3) ) {
                for (int e = 0; e < 11 && chowCodes[i][e] != -1; e++) {
                    tmpTile = new Tile( (byte)( chowCodes[i][e] ), true );
                    tmpTile.x = lanePos[seatSide[i]].posX;
                    tmpTile.y = lanePos[seatSide[i]].posY + e*(tileW<<1) -
                        (chowCounts[i]*(tileW<<1)/2);
                    if ( Game.screenWidth > 176 ) {
                        tmpTile.paint(g);
                    } else
                        tmpTile.paintSmall(g, true);

                }
            }
            if( seatSide[i] == 0 ) {
                for (int e = 0; e < 11 && chowCodes[i][e] != -1; e++) {
                    tmpTile = new Tile( (byte)( chowCodes[i][e] ), true );
                    tmpTile.x = lanePos[seatSide[i]].posX -
                        e*tileWidthCap+(
                            (chowCounts[i]*tileWidthCap) + (cellWidth-tileWidthCap)
                        ) / 2 - cellWidth/2;
                    tmpTile.y = lanePos[seatSide[i]].posY;
                    if ( Game.screenWidth > 176 ) {
                        tmpTile.paint(g);
                    } else {
                        // Small screens draw side 0 left to right instead.
                        tmpTile.x = lanePos[seatSide[i]].posX + e*tileWidthCap -
                            ((chowCounts[i]*tileWidthCap)+(cellWidth-tileWidthCap)) / 2 + cellWidth/2;
                        tmpTile.paintSmall(g, false);
                    }

                }
            }

        }
        // Claimed codes for sides 1 and 0, each marked with the group-1 colour bar. Side 3 follows
        // later, and side 2 is not drawn.
        for (int i = 0; i < 4; i++) {
            Plant p;
            if( (p=(Plant)players.elementAt( i )) == null || p.id == -1 )
                continue;
            if( seatSide[i] == 1 ) {
                for (int e = 0; e < 3 && pongCodes[i][e] != -1; e++) {
                    Tile t;
                    (t = new Tile( (byte)( pongCodes[i][e] ), true ))
                        .x = discardPos[seatSide[i]].posX;
                    t.y = discardPos[seatSide[i]].posY + e*(tileW<<1) -
                        (pongCounts[i]*(tileW<<1)/2);
                    t.group = 1;
                    if ( Game.screenWidth > 176 ) {
                        t.paint( g );
                    } else
                        t.paintSmall( g, true );
                    paintColorBar( 1, t.x,t.y, g );
                }
            } else if( seatSide[i] == 0 ) {
                for (int e = 0; e < 3 && pongCodes[i][e] != -1; e++) {
                    Tile t;
                    (t = new Tile( (byte)( pongCodes[i][e] ), true ))
                        .y = discardPos[seatSide[i]].posY;
                    t.x = discardPos[seatSide[i]].posX +
                            e*tileWidthCap-((pongCounts[i]*tileWidthCap)+(cellWidth-tileWidthCap)) / 2 + cellWidth/2;
                    t.group = 1;
                    if ( Game.screenWidth > 176 ) {
                        t.paint( g );
                    } else
                        t.paintSmall( g, false );
                    paintColorBar( 1, t.x,t.y, g );
                }
            }
        }
        // Shown melds for sides 1 and 0. A row whose first entry is -1 is skipped whole. Other -1
        // entries are skipped but keep their place, so runs appear separated.
        for (int i = 0; i < 4; i++) {
            if( seatSide[i] == 1 ) {
                int e;
                for (e = 0; e < 12 && meldCodes[i][0] != -1; e++) {
                    if( meldCodes[i][e] == -1 )
                        continue;
                    tmpTile = new Tile( (byte)( meldCodes[i][e] ), true );
                    tmpTile.x = discardPos[seatSide[i]].posX;
                    if( Game.screenWidth > 176 ) {
                        tmpTile.y = discardPos[seatSide[i]].posY
                            +(e*(tileW*spacing)-(kongCounts[i]*(tileW*spacing)/2));
                        tmpTile.paint( g );
                    } else {
                        tmpTile.y = discardPos[seatSide[i]].posY
                            +(e*(tileW)-(kongCounts[i]*(tileW)/2));
                        tmpTile.paintSmall( g,  true );
                    }
                }
            } else if( seatSide[i] == 0 ) {
                int e;
                if( meldCodes[i][0] == -1 )
                    continue;
                for (e = 0; e < 12; e++) {
                    if( meldCodes[i][e] == -1 )
                        continue;
                    tmpTile = new Tile( (byte)( meldCodes[i][e] ), true );
                    tmpTile.x = discardPos[seatSide[i]].posX -
                        e*tileWidthCap+(
                            (kongCounts[i]*tileWidthCap) + (cellWidth-tileWidthCap)
                        ) / 2 - cellWidth/2;
                    tmpTile.y = discardPos[seatSide[i]].posY;
                    // Side-0 melds are drawn only on screens wider than 176.
                    if( Game.screenWidth > 176 ) {
                        tmpTile.paint( g );
                    }
                }
            }
        }

        // Claimed codes for side 3, drawn vertically like side 1.
        for (int i = 0; i < 4; i++) {
            Plant p;
            if( (p=(Plant)players.elementAt( i )) == null || p.id == -1 )
                continue;
            if( seatSide[i] == 3 ) {
                for (int e = 0; e < 3 && pongCodes[i][e] != -1; e++) {
                    Tile t;
                    (t = new Tile( (byte)( pongCodes[i][e] ), true ))
                        .group=1;
                    t.x = discardPos[seatSide[i]].posX;
                    t.y = discardPos[seatSide[i]].posY
                        +(e*(tileW<<1))-(pongCounts[i]*(tileW<<1)/2);
                    if ( Game.screenWidth > 176 ) {
                        t.paint( g );
                    } else
                        t.paintSmall( g, true );
                    paintColorBar( 1, t.x,t.y, g );

                }
            }
        }

        // Shown melds for side 3, spaced like side 1.
        for (int i = 0; i < 4; i++) {
            Plant p;
            if( (p=(Plant)players.elementAt( i )) == null || p.id == -1 )
                continue;
            if( seatSide[i] == 3 ) {
                int e;

                for (e = 0; e < 12 && meldCodes[i][0] != -1; e++) {
                    if( meldCodes[i][e] == -1 )
                        continue;
                    tmpTile = new Tile( (byte)( meldCodes[i][e] ), true );
                    tmpTile.x = discardPos[seatSide[i]].posX;
                    if( Game.screenWidth > 176 ) {
                        tmpTile.y = discardPos[seatSide[i]].posY
                            +(e*(tileW*spacing)-(kongCounts[i]*(tileW*spacing)/2));
                        tmpTile.paint( g );
                    } else {
                        tmpTile.y = discardPos[seatSide[i]].posY
                            +(e*tileW-(kongCounts[i]*tileW/2));
                        tmpTile.paintSmall( g,  true );
                    }
                }
            }
        }

        // Shown melds for side 2, drawn left to right. Unlike the other loops, empty seats are not
        // skipped, but an empty row is.
        for (int i = 0; i < 4; i++) {
            if( seatSide[i] == 2 ) {
                int e;
                for (e = 0; e < 12 && meldCodes[i][0] != -1; e++) {
                    if( meldCodes[i][e] == -1 )
                        continue;
                    tmpTile = new Tile( (byte)( meldCodes[i][e] ), true );
                    tmpTile.x = discardPos[seatSide[i]].posX + e*tileWidthCap-(
                        (kongCounts[i]*tileWidthCap)
                    + (cellWidth-tileWidthCap)) / 2 + cellWidth/2;
                    tmpTile.y = discardPos[seatSide[i]].posY;
                    if ( Game.screenWidth > 176 ) {
                        if( e < 11 && meldCodes[i][e+1] != -1 ) {
                            if( tileWidth > 13 )
                                tmpTile.paint(g);
                            else
                                tmpTile.paint(g);
                        } else {
                            tmpTile.paint(g);
                        }
                    } else
                        tmpTile.paintSmall(g, false);
                }
            }
        }

        // Draws the hand. A face-down tile is drawn as an empty Tile at the same position. A tile
        // followed by another that is neither selected nor under the cursor is drawn cut off,
        // narrow once the next tile has settled and the step is 14 or less.
        for (int slot = 0; slot < 10; slot++) {
            int raise = 0;
            if (handTiles[slot] != null && handTiles[slot].code != -1 ) {
                if( slotLocked[slot] == 0 )
                    raise = 5;

                drawTile = new Tile( (byte)-1, true );
                drawTile.x = handTiles[slot].x;
                drawTile.y = handTiles[slot].y;
                if( !handTiles[slot].faceDown ) {
                    drawTile = handTiles[slot];
                }

                if( Game.screenWidth > 176 ) {
                    if( raise == 0 && slot < 9 && handTiles[slot+1].code != -1 && slot != cursor ) {
                        if( tileWidth > 14 )
                            drawTile.paintOverlapped(g);
                        else if( handTiles[slot+1].x != handTiles[slot+1].targetX )
                            drawTile.paintOverlapped( g );
                        else
                            drawTile.paintNarrow( g );
                        if( handTiles[slot].group != 0 )
                            paintColorBar( handTiles[slot].group,
                                handTiles[slot].x, handTiles[slot].y, g );
                    } else {
                        drawTile.paint( g );
                        if( handTiles[slot].group != 0 )
                            paintColorBar( handTiles[slot].group,
                                handTiles[slot].x, handTiles[slot].y, g );
                    }
                } else {
                    drawTile.paintSmall( g, false );
                    if( handTiles[slot].group != 0 )
                        paintColorBar( handTiles[slot].group,
                            handTiles[slot].x, handTiles[slot].y, g );
                }
            }
            // The held tile is drawn over the cursor gap, 5 px up while a pick is pending and 10
            // px down otherwise.
            if ( slot == cursor ) {
                if( heldTile.code != -1 ) {
                    heldTile.x = handX + cursor*tileWidth;
                    heldTile.y = basePos.posY + (pickPending ? -5 : 10);
                    if( Game.screenWidth > 176 ) {
                        if( cursor < 9 ) {
                            if( handTiles[cursor+1].code != -1 && !Game.touchMode )
                                heldTile.paintNarrow(g);
                            else
                                heldTile.paint(g);
                        } else
                            heldTile.paint(g);
                    } else
                        heldTile.paintSmall(g, false);
                    // Sparkles show on 3 frames out of 10 (frameCount % 10 of 7..9), only at scale
                    // 1 and zoom 0.
                    if( Game.frameCount % 10 > 6 && scale == 1 && Game.zoom == 0 ) {
                        Effects.sparkle.draw(0, heldTile.x-40, heldTile.y-30, 0, g);
                        Effects.sparkle.draw(0, heldTile.x-10, heldTile.y-30, 3, g);
                    }
                }
            }
        }
    }

    /**
     * Groups 1/4, 2/5 and 3/6 share a colour, so a claim group and the automatic group three above
     * it look alike. Any other group draws the bar in black (colour 0).
     */
    private void paintColorBar( int group, int x, int y, Graphics g ) {
        int color = 0;
        switch( group ) {
            default:
            break;

            case 1:
            case 4:
                color = faceColor;
            break;

            case 2:
            case 5:
                color = pongColor;
            break;

            case 3:
            case 6:
                color = kongColor;
            break;
        }
        g.setColor( color );
        g.fillRect( x-cellWidth/2+2, y-cellHeight/2+22, 7,2 );
    }

    /**
     * Scans slots 0..7 in triples of ungrouped tiles and stops at the first claimed-group or
     * grouped tile. Each valid triple gets the next group id and is skipped past. Each loose tile
     * may then join a neighbouring group, and the kong menu appears when the claimed and automatic
     * groups together reach three.
     */
    private void autoSort() {
        meldCount = 3;
        for (int i = 0; i < 8; i++) {
            if( isInMeld( handTiles[i].group ) )
                break;

            int run[] = new int[6];
            for (int k = 0; k < 6; k++) {
                run[k] = -1;
            }
            boolean grouped = false;
            for (int j = 0; j < 3; j++) {
                // A slot beyond the hand's tiles has group 0 and code -1, so it enters the run as
                // -1.
                if (handTiles[i+j].group == 0) {
                    run[j] = handTiles[i+j].code;
                }
                else {
                    grouped = true;
                    break;
                }
            }
            // stop at the first tile that already belongs to a group
            if( grouped )
                break;
            if( isChow( run ) || isSameSuit( run ) ) {
                meldCount++;
                for( int s = 0; s < 3; s++ )
                    handTiles[i+s].group = (byte)meldCount;
                // With the loop's own i++, the scan resumes just after the triple.
                i += 2;
            }
        }
        for( int j = 0; j < 10; j++ ) {
            if(
                !isInMeld( handTiles[j].group )
                && handTiles[j].group == 0
                && handTiles[j].code != -1 ) {
                // Each side's fit is the sum of code / 4 + 1 over the neighbouring group's
                // members, or 0 if the group plus this tile is no longer valid. For example,
                // members 8, 12 and 16 score 3 + 4 + 5 = 12.
                int leftFit = 0;
                int rightFit = 0;
                if (handTiles[j].group == 0
                    && handTiles[j].code != -1) {
                    if ( j > 0 && handTiles[j-1].group != 0 ) {
                        if (handTiles[j - 1].code != -1) {
                            int[] codes = new int[ 10 ];
                            for (int slot = 0; slot < 10; slot++) {
                                if (handTiles[slot].group == handTiles[j - 1].group) {
                                    codes[slot] = handTiles[slot].code;

                                    leftFit += (codes[slot] / 4) + 1;
                                } else {
                                    codes[slot] = -1;
                                }
                            }
                            codes = sortCodes(codes);
                            // After the first sort the last entry is -1 unless all ten slots are
                            // in the group, so the loose tile takes it.
                            codes[9] = handTiles[j].code;
                            codes = sortCodes(codes);
                            if (!isChow(codes) && !isSameSuit(codes)) {
                                leftFit = 0;
                            }
                        }
                    }
                    // The right side is checked for slot 0, or when the right neighbour's group
                    // differs from the left neighbour's.
                    if ( j < 9 && (j == 0 ||
                        (j != 0 && handTiles[j + 1].group != handTiles[j - 1].group)) ) {
                        if (handTiles[j + 1].group != 0) {
                            if (handTiles[j + 1].code != -1) {
                                int[] codes = new int[10];
                                for (int slot = 0; slot < 10; slot++) {
                                    if (handTiles[slot].group == handTiles[j + 1].group) {
                                        codes[slot] = handTiles[slot].code;
                                        rightFit += (codes[slot] / 4) + 1;
                                    } else {
                                        codes[slot] = -1;
                                    }
                                }
                                codes = sortCodes(codes);
                                codes[9] = handTiles[j].code;
                                codes = sortCodes(codes);
                                if (!isChow(codes) && !isSameSuit(codes)) {
                                    rightFit = 0;
                                }

                            }
                        }
                    }
                    // The higher fit wins, and a tie goes to the left group if its fit is
                    // positive.
                    if (leftFit < rightFit) {
                        handTiles[j].group = handTiles[j + 1].group;
                    } else if (leftFit > 0) {
                        handTiles[j].group = handTiles[j - 1].group;
                    }
                }
            }
        }
        // For example, one claim (turnCount 1) plus two automatic groups (meldCount 5) gives 1 + 2
        // = 3.
        if( turnCount + (meldCount-3) == 3 ) {
            leftCommand = kongMenu;
        }
    }

   /**
    * Ungroups slots from the left up to the first claimed-group tile, undoing autoSort. meldCount
    * drops once per run of a new group; for example, groups 4 4 4 5 5 5 lower it by 2.
    */
   private void clearSelections() {
    byte lastGroup = 0;
    for (int i = 0; i < 10; i++) {
      if (isInMeld(handTiles[i].group)) {
        break;
      }
      if ((handTiles[i].group != 0) && (lastGroup != handTiles[i].group)) {
        lastGroup = handTiles[i].group;
        meldCount--;
      }
      handTiles[i].group = 0;
    }
  }

   /**
    * Checks the claimed meld tiles in order and stops at the first one with group 0, so
    * isInMeld(0) is always false.
    */
   private boolean isInMeld( int group ) {
    boolean found = false;
    for( int i = 0; i < 3; i++ ) {
        if( meldTiles[i].group == 0 )
            break;
        if( meldTiles[i].group == group ) {
            found = true;
            break;
        }
    }
    return found;
  }

  /**
   * Starts a round: the layout must be set before initState(), which reads basePos. Dealt tiles
   * start face down at the screen centre, flying to their slots and turning over when they arrive.
   * The hand is then sorted by code and grouped.
   */
  public final void startRound( byte time, Vector cards, int turn, int star ) {
    restoreGame();
    initLayout();
    initState();
    turnStart = Game.now();
    turnPlayer = turn;
    lastDiscarder = turn;
    turnTime = time;
    this.starPlayer = star;
    inGame = true;
    for (int count = cards.size(), i = 0; i < count; i++) {
      Tile t = (Tile) cards.elementAt(i);
      handTiles[i] = new Tile(t.code, true);
      handTiles[i].x = Game.centerX;
      handTiles[i].y = Game.centerY;
      handTiles[i].faceDown = true;
    }

    sortTiles(handTiles);
    autoSort();
    // Only the player to move keeps a menu.
    if (turnPlayer != Pooh.player.id)
      clearMenu();
    prepareRound();
    layoutHand(false);
  }

    /**
     * Discards exactly one selected slot. Zero or several selections show a message. A grouped
     * tile must pass tryFormMeld, which may ungroup the rest of its group.
     */
    public final void onDiscard() {
        finishDrag();
        super.onDiscard();
        commitHeld();

        int selected = 0;
        int slot = -1;
        for( int i = 0; i < 10; i++ ) {
            if( slotLocked[i] != 0 )
                continue;
            selected++;
            slot = i;
        }
        if( selected > 1 ) {
            Game.showMessage( Res.selectOneText );
            return;
        }
        if( slot == -1 ) {
            Game.showMessage( Res.nothingSelectedText );
            return;
        }
        boolean valid = true;

        if( handTiles[slot].group != 0 ) {
            if ( !tryFormMeld(slot) ) {
                Game.showMessage(Res.cannotDiscardText);
                valid = false;
            }
        }
        if( valid ) {
            clearMenu();
            TableScreen.showWaiting();
            Network.getInstance().sendDiscard( handTiles[slot].code );
        }
    }

    /**
     * A code of -1 means the discard was refused and the player must choose again. Otherwise the
     * tile animates from the discarding seat toward its lane.
     */
    public final void onTileDiscarded(int nextPlayer, int discarder, int code, byte index) {
        // A refusal gives the local player the discard menu back.
        if( code == -1 ) {
            showMainMenu();
            Game.showMessage( Res.discardRejectedText );
            return;
        }
        if( nextPlayer == Pooh.player.id )
            finishDrag();

        clearMenu();
        turnStart = Game.now();
        int seat;
        // Nothing else happens when the discarder has no seat, although the menu is already
        // cleared and the timer restarted.
        if( (seat = seatIndexOf(discarder)) == -1 )
            return;
        // The flight starts at the discarder's seat, or at the local cursor slot measured from
        // basePos when the local player discarded.
        cursorPos.posX = seatPos[seatSide[seat]].posX;
        if ( discarder == Pooh.player.id ) {
            cursorPos.posX = basePos.posX + cursor*tileWidth;
        }
        // The next player is offered a claim while the own stack still has a free place.
        if ( nextPlayer == Pooh.player.id ) {
            if ( indexOfNullTile(stacks[mySeat]) != -1 &&
                indexOfNullTile(stacks[mySeat]) <= 3 ) {
                showClaimMenu();
            }

            clearSelections();
            autoSort();
        }
        cursorPos.posY = seatPos[seatSide[seat]].posY;
        drawnCode = code;
        turnPlayer = nextPlayer;
        lastDiscarder = discarder;
        // index is the stack index where the tile lands when the animation in update() ends.
        stackIndex[seat] = index;
        dragging = true;
        counts[seat]++;
    }

  /**
   * The claim menu is shown only when the turn passes to the local player from someone else.
   */
  public final void onTurn(int player, int star) {
    int seat;
    seat = seatIndexOf(player);
    if (seat == -1) {
      return;
    }
    this.starPlayer = star;
    if (player == Pooh.player.id && turnPlayer != player) {
      showClaimMenu();
      layoutHand(false);
    }

    turnPlayer = player;
    turnStart = Game.now();
  }

  private void clearLocks() {
    for( int i = 0; i < slotLocked.length; i++ ) {
        slotLocked[i] = -1;
    }
  }

  /**
   * Appends a shown meld to the player's meldCodes row and, for the local player, takes those
   * tiles out of the hand. won ends the round, and kongCounts is recounted afterwards.
   */
  public final void onMeldShown(boolean ok, int codes[], boolean won, int player) {
    int seat = seatIndexOf(player);
    if (!ok) {
      showMainMenu();
      Game.showMessage(Res.meldRejectedText);
      return;
    }
    if (player == Pooh.player.id)
      finishDrag();
    clearLocks();
    this.won = won;
    int start = 1;
    // start becomes the first index of a -1 that follows another -1, or 0 for a row starting with
    // -1. For example, 5 6 7 -1 -1 gives 4, keeping the -1 at index 3 as a separator. With no such
    // -1, start ends as 0 or 1.
    for( int i = 0; i < meldCodes[seat].length; i++ ) {
        if( meldCodes[seat][i] == -1 ) {
            if ( start == 1 ) {
                start = i;
                break;
            }
            start = 1;
        }
        else
            start = 0;
    }
    // codes is read up to index 11 - start. Entries of -1 are skipped rather than written, so the
    // row's existing -1 values remain as separators.
    for (int i = start; i < 12; i++) {
        if( codes[i-start] != -1 )
            meldCodes[seat][i] = codes[i-start];
    }

    if( Pooh.player.id == player ) {
        // Turns on the extension check that update() runs for later drawn tiles.
        calling = true;
        // Every hand slot whose code appears among the twelve codes is emptied, and sortTiles then
        // moves the gaps to the end.
        for (int slot = 0; slot < 10; slot++) {
            for (int i = 0; i < 12; i++) {
                if (handTiles[slot].code == codes[i]) {
                    clearSlot(slot);
                    break;
                }

            }
        }
        showMainMenu();
        handTiles = sortTiles(handTiles);
        if( handTiles[cursor].code == -1 ) {
            cursor = findEmptySlot()-1;
        }
        this.layoutHand(false);
    }

    if( this.won ) {
        roundOver = true;
        showDiscardMenu();
    }
    kongCounts[seat] = 0;
    for (int s = 0; s < meldCodes[seat].length; s++) {
        if( meldCodes[seat][s] != -1 )
            kongCounts[seat]++;
    }
  }

  /**
   * The winner is the seat with the smallest result between 0 and 999, and the first such seat
   * wins a tie; for example, 3, -1, 1, 1 gives seat 2. A result of -2 is shown as withdrawn, and
   * -1 shows nothing.
   */
  public final void onRoundEnd(int results[], int hands[][]) {
    finishDrag();
    int wonBy = 1000;
    for (int j = 0; j < 4; j++) {
      if (results[j] < 0 || results[j] >= wonBy){
        continue;
      }
        wonBy = results[j];
        winnerSeat = j;
    }

    for (int seat = 0; seat < 4; seat++) {
      lastResults[seat] = results[seat];
    }

    // The server's hands replace chowCodes, which paintTiles shows at round end. Each count is the
    // first -1 index, or -1 for a full row.
    this.chowCodes = hands;
    for (int seat = 0; seat < 4; seat++) {
      chowCounts[seat] = (byte) indexOfNoTile(hands[seat]);
    }

    roundOver = true;
    showDiscardMenu();
    for (int s = 0; s < 4; s++) {
      Plant p;
      if ((p = (Plant) players.elementAt(s)) == null || p.id == -1) {
        continue;
      }
      if (lastResults[s] != -1) {
        if (lastResults[s] == -2) {
          showPlayerMessage(p.id, Res.withdrawnText);
        } else if (s == winnerSeat) {
          showPlayerMessage(p.id, Res.winnerText);

        } else {
          showPlayerMessage(p.id, Res.loserText);

        }
        p.ready = false;
      }
    }

    Pooh.player.ready = false;
    layoutHand(false);
  }

  /**
   * Without a rejoin, the local seat is announced as the winner.
   */
  public final void onGameOver()
  {
    roundOver = true;
    showDiscardMenu();
    if (!rejoined) {
      winnerSeat = mySeat;
      showPlayerMessage(((Plant) players.elementAt(winnerSeat)).id, Res.winnerText);
    }
    inGame = true;
  }

  /**
   * winnerSeat holds the player value passed in, and both messages are addressed by player value.
   */
  public final void onPlayerWon( int player ) {
      roundOver = true;
      showDiscardMenu();
      winnerSeat = player;
      won = true;
      showPlayerMessage(winnerSeat, Res.ronWinText);
      showPlayerMessage(lastDiscarder, Res.dealInText);
  }

    /**
     * Says whether the tile in slot may leave its group. Outside claimed groups it always returns
     * true, dissolving the group if the rest becomes invalid. In a claimed group, the other
     * unlocked members are sorted and their leading chain is measured, where each next code has
     * the same code / 4 or the next one with the same code % 4.
     */
    private boolean tryFormMeld(int slot) {
        int meld = -1;
        for (int i = 0; i < 3; i++) {
            if( meldTiles[i].group != 0 ) {
                if( meldTiles[i].group == handTiles[slot].group ) {
                    meld = i;
                    break;
                }
            }
        }
        if( meld == -1 ) {
            if ( handTiles[slot].group != 0 ) {
                int[] rest = new int[ 10 ];
                for (int j = 0; j < 10; j++) {
                    if( handTiles[j].group == handTiles[slot].group &&
                        slotLocked[j] == -1 && j != slot ) {
                        rest[j] = handTiles[j].code;
                    } else {
                        rest[j] = -1;
                    }
                }
                rest = sortCodes( rest );
                if( isChow( rest ) || isSameSuit( rest ) ) {
                    // succeed.
                } else {
                    for (int j = 0; j < 10; j++) {
                        if( j != slot && handTiles[j].group == handTiles[slot].group )
                            handTiles[j].group = 0;
                    }
                    handTiles[slot].group = 0;
                    return true;
                }
            }
            return true;
        }
        int[] rest = new int[ 10 ];
        for (int j = 0; j < 10; j++) {
            if( handTiles[j].group == meldTiles[meld].group &&
                slotLocked[j] == -1 && j != slot ) {
                rest[j] = handTiles[j].code;
            } else {
                rest[j] = -1;
            }
        }
        rest = sortCodes( rest );
        int claimedAt = -1;
        int runEnd = 0;
        for (int j = 0; j < 10; j++)
            if( rest[j] ==
                meldTiles[meld].code )
                claimedAt = j;

        // For example, 8, 12, 16 and 20 step code / 4 from 2 to 5 with code % 4 fixed at 0, giving
        // runEnd 3.
        for (int j = 0; j < 9; j++) {
            if( rest[j+1] == -1 ||
                !(rest[j+1]/4 == rest[j]/4 || (rest[j+1]/4-rest[j]/4 == 1
                && rest[j]%4 == rest[j+1]%4) )  )
                break;
            runEnd = j+1;
        }

        // The tile is refused when a chain of three or more exists but the claimed code lies past
        // it.
        if( claimedAt > runEnd && runEnd > 1 ) {
            return false;
        }
        // Members after the chain are ungrouped and the chain stays as the group.
        if( runEnd > 1 ) {
            for (int j = runEnd+1; j < 10; j++) {

                for (int s = 0; s < 10; s++) {
                    if( rest[j] == handTiles[s].code ) {
                        handTiles[s].group = 0;
                    }
                }
            }
            // good meld!
            return true;
        }

        // With no chain of three, the first one or two codes are set aside, and the rest must
        // still form a valid set or the tile is refused.
        int head[] = new int[ 3 ];
        for (int j = 0; j < 3; j++) {
            head[j] = -1;
        }

        for (int j = 0; j <= runEnd; j++) {
            head[j] = rest[j];
            rest[j] = -1;
        }
        rest = sortCodes(rest);
        if( isChow( rest ) || isSameSuit( rest ) ) {
            // good meld!
        } else {
            return false;
        }

        // The set-aside leading codes lose their group.
        for (int j = 0; j < 3; j++) {
            for (int s = 0; s < 10; s++) {
                if( head[j] == handTiles[s].code ) {
                    handTiles[s].group = 0;
                }
            }
        }
        return true;
    }

    /**
     * On a successful claim, the discarded tile moves from the star player's stack to the
     * claimer's, and the claimed group is built in the hand.
     */
    public final void onClaimResult(boolean hit, int tileCount, int star, byte starIndex) {
        int turnSeat = seatIndexOf( turnPlayer );
        if ( turnSeat == -1 )
            return;
        if (turnPlayer == Pooh.player.id)
            finishDrag();

        // dropTile flies from the discarder's seat toward the turn player's seat.
        if (hit) {
            animatingDrop = true;
            dropTile = new Tile( (byte)drawnCode, true );
            int dropSeat;
            dropSeat = seatIndexOf( lastDiscarder );
            dropTile.x = seatPos[seatSide[dropSeat]].posX;
            dropTile.y = seatPos[seatSide[dropSeat]].posY;

            int discarderSeat;
            if ( (discarderSeat = seatIndexOf( lastDiscarder )) != -1 ) {
                int starSeat = seatIndexOf( starPlayer );
                // When the claimer is the star player's seat itself, the copy is skipped and the
                // stack entry is only cleared.
                if ( discarderSeat != starSeat )
                    stacks[discarderSeat][stackIndex[discarderSeat]] = stacks[starSeat][stackIndex[starSeat]];
                stacks[starSeat][stackIndex[starSeat]] = null;
                starPlayer = star;
                // The star player's next stack index comes from the server, and both counts are
                // re-synced from the stack indexes.
                stackIndex[starSeat] = starIndex;
                counts[discarderSeat] = stackIndex[discarderSeat];
                counts[starSeat] = stackIndex[starSeat];
            }
            pongCounts[turnSeat]++;
            if (turnPlayer == Pooh.player.id) {
                // The new claim count becomes the group id of this claim's tiles.
                turnCount++;
                if( indexOfNullTile(stacks[mySeat]) == 3 ) {
                    showKongMenu();
                } else {
                    showMainMenu();
                }
                // Each selected code from pendingCodes is grouped and moved to the end of the
                // hand. It is copied to the first empty slot and then removed from its old slot,
                // which shifts the copy left with the rest.
                for (int j = tileCount-1; j >= 0; j--) {
                    for (int k = 0; k < 10; k++) {
                        if( handTiles[k].code == pendingCodes[j] ) {
                            handTiles[k].group = (byte)turnCount;
                            handTiles[findEmptySlot()] = handTiles[k];
                            this.removeSlot(k);
                        }
                    }
                }
                int slot = findEmptySlot();
                // The claimed tile joins the same group and is recorded as the next claimed meld
                // tile.
                handTiles[slot] = new Tile( (byte)drawnCode, true );
                handTiles[slot].group = (byte)turnCount;

                for (int j = 0; j < 3; j++) {
                    if( meldTiles[j].code == -1 ) {
                        meldTiles[j] = handTiles[slot];
                        break;
                    }
                }

                clearSelections();
                autoSort();
            }
            // The claimer's next free claimed code place receives the tile.
            pongCodes[turnSeat][indexOfNoTile(pongCodes[turnSeat])] = drawnCode;
            clearLocks();
        } else if (turnPlayer == Pooh.player.id) {
            Game.showMessage(Res.invalidMeldText);
            showClaimMenu();
        }
        if (  Pooh.player.id == turnPlayer ||  Pooh.player.id == lastDiscarder) {
            layoutHand(false);
        }
    }

    /**
     * Settles any carried or held tile, then sends command byte 63, ignoring any exception, and
     * disconnects in either case.
     */
    private void quitGame() {
        finishDrag();

        commitHeld();

        clearMenu();

        TableScreen.showWaiting();
        Network network = Network.getInstance();
        try {
            network.sendCommand( (byte)63 );
        } catch (Exception e) {}
        network.disconnect();
    }

    /**
     * Picks where a drawn tile goes: the first empty slot, or the first claimed-group slot after
     * opening a gap there by shifting later slots right and dropping slot 9. update() then
     * animates the tile in.
     */
    public final void onTileDrawn(int code) {
        finishDrag();
        int idx = -1;
        for (int i = 0; i < 10; i++) {
            if( handTiles[i].code == -1 ) {
                idx = i;
                break;
            }
            if( isInMeld( handTiles[i].group ) ) {
                idx = i;
                for (int j = 9; j > idx; j--) {
                    handTiles[j] = handTiles[j-1];
                }
                break;
            }
        }
        insertIndex = idx ;
        inserting = true;
        insertTile = new Tile( (byte)code, true );
    }

    /**
     * Only kong additions are handled. The local player loses the first matching hand tile before
     * the first empty slot. Then every -1 in the seat's meld row whose preceding run accepts the
     * code gets the code inserted there, with later entries shifted right and the last dropped.
     */
    public final void onTileAdded(boolean kong, byte code) {
        int seat = seatIndexOf( turnPlayer );
        if (seat == -1) {
            return;
        }
        if ( turnPlayer == Pooh.player.id)
            finishDrag();
        if (kong) {
            if( Pooh.player.id == turnPlayer ) {
                for( int j = 0; j < 10; j++ ) {
                    if( handTiles[j].code == -1 )
                        break;
                    if( code == handTiles[j].code ) {
                        removeSlot(j);
                        break;
                    }
                }
                if( handTiles[cursor].code == -1 )
                    cursor = findEmptySlot()-1;
                layoutHand(false);
            }
            int count = 0;
            int codes[] = new int[ 6 ];
            for (int j = 0; j < codes.length; j++) {
                codes[j] = -1;
            }
            for( int j = 0; j < meldCodes[seat].length; j++ ) {
                if( meldCodes[seat][j] != -1 ) {
                    codes[count] = meldCodes[seat][j];
                    count++;
                    continue;
                }
                count = 0;
                codes[5] = code;
                codes = sortCodes( codes );
                if( isChow( codes ) || isSameSuit( codes ) ) {
                    // good meld!
                    for( int l = meldCodes[seat].length - 1; l > j; l-- ) {
                        if( l - 1 >= 0 )
                            meldCodes[seat][l] = meldCodes[seat][l-1];
                    }
                    meldCodes[seat][j] = code;
                }
                for( int l = 0; l < codes.length; l++ )
                    codes[l] = -1;
            }
            return;
        }
    }

    /**
     * Returns the first empty slot, or -1 when all ten are used. Callers treat -1 as a full hand.
     */
    private int findEmptySlot() {
        for( int i = 0; i < 10; i++ ) {
            if( heldTile.code != -1 && i == cursor ) ; // the held tile's slot counts as taken.
            else if( handTiles[i].code == -1 )
                return i;
        }
        return -1;
    }
    /**
     * Index of the first null entry, or -1 when there is none.
     */
    private static int indexOfNullTile(Tile[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == null) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Index of the first -1 entry, or -1 when there is none.
     */
    private static int indexOfNoTile(int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The local player starts each table not ready.
     */
    public final void onJoin(byte seat, byte count, int tableId, int stake, Vector seats) {
        super.onJoin(seat, count, tableId, stake, seats);
        Pooh.player.ready = false;
        phase = 0;

    }

  // sorts ascending in place, moving -1 entries to the end
  private static int[] sortCodes(int codes[]) {
    for (int i = 0; i < codes.length - 1; i++) {
      for (int j = i + 1; j < codes.length; j++) {
        int tmp;
        if( codes[j] == -1 ) {
            continue;
        }
        if ((tmp = codes[i]) > codes[j] || tmp == -1) {
            codes[i] = codes[j];
            codes[j] = tmp;
          }
      }
    }

    return codes;
  }

  /**
   * Orders Tile references by code, with empty tiles last, reusing the array it is given.
   */
  private static Tile[] sortTiles(Tile tiles[]) {
    for (int i = 0; i < tiles.length - 1; i++) {
      for (int j = i + 1; j < tiles.length; j++) {
        Tile tmp;
        if( tiles[j].code == -1 ) {
            continue;
        }
        if ((tmp = tiles[i]).code > tiles[j].code || tmp.code == -1) {
            tiles[i] = tiles[j];
          tiles[j] = tmp;
        }
      }
    }

    return tiles;
  }

  // at least three codes whose code / 4 rises by one while code % 4 stays the same
  private static boolean isChow(int codes[]) {
    int pairs = 0;
    codes = sortCodes(codes);
    for (int i = 0; i < codes.length - 1; i++) {
      if (codes[i + 1] == -1) {
        break;
      }
      if (codes[i] - codes[i + 1] == 0 ||
          codes[i + 1] / 4 - codes[i] / 4 != 1 ||
          codes[i] % 4 - codes[i + 1] % 4 != 0) {
        return false;
      }
      pairs++;
    }
    if (pairs > 1) {
      return true;
    }
    return false;
  }

  // at least three distinct codes sharing the same code / 4
  private static boolean isSameSuit(int codes[]) {
    int pairs = 0;
    codes = sortCodes(codes);
    for (int j = 0; j < codes.length - 1; j++) {
      if (codes[j + 1] == -1) {
        break;
      }
      if ((codes[j] / 4 - codes[j + 1] / 4 != 0) ||
            codes[j] - codes[j + 1] == 0) {
        return false;
      }
      pairs++;
    }
    if (pairs > 1) {
      return true;
    }
    return false;
  }

  /**
   * Rebuilds the table after a rejoin. rejoined blocks hand input. Stacks come from piles, and
   * claimed codes come from the claimed array itself. The local seat's stacks and claimed codes
   * are then emptied, and the hand step is sized for ten tiles in touch mode.
   */
  public final void restoreRound(int time, int turn, int discarder, int piles[][], int claimed[][], int star) {
    initState();
    rejoined = true;
    turnStart = Game.now();
    for( int seat = 0; seat < piles.length; seat++ ) {
        for( int s = 0; s < piles[seat].length; s++ ) {
            // Entries of -1 leave the place null, so it counts as free.
            if ( piles[seat][s] != -1) {
                stacks[seat][s] = new Tile( (byte)piles[seat][s], true );
            }
        }
    }
    this.pongCodes = claimed;
    turnTime = time;
    turnPlayer = turn;
    lastDiscarder = discarder;
    this.starPlayer = star;
    inGame = true;
    for (int i = 0; i < 4; i++) {
      stacks[mySeat][i] = null;
    }

    for (int i = 0; i < 3; i++) {
      pongCodes[mySeat][i] = -1;
    }

    for (int i = 0; i < meldCodes.length; i++) {
      meldCodes[mySeat][i] = -1;
    }

    for (int i = 0; i < chowCodes.length; i++) {
      chowCodes[mySeat][i] = -1;
    }

    prepareRound();
    Scene.refresh();
    if ( Game.touchMode &&
         (tileWidth = ( Game.screenWidth-cellWidth/2 )/10) > (cellWidth/3)*2 ) {
        tileWidth = (cellWidth/3)*2;
    }
  }
}
