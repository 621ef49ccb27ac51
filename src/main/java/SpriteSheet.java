import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Horizontal strip of equal-width frames. Frame i starts at x = i * frameWidth.
 */
public class SpriteSheet
{

    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private Image[] images = new Image[4];
    private int[] frameOffsets;
    private int imageWidth;

    // Hàm khởi tạo, nhận vào sprite và kích thước frame
    public SpriteSheet(Image image, int width, int height)
    {
        this.images[0] = image;  // Gán sprite vào mảng
        this.frameWidth = width;  // Lưu chiều rộng của mỗi frame
        this.frameHeight = height; // Lưu chiều cao của mỗi frame
        this.imageWidth = image.getWidth(); // Lấy chiều rộng của sprite sheet
        // Leftover columns narrower than a frame are ignored. A 100-px image with 48-px frames
        // gives 2 frames.
        this.frameCount = this.imageWidth / width; // Tính số frame
        this.frameOffsets = new int[this.frameCount]; // Khởi tạo mảng vị trí của các frame
        for (int i = 0; i < this.frameCount; i++)
        {
            this.frameOffsets[i] = i * width; // Tính toán vị trí của mỗi frame
        }
    }

    // vẽ một frame lên đối tượng Graphics graphics(màn hình)
    public void drawFrame(int frameIndex, int x, int y, int rotation, Graphics graphics)
    {
        // An index outside 0..frameCount-1 throws ArrayIndexOutOfBoundsException.
        graphics.drawRegion(this.images[0], this.frameOffsets[frameIndex], 0, this.frameWidth, this.frameHeight, rotation, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // giải phóng bộ nhớ
    public void dispose()
    {
        // Only slot 0 is ever assigned, so clearing it releases the image.
        this.images[3] = null;
        this.images[2] = null;
        this.images[1] = null;
        this.images[0] = null;
    }
}
