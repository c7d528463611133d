/** A 3D vector; the operations work in place */
public class VEC3D {

	float X, Y, Z;

	public VEC3D() {
	}

	public VEC3D(float x, float y, float z) {
		X = x;
		Y = y;
		Z = z;
	}

	public VEC3D(VEC3D v) {
		X = v.X;
		Y = v.Y;
		Z = v.Z;
	}

	public void fill(float x, float y, float z) {
		X = x;
		Y = y;
		Z = z;
	}

	public void Set(float x, float y, float z) {
		fill(x, y, z);
	}

	public void setEqual(VEC3D v) {
		X = v.X;
		Y = v.Y;
		Z = v.Z;
	}

	public void Copy(VEC3D v) {
		setEqual(v);
	}

	public void add(VEC3D v) {
		X += v.X;
		Y += v.Y;
		Z += v.Z;
	}

	public void add(float x, float y, float z) {
		X += x;
		Y += y;
		Z += z;
	}

	public void subtract(VEC3D v) {
		X -= v.X;
		Y -= v.Y;
		Z -= v.Z;
	}

	public void subtract(float x, float y, float z) {
		X -= x;
		Y -= y;
		Z -= z;
	}

	public void multiply(float s) {
		X *= s;
		Y *= s;
		Z *= s;
	}

	public void divide(float s) {
		X /= s;
		Y /= s;
		Z /= s;
	}

	public float length() {
		return (float) Math.sqrt(X * X + Y * Y + Z * Z);
	}

	// a zero vector stays zero
	public void normalize() {
		float l = length();
		if (l > 0) {
			divide(l);
		}
	}

	public void Normalize() {
		normalize();
	}

	// this = a x b
	public void MakeCrossProduct(VEC3D a, VEC3D b) {
		// The result goes into locals first, so this may also be a or b.
		float x = a.Y * b.Z - a.Z * b.Y;
		float y = a.Z * b.X - a.X * b.Z;
		float z = a.X * b.Y - a.Y * b.X;
		X = x;
		Y = y;
		Z = z;
	}

	// angle in radians; NaN when rounding puts the cosine outside -1..1 or a vector is zero
	public double angleBetween(VEC3D v) {
		return Math.acos((X * v.X + Y * v.Y + Z * v.Z) / (length() * v.length()));
	}

	// positive angles turn +Z towards +Y
	public void rotateX(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		// The old Y is kept here because the new Z still needs it.
		float y = Y * c + Z * s;
		Z = Z * c - Y * s;
		Y = y;
	}

	// positive angles turn +Z towards +X (the heading atan2(X, Z) grows by the angle)
	public void rotateY(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		// The old X is kept here because the new Z still needs it.
		float x = X * c + Z * s;
		Z = Z * c - X * s;
		X = x;
	}

	// squared distance between the segments a0-a1 and b0-b1
	public static float SqrDistance(VEC3D a0, VEC3D a1, VEC3D b0, VEC3D b1) {
		float ux = a1.X - a0.X, uy = a1.Y - a0.Y, uz = a1.Z - a0.Z;
		float vx = b1.X - b0.X, vy = b1.Y - b0.Y, vz = b1.Z - b0.Z;
		float wx = a0.X - b0.X, wy = a0.Y - b0.Y, wz = a0.Z - b0.Z;
		float a = ux * ux + uy * uy + uz * uz;
		float b = ux * vx + uy * vy + uz * vz;
		float c = vx * vx + vy * vy + vz * vz;
		float d = ux * wx + uy * wy + uz * wz;
		float e = vx * wx + vy * wy + vz * wz;
		// Equals |u|²|v|² − (u·v)², which is 0 when the segments are parallel or one has no
		// length.
		float denom = a * c - b * b;
		float s = 0, t;
		// closest point of the infinite lines, clamped onto segment a (parallel: its start)
		if (denom > 0) {
			// Car at x 100, z 520 against the gate along z 500 gives s 0, t 0.67, and 20² = 400.
			s = clamp((b * e - c * d) / denom);
		}
		// closest point of segment b to it; if clamped (or b has no length), redo the point on segment a
		t = (b * s + e) / c;
		// When segment b is one point, c, b and e are all 0 and t is NaN; !(t > 0) catches NaN and
		// sets t to 0.
		if (!(t > 0)) {
			t = 0;
			s = clamp(-d / a);
		} else if (t > 1) {
			t = 1;
			s = clamp((b - d) / a);
		}
		float dx = wx + ux * s - vx * t;
		float dy = wy + uy * s - vy * t;
		float dz = wz + uz * s - vz * t;
		return dx * dx + dy * dy + dz * dz;
	}

	// clamps to 0..1; NaN (a segment of zero length) gives 0
	private static float clamp(float f) {
		// Written as !(f > 0) so that NaN, which fails every comparison, also returns 0.
		if (!(f > 0)) {
			return 0;
		}
		if (f > 1) {
			return 1;
		}
		return f;
	}
}
