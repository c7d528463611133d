// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

/** A container that holds others, in order. */
public class WTGroup extends WTContainer
{
	ArrayList<WTContainer> Children = new ArrayList<WTContainer>();

	WTGroup(WT wt) { super(wt); }

	public void addObject(WTContainer child)
	{
		WT.unlink(child);
		Children.add(child);
		child.Owner = this;
	}
	public void removeObject(WTContainer child)
	{
		if (Children.remove(child)) child.Owner = null;
	}
	public WTObject getChildByIndex(int index) { return index < Children.size() ? Children.get(index) : null; }
	public int getObjectType() { return 54; }
}
