import javax.microedition.lcdui.Graphics;

public abstract class Entity {

	public int x;
	public int y;
	public int width;
	public int height;
	public int halfWidth;
	public int lives;
	public int score;
	public int energy;
	public int kind;	
	public boolean done;
	/**
	 * Horizontal speed.
	 */
	public int velX;
	/**
	 * Vertical speed.
	 */
	public int velY;
	/**
	 * Fractional x.
	 */
	public int subX;
	/**
	 * Fractional y.
	 */
	public int subY;
	
	public int gravity = 14;
	
	public static int maxFallSpeed = 196;

	public Entity() {
	}

	public Entity(int col, int row, int aWidth, int aHeight) {
		setBounds(col, row, aWidth, aHeight);
	}

	public void setBounds(int aX, int aY, int aWidth, int aHeight) {
		x = aX;
		y = aY;
		width = aWidth;
		halfWidth = width >> 1;
		height = aHeight;
	}

	/**
	 * Applies the speed in 1/16 pixel steps.
	 */
	public void move() {
		// Speeds are in 1/16 pixel and the low 4 bits carry over. With velX 24 from rest, x gains
		// 1 with 8 left over, then 2 with 0 left over. Shift and mask floor, so negative speeds
		// step correctly too.
		subX += velX;
		x += subX >> 4;
		subX &= 15;
		
		subY += velY;
		y += subY >> 4;
		subY &= 15;
	}
	
	public void applyGravity(){
		// Increase downward speed until terminal speed is reached
		velY += gravity;
		// A cap of 196 means at most 12.25 pixels per tick.
		if (velY > maxFallSpeed) {
			velY = maxFallSpeed;
		}
	}

	public boolean collidesWith(Entity other) {
		// Edges are exclusive, so boxes that only touch, such as x 0 width 16 and x 16, do not
		// collide.
		return (x + width > other.x) && (x < other.x + other.width)
				&& (y + height > other.y)
				&& (y < other.y + other.height);
	}

	public boolean overlapsRect(int rx, int ry, int rw, int rh) {
		return (x + width > rx) && (x < rx + rw) // in horizontal range
				&& (y + height > ry)
				&& (y < ry + rh);
	}
	
	public void animate(){
	}

	/**
	 * Called to display the entity on screen.
	 * @param g Graphics
	 */
	public abstract void draw(Graphics g);
	
        public abstract void interact();

}
