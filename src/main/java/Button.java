import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;

/** A 2D button: a rectangle cut from a sheet bitmap, drawn over the view while the pointer is over it */
public class Button {

	Button Next;
	WTBitmap Image;
	WTDrop Drop;
	int X, Y, Width, Height;
	String Keyword;
	boolean Over = false;

	// (sheet, rectangle x1,y1-x2,y2 on the sheet, screen position, keyword)
	public Button(WTBitmap sheet, int x1, int y1, int x2, int y2, int x, int y, String keyword) {
		Width = x2 - x1;
		Height = y2 - y1;
		X = x;
		Y = y;
		Keyword = keyword;
		Image = Main.MainRef.Wt.createBlankBitmap(Width, Height);
		Image.copyRect(sheet, 0, x1, y1, Width, Height, 0, 0, Width, Height);
	}

	// the same with a colour key: r, g, b show through
	public Button(WTBitmap sheet, int x1, int y1, int x2, int y2, int x, int y, String keyword, int r, int g, int b) {
		this(sheet, x1, y1, x2, y2, x, y, keyword);
		Image.setColorKey(r, g, b);
	}

	// shows the button while Over, hides it otherwise
	public void setState() {
		if (Over && Drop == null) {
			Drop = Main.MainRef.camera.CameraView.addDrop(Image, true);
			Drop.setPosition(X, Y);
		} else if (!Over && Drop != null) {
			Main.MainRef.camera.CameraView.removeDrop(Drop);
			Drop = null;
		}
	}

	boolean isOver(int x, int y) {
		return x >= X && x < X + Width && y >= Y && y < Y + Height;
	}

	void destroy() {
		Over = false;
		setState();
		Image.destroy();
		Image = null;
	}
}
