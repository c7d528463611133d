/** The 2D buttons of a screen */
public class Button_List {

	Button Root;

	public Button_List() {
		Root = null;
	}

	public Button add(Button b) {
		b.Next = Root;
		Root = b;
		return b;
	}

	// Highlights the button under the pointer; gives its keyword if the left button is down
	// (the screens pass the buttons only on a new press), else null.
	public String update(int x, int y, int buttons) {
		String found = null;
		Button b = Root;
		while (b != null) {
			boolean over = b.isOver(x, y);
			if (over != b.Over) {
				b.Over = over;
				b.setState();
			}
			if (over && (buttons & 1) == 1) {
				found = b.Keyword;
			}
			b = b.Next;
		}
		return found;
	}

	public void destroy() {
		Button b = Root;
		while (b != null) {
			b.destroy();
			b = b.Next;
		}
		Root = null;
	}
}
