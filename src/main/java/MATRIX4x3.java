/**
 * Stores a 3D transform as four rows of three floats: rows 0 to 2 hold a 3x3 rotation whose
 * columns are the right, up and forward axes, and row 3 holds the translation. A point is
 * transformed as the 3x3 times the column vector plus the translation row. The static helpers
 * build results in static scratch objects shared by every instance and call, then copy them out,
 * so an output may be the same object as an input. The incremental rotation methods count
 * themselves in error_count, and every 51st counted rotation rescales the axis columns through
 * normalize.
 */
public class MATRIX4x3
{
public float data[][];
private static final MATRIX4x3 tempMatrix =new MATRIX4x3();
private static final MATRIX4x3 r_matrix =new MATRIX4x3();
private static final VEC3D TempVector =new VEC3D();
private static final VEC3D upVector =new VEC3D();
private static final VEC3D forwardVector =new VEC3D();
/**
 * The test is error_count > MAX_ERROR, so normalize runs on the 51st counted rotation and the
 * counter restarts at zero.
 */
private static final int MAX_ERROR=50;
private int error_count=0;




/**
 * Only row 3 changes; the rotation axes keep their values.
 */
public final void setTranslation(VEC3D v)
{
  data[3][0]=v.X;
  data[3][1]=v.Y;
  data[3][2]=v.Z;
}

/**
* gets an inverted matrix of the passed matrix
*@param m1 The matrix to invert
*@param invM receives the inverted matrix, may be null
*/
public static final void  MatrixInverse(MATRIX4x3 m1,MATRIX4x3 invM)
{
    // Transposing the 3x3 part gives its inverse only when the axis columns are orthonormal unit
    // vectors, as in a pure rotation.
    tempMatrix.data[0][0]=m1.data[0][0];
    tempMatrix.data[0][1]=m1.data[1][0];
    tempMatrix.data[0][2]=m1.data[2][0];


    tempMatrix.data[1][0]=m1.data[0][1];
    tempMatrix.data[1][1]=m1.data[1][1];
    tempMatrix.data[1][2]=m1.data[2][1];


    tempMatrix.data[2][0]=m1.data[0][2];
    tempMatrix.data[2][1]=m1.data[1][2];
    tempMatrix.data[2][2]=m1.data[2][2];

    // The new translation is minus the old translation dotted with each axis column; with an
    // identity rotation and translation (1,2,3) it becomes (-1,-2,-3).
    tempMatrix.data[3][0]= -(m1.data[3][0]*m1.data[0][0]+m1.data[3][1]*m1.data[1][0]+m1.data[3][2]*m1.data[2][0]);
    tempMatrix.data[3][1]= -(m1.data[3][0]*m1.data[0][1]+m1.data[3][1]*m1.data[1][1]+m1.data[3][2]*m1.data[2][1]);
    tempMatrix.data[3][2]= -(m1.data[3][0]*m1.data[0][2]+m1.data[3][1]*m1.data[1][2]+m1.data[3][2]*m1.data[2][2]);

    // Because the result is staged in tempMatrix, invM may be m1 itself, as invert relies on; with
    // null the result stays only in the scratch matrix.
    if(invM!=null)
    {
      System.arraycopy(tempMatrix.data[0],0,invM.data[0],0,3);
      System.arraycopy(tempMatrix.data[1],0,invM.data[1],0,3);
      System.arraycopy(tempMatrix.data[2],0,invM.data[2],0,3);
      System.arraycopy(tempMatrix.data[3],0,invM.data[3],0,3);
    }

}



public static final MATRIX4x3 MakeIdentity()
{
  MATRIX4x3 m=new MATRIX4x3();

	m.data[0][0]=1.0f;
	m.data[0][1]=0.0f;
	m.data[0][2]=0.0f;

	m.data[1][0]=0.0f;
	m.data[1][1]=1.0f;
	m.data[1][2]=0.0f;

	m.data[2][0]=0.0f;
	m.data[2][1]=0.0f;
	m.data[2][2]=1.0f;

	m.data[3][0]=m.data[3][1]=m.data[3][2]=0.0f;

	return m;
}

/**
 * Same values as the allocating overload, written into an existing matrix.
 */
public static final void MakeIdentity(MATRIX4x3 m)
{

  m.data[0][0]=1.0f;
	m.data[0][1]=0.0f;
	m.data[0][2]=0.0f;

	m.data[1][0]=0.0f;
	m.data[1][1]=1.0f;
	m.data[1][2]=0.0f;

	m.data[2][0]=0.0f;
	m.data[2][1]=0.0f;
	m.data[2][2]=1.0f;

	m.data[3][0]=m.data[3][1]=m.data[3][2]=0.0f;
}

