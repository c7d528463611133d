/*
 * Draws a tread ribbon as a two-row patch of Length nodes held in a group that is added to the
 * collision group when shown. init picks the texture, shows the ribbon and folds every node onto
 * one point. update is then called each frame. It writes the current position onto every node from
 * CurrentNode onward and moves CurrentNode forward about every 0.05 seconds, so earlier nodes stay
 * where they were laid down. After Length steps the trail turns inactive.
 */
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class Trail_Object 
{
    //LINK FOR TRAIL LIST
    Trail_Object Next;
    Trail_Object Last;
    
    WTModel     Model;
    WTGroup     Container;
    /**
     * With 20 nodes stepping a little over 0.05 seconds apart, a trail stays active for about one
     * second.
     */
    int         Length = 20;
    int         CurrentNode = 0; 
    float       NodeTimer = 0;
    boolean     Active = false;
    boolean     Visible = false;
    float       Opacity = 255;
    /**
     * 0 selects Tread_Alpha and any other value TreadSnow_Alpha; it starts at 0 to match the
     * texture set in the constructor.
     */
    int         Type = 0;
    
    public Trail_Object()
    {
        Model = Main.MainRef.Wt.createPatch( 2, Length, 1, 1, 0, 0, true);
        Model.setTexture(Main.MainRef.GlobalMedia.Tread_Alpha.Image);
        
        Container = Main.MainRef.Wt.createGroup();
        Container.attach(Model);
    }
    
    public void hide()
    {
        if (Visible)
        {
            Visible = false;
            Main.MainRef.wt_stage.CollisionGroup.removeObject(Container); 
        }
    }
    
    void destroy()
    {
        hide();
        
        Container.detach();
        Container = null;
        Model.removeTexture();
        Model = null;
    }
    
    void update(float elapsedTime, VEC3D pos, VEC3D normal, boolean forceUpdate)
    {
        NodeTimer += elapsedTime;
        
        // Row 1 sits 1 above pos and row 0 is offset by normal, which gives the ribbon its width.
        // forceUpdate moves the unfrozen nodes without advancing.
        if (NodeTimer > .05f || forceUpdate)
            for (int i = CurrentNode; i < Length; i++)
            {
                Model.setPatchPtPos(1, i, pos.X, pos.Y+1, pos.Z);
                Model.setPatchPtPos(0, i, pos.X+normal.X, pos.Y+normal.Y+1, pos.Z+normal.Z);
            }
        
        if (NodeTimer > .05f)
        {
            // The timer is reset, not reduced, so any time past 0.05 is dropped. Once CurrentNode
            // reaches Length the loop above writes nothing.
            NodeTimer = 0;
            CurrentNode++;
            if (CurrentNode >= Length)
                Active = false;
        }
    }
    
    public void show()
    {
        if (!Visible)
        {
            Visible = true;
            Main.MainRef.wt_stage.CollisionGroup.addObject(Container); 
        }
    }
    
    void clear(VEC3D pos, VEC3D normal)
    {
        for (int i = 0; i < Length; i++)
        {
            Model.setPatchPtPos(1, i, pos.X, pos.Y+1, pos.Z);
            Model.setPatchPtPos(0, i, pos.X+normal.X, pos.Y+normal.Y+1, pos.Z+normal.Z);
        }
        
        CurrentNode = 0;
    }
    
    public void init(int type, VEC3D pos, VEC3D normal)
    {
        // The texture is only swapped when the type changes.
        if (type != Type)
        {
            if (type == 0)
                Model.setTexture(Main.MainRef.GlobalMedia.Tread_Alpha.Image);
            else
                Model.setTexture(Main.MainRef.GlobalMedia.TreadSnow_Alpha.Image);
            Type = type;
        }
        show();
        // Folding every node onto the start point and resetting CurrentNode hides the previous
        // trail's shape before the new one is laid down.
        clear(pos, normal);
        Active = true;
    }
    
    public boolean isActive()
    {
        return Active;
    }
}
