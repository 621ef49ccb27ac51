/*
 * Draws a five-row image menu and moves the highlighted row with the keypad, wrapping at both
 * ends. Each row shows an 85 by 20 pixel slice of the active image if selected, else the inactive
 * one. release drops both images and stops painting.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu extends Widget
{
	private static final int[] itemOffsets =
	{
		10, 8, 9, 0, 18
	};

	private Image inactiveImage;
	private Image activeImage;

	public int selectedIndex = 0;

	private int menuX;
	private int menuY;

	private boolean ready = false;

	public MainMenu(MainCanvas game, int menuY)
	{
		super(game.screenWidth, game.screenHeight);

		this.menuX = width / 2 - 42;
		this.menuY = menuY;

		activeImage = Util.loadImage("/mainmenuactive.png");
		inactiveImage = Util.loadImage("/mainmenuinactive.png");

		ready = true;
	}

	// Paint
	public void paint(Graphics g)
	{
		if (ready)
		{
			for (int i = 0; i < 5; i++){
				if (selectedIndex != i)
				{
					g.setClip(menuX + itemOffsets[i], menuY + i * 20, 85, 20);
					// Shifting the image left by i*85 brings its i-th slice under the clip: for
					// row 2 the clip starts at menuX+9 and shows image columns 170 to 254.
					g.drawImage(inactiveImage, menuX - i * 85 + itemOffsets[i], menuY + i * 20, 0);

				}
				else
				{
					g.setClip(menuX + itemOffsets[i], menuY + i * 20, 85, 20);
					g.drawImage(activeImage, menuX - i * 85 + itemOffsets[i], menuY + i * 20, 0);

				}
			}
		}
	}

	// Handle keypad

	public void onKey(int keyCode)
	{
		switch (keyCode)
		{
			case -4 :
			case -2 :
				selectedIndex++;
				if (selectedIndex >= 5)
					selectedIndex = 0;
				break;
			case -3 :
			case -1 :
				selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex = 5 - 1;
				break;
			default :
				break;
		}
	}

	public void release()
	{
		ready = false;

		// Release images
		activeImage = null;
		inactiveImage = null;
		System.gc();
	}
}
