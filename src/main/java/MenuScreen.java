/*
 * Runs a menu defined by data: load reads the item labels from one resource, and a type byte and a
 * group byte for each item from another, into arrays indexed from 1. An item's group is the index
 * of its header item, and the header's type decides how the whole group is laid out (selectItem),
 * drawn (paint) and how keys act on it (handleKey). Visibility is worked out on every query by
 * isItemHidden from the item type, Midlet.inGame and the subclass hook isItemBlocked, and
 * navigation, counting and the list painters skip hidden items. Activating an item either runs a
 * built-in action on Midlet state or opens the group that item heads. load must run first, and
 * selectItem must run before paint so that the origin and height are set.
 */
import javax.microedition.lcdui.Graphics;

// Abstract base class for menu screens; items are loaded from resource data and grouped into pages
public abstract class MenuScreen
{
    /**
     * Row of midlet.highScores shown by paintScores; selectItem sets it when a high-score page
     * opens.
     */
    private int scoreRow;
    /**
     * Type byte for each item, indexed from 1; entry 0 stays 0, which equals TYPE_PLAIN.
     */
    public byte[] itemTypes;

    /**
     * Index of the header item each item belongs to. Items sharing a value form one page, and the
     * header's own type picks that page's layout.
     */
    public byte[] itemGroups;

    /**
     * Labels by item index, indexed from 1; slot 0 is left null.
     */
    public String[] itemTexts;

    /**
     * The highlighted item. 0 means no page is shown, and paint then draws nothing.
     */
    public int currentIndex;

    /**
     * Number of items; valid indexes run from 1 to itemCount.
     */
    public int itemCount;

    /**
     * Layout sizes shared by every menu instance. selectItem and all the painters compute
     * positions from them.
     */
    public static int itemHeight;

    public static int itemWidth;
    public static int itemGap;

    /**
     * Used only on pages whose header is TYPE_SLIDER, where UP and DOWN keep it within 0 to
     * sliderMax - 1.
     */
    public static int sliderPosition;

    public static int sliderMax;

    /**
     * Horizontal padding for option labels and for their right-aligned values.
     */
    public static byte textInset = 10;

    /**
     * Anchor x for the current page, set by selectItem: the left edge of the item column for
     * option and score pages, and the screen centre for centred pages.
     */
    public int originX;

    public int originY;

    /**
     * Page height used to place originY. Only some header types recompute it in selectItem; the
     * others keep the previous page's value.
     */
    public int contentHeight;

    private Midlet midlet;

    /**
     * Type codes read from the data resource. Each is compared with itemTypes, and the code of a
     * group's header also picks the page layout. activateItem additionally treats codes 60 to 64
     * as headers, without a named constant.
     */
    public static byte TYPE_PLAIN       = 0;
    public static byte TYPE_QUIT        = 1;
    public static byte TYPE_NEW_GAME    = 2;
    public static byte TYPE_RESTART     = 3;
    public static byte TYPE_OPTIONS     = 6;
    public static byte TYPE_HIGH_SCORES = 7;
    public static byte TYPE_HIDDEN      = 9;
    public static byte TYPE_SOUND_TOGGLE= 11;
    public static byte TYPE_COUNTER     = 12;
    public static byte TYPE_EXTRA       = 13;
    public static byte TYPE_CENTERED    = 10;
    public static byte TYPE_LEVEL_SELECT= 16;
    public static byte TYPE_MUSIC_ON = 20;
    public static byte TYPE_MUSIC_OFF = 21;
    public static byte TYPE_TEXT_BLOCK = 23;
    public static byte TYPE_CONTINUE = 25;

    public static byte TYPE_EPISODE = 26;
    public static byte TYPE_SLIDER = 27;

    // loads item texts, types and groups from the given resources
    public final void load(Midlet midlet, String labels, String data)
    {
        this.midlet = midlet;
        // The origin stays at 0 until selectItem lays out a page.
        this.originX = 0;
        this.originY = 0;
        ResourceReader labelReader = new ResourceReader(labels);
        ResourceReader dataReader = new ResourceReader(data);

        // If reading throws, the exception is dropped and the remaining entries keep their default
        // values.
        try
        {
            // All labels arrive as one text that Tokenizer splits. Its token count fixes
            // itemCount, so the data resource must hold two bytes per label, in the same order.
            String allItems = labelReader.readText();
            this.itemCount = Tokenizer.count(allItems);
            // Each array is one entry longer so that items can use indexes 1 to itemCount; slot 0
            // is never filled.
            this.itemTexts  = new String[this.itemCount+1];
            this.itemTypes  = new byte[this.itemCount+1];
            this.itemGroups = new byte[this.itemCount+1];

            for (int i = 1; i <= this.itemCount; ++i)
            {
                this.itemTexts[i]  = Tokenizer.token(allItems, i);
                this.itemTypes[i]  = dataReader.readByte();
                this.itemGroups[i] = dataReader.readByte();
            }

            labelReader.close();
            dataReader.close();

        }

        catch (Exception ex)
        {
        }

    }

