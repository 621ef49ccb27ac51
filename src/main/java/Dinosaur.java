import javax.microedition.lcdui.Graphics;

/**
 * Boss that walks a platform. While the hero is over that platform, it shoots a three-shot burst
 * every 30 frames. Its death sets player.questFlags[1] and plays music.
 */
public class Dinosaur
        extends Entity
{

    /**
     * Walk cycle reuses frame 0 between the two stepping frames.
     */
    private static final byte[] frameOrder = new byte[] {0, 1, 0, 2};
    public Hero player;
    private int frame;
    private int frameIndex;
    private int frameTimer;
    private int frameDelay;
    private int minX;
    private int maxX;
    private SpriteSheet sprite;
    private int facing;
    private int maxHealth;
    private int attackTimer;

    public Dinosaur(int tileX, int tileY, MapBackground map, Hero player)
    {
        // Tile to pixel by the map shift, raised 32 px so the 48-px body ends 16 px below the top
        // of row tileY.
        super(tileX << map.shiftX, (tileY << map.shiftY) - 32, 48, 48);
        // Scans left while the tile under the boss has flag bit 1. The loop stops one tile past
        // the edge, hence the left++ after it.
        int left = tileX; // Lấy tọa độ tile X
        // Tìm mép trái của nền dưới rồng
        while (left >= 0 && (map.peekTileFlag(left, tileY + 1) & 1) == 1)
        {
            left--; // Giảm chỉ số tile
        }
        left++; // Tăng chỉ số tile
        int right = tileX + 1; // Lấy tọa độ tile X
// Tìm vị trí bên phải của rồng
        while (right < map.mapWidth && (map.peekTileFlag(right, tileY + 1) & 1) == 1)
        {
            right++; // Tăng chỉ số tile
        }
        // right stops one past the last flagged tile. Stepping back 3 tiles keeps the body on the
        // platform. With floor tiles 2..10, right ends at 11, becomes 8, and maxX = 8 << shiftX.
        right -= 3; // Điều chỉnh vị trí
        this.minX = left << map.shiftX; // Tính toán vị trí tối thiểu
        this.maxX = right << map.shiftX; // Tính toán vị trí tối đa
// Load hình ảnh của rồng
        this.sprite = new SpriteSheet(Util.loadImage("/khunglong.png"), 48, 48);
        this.maxHealth = 600;
        this.lives = 600; // Máu của rồng là 600
        this.score = 50; // Điểm số của rồng là 50
        this.player = player; // Gán đối tượng player
    }

    /**
     * Drops the sprite and hero references and marks the entity done.
     */
    public void interact()
    {
        this.sprite = null; // Giải phóng tài nguyên
        this.player = null; // Giải phóng player
        this.done = true; // Đánh dấu đã hoàn tất
    }

    /**
     * Tests the hero against the whole patrol span, minX to maxX + width, not the boss's current
     * position.
     */
    private boolean isPlayerInRange()
    {
        return this.maxX + this.width >= player.x && this.minX <= player.x + player.width
                && this.y + this.height >= player.y && this.y <= player.y + player.height;
    }

    public void animate()
    {
        if (player.partner != null)
        {
            player.partner.bossNearby = true; // Đặt cờ cho pet
        }
        if (this.energy > 0)
        {
            this.energy--; // Giảm năng lượng
        }
// Nếu người chơi trong phạm vi
        if (this.isPlayerInRange())
        {
            if (this.x + this.width < player.x + player.width)
            {
                this.velX = 32; // Đặt tốc độ nếu bên trái
            }
            if (this.x > player.x)
            {
                this.velX = -32; // Đặt tốc độ nếu bên phải
            }
            // Every 30 frames in range, three shots leave the facing side with different
            // velocities, then the animation restarts at frame 0.
            this.attackTimer++; // Tăng bộ đếm tấn công
// Kiểm tra bộ đếm tấn công
            if (this.attackTimer >= 30)
            {
                this.attackTimer = 0;
                if (this.facing == 0)
                {

                    Assets.game.spawnEnemyShot(this.x, this.y + 12, -48, -32, 2, (byte) 3, null);
                    Assets.game.spawnEnemyShot(this.x, this.y + 12, -64, -64, 2, (byte) 3, null);
                    Assets.game.spawnEnemyShot(this.x, this.y + 12, -80, -48, 2, (byte) 3, null);
                }
                else
                {

                    Assets.game.spawnEnemyShot(this.x + this.width, this.y + 12, 48, -32, 2, (byte) 3, null);
                    Assets.game.spawnEnemyShot(this.x + this.width, this.y + 12, 64, -64, 2, (byte) 3, null);
                    Assets.game.spawnEnemyShot(this.x + this.width, this.y + 12, 80, -48, 2, (byte) 3, null);
                }
                this.frameIndex = 0;
            }
            // Animates twice as fast while engaging (delay 3 instead of 6).
            this.frameDelay = 3; // Đặt độ trễ hình ảnh
        }
        else // Nếu người chơi không trong phạm vi
        {
            if (this.x < player.x)
            {
                if (this.x > this.minX)
                {
                    this.velX = -16; // Đặt tốc độ giảm
                }
                else
                {
                    this.velX = 0; // Dừng lại
                }
            }
            else if (this.x < this.maxX)
            {
                this.velX = 16; // Đặt tốc độ tăng
            }
            else
            {
                this.velX = 0; // Dừng lại
            }
            this.frameDelay = 6; // Đặt độ trễ hình ảnh
        }
// Gọi phương thức di chuyển
        this.move();
// Kiểm tra hướng mặt
        if (this.velX < 0)
        {
            // The rotation value goes to drawRegion. 2 is the mirror transform, so facing 2 shows
            // the art flipped horizontally.
            this.facing = 0;
        }
        else
        {
            this.facing = 2;
        }
        this.frameTimer++; // Tăng bộ đếm hình ảnh
// Kiểm tra bộ đếm hình ảnh
        if (this.frameTimer >= this.frameDelay)
        {
            this.frameTimer = 0; // Đặt lại bộ đếm
            this.frameIndex++; // Tăng chỉ số hình ảnh
// Nếu chỉ số đạt tối đa
            if (this.frameIndex == frameOrder.length)
            {
                this.frameIndex = 0; // Đặt lại chỉ số
            }
        }
        this.frame = frameOrder[this.frameIndex]; // Cập nhật hình ảnh hiện tại
// Kiểm tra máu
        if (this.lives <= 0)
        {
            onDeath();
        }
    }

    /**
     * The money pickup receives maxHealth as its amount, and the smaller ones form a
     * spread burst.
     */
    public void onDeath()
    {
        // Rồng chết: tạo hiệu ứng, thông báo và phát nhạc
        player.questFlags[1] = 1;
        player.questIndex = -1;

        Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX, velY - 64, 5, maxHealth);

        for (int i = 0; i < 7; i++)
        {
            Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX - 24 + i * 8, velY - 96 - i * 8, i % 5, 1);
        }
        for (int i = 0; i < 4; i++)
        {
            Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX - 24 + i * 16, velY - 128 - i * 8, 6 + i % 3, 1);
        }

        Assets.game.spawnTextEffect(player.x + 8, player.y, GameText.questDoneLabel);
        Util.playMusic("music4", 0);
        interact();
    }

    public void draw(Graphics graphics)
    {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(this.x - 1, this.y - 8, this.width + 2, 3);
        graphics.setColor(0x00FF00);
        // Health bar scaled to the body width. 300 of 600 lives fills 24 of 48 px.
        graphics.fillRect(this.x, this.y - 7, this.lives * this.width / this.maxHealth, 1);
        // The sprite is skipped on odd energy values, making it flicker while energy counts down.
        if ((this.energy & 1) == 1)
        {
            return;
        }
        this.sprite.drawFrame(this.frame, this.x, this.y, this.facing, graphics);
    }
}
