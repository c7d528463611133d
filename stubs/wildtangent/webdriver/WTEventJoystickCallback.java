// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public interface WTEventJoystickCallback
{
	void onJoystickEvent(WTJoystick joystick);
}
