/*
 * Draws a fading ribbon trail as a two-column patch model whose rows follow a ring buffer of
 * recent head positions. show attaches the group to the stage and resets every node through clear,
 * which must run before updateHead because clear creates the VEC3D entries. Each frame the caller
 * writes the newest position with updateHead, may call addSegment, and then calls updateTimeSlice
 * to place the patch points relative to Top[0]. updateTimeOut fades the trail and hides it.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTSurfaceShader;

public class GlowTrail_Object {

  WTModel     Model;
  WTGroup     Container;

  int					Length = 15;

  /**
   * Index of the newest node; later patch rows read older nodes in increasing index order,
   * wrapping at Length.
   */
  int         CurrentNode = 0;

  VEC3D               Top[];
  VEC3D               Up[];
  VEC3D               Right[];

  float       OriginX  = 0.0f;
  float       OriginY = 0.0f;
  float       OriginZ   = 0.0f;

  float       Scale     = 3.0f;

  boolean     Active = false;

  float       Opacity = 255.0f;

  void updateTimeOut(float elapsed) {
	int oldOpacity = (int) Opacity;
	// Fades by 200 per unit of elapsed. With elapsed 0.5, 255 drops to 155, and after 1.275 in
	// total the trail hides.
	Opacity -= elapsed*200;
    if (Opacity<=0) {
		hide();
		return;
    }

	if ((int)Opacity!=oldOpacity)
		Model.setOpacity((int)Opacity);

  }

  
  public GlowTrail_Object(WTBitmap image) {
    Top = new VEC3D[Length];
    Up  = new VEC3D[Length];
    Right   = new VEC3D[Length];
		
	Model = Main.MainRef.Wt.createPatch(2,Length,1,1,0,0,true);
	Model.setMaterial(255,255,255,0,255,255,255);
	Model.setTexture(image);
	Model.setPatchAreaUV(0,0,1,Length-1,1,1,0,0);

    Container   = Main.MainRef.Wt.createGroup();
    Container.attach(Model);
  }

  public GlowTrail_Object(WTSurfaceShader Shader) {
    Top = new VEC3D[Length];
    Up  = new VEC3D[Length];
    Right   = new VEC3D[Length];
		
	Model = Main.MainRef.Wt.createPatch(2,Length,1,1,0,0,true);
	Model.setMaterial(255,255,255,0,255,255,255);
	Model.setSurfaceShader(Shader);
	Model.setPatchAreaUV(0,0,1,Length-1,1,1,0,0);

    Container   = Main.MainRef.Wt.createGroup();
    Container.attach(Model);
  }

  
  void updateHead(float TopX,float TopY,float TopZ,float RightX,float RightY,float RightZ,float UpX,float UpY,float UpZ) {

    Top[CurrentNode].X = TopX;
    Top[CurrentNode].Y = TopY;
    Top[CurrentNode].Z = TopZ;

	// Right is stored already multiplied by Scale, and updateTimeSlice multiplies it by Scale
	// again. With Scale 3, a right vector (1,0,0) puts the two edges 9 units either side of Top.
	Right[CurrentNode].X = RightX * Scale;
    Right[CurrentNode].Y = RightY * Scale;
    Right[CurrentNode].Z = RightZ * Scale;
                           
	Up[CurrentNode].X =   UpX * Scale;
    Up[CurrentNode].Y =   UpY * Scale;
    Up[CurrentNode].Z =   UpZ * Scale;
  }

  void hide() {
    if (Active) {
      Main.MainRef.wt_stage.StageGroup.removeObject(Container);
      Active = false;
    }
  }

  /**
   * Leaves Container and Model null, so no other method can be called on this object afterwards.
   */
  void destroy() {
    hide();
    Container.detach();
    Container = null;
    Model.removeTexture();
    Model = null;
  }

  
  int LastCurrentNode = -99;
  void updateTimeSlice(float elapsed) {
    
    // Start at head
    int WalkingNode = CurrentNode;
    Container.setPosition(Top[0].X,Top[0].Y,Top[0].Z);

    // Writing the head at node 0 moves Top[0], the origin every point is measured from, so that
    // case must rebuild all rows even when the head index is unchanged.
    if (CurrentNode!=LastCurrentNode || CurrentNode==0) {	// the container follows Top[0]
    
	    // Rebuild every patch point, walking the ring buffer from the head
	    for (int Node=0;Node<Length;Node++) {
	      Model.setPatchPtPos(0,Node,Top[WalkingNode].X+Right[WalkingNode].X*(-Scale)-Top[0].X,
	                                 Top[WalkingNode].Y+Right[WalkingNode].Y*(-Scale)-Top[0].Y,
	                                 Top[WalkingNode].Z+Right[WalkingNode].Z*(-Scale)-Top[0].Z);
	      Model.setPatchPtPos(1,Node,Top[WalkingNode].X+Right[WalkingNode].X* (Scale)-Top[0].X,
	                                 Top[WalkingNode].Y+Right[WalkingNode].Y* (Scale)-Top[0].Y,
	                                 Top[WalkingNode].Z+Right[WalkingNode].Z* (Scale)-Top[0].Z);

	      // With Length 15 and CurrentNode 13, rows 0 to 14 read nodes 13, 14, 0, 1 and so on up
	      // to 12.
	      WalkingNode++;
          if (WalkingNode==Length)
            WalkingNode=0;
	    }
    } else {
    
      // Head node unchanged (and not node 0): only refresh the first pair of points
      Model.setPatchPtPos(0,0,Top[CurrentNode].X+Right[CurrentNode].X*(-Scale)-Top[0].X,
                              Top[CurrentNode].Y+Right[CurrentNode].Y*(-Scale)-Top[0].Y,
                              Top[CurrentNode].Z+Right[CurrentNode].Z*(-Scale)-Top[0].Z);
      Model.setPatchPtPos(1,0,Top[CurrentNode].X+Right[CurrentNode].X* (Scale)-Top[0].X,
                              Top[CurrentNode].Y+Right[CurrentNode].Y* (Scale)-Top[0].Y,
                              Top[CurrentNode].Z+Right[CurrentNode].Z* (Scale)-Top[0].Z);
    }
	
	LastCurrentNode = CurrentNode;
    
  }


  void show(float x,float y,float z) {
    if (!Active) {
      Main.MainRef.wt_stage.StageGroup.addObject(Container);
      Active = true;
    }

    CurrentNode = 0;
    LastCurrentNode = -99;	// clear() moved every point: rebuild them all
    Opacity = 255.0f;
	clear(x,y,z);
    Model.setOpacity((int) Opacity);
  }

  void clear(float x,float y,float z) {
	for (int Node=0;Node<Length;Node++) {
      Model.setPatchPtPos(0,Node,x,y,z);
      Model.setPatchPtPos(1,Node,x,y,z);
      Top[Node] = new VEC3D(x,y,z);
      Up[Node]  = new VEC3D(0,0,0);
      Right[Node]   = new VEC3D(0,0,0);
	}
  }

  
  void addSegment() {

    // Steps the head backward with wrap, so 0 becomes Length-1. The next updateHead then writes
    // the freed slot, and the old head becomes row 1.
    CurrentNode--;
    if (CurrentNode<0)
      CurrentNode = Length-1;
  }

}
