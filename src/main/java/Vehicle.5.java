import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent,Global{
//This is temporary
//It is used for quick location vectors
//WT can store a ton of vectors in memory
//Try not to constantly reconstruct the arrays
VEC3D Temp  = new VEC3D();
VEC3D Temp2 = new VEC3D();

//Stores the distance from the middle of the screen in stereo
int Pan = 0;
//stores the node during the nearest neighbor search
int LastBestNode = 0;

//References to each wheel
Wheel Front_Left_Wheel;
Wheel Front_Right_Wheel;
Wheel Rear_Left_Wheel;
Wheel Rear_Right_Wheel;

VEC3D Location = new VEC3D();
float SkidVolume = 0;
float SkidVolumeTarget = 0;
float GearPitch[];
int Gear;
boolean InReverse;

float TimeOffGround;


      
/**********
 * This is where we put all the code for updating
 * sounds and playing sounds related to the vehicle
 */
void updateSound(float elapsed){
    int Skidding_Dirt  = 0;
    int Skidding_Sand  = 0;
    
    //only look at the terrain outside of game states 11 and 13
    if((Main.MainRef.GameState != 11) && (Main.MainRef.GameState != 13)){
    
        //check to see if there is any dirt under the wheels
        if((Front_Left_Wheel.TerrainType == 51)
        || (Front_Right_Wheel.TerrainType == 51)
        || (Rear_Left_Wheel.TerrainType == 51)
        || (Rear_Right_Wheel.TerrainType == 51)){
            Skidding_Dirt = 1;
        }
        //check to see if there is any terrain under the wheels
        if((Front_Left_Wheel.TerrainType == 52)
        || (Front_Right_Wheel.TerrainType == 52)
        || (Rear_Left_Wheel.TerrainType == 52)
        || (Rear_Right_Wheel.TerrainType == 52)){
            Skidding_Sand = 1;
        }
    }
   
   
        //inform the engine of its status
        
        //added the four wheels together
        float TotalRotation = 0;
        
        if(Front_Left_Wheel.TimeOffGround  < 0.1f || (Front_Left_Wheel.RotationalVelocity < 30 &&  Front_Left_Wheel.RotationalVelocity > -30)){
            TotalRotation += Math.abs(Front_Left_Wheel.RotationalVelocity);
            
        }
        else
        {
            TotalRotation += Math.abs(Front_Left_Wheel.RotationalVelocity) + 20;
        }
        
        if(Front_Right_Wheel.TimeOffGround < 0.1f || (Front_Right_Wheel.RotationalVelocity < 30 &&  Front_Right_Wheel.RotationalVelocity > -30) ){
            TotalRotation += Math.abs(Front_Right_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Front_Right_Wheel.RotationalVelocity) + 20;
        }
            
        
        
        if( Rear_Left_Wheel.TimeOffGround  < 0.1f || (Rear_Left_Wheel.RotationalVelocity < 30 &&  Rear_Left_Wheel.RotationalVelocity > -30)){
            TotalRotation += Math.abs(Rear_Left_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Rear_Left_Wheel.RotationalVelocity) + 20;
        }  
            
        if(Rear_Right_Wheel.TimeOffGround < 0.1f || (Rear_Right_Wheel.RotationalVelocity < 30 &&  Rear_Right_Wheel.RotationalVelocity > -30)) {
            TotalRotation += Math.abs(Rear_Right_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Rear_Right_Wheel.RotationalVelocity) + 20;
        }
 
        
        
        float CombinedSpeed =  ((((TotalRotation/4.0f) ) / Front_Left_Wheel.MaxRotationalVelocity) * 140.0f) ;
        
        float EnginePitch = 0;
        if(InReverse)
            EnginePitch = (CombinedSpeed * (1000.0f/GearPitch[0]) ) + 20000;
        else
            EnginePitch = (CombinedSpeed * (1000.0f/GearPitch[Gear]) ) + 20000;
        
        //set the engine pitch
        Main.MainRef.GlobalMedia.Engine.setFrequency(EnginePitch);
        Main.MainRef.GlobalMedia.Engine.setDepth(Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 1500);
        Main.MainRef.GlobalMedia.Engine.setPan(Pan);
        
        if(((Skidding_Dirt == 0) && (Skidding_Sand == 0)) || (TimeOffGround >= 0.1f)){
            
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_Dirt.stop();
            }
        }
        else
        if(Front_Left_Wheel.RotationalVelocity > 3 ){
            
            //A play dirt sound
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()  == false){
                Main.MainRef.GlobalMedia.Sound_Dirt.playDepth(true,Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 400);
                Main.MainRef.GlobalMedia.Sound_Dirt.setPan(Pan);
            }
            else{
                Main.MainRef.GlobalMedia.Sound_Dirt.setDepth(Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 400);
                Main.MainRef.GlobalMedia.Sound_Dirt.setPan(Pan);

            }
        }
        else{
            //A stop dirt sound
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()  == true){
                Main.MainRef.GlobalMedia.Sound_Dirt.stop();
            }
        }
        
        //----------------------------
        //----------------------------
        //----------------------------
        //----------------------------
        //START SKIDDING CODE
        if((Main.MainRef.GameState != 11) && (Main.MainRef.GameState != 13) && ((Front_Left_Wheel.TimeOutSkid < 0.1f) || (Front_Right_Wheel.TimeOutSkid < 0.1f) || (Rear_Left_Wheel.TimeOutSkid < 0.1f) || (Rear_Right_Wheel.TimeOutSkid < 0.1f)   )   ){
            
            
                //if ground is dirt for sand, then we must stop the skid sound if it is playing
                if(( Skidding_Dirt!=0 ) || ( Skidding_Sand!=0 )){    
                    if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
                        Main.MainRef.GlobalMedia.Sound_Skid.stop();
                    }
                }
                
                //stop the dirt skidding in case the player goes from dirt to road
                if( ( Skidding_Dirt == 0 ) && ( Skidding_Sand == 0 )){    
                    if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
                        Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
                    }                
                }
  
            //NOT SKIDDING DIRT
            if(( Skidding_Dirt==0 ) && ( Skidding_Sand==0 )){
                //if the sound is not playing, then play it, other wise, adjust the volume
                if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying() == false){
                    
                    //start at the current skid volume
                    
                    //calculate the skidding volume according to the distance of the skidding from the camera
                    //the distance is capped at 2048.0f
                    //the volume is kept between 1 and 127
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    Main.MainRef.GlobalMedia.Sound_Skid.play(true,(int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                else{
                    
                    //calculate the skidding volume according to the distance of the skidding from the camera
                    //the distance is capped at 2048.0f
                    //the volume is kept between 1 and 127
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                
                    //ease the skidding volume toward the target
                    SkidVolume += (SkidVolumeTarget - SkidVolume)/2;
                    Main.MainRef.GlobalMedia.Sound_Skid.setVolume((int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                return;
            }
            //---------------------------------
            //---------------------------------
            //DIRT CODE
                if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying() == false){
                    
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    Main.MainRef.GlobalMedia.Sound_SkidDirt.play(true,(int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                else{
                    //sound is playing, lets adjust the volume
                    
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    //ease the skidding volume toward the target
                    SkidVolume += (SkidVolumeTarget - SkidVolume)/8;
                    
                    Main.MainRef.GlobalMedia.Sound_SkidDirt.setVolume((int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);

                }          
            
            return;
        }
        else{
            //not skidding, so fade out and stop the skid sounds
            //if ground is dirt for sand, then we must stop the skid sound if it is playing
        if((Skidding_Dirt!=0) || (Skidding_Sand!=0)){    
            if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_Skid.stop();
            }
        }
        
        if( ( Skidding_Dirt == 0 ) && ( Skidding_Sand == 0 )){    
            if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
            }                
        }
            
        
        if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
            SkidVolume /= 1.5f;
            
            //silence it completely when no wheel touches the ground
            if((Front_Left_Wheel.InContact == true) || (Front_Right_Wheel.InContact == true) || (Rear_Left_Wheel.InContact == true) || (Rear_Right_Wheel.InContact == true)   ){
                
            }
            else
            {
                    SkidVolume = 0.0f;
            }

            
            Main.MainRef.GlobalMedia.Sound_Skid.setVolume((int)SkidVolume);
            if(SkidVolume < 2){
                SkidVolume = 0.0f;
                Main.MainRef.GlobalMedia.Sound_Skid.stop();
            }
        }
            
        if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
            SkidVolume /= 1.5f;
            
            //silence it completely when no wheel touches the ground
            if((Front_Left_Wheel.InContact == true) || (Front_Right_Wheel.InContact == true) || (Rear_Left_Wheel.InContact == true) || (Rear_Right_Wheel.InContact == true)   ){
                
            }
            else
            {
                    SkidVolume = 0.0f;
            }

            
            Main.MainRef.GlobalMedia.Sound_SkidDirt.setVolume((int)SkidVolume);
            if(SkidVolume < 2){
                SkidVolume = 0.0f;
                Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
            }
        }
            
            
        }
  
        //----------------------------
        //----------------------------
        //----------------------------
        //----------------------------
        //END SKIDDING CODE            
}


/*********
 * Nearest neighbor search. It takes
 * advantage of the grouping of the nodes so we only have to do a 
 * few calculations. 
 * 
 * Checks the nearest nodes to the last best node
 */
int findNearestNode(){
    
    float BestDistance = 9900000.0f;
    //start our search from the last position
    int SmallestIndex = LastBestNode;
    
    //reset the 3D Vectors
    // y is 0 because they are ground coordinates of the vehicle
    Temp2.setEqual(Location);
    Temp2.Y = 0.0f;
    
    //y is slightly above the vehicle
    Temp.setEqual(Location);
    Temp.Y = 10.0f;
    
     
    //compare the distance from the vehicle to the nominal location of the track
    for(int i = 0; i <= Main.MainRef.ActiveTrack.CheckPoints;i++)
    {
        //offset of this node from the last best node
        int MyTemp = LastBestNode - i;
        
        //wrap the offset around the track until it is centered on the last best node
        while(MyTemp >= Main.MainRef.ActiveTrack.NodeCenter)
        {   
            MyTemp -= Main.MainRef.ActiveTrack.CheckPoints;
        }
        while(MyTemp < -Main.MainRef.ActiveTrack.NodeCenter)
        {  
            MyTemp += Main.MainRef.ActiveTrack.CheckPoints;
        }
        
        //we now only want to look 1 NODES away only in each direction
        if((MyTemp < 2) && (MyTemp > -2))
        {
            //calculate the squared distance to the checkpoint
            float Dist = VEC3D.SqrDistance(Temp2,Temp,Main.MainRef.ActiveTrack.CheckPoint[i][0],Main.MainRef.ActiveTrack.CheckPoint[i][1]);
            
            //compare it to the smallest distance
            if(Dist < BestDistance)
            {
                BestDistance = Dist;
                SmallestIndex = i;
            }
        }
    }
    return SmallestIndex;
}
}
