/** A doubly linked list of the live particles */
public class Particle_List {

	Particle_Object Root;

	public Particle_List() {
		Root = null;
	}

	public void add(Particle_Object p) {
		p.Last = null;
		p.Next = Root;
		if (Root != null) {
			Root.Last = p;
		}
		Root = p;
	}

	// unlinks and destroys the particle (particles call it on themselves when they die)
	public void remove(Particle_Object p) {
		if (p == Root) {
			Root = p.Next;
		} else {
			p.Last.Next = p.Next;
		}
		if (p.Next != null) {
			p.Next.Last = p.Last;
		}
		p.Next = null;
		p.Last = null;
		p.destroy();
	}

	public void update(float frameTime) {
		Particle_Object p = Root;
		Particle_Object next;
		while (p != null) {
			// a particle may remove itself while updating
			next = p.Next;
			p.updateTimeSlice(frameTime);
			p = next;
		}
	}

	public void destroy() {
		Particle_Object p = Root;
		Particle_Object next;
		while (p != null) {
			next = p.Next;
			p.Next = null;
			p.Last = null;
			p.destroy();
			p = next;
		}
		Root = null;
	}
}