 /**
  * Applies only the rotation, ignoring translation, and overwrites v.
  */
 public final void transform3x3VEC3D(VEC3D v)
{
   Transform3x3(this,v,v);
}


/**
 * The forward axis is stored down column 2, not along a row.
 */
public final void SetForward(VEC3D A)
  {


    data[0][2]=A.X;
    data[1][2]=A.Y;
    data[2][2]=A.Z;
  }


public final void GetForward(VEC3D A)
  {
    A.X=data[0][2];

    A.Y=data[1][2];

    A.Z=data[2][2];
  }


// rotates by an axis and an angle in degrees, using a normalized quaternion
public final void setRotation(float x,float y,float z,float angle)
{
 // The constant is pi/180, and the angle is halved because a quaternion holds half the rotation;
 // axis (0,0,1) at 90 degrees gives x=y=0 and z=w≈0.7071.
 double    rad = angle * .017453292519943295/2;

  float mag = (float)Math.sin(rad);
	x = x*mag;
  y = y*mag;
  z = z*mag;
  float w = (float)Math.cos(rad);
        mag=(float)Math.sqrt(x*x+y*y+z*z+w*w);

        // A zero length would divide by zero, so the matrix is left unchanged and the rotation is
        // not counted.
        if(mag==0) return;

        x=x/mag;
        y=y/mag;
        z=z/mag;
        w=w/mag;


        // For the 90-degree example about z the rows become (0,-1,0), (1,0,0) and (0,0,1).
        r_matrix.data[0][0]=1.0f-2.0f*y*y-2.0f*z*z;
        r_matrix.data[0][1]=2.0f*x*y-2.0f*z*w;
        r_matrix.data[0][2]=2.0f*x*z+2.0f*y*w;

        r_matrix.data[1][0]=2.0f*x*y+2.0f*z*w;
        r_matrix.data[1][1]=1.0f-2.0f*x*x-2.0f*z*z;
        r_matrix.data[1][2]=2.0f*y*z-2.0f*x*w;

        r_matrix.data[2][0]=2.0f*x*z-2.0f*y*w;
        r_matrix.data[2][1]=2.0f*y*z+2.0f*x*w;
        r_matrix.data[2][2]=1.0f-2.0f*x*x-2.0f*y*y;

        // Computes this = this * r; r_matrix's row 3 is never written and stays zero, so the
        // translation row becomes the old translation times r's 3x3.
        MatrixMultiply(this,r_matrix,this);

        error_count++;
        if(error_count>MAX_ERROR)
        {
          error_count=0;
          normalize();
        }
}



public final void setXRotation(float angle)
{
  float  a10=data[1][0];
  float  a20=data[2][0];

  float  a11=data[1][1];
  float  a21=data[2][1];

	// Converts degrees to radians with the sign flipped, so sina below equals the sine of the
	// original angle.
	angle=-1*angle*3.1415927f/180.0f;

  float cosa = (float)Math.cos(angle);
	float sina = (float)-Math.sin(angle);

	// Rotates the Y and Z components of the right and up columns, reading the saved copies so no
	// new value feeds into another.
	data[1][0] = cosa*a10+ -sina*a20;
	data[2][0] =  sina*a10+  cosa*a20;

	data[1][1] = cosa*a11+ -sina*a21;
	data[2][1] =  sina*a11+ cosa*a21;

	// Forward is rebuilt as right cross up, then right as up cross forward, so the three axes end
	// up mutually perpendicular.
	data[0][2] = data[1][0]*data[2][1]- data[2][0]*data[1][1];
	data[1][2] = data[2][0]*data[0][1]- data[0][0]*data[2][1];
	data[2][2] = data[0][0]*data[1][1]- data[0][1]*data[1][0];

  // These use the static upVector, forwardVector and TempVector scratch objects.
  GetUp(upVector);
  GetForward(forwardVector);
  TempVector.MakeCrossProduct(upVector,forwardVector);
  SetRight(TempVector);

  error_count++;
  if(error_count>MAX_ERROR)
  {
    error_count=0;
    normalize();
  }

}

public final  void SetUp(VEC3D A)
  {
    data[0][1]=A.X;
    data[1][1]=A.Y;
    data[2][1]=A.Z;
  }


