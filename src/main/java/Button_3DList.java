/** The menu buttons of a screen (Button_3D) */
public class Button_3DList {

	Button_3D Root;

	public Button_3DList() {
		Root = null;
	}

	public Button_3D add(Button_3D b) {
		b.Next = Root;
		Root = b;
		return b;
	}

	public void updateTime(float seconds) {
		Button_3D b = Root;
		while (b != null) {
			b.updateTime(seconds);
			b = b.Next;
		}
	}

	public void showAll() {
		Button_3D b = Root;
		while (b != null) {
			b.show();
			b = b.Next;
		}
	}

	// Highlights the shown button under the pointer; gives its keyword if the left button is down
	// (the screens pass the buttons only on a new press), else null. The buttons are laid out on
	// the 640x480 view: the pointer is scaled from the view's size (the pause menu runs at the
	// race's resolution).
	public String update(int mouseX, int mouseY, int buttons) {
		float s = 480.0f / Main.MainRef.camera.Height;
		float x = mouseX * s;
		float y = mouseY * s;
		String found = null;
		Button_3D b = Root;
		while (b != null) {
			boolean over = b.Visible && b.isOver(x, y);
			if (over != b.Over) {
				b.setOver(over);
			}
			if (over && (buttons & 1) == 1) {
				found = b.Keyword;
			}
			b = b.Next;
		}
		return found;
	}

	public void destroy() {
		Button_3D b = Root;
		while (b != null) {
			b.destroy();
			b = b.Next;
		}
		Root = null;
	}
}
