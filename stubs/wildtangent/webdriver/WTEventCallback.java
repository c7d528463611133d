// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public interface WTEventCallback
{
	void onExceptionEvent(WTEvent e);
	void onKeyboardEvent(WTEvent e);
	void onMouseEvent(WTEvent e);
	void onRenderEvent(WTEvent e);
}
