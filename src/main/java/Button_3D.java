import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

/**
 * A menu button that flies from a start to a target position (pixels of the 640x480 view, the
 * centre of the button): a text label in the 24 font, shown in front of the camera like Message_3D,
 * or an image drawn over the view.
 */
public class Button_3D {

	Button_3D Next;
	String Keyword;
	float X, Y, TargetX, TargetY;
	float Width, Height;		// size on screen in pixels, for the hit test
	boolean Visible = false, Over = false;

	// text buttons
	WTModel Model;
	WTGroup Group;
	float Scale, OverScale;

	// image buttons
	Media_Object_Image Image, ImageOver;
	WTDrop Drop;

	// a label at a font scale (0: the font's own size)
	public Button_3D(int x, int y, int targetX, int targetY, String keyword, String label, float scale) {
		this(x, y, targetX, targetY, keyword, label, scale == 0 ? 1 : scale, scale == 0 ? 1 : scale);
	}

	// a label at a font scale that grows to overScale while the pointer is over it
	public Button_3D(int x, int y, int targetX, int targetY, String keyword, String label, float overScale, float scale) {
		X = x;
		Y = y;
		TargetX = targetX;
		TargetY = targetY;
		Keyword = keyword;
		Scale = scale;
		OverScale = overScale;
		label = label.toUpperCase();

		Model = Main.MainRef.TextManager.createText24Patch(Model, label, 0, true, Scale);
		Group = Main.MainRef.Wt.createGroup();
		Group.attach(Model);
		Group.setOrientation(1, 0, 0, -90);

		// a glyph is CharacterWidth pixels of the font at scale 1, drawn at 1/1.11 of that by Message_3D's mapping
		int w = 0;
		for (int i = 0; i < label.length(); i++) {
			int c = label.charAt(i) - 32;
			if (c < 0 || c > 61) c = 0;
			w += Main.MainRef.TextManager.CharacterWidth[c];
		}
		Width = w * Scale / 1.11f;
		Height = 28 * Scale / 1.11f;
	}

	// an image, drawn as image or, while the pointer is over it, imageOver
	public Button_3D(int x, int y, int targetX, int targetY, String keyword, Media_Object_Image image, Media_Object_Image imageOver) {
		X = x;
		Y = y;
		TargetX = targetX;
		TargetY = targetY;
		Keyword = keyword;
		Image = image;
		ImageOver = imageOver;
		Width = image.Width;
		Height = image.Height;
	}

	void place() {
		if (Group != null) {
			float k = 0.02462f * 1.11f * Main.MainRef.camera.FOVFactor;
			Group.setPosition((X - 320.0f) * k, (240.0f - Y) * k, 10.1f);
		} else {
			Drop.setPosition((int) (X - Width / 2), (int) (Y - Height / 2));
		}
	}

	public void show() {
		if (!Visible) {
			if (Group != null) {
				Main.MainRef.camera.Camera.addObject(Group);
			} else {
				Drop = Main.MainRef.camera.CameraView.addDrop(Over ? ImageOver.Image : Image.Image, true);
			}
			place();
			Visible = true;
		}
	}

	public void hide() {
		if (Visible) {
			if (Group != null) {
				Main.MainRef.camera.Camera.removeObject(Group);
			} else {
				Main.MainRef.camera.CameraView.removeDrop(Drop);
				Drop = null;
			}
			Visible = false;
		}
	}

	// flies towards the target
	void updateTime(float seconds) {
		float f = seconds * 6.0f;
		if (f > 1) f = 1;
		X += (TargetX - X) * f;
		Y += (TargetY - Y) * f;
		if (Visible) place();
	}

	// hit test at the target position
	boolean isOver(float x, float y) {
		return Math.abs(x - TargetX) <= Width / 2 && Math.abs(y - TargetY) <= Height / 2;
	}

	void setOver(boolean over) {
		Over = over;
		if (Group != null) {
			Model.setAbsoluteScale(Over ? OverScale / Scale : 1.0f);
		} else if (Visible) {
			Main.MainRef.camera.CameraView.removeDrop(Drop);
			Drop = Main.MainRef.camera.CameraView.addDrop(Over ? ImageOver.Image : Image.Image, true);
			place();
		}
	}

	void destroy() {
		hide();
		if (Group != null) {
			Group.detach();
			Group = null;
			Model.removeTexture();
			Model = null;
		}
	}
}
