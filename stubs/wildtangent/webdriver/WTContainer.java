// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

/** A placed object: position and orientation relative to its owner, models attached, collision mask. */
public class WTContainer extends WTObject
{
	float X, Y, Z, ScaleX = 1, ScaleY = 1, ScaleZ = 1;
	// orientation: the columns right, up, forward
	float[] M = {1, 0, 0, 0, 1, 0, 0, 0, 1};
	boolean Visible = true;
	int Mask = 0;	// collisions are off until the game turns them on (setCollisionMask)
	ArrayList<WTModel> Models = new ArrayList<WTModel>();

	WTContainer(WT wt) { super(wt); }

	public void setPosition(float x, float y, float z) { X = x; Y = y; Z = z; }
	public void setOrientation(float ax, float ay, float az, float degrees) { M = rotation(ax, ay, az, degrees); }
	public void setRotation(float ax, float ay, float az, float degrees) { M = multiply(M, rotation(ax, ay, az, degrees)); }
	public void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz) { M = basis(fx, fy, fz, ux, uy, uz); }
	public void setConstantRotation(float ax, float ay, float az, float rate) { }

	float[] parentMatrix() { return Owner instanceof WTContainer ? ((WTContainer)Owner).absoluteMatrix() : new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1}; }
	float[] parentPosition() { return Owner instanceof WTContainer ? ((WTContainer)Owner).absolutePosition() : new float[3]; }
	float[] absoluteMatrix() { return multiply(parentMatrix(), M); }
	float[] absolutePosition()
	{
		float[] p = parentPosition(), m = parentMatrix(), l = apply(m, X, Y, Z);
		return new float[] {p[0] + l[0], p[1] + l[1], p[2] + l[2]};
	}

	public void setAbsolutePosition(float x, float y, float z)
	{
		float[] p = parentPosition(), l = applyTransposed(parentMatrix(), x - p[0], y - p[1], z - p[2]);
		X = l[0]; Y = l[1]; Z = l[2];
	}
	public void setAbsoluteOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz)
	{
		float[] p = parentMatrix(), b = basis(fx, fy, fz, ux, uy, uz), t = new float[9];
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				t[r * 3 + c] = p[r] * b[c] + p[3 + r] * b[3 + c] + p[6 + r] * b[6 + c];
		M = t;
	}
	public WTVector3D getAbsolutePosition() { float[] p = absolutePosition(); return new WTVector3D(p[0], p[1], p[2]); }
	public WTVector3D getAbsoluteOrientationVector() { float[] m = absoluteMatrix(); return new WTVector3D(m[2], m[5], m[8]); }
	public WTVector3D getAbsoluteOrientationUp() { float[] m = absoluteMatrix(); return new WTVector3D(m[1], m[4], m[7]); }

	public void setAbsoluteScale(float s) { setScale(s, s, s); }
	public void setAbsoluteScale(float x, float y, float z) { setScale(x, y, z); }
	public void setScale(float x, float y, float z) { ScaleX = x; ScaleY = y; ScaleZ = z; }
	public void setVisible(boolean visible) { Visible = visible; }
	public void setCollisionMask(int mask) { Mask = mask; }

	public void attach(WTModel model) { Models.add(model); }
	public void detach() { Models.clear(); }
	public void attachBitmap(WTBitmap b, float w, float h, int x, int y) { }
	public void attachSurfaceShader(WTSurfaceShader s, float w, float h, int x, int y) { }
	public void setBitmapOpacity(int opacity) { }
	public void setBitmapOrientation(float degrees) { }
	public void setBitmapTextureRect(float x1, float y1, float x2, float y2) { }
	public void setLookAt(WTContainer target) { }
	public void setLookAt(WTContainer target, int axis) { }

	/**
	 * Sweeps from this container's absolute position to (x, y, z) against the objects of the stage whose
	 * collision mask meets the mask; blank models and actors collide as the horizontal plane through their
	 * absolute position. The nearest crossing, or null.
	 */
	public WTCollisionInfo checkCollision(float x, float y, float z, boolean unused, int mask)
	{
		float[] s = absolutePosition();
		WTCollisionInfo best = null;
		float bestT = 2;
		for (WTContainer c : Engine.colliders(this, mask))
		{
			float py = c.absolutePosition()[1];
			if (s[1] == y || (s[1] - py) * (y - py) > 0 || y == py) continue;
			float t = (s[1] - py) / (s[1] - y);
			if (t < bestT)
			{
				bestT = t;
				best = new WTCollisionInfo();
				best.Hit = c;
				best.Position = new WTVector3D(s[0] + (x - s[0]) * t, py, s[2] + (z - s[2]) * t);
				best.Normal = new WTVector3D(0, s[1] > py ? 1 : -1, 0);
			}
		}
		return best;
	}

	boolean collides() { return !Models.isEmpty(); }

	static float[] basis(float fx, float fy, float fz, float ux, float uy, float uz)
	{
		float[] f = unit(fx, fy, fz), r = unit(uy * f[2] - uz * f[1], uz * f[0] - ux * f[2], ux * f[1] - uy * f[0]);
		float[] u = {f[1] * r[2] - f[2] * r[1], f[2] * r[0] - f[0] * r[2], f[0] * r[1] - f[1] * r[0]};
		return new float[] {r[0], u[0], f[0], r[1], u[1], f[1], r[2], u[2], f[2]};
	}
	static float[] unit(float x, float y, float z)
	{
		float l = (float)Math.sqrt(x * x + y * y + z * z);
		return l == 0 ? new float[] {0, 0, 1} : new float[] {x / l, y / l, z / l};
	}
	static float[] rotation(float ax, float ay, float az, float degrees)
	{
		float[] a = unit(ax, ay, az);
		double r = Math.toRadians(degrees);
		float c = (float)Math.cos(r), s = (float)Math.sin(r), t = 1 - c;
		return new float[] {
			t * a[0] * a[0] + c, t * a[0] * a[1] - s * a[2], t * a[0] * a[2] + s * a[1],
			t * a[0] * a[1] + s * a[2], t * a[1] * a[1] + c, t * a[1] * a[2] - s * a[0],
			t * a[0] * a[2] - s * a[1], t * a[1] * a[2] + s * a[0], t * a[2] * a[2] + c};
	}
	static float[] multiply(float[] a, float[] b)
	{
		float[] m = new float[9];
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				m[r * 3 + c] = a[r * 3] * b[c] + a[r * 3 + 1] * b[3 + c] + a[r * 3 + 2] * b[6 + c];
		return m;
	}
	static float[] apply(float[] m, float x, float y, float z)
	{
		return new float[] {m[0] * x + m[1] * y + m[2] * z, m[3] * x + m[4] * y + m[5] * z, m[6] * x + m[7] * y + m[8] * z};
	}
	static float[] applyTransposed(float[] m, float x, float y, float z)
	{
		return new float[] {m[0] * x + m[3] * y + m[6] * z, m[1] * x + m[4] * y + m[7] * z, m[2] * x + m[5] * y + m[8] * z};
	}
}