	public final void copy(MATRIX4x3 m)
  {
      System.arraycopy(m.data[0],0,data[0],0,3);
      System.arraycopy(m.data[1],0,data[1],0,3);
      System.arraycopy(m.data[2],0,data[2],0,3);
      System.arraycopy(m.data[3],0,data[3],0,3);
  }

public final void invert()
{
  MatrixInverse(this,this);
}

public final void SetRight(VEC3D A)
  {
    data[0][0]=A.X;

    data[1][0]=A.Y;

    data[2][0]=A.Z;
  }

public final  void GetRight(VEC3D A)
  {
      A.X=data[0][0];

      A.Y=data[1][0];

      A.Z=data[2][0];
  }



public final void setYRotation(float angle)
{
  float a00=data[0][0];
 float  a20=data[2][0];

  float a01=data[0][1];
 float  a21=data[2][1];

	angle=-1*angle*3.1415927f/180.0f;

  float cosa = (float)Math.cos(angle);
	float sina = (float)-Math.sin(angle);

	// The Y rotation mixes the X and Z components of the right and up columns.
	data[0][0] = cosa*a00+   sina*a20;
	data[2][0] = -sina*a00+  cosa*a20;

	data[0][1] = cosa*a01+   sina*a21;
	data[2][1] = -sina*a01+  cosa*a21;

	data[0][2] = data[1][0]*data[2][1]- data[2][0]*data[1][1];
	data[1][2] = data[2][0]*data[0][1]- data[0][0]*data[2][1];
	data[2][2] = data[0][0]*data[1][1]- data[0][1]*data[1][0];

  GetUp(upVector);
  GetForward(forwardVector);
  TempVector.MakeCrossProduct(upVector,forwardVector);
  SetRight(TempVector);

  error_count++;

  if(error_count>MAX_ERROR)
  {
    error_count=0;
    normalize();
  }


}

public final void setZRotation(float angle)
{
 float  a00=data[0][0];
 float  a01=data[0][1];

 float  a10=data[1][0];
 float  a11=data[1][1];

	angle=-1*angle*3.1415927f/180.0f;


  float cosa = (float)Math.cos(angle);
	// Here sina is not negated, so it is the sine of the sign-flipped angle.
	float sina = (float)Math.sin(angle);

	// The Z rotation mixes the X and Y components of the right and up columns.
	data[0][0] = cosa*a00+ sina*a10;
	data[1][0] = -sina*a00+  cosa*a10;

	data[0][1] = cosa*a01+   sina*a11;
	data[1][1] = -sina*a01+   cosa*a11;

	data[0][2] = data[1][0]*data[2][1]- data[2][0]*data[1][1];
	data[1][2] = data[2][0]*data[0][1]- data[0][0]*data[2][1];
	data[2][2] = data[0][0]*data[1][1]- data[0][1]*data[1][0];

  GetUp(upVector);
  GetForward(forwardVector);
  TempVector.MakeCrossProduct(upVector,forwardVector);
  SetRight(TempVector);

  error_count++;
  if(error_count>MAX_ERROR)
  {
    error_count=0;
    normalize();
  }

}

	 public final void GetUp(VEC3D A)
  {
   A.X=data[0][1];
   A.Y=data[1][1];
   A.Z=data[2][1];

  };

