package unnamed;

/**
 * A rectangle on the screen that a tap is tested against.
 */
public final class HitArea {
    public int x;
    public int y;
    public int width;
    public int height;

    public HitArea(int x, int y, int width, int height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
    }

    public final boolean contains(int px, int py) {
	return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }
}
