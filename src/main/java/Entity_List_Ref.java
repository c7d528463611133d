/**
 * Keeps a doubly linked list of Entity_Ref nodes through their Next and Last fields, adding at the
 * head and counting additions and removals in Entity_Count. update calls updateTimeSlice on each
 * node's This entity, from head to tail. remove only unlinks a node, while destroy calls destroy
 * on every node and empties the list.
 */
public class Entity_List_Ref {

	private Entity_Ref Root;
	int Entity_Count = 0;

	public Entity_List_Ref() {
		Root = null;
	}

	public Entity_Ref add(Entity_Ref Ent) {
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

	public void destroy() {
		Entity_Ref Ent = Root;
		Entity_Ref NextEnt;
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

	public void update(float frameTime) {
		Entity_Ref Ent = Root;

		while (Ent != null) {
			Ent.This.updateTimeSlice(frameTime);
			Ent = Ent.Next;
		}

	}

	public void remove(Entity_Ref Ent) {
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
			return;
		}
		if (Ent.Last != null) {
			Ent.Last.Next = Ent.Next;
		}
		if (Ent.Next != null) {
			Ent.Next.Last = Ent.Last;
		}
	}
}
