/** A doubly linked list of Entity_Object instances */
public class Entity_List {

	/**
	 * Head of the list; entities are linked through their Next and Last fields, and the head's
	 * Last is null.
	 */
	Entity_Object Root;
	int Entity_Count = 0;

	public int countLoaded() {
		int count = 0;
		Entity_Object ent = Root;
		while (ent != null) {
			if (ent.Loaded) {
				count++;
			}
			ent = ent.Next;
		}
		return count;
	}

	public Entity_List() {
		Root = null;
	}

	/**
	 * Pushes Ent at the head and returns it. Entity_Count rises on every call, even for an entity
	 * that is already linked.
	 */
	public Entity_Object add(Entity_Object Ent) {
		Entity_Count++;
		if (Root != null) {
			Ent.Next = Root;
			Ent.Last = null;
			Root.Last = Ent;
			Root = Ent;
			return Ent;
		} else {
			Root = Ent;
			Root.Next = null;
			Root.Last = null;
			return Ent;
		}
	}

	/**
	 * Next is read before destroy, so the walk continues after each entity is torn down.
	 */
	public void destroy() {
		Entity_Object Ent = Root;
		Entity_Object NextEnt;
		while (Ent != null) {
			NextEnt = Ent.Next;
			Ent.destroy();
			Ent.Next = null;
			Ent.Last = null;
			Ent = null;
			Ent = NextEnt;
		}
		Root = null;
		Ent = null;
		NextEnt = null;
		Entity_Count = 0;
	}

	/**
	 * Walks from the head, so the cost grows with list length; returns null for an empty list.
	 */
	public Entity_Object getLast() {
		Entity_Object Ent = Root;
		while (Ent != null) {
			if (Ent.Next == null) {
				return Ent;
			}
			Ent = Ent.Next;
		}
		return null;
	}

	public void update(float frameTime) {
		Entity_Object Ent = Root;
		while (Ent != null) {
			Ent.updateTimeSlice(frameTime);
			Ent = Ent.Next;
		}
	}

	public boolean allLoaded() {
		Entity_Object Ent = Root;
		while (Ent != null) {
			if (!Ent.isLoaded()) {
				return false;
			}
			Ent = Ent.Next;
		}
		return true;
	}

	/**
	 * Unlinks Ent and destroys it. Ent must belong to this list, because the count drops without
	 * any membership check.
	 */
	public void remove(Entity_Object Ent) {
		Entity_Count--;
		if (Ent == Root) {
			if (Ent.Next != null) {
				Ent.Next.Last = null;
			}
			if (Ent.Next != null) {
				Root = Ent.Next;
				Root.Last = null;
			} else {
				Root = null;
			}
			Ent.Next = null;
			Ent.Last = null;
			Ent.destroy();
			Ent = null;
			return;
		}
		if (Ent.Last != null) {
			Ent.Last.Next = Ent.Next;
		}
		if (Ent.Next != null) {
			Ent.Next.Last = Ent.Last;
		}
		Ent.Next = null;
		Ent.Last = null;
		Ent.destroy();
		Ent = null;
	}
}
