import javax.microedition.lcdui.Graphics;

/**
 * Base for full-screen views sized to the screen. Starts hidden. Subclasses set title and
 * subtitle; ShopMenu puts select and back labels there.
 */
public abstract class Widget
{

    // Tọa độ và kích thước
    public int x, y;
    public int width, height;
    // Biến kiểm tra visibility
    public boolean visible;
    // Các tiêu đề và nội dung hiển thị
    public String title;
    public String subtitle;
    public String hint;

    public Widget(int screenWidth, int screenHeight)
    {
        this.width = screenWidth;  // Gán chiều rộng
        this.height = screenHeight; // Gán chiều cao
        this.visible = false;       // Mặc định không hiển thị
        this.hint = null;
        this.subtitle = null;
        this.title = null;

    }

    // Cập nhật nhưng ở đây chưa sử dụng
    public void update()
    {
    }

    // Phương thức vẽ (phải được ghi đè)
    public abstract void paint(Graphics graphics);

    // Xử lý sự kiện nhấn phím (ở đây chưa sử dụng)
    public void onKey(int key)
    {
    }

    // Xử lý sự kiện select (chưa sử dụng)
    public void onSelect(int index)
    {
    }
}
