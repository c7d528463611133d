// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** The joystick: attached only when the setting wt.joystick is 1. Axes run -100..100, buttons are bits. */
public class WTJoystick
{
	int Count = Integer.getInteger("wt.joystick", 0);
	int[] Axes = new int[2];
	int Buttons;
	boolean Notify;
	WTEventJoystickCallback Callback;

	public int getCount() { return Count; }
	public int getPosition(int axis) { return Axes[axis]; }
	public int getPositionEvent(int axis) { return Axes[axis]; }
	public int getButtonStateEvent() { return Buttons; }
	public void setNotifyEvent(boolean on) { Notify = on; }
	public void setOnEvent(WTEventJoystickCallback callback) { Callback = callback; }
}
