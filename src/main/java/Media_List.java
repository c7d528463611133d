/** A doubly linked list of every Media_Object the game has loaded */
public class Media_List {

	Media_Object Root;

	public Media_List() {
		Root = null;
	}

	// Registers the object and returns the one to use: unless unique, an object already
	// registered (not unique) with the same Path and Type is shared instead of the new one.
	public Media_Object add(Media_Object obj, boolean unique, boolean permanent) {
		// Sharing is skipped when either the caller asks for unique or the new object is already
		// marked Unique.
		if (!unique && !obj.Unique) {
			Media_Object m = Root;
			while (m != null) {
				if (!m.Unique && m.Type == obj.Type && m.Path.equals(obj.Path)) {
					return m;
				}
				m = m.Next;
			}
		}
		if (unique) {
			obj.Unique = true;
		}
		// Only a newly linked object gets these; a shared object returned above keeps the
		// Permanent it was first added with.
		obj.Permanent = permanent;
		obj.Last = null;
		obj.Next = Root;
		if (Root != null) {
			Root.Last = obj;
		}
		Root = obj;
		return obj;
	}

	// Unlinks and destroys the object; one no longer registered (removed twice) is left alone
	public void remove(Media_Object obj) {
		// A registered object has a Last unless it is Root, and unlink clears Last, so a second
		// remove of the same object returns here instead of destroying it twice.
		if (obj != Root && obj.Last == null) {
			return;
		}
		unlink(obj);
		obj.destroy();
	}

	private void unlink(Media_Object obj) {
		// Root has no Last whose Next needs updating.
		if (obj == Root) {
			Root = obj.Next;
		} else {
			obj.Last.Next = obj.Next;
		}
		if (obj.Next != null) {
			obj.Next.Last = obj.Last;
		}
		obj.Next = null;
		obj.Last = null;
	}

	public boolean allLoaded() {
		Media_Object m = Root;
		while (m != null) {
			if (!m.isLoaded()) {
				return false;
			}
			m = m.Next;
		}
		return true;
	}

	public int countActors() {
		int count = 0;
		Media_Object m = Root;
		while (m != null) {
			if (m instanceof Media_Object_Actor) {
				count++;
			}
			m = m.Next;
		}
		return count;
	}

	public int countLoadedActors() {
		int count = 0;
		Media_Object m = Root;
		while (m != null) {
			if (m instanceof Media_Object_Actor && m.isLoaded()) {
				count++;
			}
			m = m.Next;
		}
		return count;
	}

	// End of a race: destroys everything that was not added as permanent
	public void destroyImpermanent() {
		Media_Object m = Root;
		Media_Object next;
		while (m != null) {
			// Taken before unlink, which clears m.Next.
			next = m.Next;
			if (!m.Permanent) {
				unlink(m);
				m.destroy();
			}
			m = next;
		}
	}

	public Media_Object findImageByPath(String path) {
		Media_Object m = Root;
		while (m != null) {
			if ((m.Type == Global.MEDIA_IMAGE || m.Type == Global.MEDIA_ALPHA) && m.Path.equals(path)) {
				return m;
			}
			m = m.Next;
		}
		return null;
	}

	public void pauseSounds() {
		Media_Object m = Root;
		while (m != null) {
			if (m instanceof Media_Object_Sound) {
				((Media_Object_Sound) m).pause();
			}
			m = m.Next;
		}
	}

	public void unpauseSounds() {
		Media_Object m = Root;
		while (m != null) {
			if (m instanceof Media_Object_Sound) {
				((Media_Object_Sound) m).resume();
			}
			m = m.Next;
		}
	}
}