 /**
  * Each axis column is rescaled to unit length; the columns are not made perpendicular again here.
  */
 public final void normalize()
{
  VEC3D v=TempVector;
  GetUp(v);
  v.Normalize();
  SetUp(v);

  GetRight(v);
  v.Normalize();
  SetRight(v);

  GetForward(v);
  v.Normalize();
  SetForward(v);
}

public static final void Transform4x3(MATRIX4x3 m,VEC3D src,VEC3D dest)
{
  // The result is built in the shared TempVector before copying, so dest may be src; with a null
  // dest it is discarded.
  VEC3D tempVect=TempVector;

  // With an identity rotation and translation (1,2,3), the point (1,0,0) maps to (2,2,3).
  tempVect.X=m.data[0][0]*src.X+m.data[0][1]*src.Y+m.data[0][2]*src.Z+m.data[3][0];
  tempVect.Y=m.data[1][0]*src.X+m.data[1][1]*src.Y+m.data[1][2]*src.Z+m.data[3][1];
  tempVect.Z=m.data[2][0]*src.X+m.data[2][1]*src.Y+m.data[2][2]*src.Z+m.data[3][2];
  if(dest!=null)  dest.Copy(tempVect);
}

public static final void Transform3x3(MATRIX4x3 m,VEC3D src,VEC3D dest)
{
  VEC3D tempVect=TempVector;

  // No translation is added, which suits direction vectors.
  tempVect.X=m.data[0][0]*src.X+m.data[0][1]*src.Y+m.data[0][2]*src.Z;
  tempVect.Y=m.data[1][0]*src.X+m.data[1][1]*src.Y+m.data[1][2]*src.Z;
  tempVect.Z=m.data[2][0]*src.X+m.data[2][1]*src.Y+m.data[2][2]*src.Z;
  if(dest!=null) dest.Copy(tempVect);
}



public final void makeYRotation(float angle)

{
	// Only the four X-Z entries are written and all others keep their values, so a pure Y rotation
	// needs the rest set to identity first; 90 degrees gives data[0][2]=1, data[2][0]=-1 and a
	// diagonal near 0.
	angle=angle*3.1415927f/180.0f;

	data[0][0]=(float)Math.cos(angle);

	data[0][2]=(float)Math.sin(angle);
	data[2][0]=-data[0][2];

	data[2][2]=data[0][0];
}



public static final void MatrixMultiply(MATRIX4x3 m1,MATRIX4x3 m2,MATRIX4x3 res)
{
  // The 3x3 part is the ordinary product of m1's rows with m2's columns.
  tempMatrix.data[0][0]=m1.data[0][0]*m2.data[0][0]+m1.data[0][1]*m2.data[1][0]+m1.data[0][2]*m2.data[2][0];
  tempMatrix.data[0][1]=m1.data[0][0]*m2.data[0][1]+m1.data[0][1]*m2.data[1][1]+m1.data[0][2]*m2.data[2][1];
  tempMatrix.data[0][2]=m1.data[0][0]*m2.data[0][2]+m1.data[0][1]*m2.data[1][2]+m1.data[0][2]*m2.data[2][2];

  tempMatrix.data[1][0]=m1.data[1][0]*m2.data[0][0]+m1.data[1][1]*m2.data[1][0]+m1.data[1][2]*m2.data[2][0];
  tempMatrix.data[1][1]=m1.data[1][0]*m2.data[0][1]+m1.data[1][1]*m2.data[1][1]+m1.data[1][2]*m2.data[2][1];
  tempMatrix.data[1][2]=m1.data[1][0]*m2.data[0][2]+m1.data[1][1]*m2.data[1][2]+m1.data[1][2]*m2.data[2][2];

  tempMatrix.data[2][0]=m1.data[2][0]*m2.data[0][0]+m1.data[2][1]*m2.data[1][0]+m1.data[2][2]*m2.data[2][0];
  tempMatrix.data[2][1]=m1.data[2][0]*m2.data[0][1]+m1.data[2][1]*m2.data[1][1]+m1.data[2][2]*m2.data[2][1];
  tempMatrix.data[2][2]=m1.data[2][0]*m2.data[0][2]+m1.data[2][1]*m2.data[1][2]+m1.data[2][2]*m2.data[2][2];

  // The translation row is m1's translation times m2's 3x3, plus m2's translation.
  tempMatrix.data[3][0]=m1.data[3][0]*m2.data[0][0]+m1.data[3][1]*m2.data[1][0]+m1.data[3][2]*m2.data[2][0]+m2.data[3][0];
  tempMatrix.data[3][1]=m1.data[3][0]*m2.data[0][1]+m1.data[3][1]*m2.data[1][1]+m1.data[3][2]*m2.data[2][1]+m2.data[3][1];
  tempMatrix.data[3][2]=m1.data[3][0]*m2.data[0][2]+m1.data[3][1]*m2.data[1][2]+m1.data[3][2]*m2.data[2][2]+m2.data[3][2];

   // Staging in tempMatrix lets res be m1 or m2, as setRotation does with this.
   if(res!=null)
   {
      System.arraycopy(tempMatrix.data[0],0,res.data[0],0,3);
      System.arraycopy(tempMatrix.data[1],0,res.data[1],0,3);
      System.arraycopy(tempMatrix.data[2],0,res.data[2],0,3);
      System.arraycopy(tempMatrix.data[3],0,res.data[3],0,3);
   }

}

 public MATRIX4x3()
 {
   // A new matrix is all zeros, not identity; MakeIdentity sets it up.
   data=new float[4][3];
 }


 public MATRIX4x3(MATRIX4x3 matrix)
 {
   // Values are copied row by row, so the two matrices share no arrays.
   this();
  System.arraycopy(matrix.data[0],0,data[0],0,3);
  System.arraycopy(matrix.data[1],0,data[1],0,3);
  System.arraycopy(matrix.data[2],0,data[2],0,3);
  System.arraycopy(matrix.data[3],0,data[3],0,3);
 }



};
