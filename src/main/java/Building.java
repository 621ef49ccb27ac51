/*
 * Places a static map object of one of five kinds, choosing its size and image by type, and draws
 * it with an optional location label. Types 3 and 4 are arrows labelled with the previous or next
 * entry of Assets.locationNames relative to the current level. interact drops the image and marks
 * the object done.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Building
        extends Entity
{

    public int buildingType;
    private Image image;
    /**
     * Encoded label for the arrow types; stays null for other types and for an arrow with no
     * neighbouring location.
     */
    private byte[] label;

    public Building(int tileX, int tileY, int buildingType)
    {
        this.buildingType = buildingType;
        switch (buildingType)
        {
            case 0:
                this.width = 96;
                this.height = 59;
                this.image = Util.loadImage("/house.png");
                break;
            case 1:
                this.width = 81;
                this.height = 57;
                this.image = Util.loadImage("/store.png");
                break;
            case 2:
                this.width = 37;
                this.height = 32;
                this.image = Util.loadImage("/horse.png");
                break;
            case 3:
                this.width = 16;
                this.height = 16;
                this.image = Util.loadImage("/arrow1.png");
                // At level 0 there is no previous location, so the left arrow gets no label.
                if (Assets.game.levelIndex - 1 < 0)
                {
                    break;
                }
                this.label = Assets.fontImage.encode(Assets.locationNames[Assets.game.levelIndex - 1]);
                break;
            case 4:
                this.width = 16;
                this.height = 16;
                this.image = Util.loadImage("/arrow2.png");
                // On the last level the right arrow likewise stays unlabelled.
                if (Assets.game.levelIndex + 1 >= Assets.locationNames.length)
                {
                    break;
                }
                this.label = Assets.fontImage.encode(Assets.locationNames[Assets.game.levelIndex + 1]);
                break;
        }
        // Tiles are 16 pixels; y is raised by the height so the image's bottom sits on the top of
        // tile row tileY, e.g. a house at tileY 10 gets y = 160 - 59 = 101.
        this.x = tileX << 4;
        this.y = (tileY << 4) - this.height;
    }

    public void interact()
    {
        this.image = null;
        this.done = true;
    }

    public void draw(Graphics graphics)
    {
        if (this.label != null)
        {
            // Type 4 places its label 32 pixels to its right; other labelled types place it 16
            // pixels to their left, both 15 pixels above.
            if (this.buildingType == 4)
            {
                Assets.fontImage.drawIndices(this.label, this.x + 32, this.y - 15, 1, graphics);
            }
            else
            {
                Assets.fontImage.drawIndices(this.label, this.x - 16, this.y - 15, 0, graphics);
            }
        }
        graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
