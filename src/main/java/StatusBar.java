/*
 * Draws the hero's status strip along the bottom of a GameLevel: health, stamina and mp bars, the
 * experience percentage and three potion counters, plus a vertical experience gauge on layouts
 * other than the 128-pixel-wide one. The constructor picks one of two layouts by screen width and
 * places the panel image centred at the bottom. paint redraws the striped background only while
 * dirty, and each bar or number only when its source value changed, drawing over the previous
 * frame. reset sets dirty and -1 sentinels so the next paint draws everything.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusBar
{

    private Image panelImage;
    private SpriteSheet digits;
    public int x, y;
    public int width, height;
    /**
     * Last values read from the hero (lives, stamina, mp, xp), compared on each paint to skip
     * unchanged items.
     */
    private int lastBar1;
    private int lastBar2;
    private int lastBar3;
    private int lastBar4;
    /**
     * Last drawn pixel widths of the three bars; a value change that maps to the same width draws
     * nothing.
     */
    private int barWidth1;
    private int barWidth2;
    private int barWidth3;
    private int lastPercent;
    /**
     * Starts at -1 so the first paint draws every potion counter even before reset.
     */
    private int[] lastCounts = {-1, -1, -1};
    private GameLevel screen;
    /**
     * Defaults to false, so the background and panel are drawn only after reset has been called.
     */
    private boolean dirty;
    /**
     * -1 for the 128-pixel layout and 0 otherwise; only 0 draws the vertical experience gauge.
     */
    private int style;
    private int leftPad;
    private int topPad;
    private int rightPad;
    private int percentX;
    private int percentY;
    private int statX;
    private int statY;
    private int bar1X;
    private int bar1Y;
    private int barWidth;
    private int barHeight;
    private int bar2X;
    private int bar2Y;
    private int bar2Width;
    private int bar2Height;
    private int bar3X;
    private int bar3Y;
    private int bar3Width;
    private int bar3Height;

    public StatusBar(GameLevel screen)
    {
        // Bar, percent and counter positions are offsets from the panel's top-left corner (x, y).
        if (screen.width == 128)
        {
            this.panelImage = Util.loadImage("/panel1.png");
            this.style = -1;
            this.percentX = 2;
            this.percentY = 4;
            this.statX = 22;
            this.statY = 4;
            this.bar2X = 74;
            this.bar1X = 74;
            this.bar3X = 100;
            this.barWidth = 50;
            this.bar3Width = 24;
            this.bar2Width = 24;
            this.barHeight = 5;
            this.bar3Height = 3;
            this.bar2Height = 3;
            this.bar1Y = 3;
            this.bar2Y = 10;
            this.bar3Y = 10;
        }
        else
        {
            this.panelImage = Util.loadImage("/panel.png");
            this.style = 0;
            this.leftPad = 4;
            this.topPad = 6;
            this.rightPad = 25;
            this.percentX = 11;
            this.percentY = 20;
            this.statX = 30;
            this.statY = 20;
            this.bar3X = 109;
            this.bar2X = 109;
            this.bar1X = 109;
            this.bar3Width = 64;
            this.bar2Width = 64;
            this.barWidth = 64;
            this.barHeight = 5;
            this.bar3Height = 3;
            this.bar2Height = 3;
            this.bar1Y = 6;
            this.bar2Y = 16;
            this.bar3Y = 24;
        }
        this.width = screen.width;
        this.height = this.panelImage.getHeight();
        this.x = (screen.width - this.panelImage.getWidth()) / 2;
        this.y = screen.height - this.height;
        // Digit frames are 4 by 8 pixels, and paint uses each digit's value as its frame index.
        this.digits = new SpriteSheet(Util.loadImage("/digits.png"), 4, 8);
        this.screen = screen;
    }

    public void reset()
    {
        this.dirty = true;
        this.lastBar4 = -1;
        this.lastBar3 = -1;
        this.lastBar2 = -1;
        this.lastBar1 = -1;
        this.lastPercent = -1;
        this.barWidth3 = -1;
        this.barWidth2 = -1;
        this.barWidth1 = -1;
        this.lastCounts[0] = -1;
        this.lastCounts[1] = -1;
        this.lastCounts[2] = -1;
    }

    public void paint(Graphics graphics)
    {
        if (this.dirty)
        {
            graphics.setColor(0xD0B390);
            graphics.fillRect(0, this.y, this.width, this.height);
            graphics.setColor(0x7A5A33);
            for (int i = this.y; i < this.y + this.height; i += 2)
            {
                graphics.drawLine(0, i, this.width, i);
            }
            graphics.drawImage(this.panelImage, this.x, this.y, 0);
            this.dirty = false;
        }
        int newWidth;
        if (this.screen.player.lives != this.lastBar1)
        {
            this.lastBar1 = this.screen.player.lives;
            // Width is proportional to health: lives 30, maxHp 45 and barWidth 64 give 30 * 64 /
            // 45 = 42 pixels; the dark track is filled at full width first so a shrinking bar
            // covers its old end.
            newWidth = this.lastBar1 * this.barWidth / this.screen.player.maxHp;
            if (this.barWidth1 != newWidth)
            {
                this.barWidth1 = newWidth;
                graphics.setColor(0x3F2E19);
                graphics.fillRect(this.x + this.bar1X, this.y + this.bar1Y, this.barWidth, this.barHeight);
                graphics.setColor(0xC94040);
                graphics.fillRect(this.x + this.bar1X, this.y + this.bar1Y, this.barWidth1, this.barHeight);
                graphics.setColor(0xFF8181);
                graphics.fillRect(this.x + this.bar1X, this.y + this.bar1Y + 1, this.barWidth1, this.barHeight / 2);
            }
        }
        if (this.screen.player.stamina != this.lastBar2)
        {
            this.lastBar2 = this.screen.player.stamina;
            newWidth = this.lastBar2 * this.bar2Width / this.screen.player.maxStamina;
            if (this.barWidth2 != newWidth)
            {
                this.barWidth2 = newWidth;
                graphics.setColor(0x3F2E19);
                graphics.fillRect(this.x + this.bar2X, this.y + this.bar2Y, this.bar2Width, this.bar2Height);
                graphics.setColor(0x0DB047);
                graphics.fillRect(this.x + this.bar2X, this.y + this.bar2Y, this.barWidth2, this.bar2Height);
                graphics.setColor(0x1CFE8B);
                graphics.fillRect(this.x + this.bar2X, this.y + this.bar2Y + 1, this.barWidth2, 1);
            }
        }
        if (this.screen.player.mp != this.lastBar3)
        {
            this.lastBar3 = this.screen.player.mp;
            newWidth = this.lastBar3 * this.bar3Width / this.screen.player.maxMp;
            if (this.barWidth3 != newWidth)
            {
                this.barWidth3 = newWidth;
                graphics.setColor(0x3F2E19);
                graphics.fillRect(this.x + this.bar3X, this.y + this.bar3Y, this.bar3Width, this.bar3Height);
                graphics.setColor(0x0083D8);
                graphics.fillRect(this.x + this.bar3X, this.y + this.bar3Y, this.barWidth3, this.bar3Height);
                graphics.setColor(0x03B6F9);
                graphics.fillRect(this.x + this.bar3X, this.y + this.bar3Y + 1, this.barWidth3, 1);
            }
        }
        if (this.screen.player.xp != this.lastBar4)
        {
            this.lastBar4 = this.screen.player.xp;
            // Percentage of the way from levelStartXp to nextLevelXp: xp 150, start 100 and next
            // 300 give 50 * 100 / 200 = 25.
            int percent = (this.lastBar4 - this.screen.player.levelStartXp) * 100 / (this.screen.player.nextLevelXp - this.screen.player.levelStartXp);
            if (this.lastPercent != percent)
            {
                this.lastPercent = percent;
                graphics.setColor(0x3F2E19);
                graphics.fillRect(this.x + this.percentX, this.y + this.percentY, 9, 8);
                // The tens digit is drawn only from 10 up; the ones digit sits 5 pixels right,
                // inside the 9-by-8 box just cleared.
                if (this.lastPercent / 10 > 0)
                {
                    this.digits.drawFrame(this.lastPercent / 10 % 10, this.x + this.percentX, this.y + this.percentY, 0, graphics);
                }
                this.digits.drawFrame(this.lastPercent % 10, this.x + this.percentX + 5, this.y + this.percentY, 0, graphics);
                if (this.style != -1)
                {
                    // Gauge height is percent scaled to 26 pixels and grows upward from y + 30; at
                    // 50 percent it is 13 pixels tall, starting at y + 17.
                    newWidth = percent * 26 / 100;
                    graphics.setColor(0x3F2E19);
                    graphics.fillRect(this.x, this.y + 4, 7, 26);
                    graphics.setColor(0x09B1BE);
                    graphics.fillRect(this.x, this.y + 30 - newWidth, 7, newWidth);
                    graphics.setColor(0x48E2E6);
                    graphics.fillRect(this.x + 1, this.y + 30 - newWidth, 3, newWidth);
                }
            }
        }
        // Three counters 16 pixels apart, each redrawn only when its count differs from the cached
        // one.
        for (int i = 0; i < 3; i++)
        {
            if (this.lastCounts[i] != this.screen.player.potionCounts[i])
            {
                graphics.setColor(0x3F2E19);
                graphics.fillRect(this.x + this.statX + (i << 4), this.y + this.statY, 9, 8);
                if (this.screen.player.potionCounts[i] / 10 > 0)
                {
                    this.digits.drawFrame(this.screen.player.potionCounts[i] / 10 % 10, this.x + this.statX + (i << 4), this.y + this.statY, 0, graphics);
                }
                this.digits.drawFrame(this.screen.player.potionCounts[i] % 10, this.x + this.statX + 5 + (i << 4), this.y + this.statY, 0, graphics);
                this.lastCounts[i] = this.screen.player.potionCounts[i];
            }
        }
    }
}
