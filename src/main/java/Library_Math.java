/**
 * Static helpers for vectors and scalars. The VEC3D operations write into a caller-supplied output
 * and set any component whose magnitude is below EPSILON to zero. Distances come as true Euclidean
 * values, or squared in distance3DCheap so comparisons can skip the square root. Sin and Cos are
 * polynomials in radians.
 */
public class Library_Math
{
      private static final float EPSILON = 0.0001f;
      /**
       * Public and not final, so assigning it changes degreesToRadians for every caller.
       */
      public static float Pi=3.1415926285f;
      
      public static final void Scale(VEC3D pV1, float fS, VEC3D pOut)
      {
            pOut.X = pV1.X * fS;
            pOut.Y = pV1.Y * fS;
            pOut.Z = pV1.Z * fS;
            
            // Snapping keeps near-zero noise out of later steps: 0.00005 becomes 0, while -0.0002
            // is kept.
            if(Math.abs(pOut.X) < EPSILON) pOut.X = 0;
            if(Math.abs(pOut.Y) < EPSILON) pOut.Y = 0;
            if(Math.abs(pOut.Z) < EPSILON) pOut.Z = 0;
      }

      public static final void Subtract(VEC3D pV1, VEC3D pV2, VEC3D pOut)
      {
            pOut.X = pV1.X - pV2.X;
            pOut.Y = pV1.Y - pV2.Y;
            pOut.Z = pV1.Z - pV2.Z;
            
            if(Math.abs(pOut.X) < EPSILON) pOut.X = 0;
            if(Math.abs(pOut.Y) < EPSILON) pOut.Y = 0;
            if(Math.abs(pOut.Z) < EPSILON) pOut.Z = 0;
      }

              /**
               * Example: from (0,0,0) to (3,4,0) the result is 5.
               */
              public static float distance3D (float cx1,float cy1,float cz1,float cx2, float cy2, float cz2)
      {
        return (float)Math.sqrt( (cx1-cx2)*(cx1-cx2)+(cy1-cy2)*(cy1-cy2)+(cz1-cz2)*(cz1-cz2));
      }

      // distance from the game camera to the point
      public static float camDistance3D (float x,float y,float z)
      {
        // Reads the camera's position at the moment of the call, so the result changes as the
        // camera moves.
        Camera c=Main.MainRef.camera;
        return distance3D(c.X,c.Y,c.Z,x,y,z);
      }

      public static final void AddScaled(VEC3D pV1, VEC3D pV2, float fS, VEC3D pOut)
      {
            pOut.X = pV1.X + (pV2.X * fS);
            pOut.Y = pV1.Y + (pV2.Y * fS);
            pOut.Z = pV1.Z + (pV2.Z * fS);
            
            if(Math.abs(pOut.X) < EPSILON) pOut.X = 0;
            if(Math.abs(pOut.Y) < EPSILON) pOut.Y = 0;
            if(Math.abs(pOut.Z) < EPSILON) pOut.Z = 0;
      }

      /**
       * Protected, so the class is used through its static members rather than instances.
       */
      protected Library_Math()
      {
          
      }

      public static final void Add(VEC3D pV1, VEC3D pV2, VEC3D pOut)
      {
            pOut.X = pV1.X + pV2.X;
            pOut.Y = pV1.Y + pV2.Y;
            pOut.Z = pV1.Z + pV2.Z;
            
            if(Math.abs(pOut.X) < EPSILON) pOut.X = 0;
            if(Math.abs(pOut.Y) < EPSILON) pOut.Y = 0;
            if(Math.abs(pOut.Z) < EPSILON) pOut.Z = 0;
      }

		//Reflects the given vector over the unit vector with a scale of fScale
		public static final void ReflectVEC3D(VEC3D pV,VEC3D pUnit,float fScale,VEC3D pDest)
		{
			// With a unit pUnit and fScale 2 this mirrors pV. pV=(1,-1,0) and pUnit=(0,1,0) give
			// dot=-2, so pDest=(1,1,0). With fScale 1 it removes the component along pUnit.
			float dot = ((pV.X * pUnit.X) + (pV.Y * pUnit.Y) + (pV.Z * pUnit.Z)) * fScale;

			pDest.X = pV.X - (pUnit.X * dot);
			pDest.Y = pV.Y - (pUnit.Y * dot);
			pDest.Z = pV.Z - (pUnit.Z * dot);
      
            if(Math.abs(pDest.X) < EPSILON) pDest.X = 0;
            if(Math.abs(pDest.Y) < EPSILON) pDest.Y = 0;
            if(Math.abs(pDest.Z) < EPSILON) pDest.Z = 0;
		}

