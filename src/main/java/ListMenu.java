/*
 * Shows a centred panel, sized in 16-pixel tiles, that lists string items under an optional title
 * with a selection pointer. The constructor measures the widest text to size the panel and centres
 * it. paint draws the frame only when panelVisible is set, then the fill, the title and the items.
 * onKey moves selectedIndex with wraparound. Items are matched by reference against
 * GameText.optionItems to add a speed suffix or a muted style, and the speed level is read from
 * the owner's frameDelay.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListMenu extends Widget
{
	public static Image pointerImage = Util.loadImage("/pointer.png");

	private MainCanvas owner;

	public boolean panelVisible = true;
	public int columns = 0;
	public int rows = 0;
	private String heading;
	private String[] items;
	/**
	 * Counts the title as an extra row, so it affects the panel height but not the selection
	 * range; itemsLength holds the item count alone.
	 */
	private int itemCount = 0;
	public boolean flag = false;
	public int selectedIndex = 0;
	private int itemsLength;

	private BitmapFont font = Assets.fontImage;

	// Constructor

	public ListMenu(MainCanvas owner, String title, String[] items)
	{
		super(owner.screenWidth, owner.screenHeight);

		this.owner = owner;
		this.itemCount = items.length;
		this.itemsLength = items.length;

		if (title != null)
		{
			this.heading = title;
			this.itemCount++;
		}
		else
		{
			this.heading = null;
		}

		this.items = items;

		// Calculate menu size
		int maxWidth = font.stringWidth(this.heading);
		for (int i = 0; i < this.items.length; i++)
			if (font.stringWidth(this.items[i]) > maxWidth)
				maxWidth = font.stringWidth(this.items[i]);
		// Rounds up to whole 16-pixel tiles after adding 44 pixels of side margins: a widest text
		// of 60 pixels gives (60+44+15)/16 = 7 columns, or 112 pixels.
		this.columns =
			(maxWidth
				+ 2 * (12 + 10)
				+ 16
				- 1)
				/ 16;
		// For example, 4 rows give (72+12)/16 = 5. Because 84 % 16 = 4, one more row is added,
		// making 6.
		this.rows =
			(this.itemCount * 18 + 6 * 2)
				/ 16;
		if ((this.itemCount * 18 + 6 * 2) % 16
			> 0)
			this.rows++;

		// Calculate the position of menu in screen
		x = (this.width - this.columns * 16) / 2;
		y = (this.height - this.rows * 16) / 2;
	}

	//
	// Drawing
	//

	// Draw background
	private void drawBackground(Graphics g)
	{
		g.setClip(0, 0, this.width, this.height);
		Assets.drawPanel(x, y, columns, rows, g);
	}

	/**
	 Drawing menu.
	 */
	private void drawItems(Graphics g)
	{
		// Panel fill
		g.setClip(x + 6, y + 6, columns * 16 - 12, rows * 16 - 12);
		g.setColor(0xD8BA77);
		g.fillRoundRect(
			x + 6,
			y + 6,
			columns * 16 - 12,
			rows * 16 - 12,
			30,
			30);
		// Title
		int itemY = y + 6;

		if (heading != null)
		{
			font.drawTextWithLine(
				heading, width / 2, itemY, 2, 1, g);
			itemY = y + 6 + 3 + 18;
		}
		else
			itemY += 3;

		// Items

		for (int i = 0; i < items.length; i++)
		{
			int style = 0;
			

			if (i != selectedIndex)
				g.setColor(0x53331E);
			else
			{
				g.setColor(0x53331E);
				if (items [i]== GameText.optionItems[2]){
					g.drawImage(pointerImage, (width - font.stringWidth(items [i]))/2-12-3-font.stringWidth("<"), itemY + i * 18+3, 0);
				}
				else g.drawImage(pointerImage, (width - font.stringWidth(items [i]))/2-12-3, itemY + i * 18+3, 0);


			}
			if(items[i] == GameText.optionItems[0] && Util.soundMuted) style=2;
			if(items[i] == GameText.optionItems[1] && Util.vibrationDisabled) style=2;

			
			g.setColor(0xC1A059);
			
			String text = items[i];
			// Speed option shows its level derived from the frame delay
			if (items[i] == GameText.optionItems[2])
				text += (" "+(3-((owner.frameDelay-60)/(100-60))));
			Assets.fontImage.drawTextWithLine(
					text, width / 2, itemY + i * 18, 3, style, g);

		}
	}

	// Paint
	public void paint(Graphics g)
	{
		if (panelVisible)
		{
			drawBackground(g);
		}

		drawItems(g);
	}

	// Handles keypad

	public void onKey(int keyCode)
	{
		switch (keyCode)
		{
			case -4:
			case -2:
				selectedIndex++;
				// Wraps using itemsLength, so the title row is never selectable: with 3 items,
				// index 2 plus one becomes 0.
				if (selectedIndex >= itemsLength)
					selectedIndex = 0;
				break;
			case -3:
			case -1:
				selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex = itemsLength - 1;
				break;
			default :
				break;
		}
	}

	public void dismiss()
	{
	}
	
	
}
