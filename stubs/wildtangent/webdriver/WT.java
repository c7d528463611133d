// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The engine. start() runs frames on the engine's own thread (unless the setting wt.frames is "manual":
 * then whoever holds the engine calls frame()). A frame delivers the load completions that are due, then
 * the player's input, then the render event. The player's input is read from standard input, one event
 * a line (see input()).
 */
public class WT
{
	ArrayList<WTObject> Due = new ArrayList<WTObject>();
	ArrayList<String> Input = new ArrayList<String>();
	ArrayList<Runnable> Later = new ArrayList<Runnable>();
	WTEventCallback OnKeyboard, OnMouse, OnRender;
	boolean NotifyKeyboard, NotifyMouse, NotifyRender, FullScreen, PointerVisible = true, Running;
	volatile boolean Stopped;
	WTJoystick Joystick;
	WTStage Stage;
	int FramesPerSecond = 30, WaitFrames;
	long Frames, LastFrame;

	WT() { }

	// frames

	public void start()
	{
		if (Running) return;
		Running = true;
		LastFrame = System.currentTimeMillis();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		Thread input = new Thread() {
			public void run()
			{
				try
				{
					for (String line; (line = in.readLine()) != null && !Stopped; ) input(line);
				}
				catch (java.io.IOException e) { }
			}
		};
		input.setDaemon(true);
		input.start();
		if ("manual".equals(System.getProperty("wt.frames"))) return;
		new Thread("WT") {
			public void run()
			{
				while (Running && !Stopped)
				{
					long wait = LastFrame + 1000 / FramesPerSecond - System.currentTimeMillis();
					if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { }
					long now = System.currentTimeMillis();
					frame((int)(now - LastFrame));
					LastFrame = now;
				}
			}
		}.start();
	}
	public void stop() { Running = false; }
	public void shutdown() { Running = false; Stopped = true; }
	public void exec() { }

	/** Runs one frame, interval milliseconds after the last one. */
	public void frame(int interval)
	{
		ArrayList<WTObject> due;
		synchronized (this) { due = Due; Due = new ArrayList<WTObject>(); }
		for (WTObject o : due)
		{
			if (o.Delivered) continue;
			if (!o.Done) complete(o);
			if (o.OnLoad == null) continue;
			o.Delivered = true;
			// as in the browser's Java console: a failing callback is printed and the frames go on
			try { o.OnLoad.onLoadComplete(o); } catch (RuntimeException e) { e.printStackTrace(); }
		}
		while (true)
		{
			String line;
			synchronized (this)
			{
				if (WaitFrames > 0 || Input.isEmpty()) break;
				line = Input.remove(0);
			}
			event(line);
		}
		Frames++;
		synchronized (this) { if (WaitFrames > 0) WaitFrames--; }
		if (OnRender != null && NotifyRender)
		{
			WTEvent e = new WTEvent();
			e.Interval = interval;
			OnRender.onRenderEvent(e);
		}
		ArrayList<Runnable> later;
		synchronized (this) { later = Later; Later = new ArrayList<Runnable>(); }
		for (Runnable r : later) r.run();
	}

	/** Runs what the page asks of the game once the frame is over, as the browser's one thread did. */
	public synchronized void later(Runnable r) { Later.add(r); }

	public void setMaxFramesPerSecond(int fps) { FramesPerSecond = Math.max(1, fps); }

	// loading

	synchronized void due(WTObject o) { if (!o.Delivered) Due.add(o); }

	WTObject load(WTObject o, String source)
	{
		o.Source = source;
		// a loaded object is named after its file
		o.Name = new File(source).getName().replaceFirst("\\.[^.]*$", "");
		due(o);
		return o;
	}

	/** Reads the object's file: a file that can't be read still completes, not valid. */
	void complete(WTObject o)
	{
		o.Done = true;
		if (o.Source == null) return;
		try
		{
			InputStream in;
			if (o.Source.startsWith("http:") || o.Source.startsWith("https:"))
			{
				URLConnection c = new URL(o.Source).openConnection();
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				in = c.getInputStream();
			}
			else
				in = new FileInputStream(new File(o.Source));
			o.load(in);
		}
		catch (Exception e)
		{
			o.Valid = false;
			System.out.println("WT: cannot read " + o.Source);
		}
	}

	public WTFile readFile(String path) { return readFile(path, 0); }
	public WTFile readFile(String path, int cacheType) { return (WTFile)load(new WTFile(this), path); }
	public WTModel createModel(String path, int cacheType) { return (WTModel)load(new WTModel(this), path); }
	public WTBitmap createBitmap(String path, int cacheType) { return (WTBitmap)load(new WTBitmap(this, 0, 0), path); }
	public WTActor createActor(String path, int cacheType) { return (WTActor)load(new WTActor(this), path); }
	public WTAudioClip createAudioClip(String path, int cacheType) { return (WTAudioClip)load(new WTAudioClip(this), path); }

	// objects

	public WTStage createStage() { if (Stage == null) Stage = new WTStage(this); return Stage; }
	public WTGroup createGroup() { return new WTGroup(this); }
	public WTContainer createContainer() { return new WTContainer(this); }
	public WTLight createLight(int type) { return new WTLight(this, type); }
	public WTModel createPlane(float w, float h, boolean twoSided) { return new WTModel(this); }
	public WTModel createPlane(float w, float h, boolean twoSided, float u, float v, int tiles) { return new WTModel(this); }
	public WTModel createPatch(int cols, int rows, float w, float h, float u, float v) { return new WTModel(this); }
	public WTModel createPatch(int cols, int rows, float w, float h, float u, float v, boolean twoSided) { return new WTModel(this); }
	public WTBitmap createBlankBitmap(int w, int h) { return new WTBitmap(this, w, h); }
	public WTSurfaceShader createSurfaceShader() { return new WTSurfaceShader(); }
	public WTJoystick createJoystick() { if (Joystick == null) Joystick = new WTJoystick(); return Joystick; }