        /**
         * Odd polynomial in a, so Sin(0)=0 and Sin(-a)=-Sin(a). A polynomial grows without bound,
         * so large angles must be reduced before the call.
         */
        public static final float Sin( float a )
        {
            double a2 = a*a;
            return (float)
                 (
                  ((((((-2.39e-08 * a2 + 2.7526e-06) * a2 -
                  0.000198409) * a2 + 0.0083333315) * a2 -
                  0.1666666664) * a2 + 1) * a));
         } // sin() 
                   public static float radiansToDegrees (float angle)
        {
        // Example: 1 radian gives 57.295578 degrees.
        return angle*57.295578f;
        }


          /**
           * Squared distance, to compare against squared thresholds. From (0,0,0) to (3,4,0) this
           * gives 25, not 5.
           */
          public static float distance3DCheap (float cx1,float cy1,float cz1,float cx2, float cy2, float cz2)
        {
        return (cx1-cx2)*(cx1-cx2)+(cy1-cy2)*(cy1-cy2)+(cz1-cz2)*(cz1-cz2);
        }

    /**
     * Each component is clamped on its own. The min checks run after the max checks, so if
     * ClampMin > ClampMax the result is ClampMin.
     */
    public static final void Clamp(VEC3D Vector,float ClampMin,float ClampMax)
    {
        if (Vector.X>ClampMax) { Vector.X=ClampMax; }
        if (Vector.X<ClampMin) { Vector.X=ClampMin; }
        if (Vector.Y>ClampMax) { Vector.Y=ClampMax; }
        if (Vector.Y<ClampMin) { Vector.Y=ClampMin; }
        if (Vector.Z>ClampMax) { Vector.Z=ClampMax; }
        if (Vector.Z<ClampMin) { Vector.Z=ClampMin; }
    }
    /**
     * Even polynomial, so Cos(0)=1 and Cos(-a)=Cos(a).
     */
    public static final float Cos( float a )
    {
            double a2 = a*a;
            return (float)
                 (
                  ((((-2.605e-07 * a2 + 2.47609e-05) * a2 -
                  0.0013888397) * a2 + 0.0416666418) * a2 -
                  0.4999999963) * a2 + 1);
    } // cos()


    /**
     * pOut.X is written before pV1.X and pV2.X are read for Y and Z, so pOut must be a different
     * object from both inputs.
     */
    public static final void CrossProduct(VEC3D pV1, VEC3D pV2, VEC3D pOut)
    {
            pOut.X = pV1.Y * pV2.Z - pV1.Z * pV2.Y;
            pOut.Y = pV1.Z * pV2.X - pV1.X * pV2.Z;
            pOut.Z = pV1.X * pV2.Y - pV1.Y * pV2.X;
            
            if(Math.abs(pOut.X) < EPSILON) pOut.X = 0;
            if(Math.abs(pOut.Y) < EPSILON) pOut.Y = 0;
            if(Math.abs(pOut.Z) < EPSILON) pOut.Z = 0;
    }



    /**
     * Unlike the vector operations, the result is not snapped to zero.
     */
    public static final float DotProduct(VEC3D pV1, VEC3D pV2)
    {
            return ((pV1.X * pV2.X) + (pV1.Y * pV2.Y) + (pV1.Z * pV2.Z));
    }
        public static float degreesToRadians (float angle)
        {
            // Example: 180 degrees gives Pi.
            return Pi*angle/180;
        }


                /**
                 * Planar distance from two coordinates, with no Z.
                 */
                public static float distance (float cx1,float cy1,float cx2, float cy2)
        {

        return (float)Math.sqrt( (cx1-cx2)*(cx1-cx2)+(cy1-cy2)*(cy1-cy2));
        }
}
