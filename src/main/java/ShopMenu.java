/*
 * Runs a shop screen that paints returnScreen once as a backdrop, then a centred 8x8-tile panel
 * with a dialog box, the seller, two rows of four item slots, the selected item's name and price,
 * and the hero's money. Messages appear one more character per paint and wrap by word inside the
 * dialog box. The state field picks the text: -1 greets, 0 describes the selected slot, and 1 to 7
 * report the result of a purchase attempt. onKey moves the selection, spends the hero's money on
 * ammo, weapon levels or pets and then recomputes prices, and the soft keys hand control back to
 * returnScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Eight-slot shop drawn over the screen it returns to. Slots 0-2 buy ammo, 4-6 raise weapon
 * levels, and 3 and 7 buy or heal companion and partner. The grid is two rows of four, so slot i sits in
 * row i / 4.
 */
public class ShopMenu
        extends Widget
{

    // Giá của các mặt hàng
    private int[] prices = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * -1 shows the greeting, 0 is browsing, and 1 to 7 each select a result message in paint; any
     * state other than 0 lasts until a key press or until the message has been idle for more than
     * 15 paints.
     */
    private int state = -1;
    // Tham chiếu tới màn hình game (MainCanvas) và màn hình trở lại (Widget)
    private MainCanvas parent;
    /**
     * Drawn as the backdrop and restored through setScreen when a soft key leaves the shop.
     */
    private Widget returnScreen;
    // Hình ảnh người bán hàng và vật nuôi
    private Image sellerImage;
    private SpriteSheet petImage1;
    private SpriteSheet petImage2;
    // Đánh dấu có cần vẽ lại không
    private boolean needsRedraw = true;
    // Số cột và hàng của lưới (grid)
    private int cols;
    private int rows;
    private int originX;
    private int originY;
    /**
     * When true, the next paint first redraws returnScreen under the shop; an ammo purchase sets
     * it again.
     */
    private boolean firstPaint = true;
    // Chỉ số của mục được chọn hiện tại
    private int selected = 0;
    private Font font;
    /**
     * Index of the last character of the current message that paint shows; reset to 0 whenever the
     * message changes so typing restarts.
     */
    private int charIndex = 0;
    /**
     * Paints counted since the current message was fully shown.
     */
    private int idleTicks = 0;
    /**
     * Pen position used while paint wraps the message; recomputed on every paint.
     */
    private int textX;
    private int textY;
    private Hero player;

    public ShopMenu(MainCanvas canvas, Widget returnScreen, Hero hero)
    {
        super(canvas.screenWidth, canvas.screenHeight);
        this.parent = canvas;
        this.returnScreen = returnScreen;
        this.player = hero;
        // Load exceptions are caught and ignored; any image not yet assigned then stays null.
        try
        {
            this.sellerImage = Util.loadImage("/seller.png");
            this.petImage1 = new SpriteSheet(Util.loadImage("/pet1.png"), 16, 16);
            this.petImage2 = new SpriteSheet(Util.loadImage("/pet2.png"), 16, 16);
        }
        catch (Exception exception)
        {
        }
        // The panel is 8 by 8 tiles of 16 pixels, 128 by 128 pixels.
        this.rows = 8;
        this.cols = 8;
        // Centres the panel: on a 176-pixel-wide screen originX = (176 - 128) / 2 = 24.
        this.originX = (this.width - this.cols * 16) / 2;
        this.originY = (this.height - this.rows * 16) / 2;
        // Prices depend on the hero's stats and pets, so they must be set before paint first reads
        // prices[selected].
        this.refreshPrices();
        this.title = GameText.selectLabel;
        this.subtitle = GameText.backLabel;
    }

    private void refreshPrices()
    {


        // Integer division truncates, so a maxHp of 45 gives a price of 22.
        this.prices[0] = player.maxHp / 2; // Giá của viên đạn 0
        this.prices[1] = player.maxStamina / 5; // Giá của viên đạn 1
        this.prices[2] = player.maxMp / 2; // Giá của viên đạn 2
        // Slot 3 costs 500 to buy the companion and 100 to heal it once owned; slot 7 follows the
        // same pattern for the partner at 2000 and 400.
        if (Assets.game.player.companion == null)
        { // Nếu không có companion
            this.prices[3] = 500; // Giá của companion khi chưa có
        }
        else
        { // Nếu có companion
            this.prices[3] = 100; // Giá của companion khi đã có
        }

        // Upgrades get dearer with the current level: slot 4 at weapon level 2 costs 200 * 3 =
        // 600.
        this.prices[4] = 200 * (this.player.weaponLevels[0] + 1);
        this.prices[5] = 150 * (this.player.weaponLevels[1] + 1);
        this.prices[6] = 300 * (this.player.weaponLevels[2] + 1);
        if (Assets.game.player.partner == null)
        { // Nếu không có partner
            this.prices[7] = 2000; // Giá của partner khi chưa có
        }
        else
        { // Nếu có partner
            this.prices[7] = 400; // Giá của partner khi đã có
        }

    }

    // Vẽ lưới (grid) của màn hình
    private void drawGrid(Graphics graphics)
    {
        // Resets the clip so the panel is not cut by a clip left by earlier drawing.
        graphics.setClip(0, 0, this.width, this.height);
        Assets.drawPanel(this.originX, this.originY, this.cols, this.rows, graphics);
    }

    // Vẽ toàn bộ màn hình
    public void paint(Graphics graphics)
    {
        if (this.firstPaint)
        {
            // The backdrop is drawn only while firstPaint is set, so later paints draw just the
            // shop over it.
            this.returnScreen.paint(graphics);
            this.firstPaint = false;
        }
        // Undoes any translation left on graphics, including by returnScreen.paint, so all shop
        // coordinates are absolute.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(0xFF0000);
        if (this.needsRedraw)
        {
            this.needsRedraw = true;
            this.drawGrid(graphics);
        }
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(0xF7F1E4);
        graphics.fillRoundRect(this.originX + 9, this.originY + 10, 110, 45, 4, 4);
        graphics.drawImage(this.sellerImage, this.originX + 87, this.originY + 51, 0);
        // Top row holds slots 0-3 at x = originX + 11 + i * 18; slots 0-2 show item frames 6-8 and
        // slot 3 a frame of the first pet sheet.
        for (int i = 0; i < 8 / 2; i++)
        {
            graphics.setColor(0x48351E);
            graphics.fillRect(this.originX + 11 + i * 18, this.originY + 63, 16, 16);
            // In this row the red border marks the selection only while state is 0; the bottom row
            // marks it in any state.
            if (this.selected == i && this.state == 0)
            {
                graphics.setColor(0xFF0000);
            }
            else
            {
                graphics.setColor(0x572F17);
            }
            if (i < 3)
            {
                Assets.itemSprite.drawFrame(6 + i, 2 + this.originX + 11 + i * 18 - 2, this.originY + 63, 0, graphics);
            }
            else
            {
                this.petImage1.drawFrame(1, 2 + this.originX + 11 + i * 18 - 2, this.originY + 63, 0, graphics);
            }
            graphics.drawRect(this.originX + 11 + i * 18, this.originY + 63, 16, 16);
        }
        // Bottom row holds slots 4-7, 19 pixels lower; slots 4-6 show weapon frames 0-2 and slot 7
        // a frame of the second pet sheet.
        for (int i = 8 / 2; i < 8; i++)
        {
            graphics.setColor(0x48351E);
            graphics.fillRect(this.originX + 11 + (i - 8 / 2) * 18, this.originY + 63 + 18 + 1, 16, 16);
            if (this.selected == i)
            {
                graphics.setColor(0xFF0000);
            }
            else
            {
                graphics.setColor(0x572F17);
            }
            if (i - 8 / 2 < 3)
            {
                Assets.armsSprite.drawFrame(i - 8 / 2, 2 + this.originX + 11 + (i - 8 / 2) * 18, this.originY + 63 + 18 + 3, 0, graphics);
            }
            else
            {
                this.petImage2.drawFrame(1, 2 + this.originX + 11 + (i - 8 / 2) * 18, this.originY + 63 + 18 + 1, 0, graphics);
            }
            graphics.drawRect(this.originX + 11 + (i - 8 / 2) * 18, this.originY + 63 + 18 + 1, 16, 16);
        }
        this.font = Assets.smallBoldFont;
        graphics.setFont(this.font);
        graphics.setColor(255, 100, 100);
        // An owned pet's slot shows a fixed name in place of its shop entry.
        if (this.selected == 3 && Assets.game.player.companion != null)
        {
            Assets.fontImage.drawText("Thóc", this.originX + 9 + 5, this.originY + 10, 0, graphics);

        }
        else if (this.selected == 7 && Assets.game.player.partner != null)
        {
            Assets.fontImage.drawText("Khế", this.originX + 9 + 5, this.originY + 10, 0, graphics);
        }
        else
        {
            Assets.fontImage.drawText(GameText.shopItems[this.selected], this.originX + 9 + 5, this.originY + 10, 0, graphics);
        }
        graphics.setColor(100, 100, 255);
        // The price is drawn near the dialog box's right edge at originX + 9 + 110 - 3.
        Assets.fontImage.drawText(new StringBuffer().append(String.valueOf(this.prices[this.selected])).append("$").toString(), this.originX + 9 + 110 - 3,
                this.originY + 10, 1, graphics);
        // Money goes near the panel's bottom, at x = originX + 64 and y = originY + 128 - 20.
        Assets.fontImage.drawText(new StringBuffer().append("Tiền: ").append(String.valueOf(this.player.money)).append("$").toString(),
                this.originX + this.cols * 16 / 2, this.originY + this.rows * 16 - 20, 2, graphics);
        graphics.setColor(100, 100, 100);
        String partial = "";
        this.textX = this.originX + 9 + 5;
        this.textY = this.originY + 10 + 14;
        String message = "";
        // The typing loop below always reads charAt(0), so each state's message must be non-empty.
        if (this.state == -1)
        {
            message = "Xin chào! Bạn mua gì nào?";
        }
        else if (this.state == 0)
        {
            // Slots 4-6 show the next weapon level and its damage range: slot 4 at level 1 shows
            // level 2 and (1 + 1) * 3 to (1 + 1) * 6, i.e. 6-12; slots 5 and 6 use factors 2-4 and
            // 4-8.
            if (this.selected > 3 && this.selected < 7)
            {
                String levelPrefix = new StringBuffer().append(" cấp ").append(String.valueOf(this.player.weaponLevels[this.selected - 4] + 1)).toString();
                if (this.selected == 4)
                {
                    message = new StringBuffer().append(levelPrefix).append(", sát thương ").append((this.player.weaponLevels[0] + 1) * 3)
                            .append("-").append((this.player.weaponLevels[0] + 1) * 6).toString();
                }
                else if (this.selected == 5)
                {
                    message = new StringBuffer().append(levelPrefix).append(", sát thương ").append((this.player.weaponLevels[1] + 1) * 2)
                            .append("-").append((this.player.weaponLevels[1] + 1) * 4).toString();
                }
                else
                {
                    message = new StringBuffer().append(levelPrefix).append(", sát thương ").append((this.player.weaponLevels[2] + 1) * 4)
                            .append("-").append((this.player.weaponLevels[2] + 1) * 8).toString();
                }
            }
            else if (this.selected == 3 && Assets.game.player.companion != null || this.selected == 7 && Assets.game.player.partner != null)
            {
                // An owned pet's slot offers healing in place of a purchase.
                message = new StringBuffer().append("Phục hồi máu cho ").append(GameText.shopItems[this.selected]).toString();
            }
            else
            {
                message = GameText.shopItemDescriptions[this.selected];
            }
        }
        else if (this.state == 1)
        {
            message = new StringBuffer().append("Bạn Đã mua 1 ").append(GameText.shopItems[this.selected]).toString();
        }
        else if (this.state == 2)
        {
            // After an upgrade weaponLevels already holds the new level, so it is shown without
            // the + 1 used while browsing.
            message = new StringBuffer().append("Bạn Đã mua ").append(GameText.shopItems[this.selected]).append(" ")
                    .append(" cấp ".substring(0, 4)).append(String.valueOf(this.player.weaponLevels[this.selected - 4])).toString();
        }
        else if (this.state == 3)
        {
            message = "Không đủ tiền!";
        }
        else if (this.state == 4)
        {
            message = "Bạn chưa sử dụng được!";
        }
        else if (this.state == 5)
        {
            message = new StringBuffer().append("Vừa phục hồi cho ").append(GameText.shopItems[this.selected]).toString();
        }
        else if (this.state == 6)
        {
            message = new StringBuffer().append("Bạn Đã mua ").append(GameText.shopItems[this.selected]).toString();
        }
        else if (this.state == 7)
        {
            message = "Không đủ chổ";
        }
        for (int i = 0; i <= this.charIndex; i++)
        {
            partial = new StringBuffer().append(partial).append(message.charAt(i)).toString();
            if (message.charAt(i) == ' ' || i == this.charIndex)
            {
                if (this.textX + Assets.fontImage.stringWidth(partial) > this.originX + 9 + 110)
                {
                    this.textY += 14;
                    // Wrapped lines start 1 pixel further right than the first line.
                    this.textX = this.originX + 9 + 5 + 1;
                }
                Assets.fontImage.drawText(partial, this.textX, this.textY, 0, graphics);
                this.textX += Assets.fontImage.stringWidth(partial);
                partial = "";
            }
        }
        // One character is revealed per paint, so typing speed follows the paint rate; once the
        // message is complete, idle paints are counted instead.
        if (this.charIndex < message.length() - 1)
        {
            this.charIndex++;
            this.idleTicks = 0;
        }
        else
        {
            this.idleTicks++;
            // A greeting or result message turns back into browsing after more than 15 idle
            // paints; in state 0 the description stays.
            if (this.idleTicks > 15 && this.state != 0)
            {
                this.state = 0;
                this.charIndex = 0;
            }
        }
    }

    // Xử lý sự kiện nhấn phím
    public void onKey(int keyCode)
    {
        // While a greeting or result message is showing, any key only dismisses it back to
        // browsing.
        if (this.state != 0)
        {
            this.state = 0;
            this.charIndex = 0;
        }
        else
        {
            switch (keyCode)
            {
                // Nhấn phím số 2 hoặc lên
                case -1:
                case Canvas.KEY_NUM2:
                    // With two rows of four, adding 4 modulo 8 swaps rows in the same column (2
                    // becomes 6, 6 becomes 2), so up and down act alike.
                    this.selected = (this.selected + 8 / 2) % 8;
                    this.charIndex = 0;
                    break;
                // Nhấn phím số 8 hoặc xuống
                case -2:
                case Canvas.KEY_NUM8:
                    this.selected = (this.selected + 8 / 2) % 8;
                    this.charIndex = 0;
                    break;
                // Nhấn phím số 4 hoặc trái
                case -3:
                case Canvas.KEY_NUM4:
                    // Left and right step through all eight slots in order and wrap, so left from
                    // 4 goes to 3 on the top row and left from 0 goes to 7.
                    this.selected--;
                    if (this.selected < 0)
                    {
                        this.selected = 8 - 1;
                    }
                    this.charIndex = 0;
                    break;
                // Nhấn phím số 6 hoặc phải
                case -4:
                case Canvas.KEY_NUM6:
                    this.selected++;
                    if (this.selected == 8)
                    {
                        this.selected = 0;
                    }
                    this.charIndex = 0;
                    break;
                // Nhấn phím OK (-5, -6 hoặc 53)
                case -5:
                case -6:
                case Canvas.KEY_NUM5:
                    // Xử lý mua hàng
                    this.charIndex = 0;

                    // Ammo: money is checked before the 30-item cap, so when both fail state 3 is
                    // shown; at the cap state 7 is shown and nothing is charged.
                    if (this.selected < 3)
                    {
                        // Mua viên đạn
                        if (this.prices[this.selected] <= player.money)
                        {
                            if (player.potionCounts[this.selected] < 30)
                            {
                                player.potionCounts[this.selected]++;
                                this.state = 1;
                                this.charIndex = 0;
                                player.money -= this.prices[this.selected];
                                // Makes the next paint repaint the backdrop under the shop.
                                firstPaint = true;
                            }
                            else
                            {
                                this.state = 7;
                            }
                        }
                        else
                        {
                            this.state = 3;
                        }
                    }
                    else if (this.selected > 3 && this.selected < 7)
                    {
                        // Nâng cấp vũ khí
                        if (this.prices[this.selected] <= player.money)
                        {
                            // An upgrade is allowed only while the new level is at most half the
                            // hero's level, rounded down: at hero level 5 a weapon can reach level
                            // 2.
                            if (player.weaponLevels[this.selected - 4] + 1 <= player.level / 2)
                            {
                                // prices[selected] still holds the price for the old level until
                                // refreshPrices runs, so that is what the hero is charged below.
                                player.weaponLevels[this.selected - 4]++;
                                this.state = 2;
                                player.money -= this.prices[this.selected];
                            }
                            else
                            {
                                this.state = 4;
                            }
                        }
                        else
                        {
                            this.state = 3;
                        }
                    }
                    else if (this.selected == 3)
                    {
                        // Xử lý mua hoặc phục hồi pet Thóc
                        if (Assets.game.player.companion == null)
                        {
                            // Buying creates a new Pet for the hero with 1 as its byte argument.
                            if (Assets.game.player.money >= this.prices[this.selected])
                            {
                                Assets.game.player.money -= this.prices[this.selected];
                                Assets.game.player.companion = new Pet(Assets.game.player, (byte) 1);
                                this.state = 6;
                            }
                            else
                            {
                                this.state = 3;
                            }
                        }
                        else if (Assets.game.player.money >= this.prices[this.selected])
                        {
                            Assets.game.player.money -= this.prices[this.selected];
                            // Healing sets the companion's lives back to its petHp.
                            Assets.game.player.companion.lives = Assets.game.player.companion.petHp;
                            this.state = 5;
                        }
                        else
                        {
                            this.state = 3;
                        }
                    }
                    else if (this.selected == 7)
                    {
                        // Xử lý mua hoặc phục hồi pet Khế
                        if (Assets.game.player.partner == null)
                        {

                            // The partner follows the same buy-or-heal rules as slot 3, with 2 as
                            // the Pet byte argument and its own prices.
                            if (Assets.game.player.money >= this.prices[this.selected])
                            {
                                Assets.game.player.money -= this.prices[this.selected];
                                Assets.game.player.partner = new Pet(Assets.game.player, (byte) 2);
                                this.state = 6;
                            }
                            else
                            {
                                this.state = 3;
                            }
                        }
                        else if (Assets.game.player.money >= this.prices[this.selected])
                        {
                            Assets.game.player.money -= this.prices[this.selected];
                            Assets.game.player.partner.lives = Assets.game.player.partner.petHp;
                            this.state = 5;
                        }
                        else
                        {
                            this.state = 3;
                        }
                    }
                    // Runs after every purchase attempt, whether it succeeded or not, so the next
                    // paint shows current prices: a bought pet's slot drops to its healing price
                    // and an upgraded weapon's price rises, e.g. slot 4 from 200 to 400.
                    this.refreshPrices();

                    // Kết thúc xử lý mua hàng
                    break;
                // Phím mềm: trở lại màn hình trước
                case -7:
                case -8:
                    // Soft keys leave the shop by restoring the saved screen and calling reset on
                    // the game's hud.
                    this.parent.setScreen(this.returnScreen);
                    Assets.game.hud.reset();
                    break;
            }
        }
    }
}