	static void unlink(WTContainer c)
	{
		if (c.Owner instanceof WTGroup) ((WTGroup)c.Owner).removeObject(c);
		else if (c.Owner instanceof WTStage) ((WTStage)c.Owner).removeObject((WTGroup)c);
	}

	/** What a sweep of the mover may hit: the stage's objects whose mask meets the mask, outside the mover. */
	ArrayList<WTContainer> colliders(WTContainer mover, int mask)
	{
		ArrayList<WTContainer> found = new ArrayList<WTContainer>();
		if (Stage != null) for (WTContainer c : Stage.Children) collect(c, mover, mask, found);
		return found;
	}
	void collect(WTContainer c, WTContainer mover, int mask, ArrayList<WTContainer> found)
	{
		if (c == mover || !c.Visible) return;
		if ((c.Mask & mask) != 0 && c.collides()) found.add(c);
		if (c instanceof WTGroup) for (WTContainer child : ((WTGroup)c).Children) collect(child, mover, mask, found);
	}

	// input

	/**
	 * Queues one line of the player's input: "press CODE", "release CODE", "type CODE" (press, then release
	 * on the next frame), "mouse X Y BUTTONS", "click X Y" (left button down at X Y, up on the next frame),
	 * "joystick X Y BUTTONS" (axes -100..100, buttons a bit each), "wait FRAMES" (the lines after it wait
	 * that many frames). CODE is a key code (Text.fillDefaultKeyMap) or a single character.
	 */
	public synchronized void input(String line)
	{
		Input.add(line.trim());
	}

	void event(String line)
	{
		StringTokenizer t = new StringTokenizer(line);
		if (!t.hasMoreTokens() || line.startsWith("#")) return;
		String what = t.nextToken().toLowerCase();
		try
		{
			if (what.equals("wait")) { synchronized (this) { WaitFrames = Integer.parseInt(t.nextToken()); } }
			else if (what.equals("press") || what.equals("release")) key(code(t.nextToken()), what.equals("press") ? 1 : 0);
			else if (what.equals("type")) { String c = t.nextToken(); key(code(c), 1); delay("release " + c); }
			else if (what.equals("mouse")) mouse(Integer.parseInt(t.nextToken()), Integer.parseInt(t.nextToken()), Integer.parseInt(t.nextToken()));
			else if (what.equals("click"))
			{
				String x = t.nextToken(), y = t.nextToken();
				mouse(Integer.parseInt(x), Integer.parseInt(y), 1);
				delay("mouse " + x + " " + y + " 0");
			}
			else if (what.equals("joystick"))
			{
				WTJoystick j = createJoystick();
				j.Axes[0] = Integer.parseInt(t.nextToken());
				j.Axes[1] = Integer.parseInt(t.nextToken());
				j.Buttons = Integer.parseInt(t.nextToken());
				if (j.Notify && j.Callback != null && j.Count > 0) j.Callback.onJoystickEvent(j);
			}
			else System.out.println("WT: unknown input " + line);
		}
		catch (RuntimeException e) { System.out.println("WT: bad input " + line); }
	}

	/** Puts a line before the rest of the input, to run on the next frame. */
	synchronized void delay(String line)
	{
		Input.add(0, "wait 1");
		Input.add(1, line);
	}

	static int code(String s)
	{
		return s.length() == 1 && !Character.isDigit(s.charAt(0)) ? Character.toUpperCase(s.charAt(0)) : Integer.parseInt(s);
	}

	void key(int code, int state)
	{
		if (OnKeyboard == null || !NotifyKeyboard) return;
		WTEvent e = new WTEvent();
		e.Key = code;
		e.KeyState = state;
		OnKeyboard.onKeyboardEvent(e);
	}

	void mouse(int x, int y, int buttons)
	{
		if (OnMouse == null || !NotifyMouse) return;
		WTEvent e = new WTEvent();
		e.X = x; e.Y = y; e.Buttons = buttons;
		OnMouse.onMouseEvent(e);
	}

	public void setOnKeyboardEvent(WTEventCallback c) { OnKeyboard = c; }
	public void setOnMouseEvent(WTEventCallback c) { OnMouse = c; }
	public void setOnRenderEvent(WTEventCallback c) { OnRender = c; }
	public void setNotifyKeyboardEvent(boolean on) { NotifyKeyboard = on; }
	public void setNotifyMouseEvent(int on) { NotifyMouse = on != 0; }
	public void setNotifyRenderEvent(boolean on) { NotifyRender = on; }

	// the machine: 3D hardware, sound, a 16-bit display

	/** 1: a 256-colour display, 2: no 3D hardware, 3: no sound, 5: fullscreen now, 6: a 16-bit display. */
	public boolean getInitStatus(int what)
	{
		return what == 5 ? FullScreen : what == 6;
	}
	public int checkVersion(String version) { return "2.2.0.0".compareTo(version) >= 0 ? 1 : -1; }
	public void designedForVersion(String version) { }
	public void setErrorHandling(int mode) { }
	public void setRenderOption(int option, int value) { }
	public void setUseHAL(boolean on) { }
	public void restoreResolution() { FullScreen = false; }
	public void setFullScreen(boolean on) { FullScreen = on; }
	public boolean getFullScreen() { return FullScreen; }
	public void setPointerVisible(boolean on) { PointerVisible = on; }
	public void outDebugString(String s) { System.out.println(s); }
}