    // handle a key press
    public final void handleKey( int key )
    {
        int index = this.currentIndex;
        // The type of the page's header, not of the current item, decides how keys act. Text-block
        // and slider pages have their own handling, and every other page navigates the list.
        int groupType = this.itemTypes[ this.itemGroups[ this.currentIndex ] ];
        if ( groupType != MenuScreen.TYPE_TEXT_BLOCK )
        {
            if ( groupType != MenuScreen.TYPE_SLIDER )
            {
                if (key == Keys.DOWN)
                {
                    // Steps forward, wrapping from itemCount back to 1, until it reaches a visible
                    // item of the same group. For example, with 8 items and group members 4, 5 and
                    // 7, DOWN from 7 passes 8, wraps, skips 1 to 3 and stops at 4.
                    do
                    {
                        index++;
                        if ( index > this.itemCount ) { index = 1; }
                    }
                    while (this.itemGroups[index] != this.itemGroups[ this.currentIndex ] || this.isItemHidden( index ) );
                    this.currentIndex = index;
                }
                else if (key == Keys.UP)
                {
                    // Mirror of DOWN: steps backward and wraps from 1 to itemCount.
                    do
                    {
                        index--;
                        if ( index < 1 ) { index = this.itemCount; }
                    }
                    while (this.itemGroups[index] != this.itemGroups[ this.currentIndex ] || this.isItemHidden( index ) );
                    this.currentIndex = index;
                }
                else if (key == Keys.FIRE)
                {
                    this.activateItem();
                }
                else if (key == Keys.LEFT)
                {
                    // LEFT and RIGHT change the focused setting. Music toggles either way, the
                    // counter index is clamped to 0 to counterMax, and the level is clamped to 1
                    // to 3.
                    if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_SOUND_TOGGLE )
                    {
                        MenuScreen.toggleMusic();
                    }
                    else if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_COUNTER )
                    {
                        Midlet.counterIndex--;
                        if ( Midlet.counterIndex < 0 ) { Midlet.counterIndex = 0; }
                        // counterValue always follows counterValues at the clamped index, so that
                        // table needs counterMax + 1 entries.
                        Midlet.counterValue = Midlet.counterValues[ Midlet.counterIndex ];
                    }
                    else if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_LEVEL_SELECT )
                    {
                        Midlet.selectedLevel--;
                        if ( Midlet.selectedLevel < 1 ) { Midlet.selectedLevel = 1; }
                    }
                }
                else if (key == Keys.RIGHT)
                {
                    if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_SOUND_TOGGLE )
                    {
                        MenuScreen.toggleMusic();
                    }
                    else if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_COUNTER )
                    {
                        Midlet.counterIndex++;
                        if ( Midlet.counterIndex > Midlet.counterMax ) { Midlet.counterIndex = Midlet.counterMax; }
                        Midlet.counterValue = Midlet.counterValues[ Midlet.counterIndex ];
                    }
                    else if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_LEVEL_SELECT )
                    {
                        Midlet.selectedLevel++;
                        if ( Midlet.selectedLevel > 3 ) { Midlet.selectedLevel = 3; }
                    }
                }
                else if (key == Keys.SOFT_RIGHT)
                {
                    // back only works while in game
                    if ( Midlet.inGame )
                    {
                        this.midlet.resumeGame();
                    }
                }
            }
            else if (key == Keys.DOWN)
            {

                // Slider page: DOWN and UP move sliderPosition one step within 0 to sliderMax - 1.
                // With sliderMax at 0, DOWN does nothing.
                if ( sliderPosition < sliderMax - 1 )
                {
                    sliderPosition++;
                }
            }
            else if (key == Keys.UP)
            {
                if ( sliderPosition > 0 )
                {
                    sliderPosition--;
                }
            }
            else if (( key == Keys.FIRE ) || ( key == Keys.SOFT_LEFT ))
            {
                activateItem();
            }
        }
        else if ((key == Keys.SOFT_LEFT) || (key == Keys.FIRE))
        {
            // On a text page, the actions are the items right after the text item. Confirm
            // activates currentIndex + 1 and the right soft key activates + 2, so the data must
            // place them in that order.
            this.currentIndex++;
            this.activateItem();
        }
        else if (key == Keys.SOFT_RIGHT)
        {
            this.currentIndex += 2;
            activateItem();
        }
    }

    // count non-hidden items in a group
    private int countItemsOfGroup(int group)
    {
        // Counts only visible members, so selectItem sizes pages by what is actually drawn.
        int count = 0;
        for (int i = 1; i <= this.itemCount; i++)
        {
            if (this.itemGroups[i] == group && !this.isItemHidden(i))
            {
                count++;
            }
        }
        return count;
    }

    // main paint dispatcher
    public final void paint(Graphics g)
    {
        // Nothing is drawn while currentIndex is 0, that is, before selectItem picks an item.
        if (this.currentIndex == 0) { return; }

        // Plain and episode headers use the generic centred list. Other header types choose their
        // own painter.
        if (this.itemTypes[this.itemGroups[this.currentIndex]] != MenuScreen.TYPE_PLAIN
                && this.itemTypes[this.itemGroups[this.currentIndex]] != MenuScreen.TYPE_EPISODE)
        {
            if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_HIGH_SCORES)
            {
                this.paintScores(g);
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_HIDDEN)
            {
                this.paintReversedList(g);
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_OPTIONS)
            {
                this.paintOptionList(g);
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_TEXT_BLOCK)
            {
                this.paintTextScreen(g);
            }
            else
            {
                // Header types without a built-in painter, sliders included, are drawn by the
                // subclass.
                this.paintContent(g);
            }
        }
        else
        {
            // Alignment 1 centres the text on x, and paintItemMarker places the cursor half an
            // item width to its left, which matches originX sitting at the screen centre for these
            // pages.
            this.paintItems(g, 1);
        }
    }

    // full-screen text page with both soft keys
    public final void paintTextScreen(Graphics g)
    {
        // render the current item's text, centered on the full screen
        Midlet.font.drawWrapped(g, this.itemTexts[this.currentIndex],
                Midlet.screenWidth / 2, Midlet.screenHeight / 2, Midlet.screenWidth - 8, 1, false);
        // The soft keys sit 5 pixels in from the bottom corners, measured by softKeyImage, with
        // key 0 on the left and key 1 on the right.
        this.midlet.drawSoftKey(g, 0, 5, Midlet.screenHeight - 5 - this.midlet.softKeyImage.getHeight());
        this.midlet.drawSoftKey(g, 1, Midlet.screenWidth - 5 - this.midlet.softKeyImage.getWidth(), Midlet.screenHeight - 5 - this.midlet.softKeyImage.getHeight());
    }

    // paint all items in current group
    public final void paintItems(Graphics g, int alignment)
    {
        // Visible members of the current group stack downward from originY, one slot of itemHeight
        // + itemGap each; with a height of 20 and a gap of 4, the third item starts at originY +
        // 48.
        int y = this.originY;
        for (int i = 1; i <= this.itemCount; i++)
        {
            if (this.itemGroups[i] == this.itemGroups[this.currentIndex] && !this.isItemHidden(i))
            {
                this.paintItem(g, this.originX, y, i, alignment);
                y += MenuScreen.itemHeight + MenuScreen.itemGap;
            }
        }
    }

    // paint a single menu item
    public final void paintItem(Graphics g, int x, int y, int index, int alignment)
    {
        this.paintItemMarker(g, x, y, index, alignment);
        // Text is centred vertically in its slot: with itemHeight 20 and lineHeight 12, it starts
        // 4 pixels down.
        Midlet.font.drawString(g, this.itemTexts[index],
                x,
                y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                alignment, false);
    }

    // draws cursor marker
    public final void paintItemMarker(Graphics g, int x, int y, int index, int alignment)
    {
        // Turns the text anchor into the cursor's left edge: alignment 2 moves back by itemWidth
        // minus 5, alignment 1 by half of itemWidth, and anything else by 5. Only the current item
        // gets the cursor image.
        if (alignment == 2)
        {
            x = x - MenuScreen.itemWidth + 5;
        }
        else if (alignment == 1)
        {
            x -= MenuScreen.itemWidth / 2;
        }
        else
        {
            x -= 5;
        }
        if (this.currentIndex == index)
        {
            g.drawImage(Midlet.cursorImage, x, y, 0);
        }
    }

    // painting for groups without a built-in layout, supplied by subclasses
    public abstract void paintContent(Graphics g);

    // high-score table
    private void paintScores(Graphics g)
    {
        String text;
        // Five score lines come from the row chosen when the page opened, one per item slot. A
        // sixth slot shows the current item with its cursor, which is why selectItem reserves six
        // slots of height.
        for (int i = 0; i < 5; i++)
        {
            text = Long.toString(this.midlet.highScores[this.scoreRow][i]);
            if (text != null)
            {
                Midlet.font.drawString(g, "" + (i + 1) + ". " + text,
                        Midlet.screenWidth / 2, this.originY + (MenuScreen.itemHeight + MenuScreen.itemGap) * i,
                        1, false);
            }
        }
        this.paintItem(g, Midlet.screenWidth / 2, this.originY + (MenuScreen.itemHeight + MenuScreen.itemGap) * 5,
                this.currentIndex, 1);
    }

    // header text on black, with the group's items listed bottom-up
    private void paintReversedList(Graphics g)
    {
        // Clears the whole screen itself, then wraps midlet.headerText across the top, starting 5
        // pixels down.
        g.setColor(0);
        g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
        Midlet.font.drawWrapped(g, this.midlet.headerText,
                Midlet.screenWidth / 2, 5, Midlet.screenWidth - 8, 1, false);
        // Rows fill upward from 5 pixels above the bottom, starting at the highest index, so the
        // group's last item sits lowest and originY is not used.
        int y = Midlet.screenHeight - 5 - MenuScreen.itemHeight;
        for (int i = this.itemCount; i >= 1; i--)
        {
            if (this.itemGroups[i] == this.itemGroups[this.currentIndex] && !this.isItemHidden(i))
            {
                this.paintItem(g, this.originX, y, i, 1);
                y -= MenuScreen.itemGap + MenuScreen.itemHeight;
            }
        }
    }

    // options/settings screen renderer
    private void paintOptionList(Graphics g)
    {
        int y = this.originY;
        for (int i = 1; i <= this.itemCount; i++)
        {
            if (this.itemGroups[i] == this.itemGroups[this.currentIndex] && !this.isItemHidden(i))
            {
                // The marker is drawn with alignment 0 at originX + 5, and that alignment
                // subtracts 5, so it lands exactly on originX.
                this.paintItemMarker(g, this.originX + 5, y, i, 0);
                // Items of the centred type are centred on the row's middle; all others start
                // textInset pixels in.
                if (this.itemTypes[i] != TYPE_CENTERED)
                {
                    Midlet.font.drawString(g, this.itemTexts[i],
                            this.originX + MenuScreen.textInset, y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                            0, false);
                }
                else
                {
                    Midlet.font.drawString(g, this.itemTexts[i],
                            this.originX + MenuScreen.itemWidth / 2, y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                            1, false);
                }
                // Sound toggles show text 30 or 31 according to Midlet.musicOn, right-aligned
                // textInset pixels from the row's right end.
                if (this.itemTypes[i] == TYPE_SOUND_TOGGLE)
                {
                    if (Midlet.musicOn)
                    {
                        Midlet.font.drawString(g, Midlet.texts[30],
                                this.originX + MenuScreen.itemWidth - MenuScreen.textInset, y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                                2, false);
                    }
                    else
                    {
                        Midlet.font.drawString(g, Midlet.texts[31],
                                this.originX + MenuScreen.itemWidth - MenuScreen.textInset, y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                                2, false);
                    }
                }
                // The counter displays counterIndex + 1, so index 0 reads as 1.
                if (this.itemTypes[i] == TYPE_COUNTER)
                {
                    Midlet.font.drawString(g, String.valueOf(Midlet.counterIndex + 1),
                            this.originX + MenuScreen.itemWidth - MenuScreen.textInset, y + (MenuScreen.itemHeight - Midlet.font.lineHeight) / 2,
                            2, false);
                }
                y += MenuScreen.itemHeight + MenuScreen.itemGap;
            }
        }
    }

    // select a menu item by index and lay out its group
    public final void selectItem( int idx )
    {
        this.currentIndex = idx;
        if (this.currentIndex == 0) { return; }

        // Only moves forward: the first visible item at or after idx becomes current.
        while (this.isItemHidden(this.currentIndex))
        {
            this.currentIndex++;
        }

        if (this.itemTypes[this.itemGroups[this.currentIndex]] == TYPE_HIGH_SCORES)
        {
            // The row is the header index minus 26, so consecutive high-score headers starting at
            // index 26 map to rows 0, 1 and so on.
            this.scoreRow = this.itemGroups[ this.currentIndex ] - 26;
        }



        // Counted after skipping hidden items, so the height covers only the rows that will be
        // drawn.
        int count = this.countItemsOfGroup(this.itemGroups[this.currentIndex]);
        if (this.itemTypes[this.itemGroups[this.currentIndex]] != MenuScreen.TYPE_PLAIN
                && this.itemTypes[this.itemGroups[this.currentIndex]] != MenuScreen.TYPE_EPISODE)
        {
            if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_OPTIONS)
            {
                // For example, 4 items of height 20 with a gap of 4 give 20 * 4 + 4 * 3 = 92
                // pixels.
                this.contentHeight = MenuScreen.itemHeight * count + MenuScreen.itemGap * (count - 1);
                this.originX = (Midlet.screenWidth - MenuScreen.itemWidth) / 2;
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_HIGH_SCORES)
            {
                // Six slots: five scores plus the current item drawn below them.
                this.contentHeight = MenuScreen.itemHeight * 6 + MenuScreen.itemGap * 5;
                this.originX = (Midlet.screenWidth - MenuScreen.itemWidth) / 2;
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_HIDDEN)
            {
                // Only the x anchor is set here; the reversed list places its rows from the screen
                // bottom.
                this.originX = Midlet.screenWidth / 2;
            }
            else if (this.itemTypes[this.itemGroups[this.currentIndex]] == MenuScreen.TYPE_TEXT_BLOCK)
            {
                // height of the text wrapped to the screen width
                this.contentHeight = (LineCounter.count( Midlet.font.wrap(
                        this.itemTexts[this.currentIndex], Midlet.screenWidth - 10 )) + 1)
                        * Midlet.font.lineHeight;
                this.originX = Midlet.screenWidth / 2;
            }

        }

        else
        {
            this.contentHeight = MenuScreen.itemHeight * count + MenuScreen.itemGap * (count - 1);
            this.originX = Midlet.screenWidth / 2;
        }

        // Places the block three quarters of the way down the free space. A 320-pixel screen with
        // 92 pixels of content gives (320 - 92) * 3 / 4 = 171; content taller than the screen
        // gives a negative origin.
        this.originY = (Midlet.screenHeight - this.contentHeight) * 3 / 4;
    }

    // check if item is currently hidden
    public final boolean isItemHidden( int idx )
    {
        // Extra items need both the midlet's extraEnabled flag and a ready extraProvider.
        if (this.itemTypes[idx] == TYPE_EXTRA)
        {
            if (!this.midlet.extraEnabled)
            {
                return true;
            }
            if (!this.midlet.extraProvider.isReady())
            {
                return true;
            }
        }
        // Items of the hidden type never show as rows, although that type still acts as a header
        // for the reversed-list page.
        if (this.itemTypes[idx] == TYPE_HIDDEN)
        {
            return true;
        }
        // Episode, quit, new-game and level-select items appear only outside a game. Restart and
        // continue items appear only in a game.
        if (this.itemTypes[idx] == TYPE_EPISODE && Midlet.inGame)
        {
            return true;
        }
        if (this.itemTypes[idx] == TYPE_QUIT && Midlet.inGame)
        {
            return true;
        }
        if (this.itemTypes[idx] == TYPE_CONTINUE && !Midlet.inGame)
        {
            return true;
        }
        if (this.itemTypes[idx] == TYPE_NEW_GAME && Midlet.inGame)
        {
            return true;
        }
        if (this.itemTypes[idx] == TYPE_RESTART && !Midlet.inGame)
        {
            return true;
        }

        if (this.itemTypes[idx] == TYPE_LEVEL_SELECT && Midlet.inGame)
        {
            return true;
        }
        // Item 3 is hidden during a game by its position, whatever its type.
        if (idx == 3 && Midlet.inGame)
        {
            return true;
        }
        // Anything that passes the built-in rules is left to the subclass.
        return this.isItemBlocked(idx);
    }

    // returns true if the subclass hides this item
    public abstract boolean isItemBlocked(int idx);

    // handle selection/confirm of current item
    public final void activateItem()
    {
        // Plain, hidden, high-score, options and text-block items, and codes 60 to 64, have no
        // action of their own, so activating them opens the group they head. The other listed
        // types run a built-in action, and any remaining type goes to onActivate.
        if (this.itemTypes[this.currentIndex] != TYPE_PLAIN
                && this.itemTypes[this.currentIndex] != TYPE_HIDDEN
                && this.itemTypes[this.currentIndex] != TYPE_HIGH_SCORES
                && this.itemTypes[this.currentIndex] != TYPE_OPTIONS
                && (this.itemTypes[this.currentIndex] < 60
                    || this.itemTypes[this.currentIndex] > 64)
                && this.itemTypes[this.currentIndex] != MenuScreen.TYPE_TEXT_BLOCK)
        {
            if (this.itemTypes[this.currentIndex] == TYPE_EPISODE)
            {
                // Subtracting 22 from the item index gives sceneIndex, so item 22 is scene 0;
                // GameScreenRenderer then reads that scene's text at 26 + sceneIndex.
                Midlet.sceneIndex = (byte)(this.currentIndex - 22);
                this.midlet.startScene();
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_NEW_GAME)
            {
                this.midlet.startNewGame();
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_EXTRA)
            {
                this.midlet.openExtra();
                // After the extra opens, the selection moves to the next item, or to the first
                // visible item after it.
                this.selectItem(this.currentIndex + 1);
            }
            else if (this.itemTypes[this.currentIndex] == MenuScreen.TYPE_CENTERED)
            {
                // Leaving an options group through its centred item saves settings. This is
                // where changes made with toggleMusic or the counter get saved.
                if (this.itemTypes[this.itemGroups[this.currentIndex]] == TYPE_OPTIONS)
                {
                    this.midlet.saveSettings();
                }
                // Selecting the group's header item shows the page that lists that header, one
                // level up.
                this.selectItem(this.itemGroups[this.currentIndex]);
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_MUSIC_ON)
            {
                Midlet.musicOn = true;
                this.midlet.saveSettings();
                // Both music choices save the settings and go back to the page of item 1.
                this.selectItem(1);
            }
            else if (this.itemTypes[this.currentIndex] == MenuScreen.TYPE_MUSIC_OFF)
            {
                Midlet.musicOn = false;
                this.midlet.saveSettings();
                this.selectItem(1);
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_CONTINUE)
            {
                this.midlet.resumeGame();
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_RESTART)
            {
                // Restart sets restartRequested and switches the midlet to state 1.
                Midlet.restartRequested = true;
                this.midlet.setState(1);
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_SOUND_TOGGLE)
            {
                MenuScreen.toggleMusic();
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_COUNTER)
            {
                // Confirm cycles the counter upward and wraps to 0 after counterMax, whereas RIGHT
                // clamps.
                Midlet.counterIndex++;
                if (Midlet.counterIndex > Midlet.counterMax)
                {
                    Midlet.counterIndex = 0;
                }
                Midlet.counterValue = Midlet.counterValues[Midlet.counterIndex];
            }
            else if (this.itemTypes[this.currentIndex] == TYPE_LEVEL_SELECT)
            {
                // Confirm wraps the level from 3 back to 1, whereas LEFT and RIGHT clamp to 1 to
                // 3.
                Midlet.selectedLevel++;
                if (Midlet.selectedLevel > 3)
                {
                    Midlet.selectedLevel = 1;
                }
            }

            else
            {
                this.onActivate();
            }
        }
        else
        {
            // open the group headed by the current item
            for (int i = 0; i <= this.itemCount; i++)
            {
                // Takes the lowest index whose group is the current item, and selectItem then
                // skips forward past hidden items. If no item has this group, the page stays as it
                // is.
                if (this.itemGroups[i] == this.currentIndex)
                {
                    this.selectItem(i);
                    return;
                }
            }
        }
    }

    // called when the current item has no built-in action
    public abstract void onActivate();

    private static void toggleMusic()
    {
        // paintOptionList reads this flag to choose between texts 30 and 31.
        Midlet.musicOn = !Midlet.musicOn;
    }

}
